/*
 * Declares the string names under which application and framework code store preferences and
 * remote switches, and three default tables for config-center items. Every String field is an
 * implicitly public static final constant whose value the compiler copies into each class that
 * reads it, so reading one never initializes this interface. The three Map fields are built when
 * the interface is first initialized, which happens on the first access to one of them. Each map
 * pairs keys declared above with a Boolean, String or Integer default. The interface declares no
 * methods, so each value matters only when other code passes it to a store or looks it up in a
 * table.
 */
package com.ximalaya.ting.android.opensdk.constants;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Store Preferences key names used in both Application and Framework
 */
public interface PreferenceConstantsInOpenSdk {

    /**
     * Because these are constant variables, each referencing class holds its own copy of the
     * string. Editing a value reaches only classes recompiled afterwards, and any entry already
     * saved under the old string is no longer read through this name.
     */
    String KEY_USE_IPV4_ONLY = "key_use_ipv4_only";
    String KEY_PRE_INIT_NOTIFICATION_SWITCH = "key_pre_init_notification_switch";
    String KEY_USE_NEW_DYNAMIC = "key_use_new_dynamic";
    /**
     * These four have neither a key_ nor an item_ prefix in name or value, yet all four appear in
     * KEY_CONFIG_CENTER_BOOL_ITEMS. Three of them default to true there, while
     * NO_RETRY_RESPONSE_CODE defaults to false.
     */
    String USE_NEW_OKHTTP_CLIENT_FOR_VIDEO = "use_new_okhttp_client_for_video";
    String UPLOAD_VIDEO_TIMEOUT = "upload_video_timeout";
    String SET_VIDEO_ERROR_HANDLE = "set_video_error_handle";
    /**
     * The stored string starts with video_, which the field name does not show, so a search for
     * the literal has to use the value and not the name.
     */
    String NO_RETRY_RESPONSE_CODE = "video_no_retry_response_code";
    /**
     * The value is a single dash rather than a key-style name, so it does not follow the
     * lower_snake_case pattern of the strings around it.
     */
    String WILL_GOTO_BIND_KEY_SPILT = "-";
    String KEY_PUSH_PROCESS_INIT_TIME = "key_push_process_init_time";
    String KEY_LOG_TO_FILE_STRATEGY = "key_log_to_file_strategy";
    String KEY_OPEN_LOG_TO_FILE = "key_open_log_to_file";
    String KEY_NO_DOC_CLICK_TIPS_SWITCH = "key_no_doc_click_tips_switch";
    /**
     * Neither replace-domain toggle appears in the default tables below. The domain key on the
     * next line but one does appear, with a null default.
     */
    String KEY_REPLACE_VIDEO_DOMAIN_TOGGLE = "key_replace_video_domain_toggle";
    String KEY_REPLACE_DOWNLOAD_DOMAIN_TOGGLE = "key_replace_download_domain_toggle";
    /**
     * The stored string reorders the words and adds cdn, so it does not match the field name. It
     * has a null entry in KEY_CONFIG_CENTER_STRING_ITEMS.
     */
    String KEY_REPLACE_DOWNLOAD_DOMAIN = "key_download_domain_cdn_replace";
    String KEY_PUSH_SUBSCRIBE_DIALOG_LOCAL = "key_push_subscribe_dialog_local";
    String KEY_GETUI_GUARD_NO_DAU_QM = "key_getui_guard_no_dau_qm";
    String ITEM_PLAY_TRACE_SYSTEM_INFO_REQUIRE = "item_play_trace_system_info_require";
    String ITEM_CHECK_PLAYING_TRACK_ID = "item_check_playing_track_id";
    String ITEM_RESET_PLAYER_TO_DEFAULT = "item_reset_player_to_default";
    String ITEM_CHANGE_TO_HTTPS_FOR_VIDEO = "item_change_to_https_for_video";
    /**
     * The _1 suffix makes a separate entry, so a value written under one of these two keys is
     * never returned when reading the other.
     */
    String KEY_XM_CLIP_FOR_PLAY = "xm_clip_for_play";
    String KEY_XM_CLIP_FOR_PLAY_1 = "xm_clip_for_play_1";
    String ITEM_USE_TICKET_SDK_FOR_PLAYER = "item_use_ticket_sdk_for_player";
    String ITEM_NEED_CHECK_FIRST_PAGE_FOR_TRACKID = "item_need_check_first_page_for_trackid";
    String ITEM_HTTP_CONNECTION_USE_OKHTTP = "item_http_connection_use_okhttp";
    /**
     * The field name starts with ITEM_, but the stored string starts with key_ and ends with
     * for_connect. Lookups go by the string, so renaming the field changes nothing stored, while
     * editing the string does.
     */
    String ITEM_HOOK_SOCKET = "key_hook_socket_for_connect";
    String ITEM_HOOK_HTTP_URL_CONNECTION = "key_hook_http_url_connection";
    String ITEM_IF_USE_JH_SDK_PAY = "if_use_jh_sdk_pay";
    String KEY_RESOURCE_AD_FREE_DAY = "resource_ad_free_day";
    String KEY_AD_FREE_REQUEST_DAY = "ad_free_main_request_day";
    String AD_FREE_MAIN_REQUEST_BODY = "ad_free_main_request_body";
    String AD_FREE_FOR_DIRECTION = "ad_free_for_direction";
    String AD_FREE_FOR_MATCH_AB_VALUE = "ad_free_for_match_ab_value";
    /**
     * Neither this nor the real-call-hook switch on the next line is in
     * KEY_CONFIG_CENTER_BOOL_ITEMS, although their names use the ITEM_ prefix.
     */
    String ITEM_IF_USE_NEW_XMPLAYERCONTROL = "key_if_use_new_xmplayercontrol";
    String ITEM_IF_USE_REAL_CALL_HOOK = "key_if_use_real_call_hook";
    String ITEM_PRE_BUFFER_URL_ENABLE = "key_pre_buffer_url_enable";
    String ITEM_CLOSE_PUSH_ACCOUNT_GUARD = "item_close_push_account_guard";
    String ITEM_CLOSE_HUAWEI_GAME_CENTER = "item_close_huawei_game_center";
    String KEY_MAIN_PROCESS_QM_ACTIVITY = "key_main_process_qm_activity";
    String KEY_PUSH_PROCESS_QM_ACTIVITY = "key_player_process_qm_activity";
    String KEY_MODE_SLEEP_CLEAR_DURATION = "key_mode_sleep_clear_duration";
    String KEY_USE_SMART_QUALITY = "key_use_smart_quality";
    /**
     * The trailing digits belong to the key itself, so both entries are distinct from any entry
     * spelled without them.
     */
    String KEY_STARTUP_UPLOAD_AFTER_HOMEPAGE = "key_startup_upload_after_homepage_0531";
    String KEY_STARTUP_CORRECT_TIME = "key_startup_correct_time_0531";
    String KEY_STARTUP_BAD_TIME = "key_startup_bad_time";
    String KEY_CAN_INIT_GDT = "key_can_init_gdt";
    String KEY_CAN_INIT_XM = "key_can_init_xm_v3";
    String KEY_CAN_INIT_CSJ_FOR_PLAYER = "key_can_init_csj_for_player";
    String KEY_CAN_INIT_BAIDU_DSP = "key_can_init_baidu_dsp";

    /**
     * No KEY_CAN_INIT_ field, including the four on the lines above, appears in the three default
     * tables below.
     */
    String KEY_CAN_INIT_CSJ = "key_can_init_csj";
    String KEY_CAN_INIT_CSJ_DSP = "key_can_init_csj_dsp";
    String KEY_CAN_INIT_GDT_DSP = "key_can_init_gdt_dsp";
    String KEY_CAN_INIT_JAD_DSP = "key_can_init_jad_dsp";

