/*
 * Holds app-wide constants and a few process-wide mutable flags, all reached statically through
 * the class name; the class has no methods and needs no instance. The integer codes and string
 * keys are compile-time constants, so javac copies their values into every class that reads them,
 * and a changed value only takes effect once those readers are recompiled. The non-final statics,
 * the ITING_GAME_LIST set, the DAY_TYPES array and the MsgCount counters are live shared state:
 * what one part of the app writes, every other part reads afterwards, and nothing here
 * synchronizes those writes. Reading only a compile-time constant does not initialize the class,
 * so isSupportSDL and ITING_GAME_LIST are built when a non-constant member is first touched.
 */
package com.ximalaya.ting.android.host.util.constant;

import android.os.Build;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;

import java.util.HashSet;

/**
 * Extends BaseConstants, so callers can also read the parent's constants through this class name.
 * A field declared here with the same name as a parent field hides it, and references through
 * AppConstants then get this class's value.
 */
public class AppConstants extends BaseConstants {

    /**
     * Tag strings whose values are the lower-case form of their field names. Matching elsewhere is
     * by string value, so the literal, not the field name, is what has to stay stable.
     */
    public static final String TYPE_NO_CONTENT_ACTION_GUIDE = "type_no_content_action_guide";
    public static final String TYPE_RN_ACTION_FRAGMENT_FINISH = "type_rn_action_fragment_finish";

    /**
     * Mutable flags that start false in every new process. Static fields are not persisted, so a
     * value set at run time is lost when the process restarts and has to be set again before
     * readers rely on it.
     */
    public static boolean isDebugSvrTest = false;
    public static boolean isPad = false;

    /**
     * 362 lies in the same number range as the PAGE_TO_ codes, between 361
     * (PAGE_TO_CHANNEL_FRAGMENT_CHILD_CATEGORY) and 363 (PAGE_TO_TALK_PANEL), so a new page code
     * has to avoid it too.
     */
    public static final int START_SOUND_EFFECT_CHOOSE_DIALOG = 362;

    /**
     * Not final, so this is an ordinary static field rather than a compile-time constant. Readers
     * fetch its current value at run time, and reassigning it changes the key for every later
     * reader.
     */
    public static String EXIT_APP = "exit_app";

    /**
     * A final literal, so it is inlined into readers. Compare against it with equals, since string
     * identity is not guaranteed for values built at run time.
     */
    public static final String GOOLGE_CHANNEL = "and-GP";

    /**
     * Evaluated once, when the class is initialized, from the running device's API level: on API
     * 30 the test 30 >= 12 gives true, on API 11 it gives false. The field is not final, so later
     * code can overwrite that result.
     */
    public static boolean isSupportSDL = Build.VERSION.SDK_INT >= 12;

    /**
     * Starts true and any code can switch it at run time. Every reader sees the latest assignment,
     * with no synchronization between threads.
     */
    public static boolean sEnableAppAds = true;

    public static final int PAGE_TO_LIVE_TYPE_OFFICIAL = 358;

    /**
     * Page codes are spread over many declarations and are not kept in numeric order, as in 132,
     * 388, 40, 389, 184, 102 here. Before adding one, search the whole class and its parent for
     * the number, because nothing here detects a repeated value.
     */
    public static final int PAGE_TO_APPLICATION_SETTING = 132,
            PAGE_TO_CHARACTER_DETAIL = 388,
            PAGE_TO_LIVE = 40,
            PAGE_TO_HALF_SCREEN_LOGIN_AND_GET_PRIZE = 389,
            PAGE_TO_LIVE_PROVIDE_FOR_H5_CUSTOMER_DIALOG = 184,
            PAGE_TO_LIVE_CREATE = 102;

    public static final int PAGE_CARTOON_PLAY_VIDEO = 174;

    public static final int PAGE_TO_COPYRIGHT_BOOK_RECORD = 175,
            PAGE_TO_EVERYDAY_UPDATE = 177;

    /**
     * This is a request code, not a page code. 6532 sits far above the page code range, and, like
     * REQUEST_CODE_VIDEO_CAPTURE (6875) and REQUEST_CODE_QUERY_FILE (1080), it fits within 16
     * bits.
     */
    public static final int REQUEST_CODE_MESSAGE_SHARE = 6532;
    public static final int PAGE_TO_FEED_ANCHOR_VIDEO_FRAGMENT = 178;

    //创建社群页
    public static final int PAGE_CREATE_COMMUNITY = 179,
            PAGE_COMMUNITY_SQUARE = 180,
            PAGE_TO_LIVE_MY_LIVES_FRAGMENT = 181,
            //评论页面设置
            PAGE_COMMENT_SETTING = 182,
            PAGE_TO_WEEKLY_DRAMA = 183,
            PAGE_TO_OPEN_LIVE_FROM_ADVERTISEMENT = 176;
    /**
     * This list also holds the one entry valued 10000, which is outside the page code range and
     * equals MAX_INTERVAL further down. The two belong to different groups, and a bare 10000
     * cannot say which is meant.
     */
    public static final int PAGE_TO_SHORT_CONTENT = 187,
            PAGE_TO_OPEN_NOTIFY_SETTING = 188,
            PAGE_TO_OPEN_RECORD_HOME_PAGE = 189,
            PAGE_TO_OPEN_FIND_FRIEND = 190,
    OPEN_WECHAT_RESERVE_DIALOG = 10000,
            PAGE_TO_OPEN_CREATE_TINGLIST = 191,
            //开启听友评论详情页面
            PAGE_TO_OPEN_TING_COMMENT_DETAIL = 192,
            PAGE_TO_OPEN_MY_JOINED_GUARDIAN_PAGE = 193;
    //打开礼物面板
    public static final int PAGE_TO_OPEN_GIFT_PANEL = 194,
            //打开礼物包裹页
            PAGE_TO_OPEN_GIFT_PACKAGE_ITEM = 195,
            PAGE_TO_OPEN_LIVE_USER_CARD = 197,
            PAGE_TO_OPEN_HOME_PAGE_WITH_TAB = 198,
            PAGE_TO_PAY_ALBUM_RANK_PAGE = 199;

    /**
     * No declaration in this class takes 205, 208 or 209, the gaps around this run.
     */
    public static final int PAGE_TO_KACHA_NOTE_TIMELINE = 200,
            PAGE_TO_VIDEO_LIVE_ROOM = 201,
            PAGE_TO_CHILD_PLATFORM_BIND = 202,
            PAGE_TO_VIDEO_LIVE_LIST = 203,
            PAGE_TO_RECORD_JOIN_CHAT_ROOM = 204,
            PAGE_TO_HANDLE_GROUP_INVITE = 207;
    //打开需要评论的专辑页面
    public static final int PAGE_TO_UNCOMMENTED_ALBUM = 210;
    //打开上传页的上传界面
    public static final int PAGE_TO_RECORD_UPLOAD_FRAGMENT = 212;

    public static final int PAGE_TO_HANDLE_ITING_AB = 213;

    //打开限时专辑页面
    public static final int PAGE_TO_NEW_ALBUM_TIME_LIMIT_FREE_LIST = 214;

    public static final int PAGE_TO_ANCHOR_CHILD_PROTECT_PAGE = 215,
            //打开新消息中心的通知栏页面
            PAGE_TO_NEWSCENTER_NOTIFY_PAGE = 216,
            //打开新消息中心的赞和评论页面
            PAGE_TO_NEWSCENTER_COMMENT_LIKE_PAGE = 217,
            PAGE_TO_RECOMMEND_ALBUM = 218,
            //打开话题页面
            PAGE_TO_RECORD_TOPIC_PAGE = 220;

    // 打开驾驶模式界面
    public static final int PAGE_TO_DRIVE_MODE_V2_PAGE = 221,
            //打开有声漫画配音
    PAGE_TO_RECORD_AUDIO_COMIC = 222;

    //书籍阅读器 页面跳转
    public static final int PAGE_TO_BOOK_READER = 206;

    /**
     * 121 and 123 sit on either side of PAGE_TO_RECOMMEND_LIVE = 122, which is declared in the
     * large ascending group near the end of the class.
     */
    public static final int PAGE_TO_CREATE_DYNAMIC_FRAGMENT = 123,
            PAGE_TO_PERSONAL_MUSIC_RADIO = 121;

    public static final int PAGE_BINDING_ACCOUNT = 84;

    //打开评论的详情页
    public static final int PAGE_TO_COMMENT_DETAIL = 144;

    public static final int PAGE_TO_AUDIO_COMIC_MATERIAL = 150;

    public static final int PAGE_TO_BOUTIQUE_RANK_FRA=143;

    //K歌首页
    public static final int PAGE_TO_KTV_LIST_FRAGMENT = 164,
    //开KTV的房间页面
    PAGE_TO_KTV_ROOM_FRAGMENT = 165;

