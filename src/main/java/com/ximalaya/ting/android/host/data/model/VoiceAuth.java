/*
 * Holds a user's voice-related profile read from a JSON response whose fields sit under a "data"
 * object. parse is the only shown way to fill an instance: it returns null for empty input, for a
 * missing or non-object "data", or for malformed JSON. Otherwise it copies each field and keeps
 * the raw input string.
 */
package com.ximalaya.ting.android.host.data.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAuth {
    public int gender;
    public String nickName;
    public long uid;
    public boolean uploadVoice;
    public String jumpUrl;
    public String myPageUrl;
    public boolean refuseDisturb;
    /**
     * parse never sets tab_id, so on parsed instances it stays 0 unless assigned elsewhere.
     */
    public int tab_id;
    /**
     * Static, so one value is shared by all instances rather than stored per object.
     */
    public static int static_tab_id;
    /**
     * Holds the whole input string, including the outer wrapper, not just the "data" object.
     */
    public String json;

    public static VoiceAuth parse(String jsonStr) {
        VoiceAuth voiceAuth;
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                voiceAuth = null;
            } else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    voiceAuth = new VoiceAuth();
                    // Each opt call falls back to a default when its key is absent (0 for numbers,
                    // "" for strings, false for booleans), so a partial "data" object still
                    // produces an instance.
                    voiceAuth.gender = data.optInt("gender");
                    voiceAuth.nickName = data.optString("nickname");
                    voiceAuth.uid = data.optLong("uid");
                    voiceAuth.uploadVoice = data.optBoolean("uploadVoice");
                    voiceAuth.jumpUrl = data.optString("jumpUrl");
                    voiceAuth.myPageUrl = data.optString("myPageUrl");
                    voiceAuth.refuseDisturb = data.optBoolean("refuseDisturb");
                    voiceAuth.json = jsonStr;
                } else {
                    voiceAuth = null;
                }
            }
        } catch (JSONException e) {
            // The parse error is only printed, and the caller receives null the same way as for
            // empty input.
            e.printStackTrace();
            voiceAuth = null;
        }
        return voiceAuth;
    }

    @Override
    public String toString() {
        return "VoiceAuth{" +
                "gender=" + gender +
                ", nickName='" + nickName + '\'' +
                ", uid=" + uid +
                ", uploadVoice=" + uploadVoice +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", myPageUrl='" + myPageUrl + '\'' +
                ", refuseDisturb=" + refuseDisturb +
                ", tab_id=" + tab_id +
                ", json='" + json + '\'' +
                '}';
    }
}
