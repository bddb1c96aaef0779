/*
 * Id-and-title reply with configurable keys: parseJson reads status from the outer reply, unwraps
 * a nested data object, then takes id and title from their main keys or, failing that, the first
 * present fallback key.
 */
package com.mitaro.apps.data.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class Title extends Result implements Parcelable {
	
	String idKey = "id";
	String titleKey = "title";
	List idFallbackKeys;
	List titleFallbackKeys;
	protected String id;
	protected String title;
	
	public Title() {
		
	}
	
	public Title(Parcel in) {
		super(in);
		id = in.readString();
		title = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject category = json.optJSONObject("data");
		if (category != null) {
			json = category;
		}
		// E.g. with idKey "id" absent and fallbacks ["categoryId"], {"categoryId":"7"} gives "7";
		// with no match at all the value becomes an empty string rather than null.
		id = (! TextUtils.isEmpty(idKey) && json.has(idKey)) ? json.optString(idKey) : findFirstPresentString(json, idFallbackKeys);
		if (id == null) id = "";
		title = (! TextUtils.isEmpty(titleKey) && json.has(titleKey)) ? json.optString(titleKey) : findFirstPresentString(json, titleFallbackKeys);
		if (title == null) title = "";
	}

	public void setIdKey(String key) {
		this.idKey = key;
	}
	
	public void setTitleKey(String key) {
		this.titleKey = key;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written after code and message, in the same order Title(Parcel) reads them back.
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(title);
	}
	
	public static final Parcelable.Creator CREATOR = new TitleCreator();
}
