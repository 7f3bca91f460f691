package com.ximalaya.ting.android.im.core.model.sendtask;

/**
 * How a kind of message is sent: its task type (0 waits for a reply, 1 notify; see
 * WriteMsgTaskManager), how often it is tried and how long a reply is awaited. The join request
 * waits for its reply like a request and is marked by isAuthJoinMsg, so it is written while the
 * connection waits for the join.
 */
public class SendTaskSetting {

    public static final SendTaskSetting DEFAULT_REQ_TASK_SETTING = new SendTaskSetting(0, 3, 5000L, 3000L, false);

    public static final SendTaskSetting DEFAULT_NOTIFY_TASK_SETTING = new SendTaskSetting(1, 3, 5000L, 3000L, false);

    public static final SendTaskSetting DEFAULT_JOIN_TASK_SETTING = new SendTaskSetting(0, 1, 5000L, 3000L, true);

    public int sendTaskType;
    public int maxRetryCount;
    public long timeoutWaitTime;
    public long failTimeThreshold;
    public boolean isAuthJoinMsg;

    public SendTaskSetting(int sendTaskType, int maxRetryCount, long timeoutWaitTime, long failTimeThreshold, boolean isAuthJoinMsg) {
        this.sendTaskType = sendTaskType;
        this.maxRetryCount = maxRetryCount;
        this.timeoutWaitTime = timeoutWaitTime;
        this.failTimeThreshold = failTimeThreshold;
        this.isAuthJoinMsg = isAuthJoinMsg;
    }
}
