package com.ximalaya.ting.android.host.manager.configurecenter;

import com.ximalaya.ting.android.opensdk.constants.PreferenceConstantsInOpenSdk;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.util.ToListenUtil;

import java.util.Map;

/**
 * 配置中心的分组名与配置项 key。
 */
public interface CConstants {

    /**
     * Every field in these nested interfaces is implicitly public, static and final. Each string
     * or boolean literal is a compile-time constant, so Java copies its value into every class
     * that uses it. After changing a value, recompile those classes, or they keep the old one.
     */
    interface Group_android {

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

}
