package com.calvotix.ting.android.host.model.search;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SearchMetaHeadData {
    private String type;
    private String description;

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }
}
