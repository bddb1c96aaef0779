package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onSetReadResult.
 */
public interface ResultAction {
    void onSetReadResult(Result result);
}
