/*
 * Declares the app's shared constants as static members of one class that extends BaseConstants,
 * so callers reach both sets through AppConstants and a field here with the same name as an
 * inherited one hides it. Most members are key strings, names and integer codes written as
 * literals. Apart from the DAY_TYPES array, which is built from three of them, the only value not
 * written as a literal is isSupportSDL, read from the platform API level once when the class
 * initializes. There are no methods and no logic. The non-final static fields and the nested
 * MsgCount counters are process-wide state that any caller can read and reassign; nothing here
 * orders or checks those writes.
 */
package com.calvotix.ting.android.host.util.constant;

import android.os.Build;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;

/**
* 常量
*
*/
public class AppConstants extends BaseConstants {

    /**
     * Like every static final primitive or String in this class that is set from a literal, this
     * is a compile-time constant. The compiler copies the value into each class that reads it, so
     * a changed value reaches those classes only after they are recompiled as well.
     */
    public static final String FRONT_VERSION = "front/v1";


    public static final String CLOUD_HISTORY_SYNCPOINT = "cloud_history_syncpoint";

    public static final String GOOLGE_CHANNEL = "and-GP";          //google play channel
    public static final String API_VERSION = "api1";                //api版本

    /**
     * A compile-time constant true, so a compiler may fold away any branch that tests it; changing
     * it means rebuilding every class that reads it.
     */
    public static final boolean isPageCanSlide = true;             //是否允许侧滑

    /**
     * Not final: it starts false when the class loads and keeps whatever value a caller last
     * assigned until the process ends. Nothing in this class stores it anywhere.
     */
    public static boolean isDebugSvrTest = false;

    public static final String NOTIFICATION_XIAOMI_PAY_ACTIVE = "payload";
    public static final String EXTRA_OPPO_ITING_URL = "iting_url";


    public static final String REQUEST_CODE_KEY_ALBUM_FRAGMENT = "request_code_key_album_fragment";
    /**
     * 4097 and 4098 are 0x1001 and 0x1002, so both fit in the low 16 bits. The same two numbers
     * appear again as IDENTIFIER_LETTER and IDENTIFIER_COMMENTS, so the integer alone does not say
     * which group a value came from.
     */
    public static final int REQUEST_CODE_ALBUM_FRAGMENT_SUBSCRIBE = 4097;
    public static final int REQUEST_CODE_ALBUM_FRAGMENT_COMMENT = 4098;

    public static final int REQUEST_CODE_MESSAGE_SHARE = 6532;

    /* 批量下载专辑声音时，下载顺序 */
    public static final int DOWNLOAD_ALBUM_SOUNDLIST_NORMAL_ORDER = 1;
    /**
     * The two order codes differ only in sign, 1 against -1, so a caller can tell them apart by
     * sign alone.
     */
    public static final int DOWNLOAD_ALBUM_SOUNDLIST_REVERSE_ORDER = -1;


    /**
     * These page codes run downward from 37 to 32. The other page codes are spread through the
     * rest of the class, out of numeric order and with unused gaps, so search the whole class
     * before taking a number for a new page.
     */
    public static final int PAGE_SHARE_MY_TRACK = 37;
    public static final int PAGE_TING_LIST = 36;
    public static final int PAGE_OPEN_FLOW = 35;
    public static final int PAGE_CATEGORY = 34;
    public static final int PAGE_FEEDBACK= 33;
    public static final int PAGE_SEARCH_RESULT = 32;

    /* 大于0 是专辑类型， 小于1 是声音类型 */
    public static final int TYPE_ALBUM = 1;
    /**
     * TYPE_ANCHOR, declared further down, takes the next value, 2, next to these 1 and 0.
     */
    public static final int TYPE_TRACK = 0;

    public static final String DATA_IS_SHOW_GUIDE = "DATA_IS_SHOW_GUIDE";

    /**
     * Android matches intent action strings by exact, case-sensitive text, so the sender and any
     * receiver filter must use this value character for character.
     */
    public static final String ACTION_ALARM_LATER = "com.ximalaya.ting.android.action.ALARM_LATER";

    public static final int ID_ALARM_LATER = 6;
    public static final int ID_ALARM_TIME_GONE = 7;

    /**
     * 获取热搜词
     */
    public static final String HOT_SEARCH_WORD = "m/hot_search_keys";

    public static final int ID_XCHAT_KICK = 9;

    public static final String CHILD_SLEEP_MODE = "child_sleep_mode";

    public static final String HOMEPAGE_CUSTOM_TABS_SAVE_NAME = "homePageCustomTabs";

    public static final String LOGIN_FROM_HOTLINE = "login_from_hotline";

    public static final String EXTRA_CONFIRM_ACTION_LABEL = "confirm_action_label";

    /** 无声音上传 标识，用于上传成功回调  **/
    public static final String NO_UPLOAD_SOUND_FLAG = "no_upload_sound_flag";

    public static final String EXTRA_DATA_4_BACK_USER_OPEN_APP = "extra_data_4_back_user_open_app";

    public static final int TYPE_FINDING = 0;

    public static final int UPGRADE_ASK = 0;          //提示应用升级
    public static final int UPGRADE_FORCE = 1;        //强制升级
    public static final int UPGRADE_PERCENT = 2;      //应用升级百分比
    /**
     * Values 3 to 5 are skipped, so this group's codes are 0, 1, 2 and 6. UPGRADE_NORMAL sits
     * among the page codes below with 163.
     */
    public static final int UPGRADE_NO_ASK = 6;

    /**
     * Mutable process-wide flag: it starts true on class load and any caller may switch it. It is
     * not saved by this class, so a new process starts from true again.
     */
    public static boolean IS_TO_ASK_3G_AUTHORITY = true;

	/**
	 * Mutable like the flag above, but it starts false. Its indentation uses a tab, unlike its
	 * neighbours.
	 */
	public static boolean IS_NOTIFY_UPLOAD_CONTACTS = false;

