/*
 * Defines string constants that, by their names, serve as preference keys and file names, and
 * gathers them under one class that also inherits the constants of PreferenceConstantsInOpenSdk.
 * Almost every field is a public static final String literal, so Java inlines its value into each
 * caller at compile time. Five fields are not final; they are ordinary static variables read at
 * run time. The nested PreMenuList reuses six of the outer constants, adds four of its own, and
 * packs all ten into a list of debug menu items. That list is filled once, when PreMenuList is
 * first initialized.
 */
package com.calvotix.ting.android.host.constant;

import com.calvotix.ting.android.host.manager.router.main.ITestManager;
import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;

import java.util.ArrayList;

/**
 * Has no instance state or methods; it exists to hold constants. Because it implements
 * PreferenceConstantsInOpenSdk, that interface's constants can also be reached through this class
 * name. A field declared here with the same name as an interface field hides the interface one for
 * code that goes through this class. Callers compiled against a final field keep the inlined
 * literal, so changing a value here only takes effect in classes that are recompiled.
 */
public class PreferenceConstantsInHost implements PreferenceConstantsInOpenSdk{
	/**
	 * A value can be renamed only together with whatever data was saved under the old string. Once
	 * a key's string changes, the code looks under the new string and no longer finds entries
	 * written under the old one.
	 */
	public static final String HAS_REQUESTED_HOME_PAGE_TAB_DATA = "has_requested_home_page_tab_data";
	public static final String HOME_PAGE_TAB_MODIFY_VERSION = "home_page_tab_modify_version";

	/**
	 * The six keys from here to KEY_ADD_MOCK_USER are the first six entries of PreMenuList.list,
	 * in this order. Changing one of these strings also changes the key that the matching debug
	 * menu item carries.
	 */
	public static final String DEBUG_CLEAR = "debug_clear_menus";
	/**
	 * The stored string is used exactly as written, whatever the constant is called. Any code that
	 * looks up this switch must use this constant, not a literal it builds from the constant's
	 * name.
	 */
	public static final String KEY_SUPPORT_WEIXIN_PAY = "support_ali_pay";
	public static final String KEY_ADD_LIVE_HOME_FRAGMENT_DELAY = "add_live_home_delay";
	public static final String KEY_NOT_START_PLAY_FIRST = "start_play_first";
	public static final String KEY_NOT_FORCE_LOGIN = "not_force_log_ing";
	public static final String KEY_ADD_MOCK_USER = "not_add_mock_user";

	public static final String TINGMAIN_FILENAME_HISTORY_LISTENER_DATA = "history_listener_data";
	public static final String TINGMAIN_FILENAME_RECENTLY_DYNAMIC = "recently_dynamic";
	public static final String TINGMAIN_FILENAME_USER_DATA = "user_data";
	public static final String TINGMAIN_FILENAME_XDCS_DATA = "xdcs_data";
	public static final String TINGMAIN_FILENAME_SKININFO = "SkinInfo";
	public static final String TINGMAIN_FILENAME_PLAY_HISTORY_RECORD = "play_history_record";
	public static final String TINGMAIN_FILENAME_OFFLINE_PLAY_STATISTIC = "off_line_play_statistic";
	public static final String TINGMAIN_FILENAME_PLAYER_SHARE_WHICH_SHOW = "player_share_which_show";

	/**
	 * Used under this exact identifier; code that refers to it must spell it the same way.
	 */
	public static final String TIMGMAIN_KEY_SKIN = "skin";
	public static final String TINGHOST_KEY_LAST_TAB_INDEX = "last_tab_index";
	public static final String TINGMAIN_KEYBOARD_HEIGHT = "default_emotion_height";

