/*
 * Maps named privacy, display and feature switches to fixed numeric ids. The ids are sparse, from
 * 22 up to 138, and are not ordered by name, so they act as codes rather than indexes.
 */
package com.ximalaya.ting.android.host.constants;

public class SwitchSettingsConstants {
    /**
     * No two ids in this class are equal, so a switch can be found by its number alone, and a new
     * switch must take an id that is not yet used.
     */
    public static final int SWITCH_AD_RECOMMEND = 107;
    public static final int SWITCH_ALBUM_ORDER = 126;
    public static final int SWITCH_AUTO_PLAY = 138;
    public static final int SWITCH_DISPLAY_BIRTHDAY = 61;
    public static final int SWITCH_DISPLAY_CALL = 65;
    public static final int SWITCH_DISPLAY_COMMENT = 125;
    public static final int SWITCH_DISPLAY_GENDER = 59;
    public static final int SWITCH_DISPLAY_INTEREST = 22;
    public static final int SWITCH_DISPLAY_MY_PRIVATE_LISTEN = 104;
    public static final int SWITCH_DISPLAY_PERSONAL_LABEL = 123;
    public static final int SWITCH_DISPLAY_PHOTO = 122;
    public static final int SWITCH_DISPLAY_REGION = 60;
    public static final int SWITCH_DISPLAY_TRACK_COMMENT = 68;
    public static final int SWITCH_DISPLAY_VISITORS_RECORDS = 105;
    public static final int SWITCH_DISPLAY_VOICE_SIGNATURE = 124;
    public static final int SWITCH_DISPLAY_WEIBO = 121;
    public static final int SWITCH_DISPLAY_XIAOYA_ENTRANCE = 66;
    public static final int SWITCH_FRIEND_FIND = 103;
    public static final int SWITCH_FRIEND_MATCH = 102;
    public static final int SWITCH_MEDAL_SHOW = 136;
    public static final int SWITCH_MY_DETAIL_BACKGROUND_SETTING = 80;
    public static final int SWITCH_REAL_NAME = 137;
    public static final int SWITCH_RECENT_LISTEN = 81;
    public static final int SWITCH_TRACK_ORDER = 127;
    /**
     * XIDIAN_REWARD has no SWITCH_ prefix but uses the same id space, taking 108 next to
     * SWITCH_AD_RECOMMEND at 107.
     */
    public static final int XIDIAN_REWARD = 108;
}
