/*
 * Carries one hot-fix trace event: its stage type, result code, message, elapsed cost time and
 * patch version, with getters and setters for each field.
 */
package com.ximalaya.ting.android.framework.hotfixtrace;

public class HotFixTrace {
    /**
     * Stage names come in start/finish pairs for the request, download, merge and load steps of a
     * patch.
     */
    public static final String TYPE_START_REQUEST = "start_request";
    public static final String TYPE_FINISH_REQUEST = "finish_request";
    public static final String TYPE_START_DOWNLOAD = "start_download";
    public static final String TYPE_FINISH_DOWNLOAD = "finish_download";
    public static final String TYPE_START_MERGE = "start_merge";
    public static final String TYPE_FINISH_MERGE = "finish_merge";
    public static final String TYPE_START_LOAD = "start_load";
    public static final String TYPE_FINISH_LOAD = "finish_load";

    private String traceType;
    private String message;
    private int code;
    private long costTime;
    private String patchVersion;

    /**
     * This constructor leaves costTime at 0 and patchVersion at null, so toString prints "null"
     * for the version.
     */
    public HotFixTrace(String type, int code, String message) {
        this.traceType = type;
        this.code = code;
        this.message = message;
    }

    public HotFixTrace(String type, int code, String message, long costTime, String patchVersion) {
        this.traceType = type;
        this.code = code;
        this.message = message;
        this.costTime = costTime;
        this.patchVersion = patchVersion;
    }

    public String getTraceType() {
        return traceType;
    }

    public void setTraceType(String traceType) {
        this.traceType = traceType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    /**
     * Keys a trace by type and code only. For example, type "start_load" with code 3 gives
     * "start_load_3", so traces that differ only in message, cost time or version share a key.
     */
    public String getUniqueString() {
        return traceType + "_" + code;
    }

    @Override
    public String toString() {
        return "{traceType:" + traceType + "; code:" + code + "; message:" + message + "; patchVersion:" + patchVersion +"; costTime:" + costTime +"}";
    }
}
