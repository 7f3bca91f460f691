/*
 * Holds a pair of integer ids parsed from a JSON object string. The parsing constructor sets only
 * the keys that are present, so a missing key leaves 0.
 */
package com.ximalaya.ting.android.host.model.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMetadata {

    private int metadataId;
    private int metadataValueId;

    /**
     * If the JSON is malformed, the stack trace is printed and both ids stay 0. optInt also yields
     * 0 for a value it cannot convert, such as "abc".
     */
    public SearchMetadata(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("metadataId")) {
                setMetadataId(jsonObject.optInt("metadataId"));
            }
            if (jsonObject.has("metadataValueId")) {
                setMetadataValueId(jsonObject.optInt("metadataValueId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SearchMetadata() {
    }

    public int getMetadataId() {
        return metadataId;
    }

    public void setMetadataId(int metadataId) {
        this.metadataId = metadataId;
    }

    public int getMetadataValueId() {
        return metadataValueId;
    }

    public void setMetadataValueId(int metadataValueId) {
        this.metadataValueId = metadataValueId;
    }
}
