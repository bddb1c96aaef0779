/*
 * Shows the message list in one browse panel and switches between two toolbars, a normal one and
 * an edit one. Toolbar clicks pick the message type (1 or 2), enter or leave edit mode, and
 * forward select-all, mark-read and delete to whichever list fragment is attached, preferring the
 * MessageInfoFragment tag over the FileListFragment tag. The editMode field and the toolbar
 * visibility must change together, so every path that changes the flag also calls setEditMode.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.fragment.FileListFragment;
import com.calnolix.apps.kuke.fragment.MessageInfoFragment;
import com.calnolix.apps.kuke.fragment.MessageListCallback;
import com.calnolix.apps.kuke.fragment.MessageListFragment;
import com.calnolix.apps.kuke.widget.ToolbarMessageEditView;
import com.calnolix.apps.kuke.widget.ToolbarMessageView;
import com.calnolix.apps.utils.ActivityLauncher;
import com.mitaro.apps.widget.ToolbarClickListener;

public class MessageListActivity extends MyActivity
			implements MessageListCallback, ToolbarClickListener
{
	private boolean editMode;
	/**
	 * 1 and 2 are the two types chosen by the message_notice and message_info toolbar tags.
	 */
	private int messageType = 1;
	private ToolbarMessageView toolbarMessageView;
	private ToolbarMessageEditView toolbarMessageEditView;

	private void onCancel()
	{
		// Must run after setContentView, since both toolbars are looked up in that layout; this
		// activity then handles their clicks.
		toolbarMessageView = (ToolbarMessageView)findViewById(R.id.toolbar_message_view);
		toolbarMessageEditView = (ToolbarMessageEditView)findViewById(R.id.toolbar_message_edit_view);
		toolbarMessageView.setOnToolbarClickListener(this);
		toolbarMessageEditView.setOnToolbarClickListener(this);
	}

	private void showFragment(final int type, boolean keep)
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// On the first call the list fragment is created and type is not passed to it; later calls
		// only pass type to the existing fragment through setState, so switching type never
		// replaces the fragment.
		if (fm.findFragmentByTag(FileListFragment.TAG) == null)
		{
			FileListFragment fragment = new FileListFragment(true);
			transaction.replace(R.id.browse_panel, fragment, FileListFragment.TAG);
			if (keep)
			{
				transaction.addToBackStack(null);
			}
			transaction.commit();
		}
		else
		{
			FileListFragment fragment = (FileListFragment)getFragmentManager().findFragmentByTag(FileListFragment.TAG);
			if (fragment != null)
			{
				fragment.setState(type);
			}
		}
	}

	private void selectAll()
	{
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MessageInfoFragment.TAG);
		// Falls back to the file list when no info fragment is attached; both are treated as
		// MessageListFragment, and select-all toggles the fragment's current state.
		if (fragment == null)
		{
			fragment = fm.findFragmentByTag(FileListFragment.TAG);
		}
		if (fragment != null)
		{
			boolean selectAll = ((MessageListFragment)fragment).isSelectAll();
			((MessageListFragment)fragment).setSelectAll(!selectAll);
		}
	}

	private void setEditMode(boolean flag)
	{
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MessageInfoFragment.TAG);
		if (fragment == null)
		{
			fragment = fm.findFragmentByTag(FileListFragment.TAG);
		}
		if (fragment != null)
		{
			((MessageListFragment)fragment).setEditMode(flag);
			// The edit toolbar's edit control is enabled for the file list and disabled for the
			// info fragment; with neither attached it is left as it was.
			if (fragment instanceof FileListFragment)
			{
				toolbarMessageEditView.setEditEnabled(true);
			}
			if (fragment instanceof MessageInfoFragment)
			{
				toolbarMessageEditView.setEditEnabled(false);
			}
		}
		if (flag)
		{
			toolbarMessageView.setVisibility(View.GONE);
			toolbarMessageEditView.setVisibility(View.VISIBLE);
		}
		else
		{
			toolbarMessageView.setVisibility(View.VISIBLE);
			toolbarMessageEditView.setVisibility(View.GONE);
		}
	}

	private void markHaveRead()
	{
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(FileListFragment.TAG);
		// Mark-as-read applies only to the file list, never to the info fragment.
		if (fragment != null && fragment instanceof FileListFragment)
		{
			((FileListFragment)fragment).markSelected(false);
		}
	}

	private void deleteSelected()
	{
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MessageInfoFragment.TAG);
		if (fragment == null)
		{
			fragment = fm.findFragmentByTag(FileListFragment.TAG);
		}
		if (fragment != null)
		{
			((MessageListFragment)fragment).deleteSelected();
		}
	}

	@Override
	public void onCountChanged(int count)
	{
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(MessageInfoFragment.TAG);
		if (fragment != null)
		{
			((MessageInfoFragment)fragment).updateTotalCount(count);
		}
	}

	@Override
	public void onSelectionChanged(boolean allSelected)
	{
		// The fragment's all-selected flag becomes the edit-mode flag, so the toolbars follow it.
		editMode = allSelected;
		setEditMode(allSelected);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		// For request 7 the list is shown again with the current type: setState on the existing
		// list, or a new list without a back-stack entry if none is attached.
		case 7:
			showFragment(messageType, false);
			break;
		}

		Fragment fragment = getFragmentManager().findFragmentByTag(
				MessageInfoFragment.TAG);
		// Results reach the activity, so they are passed on to the info fragment whenever it is
		// attached, for any request code.
		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Back first leaves edit mode; only outside edit mode does it close the activity or pop a
		// fragment, and with no current fragment it does nothing.
		if (editMode)
		{
			editMode = false;
			setEditMode(false);
		}
		else
		{
			Fragment fragment = (Fragment) getHelper().getCurrentFragment();
			if (fragment != null)
			{
				if (fragment instanceof FileListFragment)
				{
					finish();
				}
				else
				{
					getFragmentManager().popBackStack();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_list);
		onCancel();
		// The first list goes on the back stack; back on a FileListFragment finishes the activity
		// instead of popping.
		showFragment(messageType, true);
	}

	@Override
	public void onToolbarClick(View view)
	{
		if ("back".equals(view.getTag()))
		{
			Fragment fragment = (Fragment) getHelper().getCurrentFragment();
			if (fragment != null)
			{
				if (fragment instanceof FileListFragment)
				{
					finish();
				}
				else
				{
					getFragmentManager().popBackStack();
				}
			}
		}
		else if ("message_notice".equals(view.getTag()))
		{
			// Choosing the type already shown does nothing.
			if (messageType != 1)
			{
				messageType = 1;
				toolbarMessageView.setMessageType(messageType);
				showFragment(messageType, false);
			}
		}
		else if ("message_info".equals(view.getTag()))
		{
			if (messageType != 2)
			{
				messageType = 2;
				toolbarMessageView.setMessageType(messageType);
				showFragment(messageType, false);
			}
		}
		else if ("edit".equals(view.getTag()))
		{
			setEditMode(true);
			editMode = true;
		}
		else if ("send_message".equals(view.getTag()))
		{
			ActivityLauncher.openMessageSend(this);
		}
		else if ("select_all".equals(view.getTag()))
		{
			selectAll();
		}
		else if ("have_read".equals(view.getTag()))
		{
			markHaveRead();
		}
		else if ("delete".equals(view.getTag()))
		{
			deleteSelected();
		}
		else if ("cancel".equals(view.getTag()))
		{
			if (editMode)
			{
				editMode = false;
				setEditMode(false);
			}
		}
	}
}
