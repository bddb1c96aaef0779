/*
 * Parses a homework status reply. It reads a group list, the work's id and name, and per-recipient
 * statuses, all from the "data" object when present, else the top level.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

public class HomeworkStatusListInfo extends Result
{
	protected DataList groupList;
	protected String workId;
	protected String workName;
	protected DataList statusList;
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject dataJson = json.optJSONObject("data");
		if (null != dataJson) {
			json = dataJson;
		}
		// New lists are made on every parse, so nothing carries over from an earlier parse.
		groupList = new DataList(GroupInfo.class);
		groupList.setDataKey("groupList");
		groupList.parseJson(json);
		this.workId = json.optString("workId");
		this.workName = json.optString("workName");
		statusList = new DataList(HomeworkStatus.class);
		// Statuses are read from a "data" key inside the object already unwrapped above, that is,
		// a nested "data".
		statusList.setDataKey("data");
		statusList.parseJson(json);
	}
}
