/*
 * Maps each library string name to an int ID in a public static, non-final field, so callers read
 * the current value at run time and any code may change it. The 46 values run from 2131230720 to
 * 2131230765 with no gap or repeat. The fields are listed by name, so only the numbers show the
 * value order.
 */
package com.calnolix.apps.lib.resource;

/**
 * String resource IDs (R.string) of the library.
 * 
 */
public final class LibStrings {
	public static int lib_account_not_login = 2131230732;
	public static int lib_all_course_content = 2131230744;
	/**
	 * Grade, subject, textbook-version and course-content names each take three adjacent values in
	 * the order plain, _category, all_; for grades that is 2131230733, 2131230734 and 2131230735.
	 */
	public static int lib_all_grade = 2131230735;
	public static int lib_all_subject = 2131230738;
	public static int lib_all_textbook_version = 2131230741;
	/**
	 * The apk download strings take 2131230745 to 2131230750 in the order ticker, downloading,
	 * downloaded, cancelled, failed, install prompt.
	 */
	public static int lib_apk_download_ticker_text = 2131230745;
	public static int lib_apk_downloading = 2131230746;
	public static int lib_apk_downloaded = 2131230747;
	public static int lib_apk_download_cancelled = 2131230748;
	public static int lib_apk_download_failed = 2131230749;
	public static int lib_apk_install_prompt = 2131230750;
	public static int lib_cancel = 2131230726;
	public static int lib_click_to_reload = 2131230765;
	public static int lib_confirm = 2131230727;
	public static int lib_course_content = 2131230742;
	public static int lib_course_content_category = 2131230743;
	public static int lib_download_file_ticker_text = 2131230751;
	public static int lib_downloading_file_prompt = 2131230752;
	public static int lib_downloading_file = 2131230753;
	public static int lib_download_file_failed = 2131230756;
	public static int lib_download_file_cancelled = 2131230757;
	public static int lib_download_file_sucess = 2131230755;
	public static int lib_file_not_download = 2131230760;
	public static int lib_grade = 2131230733;
	public static int lib_grade_category = 2131230734;
	public static int lib_loading = 2131230729;
	public static int lib_login = 2131230731;
	public static int lib_network_error = 2131230764;
	public static int lib_network_unavailable = 2131230761;
	public static int lib_no_data = 2131230730;
	public static int lib_no_network = 2131230762;
	public static int lib_setup_network = 2131230763;
	public static int lib_subject = 2131230736;
	public static int lib_subject_category = 2131230737;
	public static int lib_textbook_version = 2131230739;
	public static int lib_textbook_version_category = 2131230740;
	public static int lib_upload_file_failed = 2131230759;
	public static int lib_upload_file_sucess = 2131230758;
	public static int lib_uploading_file = 2131230754;
	public static int lib_wait = 2131230728;
	/**
	 * The six pull_to_refresh labels hold the lowest values, 2131230720 to 2131230725: top pull,
	 * release and refreshing, then the same three from the bottom.
	 */
	public static int pull_to_refresh_from_bottom_pull_label = 2131230723;
	public static int pull_to_refresh_from_bottom_refreshing_label = 2131230725;
	public static int pull_to_refresh_from_bottom_release_label = 2131230724;
	public static int pull_to_refresh_pull_label = 2131230720;
	public static int pull_to_refresh_refreshing_label = 2131230722;
	public static int pull_to_refresh_release_label = 2131230721;
}
