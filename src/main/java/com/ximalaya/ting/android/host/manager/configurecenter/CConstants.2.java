package com.ximalaya.ting.android.host.manager.configurecenter;

/**
 * Configure Center string constant
 *
 */
public interface CConstants {
    
    /**
     * 虚拟 group 与 item 配置项的 字符串常量
     */

    interface Group_ad {

        /**
         * Every field in these interfaces is implicitly public static final. A String constant
         * with a literal value is inlined into each class that uses it, so a changed value reaches
         * only classes compiled again afterwards. Values mix camelCase, snake_case and leading
         * capitals, and each must be kept character for character.
         */
        String ITME_AD_FORWARD_VIDEO_CONFIG_NEW            = "forwardVideoConfigNew";
        /**
         * 是否为新的内容页面解锁
         */
        String ITME_AD_UNLOCK_VIP_VIDEO_TOP_CONTENT        = "unLockVipVideoTopContent";
        String ITEM_FOCUS_NEW_HANDLER             = "isUseFocusNewHandler";
        /**
         * 推荐第一页默认数据是否使用服务器 预加载数据
         */
        String ITEM_IS_NEED_FORCE_PRELOAD_RECOMMEND_SERVER        = "is_need_force_preload_recommend_server";
        
        /* 是否在半屏重复请求广告 */
        String ITEM_LOAD_LRC_AD_ON_HALF = "loadLrcAd";
        /**
         * 广告拉起浏览器相关
         */
        String ITEM_NEED_INTERCEPT_INVALID_CLICK_FOR_TOUCH = "needInterceptNoRealClickJump";
        
        String ITEM_NOREALSHOW_DEFER_AD = "noRealShowDeferAd";
        
        /* 启动广告是否使用最新版 */
        String ITEM_USE_NEW_SPLASH = "useNewSplashV3";
        /* 声音广告控制播放 */
        String ITEM_SOUND_AD_PLAYING_FORBID_PLAY_BUTTON_ENABLE_V2 = "forbidPlayButtonV2";
        String ITEM_HOME_FEED_SDK_REQUEST_TIME  = "HomeFeedSDKRequestTime";
        /* 右下角锚点广告是否需要根据配置项展示标识 */
        String ITEM_NEED_SHOW_ANCHOR_AD_TAG = "AdNeedConfigTag";
        String ITEM_SOUND_PATCH_RTB_LIST_OPTIMIZE_ENABLE = "soundPatchRtbListOptimizeEnable";

        /**
         * This is a separate item from ITEM_REWARD_VIDEO_TWICE_CONFIG ("rewardVideoTwiceConfig")
         * further down. Both constants exist side by side, and each names its own item.
         */
        String ITEM_REWARD_VIDEO_TWICE_CONFIG_V2 = "rewardVideoTwiceConfigV2";

        /**
         * This item is distinct from ITEM_PLAY_SKIN_CLICK_HOT_ZONE_NEW, whose value is
         * "SkinClickHotZoneRedesign" rather than this value with a suffix.
         */
        String ITEM_PLAY_SKIN_CLICK_HOT_ZONE = "SkinClickHotZone";
        /* 新的皮肤热区逻辑 */
        String ITEM_PLAY_SKIN_CLICK_HOT_ZONE_NEW = "SkinClickHotZoneRedesign";

        /* 播放页可Web跳转的广告(小程序) 点击时弹窗 */
        String ITEM_PLAY_WEB_CLICK_SHOW_DIALOG = "playWebClickShowDialog";

        String ITEM_NEED_SHOW_ICON_AD  = "needShowIconId";
        /* 锁屏页面加载广告是否需要先移除之前的View */
        String ITEM_SCREEN_NOSHOW_ADFLAG = "screen_noshow_adflag";
        
        String ITEM_VI_RECORD_CONFIG            = "viRecordConfig";
        String ITEM_PLAY_PAGE_CART_AUTO_CLICK   = "playPageCartAutoClick";
        String ITEM_PLAY_DAZZLING_MAX_SHOW_COUNT = "PlayFragmentDazzlingMaxShowCount";
        String ITEM_PLAY_LARGE_SDK_REQUEST_TIME  = "PlayLargeSDKRequestTime";
        String ITEM_UVE_AD_OPTIMIZE             = "uveAdOptimize";
        String ITEM_PRECIS_EYE_RECORD_FULL      = "PrecisEyeRecordFull";
        String ITEM_PLAY_PAGE_CART_AUTO_CLICK_INTERVAL = "playPageCartAutoClickInterval";
        String ITEM_PLAY_PAGE_CART_AUTO_CLICK_PER_THOUSAND            = "playPageCartAutoClickPerThousand";
        String ITEM_USE_NEW_PLAYER_ANIM         = "UseNewPlayerAnim";
        String ITEM_PLAY_GAME_POPUP             = "PlayGamePopup";
        String ITEM_FOLLOW_HEART_CONFIG         = "followHeartConfig";
        String ITEM_INSERT_CENTER_SOUND_AD =  "insert_center_sound_ad";

