/*
 * Checks whether the RTC SDK is ready and installs it, reporting the result through a callback.
 */
package com.ximalaya.ting.android.liveim.ktv.interf;

public interface IRtcSDKPrepareFunc {
    boolean isRtcPrepared();
    void installRtcSdk(IKtvResultCallBack<Integer> callBack);
}
