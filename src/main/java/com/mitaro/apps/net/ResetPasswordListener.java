/*
 * A one-method callback on the generic Result type from data.base.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a password reset request.
 */
public interface ResetPasswordListener {
    void onResetPasswordResult(Result result);
}
