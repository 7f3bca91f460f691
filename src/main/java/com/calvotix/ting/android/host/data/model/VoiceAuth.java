/*
 * Turns a JSON response into a VoiceAuth built from its "data" object, keeping the whole response
 * text in json. parse returns null for empty text, for malformed JSON, or when "data" is missing
 * or is not an object. tab_id and static_tab_id are never set by parse, so they keep whatever
 * callers assign.
 */
package com.calvotix.ting.android.host.data.model;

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
    public int tab_id;

    public String json;

    public static int static_tab_id;

    /**
     * A missing key gets the org.json opt default: 0 for numbers, false for booleans and "" for
     * strings. For example, {"data":{}} yields gender 0, uid 0 and nickName "".
     */
    public static VoiceAuth parse(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(data);
            // If "data" is absent or is not an object, jo is null and the method falls through to
            // the final return null.
            JSONObject jo = jsonObject.optJSONObject("data");
            if (jo != null) {
                
                VoiceAuth result = new VoiceAuth();

                
                result.gender = jo.optInt("gender");
                
                result.nickName = jo.optString("nickname");
              
                result.uid = jo.optLong("uid");
                
                result.uploadVoice = jo.optBoolean("uploadVoice");
                
                result.jumpUrl = jo.optString("jumpUrl");
                
                result.myPageUrl = jo.optString("myPageUrl");
               
                result.refuseDisturb = jo.optBoolean("refuseDisturb");

                // Stores the full input, not only the "data" part.
                result.json = data;
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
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
