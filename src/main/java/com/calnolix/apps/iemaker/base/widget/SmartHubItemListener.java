/*
 * Callback told which share client was chosen in a smart hub.
 */
package com.calnolix.apps.iemaker.base.widget;

import com.calnolix.apps.iemaker.base.share.ShareClient;

public interface SmartHubItemListener
{
    void onItemSelected(SmartHub hub, ShareClient item);
}
