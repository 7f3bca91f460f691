/*
 * Reads a fan medal's id and url from JSON, and treats the medal as opened only when the id is
 * non-empty.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import org.json.JSONObject;

public class AlbumFansMedalModel {
    public String id;
    public String url;

    public boolean hasOpenMedal() {
        return !TextUtils.isEmpty(id);
    }

    public static AlbumFansMedalModel parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        AlbumFansMedalModel model = new AlbumFansMedalModel();
        try {
            // Keys are copied only when present, so a missing id stays null and hasOpenMedal
            // returns false.
            if (object.has("id")) {
                model.id = object.optString("id");
            }
            if (object.has("url")) {
                model.url = object.optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