	/**
	 * Key strings in this block follow no single case style ("nickName", "giuid", "DEVICE_TOKEN").
	 * Each value is matched exactly as written, so none may be normalised to a common style
	 * without moving any data stored under it.
	 */
	public static final String TINGMAIN_KEY_NICKNAME = "nickName";
	public static final String TINGMAIN_KEY_GIUID = "giuid";
	public static final String TINGMAIN_KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
	public static final String TINGMAIN_KEY_AVATAR = "userAvatar";
	public static final String TINGMAIN_KEY_RAISE_DIALOG_COMMENTED = "raise_dialog_encouraged";
	public static final String TINGMAIN_KEY_SHOW_RAISE_DIALOG_TRY = "show_raise_dialog_try";
	public static final String TINGMAIN_KEY_TANK_DEFAULT_CDN_DOMAIN = "TANK_DEFAULT_CDN_DOMAIN";
	public static final String TINGMAIN_KEY_SPAND_ID = "spanId";
	public static final String TINGMAIN_KEY_LAST_PHONE_INPUT = "lastPhoneInput";
	public static final String TINGMAIN_KEY_BINDPHONE_JSON = "TINGMAIN_KEY_BINDPHONE_JSON";
	public static final String TINGMAIN_KEY_BINDPHONE_JSON_NEW = "TINGMAIN_KEY_BINDPHONE_JSON_NEW";
	public static final String TINGMAIN_KEY_LAST_COUNTRY_CODE = "last_country_code";
	public static final String TINGMAIN_KEY_SEARCH_CONFIG = "search_voice_config";
	public static final String TINGMAIN_KEY_REAL_NAME = "realName";
	public static final String TINGMAIN_KEY_IS_FIRST_CLICKED = "is_first_clicked";
	public static final String TINGMAIN_KEY_OFFLINE_PLAY_STATISTIC_UPLOAD = "off_line_play_statistic_upload";
	public static final String TINGMAIN_KEY_OFFLINE_POST_TIME = "off_line_post_time";
	/**
	 * Both privacy keys hold separate entries. Their strings differ, and neither constant refers
	 * to the other.
	 */
	public static final String TINGMAIN_KEY_PRIVACY_POLICY_AGREED_NEW = "key_privacy_policy_agreed_new";
	public static final String KEY_PRIVACY_POLICY_VERSION_LAST_READ = "key_privacy_policy_version_last_read";

	public static final String TINGMAIN_KEY_OPEN_LIVE_CALL = "open_live_call";
	public static final String TINGMAIN_KEY_RECORD_UPLOAD_TCP = "isTcpUpload";
	public static final String TINGMAIN_KEY_ACCOUNT_STATUS = "accountStatus";
	public static final String TINGMAIN_KEY_FIRST_RUN = "first_run";
	/**
	 * TINGMAIN_KEY_CITY_CODE ("city_code") and TINGMAIN_KEY_LOCAL_CITY_CODE ("City_Code") below
	 * differ only in letter case. Java string equality is case-sensitive, so the two name separate
	 * entries.
	 */
	public static final String TINGMAIN_KEY_PROVINCE_CODE = "province_code";
	public static final String TINGMAIN_KEY_CITY_CODE = "city_code";
	public static final String TINGMAIN_KEY_COUNTRY_CODE = "country_code";
	public static final String TINGMAIN_KEY_PROVINCE_NAME = "province_name";
	/**
	 * The value "local_city_name" is distinct from "City_Name" held by
	 * TINGMAIN_KEY_LOCAL_CITY_NAME. Each constant must be used for the entry its string names.
	 */
	public static final String TINGMAIN_KEY_CITY_NAME = "local_city_name";
	public static final String TINGMAIN_KEY_NEED_COMPARE_LOCAL = "needCompareLocal";
	public static final String TINGMAIN_KEY_CITY_LIST_VERSION = "CityListVersion";
	public static final String TINGMAIN_KEY_CITY_LIST = "CityList";
	public static final String TINGMAIN_KEY_LOCAL_CITY_CODE = "City_Code";
	public static final String TINGMAIN_KEY_LOCAL_CITY_NAME = "City_Name";
	public static final String TINGMAIN_KEY_IS_FIRST_LIKE = "isFirstLike";
	public static final String TINGMAIN_KEY_BOTTOM_FIRST = "bottom_first";
	/**
	 * The value is the bare word "first". Two constants with equal strings reach the same entry
	 * wherever both are used against the same storage, so a short generic value like this one must
	 * not be reused for another meaning.
	 */
	public static final String TINGMAIN_KEY_HOMEPAGE_FIRST = "first";
	public static final String TINGMAIN_KEY_WITHOUT_WIFI = "is_download_enabled_in_3g";
	public static final String TINGMAIN_KEY_UPGRADE_IGNORE_VERSION = "upgrade_ignore_version";
	public static final String TINGMAIN_KEY_CHECK_POOL = "check_pool";
	public static final String TINGMAIN_KEY_PLAY_MODE = "play_mode";
	public static final String TINGMAIN_KEY_PLAYINGINFO = "PlayingInfo";
	public static final String TINGMAIN_KEY_HOMEPAGE_RADIO_MODEL = "homePageRadioModel";
	public static final String TINGMAIN_KEY_CATEGORY_CACHE = "live_category";
	public static final String TINGMAIN_KEY_ALBUM_CATEGORY_CACHE = "KEY_CATEGORY_CACHE";
	public static final String TINGMAIN_KEY_HISTORY_LISTENER = "history_listener";
	public static final String TINGMAIN_KEY_GROUP_INFO = "group_info";
	public static final String TINGMAIN_LIVE_CHAT_ROOM_SHOW_GUIDE = "live_room_show_guide";
	public static final String TINGMAIN_KEY_HAS_TRANSLATE = "has_translated";
	public static final String TINGMAIN_KEY_HAS_HIS_TRANSLATE = "has_his_translated";
	public static final String TINGMAIN_KEY_LIVE_HISTORY_LISTENER = "live_history_listener";
	public static final String TINGMAIN_KEY_LIVE_HAS_DOWNLOAD_GIFT_PIC = "live_has_download_gift_pic";
	public static final String TINGMAIN_KEY_LIVE_HAS_SHOW_GUIDE_PAGE = "live_has_show_guide_page";
	public static final String TINGMAIN_KEY_RANK_TITLE = "ranktitle";
	public static final String TINGMAIN_KEY_CATEGORY_SPECIAL = "Category_Special";
	public static final String TINGMAIN_KEY_CATEGORY_TITLE = "CategoryTitle";
	public static final String TINGMAIN_KEY_SQUARE_TAB_LAST_READ_TIME = "square_tab_last_read_time";
	public static final String TINGMAIN_KEY_SEARCH_VOICE = "search_voice";
	public static final String TINGMAIN_KEY_ENABLE_DEBUG_WEB_VIEW = "enable_debug_web_view";
	public static final String TINGMAIN_KEY_ENABLE_DEBUG_WOTING_POSITION = "tingmain_key_enable_debug_woting_position";
	public static final String TINGMAIN_KEY_WOTING_CHECK_TIME = "tingmain_key_woting_check_time";
	public static final String TINGMAIN_KEY_HAS_STATE_HOST_PATCH = "has_state_host_patch";

