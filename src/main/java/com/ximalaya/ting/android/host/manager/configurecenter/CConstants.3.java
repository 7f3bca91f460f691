package com.ximalaya.ting.android.host.manager.configurecenter;

/**
 * Holds the string keys of configure-center items. Fields of an interface are implicitly public,
 * static and final, and each value here is a compile-time constant. Classes that use a key
 * therefore get the literal copied into them. After changing a value, recompile every module that
 * refers to it, or that module keeps reading the old key.
 */
public interface CConstants {
    /**
     * Every value in this group is distinct. Keep it that way, since two constants holding the
     * same string would refer to one shared item.
     */
    public static interface Group_android {
        public static final String ITEM_DOWNLOAD_SDK_PCDN_WHITE_DOMAIN_LIST = "item_download_sdk_pcdn_white_domain_list";
        public static final String ITEM_PCDN_WHITE_DOMAIN_LIST = "item_pcdn_white_domain_list";
        public static final String ITEM_FREE_FLOW_UNICOM_APPKEY = "item_free_flow_unicom_appkey";
        public static final String ITEM_FREE_FLOW_UNICOM_APPSERCET = "item_free_flow_unicom_appsercet";
        /**
         * This value has no "item_" prefix, although many other values do. A key's prefix cannot
         * be assumed from its neighbours.
         */
        public static final String ITEM_MAIN_PROCESS_DELAY_EXIT_TIME = "main_process_delay_exit_time";
        public static final String ITEM_SAFE_JS_CALL_OPEN = "item_safe_js_call_open";
        public static final String ITEM_PRELOAD_ONE_KEY_LOGIN = "item_preload_one_key_login";
        /**
         * This key is camelCase and shares few words with the constant name. The group mixes
         * camelCase and snake_case keys, so a key can never be derived from its constant name.
         */
        public static final String ITEM_ENABLE_FIX_SINGLE_INSTANCE_LANCH_MODE = "enableFixSingleInstanceBug";
        public static final String ITEM_IF_SHOW_CHILD_PROTECT_BANNER = "child_protect_banner_show";
        public static final String ITEM_IF_USE_NEW_XM_EXTRACTORS_FACTORY = "use_new_xm_extractors_factory";
        public static final String ITEM_OPEN_EXO_CACHE = "item_open_exo_cache";
        /**
         * The "_v2" suffix is part of the key. The constant name carries no version, and a
         * different suffix would read a separate item.
         */
        public static final String ITEM_ELDER_CARE_CONFIG_IS_OPEN = "elder_care_config_is_open_v2";
        /**
         * The value, not the constant name, is the key that identifies the item, and here the two
         * are spelled differently. Editing the string to match the name would point this constant
         * at a different item.
         */
        public static final String ITEM_IGNORE_COMMERCIAL_BEHAVIOR_SOURCE = "ignore_commercial_behaivior_source";
        /**
         * The key uses a "key_" prefix and different wording from the constant name. Search by the
         * string, not the name, when tracing where this item is set.
         */
        public static final String ITEM_HYBRID_FORBID_CAMERA_PERMISSION_REQUEST_SDK_VERSION = "key_not_support_camera_permission_request";
        public static final String ITEM_HYBRID_CAMERA_PERMISSION_REQUEST_ENABLE = "item_hybrid_camera_permission_request_enable";
        public static final String ITEM_PLAY_WIDGET_GUIDE_INTERVAL_NEW = "item_play_widget_guide_interval_new";

        public static final String ITEM_FLUSHCACHEINTERVAL = "flushCacheInterval";
        public static final String ITEM_MEMORY_BIG_OBJECT_THRESHOLD = "item_memory_big_object_threshold";
        /**
         * The key starts with "key_" rather than "item_", even though the constant starts with
         * ITEM_.
         */
        public static final String ITEM_MEMORY_LEAK_FIX_BY_KJ_SWITCH = "key_memory_leak_fix_by_kj_switch";

        public static final String ITEM_ISOPENHTTPS = "isOpenHttps";

