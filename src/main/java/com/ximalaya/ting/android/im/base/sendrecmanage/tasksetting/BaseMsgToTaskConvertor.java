package com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.ISendMessageCallback;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;

import java.util.HashMap;

/**
 * Turns a message to send into a send task, with the retry and time-out setting registered for its
 * message class (by initMsgToTaskSettingMap of the subclass) or the default one.
 */
public abstract class BaseMsgToTaskConvertor {

    public static final ImSendTaskSetting DEFAULT_TASK_SETTING = new ImSendTaskSetting(3, 5000, 3000);

    private final HashMap<String, ImSendTaskSetting> mSettingMap = new HashMap<>();

    public BaseMsgToTaskConvertor() {
        initMsgToTaskSettingMap();
    }

    public abstract void initMsgToTaskSettingMap();

    protected void addMsgSetting(Class<? extends Message> msgClass, ImSendTaskSetting setting) {
        if (msgClass != null && setting != null) {
            mSettingMap.put(msgClass.getName(), setting);
        }
    }

    public ImSendTaskSetting getTaskSettingByPbName(String msgTypeName) {
        ImSendTaskSetting setting = mSettingMap.get(msgTypeName);
        return setting == null ? DEFAULT_TASK_SETTING : setting;
    }

    /**
     * A task for message, or null when there is no message. isNeedDefaultAck: the task waits for
     * the server's reply (sendType 0); otherwise it is done once written (sendType 1).
     */
    public ImSendMsgTask convertMsgToTask(long token, Message message, boolean isNeedDefaultAck, String msgTypeName,
                                          ISendMessageCallback callback) {
        if (message == null) {
            return null;
        }
        ImSendTaskSetting setting = getTaskSettingByPbName(msgTypeName);
        return new ImSendMsgTask(token, msgTypeName, isNeedDefaultAck ? 0 : 1, message,
                setting.maxRetryCount, setting.timeoutWaitTime, setting.failTimeThreshold, callback);
    }

    /**
     * 消息的发送设置
     */
    public static class ImSendTaskSetting {
        public int maxRetryCount;
        public long timeoutWaitTime;
        public long failTimeThreshold;

        public ImSendTaskSetting(int maxRetryCount, long timeoutWaitTime, long failTimeThreshold) {
            this.maxRetryCount = maxRetryCount;
            this.timeoutWaitTime = timeoutWaitTime;
            this.failTimeThreshold = failTimeThreshold;
        }
    }
}
