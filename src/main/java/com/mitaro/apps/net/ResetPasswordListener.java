package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onTeacherResult.
 */
public interface ResultDispatcher {
    void onTeacherResult(Result result);
}
