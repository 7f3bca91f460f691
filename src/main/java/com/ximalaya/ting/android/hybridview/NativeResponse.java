package com.ximalaya.ting.android.hybridview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a native action to a JS call: an error number (0 = success), a message and
 * optional data. {@link #toString()} gives the JSON the page receives:
 * {"ret":errno,"errno":errno,"msg":msg,"data":data}.
 */
public class NativeResponse implements NoProguard {

    public static final long SUCCESS = 0L;
    public static final long FAIL = -1L;
    public static final int DATA_TYPE_TEXT = 0;
    public static final int DATA_TYPE_JSON = 1;

    private long errno;
    private String errmsg;
    private Object data;
    /** Send string data as it is, even when it looks like JSON. */
    private boolean rawText;

    public NativeResponse(long errno, String errmsg) {
        this(errno, errmsg, null);
    }

    public NativeResponse(long errno, String errmsg, Object data) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
    }

    public static NativeResponse success() {
        return new NativeResponse(SUCCESS, "success", null);
    }

    public static NativeResponse success(Object data) {
        return new NativeResponse(SUCCESS, "success", data);
    }

    /**
     * A success answer with the given errno (0) and data.
     */
    public static NativeResponse success(long errno, Object data) {
        return new NativeResponse(errno, "success", data);
    }

    /**
     * A success answer whose data is of the given type: {@link #DATA_TYPE_JSON} means data is JSON
     * text, embedded as JSON; {@link #DATA_TYPE_TEXT} means it is sent as a string.
     */
    public static NativeResponse success(Object data, int dataType) {
        NativeResponse response = new NativeResponse(SUCCESS, "success", data);
        response.rawText = dataType == DATA_TYPE_TEXT;
        return response;
    }

    public static NativeResponse fail() {
        return new NativeResponse(FAIL, "fail", null);
    }

    public static NativeResponse fail(long errno, String errmsg) {
        return new NativeResponse(errno, errmsg, null);
    }

    public static NativeResponse fail(long errno, String errmsg, Object data) {
        return new NativeResponse(errno, errmsg, data);
    }

    public long getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getData() {
        return data;
    }

    /**
     * The response as a JSON object; data that is itself JSON text is embedded as JSON.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ret", errno);
            jo.put("errno", errno);
            jo.put("msg", errmsg == null ? "" : errmsg);
            if (data != null) {
                jo.put("data", rawText ? String.valueOf(data) : wrapData(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private static Object wrapData(Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof Number
                || data instanceof Boolean) {
            return data;
        }
        if (data instanceof String) {
            String s = ((String) data).trim();
            try {
                if (s.startsWith("{")) {
                    return new JSONObject(s);
                } else if (s.startsWith("[")) {
                    return new JSONArray(s);
                }
            } catch (JSONException ignored) {
                // plain text that only looks like JSON
            }
            return data;
        }
        Object wrapped = JSONObject.wrap(data);
        return wrapped != null ? wrapped : String.valueOf(data);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
