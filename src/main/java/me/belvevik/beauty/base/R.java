package me.belvevik.beauty.base;

public final class R {

  public static final class string {

    public static final int app_name = 2131099710;
    public static final int error_input_empty = 2131099785;
    public static final int error_phone_number_invalid = 2131099788;
    public static final int error_phone_number_empty = 2131099787;
    public static final int hint_please_input_mobile = 2131099817;
    public static final int sms_error_limit = 2131099920;
    public static final int sms_expired = 2131099921;
    public static final int sms_req_limit = 2131099923;
    public static final int sms_code_error = 2131099918;
    public static final int sms_code_invalid = 2131099919;
    public static final int sms_is_used = 2131099922;
    public static final int mobile_number_exist = 2131099842;
    public static final int mobile_number_noexist = 2131099844;
    public static final int mobile_number_invalid = 2131099843;
    public static final int unknown_error = 2131100025;

    public static final int load_error = 2131099833;
    public static final int no_network = 2131099852;
    public static final int other_error = 2131099857;

    public static final int remove_image = 2131099894;
    public static final int edit = 2131099778;
    public static final int save = 2131099901;
    public static final int crash_msg = 2131099772;

    public static final int time_format_today = 2131099942;
    public static final int time_format_just = 2131099939;
    public static final int time_format_minutes_before = 2131099940;
    public static final int time_format_this_year = 2131099941;
    public static final int time_format_years_before = 2131099943;


    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_up_description = 2131099649;
    public static final int abc_action_menu_overflow_description = 2131099650;
    public static final int abc_action_mode_done = 2131099651;
    public static final int abc_activity_chooser_view_see_all = 2131099652;
    public static final int abc_activitychooserview_choose_application = 2131099653;
    public static final int abc_searchview_description_clear = 2131099654;
    public static final int abc_searchview_description_query = 2131099655;
    public static final int abc_searchview_description_search = 2131099656;
    public static final int abc_searchview_description_submit = 2131099657;
    public static final int abc_searchview_description_voice = 2131099658;
    public static final int abc_shareactionprovider_share_with = 2131099659;
    public static final int abc_shareactionprovider_share_with_application = 2131099660;

    public static final int umeng_common_action_cancel = 2131099683;
    public static final int umeng_common_action_continue = 2131099684;
    public static final int umeng_common_action_info_exist = 2131099685;
    public static final int umeng_common_action_pause = 2131099686;
    public static final int umeng_common_download_failed = 2131099687;
    public static final int umeng_common_download_finish = 2131099688;
    public static final int umeng_common_download_notification_prefix = 2131099689;
    public static final int umeng_common_icon = 2131099964;
    public static final int umeng_common_info_interrupt = 2131099690;
    public static final int umeng_common_network_break_alert = 2131099691;
    public static final int umeng_common_patch_finish = 2131099692;
    public static final int umeng_common_pause_notification_prefix = 2131099693;
    public static final int umeng_common_silent_download_finish = 2131099694;
    public static final int umeng_common_start_download_notification = 2131099695;
    public static final int umeng_common_start_patch_notification = 2131099696;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099699;
    public static final int abc_search_hint = 2131099700;
    public static final int abc_toolbar_collapse_description = 2131099701;
    public static final int running = 2131099900;

    public static final int UMAppUpdate = 2131099666;
    public static final int UMBreak_Network = 2131099667;
    public static final int UMDialog_InstallAPK = 2131099668;
    public static final int UMGprsCondition = 2131099669;
    public static final int UMIgnore = 2131099670;
    public static final int UMNewVersion = 2131099671;
    public static final int UMNotNow = 2131099672;
    public static final int UMTargetSize = 2131099673;
    public static final int UMToast_IsUpdating = 2131099674;
    public static final int UMUpdateCheck = 2131099697;
    public static final int UMUpdateContent = 2131099675;
    public static final int UMUpdateNow = 2131099676;
    public static final int UMUpdateSize = 2131099677;
    public static final int UMUpdateTitle = 2131099678;
    public static final int abc_action_bar_home_description_format = 2131099698;
    public static final int status_bar_notification_info_overflow = 2131099924;
  }

