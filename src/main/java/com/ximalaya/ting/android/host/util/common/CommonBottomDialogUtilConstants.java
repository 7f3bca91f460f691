/*
 * ACTION strings are the values Listener.onAction receives as actionType, and FLAG values are
 * single bits that identify dialog items.
 */
package com.ximalaya.ting.android.host.util.common;

/**
 * 说明:  底部弹框事件常量
 */
public class CommonBottomDialogUtilConstants {

    /**
     * FLAG_DOWNLOAD and FLAG_CHAT have no matching ACTION string in this class.
     */
    public static final String ACTION_VIEW_ALBUM = "viewAlbum";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_REPORT = "report";
    public static final String ACTION_EDIT = "edit";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_REPLY = "reply";
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_UNCHASING = "unchasing";
    public static final String ACTION_NEXT = "next";

    /**
     * Each flag is a distinct power of two, so several combine into one mask with OR and are
     * tested with AND; for example FLAG_SHARE | FLAG_DELETE is 0x02 | 0x80 = 0x82.
     */
    public static final int FLAG_DOWNLOAD = 0x01;
    public static final int FLAG_SHARE = 0x01 << 1;
    public static final int FLAG_VIEW_ALBUM = 0x01 << 2;
    public static final int FLAG_REPORT = 0x01 << 3;
    public static final int FLAG_EDIT = 0x01 << 4;
    public static final int FLAG_REPLY = 0x01 << 5;
    public static final int FLAG_COPY = 0x01 << 6;
    public static final int FLAG_DELETE = 0x01 << 7;
    public static final int FLAG_CHAT = 0x01 << 8;
    public static final int FLAG_UNCHASING = 0x01 << 9;
    public static final int FLAG_REMOVE = 0x01 << 10;
    public static final int FLAG_NEXT = 0x01 << 11;

    public interface Listener {
        /**
         * 点击触发事件
         * @param actionType 参照 ACTION_XXX
         * @param obj 可能跟点击事件相关的实体
         */
        void onAction(String actionType,Object obj);

    }

}
