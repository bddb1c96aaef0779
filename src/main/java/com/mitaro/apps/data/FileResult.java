/*
 * Reads the top-level "id" and "name" of a file reply, and substitutes "" for either if the read
 * gives null.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class FileResult extends Result
{
	String id = "";
	String name = "";
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		id = json.optString("id");
		id = (null == id) ? "" : id;
		name = json.optString("name");
		name = (null == name) ? "" : name;
	}
}
