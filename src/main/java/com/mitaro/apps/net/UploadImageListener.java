/*
 * A single-method callback whose argument is the generic Result type.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

/**
 * Receives the image that an upload returns.
 */
public interface UploadImageListener {
    void onUploadImageResult(Result result);
}
