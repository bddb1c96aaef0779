/*
 * A member copied field by field from a flat GroupItem row, keeping its group id.
 */
package com.mitaro.apps.data;

public class GroupMember extends GroupItem
{
	public GroupMember copyFrom(GroupItem item)
	{
		this.id = item.getId();
		this.title = item.getTitle();
		this.groupId = item.getGroupId();
		this.isGroup = item.isGroup();
		this.checked = item.isChecked();
		
		return this;
	}
	
}
