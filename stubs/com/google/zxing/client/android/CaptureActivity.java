/*
 * Plain stand-in for the barcode scanner's capture screen, which no registry serves as a library.
 * This machine has no camera, so it shows a line saying so; back returns to where it was opened.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Scanner: no camera on this device");
        setContentView(text);
    }
}
