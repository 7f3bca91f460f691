/*
 * Reads a JSON string, takes its "subTitleWrap" value and maps that into a SubTitleWrap with Gson.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SubTitleWrap {

    public String content;
    public int type;

    /**
     * Returns null when the outer text is not valid JSON. optString turns a nested object into its
     * JSON text for Gson to read into content and type. A missing key gives an empty string, which
     * Gson.fromJson maps to null.
     */
    public static SubTitleWrap parse(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            String str = jsonObject.optString("subTitleWrap");
            return new Gson().fromJson(str, SubTitleWrap.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
