/*
 * Maps each text entry of the app to a fixed int id, one public static field per entry, so code
 * can name a string by field instead of by a literal number. All fields are static and hold no
 * per-object state, so nothing needs an instance, even though the final class keeps its implicit
 * public constructor. Every value begins with the same high half, 0x7f08, and differs only in the
 * low half. That prefix sets these ids apart from the 0x7f0b values in Styles, so a string id here
 * never equals a style id there. The class declares no methods.
 */
package com.calnolix.apps.res;

/**
 * String resource ids.
 */
public final class Strings {
    /**
     * The fields are static but not final, so they are not constant expressions. Other classes
     * read them at run time instead of having javac inline the number, and they cannot serve as
     * case labels in a switch. Names run in near alphabetical order while values follow their own
     * order, so a field's position says nothing about its number: about holds 0x7f0800aa, while
     * the next field, action_settings, holds the smaller 0x7f08002f.
     */
    public static int about=0x7f0800aa;
    public static int action_settings=0x7f08002f;
    public static int add_folder=0x7f080065;
    public static int add_video=0x7f080058;
    /**
     * app_name holds 0x7f08002e, the lowest value in this class; the highest is section at
     * 0x7f08015e, so the values lie in a range of 305 numbers counted inclusively.
     */
    public static int app_name=0x7f08002e;
    public static int app_picker_name=0x7f0800de;
    public static int audio_lib=0x7f08003d;
    public static int auto_login=0x7f08004d;
    public static int back=0x7f080050;
    /**
     * base_network_error sorts near the top by name, yet its value 0x7f08015d is one of the
     * highest here, just below section at 0x7f08015e.
     */
    public static int base_network_error=0x7f08015d;
    public static int bluetooth_devices=0x7f080093;
    public static int bookmark_picker_name=0x7f0800df;
    public static int btn_merge=0x7f08009a;
    /**
     * From button_add_calendar at 0x7f0800e0 to button_wifi at 0x7f0800f9, the button_ fields take
     * consecutive values in the same order as their names, 26 fields for 26 numbers. The contents_
     * fields carry that run on from 0x7f0800fa to 0x7f0800ff.
     */
    public static int button_add_calendar=0x7f0800e0;
    public static int button_add_contact=0x7f0800e1;
    public static int button_back=0x7f0800e2;
    public static int button_book_search=0x7f0800e3;
    public static int button_cancel=0x7f0800e4;
    public static int button_custom_product_search=0x7f0800e5;
    public static int button_dial=0x7f0800e6;
    public static int button_done=0x7f0800e7;
    public static int button_email=0x7f0800e8;
    public static int button_get_directions=0x7f0800e9;
    public static int button_google_shopper=0x7f0800ea;
    public static int button_mms=0x7f0800eb;
    public static int button_ok=0x7f0800ec;
    public static int button_open_browser=0x7f0800ed;
    public static int button_product_search=0x7f0800ee;
    public static int button_search_book_contents=0x7f0800ef;
    public static int button_share_app=0x7f0800f0;
    public static int button_share_bookmark=0x7f0800f1;
    public static int button_share_by_email=0x7f0800f2;
    public static int button_share_by_sms=0x7f0800f3;
    public static int button_share_clipboard=0x7f0800f4;
    public static int button_share_contact=0x7f0800f5;
    public static int button_show_map=0x7f0800f6;
    public static int button_sms=0x7f0800f7;
    public static int button_web_search=0x7f0800f8;
    public static int button_wifi=0x7f0800f9;
    /**
     * cancel at 0x7f08005b and button_cancel at 0x7f0800e4 are separate fields with separate
     * values, as are confirm and button_ok, so choosing one over the other selects a different id.
     */
    public static int cancel=0x7f08005b;
    public static int certificate_dlg_close=0x7f0800b6;
    public static int certificate_dlg_msg=0x7f0800b4;
    public static int certificate_dlg_submit=0x7f0800b5;
    public static int certificate_dlg_title=0x7f0800b3;
    public static int certificate_error_network=0x7f0800b9;
    public static int certificate_unlock_ok=0x7f0800b8;
    public static int certificate_wrong_key_msg=0x7f0800b7;
    public static int change_password=0x7f0800cb;
    public static int change_password_success=0x7f0800d3;
    public static int change_password_title=0x7f0800ce;
    public static int check_agree_question=0x7f080052;
    public static int check_agree_text=0x7f08004a;
    public static int check_update=0x7f0800b1;
    public static int close=0x7f08005d;
    /**
     * cloud_default_coursefolder and cloud_default_resourcefolder are adjacent at 0x7f08007b and
     * 0x7f08007c, while default_coursefolder further down holds 0x7f080091; fields whose names
     * overlap still carry their own ids.
     */
    public static int cloud_default_coursefolder=0x7f08007b;
    public static int cloud_default_resourcefolder=0x7f08007c;
    public static int confirm=0x7f08005c;
    public static int contact=0x7f0800af;
    public static int contact_us=0x7f0800ae;
    public static int contents_contact=0x7f0800fa;
    public static int contents_email=0x7f0800fb;
    public static int contents_location=0x7f0800fc;
    public static int contents_phone=0x7f0800fd;
    public static int contents_sms=0x7f0800fe;
    public static int contents_text=0x7f0800ff;
    public static int continu=0x7f08005e;
    public static int copy=0x7f08009f;
    public static int copy_msg=0x7f0800a0;
    public static int copy_to=0x7f080092;
    public static int copyright=0x7f0800ac;
    public static int course_is_uploading=0x7f08007f;
    public static int course_name=0x7f08008f;
    public static int course_start=0x7f080089;
    public static int course_url=0x7f0800db;
    public static int courseware=0x7f080039;
    public static int create_new=0x7f08003a;
    public static int cur_version=0x7f0800bc;
    public static int default_coursefolder=0x7f080091;
    public static int default_merge_name=0x7f0800a7;
    /**
     * delete, delete_all and delete_all_msg hold 0x7f08015a, 0x7f080159 and 0x7f08015b, so
     * delete_all is one below delete even though its name sorts after it.
     */
    public static int delete=0x7f08015a;
    public static int delete_all=0x7f080159;
    public static int delete_all_msg=0x7f08015b;
    public static int dest_head=0x7f080075;
    public static int discard=0x7f080079;
    public static int download=0x7f080084;
    public static int download_error=0x7f080088;
    public static int download_error_summary=0x7f0800c4;
    public static int download_error_update=0x7f0800c2;
    public static int download_success=0x7f080086;
    public static int downloading=0x7f080087;
    public static int dscp_head=0x7f080076;
    public static int ecmp_app_upgrade=0x7f0800c1;
    public static int ecmp_forget_password=0x7f08004e;
    public static int ecmp_upgrade_to=0x7f0800c3;
    public static int edit_error=0x7f0800d4;
    public static int editor=0x7f080081;
    public static int email=0x7f0800a2;
    public static int email_about=0x7f0800b0;
    public static int email_edit_hint=0x7f080046;
    public static int error_email=0x7f0800cf;
    public static int error_password=0x7f0800d0;
    public static int error_password_not_empty=0x7f0800d1;
    public static int file_error=0x7f0800dc;
    public static int file_exist=0x7f080085;
    public static int file_exist_copy=0x7f0800d7;
    public static int filename_error=0x7f0800b2;
    public static int find_new_ver=0x7f0800c0;
    public static int folder_exist=0x7f08008e;
    public static int folder_name=0x7f08008d;
    public static int forget_password_hint=0x7f0800c8;
    public static int forget_password_title=0x7f0800c7;
    public static int fromcam=0x7f08003e;
    public static int go_on=0x7f080097;
    public static int grid_tab_cloud=0x7f080062;
    public static int grid_tab_course=0x7f080063;
    public static int grid_tab_download=0x7f080061;
    public static int grid_tab_imported=0x7f08005f;
    public static int grid_tab_local_course=0x7f080060;
    public static int grid_tab_resource=0x7f080064;
    public static int hello_world=0x7f0800dd;
    public static int hi=0x7f0800a8;
    /**
     * history_clear_one_history_text is listed first but holds 0x7f080101, one above
     * history_clear_text at 0x7f080100, so name order and value order differ at this pair. The
     * rest of history_ runs from 0x7f080102 to 0x7f080106 in name order.
     */
    public static int history_clear_one_history_text=0x7f080101;
    public static int history_clear_text=0x7f080100;
    public static int history_email_title=0x7f080102;
    public static int history_empty=0x7f080103;
    public static int history_empty_detail=0x7f080104;
    public static int history_send=0x7f080105;
    public static int history_title=0x7f080106;
    public static int import_dialog_title=0x7f080031;
    public static int import_exist=0x7f080033;
    public static int import_message=0x7f080032;
    public static int import_title=0x7f080030;
    public static int imported_pdf=0x7f08008a;
    public static int importing=0x7f080035;
    public static int install=0x7f0800be;
    /**
     * overwrite sits among the import fields rather than in name order. Its value, 0x7f080034,
     * falls between import_exist at 0x7f080033 and importing at 0x7f080035.
     */
    public static int overwrite=0x7f080034;
    public static int invalid_course=0x7f0800da;
    public static int lack_web_api=0x7f080057;
    public static int load_msg=0x7f080044;
    public static int local_mic=0x7f080094;
    public static int login=0x7f08006d;
    public static int login_empty_alert=0x7f08006f;
    public static int login_forget_password=0x7f08006c;
    public static int login_msg=0x7f08004b;
    public static int login_user_not_exist=0x7f080070;
    public static int login_username_password_wrong=0x7f080071;
    public static int logout=0x7f080043;
    public static int material=0x7f080038;
    /**
     * menu_ runs from 0x7f080107 to 0x7f08010c, and msg_ continues straight on from 0x7f08010d at
     * msg_bulk_mode_scanned to 0x7f080128 at msg_unmount_usb, each step one up in name order.
     */
    public static int menu_encode_mecard=0x7f080107;
    public static int menu_encode_vcard=0x7f080108;
    public static int menu_help=0x7f080109;
    public static int menu_history=0x7f08010a;
    public static int menu_settings=0x7f08010b;
    public static int menu_share=0x7f08010c;
    public static int merge_activity_title=0x7f08009c;
    public static int merge_dialog_title=0x7f08009b;
    public static int message=0x7f0800a1;
    public static int move_to=0x7f080090;
    public static int msg_bulk_mode_scanned=0x7f08010d;
    public static int msg_camera_framework_bug=0x7f08010e;
    public static int msg_default_format=0x7f08010f;
    public static int msg_default_meta=0x7f080110;
    public static int msg_default_mms_subject=0x7f080111;
    public static int msg_default_status=0x7f080112;
    public static int msg_default_time=0x7f080113;
    public static int msg_default_type=0x7f080114;
    public static int msg_encode_contents_failed=0x7f080115;
    public static int msg_google_books=0x7f080116;
    public static int msg_google_product=0x7f080117;
    public static int msg_google_shopper_missing=0x7f080118;
    public static int msg_install_google_shopper=0x7f080119;
    public static int msg_intent_failed=0x7f08011a;
    public static int msg_redirect=0x7f08011b;
    public static int msg_sbc_book_not_searchable=0x7f08011c;
    public static int msg_sbc_failed=0x7f08011d;
    public static int msg_sbc_no_page_returned=0x7f08011e;
    public static int msg_sbc_page=0x7f08011f;
    public static int msg_sbc_results=0x7f080120;
    public static int msg_sbc_searching_book=0x7f080121;
    public static int msg_sbc_snippet_unavailable=0x7f080122;
    public static int msg_sbc_unknown_page=0x7f080123;
    public static int msg_share_explanation=0x7f080124;
    public static int msg_share_subject_line=0x7f080125;
    public static int msg_share_text=0x7f080126;
    public static int msg_sure=0x7f080127;
    public static int msg_unmount_usb=0x7f080128;
    public static int name_edit_hint=0x7f080047;
    public static int name_empty_msg=0x7f08007e;
    public static int net_isonline_tip_msg=0x7f080055;
    public static int new_first_password=0x7f0800cc;
    public static int new_folder=0x7f08008c;
    public static int new_second_password=0x7f0800cd;
    public static int new_slide=0x7f08015c;
    public static int new_version=0x7f0800bd;
    public static int no_new_version=0x7f0800bf;
    public static int not_login=0x7f080045;
    public static int password=0x7f08006b;
    public static int password_changed=0x7f0800d8;
    public static int password_edit_hint=0x7f080048;
    public static int password_repeat_hint=0x7f080049;
    public static int pdf_alert_pass=0x7f080037;
    public static int phone_isonline_tip_msg=0x7f080056;
    public static int photolib=0x7f08003c;
    public static int pic_num=0x7f080059;
    public static int player_pause_alert=0x7f080040;
    /**
     * The preferences_ block covers 0x7f080129 to 0x7f080148, starting here with
     * preferences_actions_title, but it does not follow name order all the way through.
     */
    public static int preferences_actions_title=0x7f080129;
    public static int preferences_auto_focus_title=0x7f08012a;
    public static int preferences_bulk_mode_summary=0x7f08012b;
    public static int preferences_bulk_mode_title=0x7f08012c;
    public static int preferences_copy_to_clipboard_title=0x7f08012d;
    public static int preferences_custom_product_search_summary=0x7f08012e;
    public static int preferences_custom_product_search_title=0x7f08012f;
    public static int preferences_decode_1D_title=0x7f080130;
    public static int preferences_decode_Data_Matrix_title=0x7f080131;
    public static int preferences_decode_QR_title=0x7f080132;
    public static int preferences_device_bug_workarounds_title=0x7f080133;
    public static int preferences_disable_continuous_focus_summary=0x7f080134;
    public static int preferences_disable_continuous_focus_title=0x7f080135;
    public static int preferences_disable_exposure_title=0x7f080136;
    /**
     * The front_light fields break name order: summary at 0x7f080137 and title at 0x7f080138 come
     * before auto, off and on at 0x7f080139 to 0x7f08013b, although they are listed after them.
     */
    public static int preferences_front_light_auto=0x7f080139;
    public static int preferences_front_light_off=0x7f08013a;
    public static int preferences_front_light_on=0x7f08013b;
    public static int preferences_front_light_summary=0x7f080137;
    public static int preferences_front_light_title=0x7f080138;
    public static int preferences_general_title=0x7f08013c;
    public static int preferences_name=0x7f08013d;
    public static int preferences_play_beep_title=0x7f08013e;
    public static int preferences_remember_duplicates_summary=0x7f08013f;
    public static int preferences_remember_duplicates_title=0x7f080140;
    public static int preferences_result_title=0x7f080141;
    public static int preferences_scanning_title=0x7f080142;
    public static int preferences_search_country=0x7f080143;
    /**
     * supplemental summary and title hold 0x7f080146 and 0x7f080147, above try_bsplus and its
     * summary at 0x7f080144 and 0x7f080145, which are listed after them.
     */
    public static int preferences_supplemental_summary=0x7f080146;
    public static int preferences_supplemental_title=0x7f080147;
    public static int preferences_try_bsplus=0x7f080144;
    public static int preferences_try_bsplus_summary=0x7f080145;
    public static int preferences_vibrate_title=0x7f080148;
    public static int public_str=0x7f080077;
    public static int push_msg=0x7f080042;
    public static int record_pause_alert=0x7f08003f;
    public static int record_stop_alert=0x7f080041;
    public static int register=0x7f08006e;
    public static int remember_password=0x7f08004c;
    public static int rename=0x7f080036;
    public static int repeat_password_error=0x7f080054;
    /**
     * result_ takes 0x7f080149 to 0x7f080153 in name order. The next values, 0x7f080154 and
     * 0x7f080155, belong to sbc_name and share_name, which sit elsewhere in this list by name.
     */
    public static int result_address_book=0x7f080149;
    public static int result_calendar=0x7f08014a;
    public static int result_email_address=0x7f08014b;
    public static int result_geo=0x7f08014c;
    public static int result_isbn=0x7f08014d;
    public static int result_product=0x7f08014e;
    public static int result_sms=0x7f08014f;
    public static int result_tel=0x7f080150;
    public static int result_text=0x7f080151;
    public static int result_uri=0x7f080152;
    public static int result_wifi=0x7f080153;
    public static int save=0x7f08007a;
    public static int save_back=0x7f080096;
    public static int save_pages_title=0x7f0800d9;
    public static int save_title=0x7f080072;
    public static int sbc_name=0x7f080154;
    public static int sdcard_full=0x7f0800d5;
    public static int sdcard_mount=0x7f0800d6;
    public static int section=0x7f08015e;
    public static int section_name=0x7f08004f;
    public static int select_email=0x7f0800a3;
    public static int select_file=0x7f08003b;
    public static int send_email_success=0x7f0800d2;
    public static int send_success=0x7f0800c9;
    public static int share_name=0x7f080155;
    public static int share_title=0x7f08009d;
    public static int sharelink=0x7f08009e;
    public static int sharelink_msg=0x7f0800a9;
    public static int smart_hub=0x7f0800c5;
    public static int sort_by_date=0x7f080066;
    public static int sort_by_name=0x7f080067;
    public static int success_text0=0x7f0800ca;
    public static int tip_connecting=0x7f080098;
    public static int tip_copying=0x7f0800a6;
    public static int tip_loading=0x7f0800a4;
    public static int tip_merge=0x7f080099;
    public static int tip_merging=0x7f0800a5;
    public static int tip_msg=0x7f080095;
    public static int tip_overdue=0x7f0800c6;
    public static int title=0x7f080053;
    public static int title_head=0x7f080074;
    public static int total_time=0x7f080083;
    public static int upgarde_size=0x7f0800bb;
    public static int upgrade=0x7f0800ba;
    public static int upload=0x7f080078;
    public static int upload_failed=0x7f08007d;
    public static int upload_failed_summary=0x7f080080;
    public static int upload_time=0x7f080082;
    public static int upload_title=0x7f080073;
    public static int user_name=0x7f08006a;
    public static int version=0x7f0800ab;
    public static int video_file_alert=0x7f08005a;
    public static int view_grid=0x7f080068;
    public static int view_list=0x7f080069;
    public static int visit=0x7f0800ad;
    public static int wait=0x7f080051;
    public static int whiteboard=0x7f08008b;
    /**
     * The wifi_ fields hold 0x7f080156 to 0x7f080158. A new entry needs a value that no other
     * field here uses, since two fields sharing one value could not be told apart by id.
     */
    public static int wifi_changing_network=0x7f080156;
    public static int wifi_ssid_label=0x7f080157;
    public static int wifi_type_label=0x7f080158;
}