    /**
     * Android looks up Bundle and Intent extras by the exact key text. The writer and the reader
     * must use the same string, and a renamed value works only once both sides are rebuilt.
     */
    public static final String EXTRA_MAX_SIZE = "max_size";
    public static final String EXTRA_CAN_ADD_SIZE = "can_add_size";
    public static final String EXTRA_SELECTED_SIZE = "selected_size";
    public static final String EXTRA_IMAGE_FROM = "extra_image_from";
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_SHOULD_FINISH_IN_ZOOM_FRAGMENT = "should_finish_in_zoom_fragment";
    public static final String EXTRA_NEED_LOCAL_BUCKET_NAME = "need_local_bucket_name";
    public static final String EXTRA_IMAGE_SELECT_SHOW_CAMERA = "image_select_show_camera";



    // 免登录
    public static final String SSO_RESPONSE_TYPE = "response_type";
    /**
     * The string values, not the Java names, are what ends up in any map or query built from these
     * keys. For example, SSO_PACKAGE_ID holds pack_id and SSO_REDIRECT_URL holds redirect_uri.
     */
    public static final String SSO_CLIENT_ID = "client_id";
    public static final String SSO_APP_KEY = "app_key";
    public static final String SSO_CLIENT_OS_TYPE = "client_os_type";
    public static final String SSO_PACKAGE_ID = "pack_id";
    public static final String SSO_DEVICE_ID = "device_id";
    public static final String SSO_OBTAIN_AUTH_TYPE = "obtain_auth_type";
    public static final String SSO_STATE = "state";
    public static final String SSO_THIRD_APP_NAME = "third_app_name";
    public static final String SSO_REDIRECT_URL = "redirect_uri";

    /**
     * Upper bound of 9, held as a compile-time int; callers that compare against it get the copied
     * value.
     */
    public static final int MAX_IMAGE_SIZE_NEW_POST = 9;

    /**
     * Not final, unlike the other key strings. It is therefore not copied into callers at compile
     * time: every read sees the current field, and any caller can reassign it.
     */
    public static String EXIT_APP = "exit_app";


    /**
     * Log type strings are case-sensitive and mix styles: camelCase here, snake_case in
     * loading_united_giant, and a hyphen in interact-click. Copy them exactly rather than
     * rebuilding them from the Java names.
     */
    public static final String AD_LOG_TYPE_SHOW_TIME = "showTime";
    // loading页面无联网数据时logType值
    public static final String AD_LOG_TYPE_LOADING_UNITED_GIANT = "loading_united_giant";
    public static final String AD_LOG_TYPE_RTBENTRY_SHOW = "rtbEntryShow";
    public static final String AD_LOG_TYPE_RTBENTRY_CLICK = "rtbEntryClick";

    // 兴趣卡log类型
    public static final String AD_LOG_TYPE_ANSWER_SHOW = "answerShow";                  // 答案展示
    public static final String AD_LOG_TYPE_ANSWER_CLICK = "answerClick";                // 答案点击
    public static final String AD_LOG_TYPE_LINK_CLOSE = "linkClose";                    // 答案点击后跳转页的关闭按钮
    public static final String AD_LOG_TYPE_BOOTUP_SHOW = "bootUpShow";                  // 卡片开机展示
    public static final String AD_LOG_TYPE_VIP_COPYWRITING_CLOSE = "vipCopywritingClose";

    public static final String AD_LOG_TYPE_SITE_SHOW = "tingShow";      // 页面展示
    /**
     * The text is tingClick, not siteClick, and AD_LOG_TYPE_SOUND_TINGCLOSE below holds tingClose.
     * Match on the string, not the field name.
     */
    public static final String AD_LOG_TYPE_SITE_CLICK = "tingClick";    // 两个桩子， 默认按钮
    public static final String AD_LOG_TYPE_SOUND_SHOW = "soundShow";    // 展示
    public static final String AD_LOG_TYPE_SOUND_START = "soundStart";  // 开始
    /**
     * This is the only log type here that uses a hyphen.
     */
    public static final String AD_LOG_TYPE_SOUND_INTERACTI_CLICK = "interact-click";// 互动点击
    public static final String AD_LOG_TYPE_SOUND_CLICK = "soundClick";  // 点击跳转
    public static final String AD_LOG_TYPE_SOUND_COMPLETE = "soundComplete"; // 完成
    public static final String AD_LOG_TYPE_SOUND_TINGCLOSE = "tingClose";   // 关闭
    public static final String AD_LOG_TYPE_VIDEO_COMPLETE = "videoComplete"; // 视频广告完成

    public static final String AD_LOG_TYPE_WELFAREACTION = "welfareAction"; // 领取成功

    /* 广告 */
    //首页滚动banner
    public static final String AD_POSITION_NAME_FOCUS = "focus";
    //启动页广告
    public static final String AD_POSITION_NAME_LOADING = "loading";
    //退出App弹出的广告
    public static final String AD_POSITION_NAME_QUIT = "quit";
    //发现页中banner
    public static final String AD_POSITION_NAME_FIND_BANNER = "find_banner";
    //发现页焦点图
    public static final String AD_POSITION_NAME_FIND_FOCUS = "focus_map";
    /**
     * Holds the same text, focus_map, as AD_POSITION_NAME_FIND_FOCUS above. Any comparison or
     * lookup keyed by the string treats the two as one position.
     */
    public static final String AD_POSITION_NAME_CATEGORY_FOCUS = "focus_map";
    //播放页中部广告
    public static final String AD_POSITION_NAME_PLAY_NATIVE = "native_play";
    //浮屏广告
    public static final String AD_POSITION_NAME_MORE_OPERATE = "operate_float";
    //发现页浮屏广告
    public static final String AD_POSITION_NAME_FIND_FLOAT = "find_float";
    //全局弹窗
    public static final String AD_POSITION_NAME_POPUP = "popup";
    //新分享浮屏广告
    public static final String AD_POSITION_NAME_SHARE_FLOAT = "share_float";
    public static final String AD_POSITION_NAME_HOME_BOTTOM = "home_bottom";         //首页底部Banner(原首页弹窗)
    public static final String AD_POSITION_NAME_HOME_MIDDLE = "home_middle";         //首页中部Native(首页推荐上)
    //播放页皮肤
    public static final String AD_POSITION_NAME_PLAY_SKIN = "play_skin";
    /**
     * One of several position names whose values are plain lowercase snake_case, like most of this
     * group.
     */
    public static final String AD_POSITION_NAME_COLUMN_SPONSORSHIP = "column_sponsorship";

