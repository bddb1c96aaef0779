/*
 * Dialog button handler that only dismisses the dialog; it serves as the upgrade prompt's cancel
 * button.
 */
package com.calnolix.apps.library.upgrade;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
