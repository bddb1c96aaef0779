/*
 * Paged list reply: parseJson reads the status, creates and parses one itemClass instance per
 * object in the dataKey array, then reads the count from totalKey.
 */
package com.mitaro.apps.data.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataList extends Result {

	Class itemClass;
	String dataKey = "data";
	String totalKey = "total";
	int page;
	int total;
	List items;

	/**
	 * itemClass must be a Result subclass with an accessible no-argument constructor, because
	 * parseJson creates items reflectively.
	 */
	public DataList(Class itemClass) {
		this.itemClass = itemClass;
		this.items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setDataKey(String key) {
		this.dataKey = key;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			if (! TextUtils.isEmpty(dataKey)) {
				JSONArray jsonData = json.optJSONArray(dataKey);
				if (jsonData != null) {
					for (int index = 0; index < jsonData.length(); index++) {
						JSONObject itemJson = jsonData.optJSONObject(index);
						if (itemJson != null) {
							// If creation fails, the catch below ends parsing: items added so far
							// stay and total is not read.
							Result item = (Result) itemClass.newInstance();
							item.parseJson(itemJson);
							// Items are appended, not replaced, so parsing twice into one list
							// accumulates both replies.
							this.items.add(item);
						}
					}
				}
			}
			// total keeps its earlier value when the key is missing or JSON null.
			if (! TextUtils.isEmpty(totalKey) && ! json.isNull(totalKey)) {
				total = json.optInt(totalKey);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public int getTotal() {
		return total;
	}
}
