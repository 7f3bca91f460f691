package com.ximalaya.ting.android.host.model.album;

public class AlbumCopyRightModel {

    /**
     * url : http://www.baidu.com
     * isCopyrighted : true
     * title : 版权
     */

    private String url;
    /**
     * The field name starts with "is", but its accessors are isCopyrighted and setCopyrighted, so
     * the setter name drops that prefix.
     */
    private boolean isCopyrighted;
    private String title;
    private String copyrightType;

    private long proprietorId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCopyrighted() {
        return isCopyrighted;
    }

    public void setCopyrighted(boolean copyrighted) {
        isCopyrighted = copyrighted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public long getProprietorId() {
        return proprietorId;
    }

    public void setProprietorId(long proprietorId) {
        this.proprietorId = proprietorId;
    }
}
