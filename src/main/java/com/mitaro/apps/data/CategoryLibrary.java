package com.mitaro.apps.data;

import android.content.Context;

import com.mitaro.apps.data.base.MappedDataList;
import com.mitaro.apps.data.base.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds categories grouped by config type. Type 2 entries have no list of their own; they hang
 * under their type 1 parent.
 */
public class CategoryLibrary extends Result
{
	Context context;
	Map categoriesByType;
	
	public CategoryLibrary(Context context)
	{
		this.context = context;
		
		// Only types 1, 3 and 4 get a list, so getListByType returns null for 2 or any other type.
		categoriesByType = new HashMap();
		categoriesByType.put(1, new MappedDataList(Category.class));
		categoriesByType.put(3, new MappedDataList(Category.class));
		categoriesByType.put(4, new MappedDataList(Category.class));
	}
	
	public MappedDataList getGradeList()
	{
		return getListByType(1);
	}
	
	public MappedDataList getListByType(int configType)
	{
		return (MappedDataList)categoriesByType.get(configType);
	}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONObject data = json.optJSONObject("data");
		if (null != data) {
			json = data;
		}
		
		MappedDataList categoryList = new MappedDataList(Category.class);
		categoryList.parseJson(json);
		
		// Each list starts with an "all" placeholder before its first real entry. Every type 1, 3
		// or 4 entry also gets a type 2 "all" child.
		for (int index = 0; index < categoryList.getItems().size(); ++index)
		{
			Category category = (Category)categoryList.getItems().get(index);
			switch(category.getConfigType())
			{
			case 1:
			case 3:
			case 4://章节课程
				MappedDataList list1 = (MappedDataList)categoriesByType.get(category.getConfigType());
				list1.getItemsByKey().put(category.getHashKey(), category);
				List rootList = list1.getItems();
				if (0 == rootList.size())
				{
					rootList.add(Category.createOfType(context, category.getConfigType()));
				}
				rootList.add(category);
				
				if (null != category)
				{
					List sub42 = category.getSubCategories().getItems();
					if (0 == sub42.size())
					{
						Category category42 = Category.createOfType(context, 2);
						category42.setParentId(category.getId());
						sub42.add(category42);
					}
				}
				break;
			case 2:
				// Type 2 entries are indexed in the type 1 map. The parent lookup succeeds only if
				// that parent appeared earlier in the response.
				MappedDataList list2 = (MappedDataList)categoriesByType.get(1);
				Map map2 = list2.getItemsByKey();
				map2.put(category.getHashKey(), category);
				Category category2 = (Category) map2.get(category.getParentId());
				// A type 2 entry whose parent was not found stays in the map but is left out of
				// every item list.
				if (null != category2)
				{
					List sub = category2.getSubCategories().getItems();
					// A parent's first child is preceded by an "all" placeholder that carries the
					// same parent id.
					if (0 == sub.size())
					{
						Category category0 = Category.createOfType(context, category.getConfigType());
						category0.setParentId(category.getParentId());
						sub.add(category0);
					}
					
					sub.add(category);
				}
				break;
			}
		}
	}
	
}
