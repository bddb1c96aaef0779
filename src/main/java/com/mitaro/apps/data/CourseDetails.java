package com.mitaro.apps.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDetails extends CourseInfo
{
	/**
	 * Copies every CourseInfo field onto this object and returns this. A null argument leaves the
	 * object unchanged.
	 */
	public CourseDetails copyFrom(CourseInfo newInfo)
	{
		if (null != newInfo)
		{
			id = newInfo.getId();
			title = newInfo.getTitle();
			description = newInfo.getDescription();
			downloadTimes = newInfo.getDownloadTimes();
			saveName = newInfo.getSaveName();
			size = newInfo.getSize();
			sizeLong = newInfo.getSizeLong();
			favorite = newInfo.isFavorite();
			point = newInfo.getPoint();
			originName = newInfo.getOriginName();
			parentId = newInfo.getParentId();
			createId = newInfo.getCreateId();
			createName = newInfo.getCreateName();
			createTime = newInfo.getCreateTime();
			rowId = newInfo.getRowId();
			status = newInfo.getStatus();
			imgUrl  = newInfo.getImgUrl();
			totalTime = newInfo.getTotalTime();
			type = newInfo.getType();
			resourceUrl = newInfo.getResourceUrl();
			viewCount = newInfo.getViewCount();
			collectionCount = newInfo.getCollectionCount();
		}
		
		return this;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		// Details arrive as a "data" array and only its first object is parsed. A missing or empty
		// array leaves every field as it was; the reply's own status stands.
		JSONArray jsons = json.optJSONArray("data");
		if (null != jsons && jsons.length() > 0) {
			JSONObject details = jsons.optJSONObject(0);
			if (null != details) {
				super.parseJson(details);
			}
		}
		parseStatus(json);
	}

}
