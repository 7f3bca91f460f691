/*
 * Gathers flags and codes shared across the SDK: run-time switches, build-time switches, play page
 * and channel types, codes for where playback started, broadcast action strings and keys for a
 * planned stop. The plain static booleans can be reassigned while the app runs and start false,
 * except isBundleFrameWork, which starts true. The static final values are constants copied into
 * the code that uses them, so a change takes effect only after that code is rebuilt.
 */
package com.ximalaya.ting.android.opensdk.constants;

/**
 * 数据常量。
 */
public class ConstantsOpenSdk {

    /**
     * 是否保存log至文件。<br>
     * 默认为false
     */
    public static boolean isLogToFile = false;

    /**
     * 是否为debug模式开发。<br>
     * 默认为false
     */
    public static boolean isDebug = false;

    /**
     * 是否为小包模式。<br>
     * 默认为false
     */
    public static boolean isSmallApk = false;

    /**
     * 是否裁剪http请求公共参数。<br>
     * 如果是为了测试无用的参数是否导致服务器任务处理的异常
     * 默认为false
     */
    public static boolean isRequestHeaderTrim = false;


    /**
     * 是否为作为宿主的Android工程而发布。
     */
    public static boolean isBundleFrameWork = true;

    /**
     * 是否为开发者模式开发。<br>
     * 开发时如果有些数据常量如服务器url想要从外部获取时设置为true
     */
    public final static boolean isBundleDevelopMode = false;

    /**
     * 是否使用httpdns
     */
    public final static boolean isDnsCache = true;

    /**
     * 是否打正常包
     */
    public final static boolean isNormal = true;

    public static final boolean DEFALUT_USE_NEW_PLAY_FRA = true;

    /**
     * Key string paired with the PLAY_PAGE_TYPE_NORMAL (0) and PLAY_PAGE_TYPE_FEED (1) values
     * below.
     */
    public static final String KEY_PLAY_PAGE_TYPE = "key_play_page_type";

    public static final int PLAY_PAGE_TYPE_NORMAL = 0;

    public static final int PLAY_PAGE_TYPE_FEED = 1;

    /**
     * Unlike most strings here, these two are not final, so any code can reassign them and later
     * readers see the new text.
     */
    public static String ONE_KEY_LISTEN_REC_TRACK = "oneKeyTrack";

    public static String NEW_ONE_KEY_LISTEN_REC_TRACK = "newOneKeyTrack";

    /**
     * Holds a fully qualified class name as text, so this class has no build-time dependency on
     * it; the string must match that class name exactly.
     */
    public static final String MAIN_COMMONREQUESTM = "com.ximalaya.ting.android.host.manager.request.CommonRequestM";

    /**
     * Channel types run 0 through 5 in declaration order, written in hex from 1 on; 0 stands for
     * one-key listen.
     */
    public static final int CHANNEL_TYPE_ONE_KEY_LISTEN = 0;

    public static final int CHANNEL_TYPE_DAILY_NEWS = 0x01;

    public static final int CHANNEL_TYPE_DAILY_RECOMMEND = 0x02;

    public static final int CHANNEL_TYPE_DAILY_RADIO = 0x03;

    public static final int CHANNEL_TYPE_DAILY_CHANNEL_RECOMMEND = 0x04;

    public static final int CHANNEL_TYPE_DAILY_WEIBO = 0x05;

    /**
     * Play-source codes; every value in this group is distinct, with 0 meaning no source and 99
     * meaning other. The low codes fall between 1 and 36 with gaps, while the later groups use the
     * 5000s, 7000s, 8000s and 9000s.
     */
    public static final int PLAY_FROM_NONE = 0;

    public static final int PLAY_FROM_FEED_RECOMMEND = 1;

    public static final int PLAY_FROM_BARRAGE = 2;

    public static final int PLAY_FROM_PAY2LISTEN = 3;

    public static final int PLAY_FROM_FEED = 6;

    public static final int PLAY_FROM_NOVELTY = 8;

    public static final int PLAY_FROM_SEARCH = 9;

    /**
     * 5002 is not assigned, so the sequence jumps from 5001 to 5003.
     */
    public static final int PLAY_FROM_ONE_KEY_STATISTICS = 5001;
    public static final int PLAY_FROM_PLAY_CARD = 5003;
    public static final int PLAY_FROM_LISTENR_UPDATE = 5004;
    public static final int PLAY_FROM_NEW_HOME_TRACK = 5005;

    public static final int PLAY_FROM_KID_MODE_TRACK = 7001;
    public static final int PLAY_FROM_KID_MODE_PICTURE_BOOK = 7002;


    public static final int PLAY_FROM_LOCAL_EBOOK_READING = 9001;

    /**
     * 任意听模式
     */
    public static final int PLAY_FROM_ENJOY_MODE = 8001;


