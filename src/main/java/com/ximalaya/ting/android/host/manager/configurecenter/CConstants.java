package com.ximalaya.ting.android.host.manager.configurecenter;

import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.util.ToListenUtil;
import java.util.Map;

/**
 * Keys for the config center, grouped by nested interface. Fields here are implicitly public
 * static final, and nested interfaces are implicitly static, so use them as
 * CConstants.Group_ad.ITEM_X without implementing anything. Each String field with a literal value
 * is a compile-time constant that gets copied into the classes that use it. Code that uses a
 * changed value must be recompiled to see the new text.
 */
public interface CConstants {

    /**
     * Only XiaoyaOs and Group_MyClub are listed by reference. "ad", "community", "qiji",
     * "local_ting" and "car" are literals that repeat those interfaces' GROUP_NAME values.
     * Changing one of those GROUP_NAME values leaves this list on the old text. "podcast_channel",
     * "abtest" and "client" are not listed here. This array is built at class initialization and
     * is not inlined into callers the way the strings are.
     */
    String[] ALL_GROUPS = new String[]{
            "fufei",
            "sys",
            "toc",
            "account",
            "live",
            "tob",
            "android",
            "mermaid",
            "ad",
            "community",
            "qiji",
            "apm",
            "local_ting",
            XiaoyaOs.GROUP_NAME,
            Group_MyClub.GROUP_NAME,
            "adSplashShake",
            "car",
            "kid"
    };

    /**
     * Holds only an item key and has no GROUP_NAME of its own.
     */
    interface GroupStartup {

        public static final String startupBadTotaltime = "startup_bad_totaltime";
    }

    /**
     * GROUP_NAME must stay equal to the literal "car" in ALL_GROUPS, which does not reference it.
     */
    interface car {
        public static final String GROUP_NAME = "car";
        public static final String SHOWRADIO = "tab_show_radio";
    }

    interface Group_ad {

        /**
         * Same text as the "ad" literal in ALL_GROUPS; keep the two in step.
         */
        public static final String GROUP_NAME = "ad";

        public static final String ITEM_ENABLEADMD5 = "enableAdMd5";
        public static final String ITEM_CLOSE_APP_ENABLED_FOR_ANDROID = "closeAppEnabledForAndroid";
        public static final String ITEM_CLOSEDPOSITIONNAMES = "closedPositionNames";
        public static final String ITEM_ALBUM_AD_USE_NEW_STYLE = "albumAdUseNewStyle";
        public static final String ITEM_AD_OTHER_INSTALL_APK_LIST = "AdOtherInstallApkList";

        public static final String ITEM_AD_EXPOSURE_CLEARED_ENABLE = "ad_exposure_cleared_enable";
        /**
         * The key carries a "_v2" suffix the constant name lacks, so it reads a different key from
         * one without the suffix.
         */
        public static final String ITEM_AD_EXPOSURE_INTERVAL_TIME = "ad_exposure_interval_time_v2";

        public static final String ITEM_AD_SHOW_SPLASH_AD_LOGO = "showSplashAdLogo";
        // 如果为true 退出广告时弹出窗口，用户可以选取是否退出广告
        public static final String ITEM_CLOSE_AD_NEED_DIALOG = "closeAdNeedDialog";
        public static final String ITEM_CLOSE_AD_NEED_DIALOG_BY_POSITION_ID = "closeAdNeedDialogByPositionId";

        public static final String ITEM_AD_SOUNDPATCH_SKIN_GUIDE_TIME = "soundPatchSkinGuideTime";
        public static final String ITEM_AD_SOUNDPATCH_GET_ROOT_LAYOUT_ENABLE = "soundpatch_get_root_layout_enable";

        public static final String CLICK_RECORD_USE_SDK = "clickRecordUseSDK";
        //    相关页面预加载
        public static final String ITEM_CAN_PRELOAD_WEBVIEW = "canPreloadWebView";
        public static final String ITEM_COOPERATIONADVERTISEMENT = "cooperationAdvertisement";
        // 电台关闭时会弹窗
        public static final String ITEM_CLOSE_NEED_ALERT = "listenStationsCloseNeedAlert";
        public static final String ITEM_CLOSE_SOUND_AD_WHEN_CLOSE_PATCH = "closeSoundAdWhenClosePatch";
        /**
         * The key ends in "New" though the constant name does not, so code goes by
         * "closePrecisEyeNew".
         */
        public static final String ITEM_CLOSE_PRECIS_EYE = "closePrecisEyeNew";
        public static final String ITEM_ENABLE_UNLOCK_SOUNDPATCH = "enableUnLockSoundPatch";
        public static final String ITEM_CAN_REQUEST_NEW_COMMENT_AD = "canRequestNewCommentAd";
        public static final String ITEM_CAN_REQUEST_COMMENT_AD = "canRequestComment";
        public static final String ITEM_ENABLE_INIT_RECORD_TO_OTHER_PROCESS_V2 = "enableInitInstallRecordToOtherProcessV2";
        public static final String ITEM_CLOSE_AD_PADDING = "closeAdPadding";
        public static final String ITEM_AD_RESET_HIDEANMATION_ENABLE = "adResetHideAnmationEnable";
        public static final String ITEM_AD_SHOW_END_VIEW_WHEN_ERROR_DISABLE = "item_ad_show_end_view_when_error_disable";
        public static final String ITEM_AD_CHECK_PLAY_STATE_ENABLE = "adCheckPlayStateEnable";

        public static final String ITEM_AD_POP_BACK_FOREGROUND_TIME = "adPopBackForegroundTime";
        public static final String ITEM_AD_POP_SHOW_DURATION = "adPopShowDuration";
        public static final String ITEM_AD_CLIENT_FREQUENCY_CONFIG = "clientFrequency";

        public static final String ITEM_AD_MAIN_FEED_SHOW_EXPOSE_RADIO = "adNewExposeRadio";
        public static final String ITEM_CATEGORY_FEED_AD_POSITION = "categoryFeedAdPosition";
        public static final String ITEM_CENTER_BIG_AD_MUTEX = "homeBannerAdMutex";

        public static final String ITEM_AD_USE_HTTPS = "adUseHttps";
        public static final String ITEM_AD_VOLUME_GAIN_MAX_VALUE = "adVolumeGainMaxValue";
        public static final String ITEM_AD_LISTEN_CACHE_ENABLE = "ad_listen_cache_enable";
        public static final String ITEM_BIG_SCREEN_DAZZLING_MAX_SHOW_COUNT = "BigScreenFragmentDazzlingMaxShowCount";
        /**
         * The value is the key and is kept character for character; correcting its spelling would
         * point at a different key.
         */
        public static final String ITEM_BIG_SCREEN_AD_RESUME_SHOW = "big_scrren_ad_resume_show";
        public static final String ITEM_DAZZLING_EXCLUSIVE = "DazzlingExclusiveConfig";
        public static final String ITEM_DAZZLING_MAX_SHOW_COUNT = "DazzlingMaxShowCount";


        /**
         * There is no final here, yet interface fields are implicitly final, so these fields are
         * constants just like the others.
         */
        public static String ITEM_AD_SOUND_PATCH_CACHE_ENABLE = "adSoundPatchCacheEnable";
        public static String ITEM_AD_SOUND_PATCH_FRAGMENT_SHOW_JUDGE = "soundPatchFragmentShowJudge";
        public static String ITEM_AD_SOUND_PATCH_JAD_BID_ENABLE = "soundPatchJadBidEnable";
        public static String ITEM_AD_SOUND_PATCH_LARGE_TO_SMALL_TIME = "soundPatchLargeToSmallDuration";
        public static final String ITEM_AD_NEW_SOUND_PATCH_STYLE = "playing_xsoundpatch_style";
        public static String ITEM_AD_REQUEST_TIME_RECORD_SWTCH = "adRequestTimeRecordSwtch";
        public static String ITEM_AD_SECOND_FLOOR_AD_TIME_MS = "SecondFloorAdTimeMs";
        public static final String ITEM_AD_SCENE_INTERVAL_ENABLE = "ad_scene_interval_enable";

        /**
         * Also implicitly final, and it pairs with ITEM_AD_SCENE_INTERVAL_ENABLE above.
         */
        public static String ITEM_AD_SCENE_INTERVAL_TIME = "ad_scene_interval_time";
        public static final String ITEM_COLUMN_LARGE_AD_REALTIME = "columnLargeAdRealtimeRequest";

        public static final String ITEM_AD_PREPARED_NEED_REQUEST = "adPreparedNeedRequest";
        public static final String ITEM_AD_SHOWING_NEED_REQUEST = "adShowingNeedRequest";
        public static final String ITEM_AD_REMOVE_SOUND_PATCH_ENABLE = "ad_remove_sound_patch_enable";
        public static final String ITEM_AD_CHASE_RECOMMEND_CONFIG = "chaseRecommendConfig";
        public static final String ITEM_ANDBIDDINCONFIG = "AndbiddinConfig";
        //    解锁会员广告  自动关闭时间设置
        public static final String ITEM_AD_UNLOCK_VIP_VIDEO_AUTO_CLOSE_TIME = "unlockVipAdAutoCloseTime";
        //    广告资源记录
        public static final String ITEM_CAN_RECORD_SDK_RES = "adResRecord";
        public static final String ITEM_CHECK_SDK_RECORD = "checkSDKRecord";
        // 声音广告角标
        public static final String ITEM_ANCHOR_AD_TAG_STYLE = "AdConfigTagImages";
        public static final String ITEM_AD_GAME_ENTRY_BLACK_CATEGORY = "GameEntryBlackCategory";


        public static final String ITEM_AD_UNLOCK_VIP_TRACK_DIALOG = "unlockVipTrackDialog";
        public static final String ITEM_AD_DOWNLOAD_AD_OPEN = "downloadPageShowAd";
        public static final String ITEM_AD_MINE_AD_OPEN = "minePageShowAd";
        public static final String ITEM_DSP_SDK_INIT_CONFIG = "androidDspInitConfig";

        public static final String ITEM_AD_FEED_BACK_REASON = "ad_feed_back_reason_json_string";

        public static final String ITEM_CHECK_APK_INSTALL_STATE = "checkApkInstallState";
        public static final String ITEM_DOWNLOAD_APK_INSTALL_WAIT_TIME = "downloadApkInstallWaitTime";
        public static final String ITEM_END_PLAY_IF_WINDOW_CLOSE = "endPlayIfWindowClose";

        public static final String ITEM_DEFAULT_MARKET_PACKAGE_NAME = "defaultMarketPackageName";
        public static final String ITEM_AD_VIDEO_FEEDBACK_CLOSE_SWITCH = "ad_video_feedback_close_switch";
        public static final String ITEM_CLICKED_AFTER_SHOWAD = "clickedAfterShowAd";
        public static final String ITEM_COMMENT_SDK_REQUEST_TIME = "CommentSDKRequestTime";
        public static final String ITEM_COMMENTADCONFIG = "commentAdConfig";
        public static final String ITEM_AUTHOR_VENT_FILTER_CONFIG = "authorVentFilterConfig";
        public static final String ITEM_AD_WIDTH_HEIGHT_RATIO = "AdWidthHeightRatio";
        public static final String ITEM_COMMENT_AD_PAUSE_RESET_ENABLE = "commentAdPauseResetEnable";
        public static final String ITEM_CONTENT_AD_AUTO_JUMP_TIME = "contentAdAutoJumpTime";
        public static final String ITEM_AD_SPLASH_ERASER_STYLE_PARAM = "splashEraserStyleParam";
        public static final String ITEM_AD_SPLASH_HAS_VIBRATION = "splashHasVibration";
        public static final String ITEM_AD_SPLASH_FLIP_ONLY_UP = "splashFlipOnlyUp";
        public static final String ITEM_AD_SPLASH_FLIP_DISTANCE = "splashFlipDistance";
        public static final String ITEM_AD_SPLASH_FLIP_AREA = "splashFlipArea";
        public static final String ITEM_AD_SPLASH_MAX_SCALE_DISTANCE = "splashMaxScaleDistance";
        public static final String ITEM_AD_SPLASH_MAX_SCALE_DISTANCE_NEGATIVE = "splashMaxScaleDistanceNegative";
        public static final String ITEM_AD_SPLASH_MAX_SCALE_DISTANCE_ENABLE = "splashMaxScaleDistanceEnable";
        public static final String ITEM_AD_SPLASH_SHAKE_SPEED = "splashShakeSpeed";
        public static final String ITEM_AD_SPLASH_SHAKE_TIP = "splashShakeTip";
        public static final String ITEM_AD_SPLASH_SENSOR_VALUE = "splashSensorValue";
        public static final String ITEM_AD_SPLASH_SENSOR_DELAY = "splashSensorDelay";
        public static final String ITEM_AD_SPLASH_SENSOR_DIALOG_SHOW_RECORD_CLICK = "splashSensorDialogShowRecordClick";
        public static final String ITEM_AD_SPLASH_ASYNC_ADX_DSP = "splash_async_adx_dsp_v1";
        public static final String ITEM_CSJ_SPLASH_SHAKE_SLOTS = "csjSplashShakeSlots";

        // adx广告间间隔时间（毫秒）
        public static final String ITEM_AD_ADX_AD_INTERVAL_TIME_MS = "item_ad_adx_ad_interval_time_ms";

        public static final String ITEM_AD_GAMECENTER_ENTRY_URL_CONFIG = "GameCenterEntryUrlConfig";
        public static final String ITEM_AD_GDT_PRELOAD_CONFIG = "gdtPreLoadConfig";
        public static final String ITEM_AD_COMPLAIN_REASONS = "closeComplainReasons";
        public static final String ITEM_AD_COMPLAIN_REASONSV2 = "closeComplainReasonsV2";

        public static final String ITEM_AD_CSJ_REQUEST_SPLASH_USE_THREAD = "csjRequestSplashUseThread";
        public static final String ITEM_AD_FREE_DIALOG_CONFIG = "AdFreeDialogConfig";
        public static final String ITEM_AD_CACHE_MAX_SIZE = "adxCacheMaxSize";

        public static final String ITEM_AD_COMMON_SHAKE_TIPS = "ad_common_shake_tips";
        public static final String ITEM_AD_CSJ_SET_USE_CACHE = "csjSetUseCache";
        public static final String ITEM_AD_SHOW_OVER_PERCENT = "showOverPercent";
        public static final String ITEM_AD_FRONT_INSERT_AD_REPORT_ADTRACE = "frontInsertAdReportAdTrace";
        public static final String ITEM_AD_FEED_AD_USE_SDK = "feedAdUseSDK";

        public static final String ITEM_AD_CENTER_BIG_PIC_AD_ENABLE = "CenterBigPicAdEnable";
        public static final String ITEM_CENTER_BIG_PIC_AD_SHOW_INTERVAL = "centerBigPicAdShowInterval";

        public static final String ITEM_AD_UVE_SWITCH_CONFIG = "UveSwitchConfig";

        public static final String ITEM_AD_HIDE_REMOVE_AD_ENABLE = "adHideRemoveAdEnable";

        public static final String ITEM_AD_X_AUTO_PLAY_REWARD_VIDEO = "XAutoPlayRewardVideo";
        /**
         * The key text differs from the constant name; renaming the constant is harmless, but
         * editing the value changes the key.
         */
        public static final String ITEM_AD_VIDEO_CAN_AUTO_PLAY_BY_GNET = "adAlwaysPlayVideo";

        public static final String DOWNLOAD_CLICK_REQUEST_ON_RESUME = "downloadClickRequestOnResume";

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

    interface ABTest {

        /**
         * Looks like a group name, but "abtest" is not in ALL_GROUPS.
         */
        public static final String ABTEST = "abtest";

        public static final String AB_IS_PRE_LOAD_LOCAL_DATA = "is_pre_load_local_data";

        public static final String AB_IS_NEED_KILL_PROCESS_ONCE = "is_need_kill_process_once";

        public static final String AB_KEY_SCREEN_PUSH = "screenPush";
        public static final String AB_IS_NEED_FORCE_PRELOAD_RECOMMEND = "is_need_force_preload_recommend";
        public static final String AB_PERFORMANCE_FPS = "fps";
        public static final String AB_PERFORMANCE_MEMORY = "memory";