    /**
     * It appears in KEY_CONFIG_CENTER_BOOL_ITEMS with default false. The stored string ends in 1,
     * which the field name does not carry.
     */
    String ITEMS_XIAOAI_SERVICE_PROCESS_ON_HANDLER = "item_xiaoai_on_handler1";
    String ITEM_CATCH_WEBVIEW_RENDER_PROCESS = "item_catch_webview_render_process";

    /**
     * It defaults to true in KEY_CONFIG_CENTER_BOOL_ITEMS.
     */
    String ITEM_NEED_CHECK_REQUEST_BASE_INFO = "item_check_request_base_info";


    /**
     * It defaults to 5 in KEY_CONFIG_CENTER_INT_ITEMS.
     */
    String ITEM_CHECK_UNKNOWNHOST_INTERVAL_SEC = "item_check_unknown_host_interval_sec";

    /**
     * Both upload switches default to false in KEY_CONFIG_CENTER_BOOL_ITEMS.
     */
    String ITEM_UPLOAD_UNKNOWNHOST = "item_upload_unknown_host";
    String ITEM_UPLOAD_REPEAT_DOMAIN = "item_upload_repeat_domain";

    /**
     * In KEY_CONFIG_CENTER_BOOL_ITEMS the exception-upload switch defaults to true, while the two
     * decrypt switches after it default to false.
     */
    String ITEM_UPLOAD_ERROR_FOR_DECRYPT_EXCEPTION = "item_upload_error_for_decrypt_exception";
    String ITEM_USE_ANDROID2_FOR_DECRYPT = "item_use_android2_for_decrypt";
    String ITEM_USE_ANDROID2_FOR_DECRYPT_DOWNLOAD = "item_use_android2_for_decrypt_download";

    String KEY_URL_COOKIE_VERIFY_MODE = "key_url_cookie_verify_mode";

    String ITEM_START_UP_TIME_INTERVAL = "item_start_up_time_interval";
    /**
     * The stored string is camelCase and contains InstallRecord, which the field name leaves out.
     * Any code that uses the literal instead of this field must match that exact spelling and
     * case.
     */
    String ITEM_ENABLE_INIT_RECORD_TO_OTHER_PROCESS_V2 = "enableInitInstallRecordToOtherProcessV2";

    /**
     * Only ITEM_VIDEO_PCDN_WHITE_DOMAIN_LIST among these four list keys has an entry in
     * KEY_CONFIG_CENTER_STRING_ITEMS, and that entry is null.
     */
    String ITEM_DOWNLOAD_SDK_PCDN_WHITE_DOMAIN_LIST = "item_download_sdk_pcdn_white_domain_list";
    String ITEM_PCDN_WHITE_DOMAIN_LIST = "item_pcdn_white_domain_list";
    String ITEM_SDK_PCDN_WHITE_DOMAIN_LIST = "item_sdk_pcdn_white_domain_list";
    String ITEM_VIDEO_PCDN_WHITE_DOMAIN_LIST = "item_video_pcdn_white_domain_list";
    /**
     * In KEY_CONFIG_CENTER_INT_ITEMS these three default to 3000, 5 and 100. Nothing in this
     * interface states their units.
     */
    String ITEM_DELAY_TIME_FOR_TRAFFIC = "item_delay_time_for_traffic";
    String ITEM_PER_THREAD_TRAFFIC_MAX_USE = "item_per_thread_traffic_max_use";
    String ITEM_TOTAL_TRAFFIC_MAX_USE = "item_total_traffic_max_use";

    /**
     * The field name says KEY_, but the stored string starts with item_.
     */
    String KEY_HYBRID_DEVICE_INFO_CONFIG = "item_hybrid_device_info_config";
    /**
     * This is a value, not a key. It lists nine comma-separated names, and every name after the
     * first is preceded by a space. Splitting it on a bare comma therefore yields entries such as
     * " longitude", which must be trimmed before comparison.
     */
    String KEY_DEFAULT_HYBRID_DEVICE_INFO_CONFIG = "latitude, longitude, androidId, networkType, isSimulator, hasRoot, imei, oaid, isIos";
    String ITEM_HYBRID_CAMERA_PERMISSION_REQUEST_ENABLE = "item_hybrid_camera_permission_request_enable";

    String KEY_TELECOM_LISTEN_CARD_APP_SECRET = "key_telecom_listen_card_app_secret";

    String KEY_TELECOM_AUTH_SIGNATURE = "key_telecom_auth_signature";

    /**
     * In KEY_CONFIG_CENTER_BOOL_ITEMS both this and the middle-ad switch on the next line default
     * to true. The server-URL keys after them have no table entry.
     */
    String ITEM_USE_NEW_GAIN = "item_use_new_gain";
    String ITEM_USE_MIDDLE_AD_URL = "item_use_middle_ad_url";
    String KEY_GET_URL_FROM_SERVER = "key_get_url_from_server";

    String KEY_GET_URL_FROM_INFO_LIST = "key_get_url_from_info_list";

    /**
     * The stored string says keyman_trace where the field name says USER_TRACE. It defaults to
     * false, the hosts key after it defaults to null, and the playlist-error switch defaults to
     * true.
     */
    String ITEM_NEED_UPLOAD_USER_TRACE = "item_need_upload_keyman_trace";
    String ITEM_TRACE_LOG_HOSTS = "item_keyman_trace_log_hosts";
    String ITEM_NEED_UPLOAD_LOAD_PLAYLIST_ERROR = "item_need_upload_playlist_error";

    String KEY_IS_USING_TWS_PERIPHERALS = "key_is_using_tws_peripherals";
    String KEY_KILL_PROCESS_FOR_UNLIMITED_LOADING_TIME = "kill_process_for_unlimited_loading_time";
    String KEY_KILL_PROCESS_FOR_UNLIMITED_LOADING = "kill_process_for_unlimited_loading";
    String KEY_WIFI_SLEEP_HAPPEN = "key_wifi_sleep_happen";
    String KEY_REMOVE_EFFECT_SKIP_BLACK = "key_remove_effect_skip_black";
    String KEY_EFFECT_SKIP_BLACK = "key_effect_skip_black";
    String KEY_BASE_INFO_BLOCK_PLAY = "key_base_info_block_play";
    String KET_OPEN_VOLUME_FOR_BASE_INFO = "key_open_volume_for_base_info";
    /**
     * The value is upper case, and string keys match case-sensitively, so key_open_block_monitor
     * would be a different entry.
     */
    String KEY_OPEN_BLOCK_MONITOR = "KEY_OPEN_BLOCK_MONITOR";
    String KEY_HEART_BEAT_CHECK_PLAYING = "key_check_heart_beat_check_playing";
    /**
     * The _second_1 suffix is part of the key, so an entry stored without it is separate.
     */
    String KEY_HEART_BEAT_INTERVAL_TIME = "key_heart_beat_play_dau_interval_time_second_1";
    String KEY_APP_LAST_GO_TO_BACKGROUND_TIME = "key_app_last_go_to_background_time";
    String KEY_EQUAL_TO_XDCS_FOR_PLAY_DURATION = "key_equal_to_xdcs_for_play_duration";
    String KEY_PLAY_TEMPO_FOR_PLAY = "key_play_tempo_for_play";
    String KEY_VIDEO_PLAY_SPEED_FOR_PLAY = "key_play_speed_for_play";
    String KEY_EXO_PLAYER_CAN_USE_CACHE = "key_exo_player_can_use_cache";
    String KEY_RESET_TO_IDLE_PLAY = "key_reset_to_idle_play";
    String KEY_RETRY_PLAY_AFTER_FAIL = "key_retry_play_after_fail";
    String KEY_IS_USE_CUSTOM_NOTIFICATION = "is_use_custom_notification";
    /**
     * OPENSDK_KEY_DOWNLOAD_SIZE is defined as this field, so both names carry this string.
     */
    String OPENSDK_FILENAME_DOWNLOAD_SIZE = "downloadedSize";
    String TINGMAIN_FILENAME_ALBUM_TEMPO_SETTINGS = "album_tempo_settings";
    String TINGMAIN_FILENAME_ALBUM_TEMPO_SETTINGS_FOR_VIDEO = "album_tempo_settings_video";

