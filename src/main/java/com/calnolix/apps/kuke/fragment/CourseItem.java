/*
 * Holds one CourseInfo as the row item that FileListAdapter and the click listeners read.
 */
package com.calnolix.apps.kuke.fragment;

import com.mitaro.apps.data.CourseInfo;

public class CourseItem {
	CourseInfo course;

	protected CourseItem() {
	}
}