        public static final String ITEM_NATIVEDIALOG = "nativeDialog";
        public static final String ITEM_NATIVEDLGCNTR = "nativeDlgCntr";
        public static final String ITEM_NEW_CAR_PLUGIN_SERVER = "new_car_plugin_server";
        public static final String ITEM_LAUNCH_AD_TIMEOUT_ENABLE = "launch_ad_timeout_enable";
        public static final String ITEM_IS_NEED_CONVERT_HTTPS = "is_need_convert_https";
        public static final String ITEM_HOOK_WEBSETTING_USER_AGENT = "hook_websetting_user_agent";
        public static final String ITEM_HYBRID_RELOCATION = "item_hybrid_relocation";
        public static final String ITEM_ROBUST_SETTINGS = "item_robust_settings";
        public static final String ITEM_NO_AUTHORIZED_TO_CALL_ERROR = "item_no_authorized_to_call_error";
        public static final String ITEM_OPEN_LOG_TO_FILE = "item_open_log_to_file";
        public static final String ITEM_LOG_TO_FILE_STRATEGY = "item_log_to_file_strategy"; // 日志打印策略
        public static final String ITEM_IS_WRITE_LOG_CACHE = "is_write_log_cache";//是否持久化log缓存
        public static final String ITEM_HW_INTENT_DONATE_CONFIG = "item_hw_intent_donate_habit_config";
        /**
         * The constant says TRACE while the key says record. Search for the string when tracing
         * uses.
         */
        public static final String ITEM_HYBRID_LOAD_TRACE_OPEN = "item_hybrid_load_record_open";
        public static final String ITEM_JS_SDK_TRACE_LOG_OPEN = "item_js_sdk_trace_log_open";
        /**
         * The four PCDN window keys are independent items: a count and a time each for failures
         * and for lag.
         */
        public static final String ITEM_PCDN_FAIL_COUNT_IN_WINDOW = "item_pcdn_fail_count_in_window";
        public static final String ITEM_PCDN_FAIL_TIME_IN_WINDOW = "item_pcdn_fail_time_in_window";
        public static final String ITEM_PCDN_LAG_COUNT_IN_WINDOW = "item_pcdn_lag_count_in_window";
        public static final String ITEM_PCDN_LAG_TIME_IN_WINDOW = "item_pcdn_lag_time_in_window";
        public static final String ITEM_OPEN_TRACE_UBTSOURCE = "item_open_trace_for_ubtsource";

        /**
         * The mermaid keys use colons as separators instead of underscores, and the rn variants
         * sit one level deeper under "mermaid:rn:". Keep the colons when adding a sibling key.
         */
        public static final String ITEM_MERMAID_ENABLE = "mermaid:enable";
        public static final String ITEM_MERMAID_SAMPLING = "mermaid:sampling";
        public static final String ITEM_MERMAID_PUSH_SIZE = "mermaid:push:size";
        public static final String ITEM_MERMAID_UPNUM = "mermaid:upNum";
        public static final String ITEM_MERMAID_NEXTDELAY = "mermaid:nextDelay";
        public static final String ITEM_MERMAID_RN_SAMPLING = "mermaid:rn:sampling";
        public static final String ITEM_MERMAID_RN_ENABLE = "mermaid:rn:enable";
        public static final String ITEM_RN_DEGRADE = "rn_backup_map";
        public static final String ITEM_IF_HOST_VERIFIER = "ifHostVerifier";
        public static final String ITEM_IF_USE_TRACEID = "if_use_trace_id";
        public static final String ITEM_RECORD_DRAFT_GSON_LIMIT = "item_record_draft_gson_limit";

        public static final String ITEM_HYBRID_DEVICE_INFO_CONFIG = "hybrid_device_info_action_controll";

        public static final String ITEM_HYBRID_FIX_UNRESPONSE_BUG_NEW = "item_hybrid_fix_unresponse_bug_new";
        public static final String ITEM_IF_MONITOR_MEMORY_LEAK = "monitor_memory_leak";

        public static final String ITEM_IF_MONITOR_LARGE_MEMORY = "monitor_large_memory";