    /**
     * The three ad-player keys after the first use camelCase values, so literal lookups must keep
     * that case.
     */
    String KEY_AD_VOLUME_GAIN_MAX_VALUE = "key_ad_volume_gain_max_value";
    String KEY_AD_VOLUME_DECREASE_VALUE = "adVolumeDecreaseValue";
    String KEY_AD_PLAYER_VOLUME_GRADIENT = "keyAdPlayerVolumeGradient";
    String KEY_AD_PLAYER_USE_EXO = "adPlayerUseExo";
    String ITEM_IF_SHOW_CHILD_PROTECT_BANNER = "if_show_child_protect_banner";
    /**
     * The local-gain switch on the next line defaults to false in KEY_CONFIG_CENTER_BOOL_ITEMS.
     * This global value key has no table entry.
     */
    String KEY_LOCAL_VOLUME_GAIN_GLOBAL = "key_local_volume_gain_value_global";
    String ITEM_USE_LOCAL_GAIN = "item_use_local_gain_global";
    String KEY_BLOCK_IP_LIST = "key_block_ip_list";
    String KEY_TING_KAN_COPY_FUNCTION_SWITCH = "tingkan_copy_function_switch";
    String ITEM_IF_SHOW_TO_LISTEN_TAB_WITH_MINE = "if_show_to_listen_tab_with_mine";
    String ITEM_IF_SHOW_TO_LISTEN_TAB_WITH_PLAY = "if_show_to_listen_tab_with_play";
    String KEY_PLAY_PAGE_AND_TING_TEXT_MODE_SWITCH = "item_paly_page_and_ting_text_mode_switch";
    String KEY_SHOW_RECOMMEND_PLAY_LIST = "key_show_recommend_play_list";
    String KEY_AUTO_PLAY_RECOMMEND_TO_LISTEN = "key_auto_play_recommend_to_listen";
    String KEY_USE_PLAY_FRAGMENT_STYLE = "key_use_play_fragment_style";
    String KEY_OPEN_TO_LISTEN_AUTO_LOGIC = "key_open_to_listen_auto_logic";
    String KEY_HAS_SHOW_RECOMMEND_PLAY_LIST_RECOMMEND_TIP = "key_has_show_recommend_play_list_tip_rec";
    String KEY_HAS_SHOWN_TO_BE_PLAY_LIST_GUIDE = "key_has_should_shown_to_be_play_list_guide";
    String KEY_HAS_SHOWN_RECOMMEND_PLAY_LIST_GUIDE = "key_has_shown_recommend_play_list_guide";
    String KEY_SHOWN_RECOMMEND_PLAY_LIST_ANIMATION_TIME = "key_shown_recommend_play_list_animation_time";
    String KEY_SHOWN_RECOMMEND_PLAY_LIST_ANIMATION_COUNT = "key_shown_recommend_play_list_animation_count";
    String ITEM_IF_OPEN_AI_DOC_FEEDBACK_FUNCTION = "item_if_open_ai_doc_feedback_function";
    /**
     * The trailing 1 is part of the stored string, so an entry saved without it is not read
     * through this field.
     */
    String KEY_USE_GAIAX_FOR_RECOMMEND_PAGE = "key_use_gaiax_for_recommend_page1";
    String KEY_SHOW_GUIDE_UNLOCK_SHOW_VERSION = "show_guide_unlock_show_version";
    String KEY_DRIVE_MODE_FIQ = "key_drive_mode_fiq";
    String KEY_ELDERLY_MODE_CRASH_FLAG = "key_elderly_mode_crash_flag";
    /**
     * The three socket-timeout items default to 2, null and 0 in the tables below, in the order
     * declared here. All three field names start with KEY_, while their stored strings start with
     * item_.
     */
    String KEY_FIX_SOCKET_TIMEOUT_MAX_COUNT = "item_fix_socket_timeout_max_count";
    String KEY_FIX_SOCKET_TIMEOUT_EXCEPTION_DOMAINS = "item_fix_socket_timeout_domain_for_player";
    String KEY_FIX_SOCKET_TIMEOUT_EXCEPTION_INT = "item_fix_socket_timeout_for_player_int";

    String KEY_SAVE_LAST_SHOW_REMOVE_AD_ENTRANCE_TIME = "key_save_last_show_remove_ad_entrance_time";
    String KEY_REMOVE_AD_ANIMATOR_DATE = "key_remove_ad_animator_date";
    String KEY_SHOW_ALL_REMOVE_AD_ANIMATOR_NUM = "key_show_all_remove_ad_animator_num";
    String KEY_VIP_LAST_PURCHASE_FREE_DAY_ANIMATION_PLAT_DAY = "key_vip_last_purchase_free_day_anim_play_day";
    /**
     * The two exo-player keys, this one and the one three lines below, are separate entries:
     * use_exo_player is not a prefix match for this one when looked up.
     */
    String KEY_USE_EXO_PLAYER_FROM_NET = "use_exo_player_from_net";
    String KEY_USE_NEW_PLAY_FRAGMENT = "key_use_new_play_fragment";
    String KEY_FREE_FLOW_CAN_USE_HTTPS = "key_free_flow_can_use_https";
    String KEY_USE_EXO_PLAYER = "use_exo_player";
    String KEY_USE_FLAC_SOFT_DECODER = "key_use_flac_soft_decoder";

    String KEY_USE_FFMPEG_EXTENSION_DECODER = "key_use_ffmpeg_extension_decoder";
    String KEY_ALLOW_LIVE_TO_HISTORY = "key_allow_live_to_history";

    String KEY_USE_VOLUME_GAIN_FOR_MINI_PLAYER = "key_use_volume_gain_for_mini_player";
    /**
     * Many values in this group are bare words with no prefix. Two entries clash only when both
     * the store and the full string match.
     */
    String XFramework_KEY_FREE_FLOW_TOKEN = "token";
    String XFramework_KEY_FREE_FLOW_PARTY_ID = "partyId";
    String XFramework_KEY_REMAINING_FLOW = "remaining_flow";
    String XFramework_KEY_USE_NEW_TELEPROXY = "tele_use_new_proxy";
    String XFramework_KEY_PHONE_NUMBER = "phone_number";
    String XFramework_KEY_PHONE_NUMBER_ENCRYPT = "phone_number_encrypt";
    String XFramework_KEY_PHONE_IMSI = "phone_imsi";
    String XFramework_KEY_LISTEN_CARD_IMSI = "listen_card_imsi";
    String XFramework_KEY_LISTEN_CARD_IMSI_ENCRYPT = "listen_card_imsi_encrypt";
    String XFramework_KEY_CHOOSE_MOBILE_TYPE = "choose_mobile_type";
    String XFramework_KEY_ORDER_STATUS = "order_status";
    String XFramework_KEY_UPDATE_ORDER_STATUS = "update_order_status";
    String XFramework_KEY_PROXY_SERVER = "proxy_server";
    String XFramework_KEY_PROXY_SERVER_NEW = "proxy_server_new";
    String XFramework_KEY_IMAGE_REPLACE_HOST = "image_replace_host";
    /**
     * Its name is spelled with XFRAMEWORK in capitals, unlike its neighbours, but its value
     * follows the same bare lower-case style.
     */
    String XFRAMEWORK_KEY_PHONE_IMSI_ENCRYPT = "phone_imsi_encrypt";
    String TINGMAIN_KEY_IS_SET_PUSH_TIME = "isPush";
    String TIMGMAIN_KEY_WILL_GOTO_BIND_WAY = "bindBeforeWay";
    String TIMGMAIN_KEY_SHARED_PRE_LOGIN_WAY = "preloginway";

