/*
 * Builds the panel in code as one vertical LinearLayout inside this ScrollView. showCounts derives
 * the count line and button label from the CourseInfo, once at construction and again after each
 * successful favourite change. A button tap either calls the login listener or starts a
 * CollectTask, which updates the CourseInfo and then asks the view to redraw its counts.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.utils.ActivityLauncher;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.data.CollectResult;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.net.CourseApi;
import com.mitaro.apps.task.ResultAsyncTask;

/**
 * The info tab of a course: its image (a tap plays it), title, author, time, description and
 * counts, and a button that adds it to or removes it from the user's favourites. Without a stored
 * user the button asks for a log-in instead.
 */
public class CourseInfoView extends ScrollView implements View.OnClickListener {
	/**
	 * CollectTask changes its favourite flag and collection count in place, so every holder of
	 * this object sees the change.
	 */
	private final CourseInfo course;
	final int courseType;
	private final TextView countView;
	private final Button collectButton;
	private OnInfoUserLoginListener loginListener;

	public CourseInfoView(Context context, CourseInfo course, int courseType) {
		super(context);
		this.course = course;
		this.courseType = courseType;
		// 12 dp in pixels: at density 2.0 this is 24 px, truncated by the int cast.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setImageResource(R.drawable.file_bg);
		// The next call casts context to Activity and its application to MyApplication; if either
		// cast fails, construction throws ClassCastException.
		image.setOnClickListener(new PlayClick());
		((MyApplication) context.getApplicationContext()).obtainLibraryHelper((Activity) context)
				.displayImage(course.getImgUrl(), image);
		// Full width and 160 dp high, e.g. 320 px at density 2.0.
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (160 * context.getResources().getDisplayMetrics().density)));
		TextView title = new TextView(context);
		title.setTextSize(18);
		title.setText(course.getTitle());
		layout.addView(title);
		TextView author = new TextView(context);
		author.setText(context.getString(R.string.create_name, course.getCreateName()) + "  "
				+ context.getString(R.string.create_time, course.getCreateTime()));
		layout.addView(author);
		countView = new TextView(context);
		layout.addView(countView);
		TextView description = new TextView(context);
		description.setText(course.getDescription());
		layout.addView(description);
		collectButton = new Button(context);
		collectButton.setOnClickListener(this);
		layout.addView(collectButton);
		addView(layout);
		// Needs countView and collectButton to be set, so it comes last.
		showCounts();
	}

	public void setOnInfoUserLoginListener(OnInfoUserLoginListener listener) {
		loginListener = listener;
	}

	void showCounts() {
		countView.setText(getContext().getString(R.string.view_and_collect_count, course.getViewCount(),
				course.getCollectionCount()));
		collectButton.setText(course.isFavorite() ? R.string.uncollect : R.string.collect);
	}

	@Override
	public void onClick(View v) {
		UserInfo user = ((BaseApplication) getContext().getApplicationContext()).getUserInfo();
		// A stored but unauthenticated user counts as absent too; with no listener set, the tap
		// does nothing.
		if (user == null || !user.isAuthenticated()) {
			if (loginListener != null) {
				loginListener.onInfoUserLogin();
			}
			return;
		}
		// Asks for the opposite of the last confirmed state, since isFavorite only changes after a
		// successful reply.
		CollectTask task = new CollectTask(this, !course.isFavorite());
		task.setShowDialog(true);
		task.setShowErrorDialog(true);
		task.execute((Void[]) null);
	}

	class PlayClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityLauncher.playCourse(getContext(), course);
		}
	}

	/** Adds the course to the favourites, or removes it; the count shown follows the server's. */
	static class CollectTask extends ResultAsyncTask<Void, Long, CollectResult> {
		final CourseInfoView view;
		final boolean collect;

		CollectTask(CourseInfoView view, boolean collect) {
			super(view.getContext());
			this.view = view;
			this.collect = collect;
		}

		@Override
		public CollectResult loadInBackground(Void... params) {
			// The user id is read when the task runs, not at click time.
			String userId = getApp().getUserInfo().getUserId();
			return collect ? CourseApi.collectCourse(getContext(), userId, view.course.getId())
					: CourseApi.cancelCollectCourse(getContext(), userId, view.course.getId());
		}

		@Override
		protected void handleResult(CollectResult result) {
			super.handleResult(result);
			// A null or failed result leaves the course and labels unchanged; on success the count
			// comes from the reply rather than a local increment.
			if (result != null && result.isSuccess()) {
				view.course.setFavorite(collect);
				view.course.setCollectionCount(result.getCount());
				view.showCounts();
			}
		}
	}
}
