/*
 * Shared constants for the sound patch system: a log tag, patch type codes, string keys for patch
 * parameters, environment, mode and process codes, and priorities for a nested controller class.
 * The numeric groups use separate ranges, so a value from one group never equals a value from
 * another.
 */
package com.ximalaya.ting.android.opensdk.constants;

public class SoundPatchConstants {

    public static final String TAG = "SoundPatchSystem";

    public static final int TYPE_LOCAL_SOUND_PATCH = 1;

    public static final int TYPE_NET_SOUND_PATCH = 2;

    public static final int TYPE_NOT_PLAYING_SOUND_PATCH = 3;

    /**
     * 本地音效
     */
    public static final String KEY_SUBSCRIBE_ALBUM = "SUBSCRIBE_ALBUM";
    public static final String KEY_AUTO_PLAY_NEXT = "KEY_AUTO_PLAY_NEXT";
    public static final String KEY_VOLUME_GAIN = "KEY_VOLUME_GAIN";

    /**
     * 广告
     */
    public static final String KEY_URL = "KEY_URL";

    /**
     * 特权
     */
    public static final String KEY_USER_EXT_TYPE = "USER_EXT_TYPE";

    /**
     * 下载
     */
    public static final String KEY_TRACK_ID = "KEY_TRACK_ID";
    public static final String KEY_SG_ID = "KEY_SG_ID";
    public static final String KEY_MATERIAL_ID = "KEY_MATERIAL_ID";
    public static final String KEY_ALBUM_ID = "KEY_ALBUM_ID";

    /**
     * 推荐栏
     */
    public static final String KEY_REC_SRC = "KEY_REC_SRC";
    public static final String KEY_REC_TRACK = "KEY_REC_TRACK";

    // 场景ID
    public static final String KEY_SCENE_ID = "KEY_SCENE_ID";

    /**
     * 当Env为Env_Main时
     */
    public static final String KEY_SOUNDPATCHMODEL_SOUNDPATCH = "KEY_SOUNDPATCHMODEL_SOUNDPATCH";
    public static final String KEY_CURRENT_PLAYABLEMODEL = "KEY_CURRENT_PLAYABLEMODEL";
    public static final String KEY_SOUND_PATCH_CATEGORY = "KEY_SOUND_PATCH_CATEGORY";
    public static final String KEY_SOUND_PATCH_CATEGORY_NAME = "KEY_SOUND_PATCH_CATEGORY_NAME";
    public static final String KEY_SELF = "KEY_SELF";

    /**
     * 当Env为Env_Kids时
     */
    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";


    // bundle 专辑用
    public static final String KEY_BUNDLE_SUBSCRIBE_ALBUM = "subscribeAlbum";
    /**
     * Unlike the KEY_ constants above, whose values are upper-case, the bundle keys use camelCase
     * text, so the two sets do not collide.
     */
    public static final String KEY_BUNDLE_USER_EXT_TYPE = "userExtType";

    public static final int ENVIRONMENT_MAIN = 10001;

    public static final int ENVIRONMENT_KIDS = 10002;

    /**
     * -100 is negative, so it differs from any zero or positive value stored under these keys.
     */
    public static final long DEFAULT_LONG = -100;
    public static final double DEFAULT_DOUBLE = 0.0;

    // kids模式
    public static final int MODE_VALUE_MIN = 1999;
    /**
     * The bounds 1999 and 2002 sit just outside the two modes, so a check strictly between them
     * admits only 2000 and 2001.
     */
    public static final int MODE_DEFAULT = 2000;
    public static final int MODE_KIDS = 2001;
    public static final int MODE_VALUE_MAX = 2002;

    public static final int PROCESS_NOT_PLAY= 20001;
    public static final int PROCESS_PLAY = 20002;

    public static class FrameWorkSoundPatchController{
        /**
         * Follow-ad has 10, far below the 130s; the two free-listen values follow unlock timeout
         * at 131 and 132.
         */
        public static final int PRIORITY_FOLLOW_AD = 10;
        public static final int PRIORITY_FREE_LISTEN_V2_TEN_MINUTES_LEFT = 131;
        public static final int PRIORITY_FREE_LISTEN_V2_TIME_RUN_OUT = 132;
        public static final int PRIORITY_UNLOCK_TIME_OUT = 130;

    }
}