	public static final String TINGMAIN_KEY_INTERNATIONAL_CODE = "internationalCode";
	public static final String TINGMAIN_KEY_DNSCONFIG = "dnsconfig";
	public static final String TINGMAIN_KEY_DNSLIST_DOMAINS = "dnslist_domains";
	public static final String TINGMAIN_KEY_USE_HARDWARE_DECODE = "use_hardware_decode";
	public static final String TINGMAIN_KEY_CDN_NOT_WIFI_TIME_OUT = "cdnNotWifiConnectTimeout";
	public static final String TINGMAIN_KEY_CDN_NOT_WIFI_ALERT_RATE = "cdnNotWifiAlertRate";
	public static final String TINGMAIN_KEY_CDN_WIFI_ALERT_RATE = "cdnWifiAlertRate";
	/**
	 * "trafficBatteryRecordInterval" here and "TRAFFIC_BATTERY_RECORD_INTERVAL" on the next line
	 * are different strings. They differ in case and in underscores, so they address separate
	 * entries.
	 */
	public static final String TINGMAIN_KEY_CDN_TRAFFIC_CBATTERY = "trafficBatteryRecordInterval";
	public static final String TINGMAIN_KEY_TRAFFIC_BATTERY_RECORD_INTERVAL = "TRAFFIC_BATTERY_RECORD_INTERVAL";
	public static final String TINGMAIN_KEY_ONE_KEY_SLEEP_MODE_JUMP_TAG = "one_key_listen_sleep_mode_jump_tag";
	public static final String TINGMAIN_KEY_CHANGE_CITY = "ChangeCity";
	public static final String TINGMAIN_KEY_MEMBER_FIRST_CLICK = "member_first_click";
	public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE = "RecommendFlowCache";
	public static final String TINGMAIN_KEY_RECOMMEND_DISCOVERY_UPDATE = "recommend_discovery_update";

