/*
 * Groups play-error constants: a system error code, the request stage numbers written to
 * requestType, and the keywords that XmPlayErrorStatistic.getExceptionContent returns and matches
 * against exception class names.
 */
package com.ximalaya.ting.android.statistic.audio.error;

/**
 * 播放错误常量
 */
public class PlayErrorConstants {

    static class SystemError {

        /**
         * 系统裁剪
         */
        public static final int PROCESS_RECOVER = 0;
    }

    static class PlayRequestType {
        /**
         * 请求声音基本信息
         */
        public static final int TRACK_INFO = 1;
        /**
         * 请求声音付费信息
         */
        public static final int SAFE_CHAIN = 2;
        /**
         * 请求cdn
         */
        public static final int CDN_REQUEST = 3;
    }

    /**
     * TIMEOUT and UNKNOWN_HOST must stay lowercase because they are searched for in lowercased
     * class names; CONNECT_EXCEPTION and OTHER are only returned as results.
     */
    static class HttpErrorMessage {
        /**
         * 连接异常
         */
        public static final String CONNECT_EXCEPTION = "connectexception";
        /**
         * 请求超时异常
         */
        public static final String TIMEOUT = "timeout";
        /**
         * 地址不明确
         */
        public static final String UNKNOWN_HOST = "unknownhost";
        /**
         * 其他错误
         */
        public static final String OTHER = "other";
    }
}
