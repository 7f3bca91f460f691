/*
 * Holds the host app's string constants. Most are lowercase texts used as entry keys. Some name
 * storage files, according to the file's own notes about MMKV and SharedPreferences. Several end
 * in a separator so callers can append an id, and one is a dotted action string. The class has no
 * methods and no instance state, so callers read a field by name and pass its text on. Because it
 * implements PreferenceConstantsInOpenSdk, every constant of that interface is also reachable
 * through this class's name. Two constants address the same entry only when their texts match
 * exactly, letter case included.
 */
package com.ximalaya.ting.android.host.constant;

import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;

/**
 * Implementing the interface adds no behavior; it only brings the interface's static fields into
 * scope under this class's name. If a field here had the same simple name as one in the interface,
 * it would hide the interface's field for any code that reads it through this class, so check the
 * interface before adding a name.
 */
public class PreferenceConstantsInHost implements PreferenceConstantsInOpenSdk {

    /*HOST*/
    public static final String HOST_KEY_EMOTION_COLLECTED = "collected_emotion";
    public static final String HOST_KEY_EMOTION_HOT_TAG = "emotion_hot_tag";
    /*HOST*/

    public static final String KEY_HAS_CUSTOMIZED = "key_has_customized";
    public static final String KEY_NEED_SHOW_CUSTOMIZED_PAGE_ON_APP_START = "key_need_show_customized_page_on_app_start";
    public static final String KEY_HAS_CHOSEN_CATEGORY = "key_has_chosen_category";
    public static final String KEY_CATEGORY_CONTENT_GENDER = "category_content_gender";
    public static final String KEY_NEED_SHOW_CHOOSE_LIKE_PAGE_ON_APP_START = "key_need_show_choose_like_page_on_app_start";
    /**
     * This value is camelCase while its neighbors use snake_case. Lookups compare exact text, so
     * readers and writers must keep this casing; streamtitlestyle or stream_title_style would
     * address different entries.
     */
    public static final String KEY_STREAM_TITLE_STYLE = "streamTitleStyle";
    /**
     * The _new variant further down is a separate key: its text adds a suffix, so data written
     * under this one is not visible through KEY_CUSTOMIZED_INTEREST_CARD_MODEL_NEW, and the
     * reverse also holds.
     */
    public static final String KEY_CUSTOMIZED_INTEREST_CARD_MODEL = "key_customized_interest_card_model";

    public static final String KEY_LISTEN_COUNT_AND_DATE = "listen_count_and_date";
    public static final String KEY_LOGIN_AUTH_DATA = "key_login_auth_data";
    /**
     * The value repeats the constant's name in upper case. It is a different string from a
     * lowercase spelling such as key_user_play_last_is_audio, and the two would address different
     * entries.
     */
    public static final String KEY_USER_PLAY_LAST_IS_AUDIO = "KEY_USER_PLAY_LAST_IS_AUDIO";
    //用户静态信息文件名称
    public static final String KEY_USER_INFO_MMKV_FILE_NAME = "key_user_info_mmkv_file_name";
    //是否已经将用户静态信息迁移至新mmkv文件
    public static final String KEY_USER_INFO_HAS_MIGRATION = "key_user_info_has_migration";
    //XUID改变,重新绑定设备key
    public static final String KEY_XUID_CHANGE_DEVICEID = "key_xuid_change_device_id";
    //XUID是否已经有通过header传给服务端
    public static final String KEY_XUID_HEADER_CHANGED = "key_xuid_header_changed";
    //Xuid当前传给服务端的值
    public static final String KEY_XUID_HEADER_VALUE = "key_xuid_header_value";

    public static final String KEY_NEED_AGREE_PRIVACY = "key_need_agree_privacy";
    /**
     * KEY_FORBID_AUTO_SIZE, KEY_AUTO_SIZE_HOOK_RESOURCES and KEY_USE_AUTO_SIZE further down share
     * wording but not text, so each addresses its own entry and setting one leaves the others as
     * they were.
     */
    public static final String KEY_FORBID_AUTO_SIZE = "key_forbid_auto_size";
    public static final String KEY_AUTO_SIZE_HOOK_RESOURCES = "key_auto_size_hook_resources";
    public static final String KEY_CLOSE_AUTO_SIZE_PLAY_BAR_NEW = "key_close_auto_size_play_bar_new";
    public static final String KEY_CLOSE_DAILY_NEWS_SHORT_CUT = "key_close_daily_news_short_cut";

    public static final String KEY_IS_OPEN_MOCK = "key_is_open_mock";
    public static final String KEY_FREE_FLOW_USE_OVER_MOCK = "key_free_flow_use_over_mock";
    public static final String KEY_CLOSE_PUSH_GUARD_PLAYER = "key_close_push_guard_player";
    public static final String KEY_H5_STRING_UPLOADED = "key_h5_string_uploaded";
    public static final String KEY_SEARCH_WORD_UPDATED = "key_search_word_updated";
    public static final String KEY_PLAY_BAR_COVER = "play_bar_cover";
    public static final String KEY_PLAY_BAR_COVER_FROM_LIVE = "play_bar_cover_from_live";


    public static final String KEY_IS_ASC = "key_is_asc";
    public static final String KEY_WILL_HANDLE_GUESS_LIKE = "will_handle_guess_like";

    public static final String TIME_LAST_SHOW_VOLUME_HINT = "time_last_show_volume_hint";

    /**
     * Declared static but not final, so unlike most fields here it is not a compile-time constant.
     * It cannot serve as a switch case label, and it is read from this class at run time instead
     * of being copied into callers. Any code may assign it a new text, after which every later
     * reader uses that text. Because the field is not volatile, a new value written on one thread
     * is not guaranteed to be seen by another without synchronization.
     */
    public static String KEY_IS_CHECK_WEB_URL_HAS_TEST = "is_check_web_url_has_test";
    public static final String KEY_ALLOW_COMPRESS = "key_allow_compress";
    public static final String KEY_ALLOW_USE_X5 = "key_allow_use_x5";
    /**
     * Not final, like KEY_IS_CHECK_WEB_URL_HAS_TEST, so its text can be reassigned at run time and
     * it cannot be a switch case label.
     */
    public static String KEY_HAS_SHOW_ELDERLY_OPEN_DIALOG = "key_has_show_elderly_open_dialog";
    public static final String KEY_OPEN_CLEAR_DOWNLOAD = "key_open_clear_download";

    public static final String KEY_LAST_OPEN_SHARED_ROLE_PAGE_INFO = "key_last_open_shared_role_page_info";

    /**
     * The per-user variant KEY_DYNAMIC_TAB_CLICK_LOTTERY_IDS_BY_USER is this same text plus a
     * trailing underscore. Keys built from that prefix are therefore always longer than this text
     * and cannot collide with it.
     */
    public static final String KEY_DYNAMIC_TAB_CLICK_LOTTERY_IDS = "key_dynamic_tab_click_lottery_ids";
    //用户分类
    public static final String KEY_USER_TYPE = "key_user_type_life";

    public static final String KEY_DYNAMIC_CHASE_TAB_GUIDE = "key_dynamic_chase_tab_guide";

    public static final String ITEM_USE_NEW_RECOMMEND_FRAGMENT = "item_use_new_recommend_fragment";
    public static final String HAS_REQUESTED_HOME_PAGE_TAB_DATA = "has_requested_home_page_tab_data";
    /**
     * This and the next two home page tab keys are not final, so their texts can be changed at run
     * time and none of them can be used as a switch case label.
     */
    public static String KEY_HOME_PAGE_TAB_API_CHANGE_MODEL_DISPLAY = "key_home_page_tab_api_change_model_display";
    public static String KEY_HOME_PAGE_TAB_API_TEMPLATE_DISPLAY = "key_home_page_tab_api_template_display";
    public static String KEY_HOME_PAGE_TAB_API_TAB_SIGN = "key_home_page_tab_api_tab_sign";
    public static final String HOME_PAGE_TAB_MODIFY_VERSION = "home_page_tab_modify_version";

    /**
     * Not final, so callers read whatever text the field holds at the moment of the read, not a
     * value fixed at compile time.
     */
    public static String KEY_CATEGORY_RECOMMEND_CACHE_TIMESTAMP = "key_category_recommend_cache_timestamp";

    public static final String KEY_USE_TICKET_INTERCEPTOR = "key_use_ticket_interceptor";
    //存在 SP 中的third ad token 文件名
    public static final String THIRD_SDK_RTB_FILE_NAME = "third_sdk_rtb_file_name";
    //csj token
    public static final String KEY_CSJ_RTB_TOKEN = "csj_rtb_token";
    //gdt token
    public static final String KEY_GDT_RTB_TOKEN = "gdt_rtb_token";
    //gdt sdk info
    public static final String KEY_GDT_RTB_SDK_INFO = "gdt_rtb_sdk_info";
    public static final String KEY_PLAYPAGE_OTHER_TAB_DELAY_CREATE = "key_playpage_other_tab_delay_create";
    public static final String KEY_HOMEPAGE_OTHER_TAB_DELAY_CREATE = "key_homepage_other_tab_delay_create";
    public static final String KEY_VIP_ATTACH_BUTTON_TAB_ABTEST_PLAN = "key_vip_attach_button_tab_abtest_plan";
    /**
     * This prefix ends in an underscore, so appending a track id, for example 12345, gives
     * comment_draft_track_12345. The bullet prefix on the next line starts with this same text. A
     * suffix appended here that itself began with bullet_ would therefore produce a key in the
     * bullet family. Numeric ids keep the two families apart.
     */
    public static final String KEY_COMMENT_DRAFT_TRACK_PREFIX = "comment_draft_track_";
    /**
     * Appending the same id 12345 here gives comment_draft_track_bullet_12345, which differs from
     * the plain draft key for that id, so each track can hold both drafts at once.
     */
    public static final String KEY_COMMENT_DRAFT_TRACK_BULLET_PREFIX = "comment_draft_track_bullet_";

    public static final String KEY_FROM_HM_INTENTION_OPEN = "key_from_hm_intention_open";

    public static final String ITEM_NEW_SOUND_AD = "item_new_sound_ad";
    /**
     * The stored text leaves out the USE_ found in the constant's name. When tracing stored data,
     * search for the value text rather than the field name.
     */
    public static final String ITEM_USE_RADIO_AD_FREQUENCY_CONTROL = "item_radio_ad_frequency_control";

    /**
     * Like the radio control key above, the stored text leaves out the USE_ of the name, and the
     * two texts differ only in the radio or play_cover part.
     */
    public static final String ITEM_USE_PLAY_COVER_AD_FREQUENCY_CONTROL = "item_play_cover_ad_frequency_control";

    public static final String ITEM_MOCK_HTTPDNS_SWITCH = "item_mock_http_dns_switch";
    public static final String KEY_ENTER_MY_MAIL_RECEIVED_COMMENT_TIME = "key_enter_my_mail_received_comment_time";
    public static final String KEY_ENTER_MY_MAIL_RECEIVED_LIKE_TIME = "key_enter_my_mail_received_like_time";

