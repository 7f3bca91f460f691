package com.ximalaya.mediaprocessor;

/** Helpers of the media processing calls. */
public class Utils {

    /** "where: code detail" for a native return code (the Error text when the code is known). */
    public static String getErrorStr(int code, String where) {
        Error error = Error.valueOf(code);
        String detail = error == null ? "未知错误" : error.getDetail();
        return where + " 返回 " + code + " (" + detail + ")";
    }
}
