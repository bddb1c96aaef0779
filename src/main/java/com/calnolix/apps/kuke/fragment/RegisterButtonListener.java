/*
 * Validates the registration form on the owner's view in a fixed order: email, then the password
 * pair, then the username. The first failing check shows a toast and stops. When all checks pass,
 * it hides the keyboard, calls owner.registerAccount and disables the button, which
 * onRegisterResult enables again.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.common.Logger;
import com.mitaro.common.UiUtils;

class RegisterButtonListener implements View.OnClickListener {
    final RegisterFragment owner;

    RegisterButtonListener(final RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        View parent = owner.getView();
        EditText emailText = (EditText) parent.findViewById(R.id.email_text);
        // Every field is trimmed before the checks, so surrounding spaces neither count toward
        // lengths nor reach the request.
        String email = emailText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.pls_enter_email));
            return;
        }
        // An empty address is caught first, so the format check only ever sees non-empty text.
        if (!Logger.isValidEmail(email)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.wrong_email_format));
            return;
        }

        EditText passwordText = (EditText) parent.findViewById(R.id.password_text);
        EditText confirmPasswordText = (EditText) parent.findViewById(R.id.confirm_password_text);
        String password = passwordText.getText().toString().trim();
        String confirmPassword = confirmPasswordText.getText().toString().trim();

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.pls_enter_password));
            return;
        }
        // Bounds are inclusive: 6 to 20 characters pass, and the same two numbers fill the prompt
        // text.
        if (password.length() < 6 || password.length() > 20) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.password_format_prompt, 6, 20));
            return;
        }
        // Compared only after the length check, so the mismatch message appears only for a
        // correctly sized password.
        if(!password.equals(confirmPassword)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.password_not_same));
            return;
        }

        EditText usernameText = (EditText) parent.findViewById(R.id.username_text);
        String username = usernameText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.pls_enter_username));
            return;
        }
        // Up to 16 characters pass; beyond being non-empty there is no minimum.
        if (username.length() > 16) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.username_maxlen));
            return;
        }

        UiUtils.hideKeyboard(owner.getActivity());
        // The trailing 2 is passed as the appId argument of registerAccount.
        owner.registerAccount(username, password, email, 2);
        // Disabled after the task starts, so a second tap cannot send another registration while
        // the first runs.
        v.setEnabled(false);
    }
}
