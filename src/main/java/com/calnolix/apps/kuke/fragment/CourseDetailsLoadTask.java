/*
 * Loads a course's details by id or code in the background and starts playback when the answer is
 * a success. Both handleResult and onPostExecute route the result to onDetailsLoaded. That method
 * first hands it to the base class's handleResult and then launches the player from the owning
 * CourseLinkFragment's activity.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.calnolix.apps.utils.ActivityLauncher;
import com.mitaro.apps.data.CourseDetails;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.CourseApi;
import com.mitaro.apps.task.LoadTask;

class CourseDetailsLoadTask extends LoadTask {
    final CourseLinkFragment fragment;

    private String courseId;
    private String courseCode;

    public CourseDetailsLoadTask(CourseLinkFragment courseLinkFragment, Context context, String courseId,
            String courseCode) {
        super(context);

        this.fragment = courseLinkFragment;
        this.courseId = courseId;
        this.courseCode = courseCode;
    }

    public CourseDetails loadDetails(Void... params) {
        return CourseApi.getCourseDetails(getContext(), courseId, courseCode);
    }

    @Override
    public Object loadInBackground(Object[] params) {
        return loadDetails((Void[]) params);
    }

    protected void onDetailsLoaded(CourseDetails details) {
        super.handleResult(details);
        // A null or failed result still goes to the base handling but starts no playback.
        if (details != null && details.isSuccess()) {
            ActivityLauncher.playCourse(fragment.getActivity(), details);
        }
    }

    @Override
    protected void handleResult(Result result) {
        onDetailsLoaded((CourseDetails) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDetailsLoaded((CourseDetails) result);
    }
}
