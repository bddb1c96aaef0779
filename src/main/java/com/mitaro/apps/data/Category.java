/*
 * Models one category entry parsed from JSON, with a list of child categories that CategoryLibrary
 * fills. The fresh flag tells parsed entries from placeholders: reset clears it along with both
 * ids. After that, isUnset is true while both ids stay empty, and isRoot is true only for a
 * never-reset entry whose id and parent id are both "0".
 */
package com.mitaro.apps.data;

import android.content.Context;
import android.text.TextUtils;

import com.calnolix.apps.lib.resource.LibStrings;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Title;

import org.json.JSONObject;

public class Category extends Title
{
	String parentId;
	int configType;
	/**
	 * Starts true and is cleared only by reset, which createOfType always calls.
	 */
	boolean fresh = true;
	
	DataList subCategories;
	
	public Category()
	{
		setTitleKey("configValue".toLowerCase());
		subCategories = new DataList(Category.class);
	}

	public String getParentId() {
		return parentId;
	}

	public int getConfigType() {
		return configType;
	}

	public void setConfigType(int configType) {
		this.configType = configType;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * The parent class reads the outer object first. The fields below then come from the "data"
	 * object when there is one, else from the top level.
	 */
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}
		// Keys are lowercased, so "parentid" and "configtype" are read. A missing configtype gives
		// 0, which createOfType turns into null.
		this.parentId = json.optString("parentId".toLowerCase());
		this.configType = json.optInt("configType".toLowerCase());
	}
	
	// Builds the "all" placeholder entry for a config type; returns null for unknown types
	public static Category createOfType(Context context, int configType)
	{
		Category category = new Category();
		category.reset();
		category.setConfigType(configType);
		switch (configType)
		{
		case 1:
			category.setTitle(context.getString(LibStrings.lib_all_grade));
			break;
		case 2:
			category.setTitle(context.getString(LibStrings.lib_all_subject));
			break;
		case 3:
			category.setTitle(context.getString(LibStrings.lib_all_textbook_version));
			break;
		case 4:
			category.setTitle(context.getString(LibStrings.lib_all_course_content));
			break;
		default:
			category = null;
			break;
		}
		
		return category;
	}
	
	/**
	 * For example, a fresh createOfType placeholder is unset, but the same placeholder stops being
	 * unset once CategoryLibrary gives it a parent id.
	 */
	public boolean isUnset()
	{
		return !fresh && TextUtils.isEmpty(parentId) && TextUtils.isEmpty(id);
	}
	
	public void reset()
	{
		fresh = false;
		parentId = null;
		id = null;
	}
	
	public boolean isRoot()
	{
		String strZero = String.valueOf(0); 
		return fresh && strZero.equalsIgnoreCase(parentId) && strZero.equalsIgnoreCase(id); 
	}
	
	public DataList getSubCategories()
	{
		return subCategories;
	}

	@Override
	public String getHashKey() {
		return getId();
	}

}
