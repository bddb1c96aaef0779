package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onCollectResult.
 */
public interface ResultCallback {
    void onCollectResult(Result result);
}
