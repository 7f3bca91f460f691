package com.ximalaya.ting.android.im.core.interf.connect;

import com.ximalaya.ting.android.im.core.model.HostAddress;

/**
 * Outcome of building a connection: the host it reached, or why it failed.
 */
public interface IBuildConnectResultCallback {

    void onSuccess(HostAddress usedAddress);

    void onGetLinkTimeOut(String errMsg);

    void onGetLocalError(int errCode, String errMsg);

    void onGetRemoteFail(int errCode, String errMsg);
}
