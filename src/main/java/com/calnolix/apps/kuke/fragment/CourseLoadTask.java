/*
 * Fetches courses for a token, a date range and a type through CourseApi in the background;
 * BaseCourseLoadTask then merges the result into the owning TodayCourseFragment.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

class CourseLoadTask extends BaseCourseLoadTask {

	final TodayCourseFragment owner;
	private String token;
	private String endDate;
	private int type;
	private String startDate;

	public CourseLoadTask(TodayCourseFragment owner, Context activity, String token, String startDate,
			String endDate, int type) {
		super(owner, activity);
		this.owner = owner;
		this.token = token;
		this.startDate = startDate;
		this.endDate = endDate;
		this.type = type;
	}

	public DataList loadInBackground(Void... params) {
		return CourseApi.getCoursesByDate(getContext(), token, startDate, endDate, type);
	}

	/**
	 * The untyped entry point only forwards to the typed one.
	 */
	@Override
	public Object loadInBackground(Object[] params) {
		return loadInBackground((Void[]) params);
	}
}
