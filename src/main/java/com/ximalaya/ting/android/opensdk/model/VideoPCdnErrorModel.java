/*
 * Collects details of a failed video PCDN request and serializes them into a JSON string for
 * reporting. Callers fill the public fields after constructing it with the failing URL, then call
 * toJson.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.net.Uri;

import org.json.JSONObject;

public class VideoPCdnErrorModel {

    public String errorUrl;

    public boolean reachedMaxFailCount = false;
    public int responseCode = 0;

    public String rootCauseName;

    public String rootMessage;

    public String rootTrace;

    public String causeName;

    public String message;

    public String trace;

    public VideoPCdnErrorModel(String url) {
        errorUrl = url;
    }

    /**
     * The host is parsed from errorUrl. If parsing throws, only the host key is left out. With
     * org.json, putting a null value removes the key, so unset string fields do not appear.
     * Returns null if building the JSON fails.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("host", Uri.parse(errorUrl).getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("errorUrl", errorUrl);
            jsonObject.put("reachedMaxFailCount", reachedMaxFailCount);
            jsonObject.put("responseCode", responseCode);
            jsonObject.put("rootCauseName", rootCauseName);
            jsonObject.put("rootMessage", rootMessage);
            jsonObject.put("rootTrace", rootTrace);
            jsonObject.put("causeName", causeName);
            jsonObject.put("message", message);
            jsonObject.put("trace", trace);

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
