/*
 * A single method receives the generic Result; no richer result type is declared.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the result of a register request.
 */
public interface RegisterListener {
    void onRegisterDone(Result result);
}
