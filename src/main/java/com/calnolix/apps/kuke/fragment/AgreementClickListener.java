/*
 * Click handler that RegisterFragment attaches to its agreement button, holding a reference to
 * that fragment as its owner.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    AgreementClickListener(final RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
