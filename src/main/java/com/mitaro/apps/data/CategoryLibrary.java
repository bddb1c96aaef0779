/*
 * Sorts a flat JSON list of categories into per-type lists for types 1, 3 and 4, keyed by id and
 * in arrival order. Each of these lists starts with an "all" placeholder. Type 2 entries have no
 * list of their own: they go into the type 1 map and under the type 1 entry their parent id names.
 */
package com.mitaro.apps.data;

import android.content.Context;

import com.mitaro.apps.data.base.MappedDataList;
import com.mitaro.apps.data.base.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CategoryLibrary extends Result
{
	Context context;
	Map categoriesByType;
	
	public CategoryLibrary(Context context)
	{
		this.context = context;
		
		// There is no entry for type 2, so getListByType returns null for 2 and for any type other
		// than 1, 3 and 4.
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
		
		// Entries are handled in list order, so a type 2 entry finds its parent only if that
		// parent came earlier in the reply. Lists are never cleared, so a second parse appends to
		// them. Other types fall through the switch and are dropped.
		for (int index = 0; index < categoryList.getItems().size(); ++index)
		{
			Category category = (Category)categoryList.getItems().get(index);
			switch(category.getConfigType())
			{
			case 1:
			case 3:
			case 4://章节课程
				MappedDataList typeList = (MappedDataList)categoriesByType.get(category.getConfigType());
				typeList.getItemsByKey().put(category.getHashKey(), category);
				List rootList = typeList.getItems();
				if (0 == rootList.size())
				{
					rootList.add(Category.createOfType(context, category.getConfigType()));
				}
				rootList.add(category);
				
				if (null != category)
				{
					List subList = category.getSubCategories().getItems();
					if (0 == subList.size())
					{
						// The child placeholder always takes type 2's title, whatever the parent's
						// type. It gets the parent's id, so its isUnset is false.
						Category allChild = Category.createOfType(context, 2);
						allChild.setParentId(category.getId());
						subList.add(allChild);
					}
				}
				break;
			case 2:
				MappedDataList typeOneList = (MappedDataList)categoriesByType.get(1);
				Map typeOneMap = typeOneList.getItemsByKey();
				typeOneMap.put(category.getHashKey(), category);
				Category parent = (Category) typeOneMap.get(category.getParentId());
				if (null != parent)
				{
					List sub = parent.getSubCategories().getItems();
					// A type 1 parent already holds its child placeholder from the branch above,
					// so the subject is just appended after it.
					if (0 == sub.size())
					{
						Category allEntry = Category.createOfType(context, category.getConfigType());
						allEntry.setParentId(category.getParentId());
						sub.add(allEntry);
					}
					
					sub.add(category);
				}
				break;
			}
		}
	}
	
}
