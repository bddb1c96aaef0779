/*
 * A one-method callback; the outcome arrives as the shared data.base Result type.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a log-in request.
 */
public interface LoginListener {
    void onLoginDone(Result result);
}
