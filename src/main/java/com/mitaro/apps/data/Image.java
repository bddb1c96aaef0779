package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import org.json.JSONObject;

/**
 * An image entry whose URL comes from the reply. Its index, selection, cache flag and local path
 * are set only through setters.
 */
public class Image extends Result {
	int index;
	String url;
	boolean selected, cached;
	String localPath;
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		url = json.optString("url");
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public String getLocalPath() {
		return localPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isCached() {
		return cached;
	}
}