	public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE_INSERT_POSITION = "RecommendFlowCache_Insert_Position";
	public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE_POSITION = "RecommendFlowCache_Position";
	public static final String TINGMAIN_KEY_IS_REPEAT_MODIFED = "is_repeat_modified";
	public static final String TINGMAIN_KEY_IS_TIME_MODIFED = "is_time_modified";
	public static final String TINGMAIN_KEY_DOWNLOAD_START_TIME = "downloadstarttime";
	public static final String TINGMAIN_KEY_CLOUD_HISTORY_SYNCPOINT = "cloud_history_syncpoint";
	public static final String TINGMAIN_KEY_ISONLINE = "isOnline";
	public static final String TINGMAIN_KEY_SHOW_POPWINDOW_TIPS = "SHOW_POPWINDOW_TIPS";
	public static final String TINGMAIN_KEY_SHOW_POPWINDOW_TIPS_NUM = "SHOW_POPWINDOW_TIPS_NUM";
	public static final String TINGMAIN_KEY_INVITER_AVATAR = "inviterAvatar";
	public static final String TINGMAIN_KEY_INVITER_TYPE = "inviterType";
	public static final String TINGMAIN_KEY_INVITER_NAME = "inviterName";
	public static final String TINGMAIN_KEY_INVITER_CLUB_NAME = "inviterClubName";
	public static final String TINGMAIN_KEY_INVITER_CLUB_LOGO = "inviterClubLogo";
	public static final String TINGMAIN_KEY_IS_ON_FOR_WAKE = "isOnForWake";
	public static final String TINGMAIN_KEY_CALLING_RINGTONE_TRACKID = "calling_ringtone_trackid";
	public static final String TINGMAIN_KEY_GUIDE_RECORD = "guideRecordPage";
	public static final String TINGMAIN_KEY_TRACE_ID = "traceId";
	public static final String TINGMAIN_KEY_REQUEST_ENVIRONMENT = "key_request_environment";
	public static final String TINGMAIN_KEY_SEARCH_ABTEST = "search_ab_test";
	public static final String TINGMAIN_KEY_SEARCH_HOT_WORD = "search_hot_word";
	public static final String TINGMAIN_KEY_SEARCH_HISTORY_WORD = "search_history_word";
	public static final String TINGMAIN_KEY_SHOW_RAISE_DIALOG_WHEN_SOUND_SWITCH = "show_raise_when_sound_switch";
	public static final String TINGMAIN_KEY_IS_ALLPEOPLEREAD_SHOW_PLAYPAGE = "isAllPeopleReadShowInPlayPage";
	public static final String TINGMAIN_KEY_IS_ALLPEOPLEREAD_SHOW_READPAGE = "isAllPeopleReadShowInRecordPage";
	public static final String TINGMAIN_KEY_ONCE_SET_REPEAT = "alarm_once_set_repeat";
	public static final String TINGMAIN_KEY_ALARM_CONTINUE_RING_TIME = "alarm_continue_ring_time";
	public static final String TINGMAIN_KEY_ALARM_LAST_RING_MILLISECOND = "alarm_last_ring_millisecond";
	/**
	 * The value is just "type", one of several one-word values along with "start" and "end" below.
	 * Any other constant given the same word would share the entry wherever both are used
	 * together.
	 */
	public static final String TINGMAIN_KEY_ALARM_TYPE = "type";
	public static final String TINGMAIN_KEY_ALARM_HOUR = "alarm_hour";
	public static final String TINGMAIN_KEY_ALARM_MIN = "alarm_min";
	public static final String TINGMAIN_KEY_ALARM_MINUTE = "alarm_minute";
	public static final String TINGMAIN_KEY_ALARM_RINGTONE_LOCATION = "alarm_ringtone_location";
	public static final String TINGMAIN_KEY_ALARM_RINGTONE_TITLE = "alarm_ringtone_title";
	public static final String TINGMAIN_KEY_ALARM_RINGTONE_DOWNLOAD_URL = "alarm_ringtone_download_url";
	public static final String TINGMAIN_KEY_GUESSYOULIKE_RECOMMEND_ALBUM = "guessyoulike_recommend_album";
	public static final String TINGMAIN_KEY_DOWNLOAD_ALBUM_SOUNDLIST_ORDER = "download_album_soundlist_order";
	public static final String TINGMAIN_KEY_SHOW_DANMAKU_DEFAULT = "show_danmaku_default";
	public static final String TINGMAIN_KEY_SHOW_DANMAKU_ALREADY_SET = "show_danmaku_already_set";
	public static final String TINGMAIN_KEY_SHARE_CHECK = "share_live_name";
	public static final String TINGMAIN_KEY_WEIBO_CHECK = "share_live_weibo";
	public static final String TINGMAIN_KEY_LIVE_DISPLAY = "live_display";
	public static final String TINGMAIN_KEY_IS_SEARCH_CHECK_ALBUM_TAB = "key_is_search_check_album_tab";
	public static final String TINGMAIN_KEY_FEEDBACK_CATEGORY = "feedback_category";
	public static final String TINGMAIN_KEY_PLAY_COMPLETE_RECOMMEND = "play_complete_recommend";
	public static final String TINGMAIN_KEY_DOWNLOAD_RECOMMEND_SORT_LIST = "download_recommend_sort_list";
	public static final String TINGMAIN_KEY_DOWNLOAD_RECOMMEND_SORT_LIST_ID = "DOWNLOAD_RECOMMEND_SORT_LIST_ID";
	public static final String TINGMAIN_KEY_XM_PLAY_RESOURCE = "xm_play_resource";
	public static final String TINGMAIN_KEY_PLAY_LAST_RADIO = "play_last_radio";
	public static final String TINGMAIN_KEY_TRACK_QUALITY_LEVEL = "track_quality_level";
	public static final String TINGMAIN_KEY_IS_TRACK_QUALITY_SETTING_ACTIVE = "is_track_quality_setting_active";
	public static final String TINGMAIN_KEY_PUSH_RECEIVE_STAT_RECORD = "push_receive_stat_record";
	/**
	 * The values "start" and "end" are used as written; unlike most keys in this class, they carry
	 * no prefix.
	 */
	public static final String TINGMAIN_KEY_PUSH_START = "start";
	public static final String TINGMAIN_KEY_PUSH_END = "end";
	/**
	 * TINGMAIN_KEY_REPEAT_DAYS_2 holds "repeat_week_days", distinct from "repeat_days" on the next
	 * line, so the two keep separate entries.
	 */
	public static final String TINGMAIN_KEY_REPEAT_DAYS_2 = "repeat_week_days";
	public static final String TINGMAIN_KEY_REPEAT_DAYS = "repeat_days";
	public static final String TINGMAIN_KEY_COLDBOOT_IGNORE_TIMES = "coldboot_ignore_times";
	public static final String TINGMAIN_KEY_COLDBOOT_IGNORE_WHEN = "coldboot_ignore_when";
	public static final String TINGMAIN_KEY_COLDBOOT_USER_DATA = "coldboot_user_data";
	public static final String TINGMAIN_KEY_NEW_FEATURE_RINGTONE_USED = "new_feature_ringtone";
	public static final String TINGMAIN_KEY_P_IS_SURE_NO_3G_DIALOG_NOTIFY = "P_IS_SURE_NO_3G_DIALOG_NOTIFY";
	public static final String TINGMAIN_KEY_APP_SET_UPDATE_DATE_WHEN_LOADING = "app_set_update_date_when_loading";
	public static final String TINGMAIN_KEY_NEW_APP_INSTALL_DATE = "new_app_install_date";
	public static final String TINGMAIN_KEY_SUBMITED_ABOUT_ME_INFO = "submited_about_me_info";
	public static final String TINGMAIN_KEY_RECOMMEND_ALBUMS = "key_recommend_albums";
	public static final String TINGMAIN_KEY_RECOMMEND_ALBUMS_TIME = "key_recommend_albums_time";
	public static final String TINGMAIN_KEY_OPEN_OTHER_APP = "open_other_app";
	public static final String TINGMAIN_KEY_LEAK_CANARY_ENABLE = "TINGMAIN_KEY_LEAK_CANARY_ENABLE";
	public static final String TINGMAIN_KEY_BLOCK_CANARY_ENABLE = "TINGMAIN_KEY_BLOCK_CANARY_ENABLE";
	public static final String TINGMAIN_KEY_BLOCK_CANARY_THRESHOLD = "block_canary_threshold";
	public static final String TINGMAIN_KEY_IS_USE_SYS_PLAYER = "use_sys_player";
	public static final String TINGMAIN_KEY_WEBVIEW_USEAGENT = "TINGMAIN_KEY_WEBVIEW_USEAGENT";
	public static final String TINGMAIN_KEY_VIDEO_DISK_CACHE_ENABLE = "video_disk_cache_enable";
	public static final String TINGMAIN_KEY_PLAY_LIST_RECORD = "play_list_record";
	public static final String TINGMAIN_KEY_P_XIMALAYA_DEVICE_APP_CONFIG = "p_ximalaya_device_app_config";
	/**
	 * Upper-case values such as "INSERT_REFRESH_TIMES" are compared exactly, so code that writes a
	 * lower-case form of the same word reaches a different entry.
	 */
	public static final String TINGMAIN_KEY_INSERT_REFRESH_TIMES = "INSERT_REFRESH_TIMES";
	public static final String TINGMAIN_KEY_IS_NIGHT_MODE = "is_night_mode";
	public static final String TINGMAIN_KEY_IS_HUAWEI_WATCH_ENABLE = "isHuaweiWatchEnable";
	public static final String TINGMAIN_KEY_CHECK_VALID_WEB_URL = "TINGMAIN_KEY_CHECK_VALID_WEB_URL";
	public static final String TINGMAIN_KEY_IS_CREATED_SHORTCUT = "isCreatedShortcut";
	public static final String TINGMAIN_KEY_SHARESETTING = "share_setting";
	public static final String TINGMAIN_KEY_GUIDE_DOWNLOAD_SQUARE_FIRST = "guide_download_square";
	public static final String TINGMAIN_KEY_LOGIN_FROM_XMLY = "login_from_xmly";
	public static final String TINGMAIN_KEY_RESERVED_ACTIVITY_IDS = "reserved_activity_ids";
	public static final String TINGMAIN_KEY_FORCE_UPDATE_BUILD_IN_BUNDLE = "force_update_build_in_bundle";
	public static final String TINGMAIN_KEY_LAST_HOME_TAB_INDEX = "last_home_tab_index";
	public static final String TINGMAIN_KEY_ALLOW_LOCAL_ALBUM_COLLECT = "allow_local_album_collect";
	/**
	 * The two SUBSCRIBE_REC_RANK_LIST constants differ only in the tail "_ID" versus "_Key", with
	 * that exact mixed case in the second value.
	 */
	public static final String TINGMAIN_KEY_SUBSCRIBE_REC_RANK_LIST_ID = "SUBSCRIBE_REC_RANK_LIST_ID";
	public static final String TINGMAIN_KEY_SUBSCRIBE_REC_RANK_LIST_KEY = "SUBSCRIBE_REC_RANK_LIST_Key";
	public static final String TINGMAIN_KEY_RECOMMREND_IS_GUIDED = "recommrend_is_guided";
	public static final String TINGMAIN_KEY_IS_FROM_MENU_TAB = "is_from_menu_tab";
	public static final String TINGMAIN_KEY_SAVE_DYNAMIC_MODEL = "save_dynamic_model";
	public static final String TINGMAIN_KEY_IS_ANCHORSPACE_INIT_RECORD_MODULE = "is_anchorspace_init_record_module";