    String TING_KEY_LAST_REFRESH_TOEKN_TIME = "last_refresh_token_time";

    /**
     * Like the XFramework group, these values carry no prefix. The _NEW login-result key is a
     * separate entry from the plain one.
     */
    String TINGMAIN_KEY_SHARED_PRE_ACCOUNT = "account";
    String TINGMAIN_KEY_SHARED_PRE_PASSWORD = "password";
    String TINGMAIN_KEY_SHARED_PRE_COUNTRY_CODE = "countryCode";
    String TINGMAIN_KEY_SHARED_PRE_LOGIN_RESULT = "loginforesult";
    String TINGMAIN_KEY_SHARED_PRE_LOGIN_RESULT_NEW = "loginforesult_new";
    String TINGMAIN_KEY_SHARED_PRE_LOGIN_ACCOUNT = "login_account";


    String OPENSDK_FILENAME_TING_DATA = "ting_data";

    /**
     * The _NEW key is not just the old string plus a suffix: it also gains a key_ prefix. The two
     * are separate entries, and neither returns the other's stored value.
     */
    String TINGMAIN_KEY_PRIVACY_POLICY_AGREED = "privacy_policy_agreed";
    String TINGMAIN_KEY_PRIVACY_POLICY_AGREED_NEW = "key_privacy_policy_agreed_new";

    String TINGMAIN_KEY_PRIVACY_POLICY_LAST_VERSION = "privacy_policy_last_version";
    String TINGMAIN_KEY_PRIVACY_POLICY_DISABLED = "privacy_policy_disabled";
    String ITEM_BANNER_LAYOUT_MODE_TYPE_IS_DOUBLE = "key_is_double_layout_mode";
    String TINGMAIN_FILENAME_RECOMMEND_FLOW_DATA = "recommend_flow_data";
    /**
     * It defaults to 30 in KEY_CONFIG_CENTER_INT_ITEMS.
     */
    String ITEM_VIDEO_CACHE_MAX_SECOND = "item_video_cache_max_second";
    String TINGMAIN_KEY_IS_PUSH_ALL = "is_push_all_v2";
    String XFramework_FILENAME_PRIVATE_DATA = "ting_play_private_data";

    /**
     * Defined through the other constant rather than a literal, so it is still a constant
     * expression and always carries downloadedSize. Editing OPENSDK_FILENAME_DOWNLOAD_SIZE changes
     * both names.
     */
    String OPENSDK_KEY_DOWNLOAD_SIZE = OPENSDK_FILENAME_DOWNLOAD_SIZE;

    String OPENSDK_KEY_TOTAL_PLAY_MILLISEC = "opensdk_key_total_play_millisec";

    String OPENSDK_KEY_HISTORY_PLAY_LIST = "history_play_list";
    String OPENSDK_KEY_HISTORY_PLAY_INDEX = "history_play_index";
    /**
     * These three values are upper case and differ from the lower-case style around them. Lookups
     * must use the exact case.
     */
    String OPENSDK_KEY_BREAKPOINT_RESUME = "KEY_BREAKPOINT_RESUME";
    String OPENSDK_KEY_USE_TRACK_HIGH_BITRATE = "KEY_USE_TRACK_HIGH_BITRATE";
    String OPENSDK_KEY_USE_RADIO_HIGH_BITRATE = "KEY_USE_RADIO_HIGH_BITRATE";

    String TINGMAIN_KEY_APP_START_COUNT = "app_start_count";
    String TINGMAIN_KEY_LOADING_REQUEST_FILE = "loading_request_file";
    String TINGMAIN_KEY_LOADING_NEXT_SDK_REQUEST_FILE = "next_sdk_request_file";

    String AD_HOME_BOTTOM = "home_bottom_ad";
    String AD_TINGMAIN_KEY_HOME_POP = "home_pop";
    String AD_TINGMAIN_KEY_JINGPIN_POP = "jingpin_pop";
    String AD_TINGMAIN_KEY_LOADING_LIST = "loadingAd_list";


    String ITEM_APM_NET_CAPTURE = "key_apm_net_capture_log";
    String ITEM_NOTIFY_SHOW_LIKE = "key_notify_show_like";

    String KEY_CLOSE_NO_PERMISSION_PLAYER_LOCAL = "key_close_no_permission_player_local";
    String KEY_CLOSE_PUSH_GUARD_LOCAL = "key_close_push_guard_local";

    String TINGMAIN_KEY_PLAY_MODE = "play_mode";
    String TINGMAIN_KEY_PLAY_MODE_FOR_ONE_KEY_PLAY = "play_mode_for_one_key_play";
    String TINGMAIN_KEY_PLAY_VOLUMN_BALANCE = "play_volumn_balance";
    String TINGMAIN_KEY_PUSH_EDITOR = "editorPush";
    String TINGMAIN_KEY_PUSH_SUBSCRIBE = "pushSubscribe";
    String TINGMAIN_KEY_PUSH_LIVE = "pushLive";
    String TINGMAIN_KEY_PUSH_HOT_NEWS = "pushHotNews";
    String TINGMAIN_KEY_PUSH_PRIVATE_MSG = "pushPrivateMsg";
    String TINGMAIN_KEY_PUSH_CHAT_GROUP = "pushChatGroup";
    String TINGMAIN_KEY_PUSH_QURA = "pushQura";
    String TINGMAIN_KEY_PUSH_SIGN_IN = "pushSignIn";
    String TINGMAIN_KEY_PUSH_COMMENT = "pushComment";
    String TINGMAIN_KEY_PUSH_RESERVATION = "pushReservation";
    String TINGMAIN_KEY_PUSH_EXCLUSIVE = "exclusivePush";


    /**
     * These hold the same strings as OPENSDK_KEY_HISTORY_PLAY_LIST and
     * OPENSDK_KEY_HISTORY_PLAY_INDEX. Within one store, either pair reads and writes the same two
     * entries, and changing only one side would split them apart.
     */
    String XFramework_KEY_HISTORY_PLAY_LIST = "history_play_list";
    String XFramework_KEY_HISTORY_PLAY_INDEX = "history_play_index";
    String XFramework_KEY_HISTORY_PLAY_TRACK_ID = "history_play_track_id";
    String XFramework_KEY_HISTORY_PLAY_ALBUM_ID = "history_play_album_id";
    String XFramework__KEY_HAS_HIS_TRANSLATE = "has_his_translated";

    String TINGMAIN_KEY_USE_CHECK_AD_CONTENT = "check_ad_content";

    String SINA_ACCESS_TOKEN = "sina_access_token";
    String TEAMBITION_ACCESS_TOKEN = "teambition_access_token";
    String TEAMBITION_LAST_SELECT_STATUS = "teambition_last_select_status";
    String TIMELINE = "timeline";