        /**
         * The KEY_ prefix appears only in the Java name, and the value is an item string like the
         * ITEM_ constants around it.
         */
        String KEY_INSERT_CENTER_SOUND_AD_RN_PAGE = "insert_center_sound_ad_rn_page";

        String KEY_AD_PLAYER_VOLUME_GRADIENT = "keyAdPlayerVolumeGradient";

        String ITEM_NEED_SHOW_APPDOWNLOAD_REMIND_DIALOG = "needShowAppDownloadRemindDialog";
        String ITEM_MAX_APK_SIZE_TO_SHOW_DIALOG = "maxApkSizeToShowDialog";
        /**
         * The MAX_ prefix is only part of the Java name. The key itself is "adPlayerUseExo".
         */
        String MAX_AD_PLAYER_USE_EXO       = "adPlayerUseExo";
        String OPEN_VIDEO_AD_TOP_COUNTDOWN_VIEW       = "openVideoAdTopCountdownView";
        String ITEM_START_COUNT_DOWN_DURATION       = "startCountDownDuration";
        /**
         * The value is spelled "prmotionChangeHomeBottom", unlike the constant name. That spelling
         * is the one that identifies the item.
         */
        String ITEM_PROMOTION_CHANGE_HOME_BOTTOM       = "prmotionChangeHomeBottom";
        String ITEM_INCENTIVE_SHAKE_SPEED = "incentiveShakeSpeed";
        String ITEM_FORWARD_VIDEO_CONFIG = "forwardVideoConfig";
        String ITEM_TASKCENTER_VIDEO_CONFIG = "TaskCenterVideoConfig";
        String ITEM_ON_VIDEO_AUDIO_PLAY_TO_RECORD = "videoAudioPlayToRecord";
        String ITEM_FORWARD_VIDEO_ENDCARD_TIME = "ForwardvideoEndcardtime";
        String ITEM_RECORD_NO_SHOW_LOG = "recordNoShowLog";
        String ITEM_RECORD_NO_SET_CLICK_LOG = "recordNoSetClick";
        String ITEM_REQUEST_POP_AD_ON_RESUME_OR_PAUSE = "requestPopAdOnResumeOrPause";
        String ITEM_REWARD_VIDEO_MAX_LOAD_TIME = "rewardVideoMaxLoadTime";
        String ITEM_FLOWER_SOUND_PATCH_CLOSE_CONFIG = "flowerSoundPatchCloseConfig";
        String ITEM_MAX_THIRD_SDK_VIDEO_LOAD_TIME = "maxThirdSDKVideoLoadTime";
        /**
         * The value "gdtOnlyClickReward" is spelled differently from the constant name, and the
         * value is what identifies the item.
         */
        String ITEM_GDT_ONLY_CLCIK_REWARD = "gdtOnlyClickReward";
        String ITEM_REMOVE_AD_DIALOG_CONFIG = "removeAdDialogConfig";
        String ITEM_UN_LOCK_PAID_VIDEO_CONFIG = "unLockPaidVideoConfig";
        String ITEM_REWARD_VIDEO_POP_DIALOG_CONFIG = "rewardVideoPopDialogConfig";
        String ITEM_REWARD_VIDEO_SNACK_BAR_CONFIG = "rewardVideoSnackBarConfig";
        String ITEM_REWARD_VIDEO_TIME_UNLOCK_TOP_CONTENT = "rewardVideoTimeUnlockTopContent";
        String ITEM_REWARD_VIDEO_TIME_UNLOCK_TOP_PLAYLET_CONTENT = "rewardVideoTimeUnlockTopPlayletContent";
        String ITEM_REWARD_VIDEO_TIME_UNLOCK_TOP_CONTENT_6 = "rewardVideoTimeUnlockTopContent6";
        String ITEM_REWARD_VIDEO_SUPPORT_VIP = "rewardVideoSupportVip";
        String ITEM_NEW_HOME_SNACK_BAR_CONFIG = "newHomeSnackBarConfig";
        String ITEM_REWARD_VIDEO_CLICK_CONFIG = "rewardVideoClickConfig";
        String ITEM_FREE_LISTEN_OLD_USER_DIALOG = "free_listen_old_user_dialog";
        String ITEM_FREE_UNLOCK_SOUND_PATCH     = "free_unlock_sound_patch";
        String ITEM_FREE_UNLOCK_SOUND_PATCH_TIP_LEFT_TIME = "free_unlock_sound_patch_tip_left_time";
        String ITEM_FREE_UNLOCK_POINTVIEW_SOUNDURL = "free_unlock_pointview_soundurl";
        String ITEM_UNLOCK_SOUNDPATCH = "unlockSoundPatch";
        String KEY_INTERVAL_SOUND_REQUEST_TIME  = "key_interval_sound_patch_request_time";
        String ITEM_HORIZONTAL_AD_FULL_CLICK = "rewardVideoFullClick";
        String ITEM_SOUND_PATCH_ALWAYS_MUTE = "soundpatchAlwaysMute";
        /**
         * The value "free_listen_v2_ab_open_android" holds the platform word and the version. The
         * constant name keeps only V2.
         */
        String ITEM_FREE_LISTEN_V2_AB_SWITCH = "free_listen_v2_ab_open_android";
        String ITEM_IS_AUTO_OPEN_ISNTALL_APP = "isAutoOpenInstallAPP";
        String ITEM_IMMSER_SKIN_CLOSE_PADDING = "immerSkinClosePadding";
        String ITEM_INTERCEPT_INVALID_CLICK     = "interceptInvalidClick";
        String ITEM_NEED_INSERT_DAILY_FEED_AD = "insertDailyNewsFeedAd";
        /**
         * 请求声音广告延迟时间
         */
        String ITEM_SOUND_AD_REQUEST_DELAY_TIME = "soundAdRequestDelayTime";
        String MAX_COOKIE_SIZE_FOR_AD = "maxCookieSizeForAd";

