/*
 * Keeps the top-level "id" from a registration reply, with "" substituted if the read gives null.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class RegisterResult extends Result
{
	private String id = "";

	public String getId()
	{
		return id;
	}

	@Override
	public void parseJson(JSONObject json)
	{
		super.parseJson(json);
		id = json.optString("id");
		id = (null == id) ? "" : id;
	}
}
