/*
 * A single-method callback typed on Result, like the other listeners in this package.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a send-message request.
 */
public interface SendMessageListener {
    void onSendResult(Result result);
}
