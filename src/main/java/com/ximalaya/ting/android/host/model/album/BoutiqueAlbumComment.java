/*
 * Holds one comment's text, author nickname, logo and user id, filled from a JSON object.
 */
package com.ximalaya.ting.android.host.model.album;

import org.json.JSONObject;

public class BoutiqueAlbumComment {
    public String content;
    public String nickname;
    public String logo;
    public long userId;
    /**
     * A null json leaves every field at its default. Missing keys give empty strings from
     * optString and 0 from optLong.
     */
    public BoutiqueAlbumComment(JSONObject json) {
        if (json != null) {
            content = json.optString("content");
            nickname = json.optString("nickname");
            logo = json.optString("logo");
            userId = json.optLong("userId");
        }
    }
}
