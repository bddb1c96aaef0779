/*
 * Pushes the registration screen over the browse panel when the register link is clicked, with the
 * login screen as its callback; LoginFragment receives register results in onRegisterDone.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentTransaction;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;

class RegisterClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.forward(fragment);
        registerFragment.setCallback(fragment);
        registerFragment.setListener(fragment.getListener());

        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.browse_panel, registerFragment, RegisterFragment.TAG);
        // The back-stack entry lets onRegisterResult and the cancel tag pop back to the login
        // screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