    /**
     * PAGE_URL = 14 belongs to the low range, which is filled from several separate declarations:
     * PAGE_APP 9, PAGE_LETTER 10, PAGE_SOUND 11, PAGE_HOMEPAGE 12, PAGE_ALBUM 13, then
     * PAGE_IN_COMMENT 15 onward.
     */
    public static final int PAGE_TO_OPEN_FIND_DUBSHOW_TAB = 111,
            PAGE_URL = 14;
    public static final int PAGE_TO_SHOOT_CAPTURE = 166;

    //分类
    public static final int PAGE_CATEGORY_TAB_ALBUM = 167,
            PAGE_CATEGORY_TAB_TRACK = 168;

    public static final int PAGE_COMMUNITY_RELATED_ALBUM = 169,
            PAGE_COMMUNITY_RELATED_TRACK = 170;

    /**
     * The middle entry, 292, breaks the 171 to 173 run that the other two entries belong to.
     */
    public static final int PAGE_TO_OPEN_PK_RESULT_DIALOG = 171,
    PAGE_TO_LIVE_RECHARGE_MODEL = 292,
    PAGE_TO_ALBUM_RATE = 172;

    public static final int PAGE_TO_OPEN_LISTEN_AWARD_DIALOG = 173;
    //分类
    public static final int PAGE_CATEGORY = 34,
    PAGE_OPEN_FLOW = 35;

    public static final int PAGE_TO_HOME_PAGE_WITH_TAB_ID = 332,
    PAGE_TO_KACHA_POST = 281,
            PAGE_TO_QUESTION_DETAIL = 129;
    public static final int PAGE_TO_CREATE_POST = 266;
    public static final int PAGE_TO_PREFFERED_CONTENT = 267;

    /**
     * This statement mixes codes from 262 to 276. The kids codes 263 to 265 live in the group that
     * begins with PAGE_TO_ALARM_SETTING.
     */
    public static final int PAGE_TO_EPUB_READER = 276,

    PAGE_TO_HISTORY_PREFFERED = 268,
            PAGE_TO_CLOSE_VIDEO_FLOAT_WINDOW = 270,
            PAGE_TO_NEW_PUBLISH = 269,
            PAGE_TO_KIDS_IP_SERIAL = 262;

    /**
     * Written in hex, 0X0001 is simply 1.
     */
    public static final int REFRESH_TING_NUM = 0X0001;

    /**
     * Codes 22 to 25 continue the low range after PAGE_LOGIN = 21. The other members of this
     * statement jump to 112, 141, 260 and 275.
     */
    public static final int PAGE_BIND_PHONE = 22,

    PAGE_FIND = 23,
    PAGE_ZONE = 24,
    PAGE_ZONE_COMMENT = 25,
            PAGE_TO_XIAO_YA = 141,
            PAGE_TO_KIDS_HOME = 260,

    PAGE_TO_DUB_MATERIAL = 112,
            PAGE_TO_XIAO_YA_SCAN_BIND = 275;

    public static final int PAGE_TO_KIDS_HISTORY = 274,
            PAGE_TO_CREATE_ALBUM = 277;
    /**
     * 116 and 117 are neighbours of 114 and 115 above and 118 and 119 on the next statement, but
     * each pair is declared on its own.
     */
    public static final int PAGE_TO_TOPIC_DETAIL = 116,
    PAGE_TO_NEW_TOPIC_DETAIL = 117;
    public static final int PAGE_TO_AUDITION = 118,
    PAGE_TO_DYNAMIC_COMMENT_REPLY_DETAIL = 119;
    public static final int PAGE_TO_CATEGORY_LIST = 279;

    /**
     * Besides PAGE_TO_ANCHOR_TRACK_LIST = 601, 517 is the highest code in use, above the other
     * 500-range codes 501, 502, 503, 508, 510 and 516.
     */
    public static final int PAGE_TO_DYNAMIC_DETAIL = 114,
    PAGE_TO_DYNAMIC_LOTTERY_RESULT = 517;

    public static final int PAGE_TO_OPEN_H5_IN_LIVE_DIALOG = 115;
    public static final int PAGE_TO_OPEN_SEARCH_TRACK = 109,
    PAGE_TO_OPEN_WEIKE_LIVEROOM = 110;

    /**
     * PAGE_APP = 9 is the lowest positive PAGE_ code in this class.
     */
    public static final int PAGE_LETTER = 10,
            PAGE_SOUND = 11,
            PAGE_APP = 9;

    /**
     * REQUEST_CODE_ENABLE_BLUETOOTH = 512 is declared among page codes but is a request code. No
     * page code in this class uses 512; the nearest are 510 and 516.
     */
    public static final int PAGE_HOMEPAGE = 12,
            PAGE_ALBUM = 13,
            PAGE_UPLOAD = 20,
            REQUEST_CODE_ENABLE_BLUETOOTH = 512;
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 6875;

    /**
     * The three options are declared out of numeric order: NONE is 0, DO_STICKY is 1 and
     * CANCEL_STICKY is 2. An int left at its default of 0 reads as STICKY_OPTION_NONE.
     */
    public static final int STICKY_OPTION_NONE = 0,
    STICKY_OPTION_CANCEL_STICKY = 2,
    STICKY_OPTION_DO_STICKY = 1;

    /**
     * This setting flag is 1, the same number as LOGIN_FLAG_WEIBO, while BIND_FLAG_WEIBO is 12.
     * The three are separate scales.
     */
    public static final int SETTING_FLAG_WEIBO = 1;

    public static final int REQUEST_CODE_QUERY_FILE = 1080;

    public static final int PAGE_BOUTIQUE_VIRTUAL = 78;

    public static final int PAGE_LOGIN = 21;

    /**
     * Two scales share the same numbers. The free pair uses 0 and 1, and the priority triple uses
     * 0, 1 and 2, so a stored 1 means free or priority only according to which field it came from.
     * Only the priority scale has a third state, 2.
     */
    public static final int XIMI_VIP_NOT_FREE = 0,
    XIMI_VIP_FREE = 1,
    XIMI_VIP_NOT_PRIORITY = 0,
    XIMI_VIP_PRIORITY = 1,
    XIMI_VIP_PRIORITY_OUT_DATE = 2;
    public static final int PAGE_MY_COMMUNITIES = 82;

    /**
     * 315 and 312 are the two values placed into ITING_GAME_LIST below.
     */
    public static final int OPEN_BAO_QU_GAME = 315;
    public static final int OPEN_XIAOMAN_GAME = 312;
    public static final int PAGE_VIDEO_PLAY = 80;
    public static final int PAGE_WEIKE_COURSE_DETAIL = 81;

    public static final int PAGE_VIDEO_DUB = 113;
    public static final int OPEN_MY_LIKE_V2 = 320;
    public static final int OPEN_AD_DOWNLOAD_PAGE = 321;

    /**
     * Intent and bundle keys: extras are looked up by exact string, so sender and receiver have to
     * use the same literal.
     */
    public static final String INTENT_PARCEL_CLASS_NAME = "intent_parcel_class_name";

    /**
     * Three non-final key strings declared in one statement. Being plain statics, they are read at
     * run time, and reassigning one would make later writers and readers use a key that differs
     * from the one existing data was stored under.
     */
    public static String FRAGMENT_CLASS_NAME = "fra_className", FRAGMENT_BUNDLE = "fra_bundle",
            FROM_VIEW = "from_view";

    /**
     * Filled by an instance initializer block inside an anonymous HashSet subclass, so once class
     * initialization ends the set holds exactly 312 and 315. The final modifier fixes only the
     * reference: the contents stay mutable, and HashSet is not synchronized. A lookup such as
     * ITING_GAME_LIST.contains(312) autoboxes the int to an Integer and returns true.
     */
    public static final HashSet<Integer> ITING_GAME_LIST = new HashSet<Integer>() {{
        // OPEN_XIAOMAN_GAME and OPEN_BAO_QU_GAME are constant variables, so their values are
        // available here whatever the initialization order. Each add autoboxes the int.
        add(OPEN_XIAOMAN_GAME);
        add(OPEN_BAO_QU_GAME);
    }};

    @Deprecated
    public static final int PAGE_TO_WEIKE_CLASSIFY = 100;
    /**
     * A descending run of 97, 96, 95 and 94. No declaration in this class uses 93.
     */
    public static final int PAGE_TO_LIVE_RECORD_LIST = 97,
            PAGE_TO_LIVE_ADMIN_LIST = 96,
            PAGE_EDIT_ALBUM = 95,
    PAGE_TO_RN = 94;
    public static final int PAGE_TO_WEIKE_COUPON_COURSELIST = 104,
            PAGE_TO_WEIKE_NEWSCENTER = 105;

    /**
     * 107 is separate from PAGE_TO_NEW_AGGREGATE_RANK_LIST, which uses 366.
     */
    public static final int PAGE_TO_AGGREGATE_RANK_LIST = 107;

    public static final int PAGE_TO_OPEN_ACCESSIBILITY_MODE = 403;

    /**
     * A final field set from a literal, so the value true is inlined into readers and javac treats
     * a test of it as a constant expression. Changing it takes effect only in recompiled readers.
     */
    public static final boolean isPageCanSlide = true;