    /**
     * Declaration order here does not follow value order: 15 sits between 11 and 12, and 26 comes
     * before 16.
     */
    public static final int PLAY_FROM_FIND_CLASSIFICATION = 10;

    public static final int PLAY_FROM_FIND_FOCUS_MAP = 11;

    public static final int PLAY_FROM_FIND_RECOMMEND = 15;

    public static final int PLAY_FROM_FIND_ANCHOR = 12;

    public static final int PLAY_FROM_RANK = 13;

    public static final int PLAY_FROM_LISTEN_LIST = 14;

    /* 猜你喜欢 */
    public static final int PLAY_FROM_FIND_GUESS_YOU_LIKE = 26;

    public static final int PLAY_FROM_DOWNLOAD_ALBUM = 16;

    public static final int PLAY_FROM_DOWNLOAD_SOUND = 17;

    public static final int PLAY_FROM_PLAY_HISTORY = 18;

    public static final int PLAY_FROM_ACTIVITY = 19;

    public static final int PLAY_FROM_PUSH = 21;

    /* 专辑详情推荐 */
    public static final int PLAY_FROM_ALBUM_RECOMMEND = 22;
    public static final int PLAY_FROM_TAB_SOUND = 23;

    public static final int PLAY_FROM_TAB_ALBUM = 24;

    /* 一键听（统计唯一id） */
    public static final int PLAY_FROM_ONE_KEY_PLAY = 31;


    public static final int PLAY_FROM_LISTEN_HEAD_LINE = 32;

    public static final int PLAY_FROM_HICAR = 33;

    /* 听场景 */
    public static final int PLAY_FROM_LISTEN_SCENE = 34;

    /* 每日资讯4.0 */
    public static final int PLAY_FROM_DAILYNEWS4 = 35;

    /* feed的声音 */
    public static final int PLAY_FROM_FEED_TRACK = 36;

    public static final int PLAY_FROM_OTHER = 99;

    /** 播放器初始化 */
    public static final String UI_INIT_ACTION= "com.ximalaya.ting.android.ACTION_INIT_UI";
    /** 播放 */
    public static final String START_PLAYER_ACTION= "com.ximalaya.ting.android.ACTION_PLAY_START";
    /** 暂停 */
    public static final String PAUSE_PLAYER_ACTION = "com.ximalaya.ting.android.ACTION_PLAY_PAUSE";
    /** 播放完成*/
    public static final String STATE_COMPLETE_ACTION = "com.ximalaya.ting.android.ACTION_COMPLETE";
    /** 点赞 */
    public static final String STATE_LIKE_CHANGE_ACTION  = "com.ximalaya.ting.android.ACTION_LIKE_STATE";
    /** push推荐歌单关注歌手等 */
    public static final String STATE_PUSH_RECOMMEND_CHANGE_ACTION = "com.ximalaya.ting.android.ACTION_PUSH_RECOMMEND_CHANGE";

    /***    Widget Begin***/

    public static final String WIDGET_ACTION_AUTO_STOP = "com.ximalaya.ting.android.ACTION_AUTO_STOP";
    /**
     * Intent actions match by exact string, so receivers depend on these text values, not on the
     * field names.
     */
    public static final String WIDGET_ACTION_SIGN_IN_REFRESH = "com.ximalaya.ting.android.ACTION_SIGH_IN_REFRESH";
    public static final String WIDGET_ACTION_HISTORY_REFRESH = "com.ximalaya.ting.android.ACTION_HISTORY_REFRESH";
    public static final String WIDGET_ACTION_SUBSCRIBE_REFRESH = "com.ximalaya.ting.android.ACTION_SUBSCRIBE_REFRESH";
    public static final String WIDGET_ACTION_DAILY_NEWS_PLAY = "com.ximalaya.ting.android.ACTION_DAILY_NEWS_PLAY";
    public static final String WIDGET_ACTION_DAILY_NEWS_REFRESH = "com.ximalaya.ting.android.ACTION_DAILY_NEWS_REFRESH";
    /**
     * Its value follows the EXTRA naming pattern rather than ACTION, so it names an intent extra
     * key.
     */
    public static final String WIDGET_EXTRA_AUTO_STOP_TYPE = "com.ximalaya.ting.android.EXTRA_AUTO_STOP_TYPE";

/***    Widget End***/

    public static String OPEN_APP_ACTION = "iting://open";

    /**
     * The stored key text differs from some field names, such as PLAN_PLAY_STOP_SWITCH saved as
     * isOnForPlan, so existing data is found by these strings.
     */
    public static final String PLAN_PLAY_STOP_TIME = "plan_play_stop_time";
    public static final String PLAN_PLAY_STOP_SWITCH = "isOnForPlan";
    public static final String PLAN_PLAY_STOP_SELECTED_INDEX = "delay_minutes_index";
}
