/*
 * Callback told which row index and label the user confirmed in a dialog.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.app.Dialog;

public interface PageChoiceListener
{
    void onPageChosen(Dialog dlg, int which, String text);
}
