/*
 * Holds the library's view IDs as public static non-final ints, read at run time and open to
 * reassignment by any caller. They share one numeric range with Ids in com.calnolix.apps.res
 * without overlap, except that progress_bar holds 2131165347 in both.
 */
package com.calnolix.apps.lib.resource;

/**
 * View resource IDs (R.id) of the library.
 * 
 */
public final class ViewIds {
	
	public static int both = 2131165194;
	public static int browse_container_layout = 2131165389;
	public static int dialog_container_layout = 2131165390;
	public static int disabled = 2131165195;
	public static int error_icon = 2131165395;
	public static int error_message = 2131165396;
	public static int flip = 2131165201;
	public static int fl_inner=2131165463;
	public static int gridview = 2131165184;
	public static int load_error_notify_layout = 2131165394;
	public static int manualOnly = 2131165196;
	public static int notify_ico = 2131165391;
	public static int notify_progress = 2131165393;
	public static int notify_title = 2131165392;
	/**
	 * Ids.progress_bar holds this same 2131165347, so both fields name one ID.
	 */
	public static int progress_bar = 2131165347;
	public static int pull_to_refresh_image = 2131165459;
	public static int pull_to_refresh_progress = 2131165460;
	public static int pull_to_refresh_sub_text = 2131165462;
	public static int pull_to_refresh_text = 2131165461;
	/**
	 * The four pull directions take 2131165197 to 2131165200, between manualOnly and flip.
	 */
	public static int pullDownFromTop = 2131165197;
	public static int pullFromEnd = 2131165198;
	public static int pullFromStart = 2131165199;
	public static int pullUpFromBottom = 2131165200;
	public static int rotate = 2131165202;
	public static int scrollview = 2131165186;
	public static int webview = 2131165185;
	public static int toolbar_container_layout = 2131165397;
	
}
