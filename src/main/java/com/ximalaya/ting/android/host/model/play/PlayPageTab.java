/*
 * Describes one play-page tab: its display name, an integer type code matching one of the TYPE_*
 * constants, and optional extra data holding a book id, chapter id, book type and text address.
 * The constants let callers decide at runtime which tab content to show. The values come from JSON
 * keys "tab", "id" and "tabExtra".
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放页tab配置，动态判断tab类型进行展示
 */
public class PlayPageTab {

    /**
     * 定义tab类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }

    /**
     * -1 marks the absence of a tab. The content tab codes run from 0 to 11, with 98 for the
     * interactive area and 99 for comments kept apart from that range.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_INTERACTIVE = 98;// 直播/社区/听友不同/社交问答/听伴
    public static final int TYPE_COMMENT = 99;// 评论
    public static final int TYPE_SOUND = 0;
    public static final int TYPE_NOVEL = 1;// 有声书
    public static final int TYPE_DOC = 2;// 文档、kkb课程
    public static final int TYPE_PPT = 3;// PPT
    public static final int TYPE_VIDEO = 4;// 视频
    public static final int TYPE_MUSIC = 5;// 收藏音乐
    public static final int TYPE_LRC = 6;// 歌词
    public static final int TYPE_H5 = 7;// h5，亲子、晨诵午练
    public static final int TYPE_INSTANT_SCRIP = 8;// 清单、初老亲子抄写
    public static final int TYPE_AI_DOC = 9;// 转文字
    public static final int TYPE_TTS = 10;// TTS选声
    public static final int TYPE_TRACK_DETAIL = 11;//声音详情
    /**
     * Lists 14 codes, including TYPE_NONE and TYPE_COMMENT. It does not contain TYPE_INTERACTIVE
     * (98), so a lookup of 98 in this array finds nothing.
     */
    public static final int[] PLAY_TAB_TYPE_ARR = {TYPE_NONE, TYPE_SOUND, TYPE_COMMENT, TYPE_NOVEL, TYPE_DOC, TYPE_PPT, TYPE_VIDEO, TYPE_MUSIC, TYPE_LRC, TYPE_H5, TYPE_INSTANT_SCRIP, TYPE_AI_DOC, TYPE_TTS, TYPE_TRACK_DETAIL};

    @SerializedName("tab")
    private String name;

    /**
     * TabType has SOURCE retention and no member list, so nothing checks the value at runtime. Any
     * integer in the "id" key is stored as is.
     */
    @SerializedName("id")
    @TabType
    private int type;

    @SerializedName("tabExtra")
    private PlayPageTabExtraData tabExtra;//ext

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @TabType
    public int getType() {
        return type;
    }

    public void setType(@TabType int type) {
        this.type = type;
    }

    public PlayPageTabExtraData getTabExtra() {
        return tabExtra;
    }

    public void setTabExtra(PlayPageTabExtraData tabExtra) {
        this.tabExtra = tabExtra;
    }

    public static class PlayPageTabExtraData {
        /**
         * Codes for the `type` field below. Because 0 is also the int default, an extra block with
         * no "type" key reads as BOOK_TYPE_WEB_FICTION.
         */
        public static final int BOOK_TYPE_WEB_FICTION = 0;
        public static final int BOOK_TYPE_PUBLISHED_BOOK = 1;

        @SerializedName("bookId")
        private long bookId;

        @SerializedName("chapterId")
        private long chapterId;

        @SerializedName("type")
        private int type;

        @SerializedName("textUrl")
        private String textUrl;

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public long getChapterId() {
            return chapterId;
        }

        public void setChapterId(long chapterId) {
            this.chapterId = chapterId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTextUrl() {
            return textUrl;
        }

        public void setTextUrl(String textUrl) {
            this.textUrl = textUrl;
        }
    }
}
