/*
 * One selectable value inside a filter category, parsed from JSON together with any nested
 * category lists under the "metadatas" key. Those lists become new CategoryMetadata nodes and so
 * continue the recursive parse. It keeps a reference to the metadata that owns it.
 */
package com.calvotix.ting.android.host.model.category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryMetadataValue {

    private int id;
    private String displayName;
    private String name;
    private List<CategoryMetadata> metadatas;

    private boolean isChosed = false;//是否选中

    /**
     * Set once by the constructor and has no setter; it is the metadata whose values list contains
     * this one.
     */
    private CategoryMetadata parentMetadata;

    public CategoryMetadataValue(JSONObject jo, CategoryMetadata parentMetadata) {
        id = jo.optInt("id");
        displayName = jo.optString("displayName");
        name = jo.optString("name");
        this.parentMetadata = parentMetadata;
        // Always a fresh list, empty when the key is missing, so callers can iterate it without a
        // null check.
        metadatas = new ArrayList<>();
        JSONArray metadataArray = jo.optJSONArray("metadatas");
        if (metadataArray != null) {
            for (int i = 0; i < metadataArray.length(); i++) {
                JSONObject object = metadataArray.optJSONObject(i);
                CategoryMetadata item = new CategoryMetadata(object);
                metadatas.add(item);
            }
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<CategoryMetadata> getMetadatas() {
        return metadatas;
    }

    /**
     * Replaces the list returned by getMetadatas.
     */
    public void setMetadataValues(List<CategoryMetadata> metadatas) {
        this.metadatas = metadatas;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChosed() {
        return isChosed;
    }

    public void setChosed(boolean chosed) {
        isChosed = chosed;
    }

    public CategoryMetadata getParentMetadata() {
        return parentMetadata;
    }
}
