/*
 * Orders items either by time, newest first, or by name using Chinese collation, depending on the
 * global sort type in BaseUtils.
 */
package com.calnolix.apps.iemaker.base;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class SortableItem implements Comparable {
	public String name = "";
	public long time = 0;
	public SortableItem(){
	}
	
	public int compareItem(SortableItem item) {
		
		int flag = 0;
		
        if(BaseUtils.sortType.equals(BaseUtils.SORT_TYPE.DATE)){
        	
        	// Negative times count as zero, and the operands are swapped so that larger times sort
        	// first; for example, times 5 and 9 compare as 9 against 5, which gives a positive
        	// result.
        	long p1 = time > 0 ? time : 0;
			long p2 = item.time > 0 ? item.time : 0;
        	
			Long v1 = new Long(p2);
			Long v2 = new Long(p1);
			flag = v1.compareTo(v2);
			
        }else{
        	
        	// If either name is null, the two items compare as equal.
        	if(this.name != null && item.name != null){
    			Collator collator = Collator.getInstance(Locale.CHINESE);
    			CollationKey v1 = collator.getCollationKey(this.name);
    			CollationKey v2 = collator.getCollationKey(item.name);
    			flag = v1.compareTo(v2);
        	}
        }
        
        return flag;
	}

	@Override
	public int compareTo(Object another) {
		return compareItem((SortableItem) another);
	}
}
