/*
 * User details taken from the first object in the reply's data array, which fills the inherited
 * fields and thumbnail; an empty or missing array leaves them unset.
 */
package com.mitaro.apps.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetails extends UserInfo {
	
	String detailsThumbnail;
	
	public String getDetailsThumbnail() {
		return detailsThumbnail;
	}

	@Override
	public void parseJson(JSONObject json) {
		JSONArray detailsData = json.optJSONArray("data");
		if (detailsData != null && detailsData.length() > 0) {
			JSONObject data = detailsData.optJSONObject(0);
			if (data != null) {
				// This also sets code and message from the element, which parseStatus below then
				// overwrites.
				super.parseJson(data);
				detailsThumbnail = data.optString("thumbnail");
			}
		}
		// do not fill details if not found in server response; the reply's own status stands
		parseStatus(json);
	}
}