    public static final String TINGMAIN_KEY_DYNAMIC_LIST = "dynamic_list";
    public static final String TINGMAIN_KEY_SHARE_DATA_PRIVILEGEMODEL = "privilege_list_data";

    public static final String TINGMAIN_KEY_TIPS_DYNAMIC_UPLOAD_VIDEO = "key_tips_dynamic_upload_video";

    public static final String TINGMAIN_KEY_GIF_IMGS = "gif_imgs";
    public static final String TINGMAIN_KEY_TIPS_UPLOAD_IMG = "key_tips_upload_img";

    public static final String XFramework_KEY_DOWNLOAD_AD_URL_MAPPING = "download_ad_mapping";

    public static final String XFramework_KEY_ENABLE_AUTO_SET_PLAY_LIST = "enable_auto_set_play_list";

    public static final String TINGMAIN_KEY_CONTINUE_PLAY = "TINGMAIN_KEY_CONTINUE_PLAY";



    /**
     * Several values in this block repeat the constant's own name in upper case. They are still
     * plain literals, so renaming the Java field does not change the stored key.
     */
    public static final String TINGMAIN_KEY_CURRENT_VERSION = "TINGMAIN_KEY_CURRENT_VERSION";
	public static final String TINGMAIN_KEY_MAC_ADDRESS = "TINGMAIN_KEY_MAC_ADDRESS";
	public static final String TINGMAIN_KEY_ACTIVATED_VERSION_CODE = "activated_version_code";
	public static final String TINGMAIN_KEY_IS_FIRST_ACTIVE = "is_first_active";
	public static final String TINGMAIN_KEY_WELCOME_AD_ADNROIDID = "key_welcome_ad_adnroidid";


