/*
 * Orders PDF page file names by the numbers in their names, so lists of page paths can be sorted.
 * parsePageName reduces a path to the part of its base name after "pdf_page_". parseIdList turns
 * that part into a list of numbers with parseLeadingNumber. comparePageNames then compares the two
 * lists element by element, and compare exposes this through the raw Comparator interface.
 */
package com.calnolix.apps.iemaker.base;

import java.util.ArrayList;
import java.util.Comparator;

final class PdfPageComparator implements Comparator{

	/**
	 * 获取PDF文件页的顺序名字
	 */
	private String parsePageName(String name){
	
		String ret = null;
	
		// The base name runs from after the last '/' to the last '.'; when there is no dot, or the
		// dot comes before the slash, it runs to the end, so "/a/pdf_page_3_12.png" and
		// "/a.b/pdf_page_3_12" both give "pdf_page_3_12".
		int pos1 = name.lastIndexOf('/');
		int pos2 = name.lastIndexOf('.');
		if(pos2 <= pos1)
			pos2 = name.length();
		
		try{
			CharSequence cs = name.subSequence(pos1 + 1, pos2);
			ret = cs.toString();
			
			if(ret != null){
				String page = "pdf_page_";
				
				// When the marker is found, only the text after it is kept, so "pdf_page_3_12"
				// becomes "3_12".
				int n = ret.indexOf(page);
				n += page.length();
				if(n < ret.length())
					ret = ret.substring(n); 
			}
		}
		catch(Exception e){
			ret = null;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * 获取PDF文件页名字中以'_'分隔的嵌套顺序
	 */
	private ArrayList parseIdList(String str){
		ArrayList ret = new ArrayList();
		
		// Collection stops at the first part that is not a number of zero or more. The list is
		// empty if the very first part fails.
		for(long value;;){
			value = parseLeadingNumber(str);
			if(value >= 0){
				if(ret == null)
					ret = new ArrayList();
				ret.add(Long.valueOf(value));
			}
			else{
				break;
			}
			
			int n = str.indexOf("_");
			if(n > 0){
				str = str.substring(n);
			}
			else{
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 解析开头的数字，失败返回-1
	 */
	private long parseLeadingNumber(String str){
		// Example: "__12_5" loses its leading underscores to become "12_5", is cut at the next '_'
		// to "12", and returns 12; "ab" throws NumberFormatException and gives -1. A parsed
		// negative such as "-3" is also below zero, which parseIdList treats as failure.
		long ret = -1;
		
		while(str.startsWith("_")){
			str = str.substring(1);
		}
		
		int n = str.indexOf('_');
		if(n > 0)
			str = str.substring(0, n);
		
		try{
			if(str != null)
				ret = Long.valueOf(str);
		}
		catch(NumberFormatException e){
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * 返回两个PDF文件页名字的顺序的比较结果
	 */
	public int comparePageNames(String name1, String name2){
		ArrayList ids1 = parseIdList(parsePageName(name1));
		ArrayList ids2 = parseIdList(parsePageName(name2));
		// Missing entries count as 0, so [3] equals [3, 0] and sorts before [3, 1]; the first
		// entry that differs decides, so [2, 9] sorts before [3, 0].
		int n = Math.max(ids1.size(), ids2.size());
		
		for(int i = 0; i < n; ++i){
			long result1 = 0, result2 = 0;
			if(i < ids1.size())
				result1 = (Long)ids1.get(i);
			if(i < ids2.size())
				result2 = (Long)ids2.get(i);
			if(result1 < result2)
				return -1;
			if(result1 > result2)
				return 1;
		}
		
		return 0;
	}

	/**
	 * Both arguments are cast to String, so an element of any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compare(Object a, Object b) {
		return comparePageNames((String)a, (String)b);
	}
}