    public static final String KEY_LAST_APP_PLAYER_LAUNCH_TIME_FOR_TRACE = "key_last_app_player_launch_time_for_trace";
    public static final String KEY_LAST_APP_MAIN_LAUNCH_TIME_FOR_TRACE = "key_last_app_main_launch_time_for_trace";
    public static final String KEY_PLAY_PAGE_SHOW_DOC_ON_COVER = "key_play_page_show_doc_on_cover";
    /**
     * The stored text has no "new" although the constant's name does. Search by the value when
     * matching stored entries.
     */
    public static final String KEY_DEEP_LINK_NEED_SHOW_NEW_GIFT = "key_deep_link_need_show_gift";

    public final static String KEY_ACCESSIBILITY_MODE_HOME_PAGE_TABS_CACHE = "key_accessibility_mode_home_page_tabs_cache";
    public final static String KEY_IS_ACCESSIBILITY_MODE = "key_is_accessibility_mode";
    public final static String KEY_HAS_AUTO_ENTER_ACCESSIBILITY_MODE = "key_has_auto_enter_accessibility_mode";

    public static final String KEY_LAST_SHOW_GUIDE_SUBSCRIPTION_TIME = "key_last_show_guide_subscription_time";

    public static final String KEY_USE_NEW_PLAY_BAR_LOCAL = "key_use_new_play_bar_local";

    /**
     * This count key and the date key below are not final. If the two are meant to stay paired, a
     * reassignment of one at run time has to be matched by the other.
     */
    public static String KEY_START_APP_TIMES_TODAY_COUNT = "key_start_app_times_today_count";
    public static String KEY_START_APP_TIMES_TODAY_DATE = "key_start_app_times_today_date";


    //drive mode
    public static final String KEY_DRIVE_MODE_FOLLOW_HEART_TIP = "key_drive_mode_follow_heart_tip";
    public static final String KEY_DRIVE_MODE_RADIO_SHOW_GUIDE = "key_drive_mode_radio_show_guide";
    public static final String KEY_DRIVE_MODE_LAST_CHANNEL = "key_drive_mode_last_channel";
    public static final String KEY_DRIVE_MODE_SHOW_GUIDE_V3 = "key_drive_mode_show_guide_v3";
    //用户是否在驾驶模式退出过
    public static final String KEY_DRIVE_MODE_USER_EXIT_DRIVE_MODE = "key_drive_mode_user_exit_drive_mode";

    public static final String KEY_VOICE_WAKE_ENABLE = "key_voice_wake_enable";
    public static final String KEY_VOICE_WAKE_IS_OPENED = "key_voice_wake_is_opened";
    //今日已经弹出过语音唤醒提示
    public static final String KEY_HAS_SHOWN_VOICE_WAKE_HINT_TODAY = "key_has_shown_voice_wake_hint_today";
    public static final String KEY_HAS_HANDLED_RECORD_PERMISSION_FOR_VOICE_WAKE = "key_has_handled_record_permission_for_voice_wake";
    public static final String KEY_LAST_REPORT_RECORD_PERMISSION_TIME = "key_last_report_record_permission_time";
    public static final String KEY_LAST_REPORT_RECORD_PERMISSION_TYPE = "key_last_report_record_permission_type";

    public final static String KEY_MINE_MODE_SWITCH_STATUS = "key_mine_mode_switch_status";

    public final static String KEY_MINE_TAB_STRONG_GUIDE_NEW = "key_mine_tab_strong_guide_new";

    //vip 下载引导
    public final static String KEY_VIP_DOWN_GUIDE_HAS_SHOW = "vip_down_guide_has_show";
    //子列表名称变更引导
    public final static String MMKV_KEY_TAB_NAME_CHANGED_GUIDE_SHOWED = "listen_tab_name_changed_guide_showed_v2";

    // 日报3 5点以后刷新数据
    public final static String KEY_DAILY_NEWS3_REFRESH_AFTER_5AM = "key_daily_news3_refresh_after_5am";

    public final static String KEY_OLD_DEVICE_TOKEN_LIST = "key_old_device_token_list";

    public final static String KEY_AD_DOWNLOADED_IMG_DATA = "key_ad_downloaded_img_data";

    public static final String KEY_INTEREST_TAG_GUIDE_DIALOG_LAST_SHOW_TIME = "key_interest_tag_guide_dialog_last_show_time";

    public static final String KEY_IS_NEW_DEVICE_NEW_LOGIN = "key_is_new_device_new_login";
    public static final String KEY_IS_NEW_DEVICE_SET = "key_is_new_device_set";


    /**
     * The trailing digits belong to the key text and do not appear in the constant's name. Editing
     * them addresses a new entry and leaves earlier stored values unread.
     * KEY_REPLACE_CONFIG_SCENE_INFO shares the key_replace_config_ start but is its own entry.
     */
    public final static String KEY_REPLACE_CONFIG_NEW_FREE_LISTEN_PARAM_INFO = "key_replace_config_new_free_listen_param_0515";
    public final static String KEY_REPLACE_CONFIG_SCENE_INFO = "key_replace_config_scene_info";

    /**
     * Not final, so the text can be replaced at run time. Readers see the current text, not a copy
     * fixed when they were compiled.
     */
    public static String KEY_RECOMMEND_AD_TYPE = "key_recommend_ad_type_for_sdk";


    public static final String KEY_FIRST_INSTALL_AND_REQUEST_GUIDE_WORD = "key_first_install_and_request_guide_word";


    /**
     * The value ends in _new, which the constant's name does not show. An entry stored under the
     * text without that suffix is a different entry.
     */
    public static final String KEY_HAS_SHOW_FIRST_UNLOCK_GUIDE_VIDEO = "key_has_show_first_unlock_guide_video_new";

    public final static String KEY_REWARD_VIDEO_FIREWORK_HIDE_ANIMATION_FIRST_SHOW = "key_reward_video_firework_hide_animation_first_show";
    public final static String KEY_REWARD_VIDEO_FIREWORK_FIRST_SHOW = "key_reward_video_firework_first_show";
    public final static String KEY_REWARD_VIDEO_FIREWORK_CLOSE_TIME = "key_reward_video_firework_clsoe_time";
    /**
     * The value has no "firework" although the constant's name does. It also differs from
     * KEY_REWARD_VIDEO_NEXT_SHOW_COUNT_DOWN_DIALOG_TIME, so the two next-show times are stored
     * apart.
     */
    public final static String KEY_REWARD_VIDEO_FIREWORK_NEXT_SHOW_TIME = "key_reward_video_next_show_time";

    /**
     * These three free-listen constants store their text under the key_replace_config_ start, not
     * under a free_listen one. Search for the value text when locating their data.
     */
    public static final String KEY_FREE_LISTEN_EXT = "key_replace_config_free_listen_ext";
    public static final String KEY_FREE_LISTEN_SCENE_ID = "key_replace_config_scene_id";
    public static final String KEY_FREE_LISTEN_EXP_ID = "key_replace_config_exp_id";

    public static final String KEY_DAILY_SIGN_SIGN_FROM_NET = "key_daily_sign_sign_from_net";
    public static final String KEY_DAILY_SIGN_SIGN_TIME = "key_daily_sign_sign_time";

    public static final String KEY_IS_UPDATE_DIALOG_LATER = "key_is_update_dialog_later";
    public static final String KEY_IS_NEWER_FROM_3_MONTH = "key_is_newer_from_3_month";

    public static final String KEY_OPEN_PLAYER_LOGGER = "key_open_player_logger";
    public static final String KEY_OPEN_NET_LOGGER = "key_open_net_logger";
    public static final String KEY_OPEN_LOGGER = "key_open_logger";
    public static final String KEY_OPEN_METHOD_TRACE = "key_open_method_trace";
    public static final String KEY_OPEN_LOCK_MONITOR = "key_open_lock_monitor";
    public static final String KEY_OPEN_VIEW_CODE_LOCATE = "key_open_view_code_locate";
    public static final String KEY_OPEN_SCREEN_SHOT_ENABLE = "key_open_screen_shot_enable";
    public static final String KEY_CLOSE_BUG_COMMIT_BY_SCREEN_SHOT = "key_close_bug_commit_by_screen_shot";

    public static final String KEY_ITING_GROWTH_CONTENT_ID_AND_TIME = "key_iting_growth_content_id_and_time";


    public static final String KEY_DAILY_NEWS_IN_WHITE_LIST = "daily_news_in_white_list";


    public static final String KEY_OPEN_APP_TIME_ONE_DAY = "key_open_app_time_one_day";


    public static final String KEY_FREE_FLOW_DIALOG_LAST_SHOW_TIME_NEW = "key_free_flow_dialog_last_show_time_new";
    /**
     * The stored text adds "last_", which the constant's name does not contain. It is distinct
     * from KEY_FREE_FLOW_DIALOG_LAST_SHOW_TIME_NEW despite the shared start.
     */
    public static final String KEY_FREE_FLOW_DIALOG_SHOW_CURR_STATE_NEW = "key_free_flow_dialog_last_show_curr_state_new";


    /**
     * Upper case with a trailing underscore, so appending a suffix such as an id 7 gives
     * KEY_NEW_USER_RIGHTS_DIALOG_7, one entry per appended suffix.
     */
    public static final String KEY_NEW_USER_RIGHTS_DIALOG = "KEY_NEW_USER_RIGHTS_DIALOG_";
    /**
     * The _new text and KEY_CURRENT_LOGIN_ACCOUNTS further down are separate entries. Data written
     * under one is not read through the other.
     */
    public static final String KEY_CURRENT_LOGIN_ACCOUNTS_NEW = "key_current_login_accounts_new";

    /**
     * The value carries neither a key_ nor a TINGMAIN start and is in upper case. Lookups must use
     * exactly INSERT_REFRESH_TIMES.
     */
    public static final String TINGMAIN_KEY_INSERT_REFRESH_TIMES = "INSERT_REFRESH_TIMES";
    public static final String KEY_SHARE_WEIXIN_UID = "KEY_SHARE_WEIXIN_UID";

    public static final String KEY_CURRENT_APP_LAUNCH_TIME = "key_current_app_launch_time";

    public static final String KEY_DLNA_TIMER_SET_NOTIFY = "dlna_timer_set_notify";

    // 最后一次主动触发分享时间
    public static final String KEY_LAST_SHARE = "key_last_share";
    public static final String LAST_MAIN_ACTIVITY_PAUSE_TIME = "last_main_activity_pause_time";

    public static final String KEY_FEED_CREATE_OUT_SYNC_CIRCLE_GUIDE = "key_feed_create_out_sync_circle_guide";
    //是否暗夜模式的标志
    public static final String KEY_DARK_MODE = "key_dark_mode";

    /* 跟随系统暗夜模式*/
    public static final String KEY_FOLLOW_SYSTEM_DARK = "key_follow_system_dark";

    public static final String KEY_PLAY_AD_FRAGMENT_SHOWING = "key_play_ad_fragment_showing";

    public static final String KEY_AUDIO_PLAY_SCREEN_OFF = "key_audio_play_screen_off";

