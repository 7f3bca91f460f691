package com.ximalaya.ting.android.host.manager.configurecenter;

/**
 * Every field here is implicitly public static final and a compile-time constant, so callers get
 * the string copied in at compile time. A changed value only takes effect in classes recompiled
 * against it. Only the strings reach the config lookup; renaming a constant changes no key, but
 * editing its string does.
 */
public interface CConstants {

	/**
	 * Unlike Group_sys and Group_fufei, this group defines no GROUP_NAME constant.
	 */
	interface Group_toc {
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