    //发现-分类屏广告
    public static final String AD_POSITION_NAME_CATEGORY_LIST = "android_cata_list";

    /* 广告位置 */
    public static final String AD_POSITION_NAME_FIND_NATIVE = "find_native";//喜马找声Native位置
    public static final String AD_POSITION_NAME_WAISTBAND = "waistband";//腰带位置，广告信息位于专辑状态
    public static final String AD_POSITION_NAME_PURCHASE_BOTTOM = "purchase_bottom";//购买页底部广告
    public static final String AD_POSITION_NAME_PURCHASE_MIDDLE = "purchase_middle";//购买页中部广告
    public static final String AD_POSITION_NAME_PURCHASE_MIDDLE_BOTTOM = "purchase_middle_bottom";//购买页中下部广告
    //搜索页广告
    public static final String AD_POSITION_NAME_SEARCH_EGGS = "search_eggs";
    /**
     * The text is play_yellow_bar; use the string value when matching position names.
     */
    public static final String AD_POSITION_NAME_PLAY_YELLOW_BAR = "play_yellow_bar";//播放页黄色推广位

    public static final String AD_POSITION_NAME_ALBUM_NOTICE = "album_notice";//专辑册防诓骗提示，广告信息位于弹窗状态
    public static final String AD_POSITION_NAME_SOUND_PATCH = "sound_patch";
    /**
     * The sound_patch prefix is shared with AD_POSITION_NAME_SOUND_PATCH. An exact string
     * comparison keeps them apart, but a prefix test like startsWith("sound_patch") matches both.
     */
    public static final String AD_POSITION_NAME_SOUND_PATCH_BROADCAST = "sound_patch_broadcast";
    public static final String AD_POSITION_NAME_BROADCAST_NATIVE = "broadcast_native";
    //付费
    public static final String AD_POSITION_NAME_INCENTIVE_BUY_POP = "incentive_buy_pop";
    /**
     * The incentive_ prefix is also shared with AD_POSITION_NAME_PLAY_BUTTON further down, which
     * holds incentive_play_button.
     */
    public static final String AD_POSITION_NAME_INCENTIVE_PLAY_BOMB = "incentive_play_bomb";
    public static final String AD_POSITION_NAME_INCENTIVE_SALELOCK = "incentive_salelock";

    public static final String AD_POSITION_NAME_PAYPAGE_POP = "paypage_popup";

    /**
     * 后台弹窗
     */
    public static final String AD_POSITION_NAME_FIREWORK_POPUP = "popup_new";

    /**
     * The three feed names share the feed_ prefix, and feed_collect is a prefix of
     * feed_collect_list, so only an exact comparison separates those two.
     */
    public static final String AD_POSITION_NAME_FEED_FOLLOW = "feed_follow";
    public static final String AD_POSITION_NAME_FEED_COLLECT = "feed_collect";
    public static final String AD_POSITION_NAME_FEED_COLLECT_LIST = "feed_collect_list";

    public static final String AD_POSITION_NAME_SEARCH = "search_banner";
    public static final String AD_POSITION_NAME_CATA_INDEX_BANNER = "cata_index_banner";
    public static final String AD_POSITION_NAME_CATA_BANNER = "cata_banner";

    /**
     * The text is cate_list, which is different from AD_POSITION_NAME_CATEGORY_LIST's
     * android_cata_list above. Match on the value, not the field name.
     */
    public static final String AD_POSITION_NAME_CATA_LIST = "cate_list";

    public static final String AD_POSITION_NAME_MY_COOPERATION = "my_cooperation";
    public static final String AD_POSITION_NAME_BROCASTER_COOPERATION = "brocaster_cooperation";
    public static final String AD_POSITION_NAME_BRAND_FEATURE = "brand_feature";

    /**
     * The value is live, a short text unrelated to the field name; look up by the string.
     */
    public static final String AD_POSITION_NAME_CHAT_ROOM = "live";
    public static final String AD_POSITION_NAME_CITY_COLUMN = "local_banner";
    public static final String AD_POSITION_NAME_CITY_NATIVE = "local_list_native";

    public static final String AD_POSITION_NAME_HOME_TITLEBAR = "home_titlebar";
    public static final String AD_POSITION_NAME_HOME_DROP_DOWN = "home_drop_down";

    public static final String AD_POSITION_NAME_TITLEBAR_MIDDLE_BOTTOM = "titlebar_middle_bottom";

    public static final String AD_POSITION_NAME_PLAY_COMMENT = "comment";
    /**
     * The value is comm_top, while AD_POSITION_NAME_PLAY_COMMENT just above holds comment.
     */
    public static final String AD_POSITION_NAME_PLAY_COMMENT_TOP = "comm_top";

    public static final String AD_POSITION_NAME_PLAY_CENTER = "play_large";
    public static final String AD_POSITION_NAME_PLAY_READ = "play_read";
    /**
     * The value is the single word icon.
     */
    public static final String AD_POSITION_NAME_PLAY_ICON = "icon";

    public static final String AD_POSITION_NAME_XIAOYA_FLOAT = "xiaoya_float";

    public static final String AD_POSITION_NAME_PLAY_BUTTON = "incentive_play_button";

    /**
     * Holds banner, the same text as AD_SPONSOR_STYLE_BANNER below. The two belong to different
     * groups, so compare them only within their own group.
     */
    public static final String AD_POSITION_NAME_FEED_BANNER = "banner";

    public static final String AD_POSITION_NAME_GIANT_SCREEN = "giant_screen";

    public static final String AD_POSITION_NAME_FORWARD_VIDEO = "forward_video";

