/*
 * Shared constants for video beautify: material type tags, numeric ids of the base adjustment
 * items, a log tag, and default intensities for the skin, reshape and filter settings.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

public class BeautifySettingConstants {
    /**
     * These type strings are matched with equals in BytesFileUtils.getDownloadFileDirByType and
     * the material path helpers, so they must keep this exact spelling. BytesUtils repeats the
     * STICKER and FILTER values in constants of its own.
     */
    public static final String TYPE_BEAUTFY = "BASE_BEAUTFY";
    public static final String TYPE_FILTER = "FILTER";
    public static final String TYPE_STICKER = "STICKER";
    public static final String TYPE_AIGIFT = "AI_GIFT";

    /**
     * Ids 1 to 11 are the keys that BytesUtils.getDefaultValueByItemId switches on to find each
     * item's default intensity.
     */
    public static final int ID_BASE_MOPI = 1;
    public static final int ID_BASE_SHOULIAN = 2;
    public static final int ID_BASE_DAYAN = 3;
    public static final int ID_BASE_QINXI = 4;
    public static final int ID_BASE_MEIBAI = 5;
    public static final int ID_BASE_ZHAILIAN = 6;
    public static final int ID_BASE_QUANGU = 7;
    public static final int ID_BASE_XIAEGU = 8;
    public static final int ID_BASE_SHOUBI = 9;
    public static final int ID_BASE_ZOUXIN = 10;
    public static final int ID_BASE_FALINWEN = 11;
    public static final String TAG = "XmVideoBeautify";

    public static final String BEAUTFY_SDK_VERSION = "4.4.3";
    public static final int ID_NO_FILTE = -1;
    //默认美肌项
    public static final int FACE_SHARPEN_DEFAULT = 40;
    public static final int FACE_SMOOTH_DEFAULT = 60; // 默认磨皮
    public static final int FACE_WHITEN_DEFAULT = 30; //美白
    //默认滤镜强度
    public static final int DEFAULT_FILTER_VALUE = 50;
    /**美型项*/
    public static final int RESHAPE_BIGEYE_DEFAULT = 35; //大眼
    public static final int RESHAPE_MOUSE_SHAPE_DEFAULT = 15;//嘴型
    public static final int RESHAPE_QUANGU_DEFAULT = 15;//瘦颧骨
    public static final int RESHAPE_XIAEGU_DEFAULT = 15; //瘦下颚
    public static final int RESHAPE_THIN_NOSE_DEFAULT = 20; // 瘦鼻
    public static final int RESHAPE_SMALL_FACE_DEFAULT = 20; // 小脸
    public static final int RESHAPE_THINFACE_DEFAULT = 40; // 窄脸
    /**
     * 精细美型：法令纹
     */
    public static final int _4ITEMS_FALINWEN_DEFAULT = 30;

}