    /**
     * This key and those after it are plain strings. The receiving side has to read with the
     * identical literal, or the lookup finds nothing.
     */
    public static final String EXTRA_IMAGE_FROM = "extra_image_from";
    public static final String EXTRA_DATA_4_BACK_USER_OPEN_APP = "extra_data_4_back_user_open_app";
    public static final String EXTRA_MAX_SIZE = "max_size";
    public static final String EXTRA_SELECTED_SIZE = "selected_size";
    public static final String EXTRA_CAN_ADD_SIZE = "can_add_size";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_IMAGE_SELECT_SHOW_CAMERA = "image_select_show_camera";
    public static final String EXTRA_NEED_LOCAL_BUCKET_NAME = "need_local_bucket_name";
    public static final String EXTRA_CONFIRM_ACTION_LABEL = "confirm_action_label";
    public static final String EXTRA_SHOULD_FINISH_IN_ZOOM_FRAGMENT = "should_finish_in_zoom_fragment";
    public static final String EXTRA_IMAGE_LIST = "image_list";

    /**
     * Nine images. This is a plain int constant, so readers inline the 9.
     */
    public static final int MAX_IMAGE_SIZE_NEW_POST = 9;

    /**
     * Starts false in each process and can be changed at run time.
     */
    public static boolean IS_NOTIFY_UPLOAD_CONTACTS = false;

    //快捷登陆常量
    public static final String SSO_APP_KEY = "app_key",
    SSO_CLIENT_ID = "client_id",
    SSO_STATE = "state",
    SSO_RESPONSE_TYPE = "response_type",
    SSO_PACKAGE_ID = "pack_id",
    SSO_DEVICE_ID = "device_id",
    SSO_CLIENT_OS_TYPE = "client_os_type",
    SSO_THIRD_APP_NAME = "third_app_name",
    SSO_OBTAIN_AUTH_TYPE = "obtain_auth_type",
    SSO_REDIRECT_URL = "redirect_uri";

    /**
     * The int kinds 0, 1 and 2 parallel the strings "track", "album" and "anchor" below. This
     * class offers no conversion between the two forms, so code that moves between them has to
     * pair them itself.
     */
    public static final int
            TYPE_TRACK = 0,
    TYPE_ALBUM = 1,
    TYPE_ANCHOR = 2;

    public static final String TYPE_TRACK_STR = "track",
            TYPE_ALBUM_STR = "album",
            TYPE_ANCHOR_STR = "anchor";

    public static final String NO_UPLOAD_SOUND_FLAG = "no_upload_sound_flag";

    /**
     * TYPE_FINDING shares the value 0 with TYPE_TRACK. The rest of this statement are page codes
     * from 39 to 45, and 40, 41 and 44 come from other declarations.
     */
    public static final int
    TYPE_FINDING = 0,
    PAGE_TO_RADIO = 39,
    PAGE_TO_EDIT = 43,
            PAGE_TO_MEMBER = 42,
    PAGE_TO_RECHARGE_ITEM = 45;

    /**
     * These three take 0 to 2. UPGRADE_NO_ASK (6) and UPGRADE_NORMAL (163) are declared much
     * further down, so a switch over upgrade values has to look at both places.
     */
    public static final int UPGRADE_ASK = 0,
    UPGRADE_FORCE = 1,
    UPGRADE_PERCENT = 2;

    /**
     * Share kinds start at 4. This class defines no SHARE_TYPE_ value from 0 to 3.
     */
    public static final int
            SHARE_TYPE_SUICHETING = 4,
            SHARE_TYPE_QSUICHETING = 5,
            SHARE_TYPE_MSUICHETING = 6;

    //红点提醒特定标识
    public static final int IDENTIFIER_FUNS = 0X1000, IDENTIFIER_LETTER = 0X1001, IDENTIFIER_COMMENTS = 0X1002, IDENTIFIER_NEW_EVENT = 0X1003;

    public static final String CHILD_SLEEP_MODE = "child_sleep_mode";
    /**
     * History ids 1 and 2, declared with the larger value first.
     */
    public static final int ALBUM_ONE_KEY_ID_FOR_HISTORY = 2,
            ALBUM_SLEEP_MODE_ID_FOR_HISTORY = 1;
    /**
     * 162 and 516 are unrelated codes joined in one statement.
     */
    public static final int PAGE_TO_FEED_CHOOSE_VIDEO = 162,
            PAGE_TO_SELECT_ADDRESS_RESULT = 516;

    /**
     * An IntentFilter matches action strings exactly, so this literal has to agree character for
     * character with whatever sends or registers it.
     */
    public static final String ACTION_START_ALARM_DOWNLOAD_FORECAST = "com.ximalaya.ting.android.action.START_ALARM_DOWNLOAD_FORECAST";

    /**
     * Seven name strings. DAY_TYPES below reuses three of them, in day order.
     */
    public static final String RADIO_TODAY = "todaySchedules",
            RADIO_TOMORROW = "tomorrowSchedules",
            RADIO_PROVINCE_LIST = "getProvinceList",
            RADIO_LIST_BYTYPE = "getRadiosListByType",
            RADIO_HOME_PAGE_LIST = "getHomePageRadiosList",
            RADIO_YESTERDAY = "yesterdaySchedules",
            RADIO_TOP_LIST = "getTopRadiosList";
    /**
     * LISTEN_ACTION_TYPE_TINGLIST_COLLECT's value equals its own name. The other two are short
     * field keys.
     */
    public final static String
            LISTEN_ACTION_TYPE_TINGLIST_COLLECT = "LISTEN_ACTION_TYPE_TINGLIST_COLLECT",
            LISTEN_KEY_TINGLIST_COLLECT = "collect",
            LISTEN_KEY_TINGLIST_LISTENID = "listenId";

    public static final String DATA_COMMUNITY_ID = "community_id";

    /**
     * Ordered yesterday, today, tomorrow, so a day offset d from -1 to 1 sits at index d + 1:
     * today at 1, tomorrow (+1) at 2. The array reference is final, but any code can still
     * reassign its elements.
     */
    public static final String[] DAY_TYPES = {RADIO_YESTERDAY, RADIO_TODAY, RADIO_TOMORROW};
    /**
     * Audio is 0 and video is 1, so a zero-initialized int reads as CONTENT_AUDIO.
     */
    public static final int CONTENT_AUDIO = 0, CONTENT_VIDEO = 1;
    /**
     * ID_ALARM_LATER is 6 and ID_ALARM_TIME_GONE is 7. DOWN_PAUSE is also 7, so the two groups
     * overlap in value.
     */
    public static final int ID_ALARM_LATER = 6;
    public static final int ID_ALARM_TIME_GONE = 7;
    public static final int IM_SESSION_MSG_SYNC_DONE_REQUEST_LIMET = 5;

    public static final String RN_DETAIL_FINFISH_ACTION = "community_RNDynamicFinish";

    /**
     * Six mutable counters shared by the whole process. Each starts at 0 and is read and written
     * directly with no synchronization, so updates from different threads can interleave.
     */
    public static class MsgCount {
        public static int sCount_Fans, sCount_Letter, sCount_Comments, sCount_Events, sCount_ZoneComments,
                sCount_Friends;// 红点的提示值
    }

    public static final int PAGE_TO_CUSTOMIZE_RANK_FRAGMENT = 257;

    public static final String LOGIN_FROM_HOTLINE = "login_from_hotline";

    public static final int PAGE_TO_H5_DIALOG_OPERATION = 256;

    public static final String WELCOME_IS_INIT = "isInit";

    public static final int PAGE_TO_NEW_CHAT_ROOM_CREATE_PAGE = 344;


    /**
     * 19 fills the gap in the TYPE_TOPIC_ and TYPE_MATERIAL_ sequence further down, which jumps
     * from 18 to 20, so that sequence cannot reuse 19.
     */
    public static final int TYPE_DUB_COOPERATE_MATERIAL = 19;

    public static final String DATA_SKIP_AD_SPLASH = "guiyin=no_ggzs";

    public static final int PAGE_TO_LIVE_ROOM_LOCATE_PACKAGE = 354;

    public static final int PAGE_TO_RECORD_AI_ALBUM_LIST = 355;

    public static final int PAGE_TO_MONTH_TICKET_CONTRIBUTE_RANK_PAGE = 376;

    public static final String GOTO_TOP_BROAD_CAST = "goto_top_broad_cast";

    public static final String LOCAL_CITY_CODE = "City_Code";

    public static final String ALARM_RECEIVER = "alarm_receiver";

