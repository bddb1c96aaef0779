/*
 * Holds integer IDs in one public static non-final field per name, the same form as the documented
 * Colors and Layouts, so callers read each value at run time and any code may overwrite it. The
 * fields follow no order by name or value. No two share a value, and all lie from 2130837509
 * (add_icon) to 2130837707 (merge_dialog_bg).
 */
package com.calnolix.apps.res;

public final class Drawables {
	public static int add_icon = 2130837509;
	public static int bg_top_hl = 2130837706;
	public static int slide_button = 2130837640;
	public static int course_bg = 2130837549;
	/**
	 * choice_btn, choice_off and choice_on take the adjacent values 2130837544, 2130837545 and
	 * 2130837546.
	 */
	public static int choice_btn = 2130837544;
	public static int choice_off = 2130837545;
	public static int choice_on = 2130837546;
	public static int button_bg_hl = 2130837705;
	public static int icn_page_photo_disable = 2130837589;
	/**
	 * Ids also has a field named delete, with a different value, 2131165311.
	 */
	public static int delete = 2130837558;
	public static int toolbar_bg = 2130837648;
	public static int handle = 2130837581;
	public static int dialog_bg = 2130837559;
	public static int seekbar_progress = 2130837634;
	public static int base_forward = 2130837516;
	public static int brand_big = 2130837523;
	public static int transparent_background = 2130837694;
	public static int paint_middle = 2130837621;
	public static int trash_hl = 2130837688;
	public static int share_via_barcode = 2130837636;
	public static int stop_button = 2130837642;
	public static int file_bg = 2130837573;
	public static int base_rewind = 2130837519;
	public static int back_arrow = 2130837514;
	public static int shape_no_circle_normal = 2130837635;
	public static int btn_bg_light = 2130837529;
	/**
	 * The thirteen btn_ fields run in name order from btn_bg at 2130837528 to btn_whiteboard at
	 * 2130837540; btn_bg_light is 2130837529 and btn_clear is 2130837530.
	 */
	public static int btn_bg = 2130837528;
	public static int sharebox = 2130837637;
	public static int process_bar_green = 2130837626;
	public static int play_icon = 2130837625;
	public static int bt_gallery_ok = 2130837526;
	public static int rec_button_pressed = 2130837630;
	/**
	 * The seven base_ fields likewise follow name order, from base_cancel at 2130837515 up to
	 * base_volume_icon at 2130837521.
	 */
	public static int base_cancel = 2130837515;
	public static int base_pause = 2130837517;
	public static int shopper_icon = 2130837639;
	public static int sharebox_gray = 2130837638;
	public static int btn_confirm = 2130837531;
	public static int rec_button = 2130837629;
	public static int contextmenu_bg = 2130837548;
	public static int camera = 2130837542;
	public static int paint_small = 2130837622;
	public static int base_play = 2130837518;
	public static int stop_button_pressed = 2130837643;
	public static int process_bar_grey = 2130837627;
	public static int undo = 2130837689;
	public static int audio = 2130837513;
	public static int button_bg = 2130837541;
	public static int pause_button = 2130837623;
	public static int top_btn_bg = 2130837686;
	/**
	 * button_bg_nomal, button_bg_hl, bg_top_hl and merge_dialog_bg take 2130837704 to 2130837707,
	 * right above the pen colors.
	 */
	public static int button_bg_nomal = 2130837704;
	public static int close = 2130837547;
	public static int trash = 2130837687;
	public static int base_volume_icon = 2130837521;
	/**
	 * pen_color_0 to pen_color_8 hold the consecutive values 2130837695 to 2130837703, so
	 * pen_color_N is 2130837695 + N, though they are declared in the order 5, 4, 3, 2, 1, 0, 8, 7,
	 * 6.
	 */
	public static int pen_color_5 = 2130837700;
	public static int pen_color_4 = 2130837699;
	public static int pen_color_3 = 2130837698;
	public static int pen_color_2 = 2130837697;
	public static int pen_color_1 = 2130837696;
	public static int pen_color_0 = 2130837695;
	public static int pen_color_8 = 2130837703;
	public static int pen_color_7 = 2130837702;
	public static int pen_color_6 = 2130837701;
	public static int whiteboard = 2130837693;
	public static int base_volume = 2130837520;
	public static int pause_button_pressed = 2130837624;
	public static int btn_laser = 2130837533;
	public static int merge_addframe = 2130837613;
	public static int paint_big = 2130837620;
	public static int btn_pause = 2130837535;
	public static int bt_gallery_selected = 2130837527;
	public static int btn_right = 2130837537;
	public static int btn_save = 2130837538;
	public static int btn_rec = 2130837536;
	public static int ic_launcher = 2130837582;
	public static int save_button_pressed = 2130837632;
	public static int btn_curve = 2130837532;
	public static int btn_whiteboard = 2130837540;
	public static int btn_stop = 2130837539;
	public static int btn_left = 2130837534;
	public static int merge_dialog_bg = 2130837707;
	public static int btn_clear = 2130837530;
	public static int save_button = 2130837631;
}
