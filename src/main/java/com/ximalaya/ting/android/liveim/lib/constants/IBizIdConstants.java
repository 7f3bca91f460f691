/*
 * Numeric business ids and their short names; each BIZID_TYPE_X pairs with BIZ_NAME_TYPE_X, and
 * the ids are sparse rather than a contiguous range.
 */
package com.ximalaya.ting.android.liveim.lib.constants;

public interface IBizIdConstants {
    int BIZID_TYPE_LAMIA = 1;
    int BIZID_TYPE_LAMIAVIDEO = 4;
    int BIZID_TYPE_ENTERTAINHALL = 5;
    int BIZID_TYPE_KARAOKETV = 6;

    int BIZID_TYPE_MYCLUB = 10040;

    int BIZID_TYPE_VIDEO_COURSE = 10000;



    String BIZ_NAME_TYPE_LAMIA = "Lamia";
    String BIZ_NAME_TYPE_LAMIAVIDEO ="LamiaVideo";
    String BIZ_NAME_TYPE_ENTERTAINHALL = "Ent";
    String BIZ_NAME_TYPE_KARAOKETV = "Ktv";
    String BIZ_NAME_TYPE_MYCLUB = "MyClub";
    String BIZ_NAME_TYPE_VIDEO_COURSE = "Course";
}