    /**
     * These actions share one prefix with ACTION_START_ALARM_DOWNLOAD_FORECAST. An IntentFilter
     * matches the whole string, not the prefix.
     */
    public static final String ACTION_ALARM_LATER = "com.ximalaya.ting.android.action.ALARM_LATER";
    public static final String ACTION_START_ALARM = "com.ximalaya.ting.android.action.START_ALARM";
    public static final String ACTION_RN_REPEAT_ALARM = "com.ximalaya.ting.android.action.RN_REPEAT_ALARM";
    public static final String ACTION_RN_COMMON_ALARM = "com.ximalaya.ting.android.action.RN_COMMON_ALARM";
    /**
     * Unlike the actions above, this one has no package prefix. It is still matched only by exact
     * value.
     */
    public static final String ACTION_EVERYDAY_UPDATE_ACTION_CHANGE = "action_everyday_update_action_change";

    public static final String NOTIFICATION = "NOTIFICATION";

    /**
     * 10 follows the alarm ids ID_ALARM_LATER (6) and ID_ALARM_TIME_GONE (7). Values 8 and 9 are
     * INFORM_NET_ERR and ID_XCHAT_KICK in another group.
     */
    public static final int ID_DAILYNEWS_ALARM = 10;

    /**
     * 436 and 438 leave 437 between them, and 437 is used by the mine-module group further down.
     */
    public static final int PAGE_TO_TO_LISTEN = 436,
                            PAGE_TO_TO_NEW_SHOW_NOTES = 438;
    public static final String DAILYNEWS_ALARM_FROM_NOTIFICATION = "dailynews_alarm_from_notification";

    public static final String ALARM_FROM_NOTIFICATION = "alarm_from_notification";
    public static final String ALARM_FROM_NOTIFICATION_LATER = "alarm_from_notification_later";

    public static final String PLAYINGNOW = "PLAYINGNOW";

    public final static String HOT_SEARCH_WORD = "m/hot_search_keys";

    public static final String CLOUD_HISTORY_SYNCPOINT = "cloud_history_syncpoint";
    public static final String SOUND_REPORT_SHOW_TIMES = "sound_report_show_times";

    public static final String ACTION_PAY_DIALOG_FINISH = "com.ximalaya.ting.android.ACTION_PAY_DIALOG_FINISH";

    /**
     * AD_LOG_TYPE_LANDING_PAGE_RES_LOAD and the later AD_LOG_TYPE_LANDING_PAGE_LOAD have different
     * values, landingPageResLoad and landingPageLoad, so they are distinct log types.
     */
    public static final String AD_LOG_TYPE_BOOTUP_SHOW = "bootUpShow";
    public static final String AD_LOG_TYPE_LANDING_PAGE_RES_LOAD = "landingPageResLoad";

    //pagecode
    public static final int PAGE_TO_RECORD_AI_ALBUM = 356, PAGE_TO_CHAT_COMMENT = 186;


    public static final String AD_LOG_TYPE_LOADING_UNITED_GIANT = "loading_united_giant";

    public static final String AD_SEARCH_ASSOCIATE_WORD = "search_associate_word";

    public static final String AD_LOG_TYPE_SITE_SHOW = "tingShow";
    public static final String AD_LOG_TYPE_SITE_CLICK = "tingClick";
    public static final String AD_LOG_TYPE_LINK_CLOSE = "linkClose";
    public static final String AD_LOG_TYPE_PLAY_CONTROL = "playControl";

    public static final String DATA_IS_SHOW_GUIDE = "DATA_IS_SHOW_GUIDE";

    /**
     * Eight codes, 0 to 7. REFUND_STATUS_ later uses its own 0 to 3 scale, so 1 here is
     * REFOUND_OUT_OF_DATE while 1 there is REFUND_STATUS_REFUNDING. The refunded state is 7 here
     * but REFUND_STATUS_REFUND_SUCCESS = 3 there.
     */
    public static final int REFOUND_ERROE = 0,
    REFOUND_OUT_OF_DATE = 1,
    REFOUND_NOT_SUPPORT_ANCHOR = 2,
    REFOUND_NOT_SUPPORT_REDEEM_CODE = 3,
    REFOUND_NOT_SUPPORT_BUY_SECOND = 4,
    REFOUND_SUPPORT_REFOUND = 5,
    REFOUND_REFUNDING = 6,
    REFOUND_REFUNDED = 7;

    /**
     * Mixes codes from 53 to 67 with 151, 360 and 412 to 414. PLAY_TO_TING_LIST_OR_CONTENT_LIST =
     * 413 lacks the PAGE_ prefix but draws from the same number range.
     */
    public static final int PAGE_TO_XIMATOUTIAO = 67,
    PAGE_TO_LIVE_HOME_PAGE = 53,
    PAGE_TO_SKETCH_CATEGORY =412,
    //猜你喜欢
    PAGE_TO_GUESS_YOU_LIKE = 54,
    PAGE_TO_LIVE_HOME_PAGE_SELECTED_CATEGORY_TAB = 151,
    PLAY_TO_TING_LIST_OR_CONTENT_LIST = 413,
    PAGE_TO_SEARCH_WITH_HINT = 414,
    PAGE_TO_CHANNEL_FRAGMENT_PREVIEW = 360;

    public static final String TYPE_FEED_HOME_TAB_TYPE = "type_feed_home_tab_index",
    TYPE_FEED_VIDEO_INFO_DATA = "type_feed_video_info_data",
    TYPE_FEED_CHOOSE_VIDEO_DATA = "type_feed_choose_video_data";

    /**
     * Deprecated like PAGE_TO_WEIKE_CLASSIFY: uses still compile with a warning, and 108 is still
     * taken.
     */
    @Deprecated
    public static final int PAGE_TO_WEIKE_HOST_ALLCOURSES = 108;
    public static final int PAGE_TO_GROUP_LIST = 55,
            PAGE_TO_GROUP_CHAT = 126,
            PAGE_TO_REDEEM_CODE = 56,
            PAGE_TO_FEED_RECOMMEND = 160,
            PAGE_TO_FEED_RECOMMEND_DYNAMIC_POP = 161;

    public static final int PAGE_TO_TINGYOU = 60,
    PAGE_TO_BOOK_TOPIC_LIST = 410,
            PAGE_TO_GROUP_DETAIL = 61,
    PAGE_TO_QUESTION_POST = 295,
            PAGE_TO_MINE_ANCHOR_AND_RECOMMEND_GROUP_LIST = 411;

    /**
     * A fixed Chinese string held in code rather than in Android resources, so it does not vary
     * with the device locale.
     */
    public static final String LIVE_PROGRAM_DEFAULT_TEXT = "暂无节目单";

    /**
     * Keys for a dubbing item's counters and flags. The values are camelCase names, unlike the
     * snake_case keys elsewhere in this class.
     */
    public static final String DATA_DUBBING_COMMENT_COUNT = "commentCount",
    DATA_DUBBING_FEED_ID = "feedID",
    DATA_DUBBING_LIKE_COUNT = "likeCount",
    DATA_DUBBING_IS_LIKE = "isLike",
    DATA_DUBBING_SHARE_COUNT = "shareCount",
    DATA_DUBBING_TRACK_ID = "trackId";

    public static final int PAGE_TO_SHOOT_UPLOAD_RECORD = 510;
    public static final int PAGE_TO_MINE_MODULE_ENTRANCE = 302,
            PAGE_TO_MY_SUBSCRIBE = 307,
            PAGE_TO_CHAT_XMLY = 437,
            PAGE_TO_MINE_ALL_SERVICES = 334,
            PAGE_TO_MYCLUB_NEW_CHAT_ROOM = 343,
            PAGE_TO_AUDIO_DOC = 319,
            PAGE_TO_RANDOM_UGC_ROOM = 342;

    // 反馈
    public static final int PAGE_TO_FEEDBACK = 501,
    PAGE_TO_CHAT_XMLY_SETTING = 427,
    PAGE_TO_KID_TEEN_RESET_PWD_PAGE = 390,
    PAGE_TO_KID_KNOWLEDGE = 395,
    PAGE_TO_KID_ACCOMPANY = 380,
    PAGE_TO_KID_CHANNEL_PAGE = 418,
    PAGE_TO_KID_ALL_COLUMN = 382,
    PAGE_TO_KID_RECOMMEND_PAGE = 429,
    PAGE_TO_KID_STORY = 379,
    PAGE_TO_KID_PUT_TO_BED_SETTING = 391,
    PAGE_TO_KID_VIP = 381,
    PAGE_TO_KID_SEGMENT_DETAIL = 432,
    PAGE_TO_KID_CONTENT_QUERY = 399,
    PAGE_TO_KID_CONTENT_RECOMMEND = 385,
    PAGE_TO_KID_IP_COLLECTION = 431;

    public static final int PAGE_TO_TTS_MAIN = 502,
    PAGE_TO_TTS_PARSE_VOICE = 419;

    public static final int MONTHLY_VOTE_LIST_PAGE = 365;

    public static final int PAGE_TO_CHAT_XMLY_DIALOG = 426;

    /**
     * The last two entries, 149 and 148, come from the low 100s, while the others are in the 300s
     * and 400s.
     */
    public static final int PAGE_TO_REPORT = 397,
    PAGE_TO_MY_MAIL_LIST = 372,
    PAGE_TO_VOTE_PANEL = 370,
    PAGE_TO_NEW_USER_RANK = 303,

