/*
 * Holds one message from a JSON reply, with its image URLs, and passes it between Android
 * components as a Parcelable. Unlike most types here, parseJson reads straight from the top-level
 * object with no "data" unwrapping. The parcel form also carries the inherited code and message
 * fields, written last.
 */
package com.mitaro.apps.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitaro.apps.data.base.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Result implements Parcelable
{
	String id;
	String title;
	String updateContent;
	String createTime;
	String thumbnail;
	String createId;
	String createName;
	String admin;
	int messageCount;
	int totalCount;
	String readTime;
	String toName;
	String toId;
	boolean isRead;
	boolean createDelete;
	int type;
	boolean toDelete;
	boolean selected;
	ArrayList images;
	
	public Message()
	{
		// Created empty here, so parseJson always has a list to append to.
		images = new ArrayList();
	}
	
	public String getUpdateContent() {
		return updateContent;
	}

	public void setMessageCount(int messageCount)
	{
		this.messageCount = messageCount;
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		
		this.id = json.optString("id");
		this.title = json.optString("title");
		// "updateContent", "messageCount" and "totalCount" keep their camel case; the other keys
		// are lowercase. A reply must match each spelling exactly.
		this.updateContent = json.optString("updateContent");
		this.createTime = json.optString("createtime");
		this.thumbnail = json.optString("thumbnail");
		this.createId = json.optString("createid");
		this.createName = json.optString("createname");
		this.admin = json.optString("admin");
		this.messageCount = json.optInt("messageCount");
		this.totalCount = json.optInt("totalCount");
		this.readTime = json.optString("readtime");
		this.toName = json.optString("toname");
		this.toId = json.optString("toid");
		this.isRead = json.optBoolean("isread");
		this.createDelete = json.optBoolean("createdelete");
		this.type = json.optInt("type");
		this.toDelete = json.optBoolean("todelete");
		// Selection is not part of the reply, so every parse resets it to false.
		this.selected = false;
		// isNull is true both for a missing key and for a JSON null, so either case skips the
		// block. A value that is not an array gives null from optJSONArray and is skipped too.
		if (!json.isNull("images")) {
			JSONArray images = json.optJSONArray("images");
			if (images != null && images.length() > 0) {
				int imagesLength = images.length();
				for(int i = 0; i < imagesLength; i++) {
					// Null entries are skipped. The list is never cleared, so parsing twice adds
					// the same URLs again.
					if (!images.isNull(i)) {
						try {
							this.images.add(images.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getId() {
		return id;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getCreateId() {
		return createId;
	}

	public String getCreateName() {
		return createName;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getToName() {
		return toName;
	}

	public String getToId() {
		return toId;
	}

	public ArrayList getImages() {
		return images;
	}

	public boolean isRead() {
		return isRead;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The order must match Message(Parcel) field for field. Booleans go as single bytes, and
	 * images as a Serializable ArrayList holding strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(updateContent);
		dest.writeString(createTime);
		dest.writeString(thumbnail);
		dest.writeString(createId);
		dest.writeString(createName);
		dest.writeString(admin);
		dest.writeInt(messageCount);
		dest.writeInt(totalCount);
		dest.writeString(readTime);
		dest.writeString(toName);
		dest.writeString(toId);
		dest.writeSerializable(images);
		dest.writeByte((byte)(isRead ? 1:0));
		dest.writeByte((byte)(createDelete ? 1:0));
		dest.writeInt(type);
		dest.writeByte((byte)(toDelete ? 1:0));
		dest.writeByte((byte)(selected ? 1:0));
		dest.writeInt(code);
		dest.writeString(message);
	}
	
	public static final Parcelable.Creator CREATOR = new MessageCreator();
	
	/**
	 * Reads in exactly the order writeToParcel wrote, including the trailing code and message.
	 */
	Message(Parcel in)
	{
		id = in.readString();
		title = in.readString();
		updateContent = in.readString();
		createTime = in.readString();
		thumbnail = in.readString();
		createId = in.readString();
		createName = in.readString();
		admin = in.readString();
		messageCount = in.readInt();
		totalCount = in.readInt();
		readTime = in.readString();
		toName = in.readString();
		toId = in.readString();
		images = (ArrayList)in.readSerializable();
		isRead = in.readByte() != 0;
		createDelete = in.readByte() != 0;
		type = in.readInt();
		toDelete = in.readByte() != 0;
		selected = in.readByte() != 0;
		code = in.readInt();
		message = in.readString();
	}
	
}
