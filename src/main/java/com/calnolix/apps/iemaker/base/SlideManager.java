/*
 * Holds a shared page comparator and the enum of page kinds.
 */
package com.calnolix.apps.iemaker.base;

import java.util.Comparator;

public class SlideManager {
	
	private static Comparator pageComparator = new PdfPageComparator(); 

	public enum PAGE_TYPE {
		PDF_IMAGE, IMAGE, WHITEBOARD, VIDEO,
	};

}
