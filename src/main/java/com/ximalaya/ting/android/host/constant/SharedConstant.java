/*
 * Shared integer and string constants: intent-extra keys, channel codes, relationship flags,
 * report page types and report target names. Values are unique within a group, but groups overlap.
 * An int means something only together with the key it is stored under: 1 is CHANNEL_PLAY_BAR,
 * ALBUM_RATE_CHANNEL_ALBUM_RATE_LIST, FLAG_FANS and REPORT_FRAGMENT_TYPE_REPORT_SOUND.
 */
package com.ximalaya.ting.android.host.constant;

public class SharedConstant {
    public static final int DYNAMIC_MESSAGE_FRAGMENT_REFRESH_TING_NUM = 1;
    /**
     * Value 0, the same as MY_ATTENTION_FRAGMENT_FLAG_CARE_FRIENDS, while MY_SPACE uses 9.
     */
    public static final int MY_ATTENTION_FRAGMENT_FROM_OTHER = 0;//从listener 、专辑详情等地方进
    public static final int MY_ATTENTION_FRAGMENT_FROM_MY_SPACE = 9;//我的空间进
    public static final int MY_ATTENTION_FRAGMENT_FLAG_CARE_FRIENDS = 0;//关注朋友
    public static final String MY_SPACE_FRAGMENT_HOME_MODEL = "MySpaceFragment_HomeModel";
    public static final String TINGMAIN_KEY_SHARESETTING = "share_setting";
    /**
     * Each EXTRA_ key's string value equals its constant name, so keys read the same in code and
     * in a bundle.
     */
    public static final String EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME";
    public static final String EXTRA_FROM_ID = "EXTRA_FROM_ID";
    public static final String EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID";
    public static final String EXTRA_MATERIAL_ID = "EXTRA_MATERIAL_ID";
    public static final String EXTRA_AUDITION_ID = "EXTRA_AUDITION_ID"; //音频试听ID
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static final String EXTRA_TOPIC_UPLOAD_TYPE = "EXTRA_TOPIC_UPLOAD_TYPE";
    public static final String EXTRA_TRACK_ID = "EXTRA_TRACK_ID";
    public static final String EXTRA_SOURCE_CHANNEL = "EXTRA_SOURCE_CHANNEL";
    public static final int CHANNEL_UNKNOWN = 0;
    public static final int CHANNEL_PLAY_BAR = 1;       //推荐栏的正在播放
    public static final int CHANNEL_ACTIVATION_DEEP_LINK = 2;       //联接唤醒
    /**
     * The album-rating channels run from 1 to 10 with no gaps. They are a separate group from the
     * CHANNEL_ codes, even though 1 and 2 occur in both.
     */
    public static final int ALBUM_RATE_CHANNEL_ALBUM_RATE_LIST = 1;       //专辑评分列表页
    public static final int ALBUM_RATE_CHANNEL_ALBUM = 2;       //专辑评分页
    public static final int ALBUM_RATE_CHANNEL_ALBUM_DIALOG_A = 3;       //专辑评分弹窗A
    public static final int ALBUM_RATE_CHANNEL_ALBUM_DIALOG_B = 4;       //专辑评分弹窗B
    public static final int ALBUM_RATE_CHANNEL_PLAY_DIALOG = 5;       //单声播放完毕弹窗
    public static final int ALBUM_RATE_CHANNEL_WOTING = 6;       //我听采访
    public static final int ALBUM_RATE_CHANNEL_HISTORY = 7;       //历史采访
    public static final int ALBUM_RATE_CHANNEL_OTHER = 8;       //其他采访
    public static final int ALBUM_RATE_CHANNEL_ALBUM_BOX = 9;       // 收听会员过期盒子弹窗
    public static final int ALBUM_RATE_CHANNEL_ALBUM_RATE_CARD = 10;      // 专辑评分卡片
    /**
     * The FLAG_ group runs from 0 to 3.
     */
    public static final int FLAG_ANCHOR = 0;//主播
    public static final int FLAG_FANS = 1;//粉丝
    public static final int FLAG_FRIENDS = 2;//朋友
    public static final int FLAG_GEEK = 3;//技师
    /**
     * Report page types are not contiguous: 4, 11, 17 and 19 are unused, and 20 and 21 are
     * declared after 23. Check the whole group before choosing a new value.
     */
    public static final int REPORT_FRAGMENT_TYPE_REPORT_SOUND = 1;  //举报声音
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ALBUM = 2;  //举报专辑
    public static final int REPORT_FRAGMENT_TYPE_REPORT_IMCHAT = 3;  //举报pc聊天页
    public static final int REPORT_FRAGMENT_TYPE_REPORT_COMMENT = 5; //举报评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ALBUM_COMMENT = 6; //举报全屏播放页专辑评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_DYNAMIC_COMMENT = 7; //举报动态评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_LIVE_COMMENT = 8; //举报直播评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_LIVE = 9; // 举报直播爆10级房间
    public static final int REPORT_FRAGMENT_TYPE_REPORT_DYNAMIC = 10; // 举报动态
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ANCHOR = 12; // 举报主播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_KSONG = 13; // 举报看听
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ENT_HALL_ROOM = 14; // 举报企业号房间
    public static final int REPORT_FRAGMENT_TYPE_REPORT_VIDEO_LIVE = 15; // 举报视频直播间
    public static final int REPORT_FRAGMENT_TYPE_REPORT_LIVE_ONLY_PERSON = 16; // 举报直播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_LIVE_LISTEN = 18; // 领听直播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_COURSE_LIVE = 22; // 课程直播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_UNIVERSAL_COMMENT = 23; //专辑详情页点评回复举报弹窗
    /**
     * PGC and UGC person reports share the same description but have distinct codes, 20 and 21.
     */
    public static final int REPORT_FRAGMENT_TYPE_REPORT_PGC_PERSON = 20;// 举报用户消息页面
    public static final int REPORT_FRAGMENT_TYPE_REPORT_UGC_PERSON = 21;// 举报用户消息页面
    /**
     * Report target names are PascalCase strings, kept apart from the integer page types above.
     */
    public static final String REPORT_TYPE_SOUND = "Sound";
    public static final String REPORT_TYPE_ALBUM = "Album";
    public static final String REPORT_TYPE_TING_USER = "TingUser";
    public static final String REPORT_TYPE_TING_CIRCLE = "TingCircle";
    public static final String REPORT_TYPE_SOUND_COMMENT = "SoundComment";
    public static final String REPORT_TYPE_ALBUM_COMMENT = "AlbumComment";
    public static final String REPORT_TYPE_TING_CIRCLE_COMMENT = "TingCircleComment";
    public static final String REPORT_TYPE_MESSAGE = "Message";
    public static final String REPORT_TYPE_LIVE = "Live";
    public static final String REPORT_TYPE_UNIVERSAL_COMMENT = "UniversalComment";
    public static final String CHAT_KEY_IMAGE_BUCKET_NAME = "image_bucket_name";
    public static final String EXTRA_DIALECT_JSON_STR = "EXTRA_DIALECT_JSON_STR";
    /**
     * As with the EXTRA_ keys, each value equals its constant name.
     */
    public static final String SOUND_PIECE_VIP_EXPIRE_PLAY_DATE = "SOUND_PIECE_VIP_EXPIRE_PLAY_DATE";
    public static final String SOUND_PIECE_VIP_EXPIRE = "SOUND_PIECE_VIP_EXPIRE";
}