  public static final class layout {

    public static final int activity_tabs = 2130903086;
    public static final int item_menu = 2130903104;
    public static final int activity_title_tabs = 2130903088;
    public static final int fragment_title_tabs = 2130903100;
    public static final int fragment_list = 2130903096;
    public static final int view_tab = 2130903171;
    public static final int activity_image_viewer = 2130903073;
    public static final int activity_input = 2130903074;
    public static final int item_pager_image = 2130903105;
    public static final int fragment_web = 2130903101;

    public static final int notification_template_big_media = 2130903121;
    public static final int notification_template_big_media_narrow = 2130903122;
    public static final int notification_template_lines = 2130903123;
    public static final int notification_template_media = 2130903124;
    public static final int notification_template_part_chronometer = 2130903125;
    public static final int notification_template_part_time = 2130903126;
    public static final int abc_simple_dropdown_hint = 2130903064;
    public static final int abc_search_view = 2130903062;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int select_dialog_item_material = 2130903128;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int select_dialog_multichoice_material = 2130903129;
    public static final int select_dialog_singlechoice_material = 2130903130;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int support_simple_spinner_dropdown_item = 2130903133;
    public static final int abc_action_mode_bar = 2130903045;

    public static final int edit_text = 2130903094;
    public static final int layout_title_bar = 2130903112;
    public static final int menu = 2130903117;
    public static final int notification_media_action = 2130903119;
    public static final int notification_media_cancel_action = 2130903120;
    public static final int rich_h5_webview = 2130903127;
    public static final int umeng_common_download_notification = 2130903138;
    public static final int umeng_update_dialog = 2130903169;
    public static final int video_loading_progress = 2130903170;
    public static final int view_title_tab = 2130903172;

  }

  public static final class id {
    public static final int tv_menu = 2131558587;

    public static final int rv = 2131558531;
    public static final int tabs = 2131558555;
    public static final int fragment_tabs = 2131558558;
    public static final int view_pager = 2131558533;

    public static final int iv = 2131558586;
    public static final int tv_name = 2131558504;

    public static final int vp_image = 2131558527;
    public static final int et = 2131558528;
    public static final int edit_text = 2131558569;
    public static final int web_view = 2131558585;

    public static final int progressBar = 2131558637;
    public static final int scrollView = 2131558452;
    public static final int info = 2131558632;
    public static final int line3 = 2131558630;
    public static final int line1 = 2131558626;

    public static final int time = 2131558627;
    public static final int tv_title = 2131558605;
    public static final int text2 = 2131558629;
    public static final int text = 2131558631;

    public static final int umeng_update_wifi_indicator = 2131558792;
    public static final int umeng_common_progress_bar = 2131558673;
    public static final int umeng_common_progress_text = 2131558672;
    public static final int umeng_common_notification_controller = 2131558667;
    public static final int umeng_common_title = 2131558671;
    public static final int umeng_common_icon_view = 2131558666;

    public static final int umeng_common_notification = 2131558670;
    public static final int umeng_common_rich_notification_cancel = 2131558669;
    public static final int umeng_common_rich_notification_continue = 2131558668;

    public static final int title = 2131558446;