	public static final String KEY_HOME_TABS = "key_conch_home_tabs";
	public static final String KEY_FOLLOW_SYSTEM_DARK = "key_follow_system_dark";
    public static final String KEY_DARK_MODE = "key_dark_mode";
    public static final String KEY_CONCH_OPNE_UMENG_DEBUG = "key_conch_open_umeng_debug";
    public static final String KEY_CONCH_OFFICIAL_LIST = "key_conch_official_list";
    public static final String KEY_DISCOVER_TYPE_SEARCH = "key_discover_type_search";
    public static final String KEY_CREATE_TYPE_ROOM = "key_create_type_room";
    public static final String KEY_CHIT_USER_DETAIL = "KEY_CHIT_USER_DETAIL";
    public static final String KEY_CONCH_NEWEST_SUPPORT = "key_conch_newest_support";
    public static final String KEY_CONCH_OPERATE_SUPPORT = "key_conch_operate_support";
    /**
     * Unlike its neighbours, this field is not final. It is read from this class at run time
     * rather than inlined into callers, and any code can reassign it. Reading it causes this class
     * to be initialized, which reading a final literal constant does not.
     */
    public static String KEY_SERVICE_DATE = "user_one_day_service_date";

    public static final String KEY_CHIT_REMEMBER_AGREE_RECORD = "key_chit_remember_agree_record";
    public static final String KEY_CHIT_COMMON_SYNC_OPEN = "key_chit_common_sync_open";
    public static final String KEY_CHIT_FIRST_LAUNCH_TIME = "key_chit_first_launch_time";
    public static final String KEY_CHIT_HAS_SHOW_PUSH_DIALOG = "key_chit_has_show_push_dialog";
    public static final String KEY_CHIT_HAS_SHOW_RECOMMEND = "key_chit_has_show_recommend";
    public static final String KEY_CHIT_HAVE_MENTION_HOW_TO_RECORD = "KEY_CHIT_HAVE_MENTION_HOW_TO_RECORD";
    public static final String KEY_CHIT_INVITE_UID = "key_chit_invite_uid";
    public static final String KEY_CHIT_MENTIONED_CLUB_IDS = "key_chit_mentioned_club_ids";
    public static final String KEY_CHIT_RECORD_CERTIFICATE = "KEY_CHIT_RECORD_CERTIFICATE";
    public static final String KEY_CHIT_TEENAGER_LASTTIME = "key_chit_teenager_lasttime";
    public static final String KEY_CHIT_TEENAGER_OPEN = "key_chit_teenager_open";
    public static final String KEY_CHIT_TEENAGER_PWD = "key_chit_teenager_pwd";

