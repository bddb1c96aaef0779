/*
 * Callback that receives the course cache directory and the local path of the downloaded course
 * index.
 */
package com.calnolix.apps.iemaker.base.media;

public interface CourseListener {
	void onCourseLoaded(String cacheDir, String indexPath);
}
