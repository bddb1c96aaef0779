/*
 * DeleteMessagesTask calls this, when one is set, after its base class has handled the Result.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a message delete request.
 */
public interface DeleteMessagesListener {
    void onDeleteMessagesResult(Result result);
}