        public static final String AB_ITEM_FCLS_BTN = "fcls_btn";
    }

    interface Client {
        /**
         * Looks like a group name, but "client" is not in ALL_GROUPS.
         */
        public static final String CLIENT = "client";

        //fragment统计相关测试
        public static final String AB_IF_STATISTIC_PAGE = "if_statistic_page";
        public static final String AB_IF_USE_EXO_PLAYER = "if_use_exo_player";
        public static final String AB_ITEM_FIND_RECOMMEND = "findRecommendedStreamStyle";
        public static final String AB_H5_XMCACHE_AB = "xmoffline_ab";
        public static final String AB_IF_SOLOADER_SWITCH_OPEN = "if_soloader_switch_open";
        /**
         * This is a separate key from AB_IF_USE_EXO_PLAYER, not an alias, so the two can hold
         * different values.
         */
        public static final String AB_IF_USE_EXO_PLAYER_NEW = "if_use_exo_player_new";

        public static final String AB_PLAY_PERFORMANCE = "play_performance";
        public static final String AB_PLAY_ERROR_STATISTIC = "play_error";
        public static final String AB_NEGATIVE_FEEDBACK = "Negative_feedback";
        public static final String AB_PCDN_SWITCH_OPEN = "ab_pcdn_switch_open";
        public static final String AB_IF_USE_IM_NEW_PROTOCOL = "liveroom_use_im_new_protocol";
        public static final String AB_IF_USE_IM_NEW_PROTOCOL_V2 = "livechat_switchto_new_im_protocol";
        public static final String AB_IF_LIVE_USE_NEW_VIDEOPLAYER = "live_use_new_video_player";
        public static final String AB_IF_LIVE_USE_CDN_REQUEST = "live_req_cdnstyle_switch";
        public static final String AB_IF_LIVE_USE_CHASE_FRAME = "live_chase_frame";
        public static final String MC_MIC_VOLUME = "mc_mic_volume";
        public static final String  ITEM_LABEL_UI_AB = "label_UI_ab";
        public static final String ITEM_SEARCH_RANK = "search_rank";

        public static final String AB_SP_DATA_CHECK_MAX_TOTAL_SP_SIZE = "ab_sp_data_check_max_total_sp_size";
        /**
         * The value's spelling differs from the constant name, and the value is the key, so keep
         * it as written.
         */
        public static final String AB_SP_DATA_CHECK_MAX_KEY_SIZE_SINGLE_FILE = "ab_sp_data_check_max_key_size_signle_file";
        public static final String AB_SP_DATA_CHECK_KEY_VAL_MAX_LENGTH = "ab_sp_data_check_key_val_max_len";
        public static final String AB_SP_DATA_CHECK_MAX_TOTAL_FILE_SIZE = "ab_sp_data_check_max_total_file_size";
        public static final String ADSDK_MONITOR_UPLOAD = "item_adsdk_monitor_upload";

        public static final String ITEM_TEENAGER_LAUNCH_AB = "teenager_launch_ab";
        public static final String GROWTH_BRINGUP_AB_V2 = "growth_bringup_ab_v2";

        /**
         * The key uses hyphens where the neighbouring keys use underscores, so it must be copied
         * exactly.
         */
        public static final String AB_LIVE_ANCHOR_FOLLOW_POP = "live-follow-popup";
    }

    interface XiaoyaOs {
        /**
         * This is the only group name with capitals. ALL_GROUPS takes it by reference, so editing
         * it here also changes the list.
         */
        public static final String GROUP_NAME = "XiaoyaOS";
    }

    interface NewAbTest {
        /**
         * There are no modifiers here, yet interface fields are still public static final.
         */
        String NEW_AI_TEXT = "new_ai_text";
        String FULL = "full";
        String IMMERSIVE_VIDEO = "immersive_video";
        String CARD_SHOW = "card_show";
        String RECALL_SOUND_1HOUR_NOAD20230811 = "recall_sound_1hour_noad20230811";//流失挽回，1小时赠送免广音频
        String RECALL_SKIP_FIRST_PAGE20230811 = "recall_skip_first_page20230811";//流失挽回，跳过第一页
        String VOICE_ASSISANT_TYPE3 = "voiceAssisantType3";//语音助手样式类型3
    }

    interface GroupUbt {
        public static final String ubtTraceNewExplore = "key_for_trace_new_explore";

        /**
         * No modifiers, yet this is still public static final like its neighbours.
         */
        String XmtraceKey = "xmtrace_key";
        public static final String androidTrackerMatchUploadPath = "androidTrackerMatchUploadPath";
        public static final String dauPageInterval = "dauPageInterval";
        public static final String useXlogOrApi = "ubt_use_xlog_config_open";
        public static final String dataUploadRealTime = "trace_data_upload_realtime";
        public static final String useExposureNewWay = "androidTrackerExposureUseNewWay";
        public static final String useBlurMatch = "config_blur_match_switch";
        public static final String useMarkView = "switch_trace_use_mark";
        public static final String useCombineUpload = "switch_trace_exposure_combine_upload";
        public static final String isUploadNoTrack = "switch_no_track_upload";
        public static final String firstExposureSwitch = "trace_first_exposure_switch";
        public static final String firstExposurePeriod = "trace_first_exposure_period";
        /**
         * The key text ends in "period" though the constant is named a switch, and code reading it
         * goes by the key.
         */
        public static final String otherExposureSwitch = "trace_other_exposure_period";
        public static final String pageLeaveForceExposure = "trace_page_leave_force_exposure";
        public static final String parseAudioflowSwitch = "ubt_parse_audioflow_switch";
    }

    interface Group_community {
        /**
         * Same text as the "community" literal in ALL_GROUPS; keep the two in step.
         */
        public static final String GROUP_NAME = "community";

        /**
         * Keys in this group use dots and hyphens as part of the key text.
         */
        public static final String ITEM_HIDE_VIP_MEMBER = "hide.vip.member";
        public static final String ITEM_VIP_SHARE_HIDE = "vip.share.hide";
        public static final String ITEM_DISCOVERY_PAGE_BANNER = "discovery-page-banner";

        public static final String TRACK_DOWNLOAD_BTN_DISPLAY = "track.download.btn.display";
        public static final String ITEM_COMMENT_DISCUSS_SHOW = "playpage.comment.discussion.show";
        public static final String ITEM_COMMENT_INPUT_TIPS = "comment.input.tips";
        public static final String ITEM_AUDIO_PLAY_DISCUSS_SHOW = "playPageDiscussionArea";
        public static final String ITEM_COMMUNITY_ARTICLE_EDIT = "community.article.edit";
        public static final String ITEM_FORBID_ARTICLE_EDIT = "forbid.article.edit";
        public static final String ITEM_COMMUNITY_ENABLE_SHOW_REC = "feed.realtime.rec";
        public static final String ITEM_COMMUNITY_PROFILE_EDIT = "community.profile.edit";
        public static final String ITEM_FORBID_COMMUNITY_PROFILE_EDIT = "forbid.community.profile.edit";
        public static final String ITEM_VTOOL_FACEBEAUTY = "vtool.facebeauty";
        public static final String ITEM_SOCIAL_TRACK_COMMENT_PAGESIZE = "social.track.comment.pagesize";
        public static final String ITEM_DISPLAY_JOIN = "community.joined.message";
        public static final String ITEM_FEED_HOROSCOPE_TAB = "feed.welfare.horoscope.tab";
        public static final String ITEM_FEED_WELFARE_SQUARE_TAB = "feed.welfare.square.tab";
    }

    interface GroupLocalTing {
        /**
         * Repeated as a literal in ALL_GROUPS; keep the two in step.
         */
        public static final String GROUP_NAME = "local_ting";

        public static final String AB_LOCAL_LISTEN_VERSION = "local_listen_version";
    }

    interface Group_MyClub {
        /**
         * ALL_GROUPS references this constant, so a change here reaches the list once callers are
         * recompiled.
         */
        public static final String GROUP_NAME = "myclub";

        public static final String NICK_MODIFY_RANDOM = "myclub_nickname_enable_generate_random";
        public static final String H5C_CHANNEL = "h5_channel";
        public static final String PRAISE_COUNT_ANIM_CONFIG = "praise_count_anim_config";
        public static final String ITEM_TIP_ENABLE_AGREEMENT_URL = "tip_enable_agreement_url";
        public static final String ITEM_PAYMENT_POLICY = "payment_policy";
        public static final String ITEM_PAYMENT_SERVICE_AGREEMENT_URL = "payment_service_agreement_url";
        public static final String ITEM_XIMI_PAYMENT_POLICY = "ximi_payment_policy";

        public static final String ITEM_HOME_POSTER_REFRESH_INTERVAL = "home_poster_refresh_interval";
        public static final String ALTERNATIVE_RULE_CONTENT_ITEM_NAME = "payment_xibi_message_for_android";
        public static final String ITEM_ROOM_USENEWUSERLISTARRANGELOGIC = "room_use_new_user_listarrangelogic";
        public static final String ITEM_MC_ROOM_PRESENT_RETENTION_VIEW_MIN_INTERVAL = "mc_room_present_retention_view_min_interval";
    }

    interface Group_podcast {
        // 播客频道合并的 ab test
        public static final String GROUP_NAME = "podcast_channel";

        /**
         * This holds the same text as GROUP_NAME, so the group and its item share one string;
         * changing either one alone splits them. The group is not in ALL_GROUPS.
         */
        public static final String AB_USE_NEW_PODCAST_PAGE = "podcast_channel";
    }

    interface Group_Qiji {
        /**
         * Repeated as the literal "qiji" in ALL_GROUPS; keep the two in step.
         */
        public static final String GROUP_NAME = "qiji";

        public static final String ITEM_TING_READER_DEFAULT_SWITCH = "ting_reader_default_switch";
        public static final String ITEM_TING_READER_ABTEST_FUNCTION_SHOW_CONFIG = "ting_reader_abtest_function_show_config";

        /**
         * The "_2" suffix is part of the key, so dropping it reads a different key.
         */
        public static final String ITEM_TING_READER_PLAYPAGE_TIPS = "ting_reader_playpage_tips_2";
        public static final String ITEM_TING_READER_LOOP_UPLOAD_TIME_INTERVAL = "ting_reader_loop_upload_time_interval";
        public static final String ITEM_ANDROID_AIDRAFT_CONFIG = "android_AIdraft_config";
        // 在线阅读缓存功能开关一
        public static final String ITEM_TING_READER_DOC_PRE_NEXT_CACHE_FUN_ENABLE = "ting_reader_doc_pre_next_cache_fun_enable";
        // 在线阅读缓存功能开关二
        public static final String TING_READER_DOC_PLAYBAR_INIT_CACHE_FUN_ENABLE = "ting_reader_doc_playbar_init_cache_fun_enable";
        // 阅读广告展示abtest
        public static final String ITEM_TING_READER_ABTEST_ADSHOW_CONFIG = "ting_reader_abtest_ADshow_config";
    }

    interface GroupBbsFeed {
        /**
         * The value "moudle" is the key as stored and must keep this exact spelling.
         */
        public static final String NEW_FIND_PAGE_MODULE = "moudle";
        public static final String NEW_FIND_PAGE_STYLE = "newFindPageStyle";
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

        String KEY_IS_NOT_USE_NEW_INTERNAL_DOMAIN_CHECK = "isNotUseNewInternalDomainCheck";

        // Rn 控制项
        String VOTE_SHARE_USE_RN = "vote_share_use_rn";

        String USE_OLD_OAID = "use_old_oaid";

        // 同步上传设置项
        String ITEM_SETTINS_FOR_SYNC_UPLOAD = "settings_for_sync_upload";

        String KEY_LAUNCH_DELAY = "launch_delay";
        /**
         * The stored key has no "_for_push" part, so the name's suffix is not in the item.
         */
        String KEY_UPLOAD_COLD_STARTUP_TRACE_FOR_PUSH = "upload_cold_startup_trace";

        /**
         * 获取 Url 匹配 Cookie 的模式
         */
        String KEY_URL_COOKIE_VERIFY_MODE = "url_cookie_verify_mode";

        /**
         * 不预加载的插件列表
         */
        String KEY_NOT_PRE_LOAD_PLUGIN_LIST = "not_pre_load_plugin_list";

        /**
         * 播放页新版控制开关
         */
        String OPEN_ANDROID_PLAY_PAGE_V3 = "android_playpage_v3";

        String KET_OPEN_VOLUME_FOR_BASE_INFO = "key_open_volume_for_base_info";
        String KEY_BASE_INFO_BLOCK_PLAY = "key_base_info_block_play";

        /**
         * 收藏延迟创建开关
         */
        String KEY_COLLECT_USE_DELAY_CREATE = "key_collect_use_delay_create";

        /**
         * 启动页广告超时项
         */
        String ITEM_SPLASH_AD_TOTAL_TIMEOUT = "splash_ad_total_timeout";
        String ITEM_SPLASH_AD_TOTAL_TIMEOUT_AB = "splash_ad_total_timeout_ab";

        String ITEM_SPLASH_CLICK_FILTER = "splashClickFilter";
        String ITEM_SPLASH_AD_FORCE_JUMP_ENABLE = "splash_ad_force_jump_enable";
        String ITEM_USE_X5_WEBVIEW = "use_x5_webview";
        String ITEM_XIDOPEN = "xidopen";
        String ITEM_XMLOG = "xmlog";
        String ITEM_XMLOGSYNC = "xmlogsync";
        String ITEM_XUID_OPEN = "xuid_android_open";
        String ITEM_XUID_OKHTTP_CLIENT_OPEN = "xuid_okhttp_client_open";
        String ITEM_START_UP_TIME_INTERVAL = "startup_time_interval";
        String ITEM_START_SUSTAINED_LISTEN_SERVICE = "is_start_sustained_listen_service";
        String ITEM_VIDEO_IMMERSIVE_OPEN = "x_video_immersive_open";
        String ITEM_WEAK_NET_TEST = "item_weak_net_test";
        String ITEM_USE_WAKE_LOCK = "useWakeLock";
        String ITEM_USE_START_SERVICE_INSTEAD_FOREGROUND = "if_use_start_service_instead_foreground";
        String ITEM_WEB_VIEW_PROVIDER_POOL_ENABLED = "web_view_provider_pool_enabled_android";
        String ITEM_USE_OPEN_HTTPDNS_IP_TEST = "item_use_open_httpdns_test";
        String ITEM_USE_OLD_FREE_FLOW = "item_use_old_free_flow"; // 是否使用老的免流
        String ITEM_USE_CDN_RETRY = "use_cdn_retry";
        String ITEM_USE_EXO_PLAYER = "use_exo_player";
        String ITEM_USEMERGEDREQUEST = "useMergedRequest";
        String ITEM_SPEECHCONTROLVERIFY = "speechControlVerify";
        String ITEM_SMSDK_OPEN = "smsdk_android_open_v2";
        String ITEM_USE_FFMPEG_EXTENSION_DECODER = "useFfmpegExtensionDecoder";
        String ITEM_USE_FFMEGEXTENSION_STRATEGY = "useFfmegExtensionStrategy";
        String ITEM_USE_FLAC_SOFT_DECODER = "use_flac_soft_decoder";
        String ITEM_USE_FIX_SHARE_ANR = "item_use_fix_share_anr";
        String ITEM_USE_MIIT_MDID_SDK = "use_miit_mdid_sdk";
        String ITEM_XDCS_UPLOAD_START_UP = "item_xdcs_upload_start_up";
        String ITEM_USE_GESS_SDK = "item_use_gess_sdk";
        String ITEM_USE_NEW_APM_UPLOAD = "use_new_apm_upload";
        String ITEM_USE_IMAGE_MANAGER_FIX_BLACK_REMOTE = "item_use_image_manager_fix_black_remote";
        String ITEM_USE_JAVA_ANDROID_ID = "item_use_java_android_id";
        String ITEM_USE_JAVA_DEVICE_TOKEN = "item_use_java_device_token";
        String ITEM_USE_IMAGE_KEY = "use_image_key";
        String ITEM_USE_AIDL_OPTIMIZATION = "use_aidl_optimization";
        String ITEM_USE_THREAD_INIT_OAID = "use_thread_init_oaid";

