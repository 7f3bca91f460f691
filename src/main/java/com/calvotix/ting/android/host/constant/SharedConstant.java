/*
 * Holds string keys and integer codes shared between screens: extra keys, voice-chat and share
 * setting keys, and small int code groups for report types, a play-bar channel and message and
 * attention screens. All are compile-time constants with no methods or state, so Java inlines them
 * into callers and a changed value reaches a caller only when that caller is recompiled.
 */
package com.calvotix.ting.android.host.constant;

/**
 * 共享的参数 key 与常量
 */
public class SharedConstant {
    /**
     * Each extra key's string equals its own constant name, so the name alone tells what key a
     * sender and a receiver must agree on.
     */
    public static final String EXTRA_TOPIC_UPLOAD_TYPE = "EXTRA_TOPIC_UPLOAD_TYPE";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static final String EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID";
    public static final String EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME";
    public static final String EXTRA_TRACK_ID = "EXTRA_TRACK_ID";
    public static final String EXTRA_FROM_ID = "EXTRA_FROM_ID";
    public static final String EXTRA_AUDITION_ID = "EXTRA_AUDITION_ID";
    public static final String EXTRA_MATERIAL_ID = "EXTRA_MATERIAL_ID";
    public static final String EXTRA_DIALECT_JSON_STR = "EXTRA_DIALECT_JSON_STR";
    /**
     * 麦克风关闭时停止推流 开关
     */
    public static final String CHIT_STOP_PUSHING_MIC_OFF = "chit_stop_pushing_mic_off";

    /**
     * 增益 开关
     */
    public static final String CHIT_ENABLE_AGC = "chit_enbale_agc";

    /**
     * 麦克风音量
     */
    public static final String CHIT_CAPTURE_VOLUME = "chit_capture_vollume";

    /**
     * 分享设置 key
     */
    public static final String TINGMAIN_KEY_SHARESETTING = "share_setting";
    /**
     * Int codes in different groups repeat: 1 is used here, by the sound report type and by
     * DYNAMIC_MESSAGE_FRAGMENT_REFRESH_TING_NUM, so a code only has meaning alongside the key or
     * screen it is read with.
     */
    public static final int CHANNEL_PLAY_BAR = 1;

    public static final String EXTRA_SOURCE_CHANNEL = "EXTRA_SOURCE_CHANNEL";

    public static final String MY_SPACE_FRAGMENT_HOME_MODEL = "MySpaceFragment_HomeModel";

    /**
     * Report type codes are unique within this group but not contiguous: 4, 9 and 11 are skipped,
     * so a range check such as 1 to 14 would accept values with no constant.
     */
    public static final int REPORT_FRAGMENT_TYPE_REPORT_SOUND = 1;  // 举报声音
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ALBUM = 2;  // 举报专辑
    public static final int REPORT_FRAGMENT_TYPE_REPORT_IMCHAT = 3; // 举报聊天
    public static final int REPORT_FRAGMENT_TYPE_REPORT_COMMENT = 5;  // 举报评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ALBUM_COMMENT = 6;  // 举报专辑评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_DYNAMIC_COMMENT = 7;  // 举报动态评论
    public static final int REPORT_FRAGMENT_TYPE_REPORT_LIVE = 8;     // 举报直播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_DYNAMIC = 10;
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ANCHOR = 12;   // 举报主播
    public static final int REPORT_FRAGMENT_TYPE_REPORT_KSONG = 13;    // 举报K歌作品
    public static final int REPORT_FRAGMENT_TYPE_REPORT_ENT_HALL_ROOM = 14;    // 举报厅房间


    public static final int DYNAMIC_MESSAGE_FRAGMENT_REFRESH_TING_NUM = 1;

    /**
     * Zero is a real code here, so a caller reading it from an int default of 0 cannot tell it
     * from an absent value.
     */
    public static final int MY_ATTENTION_FRAGMENT_FLAG_CARE_FRIENDS = 0;

    public static final int MY_ATTENTION_FRAGMENT_FROM_MY_SPACE = 9;

    public static final String CHAT_KEY_IMAGE_BUCKET_NAME = "image_bucket_name";
}
