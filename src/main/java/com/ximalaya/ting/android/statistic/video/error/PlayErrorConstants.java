/*
 * Holds the type and subtype tags under which video play errors are logged, and the labels
 * getExceptionContent returns for network failures.
 */
package com.ximalaya.ting.android.statistic.video.error;

public class PlayErrorConstants {
    public static final String TYPE = "apm";
    public static final String SUB_TYPE = "videoplayerror";

    static class HttpErrorMessage {
        public static final String UNKNOWN_HOST = "unknownhost";
        public static final String TIMEOUT = "timeout";
        public static final String CONNECT_EXCEPTION = "connectexception";
        public static final String OTHER = "other";
    }

}
