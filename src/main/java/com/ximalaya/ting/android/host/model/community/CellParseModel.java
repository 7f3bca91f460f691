/*
 * Models one parsed feed page: its paging state, its cells in cards and extra display flags. It
 * also holds string constants for publish entry labels, for publish content types and for cell
 * item types. PageModel and Extra are non-static inner classes, so each of their instances belongs
 * to an enclosing CellParseModel.
 */
package com.ximalaya.ting.android.host.model.community;

public class CellParseModel {

    /**
     * Chinese label strings, one for each publish entry kind.
     */
    public static final String PUBLISH_TRACK = "录声音";
    public static final String PUBLISH_DUB = "趣配音";
    public static final String PUBLISH_PIC = "图片";
    public static final String PUBLISH_VIDEO = "视频";
    public static final String PUBLISH_MC = "聊聊";
    public static final String PUBLISH_READ = "朗读";
    public static final String PUBLISH_BOOK_TOPIC = "推书";
    public static final String PUBLISH_SHOOT = "拍摄";
    public static final String PUBLISH_ESSAY = "文章";
    public static final String PUBLISH_ARTICLE = "帖子";
    public static final String PUBLISH_FREE_QA = "问答";
    public static final String PUBLISH_LISTEN_LIST = "听单";
    public static final String PUBLISH_SOUND = "语音";

    /**
     * Type strings for the kinds of published content.
     */
    public static final String TYPE_BOOK_TOPIC = "BOOK_TOPIC";
    public static final String TYPE_PUBLISH_TRACK = "TRACK";
    public static final String TYPE_PUBLISH_DUB = "DUB";
    public static final String TYPE_PUBLISH_ESSAY = "ARTICLE";
    public static final String TYPE_PUBLISH_ARTICLE = "ARTICLE";
    public static final String TYPE_PUBLISH_QUESTION = "QUESTION";
    public static final String TYPE_PUBLISH_FREE_QA = "SOCIAL_QUESTION";
    public static final String TYPE_PUBLISH_PIC = "PIC";
    public static final String TYPE_PUBLISH_READ = "READ_ALOUD";
    public static final String TYPE_PUBLISH_SHOOT = "SHOOT";
    public static final String TYPE_PUBLISH_VIDEO = "VIDEO";
    public static final String TYPE_PUBLISH_CHAOS = "CHAOS";
    public static final String TYPE_PUBLISH_LISTEN_LIST = "LISTENLIST";
    public static final String TYPE_PUBLISH_SOUND = "SOUND";
    public static final String TYPE_PUBLISH_MC = "MC";




    /**
     * Type strings for the kinds of cells a feed page can contain.
     */
    public static final String TYPE_ITEM_TEXT = "TEXT";
    public static final String TYPE_ITEM_ORDER = "ORDER";
    public static final String TYPE_ITEM_TITLE = "TITLE";
    public static final String TYPE_ITEM_ALBUM = "ALBUM";
    public static final String TYPE_ITEM_TRACK = "TRACK";
    public static final String TYPE_ITEM_QUESTION = "QUESTION";
    public static final String TYPE_ITEM_FEED = "FEED";
    public static final String TYPE_ITEM_GUIDE = "GUIDE";
    public static final String TYPE_ITEM_BANNER = "BANNER";
    public static final String TYPE_ITEM_RECOMMENDS = "RECOMMENDS";
    public static final String TYPE_ITEM_NONE = "NONE";

    public PageModel page;
    /**
     * The page's cells are held in CellParseResult.data.
     */
    public CellParseResult cards;
    public Extra extra;

    public class PageModel {
        public boolean hasMore;
        /**
         * Boxed Long, so it can be null as well as hold a number.
         */
        public Long endTs;
    }

    public class Extra {
        public boolean showAlbumTabMoreBtn;
    }

}
