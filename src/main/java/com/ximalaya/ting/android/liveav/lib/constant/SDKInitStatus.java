/*
 * SDK initialisation states; getCode returns each state's integer code, from 1 to 3.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public enum SDKInitStatus {

    WAIT_INIT(1),
    INIT_DONE(2),
    INIT_FAIL(3);

    int code;

    SDKInitStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