       String ITEM_SHOW_POP_AD_AFTER_SOUND_PATCH = "showPopAdAfterSoundPatch";

        String ITEM_LISTEN_TIME_FLOAT_SHOW_RULE = "listenTimeFloatViewShowRule";
        String ITEM_VIP_MIDDLE_AD_TIME_OUT = "vipMiddleAdTimeOut";
        
        String ITEM_LAUNCH_AD_SKIP_BUTTON_TOUCH_PADDING_TIME = "launchAdSkipButtonTouchPadding";
        
        String ITEM_PLAY_AD_SKIP_BUTTON_PADDING_NO_COUNTDOWN_TIME = "playAdSkipButtonPaddingNoCountDown";
        /**
         * ITEM_PLAY_AD_SKIP_BUTTON_PADDING_NO_COUNTDOWN_TIME above names its own item.
         * "playAdSkipButtonPadding" being a prefix of "playAdSkipButtonPaddingNoCountDown" links
         * nothing between them.
         */
        String ITEM_PLAY_AD_SKIP_BUTTON_PADDING_TIME = "playAdSkipButtonPadding";
        String ITEM_SOUNDPATCH_SHOW_COUNTDOWN_TIME = "soundPatchShowCountDown";
        String ITEM_NO_SOUNDPATCH_SHOW_COUNTDOWN_TIME = "noSoundPatchAdShowCountDown";

        /**
         * 配置中心对应的key，声音贴片是否包含视频广告
         */
        String ITEM_SOUND_PATCH_CONTAIN_PLAY_AD = "soundPatchContainPlayAdNew";

        String ITEM_WEB_TOP_TOAST_SHOW_TIME      = "webTopToastShowTime";

        String ITEM_WEB_SIMULATE_TOUCH_TIME   = "webSimulateTouchTime";

        String ITEM_SPLASH_USE_THREAD_CALLBACK = "splashUseThreadCallBack";
        String ITEM_FIX_CLOSE_COVER_AD_ENABLE = "fix_close_cover_ad_enable";
        String ITEM_REQUEST_RADIO_SOUND_PATCH = "requestRadioSoundPatch";

        String ITEM_OPEN_IV_RECORD = "openIvRecord";
        /**
         * The value "homeRecNewFeedAdAndroid" carries a platform suffix that the constant name
         * leaves out. Code using ITEM_REAL_TIME_FEED_AD gets that full string.
         */
        String ITEM_REAL_TIME_FEED_AD = "homeRecNewFeedAdAndroid";
        String ITEM_REAL_TIME_ANCHOR_FEED_AD = "realTimeAnchorFeedAd";