    String OPENSDK_KEY_LISTENED_TIME_BEFORE_APPRAISED = "listenedTimeBeforeAppraised";
    String TINGMAIN_KEY_WILL_POST_DYNAMIC_LIST = "will_post_dynamic_list";

    /**
     * The FILENAME constants here have the same String type as the keys around them, so nothing in
     * the type system stops one being passed where the other is expected.
     */
    String OPENSDK_FILENAME_PLAY_TRACK_HISTORY_RECORD = "play_track_history_record";
    String OPENSDK_FILENAME_PLAY_TRACK_PROGRESS_SAVE_MMKV = "play_track_progress_save_mmkv";
    String OPENSDK_FILENAME_PLAY_HISTORY_RECORD = "play_history_record";

    String OPENSDK_FILENAME_PLAY_TRACK_HAS_OVER_40 = "play_track_has_over_40";

    String OPENSDK_FILENAME_TOTAL_PLAY_SEC = "total_play_sec";

    /**
     * The kids file-name value begins with a capital K. The three KIDS_KEY_ values use a dotted
     * kids. prefix instead of the underscores used elsewhere.
     */
    String KIDS_MMKV_FILE_NAME = "Kids_mmkv_file_name";
    String KIDS_KEY_IS_IN_KIDS_MODE = "kids.is_in_kids_mode";
    String KIDS_KEY_PLAY_START_DAY = "kids.play_start_day";
    String KIDS_KEY_PLAY_TIME = "kids.play_time";

    String MMKV_KEY_RESUME_ACTIVITY_COUNT = "mmkv_key_resume_activity_count";

    /**
     * In KEY_CONFIG_CENTER_INT_ITEMS both count items default to 15 and the size item defaults to
     * 150.
     */
    String ITEM_MAX_ADD_NET_MESSAGE_COUNT = "item_max_add_net_msg_count";
    String ITEM_MAX_ADD_MESSAGE_COUNT = "item_max_add_msg_count";
    String ITEM_MAX_MESSAGE_SIZE = "item_max_key_message_size";

    /**
     * The trailing digits are part of the key, so an entry stored under the unsuffixed string is
     * not read through this field.
     */
    String KEY_SHORT_PLAY_FREE_LISTEN_ENABLED = "key_short_play_free_listen_enabled_1226";

    String OPENSDK_FILENAME_XMPLAYER_CONFIG = "xmplayer_config";
    String OPENSDK_KEY_STATUS_BAR_HEIGHT = "status_bar_height";
    String KEY_LAST_OPEN_APP_TIMESTAMP = "last_open_app_timestamp";

    String KEY_DELETE_FILES_AFTER_DECODE_FAIL = "key_delete_files_after_decode_fail";
    String KEY_NEED_CHECK_UPLOAD_XLOG_STATISTICS = "key_check_upload_xlog_statistics";
    String KEY_PLAY_RECORD_PERFORMANCE_BY_FRIST = "key_play_performance_by_first";
    String KEY_OPEN_PLAYER_DUMP_INFO = "key_open_player_dump_info";
    String KEY_AD_EXPOSURE_SOUND_PATCH_TIME = "key_ad_exposure_sound_patch_time";
    String KEY_AD_EXPOSURE_SOUND_PATCH_CACHE_LIST = "key_ad_exposure_sound_patch_cache_list";
    String KEY_AD_OAID_VALUE_FOR_OPEN = "key_ad_oaid_value";
    String KEY_AD_OAID_ENCRYPT_VALUE = "key_ad_oaid_encrypt_value";
    /**
     * The stored strings spell out apk install states that the short field names do not show, so
     * search for these two by value.
     */
    String KEY_AD_PI = "key_ad_apk_install_ed";
    String KEY_AD_PN = "key_ad_apk_no_install";
    String OPENSDK_KEY_MEDIA_SESSION_BG_VIEW_SHOW = "OPENSDK_KEY_MEDIA_SESSION_BG_VIEW_SHOW";

    String OPENSDK_KEY_HAS_POP_APPRAISED = "has_pop_appraised";

    String OPENSDK_KEY_IS_TIME_TO_APPRAISED = "is_time_to_appraised";
    /**
     * The value mixes an upper-case KEY_ with lower-case words, and must be matched exactly.
     */
    String KEY_IF_OPEN_FOREGROUND_CRASH_COLLECT = "KEY_if_open_foreground_crash_collect";
    String KEY_GLOBAL_GRAY = "key_global_gray";
    String KEY_GLOBAL_GRAY_FROM_REMOTE = "key_global_gray_from_remote";
    /**
     * Of this block, the cache-used-player switch defaults to false in
     * KEY_CONFIG_CENTER_BOOL_ITEMS, and every other switch from here through the on-sound-switch
     * item defaults to true.
     */
    String ITEM_LOAD_CONTROL_NEW_FOR_VIDEO = "item_new_load_control_for_video";
    String ITEM_USE_NEW_XM_CACHE_EVICTOR_FOR_VIDEO = "item_use_xmlrucache_evictor_for_video";
    String ITEM_CACHE_VIDEO_PLAYER_FOR_VIDEO = "item_cache_video_player_for_video";
    String ITEM_CACHE_USED_VIDEO_PLAYER = "item_cache_used_video_player";
    String ITEM_EXO_VIDEO_USE_OKHTTP = "item_exo_video_use_okhttp";
    /**
     * The value is camelCase and lacks a prefix, unlike most other entries in the boolean table.
     */
    String SKIP_AND_CONTINUE_IF_SAMPLE_TOO_LARGE = "skipAndContinueIfSampleTooLarge";
    String ITEM_CAN_UPLOAD_AD_COST_TIME = "item_can_upload_ad_cost_time_for_start_play";
    String ITEM_CAN_UPLOAD_ON_SOUND_SWITCH_COST_TIME = "item_can_upload_on_sound_switch_cost_time";
    String KEY_LAST_PLAY_ALBUM_ID = "key_last_play_album_id";

    String KEY_TO_BE_PLAY_RED_DOT = "key_to_be_play_red_dot";
    String KEY_GAME_CARD_RECOMMEND_GAMES = "key_game_card_recommend_games";
    /**
     * It defaults to false in KEY_CONFIG_CENTER_BOOL_ITEMS.
     */
    String ITEM_CHECK_ERROR_WITH_TRACKID = "item_check_error_with_trackid";

    String KEY_SAVED_BATTERY_CONFIG_INFO = "key_saved_battery_config_info";
    String KEY_HAS_APP_GO_TO_FOREGROUND = "hasAppGoToForeground";
    String KEY_FLOW_REMAINING_STATUS = "key_flow_remaining_status";
    String KEY_FLOW_REMAINING_HINT_SHOWED = "key_flow_remaining_hint_show_ed";
    String KEY_IS_IN_BASE_MODE = "key_is_in_base_mode";
    /**
     * The red-dot switch defaults to false. The three game keys after it have null entries in
     * KEY_CONFIG_CENTER_STRING_ITEMS.
     */
    String ITEM_CAN_SHOW_GAME_CENTER_RED_DOT = "item_can_show_game_center_red_dot";
    String KEY_GAME_SHOW_IN_ALBUM_CATEGORY = "game_show_in_album_category";
    String KEY_GAME_CONFIGS = "key_game_configs";
    String KEY_H5_GAME_CONFIG = "h5_game_config";
    String KEY_GAME_CENTER_TAB_RED_SHOW_TIMESTAMP = "key_game_center_tab_red_show_timestamp";
    String KEY_HOROSCOPE_TAB_RED_SHOW_TIMESTAMP = "key_horoscope_tab_red_show_timestamp";
    String KEY_LOTTERY_TAB_RED_SHOW_TIMESTAMP = "key_lottery_tab_red_show_timestamp";
    String KEY_CHASE_TAB_RED_SHOW_TIMESTAMP = "key_chase_tab_red_show_timestamp";
    String KEY_H5_ACTIVITY_TAB_RED_SHOW_TIMESTAMP = "key_h5_activity_tab_red_show_timestamp";