        /**
         * 是否使用新的缓存清除策略
         */
        String ITEM_USE_NEW_CACHE_EVICTOR_FOR_EXO = "exo_use_new_cache_evictor";

        /**
         * xlog 是否使用 https
         */
        String ITEM_XLOG_IS_USE_HTTPS = "is_xlog_use_https";

        /**
         * 是否使用sdk pcdn 进行下载
         */
        String KEY_USE_SDK_PCDN_FOR_DOWNLOAD = "key_use_sdk_pcdn_for_download";
        String KEY_USE_SDK_PCDN_OUT_CN = "key_use_sdk_pcdn_out_cn";
        /**
         * 是否使用 baidu pcdn
         */
        String KEY_USE_BAIDU_PCDN = "key_use_baidu_pcdn";

        /**
         * sdk pcdn 域名白名单
         */
        String ITEM_SDK_PCDN_WHITE_DOMAIN_LIST = "item_sdk_pcdn_white_domain_list";

        /**
         * 是否需要检查限流
         */
        String KEY_IS_NEED_CHECK_RATE_LIMITS = "is_need_check_rate_limits";

        /**
         * 声音贴片音量均衡
         */
        String KEY_SOUND_PATCH_VOLUME_BALANCE = "key_sound_patch_volume_balance";

        /**
         * 是否不允许 gif 再次加载
         */
        String KEY_IS_NOT_ALLOW_GIF_LOAD_AGAIN = "is_not_allow_gif_load_again";

        /**
         * 推荐模块是否使用 gaiax 开关
         */
        String KEY_USE_GAIAX_FOR_RECOMMEND_PAGE = "key_use_gaiax_for_recommend_page1";

        String KEY_FEED_HOME_RECORD = "feed_home_record";

        // 智能音质
        String KEY_USE_SMART_QUALITY = "key_use_smart_quality";

        String KEY_USE_VOLUME_GAIN_FOR_MINI_PLAYER = "key_use_volume_gain_for_mini_player";

        String KEY_USE_OLD_H5_TIP_ERROR_VIEW = "use_old_h5_tip_error_view";

        String KEY_NO_FIX_TIMEOUT_EXCEPTION_FOR_OKHTTP = "no_fix_timeout_exception_for_okhttp";

        String KEY_VIDEO_PICK_LAZY = "video_pick_lazy";


        // 推荐页新用户兴趣卡片加载策略
        String NEW_USER_INTEREST_CARD_LOAD_STRATEGY = "new_user_interest_card_load_strategy";
        String NEW_USER_CHANNEL_CUSTOMIZATION_INTEREST_CARD = "new_user_channel_customization_interest_card";
        String NEW_USER_INTEREST_CARD_LOAD_STRATEGY_NEW = "interest_card_first";

        String KEY_HIGH_PROPERTY_FIREWORK_DELAY = "high_property_firework_delay";

        String KEY_DARK_MODE_INIT_SOURCE = "key_dark_mode_init_source";

        // 配置中心各类型配置项
        Map<String, Boolean> KEY_BOOL_ITEMS = PreferenceConstantsInOpenSdk.KEY_CONFIG_CENTER_BOOL_ITEMS;
        /**
         * This field and the two beside it hold references to the maps in
         * PreferenceConstantsInOpenSdk, not copies. An entry put in through one name is seen
         * through the other. The value type differs per map, so an item has to be read from the
         * map of its own type.
         */
        Map<String, String> KEY_STRING_ITEMS = PreferenceConstantsInOpenSdk.KEY_CONFIG_CENTER_STRING_ITEMS;
        Map<String, Integer> KEY_INT_ITEMS = PreferenceConstantsInOpenSdk.KEY_CONFIG_CENTER_INT_ITEMS;
        // 开关key
        String TO_LISTEN_ANDROID_NEW_CLOSE = ToListenUtil.TO_LISTEN_ANDROID_NEW_CLOSE;
        /**
         * The key is defined in PlayerConstants, as the next one is and as the to-listen key above
         * is in ToListenUtil. Changing it there changes the item read here.
         */
        String ITEM_KEY_FILTER_CAR_BLUETOOTH = PlayerConstants.TINGMAIN_KEY_FILTER_CAR_BLUETOOTH;
        String ITEM_KEY_CAR_BLUETOOTH_CONTROL_PLAY_TIME = PlayerConstants.TINGMAIN_KEY_CAR_BLUETOOTH_CONTROL_PLAY_TIME;
        String ITEM_TO_LISTEN_GUIDE_CLOSE = "item_to_listen_guide_close";

        /**
         * 短剧免费听是否开启
         */
        String KEY_SHORT_PLAY_FREE_LISTEN_ENABLED = "key_short_play_free_listen_enabled_1226";

        /**
         * 桌面小组件订阅引导
         */
        String ITEM_WIDGET_SUBSCRIBE_GUIDE_SHOW = "item_widget_subscribe_guide_show";
        String ITEM_WIDGET_SUBSCRIBE_GUIDE_CLOSE_INTERVAL = "item_widget_subscribe_guide_close_interval";

        // 是否启用 x-xmly 资源
        String KEY_ENABLE_X_XMLY_RESOURCE = "enable_x_xmly_resource";
        // 是否从 InfoList 获取播放地址
        String KEY_GET_URL_FROM_INFO_LIST = "key_get_url_from_info_list";
        // 是否从服务端获取播放地址
        String KEY_GET_URL_FROM_SERVER = "key_get_url_from_server";
        /**
         * This holds the same string as KEY_NEW_PLAY_STATISTICS_UPLOAD below, so both names read
         * one item and cannot be set apart. Editing either string separates them.
         */
        String KEY_SHOW_RECOMMEND_PLAY_LIST = "key_new_play_statistics_upload";


        // 调试相关
        String KEY_OPEN_CREATE_NEW_DEVICE = "key_open_create_new_device";
        // 加载 Tab 的间隔时间
        String KEY_LOAD_TAB_INTERVAL_TIME = "load_tab_interval_time";
        // okhttp 连接池最大空闲连接数
        String KEY_OKHTTP_MAX_IDLE_CONNECTIONS = "key_okhttp_max_idle_connections";

        // 心跳相关配置
        String KEY_HEART_BEAT_INTERVAL_TIME = "key_heart_beat_play_dau_interval_time_second_1";
        String KEY_HEART_BEAT_CHECK_PLAYING = "key_check_heart_beat_check_playing";
        String KEY_FREE_FLOW_CAN_USE_HTTPS = "key_free_flow_can_use_https";

        /* 同步统计量控制开关配置 Start*/
        String KEY_NEW_PLAY_STATISTICS_UPLOAD = "key_new_play_statistics_upload";//新版本同步统计量
        String KEY_NEED_CHECK_UPLOAD_XLOG_STATISTICS = "key_check_upload_xlog_statistics";//是否上传xlog统计信息
        String KEY_EQUAL_TO_XDCS_FOR_PLAY_DURATION = "key_equal_to_xdcs_for_play_duration";//播放时长与 xdcs 一致
        String KEY_PLAY_RECORD_PERFORMANCE_BY_FRIST = "key_play_performance_by_first";
        String KEY_RESET_TO_IDLE_PLAY = "key_reset_to_idle_play";
        String KEY_PLAY_TRACE_SOUND_SWITCH_UPLOAD = "key_play_trace_sound_switch_upload";//播放切声统计上报
        String KEY_VIDEO_PLAY_TRACE_SOUND_SWITCH_UPLOAD = "key_video_play_trace_sound_switch_upload";//视频播放切声统计上报
        String KEY_PLAY_COUNT_UPLOAD_TICKET = "key_play_count_upload_ticket";//播放量：票据方案
        String KEY_MODE_SLEEP_CLEAR_DURATION = "key_mode_sleep_clear_duration";
        /* 同步统计量控制开关配置 End*/

        String KEY_USING_PCDN_IN_CACHE = "key_using_pcdn_in_cache";// 缓存中使用 pcdn

        /**
         * 带有 Vivid 标识专辑白名单
         */
        String KEY_VIVID_ALBUM_WHITE_LIST = "key_vivid_album_white_list";

        // http 响应码白名单
        String KEY_WHITE_RESPONSE_CODE_LIST = "key_white_response_code_list";
        String KEY_WHITE_RESPONSE_CODE_LIST_SDK = "key_white_response_code_list_sdk";

        // 上报 baidu url trace
        String UPLOAD_BAIDU_URL_TRACE = "key_upload_baidu_url_trace";

        // 音效配置开关
        String OPEN_SOUND_EFFECT_CONFIG = "open_sound_effect_config_exo";

        String UPLOAD_P_LIST_CHECK_64 = "upload_p_list_check_64";

        String ZONE_EXIT_COMMUNITY_FLITER_VIP = "zone_exit_community_fliter_vip";

        String KEY_USE_NEW_RTB_INFO = "key_use_new_rtb_info";
    }

    interface Group_tob {
        /**
         * This group name goes with the item keys below, and the pair names one setting.
         */
        String GROUP_NAME = "tob";
        /**
         * The hyphen is part of the key.
         */
        String ITEM_ANCHOR_DESK1 = "anchor-desk1";
        /**
         * Unlike its neighbours, this is a value and not a key. As a boolean literal it is
         * compiled into each caller, like the strings.
         */
        boolean AUTH_SWITCH_DEFAULT = false;
        String ITEM_MYDATA = "mydata";
        // 授权总开关
        String ITEM_AUTH_SWITCH = "authEntireSwitch";
        // 录音页授权提示开关
        String ITEM_AUTH_MSG_IN_RECORD_HOME = "authSwitchInRecord";
        // 录音存储路径
        String ITEM_INTERNAL_STORAGE = "recordstoragepath";
        // 选择专辑页授权提示开关
        String ITEM_AUTH_MSG_IN_SELECT_ALBUM = "authSwitchInSelectAlbum";
        // AI经纪人请求超时时间（秒）
        String ITEM_RECORD_AI_BROKER_POST_TIMEOUT = "aiTimeoutSec";
        // 上传成功页授权开关
        String ITEM_AUTHSWITCHINUPLOADSUCCESS = "authSwitchInUploadSuccess";
        // 推广余额
        String ITEM_PROMOTION_BALANCE="Promotion_balance";

        // 打赏规则
        String ITEM_REWARD_RULE = "Reward_rule";
        //包装策略
        String ITEM_PACKING_STRATEGY = "packing_strategy";
        //标题策略
        String ITEM_ALBUM_TITLE_STRATEGY = "title_strategy";
        //封面策略
        String ITEM_ALBUM_COVER_STRATEGY = "cover_strategy";
        //卖点策略
        String ITEM_ALBUM_SELLING_POINT_STRATEGY = "selling_point_strategy";
        //入驻策略
        String ITEM_ALBUM_INTO_STRATEGY = "into_strategy";
        //反馈地址
        String ITEM_PROGRAM_FEEDBACK_URL = "MyWorks_service";
        //专辑数据地址
        String ITEM_ALBUM_DATA_URL = "MyWorks_Data";
        String ITEM_ALBUM_DATA_NEW_URL = "MyWorks_Data2";

        // 专辑认证
        String ITEM_ALBUM_CERTIFICATION = "album_certification";
        // 专辑退款
        String ITEM_ALBUM_REFUND = "album_refund";

        // 支付管理
        String ITEM_PAY_MANAGEMENT = "pay_management";

        // 圈子消息入口
        String ITEM_CIRCLE_MES = "circle_mes";

        // 带货平台
        String ITEM_GOODS_PLATFORM="goods_platform";
        String ITEM_GOODS_CARD_TIME = "goods_card_time";

        // 电商工具
        String ITEM_E_COMMERCE_TOOL = "e_commerce_tool";
        String ITEM_E_COMMERCE_TOOL_URL = "e_commerce_tool_url";

        // 侵权相关
        String ITEM_TORT = "tort";
        String ITEM_TORT_TEXT = "tort_text";
        String ITEM_TORT_ANCHOR = "tort_anchor";
        String ITEM_TORT_URL = "tort_url";
        String ITEM_TORT_ANCHOR_URL = "tort_anchor_url";

        // 商品入口
        String ITEM_COMMODITY_ENTRANCE = "commodity_entrance";
        String ITEM_COMMODITY_ENTRANCE_AB = "commodity_entrance_AB";

        // 创作等级
        String ITEM_CREATIVE_GRADE= "creative_grade";

        // 专辑简介
        String ITEM_EDIT_ALBUM_BRIEF = "Edit_albumBrief";
        String ITEM_EDIT_TX = "edit_tx";
        //趣配音上传分享开关
        String ITEM_QUPEIYIN_UPLOAD_SHARE="qupeiyin_upload_share";
        //趣配音-发现tab
        String ITEM_QUPEIYIN_FAXIAN_TAB="qupeiyin_faxian_tab";
        //趣配音-节目单内容
        String ITEM_QUPEIYIN_PLAYBILL_CONTENT="qupeiyin_playbill_content";

        // 我的收益
        String ITEM_MY_INCOME = "my_income";
        // 本地音乐导入方式
        String ITEM_MUSIC_PICK_LOCAL="musicleadingtype";

        // 收益中心
        String ITEM_INCOME_CENTER = "income_center";
        // 数据中心
        String ITEM_DATA_CENTER = "data_center";
        // 细分领域
        String ITEM_SUBDIVISION_AREA = "subdivision_area";
        String ITEM_SUBDIVISION_AREA_URL = "subdivision_area_url";
        /**
         * The plus sign is part of the key.
         */
        String ITEM_AUDIO = "Audio+";
        // 我的社区
        String ITEM_MY_COMMUNITY = "my_ community";
        // 达人主播
        String ITEM_TALENT_ANCHOR = "talent_anchor";
        // 我的订单
        String ITEM_MY_ORDER = "my_order";
        // 推广管理
        String ITEM_SPREAD = "spread";
        /**
         * 声音评论
         */
        String ITEM_TRACK_COMMENT = "track_comment";

        /**
         * 分享数据开关
         */
        String ITEM_SHARE_DATA_SWITCH = "share_data_switch";
        // 专辑评论
        String ITEM_ALBUM_COMMENT = "album_comment";
        // 金币开关
        String ITEM_COINSWITCH = "coinSwitch";
        // 配音打分开关控制
        String ITEM_DUBMARKSWITCHCONTROL = "dubMarkSwitchControl";
        String ITEM_DUBDEFAULTSENBYSENCONTROL = "dubDefaultSenBySenControl";
        String ITEM_DUBSQUARECODUB = "dubSquareCoDub";
        String ITEM_DUB_MARK_CONTROLAB = "dubMarkControlAB";
        String ITEM_DUB_SCORE_EVALUATION = "dubScoreEvaluation";
        String ITEM_DUB_TIPS = "dubTips";


        // 朗读免审核
        String ITEM_READING_NO_VERIFY = "reading_no_verify";

        String ITEM_MANUAL = "manual";

        String ITEM_INCOME_MANUAL = "income_manual";
        /**
         * 新手手册
         */
        String ITEM_FRESHMAN_MANUAL = "freshman_manual";

        /**
         * 录制手册
         */
        String ITEM_RECORDING_MANUAL = "recording_manual";
        String ITEM_LIVE_MANUAL = "live_manual";

        String ITEM_MY_ACHIEVEMENT = "my_achievement";
        String ITEM_MY_APPLICATION = "my_application";
        String ITEM_MY_QUESTION = "my_question";
        String ITEM_QUPEIYIN = "qupeiyin";
        String ITEM_TUPIANPEIYIN = "tupianpeiyin";
        String ITEM_JIANGZAO = "jiangzao";
        /**
         * The name says dub score, but the key is "qpy_score2", and the trailing 2 belongs to it.
         */
        String ITEM_DUB_SCORE = "qpy_score2";
        String ITEM_ORIGINAL = "original";
        String ITEM_REVIEW_NAME = "review_name";
        String ITEM_NICKNAME_TIMES = "nickname_times";
        String ITEM_ILLEGAL_RECORD = "illegal_record";

