package com.calvotix.ting.android.host.model.rank;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RankCategoryKeys {

    public RankCategoryKeys() {
    }

    /** Reads the fields from a JSON object text; text that is no JSON object leaves them unset. */
    public RankCategoryKeys(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            readJson(new JSONObject(json));
        } catch (JSONException e) {
            // not a JSON object: the fields keep their defaults
        }
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }

    }
}
