/*
 * Carries the outcome of one component sync as an int code and a free-text message. OK (0) is
 * success; 1 to 5 name the failing step. ComponentLoader turns MD5_MISMATCH and UNZIP_FAILED into
 * their own callback codes and reports every other failure as a download error.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

/**
 * Why a component sync (download / install / delete) ended: a code and a message.
 */
public class SyncResult {

    public static final int OK = 0;
    public static final int DOWNLOAD_FAILED = 1;
    public static final int MD5_MISMATCH = 2;
    public static final int UNZIP_FAILED = 3;
    public static final int DELETE_FAILED = 4;
    public static final int BAD_COMPONENT = 5;

    private final int code;
    private final String message;

    public SyncResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Each call builds a new instance with code OK and message "ok".
     */
    public static SyncResult ok() {
        return new SyncResult(OK, "ok");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SyncResult{" + code + ", " + message + "}";
    }
}