    public static final int tvMsg = 2131558635;
    public static final int layoutMsg = 2131558634;
    public static final int tabMode = 2131558412;
    public static final int listMode = 2131558410;
    public static final int normal = 2131558411;
    public static final int split_action_bar = 2131558408;
    public static final int up = 2131558409;
    public static final int item_touch_helper_previous_elevation = 2131558405;
    public static final int multiply = 2131558432;
    public static final int screen = 2131558433;
    public static final int src_in = 2131558435;
    public static final int src_atop = 2131558434;
    public static final int src_over = 2131558436;
    public static final int action_bar = 2131558466;
    public static final int action_bar_title = 2131558437;
    public static final int action_bar_subtitle = 2131558438;
    public static final int action_mode_close_button = 2131558439;
    public static final int activity_chooser_view_content = 2131558440;
    public static final int custom = 2131558455;
    public static final int expand_activities_button = 2131558441;
    public static final int image = 2131558442;
    public static final int default_activity_button = 2131558443;
    public static final int list_item = 2131558444;
    public static final int progress_circular = 2131558406;
    public static final int progress_horizontal = 2131558407;
    public static final int beginning = 2131558423;
    public static final int disableHome = 2131558413;
    public static final int end = 2131558424;
    public static final int middle = 2131558425;
    public static final int homeAsUp = 2131558414;
    public static final int dropdown = 2131558430;
    public static final int none = 2131558415;
    public static final int action_bar_root = 2131558461;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int home = 2131558404;
    public static final int always = 2131558420;
    public static final int dialog = 2131558429;
    public static final int ifRoom = 2131558427;
    public static final int never = 2131558422;
    public static final int withText = 2131558428;
    public static final int useLogo = 2131558419;
    public static final int showHome = 2131558417;
    public static final int showTitle = 2131558418;
    public static final int showCustom = 2131558416;
    public static final int collapseActionView = 2131558426;
    public static final int submit_area = 2131558477;
    public static final int edit_query = 2131558468;
    public static final int chronometer = 2131558628;
    public static final int end_padder = 2131558633;
    public static final int action_mode_bar = 2131558463;
    public static final int action_context_bar = 2131558467;
    public static final int action_mode_bar_stub = 2131558462;
    public static final int action_bar_container = 2131558465;
    public static final int decor_content_parent = 2131558464;
    public static final int search_bar = 2131558469;
    public static final int search_badge = 2131558470;
    public static final int search_button = 2131558471;
    public static final int search_edit_frame = 2131558472;
    public static final int search_mag_icon = 2131558473;
    public static final int search_plate = 2131558474;
    public static final int search_src_text = 2131558475;
    public static final int search_close_btn = 2131558476;
    public static final int search_go_btn = 2131558478;
    public static final int search_voice_btn = 2131558479;
    public static final int select_dialog_listview = 2131558480;
    public static final int textSpacerNoButtons = 2131558453;
    public static final int title_template = 2131558449;
    public static final int alertTitle = 2131558450;
    public static final int buttonPanel = 2131558456;
    public static final int topPanel = 2131558448;
    public static final int contentPanel = 2131558451;
    public static final int customPanel = 2131558454;
    public static final int parentPanel = 2131558447;
    public static final int icon = 2131558445;

    public static final int action0 = 2131558621;
    public static final int action_divider = 2131558625;
    public static final int cancel_action = 2131558622;
    public static final int checkbox = 2131558458;
    public static final int container = 2131558574;
    public static final int content = 2131558554;
    public static final int expanded_menu = 2131558457;
    public static final int layout_center = 2131558604;
    public static final int layout_left = 2131558602;
    public static final int layout_right = 2131558607;
    public static final int layout_right_sub = 2131558606;
    public static final int line = 2131558801;
    public static final int media_actions = 2131558624;
    public static final int progress_indicator = 2131558799;
    public static final int radio = 2131558460;
    public static final int rv_menu = 2131558618;
    public static final int shortcut = 2131558459;
    public static final int status_bar_latest_event_content = 2131558623;
    public static final int title_bar = 2131558481;
    public static final int tv_left = 2131558603;
    public static final int tv_right = 2131558609;
    public static final int tv_right_count = 2131558610;
    public static final int tv_right_sub = 2131558608;
    public static final int tv_tab = 2131558800;
    public static final int tv_tip = 2131558547;
    public static final int umeng_update_content = 2131558794;
    public static final int umeng_update_frame = 2131558791;
    public static final int umeng_update_id_cancel = 2131558797;
    public static final int umeng_update_id_check = 2131558795;
    public static final int umeng_update_id_close = 2131558793;
    public static final int umeng_update_id_ignore = 2131558798;
    public static final int umeng_update_id_ok = 2131558796;
    public static final int webView = 2131558636;
    public static final int wrap_content = 2131558431;

  }
}
