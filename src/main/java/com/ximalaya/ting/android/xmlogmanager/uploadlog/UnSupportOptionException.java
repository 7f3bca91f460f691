package com.ximalaya.ting.android.xmlogmanager.uploadlog;

/** A log setting is not valid (bad appId, bad deviceId...); code tells which kind. */
public class UnSupportOptionException extends RuntimeException {

    private final int code;

    public UnSupportOptionException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