    public static final String KEY_LAST_PLAY_UNLOCK_PAID_SOUND_PATCH = "key_last_play_unlock_paid_sound_patch";
    public static final String KEY_EMERGENCY_ANNOUNCEMENT_HAS_CLOSED = "key_emergency_announcement_has_closed";
    public static final String KEY_SAFELY_REMINDER_HAS_CLOSED = "key_safely_reminder_has_closed";
    public static final String KEY_HAS_EVERYDAY_UPDATE_FRESH_GUIDE_CLICKED = "key_has_everyday_update_fresh_guide_clicked";
    public static final String KEY_HAS_EVERYDAY_UPDATE_SETTING_GUIDE_CLICKED = "key_has_everyday_update_setting_guide_clicked";
    public static final String KEY_HAS_EVERYDAY_UPDATE_WEIXIN_GUIDE_CLICKED = "key_has_everyday_update_weixin_guide_clicked";
    public static final String KEY_IS_EVERYDAY_UPDATE_GUIDE_CLICKED = "key_is_everyday_update_guide_clicked";
    public static final String KEY_HAS_EVERYDAY_UPDATE_PUSH_GUIDE_SHOWN = "key_has_everyday_update_push_guide_shown";
    public static final String KEY_UPDATE_DIALOG_SHOWN_VERSION = "key_update_dialog_shown_version";

    /**
     * The stored text ends in _time, which the constant's name lacks. It is separate from
     * KEY_BIG_SCREEN_SHOW_SUCCESS_DATE two lines below.
     */
    public static final String KEY_BIG_SCREEN_REQUEST = "big_screen_request_time";
    //大屏弹框上次成功显示的日期
    public static final String KEY_BIG_SCREEN_SHOW_SUCCESS_DATE = "big_screen_show_success_date";

    /**
     * These two values repeat their constant names in upper case. A lowercase spelling of the same
     * words would be a different key.
     */
    public static final String KEY_VIP_BULLET_COLOR_INDEX = "KEY_VIP_BULLET_COLOR_INDEX";
    public static final String KEY_VIP_BULLET_COLOR_NEW = "KEY_VIP_BULLET_COLOR_NEW";
    public final static String KEY_USE_NEW_RTB_INFO = "key_use_new_rtb_info";
    /**
     * The stored text (key_click_go_to_lock_setting) is worded differently from the constant's
     * name, so search by the value when tracing stored data.
     */
    public final static String KEY_LOCK_GO_SETTING = "key_click_go_to_lock_setting";
    public static final String KEY_MANUSCRIPT_COVER_GUIDE_SHOW = "key_manuscript_cover_guide_show";  //手稿引导
    public static final String KEY_MANUSCRIPT_GUIDE_SHOW = "key_manuscript_guide_show";  //手稿引导

    /**
     * Separate from KEY_CUSTOMIZED_INTEREST_CARD_MODEL because of the _new suffix, so writing here
     * leaves the older entry unchanged.
     */
    public static final String KEY_CUSTOMIZED_INTEREST_CARD_MODEL_NEW = "key_customized_interest_card_model_new";

    public static final String KEY_HYBRID_VIEW_WEB_VIEW_FAST_ENABLED = "KEY_HYBRID_VIEW_WEB_VIEW_FAST_ENABLED";
    /**
     * The value ends in _new, which the name does not show. The shorter text without that suffix
     * would be a different entry.
     */
    public static final String KEY_PLAY_COMPLETE_RECOMMEND_AUTO_PLAY_SWITCH = "key_play_complete_recommend_auto_play_switch_new";

    public final static String KEY_OPEN_HTTP2_COOKIE_OPTIMIZE = "key_open_http2_cookie_optimize";
    //首次请求的时候是否没有传oaid
    public static final String ITEM_DEEPLINK_FIRST_REQUEST_NOT_PASS_OAID = "item_deeplink_first_request_not_pass_oaid";

    public final static String KEY_OPEN_COOKIE_CONTROLLER = "key_open_cookie_controller";

    public final static String KEY_DEVICE_HAS_FREE_FLOW_HISTORY = "key_device_has_free_flow_history";

    public static final String KEY_OPEN_FLEXBOX = "key_open_flexbox";

    public final static String KEY_LAST_PLAYED_SLEEP_SOUND = "key_last_played_sleep_sound";

    /*广告 相关*/
    public static String KEY_SPLASH_AD_TYPE = "key_splash_ad_type_for_sdk";
    public static final String KEY_AD_OAID_TIME = "key_ad_oaid_time";
    public static final String KEY_AD_OAID_VALUE = "key_ad_oaid_value";

    /**
     * Upper-case value identical to the constant's name. Keep the case exact when reading it.
     */
    public final static String KEY_OPEN_IMMERSIVE_VIDEO_CODE = "KEY_OPEN_IMMERSIVE_VIDEO_CODE";


    public static final String KEY_APP_LAUNCH_TIME_FOR_PUSH_PROCESS = "key_app_launch_time_for_push_process";
    /**
     * Named as a prefix, yet its text ends without a separator, so an appended id joins directly:
     * id 42 gives key_anchor_album_guide_show_prefix42. The track variant on the next line works
     * the same way.
     */
    public final static String KEY_ANCHOR_ALBUM_GUIDE_SHOW_PREFIX = "key_anchor_album_guide_show_prefix";
    public final static String KEY_ANCHOR_TRACK_GUIDE_SHOW_PREFIX = "key_anchor_track_guide_show_prefix";
    public final static String KEY_ANCHOR_TRACK_GUIDE_SHOW_TODAY_COUNT = "key_anchor_track_guide_show_today_count";
    public final static String KEY_ANCHOR_TRACK_GUIDE_SHOW_IS_TODAY = "key_anchor_track_guide_show_is_today";

    public static final String KEY_HAS_READ_CHILD_PROTECT_DIALOG_SHOW_TIME_FROM_TIME_LIMIT_MANAGER = "key_has_read_child_protect_dialog_show_time_from_time_limit_manager";
    /**
     * Also has no trailing separator, so an appended suffix attaches straight after "ask". A
     * suffix "X" gives permission_deny_and_no_more_askX.
     */
    public final static String KEY_PERMISSION_DENY_AND_NO_MORE_ASK_PREFIX = "permission_deny_and_no_more_ask";

    public static final String KEY_RECENT_SEARCH_WORDS_RECORD = "key_recent_search_words_record";
    public static final String KEY_SEARCH_RECOGINZER_TIP = "key_search_recognizer_tip";

    public static final String KEY_NEED_SET_EXTRA_TO_STRART = "key_need_set_extra_to_strart";

    /**
     * Distinct from KEY_LAST_SEARCH_WORD_WHEN_OPEN_APP further down. That key begins with this
     * text but continues, so the two entries are independent.
     */
    public static final String KEY_LAST_SEARCH_WORD = "key_last_search_word";
    /**
     * KEY_HAS_AGREE_UNIVERSAL_PAYMENT_PURCHASE_DIALOG_PROTOCOL further down holds these same words
     * in upper case. Key texts compare case-sensitively, as String.equals does, so the two
     * agreements are stored as separate entries.
     */
    public static final String KEY_HAS_AGREE_VIP_PURCHASE_DIALOG_PROTOCOL = "key_has_agree_vip_purchase_dialog_protocol";
    public static final String KEY_DYNAMIC_TAB_CLICK_TIME = "key_dynamic_tab_click_time";
    /*动态流 tab红点消失的时间*/
    public static final String KEY_DYNAMIC_TAB_RED_CLICK_TIME = "key_dynamic_tab_red_click_time";

    /**
     * The trailing digits are part of the key text. An entry written under the same words without
     * them, or with other digits, is a different entry, so editing the suffix makes earlier stored
     * values unreachable through this constant.
     */
    public static final String KEY_USE_AUTO_SIZE = "key_use_auto_size_20231221";
    public static final String KEY_USE_AUTO_SIZE_DEBUG = "key_use_auto_size_debug";
    /**
     * Both canary switches use upper-case values identical to their names. A lowercase spelling
     * would address another entry.
     */
    public static final String TINGMAIN_KEY_BLOCK_CANARY_ENABLE = "TINGMAIN_KEY_BLOCK_CANARY_ENABLE";
    public static final String TINGMAIN_KEY_LEAK_CANARY_ENABLE = "TINGMAIN_KEY_LEAK_CANARY_ENABLE";


    public static final String KEY_FREE_LISTEN_SHOW_BOTTON_DIALOG_TIME = "key_free_listen_show_botton_dialog_time";
    public static final String KEY_LIVE_AUDIO_DEVICE_MODE = "key_live_audio_device_mode";
    /**
     * The stored texts of this key and the next two drop words that appear in the constant names
     * ("has", "dialog"). Search by value when matching stored data.
     */
    public static final String KEY_FREE_LISTEN_GESTURE_TIPS_HAS_SHOWN = "key_free_listen_gesture_tips_shown";
    public static final String KEY_FREE_LISTEN_PROTOCOL_DIALOG_SHOWN = "key_free_listen_protocol_shown";
    public static final String KEY_FREE_LISTEN_NEW_USER_DIALOG_SHOWN = "key_free_listen_new_user_dialog_shown";
    public static final String KEY_FREE_LISTEN_AUTO_UNLOCK_BY_CREDIT = "key_free_listen_auto_unlock_by_credit";
    public static final String KEY_FREE_LISTEN_NEED_CONFLICT_SOUND_PATCH = "key_free_listen_need_conflict_sound_patch";
    public static final String KEY_FREE_LISTEN_NEED_COUNTDOWN_TIME = "key_free_listen_need_count_down_time";
    public static final String KEY_FREE_LISTEN_GIT_POP_CLICK_DATE = "key_free_listen_gif_pop_click_date";
    public static final String KEY_FREE_LISTEN_TIME_LIMIT = "key_free_listen_time_limit";
    public static final String KEY_FREE_LISTEN_TIME_ARRAY = "key_free_listen_time_array";
    public static final String KEY_FREE_LISTEN_TIME_ARRAY_INDEX = "key_free_listen_time_array_index";
    public static final String KEY_FREE_LISTEN_TIME_ARRAY_INDEX_VALID_DATE = "key_free_listen_time_array_index_valid_date";
    public static final String KEY_FREE_LISTEN_TIME_ARRAY_MAX_SHOW_COUNT = "key_free_listen_time_array_max_show_count";
    public static final String KEY_FREE_LISTEN_OLD_USER_INVITATION = "free_listen_old_user_invitation";
    public static final String KEY_FREE_LISTEN_ALL_DAY_DEAD_LINE = "key_free_listen_all_day_dead_line";
    public static final String KEY_FREE_LISTEN_HAS_EXPERIENCE = "key_free_listen_has_experience";
    /**
     * This and the next key use upper-case values with a digit suffix. Editing the suffix points
     * them at new entries.
     */
    public static final String KEY_FREE_LISTEN_NEW_HOME_DIALOG_ALBUM_INFO_SHOW = "KEY_FREE_LISTEN_NEW_HOME_DIALOG_ALBUM_INFO_SHOW_2405";
    public static final String KEY_FREE_LISTEN_NEW_HOME_DIALOG_ALBUM_INFO_TIME = "KEY_FREE_LISTEN_NEW_HOME_DIALOG_ALBUM_INFO_TIME_2405";