        // 美化与音效
        String ITEM_BEAUTIFY_ID = "beautify_id";
        String ITEM_EFFECT_ID = "effect_id";
        /**
         * These "_android" items are separate from beautify_id and effect_id above, so setting one
         * pair does not set the other.
         */
        String ITEM_BEAUTIFY_ID_ANDROID = "beautify_id_android";
        String ITEM_EFFECT_ID_ANDROID = "effect_id_android";

        String ITEM_BEAUTIFY_PIC = "beautify_pic";
        String ITEM_BEAUTIFY_TEXT = "beautify_text";
        String ITEM_EFFECT_PIC = "effect_pic";
        String ITEM_EFFECT_TEXT = "effect_text";

        // 稿定 sdk 开关
        String ITEM_GAO_DING_SDK_OPEN = "app_ixsatix_switch";

        /**
         * 是否开启有声 ppt 入口
         */
        String ITEM_RECORD_IF_PPT_ON = "if-ppt-on";
        /**
         * 录音按钮下方的文字描述
         */
        String ITEM_RECORD_BUTTON_DESCRIPTION = "recordButtonDescription";
        /**
         * 录音返回弹窗的文案
         */
        String ITEM_RECORD_BACK_DIALOG_CONTENT = "luyintanchuang";

        /**
         * 录音技巧地址
         */
        String ITEM_RECORD_SKILL_URL = "luyinjiqiao_url";

        /**
         * 分段录制提示文案
         */
        String ITEM_RECORD_INTERACTIVE_ANIM_CONFIG = "fenduanlu_tip_txt";
        /**
         * 分段录制结束提示
         */
        String ITEM_RECORD_INTERACTIVE_END_TIP_CONFIG = "fenduanlu_notice_to_end";

        /**
         * 是否开启新录音入口
         */
        String ITEM_RECORD_NEW_RECORD_OPEN = "record_new_entrance";

        /**
         * 上传页互动组件开关
         */
        String ITEM_UPLOAD_INTERACTIVE_CARD_OPEN = "hudongzujian";

        /**
         * 是否使用一键合成面板
         */
        String ITEM_USE_ONE_CLICK_COMPOSITION = "use_one_click_composition_panel";

        /**
         * 示例标题
         */
        String ITEM_EXAMPLE_TITLE ="example_title";

        String ITEM_EXAMPLE_CUSTOMTITLE ="example_customtitle";

        /**
         * 声音分享面板
         */
        String ITEM_SOUND_SHARE_BOARD = "sound_shareBoard";

        /**
         * 声音分享面板新版 AB 标记
         */
        String ITEM_SOUND_SHARE_BOARD_NEW_AB_FLAG = "sound_shareBoard_new_ab_flag";

        String ITEM_P_LA_C_SHARE_LINK = "p_la_c_share_link";
        String ITEM_P_LA_C_SHARE_SWITCH = "p_la_c_share_switch";
        String ITEM_SLQJ_DUBBING_COMPETITION_SHARE = "slqj_dubbing_competition_share";

        String ITEM_REQUEST_COUNT_THRESHOLD_LIST ="request_count_threshold_list";

        /**
         * The key reads "item_user_check_https", which does not match the constant's name. Only
         * the string reaches the lookup.
         */
        String ITEM_UNCHECK_HTTPS = "item_user_check_https";
    }

    interface Group_kid {
        /**
         * This group name goes with the item keys in this interface.
         */
        String GROUP_NAME = "kid";

        String ITEM_KID_HYBIRD_INFO = "kid_hybrid_info";

        String KID_STORY_CHANNEL_ALERT_URL = "kid_story_channel_alert_url";

        String KID_COMMON_CHANNEL_CONFIG = "kid_common_channel_config";

        String KID_TEEN_MODE_CONFIG = "kid_teen_mode_config";

        // 儿童陪伴模式配置
        String ITEM_KID_ACCOMPANY_INFO = "accompany_info";

        // 儿童睡眠模式时间
        String KID_COAS_SLEEP_MODE_TIME = "kidCoasSleepModeTime";
    }


    /**
     * Nested interfaces and their fields are implicitly public and static. GROUP_NAME gives the
     * group that the ITEM_ strings in the same interface are declared with.
     */
    interface Group_toc {
        String GROUP_NAME = "toc";

        String HOME_PAGE_H5_DELAY_INIT                                         = "home_page_h5_delay_init";
        String ALBUM_VIDEO_TAB_HAS_WIDTH_HIGHT                                 = "album_video_tab_has_width_hight";
        String ITEM_AI_KACHA_PIC                                               = "ai_kacha_pic";
        String ITEM_ADDPLAYLISTUI_INDISCOVERY                                  = "addplaylistUI_indiscovery";

        String ITEM_ALBUM_REALTIME_RECOMMEND                                   = "album_realtime_recommend";
        String ITEM_COMMENTSUCCESSTOAST                                        = "commentSuccessToast";
        String ITEM_BREAKAGE                                                   = "breakage";
        String ITEM_ALBUM_SIMILARTAB_NAMETEST                                  = "album_similartab_nametest";

        String ITEM_FORCE_LOGIN_SUBSCRIBE                                      = "force_login_subscribe";

        //0播放评论用户提示
        String ITEM_0_PLAY_USER_GUIDE_MSG                                      = "new_no_play";
        /**
         * This is not a key but a plain int kept next to ITEM_0_PLAY_DIALOG_TIME. This file does
         * not fix its unit.
         */
        int DEFAULT_0_PLAY_DIALOG_TIME = 120;
        String ITEM_0_PLAY_DIALOG_TIME                                         = "new_no_play_popup_time";

        String ITEM_BAOHUO_PLAYER_UPDATE_1                                     = "baohuo_player_update_1";
        String ITEM_BAOHUO_PLAYER_UPDATE_2                                     = "baohuo_player_update_2";
        String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT_HARMONYOS    = "baohuo_player_recommend_content_HarmonyOS";
        String ITEM_BAOHUO_PLAYER_RECOMMEND_CONTENT                            = "baohuo_player_recommend_content";

        String ITEM_BREAKCATEGORY                                              = "breakcategory";

        //自动播放
        String ITEM_AUTO_PLAY                                                  = "auto_play";

        //评论引导
        String ITEM_COMMENT_MESSAGE                                            = "comment_message";
        String ITEM_COMMENT_PUSH                                               = "comment_push";
        //评论弹幕
        String ITEM_BARRAGE_BUTTON_TWINKLE                                     = "barrage_button_twinkle";
        String ITEM_BARRAGE_COMMIT                                             = "barrage_commit";
        //弹幕底部栏
        String ITEM_BOTTOM_BULLET_SWITCH                                       = "barrage_bottom";
        /**
         * Same string as ITEM_BARRAGE_COMMIT above, so both fields name one item. Changing either
         * value alone turns them into two separate items.
         */
        String ITEM_BOTTOM_BARRAGE_COMMIT                                      = "barrage_commit";
        String ITEM_BUSINESS_PROMOTION         = "business_promotion";
        String ITEM_BUSINESS_PROMOTION_NEW     = "business_promotion_new";
        String ITEM_BUSINESS_TITLE             = "business_title";

        //15days_newuser
        String ITEM_15DAYS_LIBAO            = "15days_libao";
        String ITEM_15DAYS_TINGH5           = "15days_tingh5";
        String ITEM_15DAYS_LIANJIE            = "15days_lianjie";

        /**
         * Key spellings mix hyphens, dots, underscores and case, as in "error-tips", "Album-popup"
         * and "feed.welfare.activityContest.tab". Copy each value exactly, because Java string
         * equality is case-sensitive and a normalised spelling is a different string.
         */
        String ITEM_ERROR_TIPS                                                 = "error-tips";

        String ITEM_COMMON_FEED_BACK_REASON_JSON_STRING                        = "common_feed_back_reason_json_string";

        String ITEM_AD_SLEEP                                                   = "AD_sleep";

        String ITEM_CHATXMLY_DEFAULT_SPEAKER                                   = "chatxmly_default_speaker";

        String ITEM_CHATXMLY_SCAN_BLUETOOTH                                    = "chatxmly_scan_bluetooth";

        String ITEM_CHATXMLY_WAKEUP_SETTING                                    = "chatxmly_wakeup_setting";

        String ITEM_ASR_UPLOAD                                                 = "asr_upload";

        String ITEM_FM_CHAT_ITING                                              = "fm_chat_iting";
        String ITEM_FM_CHAT_NAME                                               = "fm_chat_name";

        String ITEM_COMMON_DISLIKE_REASON_NEW                                  = "common_dislike_reason_json_string";

        String ITEM_FOLLOW_PAGE_USER_NEW                     = "follow_page_user_new";
        String ITEM_FM_NEWS_LIST                                               = "fm_news_list";

        String ITEM_AD_UNLOCK_VIP_TIPS      = "ad_unlock_vip_tips";
        String ITEM_AD_UNLOCK_VIP_TIPS_AUDITION      = "ad_unlock_vip_tips_audition";

        String ITEM_CPM_PASSWORD_SWITCH                                        = "cpm_password_switch";

        String ITEM_CAR_CHANNELID              = "car_channelid";

        String ITEM_ALBUM_POPUP                                                = "Album-popup";
        String ITEM_ALBUM_POPUP_TIMES                                          = "Album-popup-times";
        String ITEM_CLOSE_LIVE_TIME                                            = "close_live_time";

        /**
         * The key is "album_share_ab" while the field name says share panel. Look it up by value.
         */
        String ITEM_ALBUM_SHARE_PANNEL                                         = "album_share_ab";

        // 是否关闭直播主页的上报
        String ITEM_DISABLE_LIVE_HOME_PAGE_TRACE             = "disable_live_home_page_trace";

        String ITEM_COIN_ENTRANCE                                              = "coin_entrance";
        String ITEM_COIN_ENTRANCE_URL                                          = "coin_entrance_url";

        String ITEM_COINLINK                                = "coinLink";
        String ITEM_COINSWITCH1                             = "coinSwitch1";
        String ITEM_COINSWITCH2                             = "coinSwitch2";

        String ITEM_BARRAGE_PAGE_SIZE        = "barragePageSize";

        String ITEM_ACCOUNT_CHANGE                                             = "account_change";
        String ITEM_ACCOUNT_CS                                                 = "account_cs";
        String ITEM_ACCOUNT_TAB_ANCHOR_LEVEL                                   = "account_tab_anchor_level";
        String ITEM_ALBUM_SCORE                                                = "albumscore";

        /**
         * The value shares no words with the field name. Search by the value string when tracing
         * where this item is set.
         */
        String ITEM_CHASING_PRODUCT                                            = "duqiyan_effect_Aug_exp";

        /**
         * The explicit modifiers change nothing, because interface fields are always public static
         * final.
         */
        public static final String ITEM_ACCESSIBILITY_MODE_ENTRY_START_VERSION = "accessibility_mode_entry_start_version";

        String ITEM_COMMUNITY_LOTTERY_AGREEMENT       ="community_lottery_agreement";

        String ITEM_BANKING_HIDE          ="banking_hide";

        String ITEM_FEED_WELFARE_ACTIVITY_TAB        =          "feed.welfare.activityContest.tab";
        String ITEM_ACCOUNT_FEED_FULI             =            "account-feed-fuli";

        String ITEM_ACCOUNT_FEED_TITLE     = "account_feed_title";

        String ITEM_CHANNALS_SUPPORT_FORCE_LOGIN       = "channals_support_force_login";
        String ITEM_CHANNALS_SUPPORT_REYUN_SDK         = "channals_support_reyun_sdk";     //热云监测
        String ITEM_DEFAULTTDTYPE             = "defaulttdtype";

        String ITEM_DANGEROUS_COMMENT_SWITCH  = "dangerous-comment-switch";

        /**
         * Same string as ITEM_COMMENT_BANNER on the next line, so both fields read one item.
         * Changing one value without the other splits them.
         */
        String ITEM_ALBUM_RATE_ACTIVITY_DATA  = "comment_banner";// 专辑评论banner
        String ITEM_COMMENT_BANNER            = "comment_banner";

        String ITEM_CREATION_PAGE_DEFAULT_PICTURE = "Creation_Page_Default_Picture";

        String ITEM_BARRAGE_BOTTOM            = "barrage_bottom";

        String ITEM_COPYRIGHT_PROTECTION   =       "copyright_protection";
        String ITEM_COPY_RIGHT_RELATION_LABEL = "copyright_relation_label";

        String ITEM_CALENDAR_OPERATION_OPEN = "calendar_operation_open";

        String ITEM_ALBUM_OFF_SHELVES             =         "album_off_shelves";

        String ITEM_DIRECTIONAL_CHANNEL_NAME    = "directional_channel_name";
        String ITEM_DIRECTIONAL_CHANNEL_ID      = "directional_channel_id";

        String ITEM_EXIT_APP_POPUP_SET            = "exit_app_popup_set";
        String ITEM_FEEDALBUMPLAY                   ="feedalbumplay";
        String ITEM_DOUBLE_SQUARE_LABEL_LINES_TIMES      = "double_square_label_lines_times";

        String ITEM_CLOCK_TITLE = "clock_title";

        //无障碍模式开关
        String ITEM_BARRIER_FREE_ACTIVITY  =   "barrierFreeActivity";

        /**
         * The field name says AA but the key starts with "ab_". Copy the value as it stands.
         */
        String ITEM_DISCOVERY_PAGE_AA =  "ab_discovery_page_aa";

        String ITEM_ANI_NEWS_ICON = "ani_news_icon";

        String ITEM_DYNAMIC_HOT_TAB_INTERVAL_TIME                                   =    "DynamicHotTabIntervalTime";

        String ITEM_ALBUMTASKENTRANCE = "albumTaskEntrance";
        String ITEM_ALBUM_COMMENT_CONDITION = "album_comment_condition";
        String ITEM_ALBUM_ICON = "Album_Icon";
        String ITEM_ALBUM_NEW_COMMENT_DAY = "album_new_comment_day";
        String ITEM_ALBUM_SIMILAR_PHOTO = "album_similar_photo";
        String ITEM_ALBUM_TAB_READBOOK = "album_tab_readBook";
        /**
         * The value itself begins with "item_", unlike its neighbours. That prefix is part of the
         * key, not a naming convention to strip.
         */
        String ITEM_ANDROID_HYBRID_INVISIBLE_THRESHOLD = "item_android_hybrid_invisible_threshold";
        String ITEM_BABY_SLEEP_BACKGROUND = "baby_sleep_background";
        String ITEM_BAOGUANGSWITCH = "baoguangswitch";
        String ITEM_BENZHOUREPING = "benzhoureping";
        String ITEM_BENZHOUREPINGTOUTU = "benzhourepingtoutu";
        String ITEM_COMMENT_HATE_AB = "comment_hate_ab";
        String ITEM_COMMENT_HEARLIST_SWITCH = "comment_hearlist_switch";
        String ITEM_COMMENT_HOTTEST_SORT = "comment_hottest_sort";
        String ITEM_COMMENT_INTRODUCER = "comment_introducer";
        String ITEM_COMMENT_LINK_LIMIT = "comment_link_limit";
        String ITEM_CREDITS_LABEL_SLOGAN = "credits_label_slogan";
        String ITEM_CREDITS_LABEL_SWITCH = "credits_label_switch";
        String ITEM_DACALLFXKG = "dacallfxkg";
        String ITEM_DACALLGGKG = "dacallggkg";
        String ITEM_DACALLHLKG = "dacallhlkg";
        String ITEM_DACALLJFDZ = "dacalljfdz";
        String ITEM_DACALLTGGGKG = "dacalltgggkg";
        String ITEM_DAILYLISTEN_PLAY_ORDER = "dailylisten_play_order";
        String ITEM_DEEPLINK_RETRY_MAX_WAIT_TIME_SECOND = "deeplink_retry_max_wait_time_second";
        String ITEM_DELAY_CHECK_SPLASH_TIME_MS = "delay_check_splash_time_ms";
        String ITEM_DESCRIPTION_TIP = "description_tip";
        String ITEM_DISCOVERY_DATING_UNREAD_COUNT = "discovery_dating_unread_count";
        String ITEM_DOWNLOAD_VIDEO = "download_video";
        /**
         * Each value is a String literal, so it is a compile-time constant that javac copies into
         * every class that uses it. A changed value here does not reach callers that were already
         * compiled until they are rebuilt as well. The string value names the item, not the field
         * name. Many values differ from their field names in wording, order or suffix, so trace a
         * key by searching for its value.
         */
        String ITEM_FREE_LISTEN_V2_SWITCH = "free_listen_v2_switch";
        /**
         * The leading "item_" is part of this key and of the other values that carry it. Nothing
         * in this file adds or strips it, so write it out in full wherever the key is compared.
         */
        String ITEM_FREE_LISTEN_TAB_DISLIKE_CONFIG = "item_free_listen_tab_dislike_config";

