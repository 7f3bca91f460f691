/*
 * Parses the paid album page response into a page code plus a nested route result, which is handed
 * on to AlbumPgcRouteResult.parse.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AlbumPaidPageModel implements Serializable {

    public int paidPageCode;
    public AlbumPgcRouteResult pgcAlbumPageRouteResult;

    public static AlbumPaidPageModel parse(String jsonString) {
        // Null or empty text returns null; malformed JSON is caught below and also returns null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            AlbumPaidPageModel model = new AlbumPaidPageModel();
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("paidPageCode")) {
                // Guarded by has, so a missing key leaves paidPageCode at 0.
                model.paidPageCode = jsonObject.optInt("paidPageCode");
            }

            if (jsonObject.has("pgcAlbumPageRouteResult")) {
                // optString yields the nested object's JSON text for the Gson parser; if that
                // parse fails, the field stays null while the model is still returned.
                model.pgcAlbumPageRouteResult = AlbumPgcRouteResult.parse(jsonObject.optString("pgcAlbumPageRouteResult"));
            }

            return model;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