    public static final String AD_POSITION_NAME_ANCHOR_CALL = "anchor_call";

    public static final String AD_POSITION_NAME_LIVE_BANNER = "live_banner";

    /**
     * Sponsor style strings are a separate group from the position names above, even though banner
     * appears in both.
     */
    public static final String AD_SPONSOR_STYLE_BANNER = "banner";
    public static final String AD_SPONSOR_STYLE_TOUCH = "touch";
    public static final String AD_SPONSOR_STYLE_SPONSOR  = "sponsor";

    public static final String AD_POSITION_NAME_BROADCASTER_BANNER = "broadcaster_banner";

    public static final String AD_POSITION_NAME_WALLET_BANNER = "wallet_banner";



    public static final String RADIO_YESTERDAY = "yesterdaySchedules";
    public static final String RADIO_TODAY = "todaySchedules";
    public static final String RADIO_TOMORROW = "tomorrowSchedules";
    /**
     * Index 0 holds RADIO_YESTERDAY, 1 holds RADIO_TODAY and 2 holds RADIO_TOMORROW. Its length is
     * 3, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException. The array reference is
     * final, but its slots are not, and any caller that writes one changes it for everyone.
     */
    public static final String[] DAY_TYPES = {RADIO_YESTERDAY, RADIO_TODAY, RADIO_TOMORROW};

    public static final String LIVE_PROGRAM_DEFAULT_TEXT = "暂无节目单";

    /** 播放记录上报 **/
    public static final String REPORT_PLAY_RECORD = "reportPlayRecord";
    /**
     * No unit is stated for this value or for MAX_INTERVAL below; the code that uses them decides
     * that.
     */
    public static final int MAX_SYNC_LOAD_AD_TIME = 3000;//闪屏页广告最大加载时间
    public static final int MAX_INTERVAL = 10000;
    public static final String RADIO_TOP_LIST = "getTopRadiosList";
    public static final String RADIO_PROVINCE_LIST = "getProvinceList";
    public static final String RADIO_HOME_PAGE_LIST = "getHomePageRadiosList";
    public static final String RADIO_LIST_BYTYPE = "getRadiosListByType";
    public static final String SUGGEST = "suggest";
    public static final int INFORM_NET_ERR = 8;


    public static final int SOURCE_OTHER = 7;

    public static final int REFRESH_TING_NUM = 1;

    /** 通知栏广播ACTION  闹钟提醒**/
    public static final String ACTION_START_ALARM = "com.ximalaya.ting.android.action.START_ALARM";
    public static final String ACTION_START_ALARM_DOWNLOAD_FORECAST = "com.ximalaya.ting.android.action.START_ALARM_DOWNLOAD_FORECAST";
    public static final String ACTION_RN_REPEAT_ALARM = "com.ximalaya.ting.android.action.RN_REPEAT_ALARM";
    public static final String ACTION_RN_COMMON_ALARM = "com.ximalaya.ting.android.action.RN_COMMON_ALARM";
    /**
     * An ad log type string like those further up, though it is declared among the alarm actions.
     */
    public static final String AD_LOG_TYPE_CLICK_OB = "clickOb";
    public static final String AD_LOG_TYPE_SHOW_OB = "showOb";


    public static final int REQUEST_TIME_OUT = 5;

    public static final String PLAYINGNOW ="PLAYINGNOW";

    /** 闹钟是否继续 **/
    public static final String ALARM_RECEIVER = "alarm_receiver";
    public static final String ALARM_FROM_NOTIFICATION = "alarm_from_notification";
    public static final String ALARM_FROM_NOTIFICATION_LATER = "alarm_from_notification_later";


    /** 绑定页面   和 登陆界面 **/
    public static final int FROM_LOGIN_PAGE = 2;
    /**
     * These two codes, 2 and 3, reuse numbers that also appear in the login flag group just below
     * (QQ is 2, RENN is 3).
     */
    public static final int FROM_BIND_PAGE = 3;
    /** 登陆类型 1=微博,2=qq,3=人人,4=微信,6=手机号,11=小米账号,13=魅族,0=喜马拉雅账号 **/
    public static final int LOGIN_FLAG_WEIBO = 1;
    public static final int LOGIN_FLAG_QQ = 2;
    public static final int LOGIN_FLAG_RENN = 3;
    public static final int LOGIN_FLAG_WEIXIN = 4;
    /**
     * LOGIN_FLAG values are not declared in numeric order: 13 comes before 11 and 6. The value 13
     * is also BIND_FLAG_QQ further down, so a bare int does not say which group it belongs to.
     */
    public static final int LOGIN_FLAG_MEIZU = 13;
    public static final int LOGIN_FLAG_XIAOMI = 11;
    public static final int LOGIN_FLAG_PHONE = 6;
    public static final int LOGIN_FLAG_XIMALAYA=0;


    /**
     * Share types use 4, 5 and 6, which are the same numbers as LOGIN_FLAG_WEIXIN and
     * LOGIN_FLAG_PHONE and close to other groups, so keep each group's values apart by context.
     */
    public static final int SHARE_TYPE_SUICHETING = 4;
    public static final int SHARE_TYPE_QSUICHETING = 5;
    public static final int SHARE_TYPE_MSUICHETING = 6;


    /** 设置页面绑定 **/
    public static final int BIND_FLAG_WEIBO = 12;
    public static final int BIND_FLAG_QQ = 13;
    public static final int BIND_FLAG_QZONE = 15;
    /**
     * The value 1 matches LOGIN_FLAG_WEIBO, while BIND_FLAG_WEIBO uses 12.
     */
    public static final int SETTING_FLAG_WEIBO = 1;

    public static final String TYPE_ALBUM_STR = "album";
    public static final String TYPE_TRACK_STR ="track";
    public static final String TYPE_ANCHOR_STR = "anchor";


    public static final int TYPE_ANCHOR = 2;

    /** 系统通知消息的 id **/
    public static final int IDENTIFIER_FUNS = 4096;
    /**
     * The four notification ids are consecutive from 4096 (0x1000) to 4099.
     */
    public static final int IDENTIFIER_LETTER = 4097;
    public static final int IDENTIFIER_COMMENTS = 4098;
    public static final int IDENTIFIER_NEW_EVENT = 4099;