        String ITEM_FREE_UNLOCK_SUCCESS_SOUND_PATCH = "free_auto_unlock_success_sound_patch";

        String ITEM_FREE_UNLOCK_TIPS_ASSEMBLE_V6 = "free_unlock_tips_assemble_v6";
        /**
         * V6 and V7 are two separate keys, and each field reads only its own item. The V7 value
         * ends in a suffix that its field name leaves out. That suffix belongs to the key, so
         * dropping it would point the field at a different item.
         */
        String ITEM_FREE_UNLOCK_TIPS_ASSEMBLE_V7 = "free_unlock_tips_assemble_v7_0515";

        String ITEM_HOMEPAGE_FREE_TIME = "homepage_free_time";
        String ITEM_HOMETODAYBITING = "hometodaybiting";
        String ITEM_HOMEPAGE_NEW_UI = "homepage_new_ui";
        String ITEM_GIVE_FRIEND_VIP = "giveFriendsVip";
        String ITEM_NEW_COMMENT = "nplys";
        String ITEM_PLAY_PAGE_AND_TING_TEXT_MODE_SWITCH = "key_paly_page_and_ting_text_mode_switch";
        String ITEM_HOME_MORE_TAG = "homemoretag";
        String ITEM_MY_MORE_TAG = "mymoretag";
        String ITEM_GIVE_FRIEND_VIP_TIPS = "giveFriendVipTips";
        String ITEM_HOME_PAGE_HAS_MORE = "9_mt_ab_more";
        String ITEM_MY_SLQJ_SWITCH = "my-slqj-switch";
        String ITEM_HOMEPAGE_AB = "homepage_ab";

        String ITEM_NEWS_INTERFACE_CHANGE_CONTROLLER = "news_interface_change_controller";
        String ITEM_NEWS_NOTE = "newsNote";

        String ITEM_MOBILE_TRAFFIC_URL = "mobile_traffic_url";
        /**
         * Upper-case letters, hyphens and underscores stay exactly as written in these values.
         * Java String equality is case-sensitive and compares every character. "Lock_screen" and
         * "lock_screen" would be two different keys, and so would "my-slqj-switch" and
         * "my_slqj_switch".
         */
        String ITEM_LOCK_SCREEN_GUIDE_IMG = "Lock_screen";
        String ITEM_LOCK_PLAY = "Lock_screen_play";
        String ITEM_OPEN_SOUND_NOTE_TAG = "kacha_default_page";
        String ITEM_NEWHOME_OPERATE = "newhome_operate";
        /**
         * The value ends in "name2" while the field name says RECORD. The value is what gets
         * matched, so a rename of the field alone changes nothing at runtime.
         */
        String ITEM_NEWHOME_OPERATE_RECORD = "newhome_operation_record_name2";
        String ITEM_KINGCARD = "kingcard";
        String ITEM_PAIDTAG = "paidtag";
        String ITEM_QR_CODE_URL = "QR_code_url";
        String ITEM_READING_MILESTONE = "readingMilestone";
        String ITEM_KACHA_SWITCH_48 = "kacha_switch_48";
        String ITEM_HOME_GUID_SUBSCRIBE = "home_guid_subscribe";
        String ITEM_HOME_SIGN_RED_DOT_FREQUENCY = "home_sign_badges";
        String ITEM_HOME_LIVE_CARD_MIN_COUNT = "home_live_card_min_count";
        String ITEM_HOME_SCENE_CARD_MIN_COUNT = "home_scene_card_min_count";
        String ITEM_HOME_AUTO_SCROLL_MAX_NUMBER = "home_auto_scroll_max_number";
        String ITEM_LISTEN_EVERYDAY_UPDATE_SET = "my_listen_update_list_set";

        String ITEM_HOME_RED_DOT_PRIORITY = "home_red_dot_priority";
        String ITEM_HOME_RED_DOT_MAX_COUNT = "home_red_dot_max_count";
        String ITEM_HOME_VIDEO_TAB = "home_video_tab";
        String ITEM_HOME_PAGE_OTHER_TAB_DELAY_CREATE = "home_page_other_tab_delay_create";
        String ITEM_MINE_VIP_NOLOGIN = "mine-vip-nologin";
        String ITEM_MINE_JINGCAISHENGHUO = "mine_jingcaishenghuo";
        String ITEM_LASTTAB_BUTTON_SWITCH = "lasttab_button_switch";
        String ITEM_LASTTAB_TOP_SWITCH = "lasttab_top_switch";
        String ITEM_RECOMMEND_STAGGERED_SPECIAL_NEW_KEY = "home_feeds_stream_playlist_ab";
        String ITEM_RECOMMEND_REALTIME_GROUP_NAME = "RtGroupName";
        /**
         * The value here and on the line below share no wording with their field names. Look these
         * up by value when matching them against the configured items.
         */
        String ITEM_RECOMMEND_REALTIME_REQUEST_LIMIT = "RealtimeUpperLimit";
        String ITEM_RECOMMEND_REALTIME_REQUEST_TRIGGER_TIME = "RealtimeThreshold";
        String ITEM_HOMERESTART = "homerestart";
        String ITEM_NICK_WINDOW_FREQUENCY = "nick_window_frequency";
        String ITEM_NICKNAME_MODIFY = "nickname_modify";

        String ITEM_INVITE_SWITCH = "invite_switch";
        String ITEM_INVITE_URL = "invite_url";
        String ITEM_INVITE_ICON = "invite_icon";
        String ITEM_INVITE_SWITCH2 = "invite_switch2";
        String ITEM_INVITE_URL_NEW1 = "invite_url_new1";
        String ITEM_INVITE_ICON_NEW1 = "invite_icon_new1";
        String ITEM_INVITE_URL_NEW2 = "invite_url_new2";
        String ITEM_INVITE_ICON_NEW2 = "invite_icon_new2";
        String ITEM_MILE_STONE_APP_NOTICE = "mileStoneAppNotice";
        String ITEM_ONEKEY_DESKTOP_ICON = "fm_channel_logo_android";
        String ITEM_HOME_ICON_TOUTIAO = "home_icon_toutiao";
        String ITEM_MY_ENTRANCE = "my-entrance";
        String ITEM_LHLWA = "lhlwa";
        String ITEM_LHLWAXS = "lhlwaxs";
        String ITEM_MESSAGE_PAGE_DEFAULT_PICTURE = "Message_Page_default_Picture";
        String ITEM_HOMETASKENTRANCE = "homeTaskEntrance";
        String ITEM_MINETASKENTRANCE = "mineTaskEntrance";
        String ITEM_SEMAPK_TAN1 = "Semapk_tan1";
        String ITEM_SEMAPK_TAN2 = "Semapk_tan2";
        String ITEM_NEW_SHARE_ICON = "newShareIcon";
        String ITEM_NEWUSERHOMEPAGE = "newUserHomepage";
        String ITEM_LIKE_ANIMATION_GUIDE = "playingPraiseAnimationGuideText";
        String ITEM_LISTENRED_SWITCH = "listenred_switch";
        String ITEM_NEW_NO_PLAY_POPUP_TIME = "new_no_play_popup_time";
        String ITEM_NEW_NO_PLAY = "new_no_play";

        String ITEM_HOMETODAYXINPIN = "hometodayxinpin";
        String ITEM_HOMETODAYREDIAN = "hometodayredian";
        String ITEM_HOMETODAYDIANTAI = "hometodaydiantai";

        String ITEM_SHARECANJUMP = "shareCanJump";
        String ITEM_SHAREFIRSTTIME = "shareFirstTime";
        String ITEM_SHARESUCCESSTOAST = "shareSuccessToast";
        String ITEM_SHARESUCCESSWORD = "shareSuccessWord";
        String ITEM_SHAREICONALBUM = "shareIconAlbum";
        String ITEM_SHAREREFRESH = "shareRefresh";
        String ITEM_SHARESHOWWECHAT = "shareShowWechat";
        String ITEM_SHAREBOARDWORD = "shareBoardWord";
        String ITEM_SHAREBOARDWECHAT = "shareBoardWechat";
        String ITEM_SHAREBOARDPIC = "shareBoardPic";
        String ITEM_SHAREBOARDMOMENT = "shareBoardMoment";
        String ITEM_SHAREBOARDPOSTER = "shareBoardPoster";
        String ITEM_SHAREBOARDMONEY = "shareBoardMoney";
        String ITEM_SHAREBOARDLINK = "shareBoardLink";
        String ITEM_SHAREICONMONEY = "shareIconMoney";
        String ITEM_SHAREICONGIFT = "shareIconGift";
        String ITEM_SHAREICONTOP = "shareIconTop";
        String ITEM_SHAREBANNER_SWITCH = "sharebanner_switch";
        String ITEM_SHAREBANNER_URL = "sharebanner_url";
        String ITEM_SHAREJUMPURL = "shareJumpUrl";
        String ITEM_SHAREBANNERURL = "shareBannerUrl";
        String ITEM_SHAREBANNERDARK = "shareBannerDark";
        String ITEM_REPORT_ALBUM_TYPE_CONFIG = "item_report_album_type_config";
        String ITEM_NEW_INSTALL_FETCH_APPLIST = "new_install_fetch_applist";
        String ITEM_PLAY_PAGE_8_0 = "play_page_80";
        String ITEM_NEW_GIFT_BAG = "New-gift-bag";
        String ITEM_NEW_GIFT_BAG_YOUXIAJIAO = "New-gift-bag-youxiajiao";
        String ITEM_NEW_GIFT_BAG_LIANJIE = "New-gift-bag-lianjie";
        String ITEM_NEW_GIFT_BAG_GUANDIAO = "New-gift-bag-guandiao";
        String ITEM_NEW_GIFT_BAG_TANCHUANG = "New-gift-bag-tanchuang";
        String ITEM_LOCATION_SWITCH = "location_switch";
        String ITEM_SEARCH_TIPS = "search-tips";

        String ITEM_RAISE_SHOW_CHANNEL_TIME = "qhtqdsj";

        String ITEM_GOODTAG = "goodtag";
        String ITEM_RECOMAPP_SWITCH = "recomApp-switch";
        String ITEM_GUESSYOULIKEYINDAO = "guessyoulikeyindao";
        String ITEM_PLAY_MORE_AD_FREE = "player_panel_ad_free";
        String ITEM_QIUHAOPINGHA = "qiuhaopingha";
        String ITEM_QIUHAOPINGHEIHA = "qiuhaopingheiha";
        String ITEM_GUESSYOULIKE_REFRESH_SWITCH = "guessyoulike_refresh_switch";
        String ITEM_JUMPRANK = "jumpRank";
        String ITEM_GRYTTSBMD = "gryttsbmd";
        String ITEM_LOGIN_OVERSEA_VERFIY_SWITCH = "login_oversea_verfiy_switch";
        String ITEM_IF_PICTURE = "if_picture";
        String ITEM_PUSH_START_PLAY_SEC = "push_start_play_sec";

        String ITEM_POP_ABLUM_EVALUATE = "pop_ablum_evaluate";
        String ITEM_POP_ABLUM_VALUE = "pop_ablum_value";
        String ITEM_POP_LIULIANG = "pop_liuliang";
        String ITEM_PLAY_ANCHOR_AND_AD_ENTRA_CONFIG = "playAnchorAndAdEntraConfig";

        String ITEM_RECOMMEND_SCENE_PLAYLIST = "recommend_scene_playlist";

        String ITEM_IMMERSIVE_PLAYPAGE_VIDEO_SCROLLABLE = "playpage_video_scrollable";

        String ITEM_MEDAL_RULE = "medal_rule";
        String ITEM_HALF_PLAYER_LYRIC = "half_player_lyric";

        String ITEM_HIGHLIGHTS_SHARE = "highlights_share";

        String ITEM_PRIVACYTIPS = "PrivacyTips";
        String ITEM_POINT_ICON = "point_icon";
        String ITEM_POINT_SLOGAN_01 = "point_slogan-01";
        String ITEM_POINT_SLOGAN_02 = "point_slogan-02";
        String ITEM_PLAY_PAGE_SHOW_TIPS = "play_page_show_tips";

        String ITEM_LISTEN_POSITION_ABC = "listen_position_abc";

        String ITEM_PLAY_TIMBRE_FEEDBACK = "aivoice_questionnaire";
        String ITEM_INTERACTION_WELCOME = "interaction_welcome";
        String ITEM_HISTORY_BANNER = "history_banner";

        String ITEM_MONTHLY_TICKET_TOP_BANNER = "monthlyticket_topbanner";

        String ITEM_GUESS_U_LIKE_TITLE = "guess_u_like_title";
        String ITEM_READER_SWITCH = "reader_switch";
        String ITEM_FREE_FLOW_DIALOG = "freeFlowDialog";
        String ITEM_SCREEN_TIME_CONTROLLER = "screen_time_controller";
        String ITEM_SDK_LIMIT_SWITCH = "sdk_limit_switch";

        String ITEM_LOGIN_NEW_USER_GIFT = "login_new_user_gift";

        String ITEM_NEW_DINGTAB = "new_dingtab";

        String ITEM_LOCKSCREEN_BG_PICS = "lockscreen_bg_pics";
        String ITEM_RECOMMEND_PAGE_AA = "ab_first_page_aa";

        String ITEM_NO_SUBSCRIPTIONS = "No-subscriptions";
        String ITEM_NO_SUBSCRIPTION_PAI = "No-subscription-pai";
        String ITEM_NO_SUBSCRIPTION_PAIHANGBANG = "No-subscription-paihangbang";

        String ITEM_SEARCH_ASR = "search_asr";
        String ITEM_SEARCH_SELECT = "search_select";
        String ITEM_SEARCH_PAGE = "search_page";
        String ITEM_SEARCH_SELECT_RANK = "search_select_rank";
        String ITEM_SEARCH_SHARE = "search_share";
        /**
         * This holds the same value as ITEM_SEARCHDISPLAY further down, so both fields name one
         * item. If only one of the two literals is edited, the fields silently start reading
         * different items.
         */
        String ITEM_SEARCH_DISPLAY = "searchdisplay";
        String ITEM_NEWS_DIY = "News_diy";
        String ITEM_SEARCH_VOICE = "search_voice";
        String ITEM_NEW_LISTEN_NOTE_PAGE_AB = "tingdannew";
        String ITEM_NEW_LISTEN_NOTE_PAGE_TOP_BG_URL = "listen-background";

        String ITEM_SEARCH_XIAOYA = "search_xiaoya";
        String ITEM_SET_TQ_XIAOYA = "set_tq_xiaoya";

        String ITEM_INNER_PUSH_OPERATION_RULES_CONFIG = "item_inner_push_operation_rules_config";

        String ITEM_PLAYPAGE_AI_TAG_DESCRIBE = "playpage_ai_tag_describe";

        String ITEM_NEWTASKCENTER = "newTaskCenter";
        String ITEM_PLAYTASKENTRANCE = "playTaskEntrance";
        String ITEM_INTERACTIVE_BOX_AUTO_HIDE_TIME = "interactive_box_auto_hide_time";

        String ITEM_PLAYING_VOTE_NUM_MIN_VALUE = "playing_vote_number_min_value";

        String ITEM_FRONTPAGE_IMAGE = "news_frontpage_background_pic";

        String ITEM_HEAR_REVISION = "hear_revision";

