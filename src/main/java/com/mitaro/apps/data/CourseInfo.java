/*
 * Holds one course resource parsed from a JSON reply and passes it between Android components as a
 * Parcelable. parseJson gives the outer object to Title first, then reads the fields from "data"
 * when present, else the top level, mostly under lowercased keys. writeToParcel and the Parcel
 * constructor each handle the Title part first, then the same fields in the same order.
 */
package com.mitaro.apps.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class CourseInfo extends Title implements Parcelable
{
	public static final Creator CREATOR = new CourseInfoCreator();

	protected String description;
	protected int downloadTimes;
	protected int collectionCount;
	protected String saveName;
	protected int size;
	protected long sizeLong;
	protected boolean favorite;
	protected String point;
	protected String originName;
	protected String parentId;
	protected String createId;
	protected String createName;
	protected String createTime;
	protected String rowId;
	protected int status;
	protected String imgUrl;
	protected long totalTime;
	protected int type;
	protected String resourceUrl;
	protected int viewCount;

	public CourseInfo()
	{
		super();
		// Sets the title key to "nickname" for this type.
		setTitleKey("nickname");
	}

	public String getDescription()
	{
		return description;
	}

	public void setCollectionCount(int count)
	{
		collectionCount = count;
	}

	@Override
	public void parseJson(JSONObject json)
	{
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data)
		{
			json = data;
		}

		// Missing strings give "" and missing numbers 0, so an empty object leaves every field at
		// those defaults.
		description = json.optString("description".toLowerCase());
		downloadTimes = json.optInt("downloadTimes".toLowerCase());
		collectionCount = json.optInt("collectionCount".toLowerCase());
		saveName = json.optString("saveName".toLowerCase());
		// "size" is read twice: sizeLong keeps values beyond int range, which size cannot hold.
		size = json.optInt("size".toLowerCase());
		sizeLong = json.optLong("size".toLowerCase());
		// Unlike most keys here, this one is not lowercased, so it must arrive as "isFavorite".
		favorite = json.optBoolean("isFavorite");
		point = json.optString("point".toLowerCase());
		originName = json.optString("originName".toLowerCase());
		parentId = json.optString("parentId".toLowerCase());
		createId = json.optString("createId".toLowerCase());
		createName = json.optString("createName".toLowerCase());
		createTime = json.optString("createTime".toLowerCase());
		// An exact "rowId" wins when present; otherwise "rowid" is tried. If neither is present,
		// the result is "".
		if (json.has("rowId"))
		{
			rowId = json.optString("rowId");
		} else
		{
			rowId = json.optString("rowId".toLowerCase());
		}
		status = json.optInt("status".toLowerCase());
		imgUrl = json.optString("imgUrl".toLowerCase());
		totalTime = json.optLong("totalTime".toLowerCase());
		type = json.optInt("type".toLowerCase());
		resourceUrl = json.optString("resourceUrl".toLowerCase());
		viewCount = json.optInt("viewCount".toLowerCase());
	}

	public void setFavorite(boolean value)
	{
		favorite = value;
	}

	public int getDownloadTimes()
	{
		return downloadTimes;
	}

	public void setType(int value)
	{
		type = value;
	}

	public int getCollectionCount()
	{
		return collectionCount;
	}

	public String getSaveName()
	{
		return saveName;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getSize()
	{
		return size;
	}

	public long getSizeLong()
	{
		return sizeLong;
	}

	public boolean isFavorite()
	{
		return favorite;
	}

	public String getPoint()
	{
		return point;
	}

	public String getOriginName()
	{
		return originName;
	}

	public String getParentId()
	{
		return parentId;
	}

	public String getCreateId()
	{
		return createId;
	}

	public String getCreateName()
	{
		return createName;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public String getRowId()
	{
		return rowId;
	}

	public int getStatus()
	{
		return status;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public long getTotalTime()
	{
		return totalTime;
	}

	public int getType()
	{
		return type;
	}

	public String getResourceUrl()
	{
		return resourceUrl;
	}

	public int getViewCount()
	{
		return viewCount;
	}

	/**
	 * Field order must match the Parcel constructor exactly, so a new field goes at the same
	 * position in both. The Title part is written first to match super(in).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeString(description);
		dest.writeInt(downloadTimes);
		dest.writeInt(collectionCount);
		dest.writeString(saveName);
		dest.writeInt(size);
		dest.writeLong(sizeLong);
		// Written as 1 or 0; the reader treats any value above 0 as true.
		dest.writeInt(favorite ? 1 : 0);
		dest.writeString(point);
		dest.writeString(originName);
		dest.writeString(parentId);
		dest.writeString(createId);
		dest.writeString(createName);
		dest.writeString(createTime);
		dest.writeString(rowId);
		dest.writeInt(status);
		dest.writeString(imgUrl);
		dest.writeLong(totalTime);
		dest.writeInt(type);
		dest.writeString(resourceUrl);
		dest.writeInt(viewCount);
	}

	/**
	 * Reads in the order writeToParcel wrote. A single mismatch would shift every field after it.
	 */
	public CourseInfo(Parcel in)
	{
		super(in);
		description = in.readString();
		downloadTimes = in.readInt();
		collectionCount = in.readInt();
		saveName = in.readString();
		size = in.readInt();
		sizeLong = in.readLong();
		favorite = in.readInt() > 0;
		point = in.readString();
		originName = in.readString();
		parentId = in.readString();
		createId = in.readString();
		createName = in.readString();
		createTime = in.readString();
		rowId = in.readString();
		status = in.readInt();
		imgUrl = in.readString();
		totalTime = in.readLong();
		type = in.readInt();
		resourceUrl = in.readString();
		viewCount = in.readInt();
	}

}
