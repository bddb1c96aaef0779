/*
 * Dialog button listener that opens Wi-Fi settings through NetworkUtils. It uses the context
 * captured at creation and ignores which button fired.
 */
package com.mitaro.common;

import android.content.Context;
import android.content.DialogInterface;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final Context context;
    WifiSettingsClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.openWifiSettings(context);
    }
}
