package com.ximalaya.ting.android.im.base.interf.connect;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;

/**
 * Outcome of building a connection: the server's join answer, or why it failed (with the join
 * result when the join itself failed).
 */
public interface IBuildConnectionResultCallback {

    void onSuccess(Message joinRspMessage);

    void onFail(int errCode, String errMsg, JoinResultInfo joinFailInfo);
}
