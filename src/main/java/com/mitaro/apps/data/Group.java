/*
 * A group node built from a flat GroupItem. It sets groupId to its own id and holds its members as
 * GroupMember entries.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.DataList;

public class Group extends GroupItem
{
	DataList members = new DataList(GroupMember.class);
	
	public Group copyFrom(GroupItem item)
	{
		this.id = item.getId();
		this.title = item.getTitle();
		this.groupId = this.id;
		this.isGroup = item.isGroup();
		this.checked = item.isChecked();
		
		return this;
	}
	
	public DataList getMembers()
	{
		return members;
	}
}
