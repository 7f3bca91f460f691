package com.ximalaya.ting.android.liveav.lib.constant;

/**
 * bizId 唯一 label标识，服务端用来关联音视频服务后区分是哪种形态
 */
public interface IBizIdConstants {
    // 与原有的 app 业务枚举兼容
    int BIZID_TYPE_LAMIA = 1;//声音直播，原有枚举
    /**
     * The ids are not contiguous: 1, 4, 5, 6, 10000 and 10040 are all in use. Check this whole
     * list before picking a new value.
     */
    int BIZID_TYPE_LAMIAVIDEO = 4;//视频直播
    int BIZID_TYPE_VIDEO_COURSE = 10000;// 各端音视频教室
    int BIZID_TYPE_ENTERTAINHALL = 5;//娱乐直播间
    int BIZID_TYPE_KARAOKETV = 6;//KTV业务bizId
    int BIZID_TYPE_MYCLUB = 10040;

    String BIZ_NAME_TYPE_MYCLUB = "MyClub";

    String BIZ_NAME_TYPE_LAMIA = "Lamia";//声音直播
    String BIZ_NAME_TYPE_LAMIAVIDEO = "LamiaVideo";//视频直播
    String BIZ_NAME_TYPE_VIDEO_COURSE = "Course";// 各端音视频教室
    String BIZ_NAME_TYPE_ENTERTAINHALL = "Ent";//娱乐
    String BIZ_NAME_TYPE_KARAOKETV = "Ktv";//KTV直播间
}
