package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onSendResult.
 */
public interface ResultNotifier {
    void onSendResult(Result result);
}
