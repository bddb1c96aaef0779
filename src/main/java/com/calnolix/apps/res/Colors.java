/*
 * Holds color IDs as public static non-final ints, read at run time and reassignable by any code.
 * The 21 fields use each value from 2131296257 to 2131296277 exactly once, though they are
 * declared out of numeric order: transparent, the lowest, comes third.
 */
package com.calnolix.apps.res;

/**
 * Color resource IDs (R.color).
 * 
 */
public final class Colors {

	public static int holo_blue = 2131296258;
	public static int translucent_black = 2131296259;
	public static int transparent = 2131296257;
	public static int bg_gray = 2131296261;
	public static int gray = 2131296260;
	public static int line_gray = 2131296262;
	/**
	 * text_normal, text_hl and text_light hold 2131296263, 2131296264 and 2131296265, the reverse
	 * of their declared order.
	 */
	public static int text_light = 2131296265;
	public static int text_hl = 2131296264;
	public static int text_normal = 2131296263;
	public static int merge_item_selected_bg = 2131296266;
	public static int point = 2131296267;
	public static int contents_text = 2131296268;
	public static int encode_view = 2131296269;
	public static int possible_result_points = 2131296270;
	public static int result_minor_text = 2131296271;
	public static int result_points = 2131296272;
	public static int result_text = 2131296273;
	public static int result_view = 2131296274;
	public static int status_text = 2131296275;
	public static int viewfinder_laser = 2131296276;
	public static int viewfinder_mask = 2131296277; 
}
