/*
 * Represents one share receiver as its connection plus an enabled flag; ShareController.broadcast
 * sends only to clients whose flag is set.
 */
package com.calnolix.apps.iemaker.base.share;

import com.oozic.net.share.Connection;

public class ShareClient {
	
public Connection connection;
	
	public boolean enabled;
	
	public void setEnabled(boolean afterScaleEnable) {
		this.enabled = afterScaleEnable;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
