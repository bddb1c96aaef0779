/*
 * View built entirely in code: a ListView of comment rows above an input bar, with a CommentTask
 * started at construction to list the course's comments. Sending runs a CommentTask that first
 * adds the text and then fetches the whole list again, so the display always comes from the server
 * rather than from local appends. The task reaches the adapter and the input through the view it
 * holds.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.data.Comment;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.CommentApi;
import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.common.UiUtils;

/**
 * The comments tab of a course: the server's comments, newest last, and a field to add one.
 * Writing a comment without a stored user asks for a log-in and hands over the draft, which comes
 * back as draft when the tab is built again.
 */
public class CourseCommentView extends LinearLayout implements View.OnClickListener {
	private final CourseInfo course;
	private final ArrayAdapter<String> adapter;
	private final EditText input;
	private OnCommentUserLoginListener loginListener;

	public CourseCommentView(Context context, CourseInfo course, String draft) {
		super(context);
		this.course = course;
		setOrientation(VERTICAL);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		// A height of 0 with weight 1 lets the list take all the space the input bar leaves.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		input.setHint(R.string.comment_hint);
		// A null draft shows an empty field.
		input.setText(draft);
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText(R.string.send);
		send.setOnClickListener(this);
		bar.addView(send);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		load();
	}

	public void setOnCommentUserLoginListener(OnCommentUserLoginListener listener) {
		loginListener = listener;
	}

	void load() {
		CommentTask task = new CommentTask(this, null);
		task.setRequireNetwork(false);
		task.execute((Void[]) null);
	}

	/**
	 * Replaces every row with the fetched items, each of which must be a Comment.
	 */
	void show(DataList comments) {
		adapter.clear();
		for (Object o : comments.getItems()) {
			Comment c = (Comment) o;
			// Each comment becomes one two-line row: the creator's name, two spaces and the create
			// time, then the question text.
			adapter.add(c.getCreateName() + "  " + c.getCreateTime() + "\n" + c.getQuestion());
		}
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input of only spaces counts as empty and just shows the hint as
		// a toast.
		String text = input.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			UiUtils.showToast(getContext(), getContext().getString(R.string.comment_hint));
			return;
		}
		UserInfo user = ((BaseApplication) getContext().getApplicationContext()).getUserInfo();
		// Without an authenticated user nothing is sent. The trimmed text goes to the login
		// listener, or is dropped when no listener is set, and the field keeps its text.
		if (user == null || !user.isAuthenticated()) {
			if (loginListener != null) {
				loginListener.onCommentUserLogin(text);
			}
			return;
		}
		CommentTask task = new CommentTask(this, text);
		// Unlike load, a send turns on the progress and error dialogs.
		task.setShowDialog(true);
		task.setShowErrorDialog(true);
		task.execute((Void[]) null);
	}

	/** Adds the comment when there is one, then lists the course's comments. */
	static class CommentTask extends ResultAsyncTask<Void, Long, Result> {
		final CourseCommentView view;
		final String comment;

		CommentTask(CourseCommentView view, String comment) {
			super(view.getContext());
			this.view = view;
			this.comment = comment;
		}

		@Override
		public Result loadInBackground(Void... params) {
			if (comment != null) {
				Result added = CommentApi.addComment(getContext(), null, view.course.getId(), comment);
				// A null or failed add result is returned as it is, so the comment list is not
				// fetched again.
				if (added == null || !added.isSuccess()) {
					return added;
				}
			}
			return CommentApi.fetchComments(getContext(), null, view.course.getId());
		}

		@Override
		protected void handleResult(Result result) {
			super.handleResult(result);
			// Only a successful DataList updates the view. The input is cleared only when this
			// task sent a comment, so a failed send keeps the typed text.
			if (result instanceof DataList && result.isSuccess()) {
				if (comment != null) {
					view.input.setText("");
				}
				view.show((DataList) result);
			}
		}
	}
}
