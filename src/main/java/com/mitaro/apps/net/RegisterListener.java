package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Single method receiving a Result via onCourseResult.
 */
public interface ResultConsumer {
    void onCourseResult(Result result);
}
