/*
 * Holds one pre-request's state code, stored response and start and end times.
 */
package com.ximalaya.prerequest;

public class RequestState {
    PreResponse response;
    int state = REQUEST_LOADING;
    public static final int REQUEST_LOADING = 1;
    public static final int REQUEST_ERROR = 2;
    public static final int REQUEST_SUCCESS = 3;
    long loadStartTime = System.currentTimeMillis();
    long loadEndTime;

    /**
     * Measures load duration, not age: start 0, end 10001, limit 10000 gives true.
     */
    public boolean isTimeOut(int bearableExpiresTime) {
        return loadEndTime - loadStartTime > bearableExpiresTime;
    }
}
