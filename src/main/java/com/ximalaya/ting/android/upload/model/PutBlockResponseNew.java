package com.ximalaya.ting.android.upload.model;

import org.json.JSONObject;

/**
 * A block's answer: the server's code ("000000" ok) and, under "data", the block's context, its
 * md5, the multipart id of the file, and the server and cdn that took it.
 */
public class PutBlockResponseNew {
    private String code;
    private String ctx;
    private String md5;
    private String multipartId;
    private String serverIp;
    private String cndIp;

    /** The answer in a json body; null for no body. */
    public static PutBlockResponseNew parse(JSONObject response) {
        if (response == null) {
            return null;
        }
        PutBlockResponseNew r = new PutBlockResponseNew();
        r.code = response.optString("code", null);
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            r.ctx = data.optString("ctx", null);
            r.md5 = data.optString("md5", "");
            r.multipartId = data.optString("multipartId", null);
            r.serverIp = data.optString("serverIp", null);
            r.cndIp = data.optString("cdnIp", null);
        } else {
            r.md5 = "";
        }
        return r;
    }

    public String getCode() {
        return code;
    }

    public String getCtx() {
        return ctx;
    }

    public String getMd5() {
        return md5;
    }

    public String getMultipartId() {
        return multipartId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getCndIp() {
        return cndIp;
    }
}
