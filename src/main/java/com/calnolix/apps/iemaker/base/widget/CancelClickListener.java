/*
 * Closes the page choice dialog without reporting any choice when its cancel button is clicked.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PageChoiceDialog dialog;
    CancelClickListener(PageChoiceDialog d) {
        dialog = d;
    }
    
    public void onClick(View v) {
        dialog.dismiss();
    }
}
