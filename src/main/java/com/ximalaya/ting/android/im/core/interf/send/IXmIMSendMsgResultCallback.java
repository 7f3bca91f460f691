package com.ximalaya.ting.android.im.core.interf.send;

import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;

/**
 * Outcome of one message sent on an IM connection: the reply, a time-out, a local failure (not
 * sent) or an error answered by the server.
 */
public interface IXmIMSendMsgResultCallback {

    void onSuccess(IMByteMessage imByteMessage);

    void onGetSendTimeOut(int errCode, String errMsg);

    void onGetLocalError(int errCode, String errMsg);

    void onGetRemoteError(int errCode, String errMsg);
}
