package com.calnolix.apps.lib.resource;

/**
 * Style resource IDs (R.style) of the library.
 * 
 */
public final class LibStyles {
	/**
	 * Style type 0x7F0B: LibTheme is 0x7F0B0000, entry 0. Values must match R.style.
	 */
	public static int LibTheme = 2131427328;
	public static int LibTheme_CategoryDialog = 2131427330;
	public static int LibTheme_Dialog = 2131427329;
}