    PAGE_TO_KID_AI_SOUNDE = 393,
    PAGE_TO_TRACK_COMMENT_PANEL = 394,
    PAGE_TO_KID_DUBBING_WORK = 433,
    PAGE_TO_KID_DUBBING_RECORD = 434,
    PAGE_TO_KID_MY_DUBBING = 435,
    PAGE_TO_ALBUM_REFUND_INFO = 149,
    PAGE_TO_ALBUM_REFUND = 148;

    public static final int PAGE_TO_FREE_ALBUM_RATE_DETAIL = 154,
            PAGE_TO_PAID_ALBUM_RATE_DETAIL = 185;

    public static final int PAGE_TO_LISTEN_TIME_FRAGMENT = 408;


    public static final int PAGE_TO_REWARD_DIAN_DIALOG = 336;

    public static final String SMART_DEVISES_LIST_MANAGE_URL = "https://cdn.example/yx/xiaoya-neo/last/build/?_default_share=0";
    public static final int PAGE_TO_MASTER_VIP_PURCHASE_DIALOG = 392;
    /**
     * Two neighbouring codes, 401 and 402, declared on one line.
     */
    public static final int PAGE_TO_ANCHOR_CHAT_GROUP = 401, PAGE_TO_ANCHOR_CHAT_GROUP_SHAPE = 402;
    public static final int PAGE_TO_ANCHOR_TRACK_LIST = 601;
    public static final String CHILD_PRIVACY_POLICY_PAGE_URL = "https://passport.example/page/information_protection";
    public static final int PAGE_TO_DISABLED_VERIFY = 157;
    public static final String LOCK_SCREAN_KEY = "lock_screan_key";
    public static final int PAGE_TO_TO_PLAYER_PAGE_SHOP_DIALOG = 439;
    public static final int PAGE_TO_LIVE_CHANNEL_MORE = 359;
    public static final int PAGE_TO_CHILD_PROTECT_FORGET_PED = 253;

    /**
     * Source labels for downloads, compared by exact string value.
     */
    public static final String DOWNLOAD_FROM_MY_LISTEN = "myListen";
    public static final String DOWNLOAD_FROM_HOME_PAGE = "homePage";


    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    /**
     * The msg_type value inside this literal is 74, the same number as PAGE_TO_ONE_KEY_LISTEN. The
     * literal is fixed text, so renumbering that constant would not change it.
     */
    public static final String ONE_KEY_LISTEN_PAGE_URL = "iting://open?msg_type=74&channelGroupId=1";

    public static final String EXTRA_OPPO_ITING_URL = "iting_url";
    public static final String NOTIFICATION_XIAOMI_PAY_ACTIVE = "payload";
    /**
     * Path segments with no leading or trailing slash; any separators come from the code that
     * joins them.
     */
    public static final String API_VERSION = "api1";
    public static final String FRONT_VERSION = "front/v1";

    /**
     * If data has been stored under one of these key literals, changing the literal leaves that
     * data under the old name.
     */
    public static final String KEY_PATCH_REPORTED_STR = "key_patch_reported_str";
    public static final String KEY_EVERYDAY_UPDATE_CLOSE_RECOMMEND_TIME = "key_everyday_update_close_recommend_time";
    public static final String HOMEPAGE_CUSTOM_TABS_SAVE_NAME = "homePageCustomTabs";
    public static final String HOMEPAGE_CUSTOM_TABS_DEFAULT = "homePageDefaultTabs";
    public static final String KEY_LOCKSCREEN_AUTHORITY_OPEN_GUIDE_SHOW = "key_lockscreen_authority_open_guide_confirm_dialog_showed";
    public static final String INTEREST_CARD_SWITCH_INFO_KEY = "interest_card_switch_info_key";

    /**
     * Distinct from KEY_PATCH_REPORTED_STR, whose value carries an extra _str suffix.
     */
    public static final String KEY_PATCH_REPORTED = "key_patch_reported";

    /**
     * Starts true in every process and can be cleared at run time.
     */
    public static boolean IS_TO_ASK_3G_AUTHORITY = true;

    /**
     * Starts as a non-null empty string, so reading it before any assignment does not give null.
     */
    public static String sAllServiceModuleIds = "";

    /**
     * Log type values are sent as written. Most are camelCase, but some are not, such as tingClose
     * and interact-click.
     */
    public static final String AD_LOG_TYPE_ANSWER_CLICK = "answerClick",
            AD_LOG_TYPE_ANSWER_SHOW = "answerShow",
            AD_LOG_TYPE_AUDIO_MORE_AD_BAR = "audioMoreAdBar",
            AD_LOG_TYPE_BANNER_BANNER_CLIKCK = "bannerClick",
            AD_LOG_TYPE_BANNER_BANNER_CLOSE = "bannerClose",
            AD_LOG_TYPE_BANNER_GIF_CLICK = "gifClick",
            AD_LOG_TYPE_BANNER_GIF_CLOSE = "gifClose",
            AD_LOG_TYPE_CLICK_OB = "clickOb",
            AD_LOG_TYPE_DP_CALL = "dpCall",
            AD_LOG_TYPE_LANDING_PAGE_ACTION = "landingPageAction",
            AD_LOG_TYPE_LANDING_PAGE_FIRST_PAINT_TIME = "landingPageFirstPaintTime",
            AD_LOG_TYPE_LANDING_PAGE_LOAD = "landingPageLoad",
            AD_LOG_TYPE_LIKE = "likeAd",
            AD_LOG_TYPE_REWARD_CLOSE = "rewardClose",
            AD_LOG_TYPE_RTBENTRY_CLICK = "rtbEntryClick",
            AD_LOG_TYPE_RTBENTRY_SHOW = "rtbEntryShow",
            AD_LOG_TYPE_SHOW_OB = "showOb",
            AD_LOG_TYPE_SHOW_TIME = "showTime",
            AD_LOG_TYPE_SOUND_CLICK = "soundClick",
            AD_LOG_TYPE_SOUND_COMPLETE = "soundComplete",
            AD_LOG_TYPE_SOUND_INTERACTI_CLICK = "interact-click",
            AD_LOG_TYPE_SOUND_SHOW = "soundShow",
            AD_LOG_TYPE_SOUND_START = "soundStart",
            AD_LOG_TYPE_SOUND_TINGCLOSE = "tingClose",
            AD_LOG_TYPE_VIDEO_COMPLETE = "videoComplete",
            AD_LOG_TYPE_VIP_COPYWRITING_CLOSE = "vipCopywritingClose",
            AD_LOG_TYPE_WELFAREACTION = "welfareAction";

