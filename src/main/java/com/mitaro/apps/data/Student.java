/*
 * Adds a problem count and an answered count to user data. Both come from "data" when present,
 * else the top level, and default to 0.
 */
package com.mitaro.apps.data;

import org.json.JSONObject;

public class Student extends UserInfo
{
	protected int problemNum;
	protected int answeredNum;
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}
		this.problemNum = json.optInt("problemNum");
		this.answeredNum = json.optInt("answeredNum");
	}
}
