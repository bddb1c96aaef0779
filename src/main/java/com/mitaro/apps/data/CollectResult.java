/*
 * Reads the top-level "count" from a reply, or 0 when it is missing.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class CollectResult extends Result{

	private int count = 0;
	
	
	public int getCount() {
		return count;
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		count = json.optInt("count");
	}
}
