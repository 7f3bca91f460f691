/*
 * Builds a tree of filter categories from JSON, where each metadata holds a list of values and
 * each value may hold nested metadata lists. The nested levels are parsed recursively through the
 * CategoryMetadataValue constructor. Each node carries a chosen flag. defaultData resets the whole
 * tree to its default flags, and defaultDataForSearch marks values whose ids match a search
 * metadata list, walking the same nested levels.
 */
package com.calvotix.ting.android.host.model.category;

import com.calvotix.ting.android.host.model.search.SearchMetadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryMetadata {

    private int id;
    private String displayName;
    private String name;
    private List<CategoryMetadataValue> metadataValues;

    /**
     * Set true for every metadata by defaultData and set false when defaultDataForSearch matches
     * one of its values.
     */
    private boolean isChosed = false;//是否选中

    /**
     * Missing keys fall back to org.json defaults: 0 for id and an empty string for the names.
     * metadataValues is always a fresh list, empty when the array is absent.
     */
    public CategoryMetadata(JSONObject jo) {
        id = jo.optInt("id");
        displayName = jo.optString("displayName");
        name = jo.optString("name");
        metadataValues = new ArrayList<>();
        JSONArray metadataValuesArray = jo.optJSONArray("metadataValues");
        if (metadataValuesArray != null) {
            for (int i = 0; i < metadataValuesArray.length(); i++) {
                JSONObject object = metadataValuesArray.optJSONObject(i);
                // Passing this lets each value point back to the metadata being built, even though
                // its list is still being filled.
                CategoryMetadataValue item = new CategoryMetadataValue(object, this);
                metadataValues.add(item);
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

    public List<CategoryMetadataValue> getMetadataValues() {
        return metadataValues;
    }

    public void setMetadataValues(List<CategoryMetadataValue> metadataValues) {
        this.metadataValues = metadataValues;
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

    /**
     * Walks the tree depth-first: each metadata becomes chosen and each of its values unchosen,
     * then the same reset runs on the metadata lists nested under every value. A null or empty
     * list does nothing.
     */
    public static void defaultData(List<CategoryMetadata> categoryMetadatas) {
        if (null != categoryMetadatas && categoryMetadatas.size() > 0) {
            for (CategoryMetadata item : categoryMetadatas) {
                item.setChosed(true);
                for (CategoryMetadataValue value : item.getMetadataValues()) {
                    value.setChosed(false);
                }

                if (null != item.getMetadataValues()) {
                    for (CategoryMetadataValue value : item.getMetadataValues()) {
                        defaultData(value.getMetadatas());
                    }
                }
            }
        }
    }


    //设置选中数据，for 搜索
    public static void defaultDataForSearch(List<CategoryMetadata> categoryMetadatas, List<SearchMetadata> searchMetadatas) {
        // Both lists must be non-empty; otherwise the flags are left untouched.
        if (null == categoryMetadatas || categoryMetadatas.isEmpty()) {
            return;
        }

        if (null == searchMetadatas || searchMetadatas.isEmpty()) {
            return;
        }

        // Only sets flags on matches and clears nothing. Example: for metadata id 5 with values 11
        // and 12, a search entry with metadataId 5 and metadataValueId 12 chooses value 12 and
        // unchooses metadata 5, while value 11 keeps whatever flag it had.
        for (CategoryMetadata categoryMetadata : categoryMetadatas) {
            for (CategoryMetadataValue catValue : categoryMetadata.getMetadataValues()) {
                for (SearchMetadata searchMetadata : searchMetadatas) {
                    if (searchMetadata.getMetadataId() == categoryMetadata.getId() && searchMetadata.getMetadataValueId() == catValue.getId()) {
                        catValue.setChosed(true);
                        categoryMetadata.setChosed(false);
                    }
                }
            }

            if (null != categoryMetadata.getMetadataValues()) {
                for (CategoryMetadataValue metadataValue : categoryMetadata.getMetadataValues()) {
                    defaultDataForSearch(metadataValue.getMetadatas(), searchMetadatas);
                }
            }
        }
    }
}
