/*
 * Thin builders for alert dialogs, progress dialogs, toasts and keyboard hiding. The convenience
 * overloads use the holo light theme. Every show method displays the dialog before returning it,
 * so callers keep the reference only to dismiss it.
 */
package com.mitaro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 封装通用AlertDialog
 */
public class UiUtils {
    public static AlertDialog.Builder createAlertBuilder(Context ctx) {
        return createAlertBuilder(ctx, AlertDialog.THEME_HOLO_LIGHT);
    }

    public static AlertDialog.Builder createAlertBuilder(Context ctx, int theme) {
        // A theme of 0 or less falls back to the context's default dialog theme.
        return theme > 0 ? new AlertDialog.Builder(ctx, theme) : new AlertDialog.Builder(ctx);
    }

    public static AlertDialog showDialog(Context ctx, final String okMsg, final DialogInterface.OnClickListener okListener,
            final String cancelMsg, final DialogInterface.OnClickListener cancelListener, final String message, boolean cancelable) {
        // The positive and negative buttons get the given labels and listeners, and a null
        // listener just dismisses the dialog.
        return createAlertBuilder(ctx).setPositiveButton(okMsg, okListener).setNegativeButton(cancelMsg, cancelListener)
                    .setMessage(message).setCancelable(cancelable).show();
    }

    public static AlertDialog showMessageDialog(Context ctx, final String okMsg,
            final String message, final DialogInterface.OnClickListener okListener) {
        // The dialog is not cancelable, so only its button closes it.
        return createAlertBuilder(ctx).setMessage(message).setPositiveButton(okMsg, okListener).setCancelable(false).show();
    }

    public static ProgressDialog createProgressDialog(Context ctx, int theme, final String message) {
        // Uses the same theme rule as createAlertBuilder: a theme of 0 or less uses the default
        // constructor.
        ProgressDialog ret = theme > 0 ? new ProgressDialog(ctx, theme) : new ProgressDialog(ctx);
        ret.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ret.setMax(100);
        ret.setMessage(message);
        // Back cannot cancel it, so the caller must dismiss it when its work ends.
        ret.setCancelable(false);
        ret.show();
        return ret;
    }

    public static Toast showToast(Context ctx, final String message) {
        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * 导致输入法隐藏的方法
     */
    public static void hideKeyboard(Activity act) {
        try {
            InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure here is swallowed, which makes the call a no-op.
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
            // getCurrentFocus() may return null
        }
    }

    public static ProgressDialog showProgressDialog(Context ctx, String message) {
        return createProgressDialog(ctx, AlertDialog.THEME_HOLO_LIGHT, message);
    }
}
