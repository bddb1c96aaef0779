/*
 * Fetches the teacher list for one category as a DataList. handleResult and onPostExecute only
 * pass the list to the base handling, so whatever LoadTask.handleResult does is the whole effect
 * of the result; no listener is offered.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.TeacherApi;

/**
 * Loads the DataList from TeacherApi.getTeachers for one categoryId, fixed at construction. Params
 * are ignored.
 */
public class TeacherListTask extends LoadTask<Void, Long, DataList> {
    private String categoryId;

    public TeacherListTask(Context context, String categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    public DataList loadInBackground(Void... params) {
        return TeacherApi.getTeachers(getContext(), categoryId);
    }

    @Override
    protected void handleResult(DataList dataList) {
        super.handleResult(dataList);
    }

    @Override
    protected void onPostExecute(DataList dataList) {
        handleResult(dataList);
    }
}
