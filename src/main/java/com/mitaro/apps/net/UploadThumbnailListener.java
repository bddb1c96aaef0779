/*
 * A one-method callback interface that takes the generic data.base Result.
 */
package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

public interface UploadThumbnailListener {

	/**
	 * Receives the result of a thumbnail upload request.
	 */
	void onUploadThumbnailResult(Result result);

}