    public static final String KEY_FREE_LISTEN_TAB_STYLE_AB_STATUS = "key_free_listen_tab_style_ab_status";
    public static final String KEY_SPRING_STYLE_STATUS_AB_STATUS = "key_spring_style_status_ab_status";
    public static final String KEY_FREE_LISTEN_V2_OPEN = "key_free_listen_v2_open";
    public static final String KEY_FREE_LISTEN_TAB_VIP_STATUS = "key_free_listen_tab_vip_status";
    public static final String KEY_FREE_LISTEN_TAB_CANFREELISTEN_V2 = "key_free_listen_tab_canfreelisten_v2";
    public static final String KEY_FREE_LISTEN_V2_SWITCH_CONFIG = "key_free_listen_v2_switch_config";
    public static final String KEY_CONTACT_HASH = "key_contact_hash";
    public static final String KEY_SMSDK_QUERY_ID = "key_smsdk_query_id";
    public static final String KEY_FREE_LISTEN_REMOTE_SYNC_TIME = "key_free_listen_remote_sync_time";
    /**
     * The text begins with short_play_ and carries a digit suffix, so it is independent of
     * KEY_FREE_LISTEN_REMOTE_SYNC_TIME above even though it contains that key's wording.
     */
    public static final String KEY_SHORT_PLAY_FREE_LISTEN_REMOTE_SYNC_TIME = "short_play_key_free_listen_remote_sync_time_1226";
    public static final String KEY_ALBUM_GUIDE_SOUNDPATCH_DIALOG_SHOW = "key_album_guide_soundpatch_dialog_show";
    public static final String KEY_ALBUM_HAS_POSTION_EBOOK_TAB = "KEY_ALBUM_HAS_POSTION_EBOOK_TAB";


    public final static String KEY_PLAY_COMPLETE_AUTO_PLAY_TIMES = "key_play_complete_auto_play_times";
    public static final String  KEY_HAS_SHOW_CREATE_POST_RED_DOT= "key_has_show_create_post_red_dot";

    // 我的页面红点
    public static final String KEY_KACHA_RED_DOT_REMOVED = "key_kacha_red_dot_removed";
    public static final String KEY_KACHA_RED_DOT_NEED_SHOW = "key_kacha_red_dot_need_show";
    public static final String KEY_SIGN_RED_DOT_SHOW_DATE = "key_sign_red_dot_show_date";
    public static final String KEY_LIVE_RED_DOT_SHOW_DATE = "key_live_red_dot_show_date";

    /**
     * Ends in an underscore, so a tab identifier appended to it, for example 3, gives
     * key_user_bottom_tab_tag_has_show_3, one flag per identifier.
     */
    public static final String KEY_USER_BOTTOM_TAB_TAG_HAS_SHOW = "key_user_bottom_tab_tag_has_show_";
    public static final String KEY_MINE_BOTTOM_TAB_DYNAMIC_CHASE_GUIDE = "key_mine_bottom_tab_dynamic_chase_guide";


    // 下载中插，用于今日不再展示功能
    public static final String KEY_DOWNLOAD_AD_CLOSE_DATE = "key_download_ad_close_date";
    public static final String KEY_DOWNLOAD_AD_CLOSE_TIMES = "key_download_ad_close_times";

    //个人中心中插用于今日不再展示功能
    public static final String KEY_MIN_AD_CLOSE_DATE = "key_mine_ad_close_date";
    public static final String KEY_MIN_AD_CLOSE_TIMES = "key_mine_ad_close_times";


    public static final String KEY_HAS_NEW_ADD_TO_LISTEN_TRACK = "key_has_new_add_to_listen_track";
    public static final String KEY_DAILY_SIGN_GUIDE_HAS_SHOWN_NEW = "key_daily_sign_guide_has_shown_new";
    public static final String KEY_MINE_LIKE_GUIDE_NEW = "key_mine_like_guide_new";
    public static final String KEY_MINE_KEFU_GUIDE_NEW = "key_mine_kefu_guide_new";
    public static final String KEY_MINE_COLLECT_GUIDE_NEW = "key_mine_collect_guide_new";
    public static final String KEY_MINE_KACHA_GUIDE_NEW = "key_mine_kacha_guide_new";
    public static final String KEY_MINE_MODE_SWITCH_GUIDE_SHOW = "key_mine_mode_switch_guide_show";
    public static final String KEY_MINE_GUIDE_LOCAL_BOOK_IMPORT = "key_mine_guide_local_book_import";


    /**
     * Not final, so its text can be reassigned at run time and readers pick up the current text.
     */
    public static String KEY_HAS_SET_VOLUME_ENHANCE = "key_has_set_volume_enhance";
    public final static String KEY_FREE_LISTEN_ADD_LISTEN_TIME_SUCCESS = "key_free_listen_add_listen_time_success";
    public final static String KEY_FREE_LISTEN_ADD_LISTEN_TIME_INCREASE_SUCCESS_TIME = "key_free_listen_add_listen_time_increase_success_time";
    public final static String KEY_FREE_LISTEN_ADD_LISTEN_TIME_INCREASE_SUCCESS_JSON = "key_free_listen_add_listen_time_increase_success_json";
    public final static String KEY_FREE_LISTEN_ADD_LISTEN_TIME_ONCE_SUCCESS = "key_free_listen_add_listen_time_once_success";
    public final static String KEY_FREE_LISTEN_ADD_LISTEN_TIME_ONCE_SUCCESS_TIME = "key_free_listen_add_listen_time_once_success_time";

    public final static String KEY_IS_PLAY_COMMEND_HINT_SHOWN = "key_is_play_commend_hint_shown";
    /**
     * Separate from KEY_IS_WOTING_TIP_B_UP_BPLUS further down. The texts differ in their endings,
     * so each tip flag is stored independently.
     */
    public static final String KEY_IS_WOTING_TIP_B_PLUS = "key_is_woting_tip_b_plus";

    /**
     * Separate from the TINGMAIN keyboard height keys further down, so a height saved under one of
     * them is not read through another.
     */
    public static final String KEY_TINGLIST_KEYBOARD_HEIGHT = "key_tinglist_keyboard_height";


    public static final String KEY_LAST_UPLOAD_CONTACT_TIME = "key_last_upload_contact_time";

    public static final String ITEM_DEEPLINK_USE_XMGROWTH_SDK = "item_deeplink_use_xmgrowth_sdk";

    public static final String KEY_RECALL_USER_REQUEST_TIME = "key_recall_user_request_time";
    public static final String KEY_RECALL_USER_FORCE_SHOW = "key_recall_user_force_show";

    public static final String KEY_PRIVACY_PROTOCOL_REMOTE_VERSION = "key_privacy_protocol_remote_version";
    public static final String KEY_LAST_REQUEST_NEED_SHOW_RECALL_USER_RIGHTS_DIALOG_TIME= "key_last_request_need_show_recall_user_rights_dialog_time";


    /**
     * Begins with the full text of KEY_NICK_NAME_DIALOG_LAST_SHOW_DATE and then adds _new_, so
     * appending a suffix such as 88 gives key_nick_name_dialog_last_show_date_new_88. That
     * composite text cannot equal the shorter key.
     */
    public static final String KEY_NICK_NAME_DIALOG_LAST_SHOW_DATE_NEW ="key_nick_name_dialog_last_show_date_new_";

    public static final String KEY_SHOW_NEW_USER_GIFT_GUIDE = "key_show_new_user_gift_guide";

    public static final String KEY_CHOOSE_LIKE_SELECTED_ALL_CODES = "key_choose_like_selected_all_codes";

    /**
     * The stored text speaks of quitting (key_planet_quit_show_enter_guide), unlike the constant's
     * name. Search by the value.
     */
    public static final String KEY_PLANET_ENTER_GUIDE = "key_planet_quit_show_enter_guide";
    public static final String KEY_CHAT_XMLY_TIPS = "key_chat_xmly_tips";
    public static final String KEY_DIRECTIONAL_USER_DATE = "key_directional_user_date";

    public static final String KEY_SCENE_ANIMATION_HAS_PLAYED = "key_scene_animation_has_played";

    /**
     * Same text as KEY_DYNAMIC_TAB_CLICK_LOTTERY_IDS plus a trailing underscore. Appending a user
     * id, for example 1001, gives key_dynamic_tab_click_lottery_ids_1001, one entry per id that
     * cannot equal the plain key.
     */
    public static final String KEY_DYNAMIC_TAB_CLICK_LOTTERY_IDS_BY_USER = "key_dynamic_tab_click_lottery_ids_";
    public static final String KEY_DYNAMIC_TAB_CLICK_LOTTERY_DATE = "key_dynamic_tab_click_lottery_date";
    public static final String KEY_DYNAMIC_TAB_CLICK_STRONG_LOTTERY_EXPIRETIME = "key_dynamic_tab_click_strong_lottery_expiretime";
    public static final String KEY_SIGN_GUIDE_TIME = "key_sign_guide_time";
    /**
     * This and the next three audio play keys end in an underscore. Each is meant to have an id
     * appended, giving one entry per id, for example key_audio_play_hide_mc_id_5 for id 5.
     */
    public static final String KEY_AUDIO_PLAY_HIDE_GUIDE_FOLLOW_ID = "key_audio_play_hide_guide_follow_id_";
    public static final String KEY_AUDIO_PLAY_HIDE_GUIDE_SUBSCRIBE_ID = "key_audio_play_hide_guide_subscribe_id_";
    public static final String KEY_AUDIO_PLAY_HIDE_MC_ID = "key_audio_play_hide_mc_id_";

    public static final String KEY_AUDIO_PLAY_HIDE_LIVE_ID = "key_audio_play_hide_live_id_";

    public static final String KEY_DYNAMIC_TAB_LAST_REQUEST_TIME = "key_dynamic_tab_last_request_time";
    public static final String KEY_DYNAMIC_TAB_DAY_RED_CLICK_COUNT = "key_dyncmic_tab_day_red_click_count";
    /**
     * The _v2 suffix in the value is absent from the name. An entry under the text without it is a
     * different entry.
     */
    public static final String KEY_DYNAMIC_TAB_SHOW_DATA_INFO = "key_dynamic_tab_show_data_info_v2";

    public static final String KEY_SEND_CHILD_PROTECT_CHANGE_ACTION = "key_send_child_protect_change_action";
    public static final String KEY_NICK_NAME_DIALOG_LAST_SHOW_DATE = "key_nick_name_dialog_last_show_date";
    public static final String KEY_NEED_SHOW_NICK_NAME_SETTING_DIALOG = "key_need_show_nick_name_setting_dialog";

    public static final String KEY_DEBUG_FREE_LISTEN_TOGGLE = "key_debug_free_listen_toggle";
    public static final String KEY_NO_PRIVACY_RANDOM_DEVICE_ID = "key_no_privacy_random_device_id";
    public static final String KEY_HAS_REQUEST_NICK_NAME_INFO = "key_has_request_nick_name_info";

    /**
     * Ends in an underscore after uid, so appending a user id such as 1001 gives
     * key_last_feed_tab_visit_uid_1001. Note that the word order of the value differs from the
     * constant's name.
     */
    public static final String KEY_FEED_LAST_TAB_VISIT ="key_last_feed_tab_visit_uid_";