        public static final String ITEM_IF_USER_UIDS_MEMORY_UPLOAD_HPROF = "user_uids_memory_upload_hprof";
        public static final String ITEM_EXO_CACHE_SIZE_SOLUTION = "item_exo_cache_size_solution";
        public static final String ITEM_EXO_MIN_LAG_TIME = "item_exo_min_lag_time";

        /**
         * The key reads "int_net" where the constant says IN_NET. Keep the string exactly as it
         * stands, since it is the key itself.
         */
        public final static String ITEM_IF_USE_CACHE_IN_NET_MONITOR = "if_use_cache_int_net_monitor";
        public final static String ITEM_IS_ALLOW_GET_APP_LIST = "is_allow_get_app_list";
        public final static String ITEM_GET_APP_LIST_INTERVAL_TIME_S = "get_app_list_interval_time_s";
        public static final String ITEM_KEEP_ALIVE_ON_BACKGROUND = "item_keep_alive_on_background";
        public static final String ITEM_IF_OPEN_FOREGROUND_CRASH_COLLECT = "if_open_foreground_crash_collect";
        public static final String ITEM_IS_OPEN_AUTO_STORAGE_APT = "is_open_auto_storage_apt";
        public static final String ITEM_IF_USE_LINEAR_ALLOC = "if_use_linear_alloc";
        public static final String ITEM_IF_DEX2OAT = "if_dex_2_oat";
        public static final String ITEM_IF_DEX2OAT_NO_PATCH = "if_dex_2_oat_no_patch";
        public static final String ITEM_IF_DEX2OAT_PATCH = "if_dex_2_oat_patch";
        public static final String ITEM_PUSH_OPEN_XIMA_PIPE = "item_push_open_xima_pipe";
        public static final String ITEM_PUSH_XIMA_PIPE_DURATION = "item_push_xima_pipe_duration";

        public static final String ITEM_RNPAYCOMMON = "rnpaycommon";
        public static final String ITEM_RNPAYWEIKE = "rnpayweike";

        public final static String ITEM_PICASSO_USE_NEW_LOAD = "picassoUseNewLoad";

        public static final String ITEM_REQUEST_SIMPLIFY_URL_PATH = "xdcs_simplify_url_path";

        public static final String ITEM_IS_USE_V3_IN_SCREEN_READER = "is_use_v3_in_screen_reader";

        public static final String ITEM_REMOVE_GDT_VIDEO_KEEP_SCREEN_ON = "item_remove_gdt_video_keep_screen_on";
        public static final String ITEM_REQUEST_SIMPLIFY_HEADER_KEYS = "xdcs_simplify_header_keys";
        public static final String ITEM_REQUEST_SIMPLIFY_REMOVE_HEADER = "simplify_request_remove_header";
        public static final String ITEM_SAVE_PROGRESS_INTERVAL = "saveProgressInterval";//保存播放进度的时间
        public static final String ITEM_REALTIME_STATISTICS_INVERVAL = "TrackRealTimeStatisticsInterval";//实时统计的间隔时间
        public static final String ITEM_PLAY_ERROR_RETRY = "playErrorRetry";//播放错误重试次数
        public static final String ITEM_HTTP_COVERT_WHITE_LIST = "http_covert_white_list";   //是否对白名单中的地址进行替换为https的请求

        public static final String ITEM_IF_USE_BITMAP_CHECK_H5 = "if_use_bitmap_check_h5";   //H5是否进行图片检测
        public static final String ITEM_PRE_INIT_NOTIFICATION_SWITCH = "pre_init_notification_switch";

