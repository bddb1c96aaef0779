/*
 * A one-method callback typed on the shared Result class from data.base.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a user name change request.
 */
public interface ChangeUsernameListener {
    void onChangeUsernameResult(Result result);
}
