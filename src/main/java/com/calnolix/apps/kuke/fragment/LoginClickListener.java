/*
 * Checks the account and password fields of the login screen and starts a login, then disables the
 * clicked button until LoginFragment.onLoginResult enables it again.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.common.UiUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View view = fragment.getView();
        String account = ((EditText) view.findViewById(
                R.id.account_text))
                .getText().toString().trim();
        String password = ((EditText) view.findViewById(
                R.id.password_text))
                .getText().toString().trim();
        // Both inputs are trimmed first, so a field holding only spaces counts as empty, and the
        // account check runs first, so one click shows at most one toast.
        if (TextUtils.isEmpty(account)) {
            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.pls_enter_email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.pls_enter_password));
            return;
        }
        UiUtils.hideKeyboard(fragment.getActivity());
        fragment.login(account, password);
        // Disabling the button only after login() has started blocks a second request from
        // repeated taps.
        v.setEnabled(false);
    }
}
