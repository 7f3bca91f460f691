/*
 * Gives integer codes for the ting list feature: actions on a list, where a list came from, record
 * types, tracking resource types, and item or page types.
 */
package com.ximalaya.ting.android.host.constants;

public class TingListConstants {
    /**
     * Action codes run from 0 to 3 but not in name order: collect is 0, delete 1, change 2 and
     * create 3.
     */
    public static final int ACTION_CHANGE = 2;
    public static final int ACTION_COLLECT = 0;
    public static final int ACTION_CREATE = 3;
    public static final int ACTION_DELETE = 1;
    public static final int RECORD_TYPE_ALBUM = 4;
    public static final int RECORD_TYPE_TRACK = 3;
    public static final int SECTION_RECOMMEND = 0;
    public static final int SOURCE_COLLECT = 0;
    public static final int SOURCE_CREATE = 1;
    public static final int SOURCE_MY_LIKE = 2;
    public static final int SOURCE_MY_MARK = 5;
    public static final int TING_LIST_BUSINESS_TYPE = 101;
    public static final int TING_LIST_UBT_PREV_RESOURCE_TYPE_FLOATING_POPUP_WINDOW = 2;
    public static final int TING_LIST_UBT_PREV_RESOURCE_TYPE_MORE_DIALOG = 1;
    public static final int TING_LIST_UBT_PREV_RESOURCE_TYPE_UNKNOWN = 0;
    /**
     * TYPE_ codes mix item kinds with page modes and repeat values, with TYPE_TRACK and
     * TYPE_DETAIL both 2 and TYPE_CREATE and TYPE_NORMAL_TRACK both 0, so callers must know which
     * set a value belongs to.
     */
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_DETAIL = 2;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_MARK_TRACK = 6;
    public static final int TYPE_MUSIC = 10;
    public static final int TYPE_NORMAL_TRACK = 0;
    public static final int TYPE_RN_TING_LIST_DETAIL = 12;
    public static final int TYPE_TRACK = 2;
}
