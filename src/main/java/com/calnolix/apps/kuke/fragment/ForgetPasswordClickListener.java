/*
 * Replaces the browse panel with a password reset screen when the forgotten-password control is
 * clicked, passing on the login screen's listener.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentTransaction;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgetPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        resetPasswordFragment.forward(fragment);
        resetPasswordFragment.setListener(fragment.getListener());

        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.browse_panel, resetPasswordFragment, ResetPasswordFragment.TAG);
        // The back-stack entry lets Back return to the login screen, and
        // LoginFragment.onTitlebarClick also pops it when the reset screen's cancel tag is
        // clicked.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
