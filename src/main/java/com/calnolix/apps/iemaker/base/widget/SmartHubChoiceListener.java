/*
 * Makes the share client picked in the hub's dialog the only enabled one and tells the hub's
 * choice callback; it skips both steps when the pick was already enabled.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.app.Dialog;

import com.calnolix.apps.iemaker.base.share.ShareClient;

class SmartHubChoiceListener implements PageChoiceListener
{
    final SmartHub hub;
    SmartHubChoiceListener(SmartHub h) {
        hub = h;
    }
    
    @Override
    public void onPageChosen(Dialog dlg, int which, String text) {
        // An index past the hub's items changes nothing, including the stored dialog.
        if (which < hub.shareItems.size()) {
            final ShareClient item = (ShareClient) hub.shareItems.get(which);
            if (!item.isEnabled()) {
                item.setEnabled(true);
                for (int i = 0; i < hub.shareItems.size(); i++) {
                    if (i != which) {
                        ((ShareClient) hub.shareItems.get(i)).setEnabled(false);
                    }
                }
                if (hub.choiceCallback != null) {
                    hub.choiceCallback.onItemSelected(hub, item);
                }
            }
            // Cleared for any pick in range, whether or not it was already enabled.
            hub.dialog = null;
        }
    }
}