    public static final String KEY_USE_NEW_PLAY = "use_new_play_fra";
    public static final String KEY_USE_OLD_REQUEST = "use_old_request";
    public static final String KEY_UUID_FOR_TEST = "uuid_for_test";

    public static final String KEY_HOME_PAGE_SHOW_INVITE_COUNT_ICON = "key_home_page_show_invite_count_icon";
    public static final String KEY_HOME_PAGE_SHOW_INVITE_TIP = "key_home_page_show_invite_tip";

    public static final String KEY_OPEN_VPN = "key_open_vpn";
    public static final String KEY_OPEN_PLAYER_LOGGER = "key_open_player_logger";
    public static final String KEY_OPEN_LOGGER = "key_open_logger";
    public static final String KEY_OPEN_LOGGER_TS = "key_open_logger_ts";
    public static final String KEY_IS_IN_RECORD_PLAY_WHITELIST = "key_is_in_record_play_whitelist";
    public static final String KEY_HAS_SHOWN_GIFT = "key_has_shown_gift";
    public static final String KEY_HAS_SHOWN_STRONG_CONTINUE_PLAY_TIPS = "key_has_shown_strong_continue_play_tips";
    public static final String KEY_HAS_SHOWN_LOGIN_GUIDE = "key_has_shown_login_guide";
    public static final String KEY_HAS_SHOW_HINT_VIDEO = "has_show_hint_video";
    public static final String KEY_IS_PLAY_COMMEND_HINT_SHOWN = "key_is_play_commend_hint_shown";
    public static final String KEY_UPDATE_DIALOG_SHOWN_VERSION = "key_update_dialog_shown_version";
    public static final String KEY_IS_UPDATE_DIALOG_SHOWN = "key_is_update_dialog_shown";

    public static final String KEY_CAPTION_SWITCH_OPEN = "key_caption_switch_open";

    public static final String KEY_IS_HOME_CATEGORY_TIP_SHOWN = "key_is_home_category_tip_shown";
    public static final String KEY_FEED_LAST_TS = "key_feed_last_ts";
    public static final String KEY_LAST_PLAYED_SLEEP_SOUND = "key_last_played_sleep_sound";
    public static final String KEY_VIP_ATTACH_BUTTON_TAB_ABTEST_PLAN = "key_vip_attach_button_tab_abtest_plan";
    public static final String KEY_IS_WOTING_TIP_B_PLUS = "key_is_woting_tip_b_plus";
    public static final String KEY_IS_WOTING_TIP_B_UP_BPLUS = "key_is_woting_tip_b_up_bplus";
    public static final String KEY_H5_STRING_UPLOADED = "key_h5_string_uploaded";
    public static final String KEY_CIRCLE_JOIN_TIPS = "key_circle_join_tips";
    public static final String KEY_CONCH_FAST_SENTENCES = "key_conch_fast_sentences";
    public static final String KEY_CONTACT_HASH = "key_contacts_hash";
    public static final String KEY_IS_WOTING_IN_MINE_TIP_SHOW = "key_is_woting_in_mine_tip_show";