        String ITEM_SOUNDPATCH_WAIT_CLOSE_EXPIRE = "soundPatchWaitCloseExpire";

        String ITEM_GDTREQUESTTIMEOUTMS = "gdtRequestTimeoutMs";

        String ITEM_SOUND_PATCH_ADXREQUESTTIMEOUTMS = "adxRequestTimeoutConfig";

        String ITEM_PRELOADCACHECAPACITY = "preloadCacheCapacity";
        String ITEM_SOUND_PATCH_TIME_OUTMS = "soundPatchTimeoutMs";
        String ITEM_PLAY_TAIL_INSERT_AD = "playRearInsertAd";
        String ITEM_READ_CHEATING_PARAMS  = "readCheatingParams";
        /**
         * The key is the value "focussmall", which shares no words with the constant name. Callers
         * see only the value, so the constant can be renamed freely, but the string must keep this
         * exact spelling.
         */
        String ITEM_NEW_RECOMMEND_FOCUS = "focussmall";
        String ITEM_FEED_AD_SHOW_RECORD_REPEAT = "feedAdShowRecordRepeat";
        String ITEM_USER_USE_INFO_ALLOW = "useUserInfoAllow";
        String KEY_AD_VOLUME_DECREASE_VALUE = "adVolumeDecreaseValue";
        String ITEM_VIDEO_CACHE_ENABLE = "videoCacheEnable";
        String ITEM_SPLASH_SHOW_STRATEGY = "splashShowStrategy";

        String ITEM_FREE_LISTEN_DIALOG_TRACE_ENABLE = "FreeListenDialogTraceEnable";
        String ITEM_FREE_LISTEN_SCENE_TIPS_CONFIG = "unlockTimeLayerTimeTips";
        String ITEM_FREE_LISTEN_FIREWORK_DIALOG_ENABLE = "freeListenFireworkDialogEnable";

        String ITEM_UNLOCK_TIME_DIALOG_SUPPLEMENT_OPTIMIZE = "unlockTimeDialogSupplementOptimize";

        /** 时长解锁 */
        String ITEM_UNLOCK_TIME_FIREWORK_SHOW_INTERVAL = "unlockTimeFireworkShowInterval";
        /**
         * The plan-type and scene-type maps are separate items from the show interval above. Each
         * is addressed by its own value.
         */
        String ITEM_UNLOCK_TIME_FIREWORK_PLAN_TYPE_MAP = "unlockTimeFireworkPlanTypeMap";
        String ITEM_UNLOCK_TIME_FIREWORK_SCENE_TYPE_MAP = "unlockTimeFireworkSceneTypeMap";

