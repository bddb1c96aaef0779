/*
 * Holds the app's layout IDs as public static non-final ints, read at run time and reassignable by
 * any code. The 29 values share a numeric range with LibLayouts without overlap: they skip
 * 2130903097 to 2130903103 and 2130903118 to 2130903120, which LibLayouts uses.
 */
package com.calnolix.apps.res;

/**
 * Layout resource IDs (R.layout).
 * 
 */
public final class Layouts {
	public static int activity_playback = 2130903052;
	public static int activity_slide = 2130903053;
	public static int audiopicker = 2130903054;
	public static int bookmark_picker_list_item = 2130903056;
	public static int capture = 2130903059;
	public static int course = 2130903064;
	public static int course_start_view = 2130903070;
	public static int dialog_view = 2130903072;
	public static int download_dialog_view = 2130903073;
	public static int download_notification = 2130903074;
	public static int enter_key_view = 2130903075;
	public static int folder_view_body2 = 2130903086;
	public static int icon_view_body = 2130903091;
	public static int image_picker = 2130903095;
	public static int list_dialog = 2130903104;
	public static int media_controller = 2130903106;
	public static int message_view = 2130903113;
	public static int pen_clear_setting = 2130903116;
	public static int pen_setting = 2130903117;
	public static int search_book_contents = 2130903122;
	public static int search_book_contents_header = 2130903123;
	public static int search_book_contents_list_item = 2130903124;
	public static int share = 2130903131;
	/**
	 * single_choice_item (2130903132) and singlechoice_view (2130903133) are separate IDs despite
	 * their similar names.
	 */
	public static int single_choice_item =  2130903132;
	public static int singlechoice_view = 2130903133;
	public static int text_item = 2130903134;
	public static int upload_view = 2130903148;
	public static int video_play_view = 2130903150;
	public static int volume_control_panel = 2130903151;
}
