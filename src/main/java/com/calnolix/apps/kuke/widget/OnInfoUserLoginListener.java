/*
 * CourseInfoView calls this when its favourite button is tapped without an authenticated user.
 */
package com.calnolix.apps.kuke.widget;

/**
 * Asked for a log-in when the course info panel needs a user that is not stored.
 */
public interface OnInfoUserLoginListener {
    void onInfoUserLogin();
}
