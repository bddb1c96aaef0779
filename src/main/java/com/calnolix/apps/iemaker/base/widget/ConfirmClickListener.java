/*
 * Reports the checked list row to the dialog's listener, if one is set, and then closes the
 * dialog.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
    final PageChoiceDialog dialog;
    ConfirmClickListener(PageChoiceDialog d) {
        dialog = d;
    }
    
    public void onClick(View v) {
        if (dialog.listener != null) {
            final int sel = dialog.listView.getCheckedItemPosition();
            // A position out of range, such as -1 when no row is checked, reports nothing, but the
            // dialog still closes.
            if (sel >= 0 && sel < dialog.items.size()) {
                dialog.listener.onPageChosen(dialog, sel, (String) dialog.items.get(sel));
            }
        }
        dialog.dismiss();
    }
}