    public static final String KEY_INFO_FILL_STATUS = "key_info_fill";
    public static final String KEY_LABEL_FILL_BOOL = "key_label_fill_bool";
    public static final String KEY_PREPOSE_STATUS_BOOL = "key_prepose_status_bool";
    public static final String KEY_NICKNAME_READY_UI_TYPE_PRE = "key_nickname_ready_ui_type_pre";
    public static final String KEY_NOTIFICATION_TYPE = "key_notification_type";
    public static final String KEY_CHIT_FIRST_RAISE_HAND = "KEY_CHIT_FIRST_RAISE_HAND";
    public static final String KEY_DYNAMIC_BG_COLOR_SELECTED = "key_dynamic_bg_color_selected";
    public static final String KEY_REST_PRAISE_COUNT = "key_rest_praise_count";
    public static final String KEY_REST_INVITE_COUNT = "key_rest_invite_count";
    public static final String KEY_TEEN_MODE_DIALOG_SHOW_TIME = "key_teen_mode_dialog_show_time";
    public static final String KEY_TODAY_SHARE_TIME = "key_today_share_time";
    public static final String KEY_AD_DOWNLOADED_IMG_DATA = "key_ad_downloaded_img_data";
    public static final String KEY_SKIP_HEAD_TAIL_ACTION_COUNT = "KEY_SKIP_HEAD_TAIL_ACTION_COUNT";
    public static final String KEY_HAS_SHOW_SKIP_HEAD_TAIL_TIPS = "key_has_show_skip_head_tail_tips";
    /**
     * Declared among the keys but named as a file name; its value "user_one_date_data" is distinct
     * from "user_one_day_service_date" held by KEY_SERVICE_DATE.
     */
    public static final String OPENSDK_FILENAME_USER_ONEDATE_DATA = "user_one_date_data";
    public static final String HOST_KEY_EMOTION_COLLECTED = "collected_emotion";
    /**
     * This field and the three after it are not final, so, like KEY_SERVICE_DATE, they are plain
     * static variables. Callers see whatever value they hold at the moment of reading, including
     * any reassignment made elsewhere.
     */
    public static String KEY_PLAYED_DURATION = "played_duration";
    public static String KEY_PLAYED_DURATION_DATE = "played_duration_date";
    public static String KEY_PLAY_DURATION_BY_UID_AND_DATE = "play_duration_by_uid_and_date";
    public static String KEY_IS_CHECK_WEB_URL_HAS_TEST = "is_check_web_url_has_test";
    public static final String KEY_CATEGORY_CONTENT_GENDER = "category_content_gender";
    public static final String KEY_VOICE_AUTH = "key_voice_auth";
    public static final String TIME_LAST_SHOW_VOLUME_HINT = "time_last_show_volume_hint";
    /**
     * "skip_head_tail" is distinct from "KEY_SKIP_HEAD_TAIL_ACTION_COUNT" and
     * "key_has_show_skip_head_tail_tips" above. Each of the three strings names its own entry.
     */
    public static final String SP_FILE_SKIP_HEAD_TAIL = "skip_head_tail";
    public static final String HOST_CMCC_LISTENER_CARD_INFO = "cmcc_listener_card_info";
    public static final String KEY_ENTER_FLOW_COMPLETE = "enter_flow_complete";
    public static final String KEY_HAS_RECEIVER_XIAOAI_CONTROL = "key_has_receiver_xiaoai_control";
    public static final String HOST_KEY_EMOTION_HOT_TAG = "emotion_hot_tag";
    public static final String KEY_LISTEN_COUNT_AND_DATE = "listen_count_and_date";
    public static final String KEY_FIRST_OPEN_TIME = "key_first_open_time";
    public static final String KEY_FIRST_OPEN_TIME_SEND_SUCCESS = "key_first_open_time_send_success";
    public static final String KEY_HAS_SHOW_SHORT_CUT_PERMISSION_DIALOG = "KEY_HAS_SHOW_SHORT_CUT_PERMISSION_DIALOG";

    // Switches offered in the debug test menu
    public static final class PreMenuList {
        /**
         * These four keys belong only to the debug menu and are the last four entries of list. As
         * compile-time constants, reading them does not initialize PreMenuList or run its static
         * block.
         */
        public static final String KEY_SKIP_LOGIN = "skip_login_call_back";
        public static final String KEY_LOGIN_HTTP = "login_http";
        public static final String KEY_FAKE_UGC_GIFT = "fake_ugc_gift";
        public static final String KEY_SMS_LENGTH_SIX = "sms_code_length_six";
        /**
         * The reference is final but the ArrayList itself is mutable, so code with access can add,
         * remove or reorder items after the static block. It is shared by every caller and is not
         * synchronized. Items keep insertion order, so the order of the add calls below is the
         * order in which they come out.
         */
        public static final ArrayList<ITestManager.TestMenuItem> list = new ArrayList<ITestManager.TestMenuItem>();
        static {
            // Runs once, on first use of list, and adds ten items: six keyed by outer-class
            // constants, then four keyed by PreMenuList's own. This first entry differs from the
            // other nine in its third constructor argument, false instead of true; the fourth
            // argument is false for every entry.
            list.add(new ITestManager.TestMenuItem(DEBUG_CLEAR, "clear DebugSwitch", false, false));
            list.add(new ITestManager.TestMenuItem(KEY_SUPPORT_WEIXIN_PAY, "打开微信支付", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_ADD_LIVE_HOME_FRAGMENT_DELAY, "延迟加载直播首页", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_NOT_START_PLAY_FIRST, "进入app不打开推荐播放页", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_NOT_FORCE_LOGIN, "不强制登录", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_ADD_MOCK_USER, "好友列表添加mock数据", true, false));
            // From here on the items use PreMenuList's own keys. The order is KEY_SKIP_LOGIN,
            // KEY_SMS_LENGTH_SIX, KEY_LOGIN_HTTP, KEY_FAKE_UGC_GIFT, which is not the order of
            // their declarations above. List position follows these add calls, not the
            // declarations.
            list.add(new ITestManager.TestMenuItem(KEY_SKIP_LOGIN, "忽略登录错误", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_SMS_LENGTH_SIX, "短信验证码6位", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_LOGIN_HTTP, "http登录", true, false));
            list.add(new ITestManager.TestMenuItem(KEY_FAKE_UGC_GIFT, "UGC使用PGC喜钻礼物", true, false));
        }
    }

}
