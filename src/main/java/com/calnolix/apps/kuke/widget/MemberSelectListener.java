/*
 * A single callback; GroupPickerDialog passes a raw ArrayList of GroupItem members, which may be
 * empty.
 */
package com.calnolix.apps.kuke.widget;

import java.util.ArrayList;

/**
 * Receives the group members chosen in the group picker.
 */
public interface MemberSelectListener {
    void onMembersSelected(ArrayList selected);
}
