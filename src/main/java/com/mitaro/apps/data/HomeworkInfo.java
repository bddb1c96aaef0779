/*
 * Adds class counts and the answered flag to a course record. These are read from "data" when
 * present, else the top level, under keys that are not lowercased.
 */
package com.mitaro.apps.data;

import org.json.JSONObject;

public class HomeworkInfo extends CourseInfo
{
	protected int studentTotal;
	protected int studentAnswered;
	protected int studentRead;
	protected boolean answered;
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}

		this.studentTotal = json.optInt("studentTotal");
		this.studentAnswered = json.optInt("studentAnswered");
		this.studentRead = json.optInt("studentRead");
		this.answered = json.optBoolean("answered");
	}
}
