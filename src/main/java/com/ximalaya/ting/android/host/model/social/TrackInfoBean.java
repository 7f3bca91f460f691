package com.ximalaya.ting.android.host.model.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrackInfoBean {
    private Object coverUrl;
    private long id;
    private long albumId;

    public void setCoverUrl(Object coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public static TrackInfoBean parseNew(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            TrackInfoBean model = new TrackInfoBean();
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
        id = json.optLong("id", id);
        albumId = json.optLong("albumId", albumId);
    }
}
