package com.ximalaya.ting.android.xmutil;

/** Logs caught exceptions that are not otherwise handled. */
public class ExceptionLogger {

    public static void log(Throwable throwable) {
        if (throwable != null) {
            Logger.e("ExceptionLogger", String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
