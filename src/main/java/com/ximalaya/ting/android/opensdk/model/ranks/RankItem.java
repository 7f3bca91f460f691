/*
 * Holds the id, title and content type of one ranked item as plain bean fields, with no checks and
 * no Parcelable support; contentType is a free string, not an enum.
 */
package com.ximalaya.ting.android.opensdk.model.ranks;


/**
 * One entry of a ranking list.
 */
public class RankItem {
    private long dataId;
    private String title;
    private String contentType;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
