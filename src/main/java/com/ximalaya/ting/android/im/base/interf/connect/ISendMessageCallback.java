package com.ximalaya.ting.android.im.base.interf.connect;

import com.squareup.wire.Message;

/**
 * Outcome of one message sent on the connection, by its token: the reply (null for messages that
 * need none) or a failure.
 */
public interface ISendMessageCallback<K extends Message> {

    void onSuccess(long token, K response, int retryTime);

    void onFail(long token, int errCode, String errMsg);
}
