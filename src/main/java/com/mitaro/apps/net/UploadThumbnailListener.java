package com.mitaro.apps.net;

import com.mitaro.apps.data.base.Result;

public interface ResultHandler {

	/**
	 * Single method receiving a Result via onDeleteResult.
	 */
	void onDeleteResult(Result result);

}