    /**
     * It defaults to false and is the last entry put into KEY_CONFIG_CENTER_BOOL_ITEMS.
     */
    String ITEM_STOP_SERVICE_BUGLY_REPORT = "item_stop_servic_bugly_report";

    /**
     * Both values are upper case and equal to their field names.
     */
    String KEY_NEWUSER_LOTTERY_SHOW_TIME = "KEY_NEWUSER_LOTTERY_SHOW_TIME";
    String KEY_PLAYX_NEW_USER_GUIDE = "KEY_PLAYX_NEW_USER_GUIDE";

    String KEY_FIX_TTS_TIMBRE_SWITCH_ERROR = "key_fix_tts_timbre_switch_error";

    String KEY_USING_PCDN_IN_CACHE = "key_using_pcdn_in_cache";

    String KEY_LRC_MAX_LENGTH = "key_lrc_max_length";


    /**
     * 消息通知是否拉起后台线程
     */
    String KEY_NOTIF_USE_THREAD = "key_notif_use_thread";


    String ITEM_OPEN_QQ_GAME = "item_open_qq_game";

    String KEY_SOUND_EFFECT_QUALITY_GUIDE = "key_sound_effect_quality_guide";
    /**
     * 每个sound最短可听时间，单位秒
     */
    String KEY_NEXT_SOUND_MIN_DURATION = "key_next_sound_min_duration";
    /**
     * 离上次触发时长
     */
    String KEY_INTERVAL_SOUND_PATCH_REQUEST_TIME = "key_interval_sound_patch_request_time";
    /**
     * 短连续兜底时长
     */
    String KEY_INTERVAL_CONTINUE_SOUND_PATCH_REQUEST_TIME =
            "key_interval_continue_sound_patch_request_time";
    /**
     * 短连续音效热点覆盖时长
     */

    String KEY_CONTINUE_RADIO_SOUND_PATCH_REQUEST_TIME = "key_continue_radio_sound_patch_request_time";

    /**
     * 非短连续音效热点覆盖时长
     */

    String KEY_NO_CONTINUE_RADIO_SOUND_PATCH_REQUEST_TIME = "key_no_continue_radio_sound_patch_request_time";

    /**
     * 上次请求的片头时间
     */
    String KEY_AD_SCENE_SOUND_PATCH_REQUEST_TIME = "key_ad_scene_sound_patch_request_time";
    /**
     * 前一条结束到下一条开始之间最长可接受的silence时长
     */
    String KEY_NEXT_SOUND_PATCH_GAP = "key_next_sound_patch_gap";

    String KEY_USE_SDK_PCDN_OUT_CN = "key_use_sdk_pcdn_out_cn";

    String KEY_USE_SDK_PCDN_FOR_DOWNLOAD = "key_use_sdk_pcdn_for_download";

    String KEY_USE_PCDN_SDK_LOCAL_CHECK = "key_use_pcdn_sdk_local_check";

    String KEY_SOUND_PATCH_VOLUME_BALANCE = "key_sound_patch_volume_balance";
    String ITEM_PCDN_FAIL_TIME_IN_WINDOW = "item_pcdn_fail_time_in_window";
    String ITEM_PCDN_FAIL_COUNT_IN_WINDOW = "item_pcdn_fail_count_in_window";
    String ITEM_PCDN_LAG_TIME_IN_WINDOW = "item_pcdn_lag_time_in_window";
    String ITEM_PCDN_LAG_COUNT_IN_WINDOW = "item_pcdn_lag_count_in_window";
    /**
     * Only these two video window items appear in KEY_CONFIG_CENTER_INT_ITEMS, with defaults of 10
     * for the time and 5 for the count. The non-video PCDN window items above have no table entry.
     */
    String ITEM_VIDEO_PCDN_FAIL_TIME_IN_WINDOW = "item_video_pcdn_fail_time_in_window";
    String ITEM_VIDEO_PCDN_FAIL_COUNT_IN_WINDOW = "item_video_pcdn_fail_count_in_window";
    String KEY_SWITCH_PCDN_OPEN = "key_pcdn_switch_open";
    /**
     * The field name starts with ITEM_, but the stored string starts with key_. It defaults to
     * false in KEY_CONFIG_CENTER_BOOL_ITEMS.
     */
    String ITEM_VIDEO_PCDN_SWITCH_OPEN = "key_video_pcdn_switch_open";
    String KEY_SP_CHILD_PROTECT_IS_OPEN = "key_sp_child_protect_is_open";
    String KEY_PAGE_MONITOR_IF_SHOW_INFO = "key_page_monitor_if_show_info";

    String KEY_USE_AIDL_OPTIMIZATION = "key_use_aidl_optimization";
    String KEY_SWITCH_POWER_MONITOR = "key_switch_power_monitor";

    String KEY_NEW_PLAY_STATISTICS_UPLOAD = "key_new_play_statistics_upload";

    String KEY_RECENT_TRACK_PLAY_RECORD = "key_recent_track_play_record";

    String KEY_RECENT_TRACK_PLAY_RECORD_LIST = "key_recent_track_play_record_list";

    String KEY_RECENT_TRACK_VIDEO_AD_PLAY_RECORD = "key_recent_track_video_ad_play_record";

    String KEY_RECENT_ALBUM_EXPOSURE_RECORD = "key_recent_album_exposure_record";

    String KEY_RECENT_ALBUM_EXPOSURE_RECORD_LIST = "key_recent_album_exposure_record_list";

    String KEY_RECENT_SEARCH_BAR_WORD_EXPOSURE_RECORD = "key_recent_search_bar_word_exposure_record";

    String KEY_RECENT_RECOMMEND_WORD_EXPOSURE_RECORD = "key_recent_recommend_search_word_exposure_record";

    /**
     * The value does not repeat the field name, and it is separate from the player-only key
     * declared further down.
     */
    String KEY_ONLY_USE_MAIN_SHARED_PREFERENCE = "only_use_main_process_sp";

    String KEY_SECOND_OPEN_PLAY_PAGE = "key_second_open_play_page";

    String KEY_MEMORY_LEAK_FIX_BY_KJ_SWITCH = "key_memory_leak_fix_by_kj_switch";

    String KEY_IS_ELDERLY_MODE = "key_is_elderly_mode";

    String KEY_DRIVE_MODE_FOLLOW_UP_FROM = "key_drive_mode_follow_up_from";

    String KEY_IS_USING_VOICE_WAKE_FUNCTION = "key_is_using_voice_wake_function";

    String KEY_NO_FIX_TIMEOUT_EXCEPTION_FOR_OKHTTP = "no_fix_timeout_exception_for_okhttp";

    String KEY_OKHTTP_MAX_IDLE_CONNECTIONS = "key_okhttp_max_idle_connections";

    String KEY_AD_USE_HTTPS = "key_ad_use_https";

