/*
 * Builds ImSendMsgTask objects for sending: one method turns a byte message and its
 * SendTaskSetting into a task, letting values carried on the message override the setting, and two
 * others produce fixed heartbeat ping and pong tasks that carry no message.
 */
package com.ximalaya.ting.android.im.core.utils.sendtask;

import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.model.sendtask.SendTaskSetting;

public class IMSendTaskUtil {
    /**
     * 根据类进行转换.
     *
     * @param msg
     * @param setting
     * @param taskId
     * @param sendResultCallback
     * @return
     */
    public static ImSendMsgTask convertByteMsgToTask(IMByteMessage msg, SendTaskSetting setting, long taskId, IXmIMSendMsgResultCallback sendResultCallback) {
        // The task is first built entirely from the setting's values and the message; the checks
        // below then override single fields.
        ImSendMsgTask sendMsgTask = new ImSendMsgTask(taskId, msg.messageName,
                setting.sendTaskType,
                setting.maxRetryCount,
                setting.timeoutWaitTime,
                setting.failTimeThreshold,
                msg,
                sendResultCallback);
        if (setting.isAuthJoinMsg) {
            sendMsgTask.isJoinMsg = true;
        }
        // A positive per-message maxTryTimes wins over the setting: with setting.maxRetryCount 3
        // and msg.maxTryTimes 5 the task gets maxRetryCount 5, while a value of 0 or less keeps 3.
        if (msg.maxTryTimes > 0) {
            sendMsgTask.maxRetryCount = msg.maxTryTimes;
        }
        if (msg.uniqueId > 0) {
            //发现自定义报文有了id就使用他的id
            sendMsgTask.uniqueId = msg.uniqueId;
        }
        return sendMsgTask;
    }

    /**
     * Ping and pong tasks share every argument except the type code (2 here, 3 for pong), and
     * carry neither a name nor a message.
     */
    public static ImSendMsgTask produceHBPingTask(long taskId, IXmIMSendMsgResultCallback resultCallback) {
        // 2: 心跳ping任务类型
        return new ImSendMsgTask(taskId, null,
                2,
                1,
                5000L,
                3000L,
                null,
                resultCallback);
    }


    public static ImSendMsgTask produceHBPongTask(long taskId, IXmIMSendMsgResultCallback resultCallback) {
        // 3: 心跳pong任务类型
        return new ImSendMsgTask(taskId, null,
                3,
                1,
                5000L,
                3000L,
                null,
                resultCallback);
    }
}