        public static final String ITEM_HIDE_PLAY_TO_SHOW_PLAYBAR = "item_hide_play_to_show_playbar";
        public static final String ITEM_KEY_IS_OPEN_UPLOAD_PLIST = "item_key_is_open_upload_plist";
        public static final String ITEM_KEY_UPLOAD_PLIST_INTERVAL_TIME_S = "item_key_upload_plist_interval_time_s";
        public static final String ITEM_KEY_TRACE_VIEW_DELAY_TIME = "trace_view_delay_time";
        public static final String ITEM_KEY_IS_OPEN_DELAY_TRACE_VIEW = "is_open_delay_trace_view";//true打开，false关闭
        /**
         * The constant says XLOG while the key says xdcs. The string is the key.
         */
        public static final String ITEM_KEY_OPEN_FIRST_INSTALL_PLIST_XLOG_UPLOAD = "item_key_open_first_install_plist_xdcs_upload";
        public static final String ITEM_IS_USE_OLD_HISTORY_SYNC = "is_use_old_history_sync";
        /**
         * The "_new" suffix is part of the key. Removing it would read a different item from the
         * one this constant names.
         */
        public static final String ITEM_IS_OPEN_PACKAGE_MANAGER_HOOK = "is_open_package_manager_hook_new"; // 是否开启包管理器HOOK
        public static final String ITEM_OFFLINE_ANDROID_NEW_CONFIG_DATA = "item_offline_android_new_config_data";
        public static final String ITEM_IS_OPEN_PACKAGE_MANAGER_HOOK_FOR_VIVO = "is_open_package_manager_hook_for_vivo"; // vivo是否开启包管理器hook
        /**
         * These nyx keys and the xdcs simplify keys are separate strings with different prefixes.
         * The two sets of simplify settings are therefore looked up independently.
         */
        public static final String ITEM_REQUEST_SIMPLIFY_HEADER_KEYS_NYX = "nyx_simplify_header_keys";
        public static final String ITEM_REQUEST_SIMPLIFY_URL_PATH_NYX = "nyx_simplify_url_path";

        public static final String ITEM_PLAYER_OPEN_TRANS_ACTIVITY = "item_player_open_trans_activity";// 播放页面是否使用透明主题的开关

        public static final String ITEM_GETUI_GUARD_SLEEP_TIMEMILLS = "item_getui_guard_sleep_timemills";// 个推守护进程休眠时长
        public static final String ITEM_PLAYER_HARMONY_OPEN_NOTIFY_DURATION = "item_player_harmony_open_notify_duration";
        public static final String ITEM_ISCHECKRESOURCE = "isCheckResource";//是否检查资源
        public static final String ITEM_IF_USE_JH_SDK_PAY = "if_use_jh_sdk";//支付是否使用jh sdk
        public static final String ITEM_PAGE_MONITOR_POSITION_TYPE = "item_page_monitor_position_type";
        public static final String ITEM_PAGE_MONITOR_BITMAP_SCALE = "item_page_monitor_bitmap_scale";
        public static final String ITEM_NONCE_MULTI_OPEN = "nonce_multi_open";
        public static final String ITEM_PAGE_CHECK_PIXEL_THRESHOLD = "item_page_check_pixel_threshold";
        public static final String ITEM_PAGE_CHECK_RTT_PING = "item_page_check_rtt_ping";
        public static final String ITEM_PAGE_CHECK_OLD_UPLOAD = "item_page_check_old_upload";
        public static final String ITEM_IF_OPEN_START_FOREGROUND_SERVICE_MONITOR = "if_open_start_foreground_service_monitor";  //是否对startForegroundService方法进行监控
        public static final String ITEM_LAUNCH_XIMA_LOGO_SWITCH = "launch_xima_logo_switch";
        public static final String ITEM_LAUNCH_XIMA_LOGO_CAN_SHOW = "launch_xima_logo_can_show";
        public static final String ITEM_LAUNCH_XIMA_LOGO_SHOW_TIME = "launch_xima_logo_show_time";
        public static final String ITEM_FILTER_HOOK_INFLATE_VIEWS = "filter_hook_inflate_views";
        public static final String ITEM_RETRY_PLAY_AFTER_FAIL = "retry_play_after_play_fail";//播放失败后重试
        public static final String ITEM_IF_USE_REAL_CALL_HOOK = "use_real_call_hook";//是否使用realCall hook
        public static final String ITEM_MEDIA_SESSION_USE_NEW_THREAD = "item_media_session_use_new_thread"; // 播控信息是否使用新线程
        /**
         * The trailing digits belong to the key. Dropping or editing them makes this constant read
         * a different item.
         */
        public static final String ITEM_HOTFIX_OPEN_REPORT_LOG = "item_hotfix_open_report_log_202306"; // 热更是否打开上报日志
        public static final String ITEM_HOTFIX_LOAD_PATCH_USE_DLC = "hotfix_load_patch_use_dlc"; // 热更加载补丁用dlc
        /**
         * As with the report-log key, the trailing digits are part of the key string.
         */
        public static final String ITEM_HOTFIX_CLOSE_RETRY_COMPILE = "item_hotfix_close_retry_compile_202306"; // 热更是否关闭重试编译

