/*
 * Turns a flat list of group and member rows into a list of groups only, each holding its members.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.DataList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupList extends DataList
{
	public GroupList()
	{
		super(Group.class);
	}
	@Override
	public void parseJson(JSONObject json) {
		// The parent class parses the rows first; they are then rebuilt below.
		super.parseJson(json);
		
		List nodeItems = new ArrayList();
		Map nodesMap = new HashMap();
		
		for (int index = 0; index < getItems().size(); ++index)
		{
			GroupItem item = (GroupItem)getItems().get(index);
			if (item.isGroup())
			{
				Group group = new Group().copyFrom(item);
				nodeItems.add(group);
				nodesMap.put(group.getId(), group);
			}
			else
			{
				// A member is attached only if its group came earlier in the list. Members whose
				// group is absent or comes later are dropped.
				Group group = (Group)nodesMap.get(item.getGroupId());
				if (null != group)
				{
					group.getMembers().getItems().add(new GroupMember().copyFrom(item));
				}
			}
		}
		
		// Replaces the parsed rows with the group nodes alone.
		setItems(nodeItems);
	}
	
}