        String ITEM_RECOMMENDPLAY = "recommendplay";
        String ITEM_RECOMMENDPLAY2 = "recommendplay2";

        String ITEM_HALFSCREEN_PLAYVC_AD_PRIVILEGE_FLOAT_MAX_DISPLAYTIMES = "halfscreen_playvc_ad_privilege_float_max_displaytimes";

        String ITEM_HALFSCREEN_PLAYVC_RIGHTS_EXPIRE_REMINDER_TIME = "halfscreen_playvc_rights_expire_reminder_time";

        String ITEM_LOGIN_GUIDING = "login_guiding";

        String ITEM_SETTING_NOTIFICATION = "Notice_copy";

        String ITEM_INTERACTIVE_CARD_CLOSE_BY_ALBUM_INTERVAL = "interactive_card_close_by_album_interval";

        String ITEM_MAX_INTERACTIVE_CARD_SHOW_NUM = "max_interactive_card_show_num";

        /**
         * This is the same key as ITEM_SEARCH_DISPLAY. Either field reads the same item, and the
         * two literals must change together to stay that way.
         */
        String ITEM_SEARCHDISPLAY = "searchdisplay";

        String ITEM_HOMEPAGE_FM_NAME = "homepage_fm_name";
        String ITEM_FULL_SCREEN_TEXT_SWITCH = "full_screen_text_switch";

        String ITEM_KACHA_NEW_YEAR2019 = "kacha_new_year2019";

        String ITEM_PLAY_PAGE_PRE_INIT_AUDIO_TAB = "play_page_pre_init_audio_tab";

        String ITEM_PLAY_PAGE_ANIMATION_NEED_MANAGE = "play_page_animation_need_manage";

        String ITEM_PLAY_PAGE_OTHER_TAB_DELAY_CREATE = "play_page_other_tab_delay_create";

        String ITEM_PLAYPAGE_DATA_PRASE_USE_TYPE_ADAPTER = "playpage_data_prase_use_type_adapter";

        String ITEM_LIVE_TIPS_SHOWTIME = "live_tips_showtime";

        String ITEM_NO_DOC_CLICK_TIPS_SWITCH = "item_no_doc_click_tips_switch";

        String ITEM_INDEX_HOTSPOT_TITLE_C = "index_hotspot_title_c";

        String ITEM_INDEX_HOTSPOT_TITLE_B = "index_hotspot_title_b";

        String ITEM_MIX_FOCUS_HEAD_LINE_STYLE = "news_front_focus_more_button";

        String ITEM_GIFT_DISABLED_PEOPLE = "gift_disabled_people";

        String ITEM_MCGRYGQKG = "mcgrygqkg";

        String ITEM_PLAYLET_LIST = "playlet_list";

        String ITEM_PLAY_PAGE_AD_BAR_NP = "play_page_ad_bar_np";

        String ITEM_PLAY_PAGE_AD_BAR_HP = "play_page_ad_bar_hp";

        String ITEM_HIGHLIGHTS_PRODUCE_GUIDE_URL = "highlights_guidance_url";

        /**
         * The value carries a version suffix that the field name does not show. A new version
         * means a new string here, and every caller then reads the new item instead of the old
         * one.
         */
        String ITEM_RECOMMEND_FRAGMENT_MODE = "home_biserial_feeds_correcting_v4";

        String ITEM_RECOMMEND_FRA_DARK_MODE = "nightmode";

        String ITEM_RESOURCE_POSITION_AD_FREE_REQUEST_RETRY_COUNT = "resource_position_ad_free_request_retry_count";

        String ITEM_HARDWARE_MALL_URL = "hardware_mall_url";

        String ITEM_HIGHLIGHTS_PRODUCE_HINT = "highlights_guidance";

        /**
         * From here to the end of the group, fields are in ASCII order of their names. An
         * underscore sorts after the letters, which places PLAYER_ and PLAYPAGE_ ahead of PLAY_.
         * New entries in this block should keep that order so a name can be found by scanning.
         */
        String ITEM_FORWARDUNRECOGNIZEDSELECTOR = "forwardUnrecognizedSelector";
        String ITEM_FULLSCREEN_VIDEO_FEEDBACK_CONFIG = "fullscreen_video_feedback_config";
        String ITEM_GZHYTC = "gzhytc";
        String ITEM_GZJPWA = "gzjpwa";
        String ITEM_HEAR_SOUNDS_FEED = "hear_sounds_feed";
        String ITEM_HOME_FIRST_SCREEN_MIN_COUNT = "home_first_screen_min_count";
        String ITEM_HOME_RANK_CARD_MIN_COUNT = "home_rank_card_min_count";
        String ITEM_JUMPALBUMFIRSTTRACK = "jumpAlbumFirstTrack";
        /**
         * The words appear in a different order in the value than in the field name. The value
         * decides the item that is read.
         */
        String ITEM_KACHA_AI_SWITCH = "ai_kacha_switch";
        String ITEM_KACHA_AUDIO_LIMIT = "kacha_audio_limit";
        String ITEM_KACHA_DEFAULT_CLIP_LEFT = "kacha_default_clip_left";
        String ITEM_KACHA_FONT_DEFAULT = "kacha_font_default";
        String ITEM_KACHA_NOTE_TIME_LIMIT = "kacha_note_time_limit";
        String ITEM_KACHA_SUBTITLES_SWITCH = "kacha_subtitles_switch";
        String ITEM_KACHA_TIME_LIMIT = "kacha_time_limit";
        String ITEM_KACHA_VIDEO_SHOT = "kacha_video_shot";
        String ITEM_KACHA_WATERMARK = "kacha_watermark";
        String ITEM_KEY_IMMERSION_ANIMATION = "immersionCovers_animation";
        String ITEM_KID_VIP_RESOURCE = "kidVipResource";
        String ITEM_KUAIBAOTIAOICON = "kuaibaotiaoicon";
        String ITEM_LIKE_GUIDE_BOX_SWITCH = "like_guide_box_switch";
        String ITEM_LOGIN_WAIT_TIME = "login-wait-time";
        /**
         * The three lookforupdate keys are separate items. Each of END, NUM and START reads only
         * its own value.
         */
        String ITEM_LOOKFORUPDATE_END = "lookforupdate_end";
        String ITEM_LOOKFORUPDATE_NUM = "lookforupdate_num";
        String ITEM_LOOKFORUPDATE_START = "lookforupdate_start";
        String ITEM_MASTER_NOTE_AND_COMMENT_CONFIG = "master_note_and_comment_config";
        String ITEM_MEMBER_SWITCH = "member_switch";
        String ITEM_NEWUSER_0PLAY_TIME = "newUser_0play_time";
        String ITEM_OPEN_PLAY_WHILE_PAUSE = "item_open_play_while_pause";
        String ITEM_PLAYER_READ_FEEDBACK = "player_read_feedback";
        String ITEM_PLAYPAGE_LIVE_SWITCH = "playpage_live_switch";
        String ITEM_PLAYPAGE_SUBSCRIBE_SWITCH = "playpage_subscribe_switch";
        String ITEM_PLAY_AV_IMMERSIVE = "playpage_audio_video_immersive";
        String ITEM_PLAY_SEEK_BAR_INTERACTION_POINT = "play_seek_bar_interaction_point";
        String ITEM_POPUP = "popup";
        /**
         * The popup keys use hyphens, and one has a capital S. Copy them character for character;
         * an underscore or a lower-case letter names a different item.
         */
        String ITEM_POPUP_CYCLE = "popup-cycle";
        String ITEM_POPUP_STYLE = "popup-style";
        String ITEM_POPUP_SUBTITLE = "popup-Subtitle";
        String ITEM_RANKING = "ranking";
        String ITEM_RANKING_NEW = "ranking_new";
        String ITEM_RANKING_PIC = "ranking_pic";
        String ITEM_SETTING_BEIAN = "setting_beian";
		String ITEM_SPRING_SCREEN_TIME = "springscreentime2";
		String ITEM_TITLE_TIP = "title_tip";
		String ITEM_SLOGAN = "slogan";
		String ITEM_TASK_CENTER_LISTEN = "taskCenterlisten";
		String ITEM_ZHENGSHIDINGYUEGAIGUANZHU = "zhengshidingyuegaiguanzhu";// 是否展示 	正式订阅 改关注 图片
		String ITEM_ZHENGSHIDINGYUEGAIGUANZHUQUDAO = "zhengshidingyuegaiguanzhuqudao"; // 正式订阅/关注/取消关注 （长按专辑）
		String ITEM_YELLOW_BAR_AD_OPEN = "player_ad_banner_switch";// 播放页底部黄条广告开关  1 为开
		String ITEM_SOUND_PLAY_PAGE_SHARE = "sound_play_page_share";// 声音播放页 分享配置
		String ITEM_XPLAY_PLAYLIST_HALF_ON_VIDEO = "playpage_video_playlist_half_hangin_mode";//播放列表挂垂类型 1-全屏 2-半屏
		String KEY_AD_FREE_ALBUM = "pre_ad_free_all_situ_in_album";
		String ITEM_TRACK_SHARE_PANNEL = "voice_share_ab";//ab测试 1，全部 2，2次后展示（最晚第二次）
		String KEY_APP_COMMENT_NEW_CONFIG = "key_app_comment_new_config"; //新版评论控制开关
		String ITEM_TINGDANHUODON = "tingdanhuodon";
		String ITEM_TINGDANLIANJIE = "tingdanlianjie";
		String ITEM_TINGDANNUM = "tingdannum";
		String MINE_BG_IMG_LIST = "grymrtt";
		String ITEM_TJHYTCJGN = "tjhytcjgn";
		String ITEM_TJHYTCPC = "tjhytcpc";
		String ITEM_SHARETIMES = "shareTimes";//分享次数
		String ITEM_SHAREWORD = "shareWord";
		String ITEM_SHARE_CATEGORY = "shareCategory";
		String ITEM_SHARE_FAMILY_VIP = "shareFamilyVip";
		String ITEM_SHARE_HIGHLIGHTS_DESCRIPTION = "share_highlights_description";
		String ITEM_SHARE_HOME_PAGE = "shareHomePage";
		String ITEM_SHARE_HONOR = "shareHonor";
		String ITEM_SHARE_HONOR_WORD = "shareHonorWord";
		String ITEM_SHARE_ICON = "share_icon";
		String ITEM_SHARE_ICON_SWITCH = "share_icon_switch";
		String ITEM_SHARE_ICON_URL = "share_icon_url";
		String ITEM_SHARE_INTERFACE_TIME = "shareInterfaceTime";
		/**
		 * This key, voice_share_ab (ITEM_TRACK_SHARE_PANNEL) and switch_share_panel
		 * (ITEM_SWITCH_SHARE_PANEL) are three separate keys, not aliases of one another.
		 */
		String ITEM_SHARE_PANNEL = "SharePannel";
		String ITEM_SHARE_PIC = "sharePic";
		String ITEM_SHARE_PLAY_HONOR = "sharePlayHonor";
		String ITEM_SHARE_SUCCESS = "shareSuccess";
		String ITEM_SHARE_TYPE = "shareType";
		String ITEM_SHARE_VIP = "shareVip";
		String ITEM_SHARE_WEIXINQUN = "share_weixinqun";
		String ITEM_SHORTCUTLISTENTIPS = "shortcutListenTips";
		/**
		 * This key ends in _1226 and the next one in _0111. They are two separate items, so moving
		 * a caller from one constant to the other reads a different value.
		 */
		String ITEM_SHORT_PLAY_FREE_UNLOCK_TIPS_ASSEMBLE = "short_play_free_unlock_tips_assemble_1226";
		String ITEM_SHORT_PLAY_FREE_UNLOCK_TIPS_ASSEMBLE_0111 = "short_play_free_unlock_tips_assemble_0111";
		String ITEM_SHUHUANG_TOPIC_GUIDANCE = "shuhuang_topic_guidance";
		String ITEM_SIGN_AID = "signAid";
		String ITEM_SLEEP_MODE = "sleep_mode";
		String ITEM_SOUNDBARCLICK = "soundbarclick";
		String ITEM_SOUNDS_FEED_TIPS = "sounds_feed_tips";
		String ITEM_SQUARE_FREQUENCY_DAILY = "square_frequency_daily";
		String ITEM_SQUARE_LABEL_CD_TIME = "square_label_cd";
		String ITEM_SUBNEWUSER = "subnewuser";
		/**
		 * The key read is "subscribe_cart_123"; the 423 in the constant name is not part of it, so
		 * search by the string when tracing its use.
		 */
		String ITEM_SUBSCRIBE_CART_423 = "subscribe_cart_123";
		String ITEM_SUBTITLE_AD_DISPLAY = "subtitle_ad_display";
		String ITEM_SUBTITLE_BUTTON_TWINKLE = "subtitle_button_twinkle";
		String ITEM_SUPERSCRIPT = "superscript";
		String ITEM_SWITCH_LOGIN_NEW_USER_GIFT = "switch_login_new_user_gift";
		String ITEM_SWITCH_ONE_CLICK_LOGIN = "switch_one_click_login";
		String ITEM_SWITCH_ONE_CLICK_LOGIN_CHUANG = "switch_one_click_login_chuang";
		String ITEM_SWITCH_ONE_CLICK_LOGIN_NEW = "switch_one_click_login_new";
		String ITEM_SWITCH_PERMISSION = "switch_permission";
		String ITEM_SWITCH_PHOTO = "switch_photo";
		String ITEM_SWITCH_SHARE_PANEL = "switch_share_panel";
		String ITEM_SYQMTP = "syqmtp";
		/**
		 * The key string is skip_super_listener_url, which the constant name does not reflect.
		 */
		String ITEM_TALENT_LOGO_JUMP_URL = "skip_super_listener_url";
		String ITEM_TAPRETURN = "TapReturn";
		String ITEM_TASKCENTERCONFIG = "taskCenterConfig";
		String ITEM_TASKLASTENTRANCE = "taskLastEntrance";
		String ITEM_TASKREWARD= "taskReward";
		String ITEM_TASK_SIGN_WORD= "taskSignWord";
		String ITEM_TASK_AID= "taskAid";
		String ITEM_TASK_ENTRANCE_AB = "taskEntranceAB";
		String ITEM_TASK_HOMEPAGE = "taskHomepage";
		String ITEM_TASK_VIDEO_SLOT_ID = "taskVideoSlotID";
		String ITEM_TEENAGER_LAUNCH_AB = "teenager_launch_ab";
		String ITEM_TEXT_NEGATIVE_FEEDBACK_CLOSE = "ai_text_negative_feedback_close";
		String ITEM_TEXT_NEGATIVE_FEEDBACK_DISAPPEAR = "ai_text_negative_feedback_disappear";
		String ITEM_TEXT_NEGATIVE_FEEDBACK_SWITCH = "ai_text_negative_feedback_switch";
		String ITEM_TEXT_NEGATIVE_FEEDBACK_TIME = "ai_text_negative_feedback_time";
		/**
		 * The constant name drops FEEDBACK, but the value keeps the ai_text_negative_feedback_
		 * prefix shared with the four items above.
		 */
		String ITEM_TEXT_NEGATIVE_RANDOM_APPEAR = "ai_text_negative_feedback_random_appear";
		String ITEM_TO_LISTEN_CATEGORY_LIST = "to_listen_category_list";
		String ITEM_TO_LISTEN_QUESTIONNAIRE_URL = "to_listen_questionnaire_url";
		String ITEM_TO_LISTEN_TRACK_PKGS_CONFIG = "item_to_listen_track_pkgs_config";
		String ITEM_TRACKUI_INDISCOVERY = "trackUI_indiscovery";
		String ITEM_TRACK_TAG_CONFIG = "track_tag_config";
		/**
		 * The constant name and the key differ; the key shares the 9_mt_ab_ prefix with the home
		 * and VIP guide items further down.
		 */
		String ITEM_USE_NEW_BOTTOM_TAB = "9_mt_ab_vipdown";
		String ITEM_WAKE_UP = "wake_up";
		String ITEM_XPNS_PAGE_BLACK_LIST = "item_xpns_page_black_list";
		String ITEM_ZHUANJIRED_SWITCH = "zhuanjired_switch";
		/**
		 * Holds the same key string as ITEM_ZMTHLKG further down, so both constants name one
		 * config item. Changing one value without the other splits them into two items.
		 */
		String ITEM_ZHUMIAN_ICON_SWITCH = "zmthlkg";
		String KEY_AUTO_SIZE_CONFIG_OPEN = "key_android_category_autosize_open";
		String KEY_DRIVE_MODE_FIQ = "drive_mode_fiq";
		String KEY_MAX_ALBUM_GUIDE_INTERVAL = "max_album_guide_interval";
		String KEY_MAX_ALBUM_SUBSCRIBE_DIALOG_SHOW_INTERVAL = "max_album_subscribe_dialog_show_interval";
		String KEY_TING_KAN_COPY_FUNCTION_SWITCH = "tingkan_copy_function_switch";
		String LOGIN_GUIDING_HOMEPAGE = "login_guiding_homepage";
		String PLAYING_CARD_CLOSE_INTERVAL = "playing_card_close_interval";
		String SIGNIN_NEED_LOGIN = "signIn_need_login";
		String ITEM_SLEEP = "sleep";// 听保额页控制
		String ITEM_SLEEP_AUTO_TIME_OFF_BACKGROUND = "baby_sleep_background";// 听保额页－睡觉定时声音背景
		String ITEM_SHOW_LIVE_LISTEN_USER_INFO = "yqt_zlk";// 使用yqc页的网络请求
		String ITEM_YQT_ANCHOR_BUTTON = "yqt_anchor_button";// 听保额我是主播按钮跳转方式
		String ITEM_YQT_LISTENING_BUTTON = "yqt_listening_button";// 用于配置听保额我在听按钮跳转方式
		String ITEM_YQT_EMPTY_BUTTON = "yqt_empty_button";// 用于配置听保额我的房间按钮跳转方式
		String NEXT_VOICE_GAP = "next_voice_gap"; // 换一批 请求数据 的时间间隔，单位秒
		String NEXT_VOICE_LENGTH = "next_voice_length"; // 弹框中后面显示的推荐声音的个数
		/**
		 * The double underscore in the value is part of the key and has to be kept exactly.
		 */
		String RECALL_ADFREE_LISTEN_DURATION = "recall_adFree__listen_duration"; // 触发免广赠送逻辑所听的时长限制（单位:s）
		String KEY_HIMALAYA_DOWNLOAD_URL = "himalaya_download_url";// 浏览器app下载滑框
		String ITEM_TASK_MINE_SIGN = "taskMineSign";
		String ITEM_TASK_MINE_VIDEO = "taskMineVideo";
		String KEY_HIMALAYA_DOWNLOAD_INTERVAL = "himalaya_download_interval";// 浏览器app下载显示间隔天数

