/*
 * A one-method callback; nothing here stores or clears the draft it receives.
 */
package com.calnolix.apps.kuke.widget;

/**
 * Asked for a log-in when a comment is written with no user stored; draft is the unsent text.
 */
public interface OnCommentUserLoginListener {
    void onCommentUserLogin(String draft);
}
