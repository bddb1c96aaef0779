/*
 * Builds the app's stock dialogs from library string resources and hands the actual construction
 * to UiUtils. Every dialog is shown immediately and returned so callers can dismiss it later. The
 * network-setup dialog cannot be cancelled with back or an outside touch. The confirm dialog
 * returns null instead of showing when its activity is finishing.
 */
package com.mitaro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.calnolix.apps.lib.resource.LibStrings;

/**
 * 封装通用AlertDialog
 */
public class DialogUtils {

    /** 在界面上显示网络或Wifi设置的Dialog */
    public static AlertDialog showNetworkSetupDialog(Context ctx, final DialogInterface.OnClickListener confirmListener) {
        // With a null cancel listener, that button simply dismisses the dialog.
        return showNetworkSetupDialog(ctx, confirmListener, null);
    }

    /** 在界面上显示网络或Wifi设置的Dialog */
    public static AlertDialog showNetworkSetupDialog(Context ctx, final DialogInterface.OnClickListener okListener,
                                                     final DialogInterface.OnClickListener cancelListener) {
        String title = ctx.getString(LibStrings.lib_setup_network);
        String okMsg = ctx.getString(LibStrings.lib_cancel);
        String cancelMsg = ctx.getString(LibStrings.lib_no_network);
        return UiUtils.showDialog(ctx, title, okListener, okMsg, cancelListener, cancelMsg, false);
    }

    public static AlertDialog showConfirmDialog(Context ctx, String message, final DialogInterface.OnClickListener confirmListener) {
        String title = ctx.getString(LibStrings.lib_confirm);
        // No dialog is created when ctx is an Activity that is finishing, so callers must handle a
        // null result.
        if(ctx instanceof Activity && ((Activity)ctx).isFinishing())
            return null;
        return UiUtils.showMessageDialog(ctx, title, message, confirmListener);
    }

    public static ProgressDialog showProgressDialog(Context ctx, String message) {
        // Both a null and an empty message fall back to the library's wait string.
        if(TextUtils.isEmpty(message))
            message = ctx.getString(LibStrings.lib_wait);
        return UiUtils.showProgressDialog(ctx, message);
    }

    public static AlertDialog showNetworkErrorDialog(Context ctx, final DialogInterface.OnClickListener confirmListener) {
        String title = ctx.getString(LibStrings.lib_network_error);
        // Reuses the confirm dialog and passes the network-error string as its message.
        return showConfirmDialog(ctx, title, confirmListener);
    }
}
