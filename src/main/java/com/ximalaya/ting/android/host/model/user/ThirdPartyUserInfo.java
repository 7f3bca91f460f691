package com.ximalaya.ting.android.host.model.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ThirdPartyUserInfo {
    private String nickname;
    private String identity;
    private String phoneHash;

    public ThirdPartyUserInfo() {
    }

    /** Reads the fields from a JSON object text; text that is no JSON object leaves them unset. */
    public ThirdPartyUserInfo(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            readJson(new JSONObject(json));
        } catch (JSONException e) {
            // not a JSON object: the fields keep their defaults
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhoneHash() {
        return phoneHash;
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        nickname = json.optString("nickname", nickname);
        identity = json.optString("identity", identity);
        phoneHash = json.optString("phoneHash", phoneHash);
    }
}
