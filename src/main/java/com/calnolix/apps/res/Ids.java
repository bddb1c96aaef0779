/*
 * Holds the app's view IDs as public static non-final ints: callers read them at run time, any
 * code may reassign them, and they cannot be switch case labels. No two fields here share a value.
 * The values interleave with those of ViewIds in the library package and meet only at
 * progress_bar, 2131165347.
 */
package com.calnolix.apps.res;

/**
 * View resource IDs (R.id).
 * 
 */
public final class Ids {
	/**
	 * IconViewBody, FolderView_icon, FolderView_name and Pic_num take 2131165369 to 2131165372;
	 * IconView_icon is 2131165377.
	 */
	public static int FolderView_icon = 2131165370;
	public static int FolderView_name = 2131165371;
	public static int IconViewBody = 2131165369;
	public static int IconView_icon = 2131165377;

	public static int Pic_num = 2131165372;
	public static int action_settings = 2131165559;
	public static int add_btn = 2131165264;
	public static int audio_list = 2131165279;
	/**
	 * back (2131165383) and back_btn (2131165262) are distinct IDs, as are pauseBtn and pause_btn,
	 * totalTime and total_time, and title and title_txt.
	 */
	public static int back = 2131165383;

	public static int back_btn = 2131165262;
	public static int barcode_image_view = 2131165290;
	public static int base_layout =  2131165273;
	public static int board_btn = 2131165265;
	public static int bookmark_title = 2131165282;
	public static int bookmark_url = 2131165283;
	public static int btn_pick_camera = 2131165385;
	public static int cancel_btn = 2131165243;
	public static int clear = 2131165446;
	public static int clear_btn = 2131165268;
	public static int close_btn = 2131165250;
	/**
	 * color0 to color8 hold the consecutive values 2131165450 to 2131165458, so colorN is
	 * 2131165450 + N; pen_width0 to pen_width2 start at 2131165447 and eraser_width0 to
	 * eraser_width2 at 2131165443 in the same way.
	 */
	public static int color0 = 2131165450;
	public static int color1 = 2131165451;
	public static int color2 = 2131165452;
	public static int color3 = 2131165453;
	public static int color4 = 2131165454;
	public static int color5 = 2131165455;
	public static int color6 = 2131165456;
	public static int color7 = 2131165457;
	public static int color8 = 2131165458;
	public static int confirm_btn = 2131165376;
	public static int container = 2131165342;
	public static int contents_supplement_text_view = 2131165297;
	public static int contents_text_view = 2131165296;
	/**
	 * continer (2131165307) and container (2131165342) are distinct IDs.
	 */
	public static int continer = 2131165307;
	public static int control_bar = 2131165251;
	public static int currentTime = 2131165403;
	public static int curve_btn = 2131165266;
	/**
	 * decode, decode_failed, decode_succeeded, launch_product_query, quit, restart_preview and
	 * return_scan_result take 2131165187 to 2131165193, between scrollview and both in ViewIds.
	 */
	public static int decode = 2131165187;
	public static int decode_failed = 2131165188;
	public static int decode_succeeded = 2131165189;
	public static int delete = 2131165311;
	public static int dest_grp = 2131165549;
	public static int dest_spinner = 2131165550;
	public static int dialog_list = 2131165398;
	/**
	 * dialog_title, name_txt, title_edit, dest_grp, dest_spinner, dscp_head, dscp_edit and
	 * discard_btn take 2131165546 to 2131165553 in that order.
	 */
	public static int dialog_title = 2131165546;
	public static int discard_btn = 2131165553;
	public static int dscp_edit = 2131165552;
	public static int dscp_head = 2131165551;
	public static int duration = 2131165310;
	public static int duration_txt = 2131165270;
	public static int edit = 2131165351;
	public static int eraser_width0 = 2131165443;
	public static int eraser_width1 = 2131165444;
	public static int eraser_width2 = 2131165445;
	public static int folder_list = 2131165387;
	public static int foldername = 2131165384;
	public static int format_text_view = 2131165291;
	public static int forward_btn = 2131165254;
	public static int icon = 2131165349;
	public static int image = 2131165441;
	public static int laser_btn = 2131165267;
	public static int last_view = 2131165309;
	public static int launch_product_query = 2131165190;
	public static int listview = 2131165494;
	/**
	 * mediaController, volume_bar and action_settings hold the three highest values here,
	 * 2131165557 to 2131165559.
	 */
	public static int mediaController = 2131165557;
	public static int meta_text_view = 2131165295;
	public static int meta_text_view_label = 2131165294;
	public static int msg = 2131165343;
	public static int name_txt = 2131165547;
	public static int negative_btn = 2131165344;
	public static int next_btn = 2131165275;
	public static int page_number_view = 2131165468;
	/**
	 * pauseBtn, currentTime, seekbar and totalTime take 2131165402 to 2131165405. That is apart
	 * from the 2131165248 to 2131165279 block holding pause_btn, total_time and seekbar_view.
	 */
	public static int pauseBtn = 2131165402;
	public static int pause_btn = 2131165272;
	public static int pdf_btn = 2131165338;
	public static int pen_width0 = 2131165447;
	public static int pen_width1 = 2131165448;
	public static int pen_width2 = 2131165449;
	public static int pgr = 2131165260;
	public static int photolist = 2131165388;
	public static int play_btn = 2131165252;
	public static int positive_btn = 2131165345;
	public static int prev_btn = 2131165274;
	public static int preview_view = 2131165287;
	/**
	 * Equal to ViewIds.progress_bar, with progress_percent (2131165346) and progress_detail_text
	 * (2131165348) on either side.
	 */
	public static int progress_bar = 2131165347;
	public static int progress_detail_text = 2131165348;
	public static int progress_percent = 2131165346;
	public static int progress_text = 2131165350;
	/**
	 * query_text_view, query_button, result_list_view, page_number_view and snippet_view run from
	 * 2131165465 to 2131165469.
	 */
	public static int query_button = 2131165466;
	public static int query_text_view = 2131165465;
	public static int quit = 2131165191;
	public static int record_btn = 2131165271;
	public static int restart_preview = 2131165192;
	public static int result_button_view = 2131165298;
	public static int result_list_view = 2131165467;
	public static int result_view = 2131165289;
	public static int return_scan_result = 2131165193;
	public static int rewind_btn = 2131165253;
	public static int seekbar = 2131165404;
	public static int seekbar_view = 2131165255;
	/**
	 * The share_ buttons take 2131165489 to 2131165492 in the order app, bookmark, contact,
	 * clipboard. share_text_view, listview and text follow, up to 2131165495.
	 */
	public static int share_app_button = 2131165489;
	public static int share_bookmark_button = 2131165490;
	public static int share_clipboard_button = 2131165492;
	public static int share_contact_button = 2131165491;
	public static int share_text_view = 2131165493;
	public static int sharebox_btn = 2131165263;
	public static int shopper_button = 2131165299;
	public static int snippet_view = 2131165469;
	public static int status_view = 2131165300;
	public static int tabname = 2131165278;
	public static int text = 2131165495;
	public static int thumb_img = 2131165308;
	public static int time = 2131165256;
	public static int time_text_view = 2131165293;
	public static int title = 2131165242;
	public static int title_bar = 2131165261;
	public static int title_edit = 2131165548;
	public static int title_txt = 2131165337;
	public static int tool_btn = 2131165277;
	public static int toolbarContainer = 2131165276;
	public static int top_bar = 2131165249;
	public static int totalTime = 2131165405;
	public static int total_time = 2131165257;
	public static int touch_view = 2131165248;
	public static int type_text_view = 2131165292;
	public static int undo_btn = 2131165269;
	public static int view_content = 2131165382;
	public static int viewfinder_view = 2131165288;
	public static int viewswitcher = 2131165386;
	public static int volume_bar = 2131165558;
	public static int volume_btn = 2131165258;
	public static int volume_control = 2131165259;
	public static int whiteboard_btn = 2131165339;


}
