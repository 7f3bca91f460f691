package com.ximalaya.ting.android.host.manager.configurecenter;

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
    interface GroupStartup{

        public static final String startupBadTotaltime = "startup_bad_totaltime";
    }
    /**
     * GROUP_NAME must stay equal to the literal "car" in ALL_GROUPS, which does not reference it.
     */
    interface car{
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

}
