/*
 * A picker dialog whose ListView shows the flat rows list, which showGroups fills so that each
 * group is followed by its members. Taps flip the checked flags on the row objects themselves, and
 * OK reads those flags back out. GroupLoadTask starts from onCreate, so the list is empty until a
 * load succeeds.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.Group;
import com.mitaro.apps.data.GroupItem;
import com.mitaro.apps.data.GroupList;
import com.mitaro.apps.net.TeacherApi;
import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.widget.ContainerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's groups from the server, each followed by its members. A tap on a member checks
 * or unchecks it; a tap on a group does so for all its members. OK hands the checked members to
 * the listener.
 */
public class GroupPickerDialog extends ContainerDialog implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	final LayoutInflater inflater;
	private final MemberSelectListener listener;
	private final GroupListAdapter adapter;
	/**
	 * Mixes Group rows and member GroupItem rows; an index into it is a ListView item position.
	 */
	private final List rows = new ArrayList();

	public GroupPickerDialog(Context context, MemberSelectListener listener) {
		super(context, 0);
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		adapter = new GroupListAdapter(this);
		// rows is final and only ever refilled in place, and every change is followed by
		// notifyDataSetChanged.
		adapter.setGroups(rows);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getContext());
		title.setText(R.string.receiver);
		int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		layout.addView(title);
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Height 0 with weight 1 gives the list whatever the 360 dp container leaves after the
		// title and button.
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(getContext());
		ok.setText(R.string.confirm);
		ok.setOnClickListener(this);
		layout.addView(ok);
		getContainer().addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (360 * getContext().getResources().getDisplayMetrics().density)));
		// Runs on every onCreate; on failure the rows simply stay empty.
		new GroupLoadTask(this).execute((Void[]) null);
	}

	void showGroups(GroupList groups) {
		rows.clear();
		// The order sets the layout, e.g. G1, a, b, G2, c.
		for (Object g : groups.getItems()) {
			rows.add(g);
			rows.addAll(((Group) g).getMembers().getItems());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupItem item = (GroupItem) rows.get(position);
		// A member tap never changes its group; a group tap flips the group first, then copies its
		// new state to every member, e.g. an unchecked group with a checked and b unchecked ends
		// with all three checked.
		item.setChecked(!item.isChecked());
		if (item instanceof Group) {
			for (Object m : ((Group) item).getMembers().getItems()) {
				((GroupItem) m).setChecked(item.isChecked());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		ArrayList selected = new ArrayList();
		for (Object row : rows) {
			// Group rows are skipped, and a member id that appears under two groups is added once,
			// from its first checked row.
			if (!(row instanceof Group) && ((GroupItem) row).isChecked() && !contains(selected, (GroupItem) row)) {
				selected.add(row);
			}
		}
		// The dialog is dismissed before the listener runs, and the list passed may be empty.
		dismiss();
		listener.onMembersSelected(selected);
	}

	/** A user in two groups is chosen once. */
	private static boolean contains(List members, GroupItem member) {
		for (Object m : members) {
			if (((GroupItem) m).getId().equals(member.getId())) {
				return true;
			}
		}
		return false;
	}

	static class GroupLoadTask extends ResultAsyncTask<Void, Long, GroupList> {
		final GroupPickerDialog dialog;

		GroupLoadTask(GroupPickerDialog dialog) {
			super(dialog.getContext());
			this.dialog = dialog;
		}

		@Override
		public GroupList loadInBackground(Void... params) {
			return TeacherApi.getGroups(getContext());
		}

		@Override
		protected void handleResult(GroupList result) {
			super.handleResult(result);
			// A null or unsuccessful result leaves the rows as they were.
			if (result != null && result.isSuccess()) {
				dialog.showGroups(result);
			}
		}
	}
}