    public static final int DEVICE_TYPE_XIAOYA = 6;


    /**
     * The topic and material types run from 1 to 21 without gaps, and TYPE_AGGREGATE_PAGE then
     * jumps to 100.
     */
    public static final int TYPE_TOPIC_TIME = 1;
    public static final int TYPE_TOPIC_HOT = 2;
    public static final int TYPE_MY_PLANT = 3;//我关注的话题
    public static final int TYPE_MATERIAL_SQUARE_RECOMMEND = 4;//推荐素材
    public static final int TYPE_MATERIAL_SUB_CATEGORY = 5;//推荐素材的分类
    public static final int TYPE_MATERIAL_HOT_WORD = 6;//根据热词id查素材
    public static final int TYPE_MATERIAL_HOT_WORD_ITING = 7;//根据喜听热词查素材
    public static final int TYPE_OTHER_PLANT = 8;//TA关注的话题
    public static final int TYPE_MATERIAL_ALL = 9;//所有的素材（从语音识别查素材）
    public static final int TYPE_MATERIAL_SQUARE_LATEST = 10;//最新素材（某个分类下最新的素材）
    public static final int TYPE_DYNAMIC = 11;//动态
    public static final int TYPE_TOPIC_RECENT_WORK = 12;//话题最新作品
    public static final int TYPE_TOPIC_MY_WORK = 13;//我的话题作品
    public static final int TYPE_TOPIC_CHALLENGE_RANK = 14;//话题挑战赛排行榜
    public static final int TYPE_MATERIAL_LANDING_WEEK_RANK = 15;//宣传落地页每周排行榜
    public static final int TYPE_MATERIAL_LANDING_GENERAL_RANK = 16;//配音素材总排行
    public static final int TYPE_DUB_FEED_EDITOR_CHOSEN = 17;//配音剪辑器精选
    public static final int TYPE_TOPIC_CHALLENGE_TEMPLATE = 18;//话题挑战赛选择模板素材
    public static final int TYPE_DUB_COOPERATE_MATERIAL = 19;//配音合作素材
    public static final int TYPE_MATERIAL_DUAL_DUB_DETAIL = 20;//配音素材详情（双人配音）
    public static final int TYPE_MATERIAL_LANDING_DUAL_DUB = 21;//宣传落地页双人配音
    /**
     * Numerically equal to PAGE_TO_WEIKE_CLASSIFY, which is in a different group.
     */
    public static final int TYPE_AGGREGATE_PAGE = 100;//聚合页

    public static final String TYPE_DUBBING_ACTION_LIKE = "type_dubbing_action_like";
    public static final String TYPE_DUBBING_ACTION_COMMENT = "type_dubbing_action_comment";
    public static final String TYPE_DUBBING_ACTION_SHARE = "type_dubbing_action_share";

    /**
     * These data keys are camelCase, while DATA_COMMUNITY_ID just below uses snake_case.
     */
    public static final String DATA_DUBBING_FEED_ID = "feedID";
    public static final String DATA_DUBBING_TRACK_ID = "trackId";
    public static final String DATA_DUBBING_IS_LIKE = "isLike";
    public static final String DATA_DUBBING_LIKE_COUNT = "likeCount";
    public static final String DATA_DUBBING_COMMENT_COUNT = "commentCount";
    public static final String DATA_DUBBING_SHARE_COUNT = "shareCount";
    public static final String DATA_COMMUNITY_ID = "community_id";

    public static final String TYPE_VIP_CLUB_BOUGHT = "type_vip_club_bought";

    public static final String TYPE_RN_ACTION_FRAGMENT_FINISH = "type_rn_action_fragment_finish";
    // 动态页未关注用户没有关注内容显示本地推荐热点
    public static final String TYPE_NO_CONTENT_ACTION_GUIDE = "type_no_content_action_guide";

    /**
     * The field name says TYPE while the value ends in tab_index; code reads and writes it by the
     * string value.
     */
    public static final String TYPE_FEED_HOME_TAB_TYPE = "type_feed_home_tab_index";

    public static final String TYPE_FEED_CHOOSE_VIDEO_DATA = "type_feed_choose_video_data";

    public static final String TYPE_FEED_VIDEO_INFO_DATA = "type_feed_video_info_data";

    public static final String TYPE_FEED_SHOW_VIDEO_TASK_COMPLETE = "type_feed_show_video_task_complete";

    /** 圈子还是兴趣卡 **/
    public static final String INTEREST_CARD_SWITCH_INFO_KEY = "interest_card_switch_info_key";

    // 锁屏视频页面
    public static final String LOCK_SCREAN_KEY = "lock_screan_key";

    public static final String WELCOME_IS_INIT = "isInit";

    public static final String INTENT_PARCEL_CLASS_NAME = "intent_parcel_class_name";

    public static final String SOUND_REPORT_SHOW_TIMES = "sound_report_show_times";

    public static final int WORK_TYPE_READ_HALL = 3;

    /**
     * The two download result codes are 3 and 4; 0 to 2 are not used by this pair.
     */
    public final static int DOWN_OK = 3;
    public final static int DOWN_ERROR = 4;

    /**
     * The value has mixed case, City_Code, and lookups by string are case-sensitive.
     */
    public static final String LOCAL_CITY_CODE = "City_Code";

    public static final String NOTIFICATION ="NOTIFICATION";

    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    /**
     * The screen state codes are 1 and 2; there is no code for 0 in this pair.
     */
    public static final int LOCK_SCREAN = 1;
    public static final int UNLOCK_SCREAN = 2;

    /**
     * Mutable and false by default. A caller must set it after startup for readers to see true,
     * and reads made before that see false.
     */
    public static boolean isPad = false;

    /**
     * Computed once, when AppConstants is first initialized, from the running device's API level:
     * true on API 12 and above, false below. It is not a compile-time constant, so readers load
     * the field itself, and because it is not final any caller can overwrite the computed result
     * later.
     */
    public static boolean isSupportSDL = Build.VERSION.SDK_INT >= 12;

