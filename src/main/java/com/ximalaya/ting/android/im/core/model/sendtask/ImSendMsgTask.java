/*
 * Holds the state of one message as public fields that the send and confirm code reads and changes
 * in place. The constructor fills what is known at creation, and the counters and timestamps start
 * at zero.
 */
package com.ximalaya.ting.android.im.core.model.sendtask;

import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;

/**
 * One message on its way to the server, from the write queue through the confirm map until its
 * reply, time-out or failure. sendType: 0 request, 1 notify, 2 heartbeat ping, 3 heartbeat pong,
 * 4 join.
 */
public class ImSendMsgTask {

    public long requestId;
    /**
     * Starts equal to requestId; it is a separate field, so it can be changed without altering
     * requestId.
     */
    public long uniqueId;
    public String msgTypeName;
    public int sendType;
    public int maxRetryCount;
    /**
     * Starts at 0, and toString shows it against maxRetryCount as "failed/max", for example "1/3".
     */
    public int failedCount;
    public long timeoutWaitTime;
    public long failTimeThreshold;
    public boolean isJoinMsg;
    /**
     * Stays 0 until set.
     */
    public long momentEnterConfirmMap;
    public IMByteMessage msgContent;
    public IXmIMSendMsgResultCallback resultCallback;

    public ImSendMsgTask(long requestId, String msgTypeName, int sendType, int maxRetryCount,
                         long timeoutWaitTime, long failTimeThreshold, IMByteMessage msgContent,
                         IXmIMSendMsgResultCallback resultCallback) {
        this.requestId = requestId;
        this.uniqueId = requestId;
        this.msgTypeName = msgTypeName;
        this.sendType = sendType;
        this.maxRetryCount = maxRetryCount;
        this.timeoutWaitTime = timeoutWaitTime;
        this.failTimeThreshold = failTimeThreshold;
        this.msgContent = msgContent;
        this.resultCallback = resultCallback;
        // Taken from the message content, so a null message gives false.
        this.isJoinMsg = msgContent != null && msgContent.isJoinMsg;
    }

    @Override
    public String toString() {
        // Leaves out the message content and callback, logging only ids, type and retry count.
        return "ImSendMsgTask{requestId=" + requestId + ", uniqueId=" + uniqueId + ", msgTypeName=" + msgTypeName
                + ", sendType=" + sendType + ", failedCount=" + failedCount + "/" + maxRetryCount + "}";
    }
}