    public static final String KEY_PLAY_KID_AI_SOUND_ROLE = "key_play_kid_ai_sound_role";

    /**
     * Unlike the keys around it, this value is a dotted, package-qualified string. Any sender and
     * receiver must use the identical text to match.
     */
    public static final String ACTION_MINE_AUTO_SELECT_BOOK_TAB = "com.ximalaya.ting.android.ACTION_MINE_AUTO_SELECT_BOOK_TAB";
    /**
     * Upper-case value identical to the constant's name, grouped with the file-name and key
     * constants that follow.
     */
    public static final String FILENAME_AUDIO_PLAY_GUIDE = "FILENAME_AUDIO_PLAY_GUIDE";
    public static final String HOST_CMCC_LISTENER_CARD_INFO = "cmcc_listener_card_info";
    /**
     * Trailing underscore, so an appended page or album id, for example 9, gives
     * key_album_custom_page_video_auto_play_time_9.
     */
    public static final String KEY_ALBUM_CUSTOM_PAGE_VIDEO_AUTO_PLAY_TIME_PREFIX = "key_album_custom_page_video_auto_play_time_";
    public static final String KEY_AMRWB_CAN_SUPPORT = "amrwb_support";
    /**
     * Like KEY_ANCHOR_ALBUM_GUIDE_SHOW_PREFIX, the text ends in "prefix" with no separator, so an
     * appended id 42 gives key_anchor_album_guide_show_date_prefix42.
     */
    public static final String KEY_ANCHOR_ALBUM_GUIDE_SHOW_DATE_PREFIX = "key_anchor_album_guide_show_date_prefix";
    public static final String KEY_AUDIO_PLAY_PAGE_PPT_SHOW_HIDE_STATE = "key_audio_play_page_ppt_show_hide_state";
    public static final String KEY_AUTO_PLAY_SWITCH_USE_REMOTE = "key_auto_play_switch_use_remote";
    public static final String KEY_AUTO_SHOW_PLAY_FRAGMENT_FROM_ALBUM_UNLOCK = "key_auto_show_play_fragment_from_album_unlock";
    public static final String KEY_AVATAR_CROP_UTIL_SWITCH = "avatar_crop_util_switch";
    public static final String KEY_CAMERA_USE_READ_PERMISSION = "key_camera_use_read_permission";
    public static final String KEY_CHAT_XMLY_OPEN_VOICE_WAKE_FOR_SDK = "key_chat_xmly_open_voice_wake_for_sdk";
    public static final String KEY_CHAT_XMLY_SETTING_RED_DOT_HAS_SHOW = "key_chat_xmly_setting_red_dot_has_show";
    public static final String KEY_CHILD_PROTECT_DIALOG_LAST_SHOW_TIME = "key_child_protect_dialog_last_show_time";
    public static final String KEY_CHILD_PROTECT_IS_BIND = "key_child_protect_is_bind";
    public static final String KEY_CHILD_PROTECT_SELECT_AGE_RANGE = "key_child_protect_select_age_range";
    /**
     * The older counterpart of KEY_CURRENT_LOGIN_ACCOUNTS_NEW. The texts differ by the _new
     * suffix, so the two lists are stored separately.
     */
    public static final String KEY_CURRENT_LOGIN_ACCOUNTS = "key_current_login_accounts";
    public static final String KEY_DAILY_NEWS4_REFRESH_STATUS = "key_daily_news4_refresh_status";
    public static final String KEY_DAILY_SIGN_GUIDE_HAS_SHOWN = "key_daily_sign_guide_has_shown";
    public static final String KEY_DEBUG_AITEXT_READER_AD_SHOW = "key_debug_aitext_reader_ad_show";
    public static final String KEY_DEBUG_AITEXT_READER_ENABLE = "key_debug_aitext_reader_enable";
    public static final String KEY_DEBUG_AITEXT_READER_FREE_AD = "key_debug_aitext_reader_free_ad";
    public static final String KEY_FIRST_OPEN_TIME = "key_first_open_time";
    public static final String KEY_FIRST_OPEN_TIME_SEND_SUCCESS = "key_first_open_time_send_success";
    public static final String KEY_FREE_FLOW_DIALOG_ALWAY_ALLOW = "key_free_flow_dialog_alway_allow";
    public static final String KEY_FREE_FLOW_DIALOG_LAST_SHOW_DAY = "key_free_flow_dialog_last_show_day";
    /**
     * Holds the same words as KEY_HAS_AGREE_VIP_PURCHASE_DIALOG_PROTOCOL but in upper case.
     * Because keys compare case-sensitively, this is its own entry despite the VIP wording in its
     * text.
     */
    public static final String KEY_HAS_AGREE_UNIVERSAL_PAYMENT_PURCHASE_DIALOG_PROTOCOL = "KEY_HAS_AGREE_VIP_PURCHASE_DIALOG_PROTOCOL";
    public static final String KEY_HAS_EVER_USE_ONLINE_ENVIROMENT_PLUGIN = "key_has_ever_use_online_enviroment_plugin";
    public static final String KEY_HAS_KILL_PROCESS_ONCE = "has_kill_process_once";
    public static final String KEY_HAS_RECEIVER_XIAOAI_CONTROL = "key_has_receiver_xiaoai_control";
    public static final String KEY_HAS_SHOWN_GIFT = "key_has_shown_gift";
    public static final String KEY_HAS_SHOWN_LOGIN_GUIDE = "key_has_shown_login_guide";
    public static final String KEY_HAS_SHOWN_STRONG_CONTINUE_PLAY_TIPS = "key_has_shown_strong_continue_play_tips";
    public static final String KEY_HAS_SHOW_HINT_VIDEO = "has_show_hint_video";
    public static final String KEY_HAS_SHOW_PPT_PLAY_TIP_2 = "has_show_ppt_play_tip_2";
    public static final String KEY_HAS_SHOW_SHORT_CUT_PERMISSION_DIALOG = "KEY_HAS_SHOW_SHORT_CUT_PERMISSION_DIALOG";
    public static final String KEY_HAS_SHOW_SKIP_HEAD_TAIL_TIPS = "key_has_show_skip_head_tail_tips";
    public static final String KEY_HAS_STRONG_SHOW_LOGIN_GUIDE = "key_has_strong_show_login_guide";
    public static final String KEY_IS_CLICK_AI_SOUND_ENTRY = "KEY_IS_CLICK_AI_SOUND_ENTRY";
    public static final String KEY_IS_NEW_USESR = "key_is_new_user";
    public static final String KEY_IS_VOICE_SIG_LIKED = "key_is_voice_sig_liked";
    public static final String KEY_IS_WOTING_IN_MINE_TIP_SHOW = "key_is_woting_in_mine_tip_show";
    public static final String KEY_IS_WOTING_TIP_B_UP_BPLUS = "key_is_woting_tip_b_up_bplus";
    public static final String KEY_KIDS_PRIVACY_DIALOG_SHOWN = "kids_privacy_dialog_shown";
    public static final String KEY_LAST_APP_LAUNCH_TIME = "key_last_app_launch_time";
    public static final String KEY_LAST_RECORD_FREE_FLOW_TIME = "key_last_record_free_flow_time";
    public static final String KEY_LAST_SEARCH_WORD_WHEN_OPEN_APP = "key_last_search_word_when_open_app";
    /**
     * The stored text orders its words as last_dialog_show, not as in the constant's name. Search
     * by the value.
     */
    public static final String KEY_LAST_SHOW_DIALOG_TIME = "key_last_dialog_show_time";
    public static final String KEY_LAST_SHOW_DRIVE_MODE_CHAT_XMLY_BUBBLE_TIME = "key_last_show_drive_mode_chat_xmly_bubble_time";
    public static final String KEY_LAST_SHOW_HOME_PAGE_CHAT_XMLY_BUBBLE_TIME = "key_last_show_home_page_chat_xmly_bubble_time";
    public static final String KEY_LAST_UNLOCK_TIME = "key_last_unlock_time";
    public static final String KEY_LIKE_PROMPT_STR = "key_like_prompt_str";
    public static final String KEY_LIKE_REPLY_TEXT = "key_like_reply_text";
    public static final String KEY_LIMIT_GIFT_GUIDE_HAS_SHOW = "key_limit_gift_guide_has_show";
    public static final String KEY_LIMIT_GIFT_GUIDE_NEED_DELAY_SHOW = "key_limit_gift_guide_need_delay_show";
    public static final String KEY_LIMIT_NEW_USER_COMPLETE_TASK_NEED_REFRESH = "key_limit_new_user_complete_task_need_refresh";
    public static final String KEY_LISTEN_MY_TRACK_SEARCH_HISTORY = "key_listen_my_track_search_history";
    public static final String KEY_LOCATION_TO_SPACE_POINT_DATE = "key_location_to_space_point_date";
    public static final String KEY_LOCK_SCREEN_CHECKBOX_CHECKED = "KEY_LOCK_SCREEN_CHECKBOX_CHECKED";
    /**
     * The stored text contains _push_, which the constant's name lacks.
     */
    public static final String KEY_LOCK_SCREEN_GUIDE_SHOW_TIME = "key_lock_screen_guide_push_show_time";
    public static final String KEY_LOCK_SCREEN_OPEN = "KEY_LOCK_SCREEN_OPEN";
    public static final String KEY_LOGIN_BUBBLE_SHOWN = "key_login_bubble_shown";
    public static final String KEY_LOGIN_BUBBLE_SHOWN_VERSION = "key_login_bubble_shown_version";
    public static final String KEY_MAIN_NEED_UPDATE_LISTEN_TASK = "key_main_need_update_listen_task";
    public static final String KEY_NEW_USER_ACTIVE_TIME_FOR_CHILD_PROTECT_DIALOG = "key_new_user_active_time_for_child_protect_dialog";
    public static final String KEY_NEW_USER_GIFT_TAG = "key_new_user_gift_tag";
    public static final String KEY_NEW_USER_GUIDE_HAS_SHOWN = "key_new_user_guide_has_shown";
    public static final String KEY_NEW_USER_HAS_PLAY_HISTORY = "key_new_user_has_play_history";
    public static final String KEY_NEW_USER_NO_PLAY_GUIDE_HAS_SHOWN = "key_new_user_no_play_guide_has_shown";
    public static final String KEY_NOTIFICATION_TYPE = "key_notification_type";
    /**
     * The digit suffix is part of the key. Changing it starts a fresh entry and leaves the old one
     * unread.
     */
    public static final String KEY_OPEN_APP_HOTFIX = "key_open_app_hot_fix_20230605";
    public static final String KEY_OPEN_VPN = "key_open_vpn";
    public static final String KEY_PAID_ZONE_WX_NOTICE_HIDE_VIEW = "KEY_PAID_ZONE_WX_NOTICE_HIDE_VIEW";
    /**
     * Not final, so the text can be replaced at run time. A switch on key texts cannot use it as a
     * case label.
     */
    public static String KEY_PLAY_ERROR_SHOW_DEBUG_DIALOG = "key_play_error_show_debug_dialog";
    public static final String KEY_PREINSTALL_NEW_USER_NO_PLAY_GUIDE_HAS_SHOWN = "key_preinstall_new_user_no_play_guide_has_shown";
    public static final String KEY_PREREQUEST_SDK_ENABLE = "KEY_PREREQUEST_SDK_ENABLE";
    public static final String KEY_PRIVACY_ENTRANCE_SHOW = "KEY_PRIVACY_ENTRANCE_SHOW";
    public static final String KEY_QUESTION_IGNORE = "KEY_QUESTION_IGNORE";
    public static final String KEY_RECALL_28days = "key_recall_28days";
    /**
     * The digits at the end belong to the key text. Editing them starts a new entry.
     */
    public static final String KEY_RECALL_SOUND_1HOUR_NOAD20230811 = "key_recall_sound_1hour_noad20230811";
    public static final String KEY_REWARD_VIDEO_CONTINUE_UNLOCK_DAYS = "key_reward_video_continue_unlock_days";
    public static final String KEY_REWARD_VIDEO_DIALOG_COVERS = "key_reward_video_dialog_covers";
    public static final String KEY_REWARD_VIDEO_HAS_USE = "key_reward_video_has_use";
    public static final String KEY_REWARD_VIDEO_LAST_SHOW_TIME = "key_reward_video_last_show_time";
    public static final String KEY_REWARD_VIDEO_LAST_UNLOCK_DATE = "key_reward_video_last_unlock_date";
    public static final String KEY_REWARD_VIDEO_NEXT_SHOW_COUNT_DOWN_DIALOG_TIME = "key_reward_video_next_show_count_down_dialog_time";
    /**
     * The _NEW constants two and three lines below hold texts ending in _new, so the old and new
     * twice-date and twice-times pairs are stored independently.
     */
    public static final String KEY_REWARD_VIDEO_TWICE_DATE = "key_reward_video_twice_date";
    public static final String KEY_REWARD_VIDEO_TWICE_DATE_NEW = "key_reward_video_twice_date_new";
    public static final String KEY_REWARD_VIDEO_TWICE_TIMES = "key_reward_video_twice_times";
    public static final String KEY_REWARD_VIDEO_TWICE_TIMES_NEW = "key_reward_video_twice_times_new";
    public static final String KEY_SEARCH_VOICE_LOTTIE = "key_search_voice_lottie";
    /**
     * Neither this key nor the next is final, and this one's text begins with user_ rather than
     * key_. Both can be reassigned at run time.
     */
    public static String KEY_SERVICE_DATE = "user_one_day_service_date";
    public static String KEY_SERVICE_DATE_FOR_REQUEST = "key_service_date_for_request";
    public static final String KEY_SETTING_H5_SHARE_LOG_STATUS = "key_setting_h5_share_log_status";
    public static final String KEY_SETTING_VIDEO_PLAY_IMMERSIVE = "KEY_SETTING_VIDEO_PLAY_IMMERSIVE";
    public static final String KEY_SHOOT_MUSIC_GUIDE = "key_shoot_music_guide";
    public static final String KEY_SHOWN_EVERYDAY_UPDATE_HINT = "key_show_everyday_update_hint";
    /**
     * Ends in an underscore, so an appended id such as 3 gives key_show_feed_permission_hint_3.
     * The stored text says show, not shown.
     */
    public static final String KEY_SHOWN_FEED_PERMISSION_HINT = "key_show_feed_permission_hint_";
    public static final String KEY_SHOW_INTERACTIVE_SENSOR_DATE = "key_show_interactive_sensor_date";
    public static final String KEY_SHOW_INTERRUPT_VIEW_ONCE_TIME_BY_DAY = "KEY_SHOW_INTERRUPT_VIEW_ONCE_TIME_BY_DAY";
    public static final String KEY_SHOW_LIVE_LISTEN_VISIT_TIME = "key_show_live_listen_visit_time";
    public static final String KEY_SHOW_LIVE_LISTEN_VISIT_TIME_NEW = "key_show_live_listen_visit_time_new";
    public static final String KEY_SHOW_POP_AD_AFTER_SOUND_PATCH = "key_show_pop_ad_after_sound_patch";
    public static final String KEY_SHOW_VOLUME_ENHANCE_GUIDE = "key_show_volume_enhance_guide";
    public static final String KEY_SIGN_EFFECT_COUNT = "key_sign_effect_count";
    public static final String KEY_SIGN_EFFECT_TIME = "key_sign_effect_time";
    public static final String KEY_SKIP_HEAD_TAIL_ACTION_COUNT = "KEY_SKIP_HEAD_TAIL_ACTION_COUNT";
    public static final String KEY_SM_CONTROL_OPEN = "key_sm_control_open";
    /**
     * The constant's name marks this as a SharedPreferences file name. It is also the start of
     * KEY_COMMENT_DRAFT_TRACK_PREFIX's text, but a file name and a key live in different
     * namespaces.
     */
    public static final String KEY_SP_FILE_COMMENT_DRAFT = "comment_draft";
    /**
     * Pairs a date with the count on the next line. Comparing the stored date with the current one
     * tells whether the count belongs to today.
     */
    public static final String KEY_SQUARE_CLICKED_TIMES_DATE = "key_square_clicked_times_in_today_date";
    public static final String KEY_SQUARE_CLICKED_TIMES_TODAY = "key_square_clicked_times_in_today";
    public static final String KEY_TAB_HEAD_IMAGE_LAST_SHOW_DATE = "key_tab_head_image_last_show_date";
    /**
     * A prefix with a trailing underscore, so an appended card id 12 gives talk_card_has_show_12.
     */
    public static final String KEY_TALK_CARD_HAS_SHOW_PREFIX = "talk_card_has_show_";
    public static final String KEY_TEST_SHARE_LOCK_PANEL_INDEX = "key_test_share_lock_panel_index";
    public static final String KEY_TEST_SPLASH_AD = "key_test_splash_ad";
    /**
     * The stored text (key_negative_feedback_last_close_time) is worded differently from the
     * constant's name, so search by the value.
     */
    public static final String KEY_TEXT_NAGATIVE_FEEDBACK_LAST_CLASE_TIME = "key_negative_feedback_last_close_time";
    public static final String KEY_TIME_CHECK_NEWUSER_PLAYTIPSGUIDE = "key_time_check_newuser_playtipsguide";
    public static final String KEY_TINGLIST_FIRST_COLLECT = "key_tinglist_first_collect";
    public static final String KEY_TING_LIST_COLLECT_DIALOG_SHOWN = "key_ting_list_collect_dialog_shown";
    public static final String KEY_TODAY_PLAY_DURATION = "key_today_play_duration";
    public static final String KEY_TODAY_SHARE_TIME = "key_today_share_time";
    public static final String KEY_TODYA_PLAY_NUM = "key_today_play_num";
    public static final String KEY_UUID_FOR_TEST = "uuid_for_test";
    public static final String KEY_VOICE_SEARCH_RED_DOT_END_TIME = "key_voice_search_red_dot_end_time";
    public static final String KEY_VOICE_SEARCH_RED_DOT_START_TIME = "key_voice_search_red_dot_start_time";
    public static final String OFFLINE_RESOURCE_MAX_ACTIVITY_VALID_SIZE_WITH_MB = "offline_resource_max_activity_valid_size_with_mb";
    public static final String OFFLINE_RESOURCE_MAX_VALID_SIZE_WITH_MB = "offline_resource_max_valid_size_with_mb";
    public static final String SP_FILE_SKIP_HEAD_TAIL = "skip_head_tail";
    public static final String TIMGMAIN_KEY_SKIN = "skin";
    public static final String TINGHOST_KEY_LAST_TAB_INDEX = "last_tab_index";

