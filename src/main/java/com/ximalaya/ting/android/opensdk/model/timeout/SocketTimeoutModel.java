/*
 * Holds the details of one socket timeout event and turns them into a JSON string with org.json.
 */
package com.ximalaya.ting.android.opensdk.model.timeout;

import org.json.JSONObject;

public class SocketTimeoutModel {
    public int plan;
    public String domain;
    public long intervalTime;
    public boolean curFix = false;
    public boolean isHttps = false;
    public String msg = null;
    public int count = -1;
    public boolean netConnect;

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("plan", plan);
            object.put("domain", domain);
            object.put("curFix", curFix);
            object.put("isHttps", isHttps);
            // With org.json, putting a null msg or domain removes that key, so such fields are
            // absent from the output rather than written as null.
            object.put("msg", msg);
            object.put("intervalTime", intervalTime);
            object.put("count", count);
            object.put("netConnect", netConnect);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when building the JSON fails, so callers must check for it.
        return null;
    }
}
