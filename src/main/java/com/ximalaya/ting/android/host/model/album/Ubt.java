package com.ximalaya.ting.android.host.model.album;

import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class Ubt {
    public String traceId;

    public static Ubt parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Ubt model = new Ubt();
        model.readJson(json);
        return model;
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        traceId = json.optString("traceId", traceId);
    }
}
