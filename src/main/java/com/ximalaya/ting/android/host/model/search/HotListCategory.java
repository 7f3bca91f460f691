/*
 * Hot-list category with a name, id, hotword, metadata text and source category id. It is created
 * either from a name and id or from a JSON string. It implements Serializable, and every field is
 * a String or an int.
 */
package com.ximalaya.ting.android.host.model.search;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotListCategory implements Serializable {

    private String categoryName;
    private int    categoryId;
    private String hotword;
    private String metadata;
    private int srcCategoryId;

    /**
     * Sets only the name and id; hotword and metadata stay null and srcCategoryId stays 0.
     */
    public HotListCategory(String categoryName, int categoryId) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    /**
     * Each key is copied only when present, so a missing key leaves null or 0. Invalid JSON is
     * caught and printed, and all fields keep those defaults. For example, {"categoryName":"x"}
     * gives that name, id 0 and a null hotword.
     */
    public HotListCategory(String categoryString)
    {
        try {
            JSONObject jsonObject = new JSONObject(categoryString);
            if (jsonObject.has("categoryName")) {
                setCategoryName(jsonObject.optString("categoryName"));
            }
            if (jsonObject.has("categoryId")) {
                // The value is read with optInt, so both 5 and "5" give 5. A value that is null,
                // empty or not a number gives 0, and "5.0" gives 5.
                setCategoryId(jsonObject.optInt("categoryId"));
            }
            if (jsonObject.has("hotword")) {
                setHotword(jsonObject.optString("hotword"));
            }
            if (jsonObject.has("metadata")) {
                // Stored as the string form of the value: an object value is kept as its JSON text
                // and is not parsed.
                setMetadata(jsonObject.optString("metadata"));
            }
            if (jsonObject.has("srcCategoryId")) {
                // Read the same way as categoryId, with the same 0 for values that are not numbers.
                setSrcCategoryId(jsonObject.optInt("srcCategoryId"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public int getSrcCategoryId() {
        return srcCategoryId;
    }

    public void setSrcCategoryId(int srcCategoryId) {
        this.srcCategoryId = srcCategoryId;
    }
}
