/*
 * Dialog that also serves as the CertificateHelper's listener. The helper's callbacks set the
 * message and show the dialog through ask(), and the confirm button passes the trimmed key to
 * helper.submit(). A result of 0, or a module list that LicenseState accepts, dismisses it. helper
 * must be set before the first click or callback, since the confirm button, onReady and
 * onIdentifierReset use it unchecked.
 */
package com.calnolix.apps.kuke;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolix.apps.res.Ids;
import com.calnolix.apps.res.Layouts;
import com.calnolix.apps.res.Strings;
import com.calnolix.product.certificate.helper.CertificateHelper;
import com.calnolix.product.certificate.helper.CertificateListener;

import java.util.List;

/**
 * The licence key dialog, and the listener of the licence check: while there is no licence it asks
 * for a key and sends it to the licence service. Closing it leaves the app as it was.
 */
class LicenseKeyDialog extends Dialog implements CertificateListener, View.OnClickListener
{
    CertificateHelper helper;
    private final TextView messageView;
    private final EditText keyView;

    LicenseKeyDialog(Context context)
    {
        super(context);
        setTitle(Strings.certificate_dlg_title);
        setContentView(Layouts.enter_key_view);
        // The views are looked up only after setContentView, which they depend on.
        messageView = (TextView) findViewById(Ids.title);
        keyView = (EditText) findViewById(Ids.text);
        findViewById(Ids.confirm_btn).setOnClickListener(this);
        findViewById(Ids.cancel_btn).setOnClickListener(this);
    }

    /**
     * Shows the dialog only when it is hidden, so repeated callbacks just replace the message.
     */
    private void ask(int message)
    {
        messageView.setText(message);
        if (!isShowing())
            show();
    }

    @Override
    public void onClick(View v)
    {
        // Any view other than confirm, here the cancel button, dismisses the dialog.
        if (v.getId() == Ids.confirm_btn)
        {
            // Surrounding spaces are dropped; a key of only spaces counts as empty and just
            // repeats the prompt without calling the helper.
            String key = keyView.getText().toString().trim();
            if (TextUtils.isEmpty(key))
                ask(Strings.certificate_dlg_msg);
            else
                helper.submit(key);
        }
        else
            dismiss();
    }

    @Override
    public void onReady()
    {
        // Starts a check as soon as the helper is ready; the check's callbacks then drive the
        // dialog.
        helper.check(false);
    }

    /** The licence service could not be reached. */
    @Override
    public void onConnectionLost()
    {
        ask(Strings.certificate_error_network);
    }

    @Override
    public void onCleared()
    {
        ask(Strings.certificate_dlg_msg);
    }

    /** 0: accepted, 1: refused, 2: no network or service. */
    @Override
    public void onResult(int result)
    {
        // Any result other than 0 and 1 is treated like 2 and shows the network message.
        if (result == 0)
        {
            Toast.makeText(getContext(), Strings.certificate_unlock_ok, Toast.LENGTH_LONG).show();
            dismiss();
        }
        else
            ask(result == 1 ? Strings.certificate_wrong_key_msg : Strings.certificate_error_network);
    }

    /** A request is already running; its outcome follows. */
    @Override
    public void onStatusChanged(int status)
    {
        // Only the text changes; the dialog is not shown if it is hidden.
        messageView.setText(Strings.certificate_dlg_msg);
    }

    /** Offline with no offline checks left. */
    @Override
    public void onCheckStarted()
    {
        ask(Strings.certificate_error_network);
    }

    @Override
    public void onIdentifierReset()
    {
        helper.check(false);
    }

    @Override
    public void onModulesLoaded(List properties)
    {
        // LicenseState decides whether the list counts as loaded.
        if (LicenseState.modulesLoaded(properties))
            dismiss();
        else
            ask(Strings.certificate_dlg_msg);
    }

    /** 0: no licence stored, 1: the stored licence was refused, 2: no network or service. */
    @Override
    public void onErrorReported(int error)
    {
        // Example: error 1 shows the wrong-key message; 2 or any other value shows the network
        // message.
        ask(error == 0 ? Strings.certificate_dlg_msg
                : error == 1 ? Strings.certificate_wrong_key_msg : Strings.certificate_error_network);
    }
}