    /**
     * Starts false and is reassignable by any caller; nothing here resets it.
     */
    public static boolean IS_REQUEST_GREET = false;

    /**
     * These three key strings are not final, so they are read from the field at run time instead
     * of being copied into callers, and a reassignment is seen by every later reader.
     */
    public static String FRAGMENT_CLASS_NAME = "fra_className";
    public static String FROM_VIEW = "from_view";
    public static String FRAGMENT_BUNDLE = "fra_bundle";

    /** 消息数存储 **/
    public static class MsgCount {
        /**
         * Each counter is a plain static int that starts at 0 when MsgCount is loaded and is
         * shared by the whole process. Any code can read or assign it directly, nothing here sets
         * a range, and the values last until the process ends or a caller sets them again.
         */
        public static int sCount_Fans;
        public static int sCount_Friends;
        public static int sCount_Letter;
        public static int sCount_Events;
        public static int sCount_Comments;
        public static int sCount_ZoneComments;
    }

    /**
     * The page codes 24 to 31 continue directly to the 32 to 37 block near the top of the class.
     */
    public static final int PAGE_ZONE = 24;
    public static final int PAGE_ZONE_COMMENT = 25;
    public static final int PAGE_CUSTOMER_SERVICE = 26;
    public static final int PAGE_APP_PLAY = 27;
    public static final int PAGE_MIN = 28;
    public static final int PAGE_ALBUM_PLAY = 29;
    public static final int PAGE_MINE_HOME = 30;
    public static final int PAGE_MINE_CENTER = 31;

    /**
     * 120 and 123 sit apart from 121 and 122, which are declared further down.
     */
    public static final int PAGE_TO_CITY_LIST = 120;
    public static final int PAGE_TO_CREATE_DYNAMIC_FRAGMENT = 123;

    public static final int PAGE_TO_NEW_USER_LISTEN = 128;
    public static final int PAGE_TO_QUESTION_DETAIL = 129;
    public static final int PAGE_TO_ANCHOR_SKILL_SETTING = 130;
    public static final int PAGE_TO_VOICE_FRIEND = 131;
    public static final int PAGE_TO_APPLICATION_SETTING = 132;


    /**
     * 196 and 215 are declared here, away from the runs they fall into numerically.
     */
    public static final int PAGE_TO_ANCHOR_MY_ALL_ALBUMS = 196;
    public static final int PAGE_TO_ANCHOR_CHILD_PROTECT_PAGE = 215;

    public static final int PAGE_TO_ENT_HOME_FRAGMENT = 136;
    public static final int PAGE_TO_ENT_HALL_ROOM_FRAGMENT = 137;
    public static final int PAGE_TO_DOWNLOADED = 138;
    public static final int PAGE_TO_HISTORY = 139;
    public static final int PAGE_TO_LIKE_PAGE = 140;
    public static final int PAGE_TO_XIAO_YA = 141;
    public static final int PAGE_TO_EDIT_DANMU_GIFT = 142;
    public static final int PAGE_TO_BOUTIQUE_RANK_FRA = 143;
    public static final int PAGE_TO_COMMENT_DETAIL = 144;
    public static final int PAGE_TO_UGC_MY_MATERIAL = 145;
    public static final int PAGE_TO_TINGLIST = 146;
    public static final int PAGE_TO_DAILYSIGN = 147;
    public static final int PAGE_TO_ALBUM_REFUND = 148;
    public static final int PAGE_TO_ALBUM_REFUND_INFO = 149;
    public static final int PAGE_TO_AUDIO_COMIC_MATERIAL = 150;
    public static final int PAGE_TO_LIVE_HOME_PAGE_SELECTED_CATEGORY_TAB = 151;
    public static final int PAGE_TO_LIVE_DECORATE_CENTER = 152;
    public static final int PAGE_TO_DYNAMIC_SHORT_VIDEO = 153;
    public static final int PAGE_TO_FREE_ALBUM_RATE_DETAIL = 154;
    public static final int PAGE_TO_MY_TINGLIST = 155;
    public static final int PAGE_TO_DISABLED_VERIFY = 157;
    public static final int PAGE_TO_XIMALAYA_HOT_COMMENT = 158;
    public static final int PAGE_TO_XM_LITEAPP = 159;
    public static final int PAGE_TO_FEED_RECOMMEND = 160;
    public static final int PAGE_TO_FEED_RECOMMEND_DYNAMIC_POP = 161;
    public static final int PAGE_TO_FEED_CHOOSE_VIDEO = 162;
    /**
     * Its name starts with UPGRADE_, but its value, 163, falls inside the page code run 136 to 204
     * rather than with UPGRADE_ASK to UPGRADE_NO_ASK.
     */
    public static final int UPGRADE_NORMAL = 163;
    public static final int PAGE_TO_KTV_LIST_FRAGMENT = 164;
    public static final int PAGE_TO_KTV_ROOM_FRAGMENT = 165;
    public static final int PAGE_TO_SHOOT_CAPTURE = 166;
    public static final int PAGE_CATEGORY_TAB_ALBUM = 167;
    public static final int PAGE_CATEGORY_TAB_TRACK = 168;
    public static final int PAGE_COMMUNITY_RELATED_ALBUM = 169;
    public static final int PAGE_COMMUNITY_RELATED_TRACK = 170;

    public static final int PAGE_TO_OPEN_PK_RESULT_DIALOG = 171;
    public static final int PAGE_TO_ALBUM_RATE = 172;
    public static final int PAGE_TO_OPEN_LISTEN_AWARD_DIALOG = 173;
    public static final int PAGE_CARTOON_PLAY_VIDEO = 174;
    public static final int PAGE_TO_COPYRIGHT_BOOK_RECORD = 175;
    public static final int PAGE_TO_OPEN_LIVE_FROM_ADVERTISEMENT = 176;
    public static final int PAGE_TO_EVERYDAY_UPDATE = 177;

