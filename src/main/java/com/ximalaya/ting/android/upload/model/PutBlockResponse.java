package com.ximalaya.ting.android.upload.model;

import android.text.TextUtils;

import org.json.JSONObject;

/** A block's answer (old upload): its context, md5 and the server that took it. */
public class PutBlockResponse {
    private String ctx;
    private String md5;
    private String serverIp;

    /** The block answer in a json body, or null when it has no context. */
    public static PutBlockResponse parse(JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONObject data = response.optJSONObject("data");
        JSONObject src = data != null ? data : response;
        String ctx = src.optString("ctx", null);
        if (TextUtils.isEmpty(ctx)) {
            return null;
        }
        PutBlockResponse r = new PutBlockResponse();
        r.ctx = ctx;
        r.md5 = src.optString("md5", "");
        r.serverIp = src.optString("serverIp", null);
        return r;
    }

    public String getCtx() {
        return ctx;
    }

    public String getMd5() {
        return md5;
    }

    public String getServerIp() {
        return serverIp;
    }
}
