/*
 * Checks the email typed on the reset-password screen and starts a reset request. An empty field
 * and a malformed address each show their own toast and stop there. Otherwise the keyboard is
 * hidden. Only when the network check passes is the fragment's resetPassword called and the tapped
 * button disabled.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.common.Logger;
import com.mitaro.common.NetworkUtils;
import com.mitaro.common.UiUtils;

class EmailSubmitClickListener implements View.OnClickListener {
    final ResetPasswordFragment fragment;
    final EditText emailInput;

    EmailSubmitClickListener(ResetPasswordFragment fragment, EditText emailInput) {
        this.fragment = fragment;
        this.emailInput = emailInput;
    }

    public void onClick(View view) {
        // Leading and trailing spaces are trimmed first, so an entry of only spaces counts as
        // empty.
        String email = this.emailInput.getText().toString().trim();
        if(TextUtils.isEmpty(email)) {
            UiUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.pls_enter_email));
        } else if(!Logger.isValidEmail(email)) {
            UiUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.wrong_email_format));
        } else {
            UiUtils.hideKeyboard(this.fragment.getActivity());
            if(NetworkUtils.checkNetworkOrPrompt(this.fragment.getActivity())) {
                this.fragment.resetPassword(email);
                // A disabled view takes no further clicks, so a second tap cannot start another
                // request; nothing in this listener enables it again.
                view.setEnabled(false);
            }

        }
    }
}
