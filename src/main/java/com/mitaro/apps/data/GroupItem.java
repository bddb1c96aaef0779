/*
 * One row of a flat group listing, which may be a group or a member of one. The integer flags
 * "isGroup" and "checked" become true for any nonzero value; 0 or a missing key gives false. These
 * keys are read without lowercasing.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class GroupItem extends Title
{
	protected String groupId;
	protected boolean isGroup;
	protected boolean checked;
	
	public GroupItem()
	{
		super();
		setTitleKey("name");
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}
		this.groupId = json.optString("groupId");
		this.isGroup = json.optInt("isGroup") != 0;
		this.checked = json.optInt("checked") != 0;
	}

	public void setChecked(boolean value)
	{
		this.checked = value;
	}
	
	public String getGroupId() {
		return groupId;
	}

	protected boolean isGroup() {
		return isGroup;
	}

	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * The id doubles as the hash key, so two rows with the same id share one key.
	 */
	@Override
	public String getHashKey()
	{
		return getId();
	}
	
	
}
