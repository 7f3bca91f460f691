/*
 * Mutable bean with no checks of its own. Each of the four strings starts null and keeps whatever
 * a setter or the reply's deserializer puts in, so a value missing from the reply reads back as
 * null.
 */
package com.ximalaya.ting.android.schedule.create.model;

/**
 * Share data of a schedule (the data of /schedule share-url): short link, share text and cover.
 */
public class ShareUrlModel {
    /**
     * The link that is shared. The other three fields carry the texts and the image shown with it.
     */
    private String shortUrl;
    private String shareContent;
    private String subContent;
    private String cover;

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
