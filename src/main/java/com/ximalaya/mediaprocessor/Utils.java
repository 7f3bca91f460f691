package com.ximalaya.mediaprocessor;

/** Helpers of the media processor's callers. */
public final class Utils {
    private Utils() {
    }

    /** "where: code (detail)" for a media processor error code. */
    public static String getErrorStr(int code, String where) {
        Error error = Error.valueOf(code);
        return where + ": " + code + (error != null ? " (" + error.getDetail() + ")" : "");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
