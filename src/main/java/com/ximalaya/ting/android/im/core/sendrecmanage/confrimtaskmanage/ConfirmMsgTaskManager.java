/*
 * Tracks send tasks that have been written to the connection until the server's reply arrives, a
 * timeout fires or the link drops. The constructor subscribes to four event-bus notifications.
 * Written tasks enter a map keyed by requestId, and content frames remove and complete the
 * matching task. Timeout reports either request a resend through the bus or fail the task once
 * failedCount reaches maxRetryCount. A state change away from CONNECTED or TESTING flushes the map
 * into the retry channel. Frames with no waiting task are forwarded to the push channel, and
 * success or first-failure timing is reported through uploadApmInfo.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.confrimtaskmanage;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ConfirmMsgTaskManager implements IMsgManageInnerBus.IGetWrittedTaskListener, IMsgManageInnerBus.IReceiveContentMessageListener, IMsgManageInnerBus.IGetTaskTimeOutListener, IConnStateChangeCallback {

    /**
     * Used only as the map's initial capacity; nothing in this class caps the number of waiting
     * tasks.
     */
    public static final int TASK_QUEUE_MAX_SIZE = 500;

    public static final String TAG = "ConfirmMsgTaskManager";
    private String mConnectionName;
    private IMsgManageInnerBus mEventBus;

    //已写入连接、等待服务端response确认的任务，以requestId为key
    private ConcurrentHashMap<Long, ImSendMsgTask> mMsgTaskMap = new ConcurrentHashMap<Long, ImSendMsgTask>(TASK_QUEUE_MAX_SIZE);

    /**
     * Last state seen; it starts at IM_IDLE, so a first IM_IDLE notification is ignored as a
     * repeat.
     */
    private IMConnectionStatus mConnState = IMConnectionStatus.IM_IDLE;

    /**
     * eventBus must be non-null or this constructor throws; the four subscriptions made here are
     * undone only by release().
     */
    public ConfirmMsgTaskManager(IMsgManageInnerBus eventBus, String connName) {
        mConnectionName = connName;
        mEventBus = eventBus;
        mEventBus.registerStateChangeListener(this);
        mEventBus.addGetWrittedTaskListener(this);
        mEventBus.addReceiveContentMessageListener(this);
        mEventBus.addGetTaskTimeOutListener(this);
    }

    /**
     * Fails every waiting task with local error -100 before emptying the map; tasks whose callback
     * is null are dropped without notice.
     */
    private void clearTaskMap() {
        if (mMsgTaskMap.isEmpty()) {
            return;
        }

        Iterator<Long> iterator = mMsgTaskMap.keySet().iterator();
        while (iterator.hasNext()) {
            Long msgReqId = iterator.next();
            ImSendMsgTask task = mMsgTaskMap.get(msgReqId);
            if (task != null && task.resultCallback != null) {
                task.resultCallback.onGetLocalError(-100, "User Stop This Connection!");
            }
        }
        mMsgTaskMap.clear();

    }

    /**
     * Unlike release(), keeps the bus subscriptions, so tasks written afterwards are still
     * tracked.
     */
    public void stop() {
        clearTaskMap();
    }

    public void release() {
        if (mEventBus != null) {
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetWrittedMsgListener(this);
            mEventBus.removeReceiveContentMessageListener(this);
            mEventBus.removeGetTaskTimeOutListener(this);
        }

        clearTaskMap();
    }

    @Override
    public void onGetNewWrittedMsg(ImSendMsgTask task) {
        // The entry time marks the start of the response wait and feeds both the APM timings and
        // the elapsed check in onConnStateChanged. Putting a task again under the same requestId
        // replaces the earlier entry and its time.
        task.momentEnterConfirmMap = System.currentTimeMillis();
        mMsgTaskMap.put(task.requestId, task);

        ImLogUtil.logSend(mConnectionName, "s5. Write MsgTask Add To ConfirmMap! MsgUniqueId=" + task.requestId + " MsgName: " + task
                .msgTypeName);
    }

    @Override
    public void onReceiveMessage(final IMProtocolFrame frame) {
        // remove() makes completion one-shot: a duplicate response, or one arriving after a
        // timeout or a link loss already took the task out, finds nothing and goes to the push
        // channel.
        ImSendMsgTask msgTask = mMsgTaskMap.remove(Long.valueOf(frame.requestId));

        if (msgTask != null) {
            long now = System.currentTimeMillis();
            if (msgTask.resultCallback != null) {
                msgTask.resultCallback.onSuccess(new IMByteMessage(frame.messageName, frame.bodyData, frame.headData, msgTask.uniqueId));

                ImLogUtil.logSend(mConnectionName, "Finally s7. Send Msg All Done !Use Callback ResponseMsg onSuccess! MsgUniqueId=" + frame.requestId + " MsgName=" + frame.messageName);
            } else {
                //任务没有回调时，走push消息通道
                mEventBus.dispatchParsedPushMsg(frame);
            }


            //监控其中成功的数据统计上去
            if (msgTask.failedCount == 0) {
                // Only tasks that never had a counted failure report success timing, measured from
                // their latest entry into the map to the arrival of the response.
                ImNetApmInfo msgApm = new ImNetApmInfo("process_send");
                msgApm.isSuccess = true;
                msgApm.sendStartTime = msgTask.momentEnterConfirmMap;
                msgApm.sendEndTime = now;
                msgApm.sendProcessTime = msgApm.sendEndTime - msgApm.sendStartTime;
                msgApm.sendMsgTypeName = msgTask.msgTypeName;
                msgApm.uniqueId = msgTask.uniqueId;

                mEventBus.uploadApmInfo(msgApm);
            }
        } else {
            if (mEventBus != null) {
                mEventBus.dispatchParsedPushMsg(frame);
            }
        }
    }

    @Override
    public void onGetTaskTimeOut(long reqId) {
        // A timeout for a task already answered, flushed or cleared finds nothing and does
        // nothing.
        ImSendMsgTask task = mMsgTaskMap.remove(reqId);
        if (task != null) {
            //超时重发任务
            long now = System.currentTimeMillis();
            task.failedCount += 1;

            // Example with maxRetryCount 3: the first two timeouts raise failedCount to 1 and 2
            // and resend the task, and the third raises it to 3 and reports 10014 through
            // onGetSendTimeOut.
            if (task.failedCount >= task.maxRetryCount) {
                if (task.resultCallback != null) {
                    task.resultCallback.onGetSendTimeOut(10014, "Wait Response TimeOut!");
                }

                ImLogUtil.logSendErr(mConnectionName, "s5. Wait SendMsg Response TimeOut! FailCount=" + task.failedCount + ", Use Callback to Do onFail, MsgUniqueId=" + reqId);
            } else {
                //重发Task
                ArrayList<ImSendMsgTask> taskList = new ArrayList<>();
                taskList.add(task);
                mEventBus.requestRetrySendTask(taskList, 10014, "ReSend Because Wait Response TimeOut!");

                ImLogUtil.logSendErr(mConnectionName, "s5. Wait SendMsg Response TimeOut! FailCount=" + task.failedCount + ", " +
                        "RetrySendTask, MsgUniqueId=" + reqId);
            }

            // Failure timing is uploaded once per task, on its first counted failure, with error
            // code 7002.
            if (task.failedCount == 1) {
                ImNetApmInfo errApm = new ImNetApmInfo("process_send");
                errApm.isSuccess = false;
                errApm.uniqueId = task.uniqueId;
                errApm.sendStartTime = task.momentEnterConfirmMap;
                errApm.sendEndTime = now;
                errApm.sendProcessTime = errApm.sendEndTime - errApm.sendStartTime;
                errApm.errCode = 7002;
                errApm.sendMsgTypeName = task.msgTypeName;

                mEventBus.uploadApmInfo(errApm);
            }
        }
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus state, IMProtocolFrame frame, String logInfo) {
        // Repeated notifications of the same state are ignored, so the flush below runs once per
        // transition.
        if (state == mConnState) {
            return;
        }

        mConnState = state;
        boolean connectAvailable = mConnState == IMConnectionStatus.CONNECTED || mConnState == IMConnectionStatus.TESTING;
        // Only CONNECTED and TESTING keep waiting tasks; any other new state removes every swept task.
        if (!connectAvailable) {
            if (!mMsgTaskMap.isEmpty()) {
                long now = System.currentTimeMillis();

                ArrayList<ImSendMsgTask> taskList = new ArrayList<>();
                Iterator<ImSendMsgTask> iterator = mMsgTaskMap.values().iterator();
                while (iterator.hasNext()) {
                    ImSendMsgTask msgTask = iterator.next();
                    if (msgTask == null) {
                        continue;
                    }
                    iterator.remove();
                    // A lost link counts as a failure only when the task has already waited longer
                    // than failTimeThreshold. With maxRetryCount 2 and failedCount 1, a wait past
                    // the threshold raises the count to 2 and the task fails with 10015. A shorter
                    // wait leaves the count at 1, and the task is resent.
                    if ((now - msgTask.momentEnterConfirmMap) > msgTask.failTimeThreshold) {
                        msgTask.failedCount += 1;
                    }
                    if (msgTask.failedCount >= msgTask.maxRetryCount) {
                        if (msgTask.resultCallback != null) {
                            msgTask.resultCallback.onGetLocalError(10015, "Wait Response Connection Lose Link!");
                        }
                    } else {
                        taskList.add(msgTask);
                    }
                }
                // All surviving tasks are handed over in one batch, with the same 10014 code that
                // timeout resends use.
                if (!taskList.isEmpty()) {
                    mEventBus.requestRetrySendTask(taskList, 10014,
                            "ReSend Because Connection Lose Link!");
                }
            }
        }
    }
}