		/**
		 * 自动切换声音的挑选规则
		 */
		String ITEM_SOUND_BALANCE = "sound-balance";

		/**
		 * ITEM_ and KEY_ prefixes are both plain String keys in the same interface; the prefix
		 * carries no difference in type or handling here.
		 */
		String KEY_AI_DOC_PRODUCT_COPYRIGHT = "ai_doc_product_copyright"; // Ai听文 命中标签 获取产品声音版权

		String ITEM_TASK_CENTER_URL = "taskCenterUrl";

		String ITEM_SKETCH_ALBUM_NO_AUDIO = "sketch_album_no_audio_tab";

        String KEY_CHASE_TAB_RED_INTERVAL_TIME = "chase_tab_red_interval_time_s"; //追更小红点，打开关闭是否提示的间隔时间，单位s
		String ITEM_SHOW_9_MT_HOME_GUIDE = "9_mt_ab_homeguide"; // 首页引导灰度控制
		String ITEM_SHOW_9_MT_VIP_GUIDE = "9_mt_ab_vipguide"; // Vip引导灰度控制
		String ITEM_USE_NEW_RECOMMEND_FRAGMENT = "home_biserial_feeds_correcting"; // 订阅ab实验（首页左滑结构，将关注、发现的tab直接放置在“我听”tab下面）
		String ITEM_TRACK_HOT_COMMENTS_GUIDE_TEXTS = "excellent_comment_on_new_palypage";
		String ITEM_TRACK_HOT_COMMENTS_EMPTY_GUIDE_TEXT = "anchor_guide_comments";
		String ITEM_TRACK_HOT_COMMENTS_VIEW_MORE_TEXT_WHEN_COUNT_IS_ZERO = "view_more_zero";
		String ITEM_TRACK_HOT_COMMENTS_VIEW_MORE_TEXT_WHEN_COUNT_NOT_ZERO = "view_more_nonnull";
		String ITEM_TRACK_HOT_COMMENTS_OPERATION_GUIDE_TEXT = "operation_guide_comments";

		String KEY_IMMERSIVE_SKIN_AD_FULLSCREEN = "immersive_skin_ad_force_fullscreen";

		String ITEM_SHORT_VIDEO_ALBUM_CARD_SHOW_PROGRESS = "short_video_album_card_show_progress";
        /**
         * Keys mix camelCase, snake_case and hyphens, as in this one and "sound-balance"; each has
         * to stay exactly as written, including case.
         */
        String ITEM_SHARE_POSITION = "share-position";  // 播放页右上角分享按钮和底部评论右侧按钮样式配置


		String ITEM_TOUTIAOSEZHI = "toutiaosezhi";
		// PLC超级听力分享配置
		String ITEM_SHARE_PLC_GUIDE = "guideShareBtnDesc";

		String ITEM_SWITCHXIAOYA = "SwitchXiaoya";
		String ITEM_ZMSQRK = "zmsqrk";
		String ITEM_XIAOYA_HOME = "Xiaoya_Home";
		String ITEM_XIAOYA_SPEAKER_PICTURE = "Xiaoya_speaker_picture";
		String ITEM_XIAOYA_SPEAKER_COPYWRITING = "Xiaoya_speaker_copywriting";
		String ITEM_XIAOYA_SPEAKER_BUTTON = "Xiaoya_speaker_button";
		/**
		 * Same key string as ITEM_ZHUMIAN_ICON_SWITCH above; either constant reaches the same
		 * item.
		 */
		String ITEM_ZMTHLKG = "zmthlkg";

		// 展示贴片广告近似场景（出现暂停广告的时候是否展示暂停播放的icon）
		String ITEM_SPIC_AD_PAUSE_DISPLAY = "spic_ad_pause_display";
		// 音量
		String ITEM_XIAOYA_SPEAKER_VOLUME = "xiaoya_speaker_volume";
        // 小雅新人挽留的弹框内容
        String ITEM_XIAOYA_NEW_LEVEL="xiaoyaNewLevel";

        String KEY_TIMBRE_FEEDBACK = "timbre_feedback";
		String ITEM_USE_NEWCONNECTION = "use_NewConnection";

		String ITEM_SUBSCRIBE_REC_FREQUENCY = "subscribe_rec_frequency";//关注页推荐出现频率
		String ITEM_SUBSCRIBE_FOLLOW_PRIORITY = "playpagev3FavoriteCollectControl";//关注，收藏按钮显示优先级


		String KEY_VIRTUAL_PERSON_BOX_ON_PLAYPAGE = "virtual_person_box_on_playpage"; // 播放页虚拟人抠头功能

		String KEY_IM_SDK_SYNC_DONE_SWITCH = "key_im_sdk_sync_done_switch";  // 开启后支持多线程同步，但是同步过程中无应答

		String ITEM_TAG_JUMP = "tagjump";
		/**
		 * The dot in "v1.1" is part of the key string.
		 */
		String ITEM_WALLET_NEW_FRAGMENT = "my_walletpage_v1.1";

		String ITEM_TO_LISTEN_DAILY_NEWS_OPEN_STATUS = "to_listen_daily_news_open_status";

		String KEY_LOGIN_VERFIY_UID_MOST = "login_verfiy_uid_most";
		String ITEM_SWITCH_NONE_ABLUM_EVALUATE = "switch_none_ablum_evaluate";
		String ITEM_SWITCH_PORTRAIT_PHOTO = "switch_portrait_photo";

		/**
		 * 快看视频 放映控制
		 */
		String ITEM_SWITCH_KACHA_VIDEO = "kacha_video_switch";
		String KEY_IS_POLICY_CHANGE_NOTICE_ENABLE = "is_policy_change_notice_enable";
		String KEY_POLICY_CHANGE_NOTICE_URL = "policy_change_notice_url";
		String KEY_POLICY_CHANGE_NOTICE_CONTENT = "policy_change_notice_content";
		/**
		 * The constant says VERSION, while the key string is policy_change_notice_display_version.
		 */
		String KEY_POLICY_CHANGE_NOTICE_VERSION = "policy_change_notice_display_version";
		String KEY_OUTER_ITING_PLAY_PAGE_LAUNCH_CATEGORIES = "outer_iting_play_page_launch_categories";

		String ITEM_SINGLE_SQUARE_LABEL_TIMES = "single_square_label_times";

		String ITEM_SWITCH_DISABLED_PEOPLE = "switch_disabled_people";
		String ITEM_SWTICH_SETTING_MYDETAIL = "swtich_setting_mydetail";
		/**
		 * cookie验证等级配置项
		 */
		String ITEM_URL_COOKIE_VERIFY = "item_url_cookie_verify_level";
		String KEY_P_X_CARD_VALIDATED_DURATION = "p_x_card_validated_duration";
		String KEY_P_X_CARD_BLACK_COUNT = "p_x_card_black_count";

		String ITEM_SWITCH_FORCE_LOGIN = "switch_force_login";

		/***************************** 手机应用推荐 ************************/
		String KEY_APP_RECOMMEND_TO_LISTEN_JSON_DATA = "key_app_recommend_to_listen_json_data";
		/***************************** 应用小组件相关开关 ************************/
		String KEY_APP_WIDGET_COFIG_JSON_DATA = "key_app_widget_cofig_json_data";
    }


    /**
     * The account group holds a single item.
     */
    interface Group_account {
        String GROUP_NAME = "account";

        String ITEM_ANNOUNCEMENTMESSAGE        = "announcementMessage";
    }


    /**
     * Live-room items. Some strings, such as barrage keys, also appear in spirit in Group_toc but
     * with different values, so the two groups do not share entries.
     */
    interface Group_live {
        String GROUP_NAME = "live";

        String ITEM_START_LIVE_TITLE_RANDOM        = "start_live_title_random";

        /**
         * This key and the next differ only by the exo_ prefix. They are two separate items, not
         * aliases, and may hold different values.
         */
        String LIVE_VIDEO_REBUF_PLAN_INDEX                                     = "exo_live_video_rebuffer_plan_index";
        /**
         * Field named as an A/B test key, but it is declared like every other item in this group.
         */
        String ABTEST_KEY_VIDEO_REBUF_PLAN                                     = "live_video_rebuffer_plan_index";

        String COUNT_REBUF_STEP_COUNT       = "exo_live_video_rebuffer_step_count";

        String MAX_LIVE_VIDEO_REBUF_TIME       = "exo_live_video_rebuffer_max";

        String MIN_LIVE_VIDEO_REBUF_TIME       = "exo_live_video_rebuffer_min";

        String MAX_REBUF_NETSPEED_LIMIT        = "exo_live_video_rebuffer_speed_max";

        String MIN_REBUF_NETSPEED_LIMIT        = "exo_live_video_rebuffer_speed_min";

        String LIVE_VIDEO_REBUF_AUTO_CLEAR_INTERVAL        = "exo_live_video_rebuffer_auto_clear_interval_s";

        /**
         * The rebuffer keys on this and the preceding lines all share the exo_live_video_rebuffer_
         * prefix. Each is still a separate item read on its own.
         */
        String SWITCH_LIVE_REBUF_AUTO_CLEAR        = "exo_live_video_rebuffer_auto_clear_open";
        String ITEM_FLOAT_DURATION                                             = "float_duration";

        String ITEM_LIVE_HOMEPAGE_AB_CARD_THREE                                = "live_homepage_three_card";
        String ITEM_LIVE_HOMEPAHE_AB_CARD                                      = "live_homepage_card_test_V2";
        String ITEM_LIVE_SCROLL_BOTTOM_SWITCH                                     = "live_scroll_bottom_switch";
        String ITEM_LIVEROOM_FIRSTPAY_INTERVAL_DATE                            = "Liveroom_firstpay_interval_date";
        String ITEM_LIVEROOM_FIRSTPAY_LISTEN_TIME                              = "Liveroom_firstpay_listen_time";
        String ITEM_LIVE_ROOM_CHAT_REMIND_TIME                                 = "Liveroom_chat_remind_time";
        String ITEM_LIVE_SCROLL_BOTTOM_TIP                                     = "live_scroll_bottom_tip";
        /**
         * The name speaks of a minute frequency, but the key is "guide_news". Lookups match the
         * value, not the field name.
         */
        String ITEM_MESSAGE_FREQUENCY_MINUTE                                   = "guide_news";
        String ITEM_ANCHOR_CHATMODE_SWITCH                                     ="Anchor_ChatMode_Switch";
        /**
         * This key and the next share the "quit_liveroom_entrance_v2" stem but are two separate
         * items, one for a count and one for a time.
         */
        String KEY_LIVE_ONCE_SHOW_DIALOG_INTERCEPT_COUNT = "quit_liveroom_entrance_v2_count";
        String KEY_LIVE_ONCE_SHOW_DIALOG_INTERCEPT_TIME  =    "quit_liveroom_entrance_v2_time";

        /**
         * Value equals the field name in upper case, unlike most keys here. The same holds for
         * SP_LIVE_TOPS and HOT_WORD_SHOW_TIME.
         */
        String SP_LIVE_RANK                                                     = "SP_LIVE_RANK"   ;
        String SP_LIVE_TOPS                                                     = "SP_LIVE_TOPS"   ;
        String ITEM_NEW_USER_CHAT                     =         "new_User_Chat";

        String ITEM_ALBUM_SEO =  "album_seo";

        String HOT_WORD_SHOW_TIME =  "HOT_WORD_SHOW_TIME";

        String ITEM_DISPOSE_CENTER         = "Dispose_Center";

        //直播间 挤麦开关
        String LIVE_INVITE_SWITCH_MIC="chat_invite_switch";
        String LIVE_ANIM_CHANNEL_INTERVAL="live_home_channel_avatar_animation_interval";
        String LIVE_ANIM_CHANNEL_REPEAT="live_home_channel_avatar_animation_repeat_times";

        String LIVE_MIC_DELAYED_CHAIN_TIME="live_mic_delayed_chaining_time";

        /**
         * The value "SALE" is unrelated to the field name and is all upper case. Keep it as
         * written.
         */
        String CREATE_SELL_SHOW="SALE";

        String ITEM_CHAT_MIC_MONITOR_LOGIN="chat_mic_monitor_login";

        String ITEM_CHAT_MIC_MONITOR_SOCKET="chat_mic_monitor_socket";

        String ITEM_CHAT_MIC_MONITOR_RSP="chat_mic_monitor_rsp";

        String ITEM_CHAT_ROOM_MONITOR_LOGIN="chat_room_monitor_login";

        String ITEM_CHAT_ROOM_MONITOR_SOCKET="chat_room_monitor_socket";

        String ITEM_CHAT_ROOM_MONITOR_ACK="chat_room_monitor_ack";

        String ITEM_CHAT_ROOM_MONITOR_RSP="chat_room_monitor_rsp";

        String ITEM_FOLLOW_REMINDER_TIME="followremind_time";

        String ITEM_FOLLOW_REMINDER_TIME2="followremind_time2";

        String ITEM_FOLLOWSTYLE="followstyle";

        String ITEM_LIVE_PK_POP_OVER   = "pk_popover";

        String ITEM_JOIN_FANSCLUB                                              = "join_fansclub";
        String ITEM_QUIT_LIVEROOM_POPUP_ENTRANCE                               = "quit_liveroom_popup_entrance";
        /**
         * The key ends in "_v2" while the field name does not. Use the value when looking it up.
         */
        String ITEM_QUIT_LIVEROOM_NO_POPUP_ENTRANCE                            = "quit_liveroom_no_popup_entrance_v2";
        String ITEM_QUIT_LIVEROOM_TARGET_MINUTE                                = "quit_liveroom_target_minute";

