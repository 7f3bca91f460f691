/*
 * Describes one locally imported book: its review state, cover, files, parse progress and file
 * format, plus helpers that map the numeric state and format to display text. Equality and hashing
 * use only title and md5, so LocalBookList treats two entries with the same title and content hash
 * as one book when it merges, moves or removes entries, even if their bookId values differ.
 */
package com.ximalaya.ting.android.host.model.localtts;

import java.util.Objects;

public class LocalBookInfo {

    /**
     * 1 未读过
     * 2、3 阅读中
     * 4 已失效，审核不通过
     * 5 已过期
     * 其他 畅读中
     * state = 4 || state = 5 则视为无效
     */
    public int state;

    /**
     * 书籍封面
     */
    public String coverUrl;

    /**
     * 书籍名
     */
    public String title;

    /**
     * 书籍id
     */
    public long bookId;

    /**
     * 书籍内容md5
     */
    public String md5;


    /**
     * 创建时间
     */
    public long createAt;

    /**
     * 最近访问时间
     */
    public long lastVisit;
    public String originFileUrl;

    /**
     * 初始文件路径
     */
    public String localOriginFilePath;

    /**
     * 书籍文件路径
     */
    public String localParsedFilePath;

    public boolean isParsing;
    public int process;
    public int total;

    /**
     * 1 = epub，2 = txt
     */
    public int bookFileType;

    /**
     * States 4 and 5 are the only invalid ones; 0 and any unknown code count as valid.
     */
    public boolean notValid(){
        return state == 4 || state == 5;
    }

    /**
     * md5 stays null here, so two instances built this way with the same title are equal until md5
     * is set.
     */
    public LocalBookInfo(String title, String coverUrl, long bookId, int state) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.bookId = bookId;
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocalBookInfo that = (LocalBookInfo) o;
        return Objects.equals(title, that.title) && Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, md5);
    }

    public String getStatus(){
        switch (state){
            case 1:
                return "未读过";
            case 2:
            case 3:
                return "阅读中";
            case 4:
                return "已失效，审核不通过";
            case 5:
                return "已过期";
            default:
                return "畅读中";
        }
    }

    /**
     * Same mapping as getStatus except for state 4, which gets the shorter text without the review
     * reason.
     */
    public String getTraceStatus() {
        switch (state) {
            case 1:
                return "未读过";
            case 2:
            case 3:
                return "阅读中";
            case 4:
                return "已失效";
            case 5:
                return "已过期";
            default:
                return "畅读中";
        }
    }

    /**
     * Only 2 maps to .txt; 1, 0 and any other value fall back to .epub.
     */
    public String getTypeString(){
        if (bookFileType == 2){
            return ".txt";
        }
        return ".epub";
    }

}