    // 广告位名称
    public static final String AD_POSITION_NAME_AIGC_NATIVE = "aigc_native",
            AD_POSITION_NAME_ALBUM_COMPONENT_1 = "album_component_1",
            AD_POSITION_NAME_ALBUM_COMPONENT_2 = "album_component_2",
            AD_POSITION_NAME_ALBUM_NOTICE = "album_notice",
            AD_POSITION_NAME_ANCHOR_CALL = "anchor_call",
            AD_POSITION_NAME_BRAND_FEATURE = "brand_feature",
            AD_POSITION_NAME_BROADCASTER_BANNER = "broadcaster_banner",
            AD_POSITION_NAME_BROADCAST_NATIVE = "broadcast_native",
            AD_POSITION_NAME_BROCASTER_COOPERATION = "brocaster_cooperation",
            AD_POSITION_NAME_CATA_BANNER = "cata_banner",
            AD_POSITION_NAME_CATA_INDEX_BANNER = "cata_index_banner",
            AD_POSITION_NAME_CATA_LIST = "cate_list",
            AD_POSITION_NAME_CATEGORY_FOCUS = "focus_map",
            AD_POSITION_NAME_CATEGORY_LIST = "android_cata_list",
            AD_POSITION_NAME_CHASE_RECOMMEND = "chase_recommend",
            AD_POSITION_NAME_CHAT_ROOM = "live",
            AD_POSITION_NAME_CITY_COLUMN = "local_banner",
            AD_POSITION_NAME_CITY_NATIVE = "local_list_native",
            AD_POSITION_NAME_COLUMN_SPONSORSHIP = "column_sponsorship",
            AD_POSITION_NAME_FEED_BANNER = "banner",
            AD_POSITION_NAME_FEED_COLLECT = "feed_collect",
            AD_POSITION_NAME_FEED_COLLECT_LIST = "feed_collect_list",
            AD_POSITION_NAME_FEED_FOLLOW = "feed_follow",
            AD_POSITION_NAME_FIND_BANNER = "find_banner",
            AD_POSITION_NAME_FIND_FLOAT = "find_float",
            AD_POSITION_NAME_FIND_FOCUS = "focus_map",
            AD_POSITION_NAME_FIND_NATIVE = "find_native",
            AD_POSITION_NAME_FIREWORK_POPUP = "popup_new",
            AD_POSITION_NAME_FLOW_SEARCH_AD = "search_entry_page_information_flow",
            AD_POSITION_NAME_FOCUS = "focus",
            AD_POSITION_NAME_FORWARD_VIDEO = "forward_video",
            AD_POSITION_NAME_GAME_CENTER_VIDEO = "game_center_video",
            AD_POSITION_NAME_GIANT_SCREEN = "giant_screen",
            AD_POSITION_NAME_HOME_BOTTOM = "home_bottom",
            AD_POSITION_NAME_HOME_DROP_DOWN = "home_drop_down",
            AD_POSITION_NAME_HOME_MIDDLE = "home_middle",
            AD_POSITION_NAME_HOME_PAGE_SNACK_BAR = "newHomePage",
            AD_POSITION_NAME_HOME_TITLEBAR = "home_titlebar",
            AD_POSITION_NAME_HOT_SEARCH_LIST = "hot_search_list",
            AD_POSITION_NAME_IINTEGRAL_CENTER_INSPIRE_VIDEO = "integral_center_inspire_video",
            AD_POSITION_NAME_INCENTIVE = "incentive",
            AD_POSITION_NAME_INCENTIVE_BUY_POP = "incentive_buy_pop",
            AD_POSITION_NAME_INCENTIVE_DURATION = "incentive_duration",
            AD_POSITION_NAME_INCENTIVE_MIX = "incentive_mix",
            AD_POSITION_NAME_INCENTIVE_PLAY_BOMB = "incentive_play_bomb",
            AD_POSITION_NAME_INCENTIVE_PLAY_BOMB_BAR = "incentive_play_bomb_bar",
            AD_POSITION_NAME_INCENTIVE_SALELOCK = "incentive_salelock",
            AD_POSITION_NAME_INCENTIVE_SINGLE = "incentive_single",
            AD_POSITION_NAME_INCENTIVE_SKITS = "incentive_playlet",
            AD_POSITION_NAME_INCENTIVE_SPECIES = "incentive_species",
            AD_POSITION_NAME_INSERT_SOUND_PATCH = "insert_sound_patch",
            AD_POSITION_NAME_LIVE_BANNER = "live_banner",
            AD_POSITION_NAME_LIVE_LITTLE_BANNER = "studio_pendant",
            AD_POSITION_NAME_LOADING = "loading",
            AD_POSITION_NAME_MAIN_SEARCH_BANNER = "main_search_banner",
            AD_POSITION_NAME_MINE_AD = "my_page_feed",
            AD_POSITION_NAME_MORE_OPERATE = "operate_float",
            AD_POSITION_NAME_MY_COOPERATION = "my_cooperation",
            AD_POSITION_NAME_NATIVE_CONTENT_AD = "native_content",
            AD_POSITION_NAME_PAOPAO_ACTIVITY_ENTRY = "card_pop_up_layer",
            AD_POSITION_NAME_PAYPAGE_POP = "paypage_popup",
            AD_POSITION_NAME_PLAY_BUTTON = "incentive_play_button",
            AD_POSITION_NAME_PLAY_CENTER = "play_large",
            AD_POSITION_NAME_PLAY_COMMENT = "comment",
            AD_POSITION_NAME_PLAY_COMMENT_TOP = "comm_top",
            AD_POSITION_NAME_PLAY_ICON = "icon",
            AD_POSITION_NAME_PLAY_IMMERSIVE_SKIN = "play_immersive_skin",
            AD_POSITION_NAME_PLAY_NATIVE = "native_play",
            AD_POSITION_NAME_PLAY_READ = "play_read",
            AD_POSITION_NAME_PLAY_SKIN = "play_skin",
            AD_POSITION_NAME_PLAY_YELLOW_BAR = "play_yellow_bar",
            AD_POSITION_NAME_POINTS_CENTER_TASK_BANNER = "points_center_task_banner",
            AD_POSITION_NAME_POINT_CASH = "inspire_video_listen_book",
            AD_POSITION_NAME_POPUP = "popup",
            AD_POSITION_NAME_PURCHASE_BOTTOM = "purchase_bottom",
            AD_POSITION_NAME_PURCHASE_MIDDLE = "purchase_middle",
            AD_POSITION_NAME_PURCHASE_MIDDLE_BOTTOM = "purchase_middle_bottom",
            AD_POSITION_NAME_QUIT = "quit",
            AD_POSITION_NAME_RECOMMEND_LISTEN_LIST = "home_page_listening_list",
            AD_POSITION_NAME_RECOMMEND_PROMOTION = "recommend_promotion",
            AD_POSITION_NAME_RECOMMEND_RANK_LIST = "ranking_list",
            AD_POSITION_NAME_RECOMMEND_WHOLE_LISTEN_LIST = "home_page_whole_listen_list",
            AD_POSITION_NAME_REMOVE_AD_POSITION_NAME = "remove_ad",
            AD_POSITION_NAME_SEARCH = "search_banner",
            AD_POSITION_NAME_SEARCH_BOTTOM_WORDS = "search_bottom_words",
            AD_POSITION_NAME_SEARCH_EGGS = "search_eggs",
            AD_POSITION_NAME_SEARCH_KEYWORDS_RESULT = "search_keywords_result",
            AD_POSITION_NAME_SEARCH_KEY_WORDS_FIRST = "search_keywords_first",
            AD_POSITION_NAME_SEARCH_TOP_BRAND = "search_brand_zone",
            AD_POSITION_NAME_SHARE_FLOAT = "share_float",
            AD_POSITION_NAME_SOUND_PATCH = "sound_patch",
            AD_POSITION_NAME_SOUND_PATCH_BANNER = "sound_patch_banner",
            AD_POSITION_NAME_SOUND_PATCH_BROADCAST = "sound_patch_broadcast",
            AD_POSITION_NAME_SOUND_PATCH_PLAY_BANNER = "play_banner",
            AD_POSITION_NAME_STAGGERED_HOME_AD = "staggered_home_ad",
            AD_POSITION_NAME_TITLEBAR_MIDDLE_BOTTOM = "titlebar_middle_bottom",
            AD_POSITION_NAME_VIP_FREE_REWARD_VIDEO = "incentive",
            AD_POSITION_NAME_WAISTBAND = "waistband",
            AD_POSITION_NAME_WALLET_BANNER = "wallet_banner",
            AD_POSITION_NAME_WELFARE_DIALOG = "welfare_dialog",
            AD_POSITION_NAME_WELFARE_INCENTIVE_VIDEO = "welfare_incentive_video",
            AD_POSITION_NAME_WELFARE_LAYER = "welfare_layer",
            AD_POSITION_NAME_WINDOW_SHOP = "window_shop",
            AD_POSITION_NAME_XIAOYA_FLOAT = "xiaoya_float";

    /**
     * "banner" here is also the value of AD_POSITION_NAME_FEED_BANNER in the position list above.
     * That list shares other values too: AD_POSITION_NAME_CATEGORY_FOCUS and
     * AD_POSITION_NAME_FIND_FOCUS are both focus_map, and AD_POSITION_NAME_INCENTIVE and
     * AD_POSITION_NAME_VIP_FREE_REWARD_VIDEO are both incentive. A string comparison cannot tell
     * either pair apart.
     */
    public static final String AD_SPONSOR_STYLE_BANNER = "banner",
            AD_SPONSOR_STYLE_SPONSOR = "sponsor",
            AD_SPONSOR_STYLE_TOUCH = "touch";

    /**
     * Bind flags 12, 13 and 15 overlap the login flags below in number, since 13 is also one of
     * the LOGIN_FLAG_ values. A stored flag needs its group known.
     */
    public static final int BIND_FLAG_WEIBO = 12,
            BIND_FLAG_QQ = 13,
            BIND_FLAG_QZONE = 15;

    /**
     * The login flags skip 5, 7 to 10 and 12. 0 is the first entry, so an unset int field reads as
     * that flag.
     */
    public static final int LOGIN_FLAG_XIMALAYA = 0,
            LOGIN_FLAG_WEIBO = 1,
            LOGIN_FLAG_QQ = 2,
            LOGIN_FLAG_RENN = 3,
            LOGIN_FLAG_WEIXIN = 4,
            LOGIN_FLAG_PHONE = 6,
            LOGIN_FLAG_XIAOMI = 11,
            LOGIN_FLAG_MEIZU = 13;

    /**
     * Neither value is 0, so a zero-initialized int matches neither origin.
     */
    public static final int FROM_LOGIN_PAGE = 2,
            FROM_BIND_PAGE = 3;

    /**
     * 1 to 3 with no zero entry, so an int left at its default of 0 matches none of the three
     * states.
     */
    public static final int NO_COMMENT = 1,
            DISABLE_COMMENT = 2,
            HAD_COMMENT = 3;

    /**
     * The two orders are 1 and -1, so negating one gives the other.
     */
    public static final int DOWNLOAD_ALBUM_SOUNDLIST_NORMAL_ORDER = 1,
            DOWNLOAD_ALBUM_SOUNDLIST_REVERSE_ORDER = -1;

