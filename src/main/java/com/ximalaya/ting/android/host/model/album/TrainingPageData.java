package com.ximalaya.ting.android.host.model.album;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrainingPageData {
    public TrainingCampInfo campInfo;

    public static TrainingPageData parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            TrainingPageData model = new TrainingPageData();
            model.readJson(new JSONObject(json));
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("campInfo")) {
            campInfo = TrainingCampInfo.parse(json.optString("campInfo"));
        }
    }
}
