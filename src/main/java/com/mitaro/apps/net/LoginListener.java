package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onUploadResult.
 */
public interface ResultReceiver2 {
    void onUploadResult(Result result);
}