    public static final int PAGE_TO_FEED_ANCHOR_VIDEO_FRAGMENT = 178;
    public static final int PAGE_CREATE_COMMUNITY = 179;
    public static final int PAGE_COMMUNITY_SQUARE = 180;
    public static final int PAGE_TO_LIVE_MY_LIVES_FRAGMENR = 181;
    public static final int PAGE_COMMENT_SETTING = 182;
    public static final int PAGE_TO_WEEKLY_DRAMA = 183;
    public static final int PAGE_TO_LIVE_PROVIDE_FOR_H5_CUSTOMER_DIALOG = 184;
    public static final int PAGE_TO_PAID_ALBUM_RATE_DETAIL = 185;
    public static final int PAGE_TO_CHAT_COMMENT = 186;
    public static final int PAGE_TO_SHORT_CONTENT = 187;
    public static final int PAGE_TO_OPEN_NOTIFY_SETTING = 188;
    public static final int PAGE_TO_OPEN_RECORD_HOME_PAGE = 189;
    public static final int PAGE_TO_OPEN_FIND_FRIEND = 190;
    public static final int PAGE_TO_OPEN_CREATE_TINGLIST = 191;
    public static final int PAGE_TO_OPEN_TING_COMMENT_DETAIL = 192;
    public static final int PAGE_TO_OPEN_MY_JOINED_GUARDIAN_PAGE = 193;
    public static final int PAGE_TO_OPEN_GIFT_PANEL = 194;
    public static final int PAGE_TO_OPEN_GIFT_PACKAGE_ITEM = 195;
    public static final int PAGE_TO_OPEN_LIVE_USER_CARD = 197;
    public static final int PAGE_TO_OPEN_HOME_PAGE_WITH_TAB = 198;
    public static final int PAGE_TO_PAY_ALBUM_RANK_PAGE = 199;
    public static final int PAGE_TO_KACHA_NOTE_TIMELINE = 200;
    public static final int PAGE_TO_VIDEO_LIVE_ROOM = 201;
    public static final int PAGE_TO_CHILD_PLATFORM_BIND = 202;
    public static final int PAGE_TO_VIDEO_LIVE_LIST = 203;
    public static final int PAGE_TO_RECORD_JOIN_CHAT_ROOM = 204;
    public static final int PAGE_TO_BOOK_READER = 206;
    public static final int PAGE_TO_HANDLE_GROUP_INVITE = 207;
    public static final int PAGE_TO_LITE_APP_FRAGMENT = 208;
    public static final int PAGE_TO_UNCOMMENTED_ALBUM = 210;
    /**
     * Value 78 sits in the middle of the 200-range codes but fills the gap between 77 and 79 in
     * the run further down.
     */
    public static final int PAGE_BOUTIQUE_VIRTUAL = 78;

    public static final int PAGE_TO_RECORD_UPLOAD_FRAGMENT = 212;
    public static final int PAGE_TO_HANDLE_ITING_AB = 213;
    public static final int PAGE_TO_NEWSCENTER_NOTIFY_PAGE = 216;
    public static final int PAGE_TO_NEWSCENTER_COMMENT_LIKE_PAGE = 217;
    /**
     * The block 109 to 127 continues here, after the 200-range codes; 120 and 123 were declared
     * above.
     */
    public static final int PAGE_TO_OPEN_SEARCH_TRACK = 109;
    public static final int PAGE_TO_OPEN_WEIKE_LIVEROOM = 110;
    public static final int PAGE_TO_OPEN_FIND_DUBSHOW_TAB = 111;
    public static final int PAGE_TO_DUB_MATERIAL = 112;
    public static final int PAGE_VIDEO_DUB = 113;
    public static final int PAGE_TO_DYNAMIC_DETAIL = 114;
    public static final int PAGE_TO_OPEN_H5_IN_LIVE_DIALOG = 115;
    public static final int PAGE_TO_TOPIC_DETAIL = 116;
    public static final int PAGE_TO_NEW_TOPIC_DETAIL = 117;
    public static final int PAGE_TO_AUDITION = 118;
    public static final int PAGE_TO_DYNAMIC_COMMENT_REPLY_DETAIL = 119;
    public static final int PAGE_TO_PERSONAL_MUSIC_RADIO = 121;
    public static final int PAGE_TO_RECOMMEND_LIVE = 122;

    public static final int PAGE_TO_MY_DUB_USER_INFO = 124;
    public static final int PAGE_TO_MY_LISTERN = 125;
    public static final int PAGE_TO_GROUP_CHAT = 126;
    public static final int PAGE_TO_CHILD_PROTECT_FORBID_PLAYPAGE = 127;


