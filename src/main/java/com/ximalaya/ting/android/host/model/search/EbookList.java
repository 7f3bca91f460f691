/*
 * E-book entry of a search result with an id, name, category name, two iting strings, a cover path
 * and a view count, created either empty or from a JSON string.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class EbookList {

    private long   id;
    private String bookName;
    private String ebookCategoryName;
    private String itingDetail;
    private String itingRead;
    /**
     * The name cover_path applies when Gson maps this class; the String constructor reads the same
     * key by hand.
     */
    @SerializedName("cover_path")
    private String coverPath;
    private long   viewCount;

    /**
     * Every key is read without a has() check, so a missing string becomes "" and a missing id or
     * view count becomes 0. Invalid JSON is caught and printed and leaves the strings null
     * instead. For example, {"id":5} gives id 5, bookName "" and viewCount 0.
     */
    public EbookList(String jsonString)
    {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            setBookName(jsonObject.optString("bookName"));
            setCoverPath(jsonObject.optString("cover_path"));
            setEbookCategoryName(jsonObject.optString("ebookCategoryName"));
            setItingDetail(jsonObject.optString("itingDetail"));
            setItingRead(jsonObject.optString("itingRead"));
            setId(jsonObject.optLong("id"));
            setViewCount(jsonObject.optLong("viewCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves strings null and numbers 0 until the setters run.
     */
    public EbookList() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getEbookCategoryName() {
        return ebookCategoryName;
    }

    public void setEbookCategoryName(String ebookCategoryName) {
        this.ebookCategoryName = ebookCategoryName;
    }

    public String getItingDetail() {
        return itingDetail;
    }

    public void setItingDetail(String itingDetail) {
        this.itingDetail = itingDetail;
    }

    public String getItingRead() {
        return itingRead;
    }

    public void setItingRead(String itingRead) {
        this.itingRead = itingRead;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
