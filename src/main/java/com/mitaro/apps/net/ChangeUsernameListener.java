package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onMessageResult.
 */
public interface ResultSubscriber {
    void onMessageResult(Result result);
}
