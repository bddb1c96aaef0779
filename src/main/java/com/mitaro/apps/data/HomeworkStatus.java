/*
 * Parses one homework entry for a recipient: its creator, its target, and whether and when it was
 * read and answered. The constructor sets the id and title keys to the lowercased "workid" and
 * "workname". Fields come from "data" when present, else the top level.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class HomeworkStatus extends Title
{
	protected String groupId;
	protected String answerId;
	protected String answerTime;
	protected boolean isAnswered;
	protected boolean isRead;
	protected String createId;
	protected String createName;
	protected String createTime;
	protected String readId;
	protected String readTime;
	protected String entryId;
	protected String toId;
	protected String toName;
	protected int workType;
	
	
	public HomeworkStatus()
	{
		super();
		// The keys are lowercased, so a reply must send "workid" and "workname" in exactly that
		// case.
		setIdKey("workId".toLowerCase());
		setTitleKey("workName".toLowerCase());
	}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}

		this.groupId = json.optString("groupId".toLowerCase());
		this.answerId = json.optString("answerId".toLowerCase());
		this.answerTime = json.optString("answerTime".toLowerCase());
		// A missing key gives false for either flag.
		this.isAnswered = json.optBoolean("isAnswered".toLowerCase());
		this.isRead = json.optBoolean("isRead".toLowerCase());
		this.createId = json.optString("createId".toLowerCase());
		this.createName = json.optString("createName".toLowerCase());
		this.createTime = json.optString("createTime".toLowerCase());
		this.readId = json.optString("readId".toLowerCase());
		this.readTime = json.optString("readTime".toLowerCase());
		// The entry's own "id" is kept separately in entryId, because the inherited id already holds
		// the work id.
		this.entryId = json.optString("id".toLowerCase());
		this.toId = json.optString("toId".toLowerCase());
		this.toName = json.optString("toName".toLowerCase());
		// A missing workType gives 0.
		this.workType = json.optInt("workType".toLowerCase());
	}
	
}