    String KEY_CAN_SWITCH_HTTPS = "key_can_switch_https";
    String KEY_OPEN_SSL_CHECK = "key_open_ssl_check";
    /**
     * In KEY_CONFIG_CENTER_BOOL_ITEMS, radio HTTPS defaults to true, while the HTTP/2 and
     * response-body switches default to false.
     */
    String ITEM_RADIO_CAN_USE_HTTPS = "item_radio_can_use_https";
    String ITEM_DISABLE_PLAYER_HTTP2 = "item_disable_player_http2";
    String ITEM_LOG_HTTP_RESPONSE_BODY = "item_log_http_response_body";
    String KEY_START_FOREGROUND_SERVICE_COLLECT_MODEL = "start_foreground_service_collect_model";
    String KEY_IF_OPEN_START_FOREGROUND_SERVICE_MONITOR = "if_open_start_foreground_service_monitor";

    String KEY_USE_CDN_RETRY = "key_use_cdn_retry";

    String KEY_ALBUM_GUIDE_SOUNDPATCH_PLAY = "key_album_guide_soundpatch_play";
    String KEY_ALBUM_GUIDE_SOUNDPATCH_PLAY_ALBUM_ID = "key_album_guide_soundpatch_play_album_id";
    String KEY_TRACK_INTRO_DETAIL_GUIDE = "key_track_intro_detail_guide";
    String KEY_DAN_MU_GUIDE = "key_dan_mu_guide";
    String KEY_COVER_TO_DAN_MU_GUIDE = "key_cover_to_dan_mu_guide";
    String KEY_CHILD_PROTECT_TIP_IS_SHOWING = "key_child_protect_tip_is_showing";
    String KEY_ONLY_USE_PLAYER_SHARED_PREFERENCE = "key_only_use_player_shared_preference";
    String KEY_HAS_SHOWN_LIKE_ANIMATION_GUIDE_IN_PLAY_PAGE = "has_shown_like_animation_guide_in_play_page";

    String KEY_USE_BAIDU_PCDN = "key_use_baidu_pcdn";
    String UPLOAD_BAIDU_URL_TRACE = "key_upload_baidu_url_trace";

    /**
     * The value ends in an underscore. If a suffix such as 3 is appended, the looked-up key
     * becomes key_play_page_last_show_page_3, a separate entry for each suffix.
     */
    String KEY_PLAY_PAGE_LAST_SHOW_PAGE = "key_play_page_last_show_page_";
    /**
     * These four field names start with ITEM_, but their stored strings start with key_.
     */
    String ITEM_PLAY_PAGE_AD_INFO_MATERIAL_ID = "key_play_page_ad_info_material_id";
    String ITEM_PLAY_PAGE_AD_INFO_RESPONSE_ID = "key_play_page_ad_info_response_id";
    String ITEM_PLAY_PAGE_AD_VIDEO_INFO_GET = "key_play_page_ad_video_info_get";
    String ITEM_PLAY_PAGE_AD_VIDEO_INFO_SET = "key_play_page_ad_video_info_set";

    String KEY_SEND_SIMPLE_NOTIFICATION_SWITCH = "send_simple_notification_switch";

    String KEY_CLOSE_HARMONY_PLAYER_NOTIFICATION = "key_close_harmony_player_notification";
    /**
     * The two values differ only by the leading key_, so they are separate entries that never
     * share a stored value.
     */
    String KEY_USE_START_SERVICE_INSTEAD_FOREGROUND = "key_if_use_start_service_instead_foreground";
    String KEY_USE_START_SERVICE_INSTEAD_FOREGROUND_ABTEST = "if_use_start_service_instead_foreground";
    String KEY_UPLOAD_COLD_STARTUP_TRACE_FOR_PUSH = "upload_cold_startup_trace";

    String ITEM_ANDROID_FIX_FOLD_HOME_TAB = "item_android_fix_fold_home_tab";

    String ITEM_DEXOAT_USE_DLC = "dex2oat_use_dlc";

    /**
     * In KEY_CONFIG_CENTER_BOOL_ITEMS this defaults to true, and the downloaded-play switch below
     * defaults to false.
     */
    String ITEM_ADD_UNIQUE_ID_FOR_CDN = "item_add_unique_id_for_cdn";

    String KEY_FILTER_OPPO_NO_PLAY_AD = "key_filter_oppo_no_play_ad";
    String ITEM_NOTIFICATION_PROGRESS_FIX = "item_notification_progress_fix";
    /**
     * The stored string drops the has_ that the field name contains.
     */
    String ITEM_DIRECT_PLAY_WHEN_HAS_DOWNLOADED = "item_direct_play_when_downloaded";

    String MAIN_SAVE_PROXY_HOST = "main_save_proxy_host";

    String ITEM_OPEN_TRAFFIC_COLLECTOR = "item_open_traffic_collector";


    String KEY_VOTE_SHARE_RN_ERROR = "key_vote_share_rn_error";

    String KEY_SP_PLAY_FOLLOW_HEADER_COUNT = "key_sp_play_follow_header_count";
    String KEY_SP_PLAY_FOLLOW_HEADER_LAST_PLAY_TIME = "key_sp_play_follow_header_last_play_time";

    String KEY_APP_LOW_MEMORY_KILL_BY_NOTIFICATION = "key_app_low_memory_kill_by_notification";
    String KEY_IM_SDK_SYNC_DONE_SWITCH = "key_im_sdk_sync_done_switch";
    String KEY_ENABLE_INIT_QB_SDK = "key_enable_init_qb_sdk";
    String ITEM_NEED_NEW_CHECK_VIP = "item_need_new_check_vip";
    String KEY_PLAY_COUNT_UPLOAD_TICKET = "key_play_count_upload_ticket";

    String KEY_LAST_SHOW_DRIVE_MODE_DIALOG_TIME = "ksy_last_show_drive_mode_dialog_time";

    String KEY_CONTINUE_DOWNLOAD_VIP = "key_continue_download_vip";
    String KEY_PLAY_TRACE_SOUND_SWITCH_UPLOAD = "key_play_trace_sound_switch_upload";
    String KEY_VIDEO_PLAY_TRACE_SOUND_SWITCH_UPLOAD = "key_video_play_trace_sound_switch_upload";

    String KEY_LAST_SHOW_GUIDE_SNACK_BAR_TIME = "key_last_show_guide_snack_bar_time";

    String KEY_INTELLIGENT_NOISE_REDUCTION = "key_intelligent_noise_reduction";
    String KEY_WIRE_CONTROL_NO_ACTION = "key_wire_control_no_action_for_backdoor";
    /**
     * The stored string starts with item_ although the field starts with KEY_. It is the first
     * entry put into KEY_CONFIG_CENTER_BOOL_ITEMS, with default false.
     */
    String KEY_WIRE_NO_CONTRON_CONFIG = "item_wire_no_control_config";

    /**
     * The value ends at ten, without the second that the field name adds.
     */
    String OPENSDK_CRASH_TIMES_IN_TEN_SECOND = "crash_times_in_ten";
    String KEY_LAST_UBT_RESOURCE = "key_last_ubt_resource";
    String ITEM_USE_FIX_SHARE_ANR = "item_use_fix_share_anr";
    /**
     * The three cache-id values are camelCase with no prefix.
     */
    String KEY_AD_CACHE_MATERIAL_IDS_PAUSE = "pauseAdCacheMaterialIds";
    String KEY_AD_CACHE_MATERIAL_IDS_NEXT = "nextAdCacheMaterialIds";
    String KEY_AD_CACHE_MATERIAL_IDS_DURING = "duringAdCacheMaterialIds";

