package com.calnolix.apps.kuke.fragment;

import com.mitaro.apps.data.base.Result;

/**
 * Receives a successful result that a screen hands up: a sent message or a log-out. Failures are
 * not passed here.
 */
public interface ResultCallback {
    void onResult(Result result);
}
