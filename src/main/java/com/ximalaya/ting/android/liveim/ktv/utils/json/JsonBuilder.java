/*
 * Fluent builder that collects key/value pairs in one org.json JSONObject and renders them as a
 * string with build.
 */
package com.ximalaya.ting.android.liveim.ktv.utils.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private JSONObject jsonObject;

    public JsonBuilder() {
        jsonObject = new JSONObject();
    }

    public <T> JsonBuilder addParams(String key, T value) {
        try {
            // Lists are copied element by element into a JSONArray before being stored; any other
            // value goes to JSONObject.put unchanged.
            if (value instanceof List) {
                JSONArray jsonArray = new JSONArray();
                for (Object item : (List<?>) value) {
                    jsonArray.put(item);
                }
                jsonObject.put(key, jsonArray);
            } else {
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            // A rejected put is only logged, so the chain continues and that key is left out of
            // the output.
            e.printStackTrace();
        }
        return this;
    }

    public String build() {
        return jsonObject.toString();
    }
}
