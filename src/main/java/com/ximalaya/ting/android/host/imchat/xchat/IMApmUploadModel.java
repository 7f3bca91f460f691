/*
 * Holds dimension, parameter and metric maps plus a data timestamp for one APM upload, and turns
 * the whole object into JSON through a single shared static Gson instance.
 */
package com.ximalaya.ting.android.host.imchat.xchat;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class IMApmUploadModel {

    public static final Gson sGson = new Gson();
    public Map<String, String> dimensions = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public Map<String, Long> metrics = new HashMap<>();
    public long dataTime = -1;

    public static String toJsonString(IMApmUploadModel model) {
        return sGson.toJson(model);
    }
}
