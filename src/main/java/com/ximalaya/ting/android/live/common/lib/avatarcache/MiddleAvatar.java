/*
 * Parses a single-user avatar response. The JSON object under "data" supplies the uid, the small
 * logo (stored in the inherited avatar field) and the middle logo.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MiddleAvatar extends AvatarM{
    private String middleAvatar;

    public String getMiddleAvatar() {
        return middleAvatar;
    }

    private MiddleAvatar(String response) {
        // Fields are filled from the JSON below; if "data" is absent they keep their defaults and
        // middleAvatar stays null.
        super(null);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject contentJson = jsonObject.optJSONObject("data");
            if (contentJson != null) {
                super.uid = contentJson.optLong("uid");
                super.avatar = contentJson.optString("smallLogo");
                middleAvatar = contentJson.optString("middleLogo");
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, so parse still returns an object with unset fields
            // instead of failing.
            e.printStackTrace();
        }
    }



    public static MiddleAvatar parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        return new MiddleAvatar(response);
    }

}
