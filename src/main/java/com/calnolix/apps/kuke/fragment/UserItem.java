/*
 * Wraps one UserInfo as a row entry for UserListAdapter.
 */
package com.calnolix.apps.kuke.fragment;

import com.mitaro.apps.data.UserInfo;

public class UserItem {
    
	UserInfo userInfo;
	
	protected UserItem() {
	}	
}
