/*
 * Opens a ChangePasswordFragment over the browse panel when the bound view is clicked, with title
 * bar clicks and the password result going back to the owning AccountSettingsFragment. The swap
 * goes on the back stack, so Back returns to the settings.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.net.ChangePasswordListener;
import com.mitaro.apps.widget.TitlebarClickListener;

class BrowsePanelClickListener implements View.OnClickListener {

	final AccountSettingsFragment owner;
	
	BrowsePanelClickListener(AccountSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ChangePasswordFragment fragment = new ChangePasswordFragment();
		// These casts throw ClassCastException unless the owner implements both
		// TitlebarClickListener and ChangePasswordListener.
		fragment.forward((TitlebarClickListener) owner);
		fragment.setCallback((ChangePasswordListener) owner);
		// The new fragment shares the owner's listener.
		fragment.setListener(owner.getListener());
		FragmentManager fragmentManager = owner.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.browse_panel, fragment, ChangePasswordFragment.TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
