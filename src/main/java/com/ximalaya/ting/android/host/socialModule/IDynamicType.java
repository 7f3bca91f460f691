/*
 * Collects the type constants for feed content: string node types that name each content block,
 * string image layout values, and integer content type codes.
 */
package com.ximalaya.ting.android.host.socialModule;

public interface IDynamicType {
    /**
     * Interface fields are implicitly public static final; these string values name the kind of
     * each content node.
     */
    final static String DYNAMIC_NODE_TYPE_TEXT = "TEXT";
    final static String DYNAMIC_NODE_TYPE_TITLE = "TITLE";
    final static String DYNAMIC_NODE_TYPE_VIDEO = "VIDEO";
    final static String DYNAMIC_NODE_TYPE_IMAGE = "IMAGE";
    final static String DYNAMIC_NODE_TYPE_ALBUM_TOPIC = "TOPIC";
    final static String DYNAMIC_NODE_TYPE_QUOTE = "QUOTE";
    final static String DYNAMIC_NODE_TYPE_QUOTE_TRACK = "TRACK";
    final static String DYNAMIC_NODE_TYPE_QUOTE_ALBUM = "ALBUM";
    final static String DYNAMIC_NODE_TYPE_CHITCHAT_ROOM = "CHITCHAT_ROOM";
    final static String DYNAMIC_NODE_TYPE_CHITCHAT_SCHEDULE = "CHITCHAT_SCHEDULE";

    /**
     * A second string pair, separate from the node types, distinguishing single from multiple
     * images.
     */
    final static String DYNAMIC_NODE_TYPE_IMAGE_SINGLE = "SINGLE";
    final static String DYNAMIC_NODE_TYPE_IMAGE_MULTI = "MULTI";


    /**
     * Integer codes are not contiguous: 5, 6, 7 and 12 have no constant here, so code matching on
     * these values must not assume a dense range.
     */
    public static final int TYPE_TEXT = 1;                    //文字
    public static final int TYPE_TRACK = 2;                    //声音
    public static final int TYPE_ALBUM = 3;                    //专辑
    public static final int TYPE_PIC = 4;                      //图片
    public static final int TYPE_LIVE = 8;                    //正在直播
    public static final int TYPE_VIDEO = 9;                    //视频
    public static final int TYPE_POST = 10;                    //帖子
    public static final int TYPE_VOICE = 11;                    //帖子语音
    public static final int TYPE_LINK = 13;                    //链接
    public static final int TYPE_LISTEN_NOTE = 14;            //听课笔记
}
