/*
 * Single-method callback for running an action that takes no arguments and returns nothing.
 */
package com.calnolix.apps.iemaker.base.widget;

public interface ActionCallback {
	void perform( );
}
