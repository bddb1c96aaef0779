/*
 * Holds the library's layout IDs as public static ints that are not final, so any code may
 * reassign them, callers read them at run time, and they cannot serve as switch case labels.
 */
package com.calnolix.apps.lib.resource;

/**
 * Layout resource IDs (R.layout) of the library.
 * 
 */
public final class LibLayouts {
	public static int lib_browse_container = 2130903097;
	public static int lib_dialog_container = 2130903098;
	public static int lib_notification_message = 2130903099;
	public static int lib_notification_progress = 2130903100;
	
	public static int lib_progress_bar = 2130903102;
	public static int lib_notify_load_error = 2130903101;
	public static int lib_toolbar_container = 2130903103;
	public static int pull_to_refresh_header = 2130903118;
	public static int pull_to_refresh_header_horizontal = 2130903119;
	public static int pull_to_refresh_header_vertical = 2130903120;
}
