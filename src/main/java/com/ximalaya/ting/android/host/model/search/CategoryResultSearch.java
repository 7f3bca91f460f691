/*
 * Category entry of a search result, holding category and sub-category names, an album count,
 * keyword and highlighted keyword text, an iting string, a cover path and a list of
 * SearchMetadata. The string constructor copies each key only when it is present and builds one
 * SearchMetadata per element of metadataList. The SerializedName names let Gson map the snake_case
 * keys to the same fields.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResultSearch {

    /**
     * Not read by the string constructor; only setXmRequestId sets it.
     */
    private String xmRequestId;
    /**
     * category_id : 2
     * category_name : 有声书
     * sub_category_name : 人文
     * album_count : 0
     * keyword : 美国
     * highlightKeyword : <font color='#F86442'>美国</font>
     * iting | cover_path | metadataList
     */
    @SerializedName("category_id")
    private int                  categoryId;
    @SerializedName("category_name")
    private String               categoryName;
    @SerializedName("sub_category_name")
    private String               subCategoryName;
    @SerializedName("album_count")
    private int                  albumCount;
    private String               keyword;
    private String               highlightKeyword;
    private String               iting;
    @SerializedName("cover_path")
    private String               coverPath;
    /**
     * After the string constructor this is an empty list when metadataList is absent, but null
     * when the string is not valid JSON, because the list is created only after parsing succeeds.
     */
    private List<SearchMetadata> metadataList;

    /**
     * Leaves every field, metadataList included, at null or 0.
     */
    public CategoryResultSearch() {

    }

    /**
     * Each key is copied only when present, so a missing key keeps its default null or 0. A
     * JSONException is caught and printed, and fields set before it keep their values.
     */
    public CategoryResultSearch(String susbCategoryString) {
        try {
            JSONObject jsonObject = new JSONObject(susbCategoryString);
            metadataList = new ArrayList<>();
            if (jsonObject.has("album_count")) {
                setAlbumCount(jsonObject.optInt("album_count"));
            }
            if (jsonObject.has("keyword")) {
                setKeyword(jsonObject.optString("keyword"));
            }
            if (jsonObject.has("highlightKeyword")) {
                setHighlightKeyword(jsonObject.optString("highlightKeyword"));
            }
            if (jsonObject.has("category_id")) {
                setCategoryId(jsonObject.optInt("category_id"));
            }
            if (jsonObject.has("category_name")) {
                setCategoryName(jsonObject.optString("category_name"));
            }
            if (jsonObject.has("sub_category_name")) {
                setSubCategoryName(jsonObject.optString("sub_category_name"));
            }
            if (jsonObject.has("cover_path")) {
                setCoverPath(jsonObject.optString("cover_path"));
            }
            if (jsonObject.has("iting")) {
                setIting(jsonObject.optString("iting"));
            }
            if (jsonObject.has("metadataList")) {
                JSONArray jsonArray = jsonObject.optJSONArray("metadataList");
                // optJSONArray gives null when the value is not an array, and the list then stays
                // empty.
                if (jsonArray != null)
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is passed to SearchMetadata in its string form; an
                        // exception from getString ends the loop and keeps the items already
                        // added.
                        if (jsonArray.getString(i) != null)
                            metadataList.add(new SearchMetadata(jsonArray.getString(i)));
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getHighlightKeyword() {
        return highlightKeyword;
    }

    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    public List<SearchMetadata> getMetadataList() {
        return metadataList;
    }

    public void setMetadataList(List<SearchMetadata> metadataList) {
        this.metadataList = metadataList;
    }

    public String getIting() {
        return iting;
    }

    public void setIting(String iting) {
        this.iting = iting;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }
}
