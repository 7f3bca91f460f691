/*
 * Holds a local novel's metadata as public fields, with a file charset that falls back to UTF-8
 * when it is not set.
 */
package com.ximalaya.ting.android.host.model.read;

import java.nio.charset.Charset;

/**
 * 本地小说
 */
public class LocalBook {

    // 文件编码，为空时按 UTF-8 处理
    public String charset = null;

    /**
     * 是否分割长章节
     */
    public boolean getSplitLongChapter() {
        // Always true, whatever the fields hold.
        return true;
    }

    /**
     * Only null falls back to UTF-8; Charset.forName throws for any other name it cannot resolve.
     */
    public Charset fileCharset() {
        return Charset.forName(charset == null ? "UTF-8" : charset);
    }

    public String tocUrl = "";

    /**
     * 纯的本地路径
     */
    public String pureStringLocalPath;

    /**
     * 小说id
     */
    public long bookId;
    /**
     * 小说名称
     */
    public String bookName;
    /**
     * 作者名字
     */
    public String authorName;

    /**
     * 类型
     */
    public int type;

    public String bookUrl;

    public String coverUrl;

    public String originName;

    public String intro;

    /**
     * 总共有多少章节
     */
    public int totalChapterCount;

    /**
     * 最后一章id
     */
    public int lastChapterId;

}
