/*
 * Parcelable creator for CourseInfo: Android calls createFromParcel and newArray, which forward to
 * typed helpers that rebuild an item through the CourseInfo(Parcel) constructor or allocate a
 * CourseInfo array.
 */
package com.mitaro.apps.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseInfoCreator implements Parcelable.Creator {
	public CourseInfo createCourseInfo(Parcel source) {
		return new CourseInfo(source);
	}

	public CourseInfo[] newCourseInfoArray(int size) {
		return new CourseInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createCourseInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newCourseInfoArray(size);
	}
}
