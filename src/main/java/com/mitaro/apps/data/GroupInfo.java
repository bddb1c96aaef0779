/*
 * Parses a group's parent id and type from "data" when present, else from the top level. The title
 * key is set to "name".
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class GroupInfo extends Title
{
	protected String parentId;
	protected int groupsType;
	
	public GroupInfo()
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
		this.parentId = json.optString("parentId".toLowerCase());
		this.groupsType = json.optInt("groupsType".toLowerCase());
	}

	
}
