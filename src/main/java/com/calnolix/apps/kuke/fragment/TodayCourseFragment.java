/*
 * Lists the current day's courses for the signed-in user, fetched with type 2 through a
 * CourseLoadTask for the span from 00:00:00 to 23:59:59. Nothing loads when the user is missing or
 * not authenticated, and a fetch runs only while the fragment holds no data. Pull-to-refresh is
 * switched off after the base class has set up the views.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.time.DateTime;

public class TodayCourseFragment extends BaseCourseListFragment {

	public static final String TAG = TodayCourseFragment.class.getSimpleName();

	public TodayCourseFragment() {
		this(true);
	}
	
	public TodayCourseFragment(boolean withCategoryPanel) {
		super(withCategoryPanel);
	}
	
	/**
	 * reload forces a new fetch; otherwise a fetch runs only when hasData is false, so repeated
	 * calls after the first load do nothing.
	 */
	private void loadCourses(String token, String startDate, String endDate, int type, boolean reload) {
		Activity activity = getActivity();
		if (activity != null) {
			if (reload || !hasData()) {
				CourseLoadTask task = new CourseLoadTask(this, activity, token, startDate, endDate, type);
				task.execute((Void[]) null);
			}
		}
	}
	
	/**
	 * This method is private here and in BaseCourseListFragment, so it does not replace the base
	 * class's loadCategories; each class calls its own.
	 */
	private void loadCategories() {
		Activity activity = getActivity();
		if (activity != null) {
			UserInfo user = getBaseApplication().getUserInfo();
			if (user != null && user.isAuthenticated()) {
				// from the start to the end of the current day
				DateTime currentTime = new DateTime(System.currentTimeMillis());
				DateTime startTime = new DateTime(currentTime.getYear(), currentTime.getMonth(), currentTime.getDay(), 0, 0, 0, 0);
				DateTime endTime = new DateTime(currentTime.getYear(), currentTime.getMonth(), currentTime.getDay(), 23, 59, 59, 0);
				loadCourses(user.getToken(), startTime.toString(), endTime.toString(), 2, false);
			}
		}
	}
	
	/**
	 * A column change calls loadCategories, but because reload is false it fetches only while no
	 * data is held.
	 */
	@Override
	public void setColumns(int columns) {
		if (getColumns() != columns) {
			super.setColumns(columns);
			loadCategories();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isWithCategoryPanel()) {
			loadCategories();
		}
		
		if (getGridView() != null) {
			getGridView().setMode(Mode.DISABLED);
		}
		
		if (getListView() != null) {
			getListView().setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
