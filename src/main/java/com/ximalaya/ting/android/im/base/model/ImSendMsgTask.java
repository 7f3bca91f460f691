package com.ximalaya.ting.android.im.base.model;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.ISendMessageCallback;

/**
 * One message on its way to the server, from the write queue through the confirm map until its
 * reply, time-out or failure. sendType 0 waits for a reply, 1 is done once written.
 */
public class ImSendMsgTask {

    public long token;
    public String msgTypeName;
    public int sendType;
    public Message msgContent;
    public Message rspContent;
    public ISendMessageCallback resultCallback;
    public int maxRetryCount;
    public int failedCount;
    public long timeoutWaitTime;
    public long failTimeThreshold;
    public long momentEnterConfirmMap;

    public ImSendMsgTask(long token, String msgTypeName, int sendType, Message msgContent, int maxRetryCount,
                         long timeoutWaitTime, long failTimeThreshold, ISendMessageCallback resultCallback) {
        this.token = token;
        this.msgTypeName = msgTypeName;
        this.sendType = sendType;
        this.msgContent = msgContent;
        this.maxRetryCount = maxRetryCount;
        this.timeoutWaitTime = timeoutWaitTime;
        this.failTimeThreshold = failTimeThreshold;
        this.resultCallback = resultCallback;
    }

    @Override
    public String toString() {
        return "ImSendMsgTask{token=" + token + ", msgTypeName=" + msgTypeName + ", sendType=" + sendType
                + ", failedCount=" + failedCount + "/" + maxRetryCount + "}";
    }
}
