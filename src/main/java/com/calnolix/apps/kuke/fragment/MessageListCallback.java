/*
 * Host activity callbacks that MessageListFragment fires after delete or mark actions change its
 * list.
 */
package com.calnolix.apps.kuke.fragment;

public interface MessageListCallback {
	public void onSelectionChanged(boolean itemExist);
	public void onCountChanged(int total);
}
