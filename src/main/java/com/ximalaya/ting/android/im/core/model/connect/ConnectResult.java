package com.ximalaya.ting.android.im.core.model.connect;

/**
 * Outcome of a socket connect attempt. result is the reason code (32 ok, 33 no network, 34/35 bad
 * parameters, 36/37 check failed, 38 frame error); remoteStatus is the server frame status, -1 if
 * none.
 */
public class ConnectResult {

    public int result;
    public int remoteStatus;
    public String errMsg;

    public ConnectResult(int result, int status, String errMsg) {
        this.result = result;
        this.remoteStatus = status;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "ConnectResult{result=" + result + ", remoteStatus=" + remoteStatus + ", errMsg=" + errMsg + "}";
    }
}