        public static final String ITEM_ISOPENRECORDDEBUG = "isOpenRecordDebug";
        public static final String ITEM_FILTER_OPPO_NO_PLAY_AD = "item_filter_oppo_no_play_ad";
        public static final String ITEM_DELAY_INTERACTION_SHOW_TRACE = "item_delay_interaction_show_trace";
        public static final String ITEM_MAX_PAGE_ARRIVE_DURATION = "max_page_arrive_duration"; // 页面点击到页面抵达最大时长的配置
        public static final String ITEM_NOTIFICATION_PROGRESS_FIX = "item_notification_progress_fix";//通知栏进度修复
        public static final String ITEM_NOTIFICATION_FLAG_IMMUTABLE_FIX = "item_notification_flag_immutable_fix";
        public static final String ITEM_CUSTOM_ALBUM_VIDEO_LIST_PAGE_SIZE_FIX_SWITCH = "custom_album_video_list_page_size_switch";
        public static final String ITEM_NOT_SUPPORT_WEBGL_OPEN_X5 = "item_not_support_webgl_open_x5"; // H5容器 针对不支持webgl设备，自动上x5内核
        public static final String ITEM_IS_FIT_NO_WEBP_IMAGE = "is_fit_no_webp_image";
        public static final String ITEM_FORCE_COMPAT_ANDROID13_PICK_PHOTO = "force_compat_android13_pick_image"; // 强制兼容Android13的选择照片
        public static final String ITEM_FORCE_COMPAT_ANDROID13_PICK_VIDEO = "force_compat_android13_pick_video"; // 强制兼容Android13的选择视频
        public static final String ITEM_LOAD_HISTORY_WATING_PLAY_PROCESS = "item_load_history_wating_play_process";
        /**
         * The "_new" suffix is part of the key. The save-interval key below is a separate item.
         */
        public static final String ITEM_LISTEN_TASK_INTERVAL_TIME_NEW = "item_listen_task_interval_time_new"; // 听书任务，上报时间配置
        public static final String ITEM_LISTEN_TASK_SAVE_INTERVAL_TIME = "item_listen_task_save_interval_time"; // 听书任务，存储时间配置
        public static final String ITEM_DOWNLOAD_LABEL = "download_label";//下载标签页
        public static final String ITEM_GET_WEB_UA_USE_THREAD = "get_web_ua_use_thread"; // 获取UA使用独立线程
        public static final String ITEM_LISTEN_SYS_SETTING = "listen_sys_setting";
        public static final String ITEM_IS_BG_PLAY_OPT_OPEN = "is_bg_play_opt_open";

        public static final String ITEM_MIN_KEYBOARD_HEIGHT_DP = "min_keyboard_height_dp";

        public static final String ITEM_NOTIFICATION_CLICK_AUTO_PLAY = "item_notification_click_auto_play";//通知栏点击自动播放

        public static final String ITEM_IS_UPLOAD_APP_EXIT_INFO = "is_upload_app_exit_info";//是否上传应用退出原因

        public static final String ITEM_HOOK_HTTP_URL_CONNECTION = "key_hook_http_url_connection"; // HttpURLConnection是否需要hook替换白名单http请求为https
        public static final String ITEM_HOOK_SOCKET = "key_hook_socket_for_connect";

