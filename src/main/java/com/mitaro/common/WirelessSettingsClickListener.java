/*
 * Dialog button listener that opens wireless settings through NetworkUtils. It uses the context
 * captured at creation and ignores which button fired.
 */
package com.mitaro.common;

import android.content.Context;
import android.content.DialogInterface;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final Context context;
    WirelessSettingsClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.openWirelessSettings(context);
    }
}