    /**
     * The values 3, 4, 7, 8 and 9 are distinct only within this group. DOWN_PAUSE (7) equals
     * ID_ALARM_TIME_GONE.
     */
    public static final int DOWN_OK = 3,
            DOWN_ERROR = 4,
            DOWN_PAUSE = 7,
            INFORM_NET_ERR = 8,
            ID_XCHAT_KICK = 9;

    /**
     * 1 and 2 with no zero entry.
     */
    public static final int LOCK_SCREAN = 1,
            UNLOCK_SCREAN = 2;

    /**
     * Several kinds of value share this statement. There are codes in the page number range (318,
     * 326, 348, 350, 371, 386), none of which a PAGE_ code in this class reuses. There are small
     * type and source values, and there are MAX_INTERVAL, MAX_SYNC_LOAD_AD_TIME and
     * REQUEST_TIME_OUT, whose units are not given here. The values are independent of one another.
     */
    public static final int DEAL_INSTRUCTION_TO_VOICE_WAKE = 318,
            DEVICE_TYPE_XIAOYA = 6,
            ITING_KEY_EXIT_APP = 350,
            MAX_INTERVAL = 10000,
            MAX_SYNC_LOAD_AD_TIME = 3000,
            OPEN_CCB_SDK = 326,
            REQUEST_TIME_OUT = 5,
            SIGN_TO_VOTE_PANEL = 371,
            SOURCE_OTHER = 7,
            START_MYCLUB_OTHER_TASKS = 348,
            TO_PREVIEW_CHILD_PROTECT_DIALOG = 386,
            WORK_TYPE_READ_HALL = 3;

    /**
     * UPGRADE_NORMAL = 163 lies between PAGE_TO_FEED_CHOOSE_VIDEO (162) and
     * PAGE_TO_KTV_LIST_FRAGMENT (164). No page code here uses 163.
     */
    public static final int UPGRADE_NO_ASK = 6,
            UPGRADE_NORMAL = 163;

    /**
     * KEY_SEARCH_TYPE names the key, and its values are the four ints on the next statement, 0 to
     * 3.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type";
    public static final int KEY_SEARCH_PLAY_HIS = 0,
            KEY_SEARCH_READ_HIS = 1,
            KEY_SEARCH_DOWNLOAD_ALBUM = 2,
            KEY_SEARCH_DOWNLOAD_TRACK = 3;

    /**
     * 0 is the explicit default, which a zero-initialized int also reads as.
     */
    public static final int REFUND_STATUS_DEFAULT = 0,
            REFUND_STATUS_REFUNDING = 1,
            REFUND_STATUS_REFUND_CANCEL = 2,
            REFUND_STATUS_REFUND_SUCCESS = 3;

    public static final String REQUEST_CODE_KEY_ALBUM_FRAGMENT = "request_code_key_album_fragment";
    /**
     * 4097, 4098 and 4099 are 0x1001, 0x1002 and 0x1003, the same numbers as IDENTIFIER_LETTER,
     * IDENTIFIER_COMMENTS and IDENTIFIER_NEW_EVENT. The two groups are separate, and a bare number
     * does not say which is meant.
     */
    public static final int REQUEST_CODE_ALBUM_FRAGMENT_SUBSCRIBE = 4097,
            REQUEST_CODE_ALBUM_FRAGMENT_COMMENT = 4098,
            REQUEST_CODE_ALBUM_FRAGMENT_PAY_ALBUM_STATE = 4099;

    public static final String REPORT_PLAY_RECORD = "reportPlayRecord",
            SUGGEST = "suggest",
            UBT_TRACE_ID = "ubtTraceId",
            TYPE_VIP_CLUB_BOUGHT = "type_vip_club_bought";

    public static final String TYPE_DUBBING_ACTION_COMMENT = "type_dubbing_action_comment",
            TYPE_DUBBING_ACTION_LIKE = "type_dubbing_action_like",
            TYPE_DUBBING_ACTION_SHARE = "type_dubbing_action_share";

    /**
     * Runs from 1 to 21 without 19, which is TYPE_DUB_COOPERATE_MATERIAL, declared earlier. The
     * next free number in this run is 22.
     */
    public static final int TYPE_TOPIC_TIME = 1,
            TYPE_TOPIC_HOT = 2,
            TYPE_MY_PLANT = 3,
            TYPE_MATERIAL_SQUARE_RECOMMEND = 4,
            TYPE_MATERIAL_SUB_CATEGORY = 5,
            TYPE_MATERIAL_HOT_WORD = 6,
            TYPE_MATERIAL_HOT_WORD_ITING = 7,
            TYPE_OTHER_PLANT = 8,
            TYPE_MATERIAL_ALL = 9,
            TYPE_MATERIAL_SQUARE_LATEST = 10,
            TYPE_DYNAMIC = 11,
            TYPE_TOPIC_RECENT_WORK = 12,
            TYPE_TOPIC_MY_WORK = 13,
            TYPE_TOPIC_CHALLENGE_RANK = 14,
            TYPE_MATERIAL_LANDING_WEEK_RANK = 15,
            TYPE_MATERIAL_LANDING_GENERAL_RANK = 16,
            TYPE_DUB_FEED_EDITOR_CHOSEN = 17,
            TYPE_TOPIC_CHALLENGE_TEMPLATE = 18,
            TYPE_MATERIAL_DUAL_DUB_DETAIL = 20,
            TYPE_MATERIAL_LANDING_DUAL_DUB = 21;

    /**
     * TYPE_TINGLIST_TRACK (2) and TYPE_TINGLIST_ALBUM (3) differ from TYPE_TRACK (0) and
     * TYPE_ALBUM (1), and 2 is also TYPE_ANCHOR. TYPE_AGGREGATE_PAGE jumps to 100.
     */
    public static final int TYPE_TINGLIST_TRACK = 2,
            TYPE_TINGLIST_ALBUM = 3,
            TYPE_AGGREGATE_PAGE = 100;

    /**
     * Deprecated: 85 stays taken, and uses only draw a compiler warning.
     */
    @Deprecated
    public static final int PAGE_WEIKE_HOMEPAGE = 85;

    /**
     * The low page block runs from 15 up to 92, plus two outliers, 314 and 364. PAGE_CATEGORY (34)
     * and PAGE_OPEN_FLOW (35), declared elsewhere, fill the gap between PAGE_FEEDBACK (33) and
     * PAGE_TING_LIST (36).
     */
    public static final int PAGE_IN_COMMENT = 15,
            PAGE_FANS = 16,
            PAGE_EVENT = 17,
            PAGE_FRIEND = 18,
            PAGE_ACTIVITY = 19,
            PAGE_CUSTOMER_SERVICE = 26,
            PAGE_APP_PLAY = 27,
            PAGE_MIN = 28,
            PAGE_ALBUM_PLAY = 29,
            PAGE_MINE_HOME = 30,
            PAGE_MINE_CENTER = 31,
            PAGE_SEARCH_RESULT = 32,
            PAGE_FEEDBACK = 33,
            PAGE_TING_LIST = 36,
            PAGE_SHARE_MY_TRACK = 37,
            PAGE_RANK_LIST = 38,
            PAGE_USE_ITING = 63,
            PAGE_CATEGORY_TAB = 76,
            PAGE_CATEGORY_DETAIL = 77,
            PAGE_COMMUNITY_POST = 79,
            PAGE_DUBBING_FLOW = 83,
            PAGE_COMMUNITY_HOMEPAGE = 86,
            PAGE_RECORD_DUB_SHOW = 87,
            PAGE_DUBBING_PLAY = 88,
            PAGE_ANCHOR_LIST = 89,
            PAGE_COMMUNITY_TOPIC_CALENDAR = 90,
            PAGE_IMPROVE_CLICK_RATE = 91,
            PAGE_WEIKE_PAID_LIST = 92,
            PAGE_RN_DYNAMIC_DETAIL = 314,
            PAGE_LOCK_SCREEN_SETTING = 364;