    /**
     * From here the page codes start again at 22 and 39 and run up through the 40s to 108.
     */
    public static final int PAGE_BIND_PHONE = 22;
    public static final int PAGE_TO_RADIO = 39;
    public static final int PAGE_TO_LIVE = 40;
    // 个人中心
    public static final int PAGE_TO_BOUGHT = 41;
    public static final int PAGE_TO_MEMBER = 42;
    public static final int PAGE_TO_EDIT = 43;
    public static final int PAGE_TO_WALLET = 44;
    public static final int PAGE_TO_RECHARGE_ITEM = 45;
    public static final int PAGE_TO_FEEDBACK_CHAT = 46;
    public static final int PAGE_TO_FEEDBACK_LIST = 47;
    public static final int PAGE_TO_RECORD_FRA = 48;
    public static final int PAGE_TO_PAYALBUM_COMMENT = 49;
    public static final int PAGE_TO_RADIO_PLAY = 50;
    public static final int PAGE_TO_DAKA = 51;
    public static final int PAGE_TO_LIVE_BY_ROOM_ID = 52;
    // 新的直播页面
    public static final int PAGE_TO_LIVE_MAIN_UI = 53;
    public static final int PAGE_TO_GUESS_YOU_LIKE = 54;
    public static final int PAGE_TO_GROUP_LIST = 55;
    public static final int PAGE_TO_REDEEM_CODE = 56;
    public static final int PAGE_TO_BOUTIQUE = 57;
    public static final int PAGE_TO_GROUP_TOPIC = 58;
    public static final int PAGE_TO_GROUP_NOTICE = 59;
    public static final int PAGE_TO_TINGYOU = 60;
    public static final int PAGE_TO_GROUP_DETAIL = 61;
    public static final int PAGE_TO_MY_WORKS = 62;
    public static final int PAGE_TO_LOCAL = 64;
    public static final int PAGE_TO_LIVE_CATEGORY = 65;
    public static final int PAGE_TO_DAILY = 66;
    public static final int PAGE_TO_XIMATOUTIAO = 67;
    public static final int PAGE_TO_LIVE_CHANNEL = 69;
    public static final int PAGE_TO_RADIO_LIST = 70;
    public static final int PAGE_TO_RADIO_PROVINCE_LIST = 71;
    public static final int PAGE_TO_LISTEN_HEAD_LINE = 72;
    public static final int PAGE_TO_FEEDBACK_DETAIL = 73;
    // 喜听热词
    public static final int PAGE_TO_ONE_KEY_LISTEN = 74;
    public static final int PAGE_TO_ONE_KEY_LISTEN_DETAIL = 75;
    public static final int PAGE_CATEGORY_TAB = 76;
    public static final int PAGE_CATEGORY_DETAIL = 77;
    public static final int PAGE_COMMUNITY_POST = 79;
    public static final int PAGE_VIDEO_PLAY = 80;
    public static final int PAGE_WEIKE_COURSE_DETAIL = 81;
    public static final int PAGE_MY_COMMUNITIES = 82;
    public static final int PAGE_DUBBING_FLOW = 83;
    public static final int PAGE_BINDING_ACCOUNT = 84;
    public static final int PAGE_WEIKE_HOMEPAGE = 85;
    public static final int PAGE_COMMUNITY_HOMEPAGE = 86;
    public static final int PAGE_RECORD_DUB_SHOW = 87;
    public static final int PAGE_DUBBING_PLAY = 88;
    public static final int PAGE_ANCHOR_LIST = 89;
    public static final int PAGE_COMMUNITY_TOPIC_CALENDAR = 90;
    public static final int PAGE_IMPROVE_CLICK_RATE = 91;
    public static final int PAGE_WEIKE_PAID_LIST = 92;
    public static final int PAGE_EDIT_ALBUM = 95;
    public static final int PAGE_LIVE_ADMIN_LIST = 96;
    public static final int PAGE_LIVE_RECORD_LIST = 97;
    public static final int PAGE_TO_HOTWORD_PAID = 98;
    public static final int PAGE_TO_HOME_VIP = 99;
    /**
     * Value 100 also appears as TYPE_AGGREGATE_PAGE; the groups are separate.
     */
    public static final int PAGE_TO_WEIKE_CLASSIFY = 100;
    public static final int PAGE_TO_LIVE_COMMON_LIST = 101;
    public static final int PAGE_TO_LIVE_CREATE = 102;
    public static final int PAGE_TO_WEIKE_COUPON_COURSELIST = 104;
    public static final int PAGE_TO_WEIKE_NEWSCENTER = 105;
    public static final int PAGE_TO_AGGREGATE_RANK_LIST = 107;
    public static final int PAGE_TO_WEIKE_HOST_ALLCOURSES = 108;
    public static final int PAGE_TO_COMMENT_LIST = 106;
    // 三级页面
    public static final int PAGE_HOMEPAGE = 12;//喜马拉雅FM首页
    public static final int PAGE_SOUND = 11;//声音详情页
    public static final int PAGE_ALBUM = 13;//专辑详情页
    public static final int PAGE_URL = 14;
    public static final int PAGE_IN_COMMENT = 15;//进入评论页
    public static final int PAGE_FANS = 16;//我的粉丝列表
    public static final int PAGE_EVENT = 17;//最新动态
    public static final int PAGE_FRIEND= 18;//最新朋友
    public static final int PAGE_LETTER = 10;//私信
    public static final int PAGE_USE_ITING = 63;//使用教程
    public static final int PAGE_RANK_LIST =38;//排行榜二级（三级）页面
    public static final int PAGE_LOGIN = 21;
    public static final int PAGE_UPLOAD = 20;
    public static final int PAGE_FIND = 23;
    public static final int PAGE_APP = 9;
    public static final int PAGE_ACTIVITY = 19;

    /**
     * The 250 to 255 range is spread across this tail of the class: 250, 251, 252, 253, 254 and
     * 255 appear in that order nowhere.
     */
    public static final int PAGE_TO_MODIFY_PWD = 252;
    public static final int PAGE_TO_RN = 94;

    /**
     * It is the only negative page code, so a test such as code > 0 excludes it while keeping
     * every other page code.
     */
    public static final int PAGE_TO_PAY_BACK_NONE = -11;  //作为支付回调时的无跳转页面

    // 我的手机闹钟
    public static final int PAGE_TO_ALARM_SETTING = 250;

    /**
     * Mutable, true by default, and shared by the whole process; a caller that turns it off
     * changes it for all later readers until it is set again.
     */
    public static boolean sEnableAppAds = true;

    public static final int PAGE_TO_CHILD_PROTECT_FORGET_PED = 253;

    /**
     * 501, 502, 503 and 510 are declared in the order 501, 503, 502, 510, apart from the rest of
     * the page codes.
     */
    public static final int PAGE_TO_FEEDBACK = 501;

    public static final int PAGE_TO_GROUP_DETAIL_PAID = 503;

    public static final int PAGE_TO_TTS_MAIN = 502;

    public static final int PAGE_TO_SHOOT_UPLOAD_RECORD = 510;

    public static final int PAGE_TO_DOWNLOAD_CACHE = 254;

    public static final int PAGE_TO_UNLOCK_PAID_ALBUM = 255;

    /**
     * The last declared code, 251, belongs numerically to the 250 to 255 group above.
     */
    public static final int PAGE_TO_LITEAPP_ROUTER = 251;
}
