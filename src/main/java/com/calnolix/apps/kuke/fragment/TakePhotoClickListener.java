/*
 * On click, makes sure the icon directory exists, removes any earlier icon.jpg in it, and then
 * starts capture through ActivityLauncher.
 */
package com.calnolix.apps.kuke.fragment;

import android.view.View;

import com.calnolix.apps.utils.ActivityLauncher;
import com.calnolix.apps.utils.Utils;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener {

    final ChangeUserIconFragment owner;

    TakePhotoClickListener(ChangeUserIconFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        File dir = new File(Utils.iconDir);
        if (!dir.exists()) {
            Utils.ensureDirectory(Utils.iconDir);
        }

        // Built by concatenation, so Utils.iconDir must end with a separator: "x/" gives
        // "x/icon.jpg".
        File tempPath = new File(Utils.iconDir + "icon.jpg");
        if (tempPath != null && tempPath.exists()) {
            tempPath.delete();
        }

        ActivityLauncher.captureIcon(owner.getBaseActivity());
    }
}