    /**
     * The TINGMAIN_FILENAME_ constants hold names of storage files, not entry keys. A key text is
     * looked up inside whichever file is opened, so the same key under two file names addresses
     * two separate entries.
     */
    public static final String TINGMAIN_FILENAME_HISTORY_LISTENER_DATA = "history_listener_data";
    public static final String TINGMAIN_FILENAME_LOCKSCREEN_COMMENT_BOX = "lockscreen_comment_box_mmkv_file";
    public static final String TINGMAIN_FILENAME_OFFLINE_PLAY_STATISTIC = "off_line_play_statistic";
    public static final String TINGMAIN_FILENAME_PLAYER_SHARE_WHICH_SHOW = "player_share_which_show";
    public static final String TINGMAIN_FILENAME_PLAY_HISTORY_RECORD = "play_history_record";
    public static final String TINGMAIN_FILENAME_RECENTLY_DYNAMIC = "recently_dynamic";
    public static final String TINGMAIN_FILENAME_SKININFO = "SkinInfo";
    public static final String TINGMAIN_FILENAME_TALK_CARD_SHOW_RECORD = "talk_card_show_record";
    public static final String TINGMAIN_FILENAME_TALK_QUERY_HISTORY = "talk_query_history";
    /**
     * The names user_data and user_data_mmkv on the next line are different files. Data written
     * into one is not seen in the other.
     */
    public static final String TINGMAIN_FILENAME_USER_DATA = "user_data";
    public static final String TINGMAIN_FILENAME_USER_DATA_MMKV = "user_data_mmkv";
    public static final String TINGMAIN_FILENAME_XDCS_DATA = "xdcs_data";
    public static final String TINGMAIN_FILENAME_XUID_DATA_MMKV = "user_xuid_data_mmkv";
    /**
     * The stored text (default_emotion_height) does not match the constant's name. It is also
     * distinct from the horizontal and portrait keyboard height keys on the next two lines.
     */
    public static final String TINGMAIN_KEYBOARD_HEIGHT = "default_emotion_height";
    public static final String TINGMAIN_KEYBOARD_HEIGHT_HORIZONTAL = "tingmain_keyboard_height_horizontal";
    public static final String TINGMAIN_KEYBOARD_HEIGHT_PROTRAIT = "tingmain_keyboard_height_protrait";
    /**
     * Separate from TINGMAIN_KEY_GROWTH_ACTIVATED_VERSION_CODE. That key's text ends with this one
     * but starts with growth_, so the two version codes are stored apart.
     */
    public static final String TINGMAIN_KEY_ACTIVATED_VERSION_CODE = "activated_version_code";
    public static final String TINGMAIN_KEY_ACTIVE_IMEI_INVALID = "active_imei_invalid";
    public static final String TINGMAIN_KEY_ALARM_CONTINUE_RING_TIME = "alarm_continue_ring_time";
    public static final String TINGMAIN_KEY_ALARM_HOUR = "alarm_hour";
    public static final String TINGMAIN_KEY_ALARM_LAST_RING_MILLISECOND = "alarm_last_ring_millisecond";
    /**
     * Two alarm keys hold close texts, alarm_min here and alarm_minute on the next line. They are
     * separate entries, so code must read the same one it writes.
     */
    public static final String TINGMAIN_KEY_ALARM_MIN = "alarm_min";
    public static final String TINGMAIN_KEY_ALARM_MINUTE = "alarm_minute";
    public static final String TINGMAIN_KEY_ALARM_RINGTONE_DOWNLOAD_URL = "alarm_ringtone_download_url";
    public static final String TINGMAIN_KEY_ALARM_RINGTONE_LOCATION = "alarm_ringtone_location";
    public static final String TINGMAIN_KEY_ALARM_RINGTONE_TITLE = "alarm_ringtone_title";
    /**
     * The value is the bare word type. Any other key with exactly that text in the same file
     * addresses the same entry.
     */
    public static final String TINGMAIN_KEY_ALARM_TYPE = "type";
    /**
     * Despite the similar constant names, this value (KEY_CATEGORY_CACHE) has no text in common
     * with TINGMAIN_KEY_CATEGORY_CACHE (live_category). The two are unrelated entries.
     */
    public static final String TINGMAIN_KEY_ALBUM_CATEGORY_CACHE = "KEY_CATEGORY_CACHE";
    public static final String TINGMAIN_KEY_APP_SET_UPDATE_DATE_WHEN_LOADING = "app_set_update_date_when_loading";
    public static final String TINGMAIN_KEY_BINDPHONE_JSON = "TINGMAIN_KEY_BINDPHONE_JSON";
    public static final String TINGMAIN_KEY_BINDPHONE_JSON_NEW = "TINGMAIN_KEY_BINDPHONE_JSON_NEW";
    public static final String TINGMAIN_KEY_BLOCK_CANARY_THRESHOLD = "block_canary_threshold";
    public static final String TINGMAIN_KEY_BOTTOM_FIRST = "bottom_first";
    public static final String TINGMAIN_KEY_CALLING_RINGTONE_TRACKID = "calling_ringtone_trackid";
    public static final String TINGMAIN_KEY_CATEGORY_CACHE = "live_category";
    public static final String TINGMAIN_KEY_CATEGORY_SPECIAL = "Category_Special";
    public static final String TINGMAIN_KEY_CATEGORY_TITLE = "CategoryTitle";
    public static final String TINGMAIN_KEY_CDN_NOT_WIFI_ALERT_RATE = "cdnNotWifiAlertRate";
    public static final String TINGMAIN_KEY_CDN_NOT_WIFI_TIME_OUT = "cdnNotWifiConnectTimeout";
    /**
     * This camelCase text and TINGMAIN_KEY_TRAFFIC_BATTERY_RECORD_INTERVAL's upper-case text spell
     * the same words differently. Because of case and underscores they are separate entries.
     */
    public static final String TINGMAIN_KEY_CDN_TRAFFIC_CBATTERY = "trafficBatteryRecordInterval";
    public static final String TINGMAIN_KEY_CDN_WIFI_ALERT_RATE = "cdnWifiAlertRate";
    public static final String TINGMAIN_KEY_CHANGE_CITY = "ChangeCity";
    public static final String TINGMAIN_KEY_CHECK_POOL = "check_pool";
    public static final String TINGMAIN_KEY_CHECK_VALID_WEB_URL = "TINGMAIN_KEY_CHECK_VALID_WEB_URL";
    /**
     * TINGMAIN_KEY_LOCAL_CITY_CODE holds City_Code, which differs from this text in case only.
     * Case-sensitive lookups keep them as two entries.
     */
    public static final String TINGMAIN_KEY_CITY_CODE = "city_code";
    public static final String TINGMAIN_KEY_CITY_LIST = "CityList";
    public static final String TINGMAIN_KEY_CITY_LIST_VERSION = "CityListVersion";
    /**
     * This value contains "local", while TINGMAIN_KEY_LOCAL_CITY_NAME holds City_Name without it.
     * The constant names and stored texts are crossed, so pick the field by the text that is
     * needed.
     */
    public static final String TINGMAIN_KEY_CITY_NAME = "local_city_name";
    public static final String TINGMAIN_KEY_CLOUD_HISTORY_SYNCPOINT = "cloud_history_syncpoint";
    public static final String TINGMAIN_KEY_COLDBOOT_IGNORE_TIMES = "coldboot_ignore_times";
    public static final String TINGMAIN_KEY_COLDBOOT_IGNORE_WHEN = "coldboot_ignore_when";
    public static final String TINGMAIN_KEY_COLDBOOT_USER_DATA = "coldboot_user_data";
    public static final String TINGMAIN_KEY_CONTINUE_PLAY = "TINGMAIN_KEY_CONTINUE_PLAY";
    /**
     * Country and county codes differ by one letter in both name and text. They are distinct
     * entries.
     */
    public static final String TINGMAIN_KEY_COUNTRY_CODE = "country_code";
    public static final String TINGMAIN_KEY_COUNTY_CODE = "county_code";
    public static final String TINGMAIN_KEY_CURRENT_VERSION = "TINGMAIN_KEY_CURRENT_VERSION";
    public static final String TINGMAIN_KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String TINGMAIN_KEY_DNSCONFIG = "dnsconfig";
    public static final String TINGMAIN_KEY_DNSLIST_DOMAINS = "dnslist_domains";
    public static final String TINGMAIN_KEY_DOWNLOAD_ALBUM_SOUNDLIST_ORDER = "download_album_soundlist_order";
    public static final String TINGMAIN_KEY_DOWNLOAD_RECOMMEND_SORT_LIST = "download_recommend_sort_list";
    public static final String TINGMAIN_KEY_DOWNLOAD_RECOMMEND_SORT_LIST_ID = "DOWNLOAD_RECOMMEND_SORT_LIST_ID";
    public static final String TINGMAIN_KEY_DOWNLOAD_START_TIME = "downloadstarttime";
    public static final String TINGMAIN_KEY_DYNAMIC_LIST = "dynamic_list";
    public static final String TINGMAIN_KEY_ELDERLY_SEARCH_HISTORY_WORD = "search_elderly_history_word";
    public static final String TINGMAIN_KEY_ENABLE_DEBUG_WEB_VIEW = "enable_debug_web_view";
    public static final String TINGMAIN_KEY_ENABLE_DEBUG_WOTING_POSITION = "tingmain_key_enable_debug_woting_position";
    public static final String TINGMAIN_KEY_ENABLE_DOWNLOAD_WITHOUT_WIFI = "is_download_enabled_without_wifi";
    public static final String TINGMAIN_KEY_ENABLE_SPLASH_SHAKE_STYLE = "enable_splash_shake_open";
    public static final String TINGMAIN_KEY_FEEDBACK_CATEGORY = "feedback_category";
    /**
     * first_run and the bare first used by TINGMAIN_KEY_HOMEPAGE_FIRST are distinct texts. Any
     * other key spelled exactly first in the same file would share the latter's entry.
     */
    public static final String TINGMAIN_KEY_FIRST_RUN = "first_run";
    public static final String TINGMAIN_KEY_FORCE_UPDATE_BUILD_IN_BUNDLE = "force_update_build_in_bundle";
    public static final String TINGMAIN_KEY_GIF_IMGS = "gif_imgs";
    public static final String TINGMAIN_KEY_GIUID = "giuid";
    public static final String TINGMAIN_KEY_GROUP_INFO = "group_info";
    public static final String TINGMAIN_KEY_GROWTH_ACTIVATED_VERSION_CODE = "growth_activated_version_code";
    public static final String TINGMAIN_KEY_GROWTH_NEED_UPDATE_IMEI = "growth_need_update_imei";
    public static final String TINGMAIN_KEY_GUESSYOULIKE_RECOMMEND_ALBUM = "guessyoulike_recommend_album";
    public static final String TINGMAIN_KEY_GUIDE_RECORD = "guideRecordPage";
    /**
     * has_his_translated and has_translated two lines below are separate flags. Neither text is a
     * prefix of the other.
     */
    public static final String TINGMAIN_KEY_HAS_HIS_TRANSLATE = "has_his_translated";
    public static final String TINGMAIN_KEY_HAS_STATE_HOST_PATCH = "has_state_host_patch";
    public static final String TINGMAIN_KEY_HAS_TRANSLATE = "has_translated";
    public static final String TINGMAIN_KEY_HISTORY_LISTENER = "history_listener";
    public static final String TINGMAIN_KEY_HOMEPAGE_FIRST = "first";
    public static final String TINGMAIN_KEY_HOMEPAGE_RADIO_MODEL = "homePageRadioModel";
    public static final String TINGMAIN_KEY_INTERNATIONAL_CODE = "internationalCode";
    public static final String TINGMAIN_KEY_ISONLINE = "isOnline";
    public static final String TINGMAIN_KEY_IS_ALLPEOPLEREAD_SHOW_PLAYPAGE = "isAllPeopleReadShowInPlayPage";
    public static final String TINGMAIN_KEY_IS_ALLPEOPLEREAD_SHOW_READPAGE = "isAllPeopleReadShowInRecordPage";
    public static final String TINGMAIN_KEY_IS_ANCHORSPACE_INIT_RECORD_MODULE = "is_anchorspace_init_record_module";
    public static final String TINGMAIN_KEY_IS_CREATED_SHORTCUT = "isCreatedShortcut";
    public static final String TINGMAIN_KEY_IS_FIRST_ACTIVE = "is_first_active";
    public static final String TINGMAIN_KEY_IS_FIRST_CLICKED = "is_first_clicked";
    public static final String TINGMAIN_KEY_IS_FIRST_LIKE = "isFirstLike";
    public static final String TINGMAIN_KEY_IS_FROM_MENU_TAB = "is_from_menu_tab";
    public static final String TINGMAIN_KEY_IS_HUAWEI_WATCH_ENABLE = "isHuaweiWatchEnable";
    public static final String TINGMAIN_KEY_IS_NIGHT_MODE = "is_night_mode";
    public static final String TINGMAIN_KEY_IS_ON_FOR_WAKE = "isOnForWake";
    public static final String TINGMAIN_KEY_IS_REPEAT_MODIFED = "is_repeat_modified";
    /**
     * The value starts with key_ even though the constant carries the TINGMAIN prefix. Only the
     * value text matters when looking the entry up.
     */
    public static final String TINGMAIN_KEY_IS_SEARCH_CHECK_ALBUM_TAB = "key_is_search_check_album_tab";
    public static final String TINGMAIN_KEY_IS_TIME_MODIFED = "is_time_modified";
    public static final String TINGMAIN_KEY_IS_TRACK_QUALITY_SETTING_ACTIVE = "is_track_quality_setting_active";
    public static final String TINGMAIN_KEY_IS_USE_SYS_PLAYER = "use_sys_player";
    public static final String TINGMAIN_KEY_LAST_HOME_TAB_INDEX = "last_home_tab_index";
    /**
     * Trailing underscore, so an appended id such as 77 gives
     * key_last_query_talk_comments_time_77, one time per id.
     */
    public static final String TINGMAIN_KEY_LAST_QUERY_TALK_COMMENTS_TIME = "key_last_query_talk_comments_time_";
    public static final String TINGMAIN_KEY_LIVE_DISPLAY = "live_display";
    public static final String TINGMAIN_KEY_LIVE_HAS_DOWNLOAD_GIFT_PIC = "live_has_download_gift_pic";
    public static final String TINGMAIN_KEY_LIVE_HAS_SHOW_GUIDE_PAGE = "live_has_show_guide_page";
    public static final String TINGMAIN_KEY_LIVE_HISTORY_LISTENER = "live_history_listener";
    public static final String TINGMAIN_KEY_LOCAL_CITY_CODE = "City_Code";
    public static final String TINGMAIN_KEY_LOCAL_CITY_NAME = "City_Name";
    public static final String TINGMAIN_KEY_LOGIN_FROM_XMLY = "login_from_xmly";
    public static final String TINGMAIN_KEY_MAC_ADDRESS = "TINGMAIN_KEY_MAC_ADDRESS";
    public static final String TINGMAIN_KEY_MEMBER_FIRST_CLICK = "member_first_click";
    public static final String TINGMAIN_KEY_NEED_COMPARE_LOCAL = "needCompareLocal";
    public static final String TINGMAIN_KEY_NEW_APP_INSTALL_DATE = "new_app_install_date";
    public static final String TINGMAIN_KEY_NEW_FEATURE_RINGTONE_USED = "new_feature_ringtone";
    public static final String TINGMAIN_KEY_OFFLINE_PLAY_STATISTIC_UPLOAD = "off_line_play_statistic_upload";
    public static final String TINGMAIN_KEY_OFFLINE_POST_TIME = "off_line_post_time";
    public static final String TINGMAIN_KEY_ONCE_SET_REPEAT = "alarm_once_set_repeat";
    public static final String TINGMAIN_KEY_ONE_KEY_CHANNEL_CHANGED_TAG = "one_key_listen_channel_changed_tag";
    public static final String TINGMAIN_KEY_ONE_KEY_SLEEP_MODE_JUMP_TAG = "one_key_listen_sleep_mode_jump_tag";
    public static final String TINGMAIN_KEY_OPEN_LIVE_CALL = "open_live_call";
    public static final String TINGMAIN_KEY_OPEN_OTHER_APP = "open_other_app";
    public static final String TINGMAIN_KEY_PLAYINGINFO = "PlayingInfo";
    public static final String TINGMAIN_KEY_PLAY_COMPLETE_RECOMMEND = "play_complete_recommend";
    public static final String TINGMAIN_KEY_PLAY_LAST_RADIO = "play_last_radio";
    public static final String TINGMAIN_KEY_PLAY_LIST_RECORD = "play_list_record";
    public static final String TINGMAIN_KEY_PROVINCE_CODE = "province_code";
    public static final String TINGMAIN_KEY_PROVINCE_NAME = "province_name";
    /**
     * The push window keys use the bare words end and start (two lines below). Any other key
     * spelled the same in the same file addresses the same entry.
     */
    public static final String TINGMAIN_KEY_PUSH_END = "end";
    public static final String TINGMAIN_KEY_PUSH_RECEIVE_STAT_RECORD = "push_receive_stat_record";
    public static final String TINGMAIN_KEY_PUSH_START = "start";
    public static final String TINGMAIN_KEY_P_IS_SURE_NO_3G_DIALOG_NOTIFY = "P_IS_SURE_NO_3G_DIALOG_NOTIFY";
    public static final String TINGMAIN_KEY_P_XIMALAYA_DEVICE_APP_CONFIG = "p_ximalaya_device_app_config";
    public static final String TINGMAIN_KEY_QUERY_ITING_REQUEST_TIME = "query_iting_request_time";
    public static final String TINGMAIN_KEY_QUERY_ITING_V3_REQUEST_TIME = "query_iting_v3_request_time";
    /**
     * The stored text says encouraged, not commented. Search by the value when tracing stored
     * data.
     */
    public static final String TINGMAIN_KEY_RAISE_DIALOG_COMMENTED = "raise_dialog_encouraged";
    public static final String TINGMAIN_KEY_RANK_TITLE = "ranktitle";
    public static final String TINGMAIN_KEY_RECOMMEND_ALBUMS = "key_recommend_albums";
    public static final String TINGMAIN_KEY_RECOMMEND_ALBUMS_TIME = "key_recommend_albums_time";
    public static final String TINGMAIN_KEY_RECOMMEND_DISCOVERY_ENHANCE = "recommend_discovery_enhance";
    public static final String TINGMAIN_KEY_RECOMMEND_DISCOVERY_UPDATE = "recommend_discovery_update";
    /**
     * RecommendFlowCache is the start of the two position keys that follow. Each is still matched
     * as an exact whole text, so the three are separate entries.
     */
    public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE = "RecommendFlowCache";
    public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE_INSERT_POSITION = "RecommendFlowCache_Insert_Position";
    public static final String TINGMAIN_KEY_RECOMMEND_FLOW_CACHE_POSITION = "RecommendFlowCache_Position";
    public static final String TINGMAIN_KEY_RECOMMREND_IS_GUIDED = "recommrend_is_guided";
    public static final String TINGMAIN_KEY_RECORD_PCM_DATA_SWITCH = "record_pcm_data_switch";
    public static final String TINGMAIN_KEY_RECORD_UPLOAD_TCP = "isTcpUpload";
    /**
     * repeat_days and repeat_week_days on the next line are separate entries. Reading one does not
     * see data written to the other.
     */
    public static final String TINGMAIN_KEY_REPEAT_DAYS = "repeat_days";
    public static final String TINGMAIN_KEY_REPEAT_DAYS_2 = "repeat_week_days";
    public static final String TINGMAIN_KEY_REQUEST_ENVIRONMENT = "key_request_environment";
    public static final String TINGMAIN_KEY_RESERVED_ACTIVITY_IDS = "reserved_activity_ids";
    public static final String TINGMAIN_KEY_SAVE_DYNAMIC_MODEL = "save_dynamic_model";
    public static final String TINGMAIN_KEY_SEARCH_HISTORY_UPDATE_WORD = "search_history_update_word";
    /**
     * The elderly and material search history keys hold different texts, so each keeps its own
     * history list apart from this one.
     */
    public static final String TINGMAIN_KEY_SEARCH_HISTORY_WORD = "search_history_word";
    public static final String TINGMAIN_KEY_SEARCH_HOT_WORD = "search_hot_word";
    public static final String TINGMAIN_KEY_SHARESETTING = "share_setting";
    public static final String TINGMAIN_KEY_SHARE_CHECK = "share_live_name";
    public static final String TINGMAIN_KEY_SHARE_DATA_PRIVILEGEMODEL = "privilege_list_data";
    public static final String TINGMAIN_KEY_SHOW_POPWINDOW_TIPS = "SHOW_POPWINDOW_TIPS";
    public static final String TINGMAIN_KEY_SHOW_POPWINDOW_TIPS_NUM = "SHOW_POPWINDOW_TIPS_NUM";
    public static final String TINGMAIN_KEY_SHOW_RAISE_DIALOG_TRY = "show_raise_dialog_try";
    public static final String TINGMAIN_KEY_SHOW_RAISE_DIALOG_WHEN_SOUND_SWITCH = "show_raise_when_sound_switch";
    public static final String TINGMAIN_KEY_SHOW_UPDATE_DIALOG_TIME = "show_update_dialog_time";
    public static final String TINGMAIN_KEY_SPAND_ID = "spanId";
    public static final String TINGMAIN_KEY_SQUARE_TAB_LAST_READ_TIME = "square_tab_last_read_time";
    public static final String TINGMAIN_KEY_SUBMITED_ABOUT_ME_INFO = "submited_about_me_info";
    public static final String TINGMAIN_KEY_SUBSCRIBE_REC_RANK_LIST_ID = "SUBSCRIBE_REC_RANK_LIST_ID";
    /**
     * The value mixes upper case with a trailing Key in mixed case. It must be written exactly as
     * it stands to match.
     */
    public static final String TINGMAIN_KEY_SUBSCRIBE_REC_RANK_LIST_KEY = "SUBSCRIBE_REC_RANK_LIST_Key";
    public static final String TINGMAIN_KEY_TANK_DEFAULT_CDN_DOMAIN = "TANK_DEFAULT_CDN_DOMAIN";
    public static final String TINGMAIN_KEY_TIPS_DYNAMIC_UPLOAD_VIDEO = "key_tips_dynamic_upload_video";
    public static final String TINGMAIN_KEY_TIPS_UPLOAD_IMG = "key_tips_upload_img";
    public static final String TINGMAIN_KEY_TODAY_FIRST_OPEN_APP_DATE = "TINGMAIN_KEY_TODAY_FIRST_OPEN_APP_DATE";
    public static final String TINGMAIN_KEY_TRACE_ID = "traceId";
    public static final String TINGMAIN_KEY_TRACK_PLAY_QUALITY_LEVEL = "track_play_quality_level";
    public static final String TINGMAIN_KEY_TRACK_QUALITY_LEVEL = "track_quality_level";
    /**
     * Upper-case counterpart of the camelCase TINGMAIN_KEY_CDN_TRAFFIC_CBATTERY value. The texts
     * differ, so they are separate entries.
     */
    public static final String TINGMAIN_KEY_TRAFFIC_BATTERY_RECORD_INTERVAL = "TRAFFIC_BATTERY_RECORD_INTERVAL";
    public static final String TINGMAIN_KEY_UPGRADE_IGNORE_VERSION = "upgrade_ignore_version";
    public static final String TINGMAIN_KEY_USE_HARDWARE_DECODE = "use_hardware_decode";
    public static final String TINGMAIN_KEY_VIDEO_DISK_CACHE_ENABLE = "video_disk_cache_enable";
    public static final String TINGMAIN_KEY_VIDEO_PAGE_SHOW_DANMAKU = "tingmain_key_video_page_show_danmaku";
    public static final String TINGMAIN_KEY_VIDEO_SCREEN_MANUAL_PORTRAIT_ROTATION = "tingmain_key_video_screen_manual_portrait_rotation";
    public static final String TINGMAIN_KEY_VIDEO_SCREEN_MANUAL_ROTATION = "tingmain_key_video_screen_manual_rotation";
    public static final String TINGMAIN_KEY_VIDEO_SCREEN_ROTATION_LOCK = "tingmain_key_video_screen_rotation_lock";
    public static final String TINGMAIN_KEY_WEBVIEW_USEAGENT = "TINGMAIN_KEY_WEBVIEW_USEAGENT";
    public static final String TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION = "TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION";
    public static final String TINGMAIN_KEY_WEIBO_CHECK = "share_live_weibo";
    public static final String TINGMAIN_KEY_WELCOME_AD_ADNROIDID = "key_welcome_ad_adnroidid";
    /**
     * Separate from TINGMAIN_KEY_ENABLE_DOWNLOAD_WITHOUT_WIFI, whose text ends without_wifi rather
     * than in_3g. The two flags do not share storage.
     */
    public static final String TINGMAIN_KEY_WITHOUT_WIFI = "is_download_enabled_in_3g";
    public static final String TINGMAIN_KEY_WOTING_CHECK_TIME = "tingmain_key_woting_check_time";
    public static final String TINGMAIN_KEY_XM_PLAY_RESOURCE = "xm_play_resource";
    public static final String TINGMAIN_LIVE_CHAT_ROOM_SHOW_GUIDE = "live_room_show_guide";
    public static final String TINGRECORRD_KEY_MATERIAL_SEARCH_HISTORY_WORD = "material_search_history_word";
}
