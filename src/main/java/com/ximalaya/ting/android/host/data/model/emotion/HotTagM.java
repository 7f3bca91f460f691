package com.ximalaya.ting.android.host.data.model.emotion;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class HotTagM {
    private static final Gson GSON = new Gson();

    public List<HotTag> data_list;

    public HotTagM() {
    }

    /** Reads the fields from a JSON object text; text that is no JSON object leaves them unset. */
    public HotTagM(String json) {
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
        if (json.has("data_list")) {
            data_list = GSON.fromJson(json.optString("data_list"), new TypeToken<List<HotTag>>() {
            }.getType());
        }
    }

    public static class HotTag {
        public String text;
        public String cover;
        public String key;
    }
}
