package com.calnolix.apps.kuke.fragment;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result after a message is sent successfully. Failures are not passed here.
 */
public interface ResultCallback {
    void onResult(Result result);
}
