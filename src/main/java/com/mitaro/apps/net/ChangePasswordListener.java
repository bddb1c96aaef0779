package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onCountResult.
 */
public interface ResultObserver {
    void onCountResult(Result result);
}
