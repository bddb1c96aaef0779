/*
 * Receives the itemId of a tapped menu entry, not its grid position.
 */
package com.calnolix.apps.kuke.fragment;

public interface MenuSelectListener {

    void onItemSelected(int position);

}
