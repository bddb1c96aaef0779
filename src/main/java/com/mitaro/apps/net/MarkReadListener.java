/*
 * A single-method callback; its argument is declared as no subtype of Result.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a mark-as-read request.
 */
public interface MarkReadListener {
    void onMarkReadResult(Result result);
}
