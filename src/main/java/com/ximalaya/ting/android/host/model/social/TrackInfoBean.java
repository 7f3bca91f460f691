/*
 * Holds a track's id, album id, uid, title and nickname, plus a cover URL typed as Object.
 * parseNew builds one from JSON text by handing a fresh bean to readJson, and it returns null
 * instead of throwing.
 */
package com.ximalaya.ting.android.host.model.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrackInfoBean {
    /**
     * coverUrl has only a setter and readJson never reads it, so a bean from parseNew always has a
     * null cover.
     */
    private Object coverUrl;
    private long id;
    private long albumId;
    private long uid;
    private String title;
    private String nickname;

    public void setCoverUrl(Object coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public static TrackInfoBean parseNew(String json) {
        // Null or empty text yields null rather than an empty bean.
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
        // The current value is the fallback, which is 0 on a fresh bean. optLong also converts a
        // numeric string, so "12" becomes 12.
        id = json.optLong("id", id);
        albumId = json.optLong("albumId", albumId);
        uid = json.optLong("uid", uid);
        title = json.optString("title", title);
        nickname = json.optString("nickname", nickname);
    }
}
