/*
 * Dialog offering two ways to supply an image: taking a photo with the camera or picking one from
 * the gallery. Each choice is delegated to ActivityLauncher on the hosting Activity, and then the
 * dialog closes. The buttons are looked up and wired in onCreate once the layout is set.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.utils.ActivityLauncher;
import com.calnolix.apps.utils.Utils;

import java.io.File;

public class ImagePickerDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context = null;
    private View takePhotoButton;
    private View fetchPhotoButton;

    /**
     * The context must be an Activity, because both button actions cast it to one.
     */
    public ImagePickerDialog(Context context) {
        super(context, R.style.Theme_PageDialog);
        this.context = context;
    }

    private void bindViews() {
        takePhotoButton = findViewById(R.id.take_photo_btn);
        fetchPhotoButton = findViewById(R.id.fetch_photo_btn);

        takePhotoButton.setOnClickListener(this);
        fetchPhotoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo_btn:
                // Makes sure the temp directory exists and deletes any leftover tempimage.jpg
                // before the camera is launched, so a file from an earlier capture is not left in
                // place.
                File dir = new File(Utils.tempDir);
                if (!dir.exists()) {
                    Utils.ensureDirectory(Utils.tempDir);
                }
                File tempFile = new File(Utils.tempDir + "tempimage.jpg");
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                ActivityLauncher.captureTempImage((Activity)context);
                dismiss();
                break;
            case R.id.fetch_photo_btn:
                ActivityLauncher.pickTempImageFromGallery((Activity)context);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_view);
        // bindViews must run after setContentView; before that findViewById returns null and
        // wiring the listeners would fail.
        bindViews();
    }
}
