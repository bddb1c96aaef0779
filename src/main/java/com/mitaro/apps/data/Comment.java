/*
 * Parses a comment: its question text, course id and creator's id, name and time. These come from
 * the "data" object when present, else the top level, under lowercased keys. The title is left to
 * the parent class.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class Comment extends Title
{
	protected String question;
	protected String courseId;
	protected String createId;
	protected String createName;
	protected String createTime;
	
	public String getQuestion()
	{
		return question;
	}

	public String getCreateName() {
		return createName;
	}

	public String getCreateTime() {
		return createTime;
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}
		this.question = json.optString("question".toLowerCase());
		this.courseId = json.optString("courseId".toLowerCase());
		this.createId = json.optString("createId".toLowerCase());
		this.createName = json.optString("createName".toLowerCase());
		this.createTime = json.optString("createTime".toLowerCase());
	}
	
	
}