        String ITEM_FILTER_INTERVAL = "filterInterval";
        String ITEM_FILTER_VENT = "filterVent";
        String ITEM_FIND_NATIVE_AD_UI_STYLE = "findNativeAdShowStyle";
        String ITEM_FIRST_BANNER_SHOW_CONFIG = "firstBannerShowConfig";
        /**
         * The value ends in "V3" while the constant name does not, so the name alone does not show
         * which variant is read.
         */
        String ITEM_FREE_LISTEN_SOUND_PATCH_INTERVAL = "freeListenSoundPatchIntervalV3";
        String ITEM_FREE_LISTEN_VIEW_CONFIG = "freeListenV2ViewConfig";
        String ITEM_GYROSCOPE_ENABLE = "gyroscopeEnable";
        String ITEM_INIT_DSPSDK_CONFIG = "androidDspConfig";
        String ITEM_INIT_SDK_CONFIG = "initSdkConfig";
        String ITEM_INTERACTIVE_SOUND_CONFIG = "InteractiveSoundAdConfig";
        String ITEM_IS_NEED_CONFLICT_TOUCH_AD = "isNeedConflictTouchAd";
        String ITEM_MAX_SHOW_FREE_AD_ENTRANCE_COUNT = "maxShowFreeAdEntranceCount";
        String ITEM_NEED_CLEAR_LISTEN_TIME = "clearListenTime";
        String ITEM_NEED_COLLECT_BEHAVIOR_WHEN_BACKGROUD_SOUNDS = "needCollectWhenBackgroudSounds";
        /**
         * The trailing "3" belongs to the key "playFrontInsertAd3" even though the constant name
         * has no number.
         */
        String ITEM_PLAY_FRONT_INSERT_AD = "playFrontInsertAd3";
        String ITEM_POP_AD_STYLE = "popAdStyle";
        String ITEM_PRE_REQUEST_SDK_ENABLE = "preRequestSDKEnable";
        String ITEM_RECOMMEND_DELAY_CHECK_TIME = "recomend_delay_check_time";
        String ITEM_REWARD_VIDEO_AUTO_PULL_DIALOG_CONFIG = "rewardVideoAutoPullDialogConfig";
        String ITEM_REWARD_VIDEO_DURATION_AND_CLICK_CONFIG = "rewardVideoDurationClickConfig";
        String ITEM_REWARD_VIDEO_POP_DIALOG_JUMP_URL = "rewardVideoPopDialogJumpUrl";
        String ITEM_REWARD_VIDEO_TWICE_CONFIG = "rewardVideoTwiceConfig";
        String ITEM_SCATTER_MUTEX_PLAY_CONTROL = "scatterMutexPlayControl";
        String ITEM_SHOW_FREE_AD_ENTRANCE_INTERVALTIME = "showFreeAdEntranceIntervalTime";
        String ITEM_SOUND_PATCH_CLOSE_AD_PADDING = "soundPatchCloseAdPadding";
        String ITEM_SOUND_PATCH_CLOSE_OPTIMIZE = "soundpatch_close_optimize";
        String ITEM_SOUND_PATCH_DELAY_SHOW_TIME = "item_sound_patch_delay_show_time";
        String ITEM_SOUND_PATCH_DRAFT_INTERVAL = "soundPatchDraftInterval";
        String ITEM_SOUND_PATCH_SHAKE_NAME = "soundPatchShakeName";
        String ITEM_SOUND_PATCH_TIP_SHAKE_SHOW_TIME = "soundPatchTipShakeShowTime";
        String ITEM_SOUND_PATCH_TRACE_IGNORE_CLOSED_SCREEN = "soundPatchTraceIgnoreClosedScreen";
        String ITEM_SOUND_PATCH_VIDEO_MAX_DURATION_TIME = "soundPatchVideoMaxDuration";
        String ITEM_SPLASH_REQUEST_USE_ASYNC = "splashRequestUseAsync";
        String ITEM_SPLASH_SHOW_BANG = "splashShowBang";
        String ITEM_VIDEO_AD_CLOSE_UNEXPECTED_NOTIFY_ENABLE = "video_ad_close_unexpected_notify_enable";
        String ITEM_VIDEO_COMPLETE_TO_PLAY = "videoCompleteToPlay";
        /**
         * The interval, minimum and maximum close-time items below are three separate values. No
         * relation between them is kept in this interface.
         */
        String ITEM_VI_CLICK_INTERVAL_TIME = "viClickIntervalTime";
        String ITEM_VI_CLICK_MAX_CLOSE_TIME = "viClickMaxCloseTime";
        String ITEM_VI_CLICK_MIN_CLOSE_TIME = "viClickMinCloseTime";
        String ITEM_WEBVIEW_DOMAIN_WITH_COOKIE = "webviewDomainWithcookie";
        String KEY_INTERVAL_CONTINUE_SOUND_PATCH_REQUEST_TIME = "key_interval_continue_sound_patch_request_time";
        String REQUEST_SOUND_PATCH_FULL_DOC_SECOND_EXPOSURE = "draftFullScreenShowSecondExposeSoundPatch";
        String SHOW_RECORD_USE_SDK = "showRecordUseSDK";
    }

    /**
     * Group names here are lower-case single words. The values inside a group do not repeat the
     * group name.
     */
    interface Group_mermaid {
        /**
         * Keys in this group contain colons as part of their text. For example,
         * "xlog:android:write" is one whole item name and not three parts.
         */
        String GROUP_NAME = "mermaid";

        /**
         * 流输出
         */
        String ITEM_XLOG_ANDROID_WRITE = "xlog:android:write";

        /**
         * 流发送
         */
        String ITEM_XLOG_ANDROID_SEND = "xlog:android:send";


    }

