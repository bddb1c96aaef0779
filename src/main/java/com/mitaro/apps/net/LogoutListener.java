/*
 * Like the other net listeners, a single method that takes the plain Result.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a log-out request.
 */
public interface LogoutListener {
    void onLogoutResult(Result result);
}