        String ITEM_NEW_USER_RADIO_NOTICE                                      = "new_User_Radio_Notice";

        String ITEM_LIVEROOM_CMT                                               = "liveroom_cmt";

        String ITEM_SATISFACTION_TIME_SECOND                 = "satisfaction_time";

        // 首页直播提前加载开关
        String ITEM_LIVE_HOME_TAB_AUTO_LOAD                                    = "live_home_tab_auto_load";

        String ITEM_NOBLE_EXTRAREFUND="Noble_ExtraRefund";

        String ITEM_LIVE_TRACK_PLAY                   = "live_track_play";

        String ITEM_TREASURE_SWITCH                    =         "treasure_switch";

        String ITEM_PASS_TIPS                          =         "more_tips_switch";
        String ITEM_PASS_ICON                           =                    "pass_switch";

        String ITEM_FOLLOW_F1             =            "follow_f1";
        String ITEM_FOLLOW_F2             =            "follow_f2";
        String ITEM_FOLLOW_F3             =            "follow_f3";
        String ITEM_FOLLOW_F4             =            "follow_f4";

        /**
         * This capitalised "Barrage" key belongs to the live group. Toc's barrage keys are
         * different strings in a different group.
         */
        String ITEM_BARRAGE                   =     "Barrage";
        String ITEM_STUDIO_PIC                =     "Studio_Pic";
        String ITEM_STUDIO_TEXT               =     "Studio_Text";

        // 是否可以处理直播间滑动
        String ITEM_CHAT_AREA_CAN_SLIDE_ROOM  =   "live_comment_slip";

        String ITEM_EXCHANGE_MINUTES                     = "exchange_minutes";

        String ITEM_MALL                                   ="Mall";
        String ITEM_RESOURCE_FULL_DOWNLOAD_FLAG          = "resource_full_download_flag";

        String ITEM_XIDIANSWITCH              = "xidianswitch";

        String ITEM_PK                        = "pk";

        String ITEM_LIVESWITCH                =         "liveswitch";

        String ITEM_KEY_LIVE_SURFACE_TYPE     =         "surface_type";

        /**
         * The explicit modifiers are redundant here as well, since the field is public static
         * final either way.
         */
        public static final String ITEM_MY_LIVE = "MyLive";

        /**
         * The key "amuse_Lineup" is unrelated to the field name and mixes case.
         */
        String ITEM_FAST_MIC_ENT= "amuse_Lineup";

        String ITEM_VIP_OPEN_ENTRANCE             =         "Vip_Open_Entrance";        //Vip开通入口
        String ITEM_STUDIO_GIFTPANEL_VIP          =          "Studio_GiftPanel_Vip";

        String ITEM_MOBILE_PIA_ENTRANCE           =          "Mobile_Pia_Entrance";
        String ITEM_CONSTELLATION_LOTTERY         =           "Constellation_Lottery";
        String ITEM_MOBILE_MAKEFRIENDS_BATTLE     =            "Mobile_MakeFriends_Battle";
        String ITEM_MOBILE_MAKEFRIENDS_ENTRANCE   =             "Mobile_MakeFriends_Entrance";

        String ITEM_RED_ENVELOPES                =         "Red_Envelopes";
        String ITEM_RED_ENVELOPESYYF              =          "Red_Envelopesyyf";
        String ITEM_RADIO_MY_GUARD                =         "radio_My_Guard";  //电台我的守护
        String ITEM_RADIO_CARD_BIT                =         "radio_Card_Bit"; //电台卡位

        String ITEM_FANSCLUB                      =        "fansclub";

        String ITEM_AMUSEIM                       =       "amuseIM";

        String ITEM_LIVE_PK_PREDICTION            =          "PKprediction";

        String ITEM_DIAMOND_GIFT                  =         "diamond_gift";

        String ITEM_TREASURE                      =         "Treasure";        //寻宝按钮
        String ITEM_AMUSE_TREASURE                =          "amusetreasure";      //寻宝按钮

        String ITEM_AMUSE_CONSTELLATION_LOTTERY    =         "amuse_Constellation_Lottery";

        String ITEM_GIFT_ENTRANCE                 =         "Gift_Entrance";

        String ITEM_RED_PACKET                    =          "red_packet";

        String ITEM_PODCAST_GUIDE_URL             = "podcast_owner_guide_url";

        String ITEM_LUCKY_DRAW                         =       "lucky_draw";
        String ITEM_LUCKY_DRAW_SWITCH                  =       "lucky_draw_switch";

        String ITEM_STUDIO_VIPLIST_VIPOPENENTRANCE  = "Studio_VipList_VipOpenEntrance";

        /**
         * The field name mentions an animation duration, but the key is "fans_group". Search by
         * the value when tracing it.
         */
        String ITEM_FANS_JOIN_ANIM_DURATION  ="fans_group";
        String ITEM_LIVE_PK_APPOINT             = "live_pk_appoint";
        String ITEM_WISH_LIST_SWITCH            = "wish_list_switch";       //心愿单开关

        /**
         * The dot is part of the key string "PK.background", not a path separator.
         */
        String ITEM_KEY_LIVE_PK_PANEL_BACKGROUND =        "PK.background";

        String ITEM_SHARE_S1                      ="share_s1";

        String ITEM_VIPBARRAGE             = "vipbarrage";

        String ITEM_YQT_CREATE_SWITCH = "yqtcjrkkg";

        String ITEM_KEY_LIVE_MORE_LIVE_BLACK_LIST = "more_live_blacklist";

        String ITEM_LIVE_MINIMIZE_ENTRY       ="live_minimize_entry";
        String ITEM_LIVE_ROOM_ANONYMITY_MODE = "live_room_anonymity_entry";
        String ITEM_LIVE_ROOM_ANONYMITY_WHITELIST = "live_room_whitelist_anonymous";

        String ITEM_FEED_STATISTICS_UPLOAD_THRESHOLD  = "feed_statistics_upload_threshold";

        /**
         * The key "forceClosePkSwitch" does not match the field name. It is camel case, unlike
         * most live keys.
         */
        String ITEM_LIVE_PK_EXIT_HINT                = "forceClosePkSwitch";

        String ITEM_LIVE_VERIFY_SWITCH   =              "realname_auth";

        String ITEM_LIVE_SALE_TIP                      = "sale_tip";

        String ITEM_LIVE_SELL_AUTH_REQ                 = "sale_application";

        String ITEM_LIVE_SELL_GOODS_CONFIG             = "live_sell_goods_config";

        String AB_IF_LIVE_GIFT_CDN_REQUEST = "live_template_req_type_ab";
        /**
         * The field name starts with a digit after ITEM_, which Java allows because the identifier
         * itself begins with a letter.
         */
        String ITEM_1ST_COMMENT = "liveroom_1st_comment";
        String ITEM_DEVICE_BLACKLIST_FOR_H265 = "device_blacklist_for_h265";
        String ITEM_GREET_EMOTICONS_INFO = "liveroom_greet_emoticons_info";
        String ITEM_KEY_LIVE_HOME_AUTO_ROOM = "feedpage_auto_enter_sec";
        String ITEM_KEY_LIVE_OFF_EXCHANGE_ROOM = "off_exchange_room";
        String ITEM_LIVE_CELEBRATION_SWITCH = "Celeb-entry";
        String ITEM_LIVE_HEADNEWS_SWITCH = "headnews_switch";
        String ITEM_LIVE_PK_ANIM = "pk_ani";
    }


	/**
	 * 系统表
	 */
    interface Group_sys {
		String GROUP_NAME = "sys";
		String ITEM_TRACKSIGNATUREUPLOADDOMAIN = "trackSignatureUploadDomain";
		String ITEM_VOICEANALYZERUPLOADDOMAIN = "voiceAnalyzerUploadDomain";
		String ITEM_CPUPLOADDOMAIN = "cpUploadDomain";
		String ITEM_DUMP_STATE_TRACE = "dumpStateTrace";
		String ITEM_EXPOSE_PERCENT = "ubtExposePercent";
		/**
		 * 推送开关
		 */
		String ITEM_PUSH_MESSAGE = "push_message";
		String ITEM_LOG_SWITCH = "log_switch";
		String ITEM_DUBSHOWVIDEOUPLOADDOMAIN = "dubshowVideoUploadDomain";
		/**
		 * Same key string as ITEM_DUBSHOWVIDEOUPLOADDOMAIN on the line above; the two are
		 * interchangeable as written.
		 */
		String ITEM_DUB_SHOW_VIDEO_UPLOAD_DOMAIN = "dubshowVideoUploadDomain";// 配音剧上传域名
		String ITEM_DUMP_BLOCK_SIZE = "dumpBlockSize";
		String ITEM_ENABLE_SYNC_DELAY_ON_FAIL = "enableSyncDelayOnFail";
		String ITEM_FEED_VIDEO_TIME = "feed_video_time";//视频大视图从指定时间开始播放
		String ITEM_FEED_LIST_FOLLOW_ANIMATION_TIME = "feed_follow_showtime";//feed关注用户列表动画出现时间间隔
		String ITEM_IGNORE_FQ_CTRL = "ignore_fq_ctrl";// android端 分期购忽略分期购后端限制开关
		String ITEM_USE_NEW_DOG_PORTAL_SERVER = "use_new_dog_portal_server";  // 使用新的埋点后台server
		String ITEM_VOICE_SIGNATURE_HOST = "voice_signature_host";

		String ITEM_FIREWORK_SOUND_OFF = "firework_sound_off";//iOS烟花秀字幕静音切换开关，1切换，0不切换
		String ITEM_FIREWORK_CHECK_LOG = "firework_check_log";
		String ITEM_IS_SEND_CLIENT_AB = "isSendClientAb";
		/**
		 * 听曲剧历和剧集页创建动态限制,单位小时
		 */
		String ITEM_CREATE_DYNAMIC_VIDEO_TIME = "create_dynamic_video_time";
		/**
		 * 巡播统计上传
		 */
        String ITEM_PLAY_AND_PAUSE_STATISTICS = "playAndPauseStatistics";
        String ITEM_PLAY_REALTIME_STATISTICS = "playRealtimeStatistics";
		// XMFlex组件相关配置项
		String ITEM_XMFLEXBOX_UPLOAD_ERROR_TOGGLE = "item_xmflexbox_upload_error_toggle";
		String ITEM_XMFLEXBOX_FETCH_INTERVAL = "item_xmflexbox_fetch_interval";
		String ITEM_XMFLEXBOX_VERSION = "item_xmflexbox_version_control";

		// Cookie开关，0开启，1关闭
		String ITEM_COOKIE_CONTROLLER_TOGGLE = "item_cookie_controller_toggle";
		String ITEM_ALLOW_BLOCK_UPLOAD = "allow_block_upload";

		/**
		 * Like the cookie toggle above, 0 means on here, the reverse of
		 * ITEM_OPEN_HYBRID_PRE_REQUEST below, where 1 means on.
		 */
		String ITEM_PRIVACY_RISK_COLLECT_TOGGLE = "item_privacy_risk_collect_toggle"; // 隐私风险采集开关：0为开，1为关

		/**
		 * Here 1 means on, the opposite of the cookie and privacy toggles above, where 0 is on.
		 */
		String ITEM_OPEN_HYBRID_PRE_REQUEST = "open_hybrid_pre_request";// 是否开户hybrid 预请求 功能 1 开
		String ITEM_HYBRID_XDCS_UPLOAD_LOG_FLAG = "item_hybrid_xdcs_upload_log_flag";// XDCS 日志开关
		// hybrid xdcs文件保留日志
		String ITEM_HYBRID_XDCS_FILE_KEEP_LOG_FLAG = "item_hybrid_xdcs_file_keep_log_flag";
		String ITEM_HYBRID_INTERNAL_DOMAIN = "hybrid_internal_domain"; // 离线包内置加载白名单域名
		// 是否开启hybrid loadsingleurl对oldya的script标签的支持 false:不支持 true:支持
		String ITEM_SWITCH_OLD_YA_JS_INJECT = "switch_old_ya_js_inject";
		String ITEM_INNER_DEBUG_WHITE_LIST = "inner_debug_white_list"; // 开启内测信息展示的名单
		/**
		 * ios不同录制界面的保存格式   0:m4a 1:mp3
		 */
		String ITEM_IOS_SAME_RECORD_OUTPUT_FORMAT = "ios_same_record_output_format";
		String ITEM_CLOSE_RECALL_ADVERTISING_FREE_FEATURE = "close_recall_advertising_free_feature"; // 召回是否关闭免广赠送逻辑
    }


	/**
	 * 付费表
	 */
    interface Group_fufei {
		String GROUP_NAME = "fufei";
		// 专辑详情付费
		String ITEM_MY_123 = "my_123";             // 付费专辑通过订单拉取权益设置的标签
		String ITEM_ALLOWANCE = "allowance";    // 免费专辑引导开通付费权益设置的标签
		String ITEM_AWARD = "award";            // 免费专辑满足权益条件允许用户领奖设置的标签
		String ITEM_DISPLAY_PAYMENT_TEXT = "display_payment_text";  // 开通灵阙-在专辑屏蔽品类中免费收听
		      String ITEM_NOADTAG = "noadtag"; //详情页广告标签控制开关”

		String ITEM_SUBSCRIBE_PIC = "Subscribe_Pic";

		String ITEM_VIPBUTTONVALUE = "vipbuttonvalue";
		String ITEM_VIPBUTTONTAGVALUE = "vipbuttontagvalue";
		//听页悬浮卡片，是否展示试听、诊问文字
		String ITEM_LISTENGUIDEENABLE= "listenGuideEnable";

		String ITEM_ACCOUNT_VIP_DEFAULT_RESOURCE = "accountVipDeafultResource";

		String ITEM_7DAYSREFUNDABLE_DISPLAY = "7DaysRefundable_display";
		String ITEM_ACCOUNTVIPBAR = "AccountVipBar";
		String ITEM_BUYGIFTSTEXT = "BuyGiftsText";
		String ITEM_BUYGIFTSURL = "BuyGiftsUrl";
		String ITEM_DKACTIVITYTIPS = "DKactivitytips";
		String ITEM_FOLLOWTHEWECHATACCOUNT = "FollowTheWechatAccount";
		String ITEM_FOLLOW_AD_FUNCTION_PARAM = "follow_ad_function_param";
		String ITEM_GROUP_SUBSCRIBE = "group-subscribe";
		String ITEM_GROUP_SUBSCRIBE_TOAST = "group-subscribe-toast";
		String ITEM_IFSHOWWECHATACCOUNT = "IfShowWechatAccount";
		String ITEM_ISSHOWPRICE = "isShowPrice";
		String ITEM_ISVIPBUTTON = "isvipbutton";
		String ITEM_MASTER_VIP_PAYMENT_AGREEMENT_POP_MATERIAL = "payment_master_statement_pop_message";
		String ITEM_PLAY_PAGE_AD_ANCHOR_WINDOW_SWITCH = "play_page_ad_anchor_windoe_switch";
		String ITEM_SHARETEXTOFCHECKIN = "ShareTextOfCheckIn";
		String ITEM_TRANINGCAMPFINISHPAGE = "TraningCampFinishPage";
		String ITEM_TRANINGCAMPTEXT = "TraningCampText";
		String ITEM_VIPTITLEICON = "VipTitleIcon";
		String ITEM_VIP_LIFECYCLE_TIPS = "vip-lifecycle-tips";
		String ITEM_VOICESALETEXT = "voicesaletext";

		String ITEM_VIP_RELATIVE_IMAGE_MATERIAL = "vip_relative_image_material";
		String ITEM_ANDROID_BANNER = "Android_banner";
		String ITEM_ANDROID_BANNER_URL = "Android_banner_url";
		String ITEM_ANDROID_BANNER_DISPLAY = "Android_banner_display";

		String ITEM_AD_UNLOCK_TIP_ASSEMBLE = "ad_unlock_tips_assemble";
    }

}
