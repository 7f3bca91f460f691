/*
 * Parses a JSON reply whose data object holds file-access values (file id, ep, domain, seed, buy
 * key, duration and API version) into public string fields. realUrl is not parsed and is set
 * afterwards through setRealUrl.
 */
package com.ximalaya.ting.android.host.model.social;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAntiFileInfo {
    public String fileId;
    public String ep;
    public String domain;
    public String seed;
    public String buyKey;
    public String duration;
    public String apiVersion;
    public String realUrl;

    public static FeedAntiFileInfo parse(String json) {
        // Null or empty input returns null without any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            FeedAntiFileInfo response = new FeedAntiFileInfo();
            JSONObject dataJson = new JSONObject(json);
            // getJSONObject throws if data is missing or is not an object, which reaches the catch
            // and returns null. The optString calls below return an empty string for a missing key
            // instead of throwing.
            JSONObject fileInfo = dataJson.getJSONObject("data");
            response.fileId = fileInfo.optString("fileId");
            response.ep = fileInfo.optString("ep");
            response.domain = fileInfo.optString("domain");
            response.seed = fileInfo.optString("seed");
            response.buyKey = fileInfo.optString("buyKey");
            response.duration = fileInfo.optString("duration");
            response.apiVersion = fileInfo.optString("apiVersion");
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }
}
