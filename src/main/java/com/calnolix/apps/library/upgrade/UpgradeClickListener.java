/*
 * Upgrade button handler. It builds a title from the new version and starts the download through
 * the shared UpgradeManager, which first cancels any download already running.
 */
package com.calnolix.apps.library.upgrade;

import android.content.Context;
import android.content.DialogInterface;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.oopass.product.UpdateInfo;

final class UpgradeClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final UpdateInfo info;
	final String url;
	
	UpgradeClickListener(Context context, UpdateInfo info, String url) {
		this.context = context;
		this.info = info;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String title = context.getString(R.string.upgrade_to, info.getVersion());
		UpgradeManager.getInstance(context).startDownload(title, url);
	}
}
