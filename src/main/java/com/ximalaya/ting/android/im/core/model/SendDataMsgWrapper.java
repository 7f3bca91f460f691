package com.ximalaya.ting.android.im.core.model;

import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;

/**
 * A send task queued for the socket writer, with the callback told whether it was written.
 */
public class SendDataMsgWrapper {

    public ImSendMsgTask msgTask;
    public IWriteByteMsgCallback callback;

    public SendDataMsgWrapper(ImSendMsgTask msgTask, IWriteByteMsgCallback callback) {
        this.msgTask = msgTask;
        this.callback = callback;
    }

    public interface IWriteByteMsgCallback {
        void onSuccess();

        void onFail(int errCode, String errMsg);
    }

    @Override
    public String toString() {
        return "SendDataMsgWrapper{" + msgTask + "}";
    }
}
