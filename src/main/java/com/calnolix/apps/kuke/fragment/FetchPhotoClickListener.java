/*
 * On click, opens the gallery picker through ActivityLauncher, using the base activity of the
 * owning icon screen.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;

class FetchPhotoClickListener implements View.OnClickListener {

    final ChangeUserIconFragment owner;

    FetchPhotoClickListener(ChangeUserIconFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        ActivityLauncher.pickImageFromGallery(owner.getBaseActivity());
    }
}
