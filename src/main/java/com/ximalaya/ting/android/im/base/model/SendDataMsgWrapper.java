package com.ximalaya.ting.android.im.base.model;

import com.squareup.wire.Message;

/**
 * A message queued for the socket writer, with the callback told whether it was written.
 */
public class SendDataMsgWrapper {

    public Message byteMsg;
    public IWriteByteMsgCallback callback;

    public SendDataMsgWrapper(Message byteMsg, IWriteByteMsgCallback callback) {
        this.byteMsg = byteMsg;
        this.callback = callback;
    }

    public interface IWriteByteMsgCallback {
        void onSuccess();

        void onFail(int errCode, String errMsg);
    }

    @Override
    public String toString() {
        return "SendDataMsgWrapper{" + byteMsg + "}";
    }
}
