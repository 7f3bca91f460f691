/*
 * Search result entry for an ad banner, created either empty or from a JSON string that supplies
 * its id, highlight keyword and ad info.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerResultM extends QueryResult {

    @SerializedName("id")
    private long id;

    @SerializedName("info")
    private Advertis adInfo;

    public AdBannerResultM() {
    }

    /**
     * Invalid JSON is caught and printed, and the fields keep their defaults; a missing id gives
     * 0. The info value is read back as JSON text with optString and passed to Gson to build the
     * Advertis, so adInfo stays null when the key is absent.
     */
    public AdBannerResultM(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            setHighlightKeyword(jsonObject.optString("highlightKeyword"));
            setId(jsonObject.optLong("id"));
            if (jsonObject.has("info")) {
                Gson gson = new Gson();
                setAdInfo(gson.fromJson(jsonObject.optString("info"), Advertis.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Advertis getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Advertis adInfo) {
        this.adInfo = adInfo;
    }
}
