/*
 * Plain holder for one menu entry: its id and its icon and title resource ids.
 */
package com.calnolix.apps.kuke.fragment;

class MenuItem {
    int itemId;
    int iconRes;
    int titleRes;
}
