package com.ximalaya.ting.android.im.base.model;

import com.squareup.wire.Message;

/**
 * Outcome of the join (login) message of a connection: the server result code (0 joined, -1 no
 * answer or not a join answer, -1000 not sent or timed out), a reason and the answer message.
 */
public class JoinResultInfo {

    public int resultCode;
    public String reason;
    public Message resultRspMsg;

    public JoinResultInfo(int resultCode, String reason, Message resultRspMsg) {
        this.resultCode = resultCode;
        this.reason = reason;
        this.resultRspMsg = resultRspMsg;
    }

    @Override
    public String toString() {
        return "JoinResultInfo{resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