        /**
         * This is a different key from ITEM_PLAY_WIDGET_GUIDE_INTERVAL_NEW. The two constants name
         * separate items and are not aliases.
         */
        public static final String ITEM_PLAY_WIDGET_GUIDE_INTERVAL_DAY = "item_play_widget_guide_interval_day";
        public static final String ITEM_NOTIFY_SHOW_LIKE = "key_notify_show_like";
        public static final String ITEM_PLAY_PAGE_HALF_REQ = "playPageHalfScreenReq";//播放页半屏请求开关
        public static final String ITEM_PLAY_PAGE_HALF_REQ_VALID_VERSIONS = "playPageHalfScreenReqValidVersions";//播放页半屏请求生效版本
        public static final String ITEM_MAX_TRACE_LEN = "max_trace_len_for_play";
        public static final String ITEM_DELETE_FILE_AFTER_DECODE_FAIL = "delete_file_after_decode_error";//解码失败时删除文件
        /**
         * The parentheses change nothing. A parenthesized string literal is still a constant
         * expression, so this key is inlined like the others and can still serve as a switch case
         * label.
         */
        public static final String ITEM_OPEN_TOGGLE_FOR_BehindLiveWindowException = ("exo_open_toggle_for_behind_live_exception");//开关
        public static final String ITEM_MAX_RETRYCOUNT_FOR_BEHIND_LIVE_EXCEPTION = ("exo_max_retry_count_for_behind_live_exception");//表示最大回退seek的次数
        public static final String ITEM_IF_SHOW_TO_LISTEN_TAB_WITH_PLAY = "if_show_to_listen_tab_with_play";
        public static final String ITEM_IF_SHOW_TO_LISTEN_TAB_WITH_MINE = "if_show_to_listen_tab_with_mine";
        public static final String ITEM_RECORD_ATTEMPT_ON = "item_record_attempt_on";
        public static final String ITEM_IS_FORCE_VIVO_USE_X5 = "is_force_vivo_use_x5";

        public static final String ITEM_EXO_LOADABLE_MAX_COUNT = ("exo_loadable_max_count");  //exoplayer并发最大数
        public static final String ITEM_KILL_PROCESS_FOR_UNLIMITED_LOADING = ("exo_kill_process_for_unlimited_loading");  //exoplayer无限加载时是否需要自杀
        public static final String ITEM_LOGIN_ADD_TICKER_TOKEN = "item_login_add_ticker_token";
        public static final String ITEM_LOGIN_OUT_DELAY = "item_login_out_delay";
        public static final String ITEM_PRE_BUFFER_URL_ENABLE = "preBufferUrlEnable";

        public static final String ITEM_OPEN_NOTIFICATION_RETRY = "item_open_notification_retry"; // 是否开启通知栏重试策略
        public static final String ITEM_OPEN_QQ_GAME = "item_open_qq_game"; // 是否开启QQ小游戏功能

        public static final String ITEM_IS_HOST_USE_HTTPS = "is_host_use_https";
        public static final String ITEM_NEW_USER_ADFREE_CLOSE = "item_new_user_adfree_close"; // 新人免广告是否关闭
        public static final String ITEM_IS_UNKNOWN_HOST_FIX_OPEN = "is_unknown_host_fix_open";

        public static final String ITEM_PLAY_PAGE_SHAKE_SPEED = "playPageShakeSpeedAndroid";//播放页摇一摇改变倍速
        public static final String ITEM_HIGH_ENERGY_SHOW_MODE = "item_high_energy_show_mode";
        public static final String ITEM_NEWPLUGINSERVER = "newPluginServer";

