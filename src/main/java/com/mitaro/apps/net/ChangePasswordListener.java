/*
 * ChangePasswordTask calls this after its base class has handled the Result.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a password change request.
 */
public interface ChangePasswordListener {
    void onChangePasswordResult(Result result);
}