    /**
     * Starts with the only negative page code, -11, outside the positive code range. The remaining
     * entries ascend from 41 to 196.
     */
    public static final int PAGE_TO_PAY_BACK_NONE = -11,
            PAGE_TO_BOUGHT = 41,
            PAGE_TO_WALLET = 44,
            PAGE_TO_FEEDBACK_CHAT = 46,
            PAGE_TO_FEEDBACK_LIST = 47,
            PAGE_TO_RECORD_FRA = 48,
            PAGE_TO_PAYALBUM_COMMENT = 49,
            PAGE_TO_RADIO_PLAY = 50,
            PAGE_TO_DAKA = 51,
            PAGE_TO_LIVE_BY_ROOM_ID = 52,
            PAGE_TO_BOUTIQUE = 57,
            PAGE_TO_GROUP_TOPIC = 58,
            PAGE_TO_GROUP_NOTICE = 59,
            PAGE_TO_MY_WORKS = 62,
            PAGE_TO_LOCAL = 64,
            PAGE_TO_LIVE_CATEGORY = 65,
            PAGE_TO_DAILY = 66,
            PAGE_TO_RADIO_LIST = 70,
            PAGE_TO_RADIO_PROVINCE_LIST = 71,
            PAGE_TO_LISTEN_HEAD_LINE = 72,
            PAGE_TO_FEEDBACK_DETAIL = 73,
            PAGE_TO_ONE_KEY_LISTEN = 74,
            PAGE_TO_ONE_KEY_LISTEN_DETAIL = 75,
            PAGE_TO_HOTWORD_PAID = 98,
            PAGE_TO_HOME_VIP = 99,
            PAGE_TO_COMMENT_LIST = 106,
            PAGE_TO_CITY_LIST = 120,
            PAGE_TO_RECOMMEND_LIVE = 122,
            PAGE_TO_MY_DUB_USER_INFO = 124,
            PAGE_TO_MY_LISTERN = 125,
            PAGE_TO_CHILD_PROTECT_FORBID_PLAYPAGE = 127,
            PAGE_TO_NEW_USER_LISTEN = 128,
            PAGE_TO_ANCHOR_SKILL_SETTING = 130,
            PAGE_TO_VOICE_FRIEND = 131,
            PAGE_TO_ENT_HOME_FRAGMENT = 136,
            PAGE_TO_ENT_HALL_ROOM_FRAGMENT = 137,
            PAGE_TO_DOWNLOADED = 138,
            PAGE_TO_HISTORY = 139,
            PAGE_TO_LIKE_PAGE = 140,
            PAGE_TO_UGC_MY_MATERIAL = 145,
            PAGE_TO_TINGLIST = 146,
            PAGE_TO_DAILYSIGN = 147,
            PAGE_TO_DYNAMIC_SHORT_VIDEO = 153,
            PAGE_TO_MY_TINGLIST = 155,
            PAGE_TO_XIMALAYA_HOT_COMMENT = 158,
            PAGE_TO_ANCHOR_MY_ALL_ALBUMS = 196;

    /**
     * An ascending run from 250 to 349. No code in this class uses 251, and 253 is
     * PAGE_TO_CHILD_PROTECT_FORGET_PED, declared elsewhere.
     */
    public static final int PAGE_TO_ALARM_SETTING = 250,
            PAGE_TO_MODIFY_PWD = 252,
            PAGE_TO_DOWNLOAD_CACHE = 254,
            PAGE_TO_UNLOCK_PAID_ALBUM = 255,
            PAGE_TO_GROUP_RANK_SINGLE_FRAGMENT = 258,
            PAGE_TO_OPEN_LIVE_PODCAST_DIALOG = 259,
            PAGE_TO_KIDS_KEY_WORD = 261,
            PAGE_TO_KIDS_SERIAL_DETAIL = 263,
            PAGE_TO_KIDS_TRACK_PLAYING = 264,
            PAGE_TO_KIDS_PB_PLAYING = 265,
            PAGE_TO_KIDS_SINGLE_KEY_WORD = 271,
            PAGE_TO_KIDS_SINGLE_RANK = 272,
            PAGE_TO_KIDS_SUBSCRIBE = 273,
            PAGE_TO_SMART_DEVICE = 278,
            PAGE_TO_TAG_CHANNEL = 280,
            PAGE_TO_MY_LISTEN_EBOOK_TAB = 282,
            PAGE_TO_My_POST = 283,
            PAGE_TO_KIDS_READING_LIST = 284,
            PAGE_TO_KIDS_READING = 285,
            PAGE_TO_ELDERLY_MODE = 288,
            PAGE_TO_SINGLE_RANK = 293,
            PAGE_TO_UPLOAD_AUDIO_BY_UPLOADID = 294,
            PAGE_TO_NEW_PRODUCT = 296,
            PAGE_TO_ELDERLY_RANK_PAGE = 297,
            PAGE_TO_ELDERLY_ALBUM = 300,
            PAGE_TO_ELDERLY_PLAY = 301,
            PAGE_TO_EDIT_CHILD_INFO = 304,
            PAGE_TO_TRACK_PROGRESS = 305,
            PAGE_TO_FAMILY_RECOMMEND_DETAIL = 306,
            PAGE_TO_PODCAST = 308,
            PAGE_TO_PODCAST_RANK = 309,
            PAGE_TO_COMMENT_THEME_PAGE = 311,
            PAGE_TO_VIP_DIALOG = 313,
            PAGE_TO_RECORD_CREATE_CHAT_ROOM = 316,
            PAGE_TO_MY_DETAIL = 317,
            PAGE_TO_CHATROOM_LIVE_ROOM = 323,
            PAGE_TO_SEARCH_RESULT_PAGE = 324,
            PAGE_TO_PLC_SHARE_DIALOG = 327,
            PAGE_TO_LIVE_GIFT_PACKAGE = 329,
            PAGE_TO_QUERY_RECOMMEND_LIVE_ROOM = 330,
            PAGE_TO_LOAN_SDK = 331,
            PAGE_TO_RECOMMEND_BOTTOM_DIALOG = 333,
            PAGE_TO_RECOMMEND_NEW_USER_RANK = 335,
            PAGE_TO_MYCLUB_CHAT_ROOM = 337,
            PAGE_TO_PIA_SCRIPT_DETAIL = 338,
            PAGE_TO_PIA_AUTHOR_DETAIL = 339,
            PAGE_TO_LIVE_MINE_FUNCTION = 340,
            PAGE_TO_LIVE_MINE_PAID_LIST = 341,
            PAGE_TO_PLAYLET_PLAY_PAGE = 345,
            PAGE_TO_PLAYLET_POLYMERIZE_PAGE = 346,
            PAGE_TO_SELL_TOGGLE = 347,
            PAGE_TO_CHOOSE_LIKE = 349;

    /**
     * An ascending run from 351 to 441, then 503 and 508. PAGE_TO_SEARCH_RESULT_PAGE_1 = 508 is
     * distinct from PAGE_TO_SEARCH_RESULT_PAGE (324) and PAGE_SEARCH_RESULT (32).
     */
    public static final int PAGE_TO_MORE_CALABASH = 351,
            PAGE_TO_SWITCH_ACCOUNT = 352,
            PAGE_TO_TING_LIST_GROUP_PAGE = 353,
            PAGE_TO_RADIO_SQUARE_PAGE = 357,
            PAGE_TO_CHANNEL_FRAGMENT_CHILD_CATEGORY = 361,
            PAGE_TO_TALK_PANEL = 363,
            PAGE_TO_NEW_AGGREGATE_RANK_LIST = 366,
            PAGE_TO_MAILBOX_MAIL_LIST = 367,
            PAGE_TO_MAILBOX_MAIL_DETAIL = 368,
            PAGE_TO_MAILBOX_WRITE_MAIL = 369,
            PAGE_TO_INTERACTIVE_CARD_PANNEL = 373,
            PAGE_TO_TEXT_TO_SOUND_AND_PLAY = 374,
            PAGE_TO_LIVE_PGC_ROOM_EDIT = 375,
            PAGE_TO_LIVE_FOLLOW_LIST = 377,
            PAGE_TO_PODCAST_ALL_CATEGORY = 383,
            PAGE_TO_KID_LIMIT_FREE = 384,
            PAGE_TO_PERSONAL_QR_CODE_PAGE = 387,
            PAGE_TO_QQ_GAME_CENTER = 396,
            PAGE_TO_SHUHUANG_TOPIC = 398,
            PAGE_TO_RECORD_INTERACTIVE_RECORD = 400,
            PAGE_TO_SHARE_MEDAL_POSTER = 404,
            PAGE_TO_POD_CAST_IMMERSIVE = 405,
            PAGE_TO_KID_APP = 406,
            PAGE_TO_RECORD_EDIT = 407,
            PAGE_TO_SCAN_QR = 409,
            PAGE_TO_SEARCH_SPEECH_RECOGNITION = 415,
            PAGE_TO_TAB_FREE_LISTEN = 416,
            PAGE_TO_KID_NEW_USERS_ONBOARDING = 417,
            PAGE_TO_DAILY_NEWS_PLAY_PAGE = 420,
            PAGE_TO_LOGIN_FROM_OUT_SITE = 421,
            PAGE_TO_PLAY_ALBUM_LAST_TRACK = 422,
            PAGE_TO_SKETCH_HISTORY = 423,
            PAGE_TO_DOC_READ_PAGE = 424,
            PAGE_TO_KID_COMMON_CHANNEL = 425,
            PAGE_TO_AI_BROKER_TOOLS = 428,
            PAGE_TO_RECOMMEND_HOT_LIVE_LANDING_PAGE = 430,
            PAGE_TO_RECORD_UGC_HOME_PAGE = 440,
            PAGE_TO_RECORD_UGC_READ_PAGE = 441,
            PAGE_TO_GROUP_DETAIL_PAID = 503,
            PAGE_TO_SEARCH_RESULT_PAGE_1 = 508;
}
