/*
 * A DataList that, after parsing, also indexes its items by getHashKey for lookup.
 */
package com.mitaro.apps.data.base;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MappedDataList extends DataList {
	
	private Map itemsByKey = new HashMap();

	public MappedDataList(Class itemClass) {
		super(itemClass);
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		for (int i = 0; i < getItems().size(); i++) {
			Result item = (Result) getItems().get(i);
			// Items sharing a key overwrite earlier ones, so the later item wins.
			itemsByKey.put(item.getHashKey(), item);
		}
	}

	public Map getItemsByKey() {
		return itemsByKey;
	}
}
