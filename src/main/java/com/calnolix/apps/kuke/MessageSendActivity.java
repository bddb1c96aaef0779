/*
 * Hosts the message compose fragment under a back-and-send toolbar and closes itself once the
 * fragment reports a successful result; activity results are handed on to that fragment.
 */
package com.calnolix.apps.kuke;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.fragment.ResultCallback;
import com.calnolix.apps.kuke.fragment.SendMessageFragment;
import com.calnolix.apps.kuke.widget.ToolbarMessageSendView;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.widget.ToolbarClickListener;

public class MessageSendActivity extends MyActivity
			implements ResultCallback, ToolbarClickListener
{
	private ToolbarMessageSendView toolbarMessageSendView;

	private void onCancel()
	{
		// Must follow setContentView, because the toolbar is looked up in that layout.
		toolbarMessageSendView = (ToolbarMessageSendView)findViewById(R.id.toolbar_message_send_view);
		toolbarMessageSendView.setOnToolbarClickListener(this);
	}

	private void showSendFragment(boolean keep)
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Adds the fragment only when none is attached with its tag, so an attached fragment is
		// kept; the callback is set only on a new one.
		if (fm.findFragmentByTag(SendMessageFragment.TAG) == null)
		{
			SendMessageFragment fragment = new SendMessageFragment();
			fragment.setCallback(this);
			transaction.replace(R.id.browse_panel, fragment, SendMessageFragment.TAG);
			if (keep)
			{
				transaction.addToBackStack(null);
			}

			transaction.commit();
		}
	}

	@Override
	public void onResult(Result result)
	{
		// A null or failed result leaves the activity open.
		if (result != null && result.isSuccess())
		{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Fragment fragment = getFragmentManager().findFragmentByTag(
				SendMessageFragment.TAG);
		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_send);
		onCancel();
		// keep is false, so this transaction adds no back-stack entry.
		showSendFragment(false);
	}

	@Override
	public void onToolbarClick(View view)
	{
		if ("back".equals(view.getTag()))
		{
			finish();
		}
		else if ("send".equals(view.getTag()))
		{
			FragmentManager fm = getFragmentManager();
			Fragment fragment = fm.findFragmentByTag(SendMessageFragment.TAG);
			// The send tag is handed to the fragment through bindCancelButton; with no fragment
			// attached the click does nothing.
			if (fragment != null)
			{
				((SendMessageFragment)fragment).bindCancelButton();
			}
		}
	}
}