    interface Group_android {
        /**
         * This group name, and the one in Group_mermaid, is itself a string constant. It follows
         * the same rule as the item values: the text must stay exactly as written.
         */
        String GROUP_NAME = "android";
        String ITEM_ALBUM_PAGE_SIZE = "album_track_page_size_for_android";
        String ITEM_ANCHOR_CLEAN_PLAY_CACHE = "anchor_play_clean_cache";
        String ITEM_COMPRESS_UPLOAD_PHOTO = "item_compress_upload_photo";
        String DYNC_HANDLE_SIZE_CHANGE = "dync_handle_size_change";
        String ITEM_ANDROID_FIX_LEAKCANARY_PLUMBER = "item_android_fix_leakcanary_plumber";
        String ANDROID_NOTIFICATION_OPPO_PRIORITY = "android_notification_oppo_priority";
        String ANDROID_NOTIFICATION_OPPO_COLOR = "android_notification_oppo_color";
        //VIVO桌面快捷配置
        String ANDROID_WIDGET_VIVO_ONEKEY_ADDA = "android_widget_vivo_onekey_adda";
        /**
         * This item is separate from ANDROID_WIDGET_VIVO_ONEKEY_ADDA above, and the two are
         * addressed independently.
         */
        String ANDROID_WIDGET_VIVO_ONEKEY_VERSION = "android_widget_vivo_onekey_version";
        /**
         * 检测首页广播音频短视频vivido是否支持的线程
         */
        String CHECK_CAN_SUPPORT_VIVID_ASYNC = "check_can_support_vivid_async";
        /**
         * 排行榜接口换新的
         */
        String ANDROID_ITEM_RANK_USE_NEW_RANK3 = "android_item_rank_use_new_rank3";
        /**
         * Cookie处理优化开关
         */
        String ITEM_COOKIE_OPTIMIZE_OPEN = "item_cookie_optimize_open";
        String ITEM_AUTO_LOAD_PLUGIN = "auto_load_plugin";

        String ITEM_ACTIVITY_DIALOG_IN_COMMERCIAL_DIALOG_USE_FIREWORK = "activity_dialog_in_commercial_album_use_firework";

        String ITEM_ACTIVITY_DIALOG_IN_COMMON_DIALOG_USE_FIREWORK = "activity_dialog_in_common_album_use_firework";

        String ITEM_COOKIE_CRUMBLE_OPEN = "item_cookie_crumble_open";

        /**
         * 动态添加span背景
         */
        String ITEM_ADD_SPAN_BACKGROUND_IMPORTANT = "item_add_span_background_important";
        String ITEM_AUTO_SET_WEBVIEW_CLIENT = "webview_auto_set_client";

        /**
         * 是否捕获WebView崩溃
         */
        String ITEM_CATCH_WEBVIEW_RENDER_PROCESS = "catch_webview_render_process";

        /**
         * 网络捕获策略
         */
        String ITEM_APM_NET_CAPTURE = "key_apm_net_capture_log";

        String ITEM_AUTO_STORAGE_APT_INTERVALS_DAY = "auto_storage_apt_intervals_day";
        /**
         * 自定义专辑界面视频列表强制走网络
         */
        String ITEM_CUSTOM_ALBUM_VIDEO_LIST_FORCE_LOAD_NET_DATA ="custom_album_video_list_force_load_net_data";

        String ITEM_ANDROID_HYBRID_FIX_MONITOR = "item_android_hybrid_fix_monitor";

        String ITEM_COOKIE_CONTROL_CONFIG = "item_cookie_control_config";

        String ITEM_BIND_DATA_SET_USEINFO = "item_bind_data_set_useinfo";
        String ITEM_CLOSE_POSITON_AND_SDK_ADVERTISING_FREE = "close_positon_and_sdk_advertising_free";

        /**
         * The value ends in "_new" while the constant name does not. Callers get
         * "init_mob_login_sdk_new".
         */
        String INIT_MOB_LOGIN_SDK = "init_mob_login_sdk_new";

        String APP_ARRIVE_RECORD_AD_SHOW = "app_arrive_record_ad_show";

        /**
         * 内存泄露过多线程问题，打开文件上报开关
         */
        String ANDROID_MEMORY_LEAK_THREAD_PROBLEM_UPLPAD_FILE = "android_memory_leak_thread_problem_uplpad_file";
        String ITEM_CHECK_LOCK_THREAD_FOR_EXO = "exo_check_lock_thread";
        String ITEM_CHILD_PROTECT_DIALOG_DISMISS_TIME = "child_protect_dialog_dismiss_time";

        String ITEM_CHECKSCHEMEINTERNAL = "checkSchemeInternal";
        String ITEM_BG_PLAY_OPT_SETTING_ENABLE = "bg_play_opt_setting_enable";
        String ITEM_COMPLETE_OFFSET = "completeOffset";
    }
}