    String KEY_COMPLETE_OFFSET = "key_complete_offset";
    String KEY_OPEN_AB_FOR_PLAY_LIST = "key_open_ab_for_play_list";
    String KEY_OPEN_PLAYSORT_OPTIMIZATION = "openPlaySortOptimization";
    String KEY_OPEN_PLAYSORT_OPTIMIZATION_NEW = "openPlaySortOptimizationNew";
    String KEY_VI_RECORD_KEY = "vi_record_key";
    /**
     * Of the three white-list keys, only the video one has an entry in
     * KEY_CONFIG_CENTER_STRING_ITEMS, and that entry is null.
     */
    String KEY_WHITE_RESPONSE_CODE_LIST = "key_white_response_code_list";
    String KEY_WHITE_RESPONSE_CODE_LIST_FOR_VIDEO = "key_white_response_code_list_for_video";
    String KEY_WHITE_RESPONSE_CODE_LIST_SDK = "key_white_response_code_list_sdk";

    /**
     * Defaults for 45 boolean config-center switches, keyed by constants above. The double-brace
     * form creates an anonymous ArrayMap subclass whose instance initializer runs these puts once,
     * when the interface is initialized. ArrayMap orders keys by hash, so iteration does not
     * follow the order written here. A repeated key would keep only its last value. The field is
     * one shared mutable instance, so a put or remove by any caller changes what every other
     * caller in the process sees.
     */
    Map<String, Boolean> KEY_CONFIG_CENTER_BOOL_ITEMS = new ArrayMap<String, Boolean>() {
        {
            // The map returns Boolean objects. For a key that was never put, get returns null, and
            // unboxing that null into a boolean throws NullPointerException.
            put(KEY_WIRE_NO_CONTRON_CONFIG, false);
            put(ITEM_UPLOAD_UNKNOWNHOST, false);
            put(ITEM_USE_NEW_GAIN, true);
            put(ITEM_UPLOAD_REPEAT_DOMAIN, false);
            put(ITEM_NEED_CHECK_REQUEST_BASE_INFO, true);
            put(ITEM_NEED_NEW_CHECK_VIP, true);
            put(ITEM_DISABLE_PLAYER_HTTP2, false);
            put(ITEM_CLOSE_PUSH_ACCOUNT_GUARD, false);
            put(ITEM_CAN_SHOW_GAME_CENTER_RED_DOT, false);
            put(ITEM_EXO_VIDEO_USE_OKHTTP, true);
            put(ITEM_HTTP_CONNECTION_USE_OKHTTP, false);
            put(ITEM_LOG_HTTP_RESPONSE_BODY, false);
            put(ITEM_OPEN_TRAFFIC_COLLECTOR, false);
            put(ITEM_USE_NEW_XM_CACHE_EVICTOR_FOR_VIDEO, true);
            put(ITEM_LOAD_CONTROL_NEW_FOR_VIDEO, true);
            put(ITEM_CHECK_PLAYING_TRACK_ID, false);
            put(ITEM_RADIO_CAN_USE_HTTPS, true);
            put(SKIP_AND_CONTINUE_IF_SAMPLE_TOO_LARGE, true);
            put(UPLOAD_VIDEO_TIMEOUT, true);
            put(SET_VIDEO_ERROR_HANDLE, true);
            put(NO_RETRY_RESPONSE_CODE, false);
            put(USE_NEW_OKHTTP_CLIENT_FOR_VIDEO, true);
            put(ITEM_CACHE_VIDEO_PLAYER_FOR_VIDEO, true);
            put(ITEM_CLOSE_HUAWEI_GAME_CENTER, true);
            put(ITEM_NEED_CHECK_FIRST_PAGE_FOR_TRACKID, true);
            put(ITEM_ADD_UNIQUE_ID_FOR_CDN, true);
            put(ITEM_CHANGE_TO_HTTPS_FOR_VIDEO, false);
            put(ITEM_CACHE_USED_VIDEO_PLAYER, false);
            put(ITEM_PLAY_TRACE_SYSTEM_INFO_REQUIRE, false);
            put(ITEM_RESET_PLAYER_TO_DEFAULT, true);
            put(ITEM_CHECK_ERROR_WITH_TRACKID, false);
            put(ITEM_USE_MIDDLE_AD_URL, true);
            put(ITEM_NEED_UPLOAD_USER_TRACE, false);
            put(ITEM_NEED_UPLOAD_LOAD_PLAYLIST_ERROR, true);
            put(ITEM_DIRECT_PLAY_WHEN_HAS_DOWNLOADED, false);
            put(ITEM_USE_TICKET_SDK_FOR_PLAYER, false);
            put(ITEM_USE_ANDROID2_FOR_DECRYPT, false);
            put(ITEM_USE_ANDROID2_FOR_DECRYPT_DOWNLOAD, false);
            put(ITEM_UPLOAD_ERROR_FOR_DECRYPT_EXCEPTION, true);
            put(ITEM_VIDEO_PCDN_SWITCH_OPEN, false);
            put(ITEM_USE_LOCAL_GAIN, false);
            put(ITEM_CAN_UPLOAD_AD_COST_TIME, true);
            put(ITEM_CAN_UPLOAD_ON_SOUND_SWITCH_COST_TIME, true);
            put(ITEMS_XIAOAI_SERVICE_PROCESS_ON_HANDLER, false);
            put(ITEM_STOP_SERVICE_BUGLY_REPORT, false);

        }
    };

    /**
     * All eight entries map to null, so get returns null both for these keys and for keys never
     * put. Only containsKey tells a listed item apart from an unknown one.
     */
    Map<String, String> KEY_CONFIG_CENTER_STRING_ITEMS = new ArrayMap<String, String>() {
        {
            put(KEY_FIX_SOCKET_TIMEOUT_EXCEPTION_DOMAINS, null);
            put(KEY_REPLACE_DOWNLOAD_DOMAIN, null);
            put(KEY_GAME_SHOW_IN_ALBUM_CATEGORY, null);
            put(KEY_GAME_CONFIGS, null);
            put(KEY_H5_GAME_CONFIG, null);
            put(ITEM_TRACE_LOG_HOSTS, null);
            put(ITEM_VIDEO_PCDN_WHITE_DOMAIN_LIST, null);
            put(KEY_WHITE_RESPONSE_CODE_LIST_FOR_VIDEO, null);
        }
    };

    /**
     * Twelve Integer defaults, shared and mutable in the same way as the boolean table. Unboxing
     * get for an absent key throws NullPointerException.
     */
    Map<String, Integer> KEY_CONFIG_CENTER_INT_ITEMS = new ArrayMap<String, Integer>() {
        {
            put(KEY_FIX_SOCKET_TIMEOUT_MAX_COUNT, 2);
            put(KEY_FIX_SOCKET_TIMEOUT_EXCEPTION_INT, 0);
            put(ITEM_CHECK_UNKNOWNHOST_INTERVAL_SEC, 5);
            // The delay default of 3000 is much larger than the other values here, and no unit is
            // attached to it in this interface.
            put(ITEM_DELAY_TIME_FOR_TRAFFIC, 3000);
            put(ITEM_PER_THREAD_TRAFFIC_MAX_USE, 5);
            put(ITEM_TOTAL_TRAFFIC_MAX_USE, 100);
            put(ITEM_VIDEO_CACHE_MAX_SECOND, 30);
            // The two message-count items default to 15, and the size item defaults to ten times
            // that, 150.
            put(ITEM_MAX_ADD_MESSAGE_COUNT, 15);
            put(ITEM_MAX_ADD_NET_MESSAGE_COUNT, 15);
            put(ITEM_MAX_MESSAGE_SIZE, 150);
            // These match the video PCDN window keys declared earlier: a count of 5 and a time of
            // 10.
            put(ITEM_VIDEO_PCDN_FAIL_COUNT_IN_WINDOW, 5);
            put(ITEM_VIDEO_PCDN_FAIL_TIME_IN_WINDOW, 10);
        }
    };


}
