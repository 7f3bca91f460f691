/*
 * Holds a user id and avatar address, filled either by parsing a JSON response string or from
 * given values, with isDownload telling which path supplied the data.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarM {
    public boolean isDownload;
    public long uid;
    public String avatar;

    /**
     * Empty input or malformed JSON leaves the defaults: uid 0, avatar null, isDownload false.
     */
    public AvatarM(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            uid = jsonObject.optLong("uid");
            avatar = jsonObject.optString("smallLogo");
            // Set whenever parsing succeeds, even if both keys are missing, giving uid 0 and
            // avatar "".
            isDownload = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isDownload stays false here.
     */
    public AvatarM(long uid, String avatar) {
        this.uid = uid;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "AvatarM{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", isDownload=" + isDownload +
                '}';
    }
}
