/*
 * Fetches the category library once and caches it: later calls return the cached library, while a
 * missing reply returns null without caching, so the next call retries.
 */
package com.mitaro.apps.net;

import android.content.Context;

import com.mitaro.apps.data.CategoryLibrary;
import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.apps.net.base.HttpMethod;

import org.json.JSONObject;

public class CategoryApi extends BaseApi {

	static String buildConfigListUrl(Context context) {
		return new StringBuilder(getApiBaseUrl(context)).append("common/getconfiglist").toString();
	}

	public static CategoryLibrary fetchCategoryLibrary(Context context) {
		CategoryLibrary library = getDataCache(context).getCache().getLibrary();
		if (library == null) {
			JSONObject response = requestJson(context, buildConfigListUrl(context),
					null, HttpMethod.HTTP_GET, null);
			if (response != null) {
				library = new CategoryLibrary(context);
				library.parseJson(response);
				// Stored only after parsing, so later callers get a filled library.
				getDataCache(context).getCache().setLibrary(library);
			} else {
				library = null;
			}
		}
	    return library;
	}
}