        public static final String ITEM_PLAYER_REMOVE_NOTIFY_DURATION = "item_player_remove_notify_duration";
        public static final String ITEM_FIX_VIDEO_TRANSCODE_ERR = "item_fix_video_transcode_err";
        public static final String ITEM_FIX_VIDEO_CIRCLE_TRANSCODE_ERR = "item_fix_video_circle_transcode_err";
        public static final String ITEM_FIX_TTS_TIMBRE_SWITCH_ERROR = "fix_tts_timbre_switch_error";
        public static final String ITEM_IS_UPLOAD_LOG_FAST = "isUploadLogFast";//日志快速上传开关
        public static final String ITEM_IF_USE_NEW_XMPLAY_CONTROLLER = "use_new_xmplaycontroller";//是否使用新的播放控制器
        public static final String ITEM_OPEN_USER_FEEDBACK_LOG = "user_feedback_log"; // 用户反馈自动传入日志
        public static final String ITEM_IS_REQUEST_HEADER_TRIM = "is_request_header_trim";
        public static final String ITEM_RE_REQUEST_PLUGIN = "re_request_plugin"; // 重新获取插件信息
        public static final String ITEM_NOTIFY_USE_THREAD = "notify_use_thread";
        public static final String ITEM_PUSH_GUARD_OPEN_PLAYER_PROCESS = "item_push_guard_open_player_process";
        public static final String ITEM_REMOVE_ALL_PAGE_ON_TO_TOP_PAGE = "item_remove_all_page_on_to_top_page";
        public static final String ITEM_ENABLE_INIT_QB_SDK = "item_enable_init_qb_sdk"; // 是否初始化qbSdk
        public static final String ITEM_IS_OPEN_REQUEST_TOO_MUCH_MONITOR = "is_open_request_too_much_monitor";  //是否开启请求过多监控
        public static final String ITEM_PLAY_ERROR_SINGLE_URL_MAX_COUNT = ("exo_max_single_url_failed_count");  //exoplayer单个播放地址最大失败次数
        public static final String ITEM_PLAY_ERROR_TOTAL_COUNT = ("exo_max_total_play_failed_count");  //exoplayer播放出错总次数
        public static final String ITEM_IF_OPEN_PLAY_ERROR_TARCE = "item_open_play_error_trace";

        public static final String ITEM_RN_ONLY_ONE_PAGE = "item_rn_only_one_page";
        public static final String ITEM_FIREWORK = "firework";
        /**
         * The trailing digits are part of the key; the constant name does not carry them.
         */
        public static final String ITEM_FIREWORK_CLEAR_JUMP_AT = "firework_clear_jump_at_20240426";

        /**
         * The key is abbreviated. Search for "open_ck_dx" itself when tracing where this item is
         * configured.
         */
        public final static String ITEM_OPEN_CHECK_DEX = "open_ck_dx"; // 是否启动时检查dex

        public static final String ITEM_FIREWORK_SAVE_SHOW_INFO_ADD = "firework_save_show_info_add";
        public static final String ITEM_FIREWORK_SAVE_DETAIL_LOG = "firework_save_detail_log";
        public static final String ITEM_FIREWORK_SAVE_DETAIL_FREQ_LOG = "firework_save_detail_freq_log";

        /**
         * The digits at the end are part of the key, and the loop-interval key below carries the
         * same ending. Change both together or neither.
         */
        public static final String ITEM_FIREWORK_DIALOG_MONITOR = "firework_dialog_monitor_20240426";
        public static final String ITEM_FIREWORK_DIALOG_MONITOR_LOOP_INTERVAL = "firework_dialog_monitor_loop_interval_20240426"; // 弹窗监控轮询间隔

        public static final String ITEM_DNS_MONITOR = "dns_monitor";

        /**
         * The "_new" suffix is part of the key, as with the package-manager hook item.
         */
        public static final String ITEM_OPEN_PLAYER_DUMP_INFO = "open_player_dumpinfo_new";// 是否打开播放器的信息打印

        public static final String ITEM_HW_SID_UPLOAD = "hw_sid_upload";

        public static final String ITEM_REMOVE_DYNA_FOLLOW_ANCHOR = "item_remove_dyna_follow_anchor";
        public static final String ITEM_RECOMMEND_HORIZONTAL_SCROLL_OPT = "recommend_horizontal_scroll_opt";

        public static final String ITEM_OPEN_SP_DATA_CHECK = "sp_data_check_open"; // sp数据校验开关
        public static final String ITEM_OPEN_DATABASE_BACKUP = "open_database_backup";

        public static final String ITEM_EXTRA_WEB_CLIENT_INTERCEPT_ENABLE = "extra_web_client_intercept_enable";
        public static final String ITEM_IS_HOOK_FINALIZER_WATCH_DAEMON = "is_hook_finalizer_watch_daemon";
        public static final String ITEM_OKHTTP_NOT_PROXY_USE_OLD = "item_okhttp_not_proxy_use_old";
    } // END Group_ANDROID
}
