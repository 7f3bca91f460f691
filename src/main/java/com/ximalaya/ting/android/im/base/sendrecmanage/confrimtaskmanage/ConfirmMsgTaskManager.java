/*
 * Holds sent tasks that are waiting for a server response, keyed by token, and settles them
 * through the event bus. The constructor subscribes this manager to four bus events. A written
 * task enters the map with a timestamp. A matching response removes it, reports success and
 * uploads timing for first-try sends. A timeout either retries the task or fails it once retries
 * run out. A drop to an unusable connection sweeps the whole map. stop only fails and clears
 * pending tasks, while release also unsubscribes.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.confrimtaskmanage;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ConfirmMsgTaskManager implements IMsgManageInnerBus.IGetWrittedTaskListener,IMsgManageInnerBus.IReceiveContentMessageListener,
        IMsgManageInnerBus.IGetTaskTimeOutListener,IConnStateChangeCallback{

    public final static String TAG = "ConfirmMsgTaskManager";
    /**
     * Used only as the map's initial capacity; nothing here limits how many tasks may wait.
     */
    public final static int TASK_QUEUE_MAX_SIZE = 500;
    private ConcurrentHashMap<Long, ImSendMsgTask> mMsgTaskMap = new ConcurrentHashMap<Long, ImSendMsgTask>(TASK_QUEUE_MAX_SIZE);

    private IMsgManageInnerBus mEventBus;
    /**
     * Last connection state seen, starting at 0, so that repeated notifications of the same state
     * are ignored.
     */
    private int mConnState = 0;

    private String mConnectionName;

    public ConfirmMsgTaskManager(IMsgManageInnerBus msgInnerBus, String connectionName){
        mConnectionName = connectionName;
        mEventBus = msgInnerBus;
        mEventBus.registerStateChangeListener(this);
        mEventBus.addGetWrittedTaskListener(this);
        mEventBus.addReceiveContentMessageListener(this);
        mEventBus.addGetTaskTimeOutListener(this);
    }

    /**
     * Fails every pending task with code -100 before emptying the map, so no caller is left
     * waiting on a task that is dropped.
     */
    private void clearTaskMap() {
        if(mMsgTaskMap.isEmpty()) {
            return;
        }

        Iterator<Long> iterator = mMsgTaskMap.keySet().iterator();
        while (iterator.hasNext()) {
            long key = iterator.next();
            ImSendMsgTask task = mMsgTaskMap.get(key);
            if(task != null && task.resultCallback != null) {
                task.resultCallback.onFail(task.token, -100,
                        "User Stop This Connection!");
            }
        }
        mMsgTaskMap.clear();
    }

    public void stop() {
        clearTaskMap();
    }

    /**
     * Unsubscribes first so no further events arrive, then fails and clears whatever is still
     * pending.
     */
    public void release() {
        if(mEventBus != null) {
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetWrittedMsgListener(this);
            mEventBus.removeReceiveContentMessageListener(this);
            mEventBus.removeGetTaskTimeOutListener(this);
        }
        clearTaskMap();
    }

    @Override
    public void onGetNewWrittedMsg(ImSendMsgTask task) {
        // The timestamp is the APM start time and the base for the failTimeThreshold check in the
        // connection sweep. A task put again under the same token replaces the earlier entry and
        // restarts its clock.
        task.momentEnterConfirmMap = System.currentTimeMillis();
        mMsgTaskMap.put(task.token, task);
    }

    @Override
    public void onReceiveMessage(long token, Message rspMsg, int msgWhat) {
        // An atomic remove settles each token at most once: of a response and a timeout racing for
        // one token, only one gets the task.
        ImSendMsgTask confirmTeltaleTask = mMsgTaskMap.remove(token);
        if(confirmTeltaleTask != null) {
            long endTime = System.currentTimeMillis();
            confirmTeltaleTask.rspContent = rspMsg;
            if(confirmTeltaleTask.resultCallback != null) {
                confirmTeltaleTask.resultCallback.onSuccess(token, rspMsg, msgWhat);
            }
            // Timing is uploaded only for sends that succeeded without any earlier timeout or
            // counted failure.
            if(confirmTeltaleTask.failedCount == 0) {
                ImNetApmInfo info = new ImNetApmInfo("process_send");
                info.isSuccess = true;
                info.sendStartTime = confirmTeltaleTask.momentEnterConfirmMap;
                info.sendEndTime = endTime;
                info.sendProcessTime = info.sendEndTime - info.sendStartTime;
                info.sendMsgTypeName = confirmTeltaleTask.msgTypeName;
                StringBuilder bulder = new StringBuilder();
                bulder.append("reqMsg");
                bulder.append("|");
                bulder.append(confirmTeltaleTask.msgContent.toString());
                bulder.append("\n");
                if(confirmTeltaleTask.rspContent != null) {
                    String content = confirmTeltaleTask.rspContent.toString();
                    // The request text is always recorded, but response text longer than 1000
                    // characters is left out.
                    if(content.length() <= 1000) {
                        bulder.append("rspMsg");
                        bulder.append("|");
                        bulder.append(content);
                    }
                }
                info.msgData = bulder.toString();
                mEventBus.uploadApmInfo(info);
            }
        } else {
            // A response whose token matches no pending task, such as one arriving after its task
            // already failed, is forwarded as a push under its class name.
            if(mEventBus != null) {
                mEventBus.dispatchParsedPushMsg(rspMsg, rspMsg.getClass().getName());
            }
        }

        // Logged whether or not a pending task matched the token.
        ImLogUtil.logSend(mConnectionName, "s6. Use Callback ResponseMsg onSuccess! MsgUniqueId=" + token);
    }

    @Override
    public void onGetTaskTimeOut(long token) {
        // Removing the task takes it out of the map even when it is retried; it comes back only if
        // written again. With maxRetryCount 3, the first and second timeouts retry (failedCount 1,
        // then 2), and the third reaches 3 and fails with 10014. With maxRetryCount 1, the first
        // timeout fails at once.
        ImSendMsgTask confirmTeltaleTask = mMsgTaskMap.remove(token);
        if(confirmTeltaleTask != null) {
            long endTime = System.currentTimeMillis();
            confirmTeltaleTask.failedCount ++;
            if(confirmTeltaleTask.failedCount >= confirmTeltaleTask.maxRetryCount) {
                if(confirmTeltaleTask.resultCallback != null) {
                    confirmTeltaleTask.resultCallback.onFail(token, 10014,
                            "Wait Response TimeOut!");
                }
                ImLogUtil.logSend(mConnectionName, "s5. Wait SendMsg Response TimeOut! FailCount=" + confirmTeltaleTask.failedCount
                        + ", Use Callback to Do onFail, MsgUniqueId=" + token);
            } else {
                ArrayList<ImSendMsgTask> newTaskList = new ArrayList<ImSendMsgTask>();
                newTaskList.add(confirmTeltaleTask);
                mEventBus.requestRetrySendTask(newTaskList, 10014,
                        "ReSend Because Wait Response TimeOut!");
                ImLogUtil.logSend(mConnectionName, "s5. Wait SendMsg Response TimeOut! FailCount=" + confirmTeltaleTask.failedCount
                        + ", RetrySendTask, MsgUniqueId=" + token);
            }

            // Only the first timeout uploads a failure record (error 7002), so repeated retries of
            // one task do not flood APM.
            if(confirmTeltaleTask.failedCount == 1) {
                ImNetApmInfo info = new ImNetApmInfo("process_send");
                info.isSuccess = false;
                info.sendStartTime = confirmTeltaleTask.momentEnterConfirmMap;
                info.sendEndTime = endTime;
                info.sendProcessTime = info.sendEndTime - info.sendStartTime;
                info.errCode = 7002;
                info.sendMsgTypeName = confirmTeltaleTask.msgTypeName;
                mEventBus.uploadApmInfo(info);
            }
        }
    }

    @Override
    public void onConnStateChanged(int state, String reason) {

        // Without this check, each repeated unusable-state notice would sweep the map again.
        if(state == mConnState) {
            return;
        }

        mConnState = state;

        // states 2 and 3 count as a usable connection
        boolean healthworthy = false;
        if(state == 2 || state == 3) {
            healthworthy = true;
        }

        // The sweep runs only on a change into an unusable state while tasks are pending.
        if(!healthworthy && !mMsgTaskMap.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            ArrayList<ImSendMsgTask> newTaskList = new ArrayList<ImSendMsgTask>();
            Iterator<ImSendMsgTask> iterator = mMsgTaskMap.values().iterator();
            while (iterator.hasNext()) {
                ImSendMsgTask confirmTeltaleTask = iterator.next();
                if(confirmTeltaleTask == null) {
                    continue;
                }
                iterator.remove();
                // A task's failure count grows only if it has waited longer than its own
                // threshold. With a 5000 ms threshold, a task that entered 7000 ms ago gains a
                // failure, while one that entered 2000 ms ago keeps its count and is retried
                // unless it is already at the limit.
                long timeTended = currentTime - confirmTeltaleTask.momentEnterConfirmMap;
                if(timeTended > confirmTeltaleTask.failTimeThreshold) {
                    confirmTeltaleTask.failedCount ++;
                }
                if(confirmTeltaleTask.failedCount >= confirmTeltaleTask.maxRetryCount) {
                    if(confirmTeltaleTask.resultCallback != null) {
                        confirmTeltaleTask.resultCallback.onFail(confirmTeltaleTask.token,
                                10015, "Wait Response Connection Lose Link!");
                    }
                } else {
                    newTaskList.add(confirmTeltaleTask);
                }
            }

            // Every swept task is removed from the map, including those handed back for re-sending.

            if(!newTaskList.isEmpty()) {
                // All surviving tasks are retried as one batch with code 10014, while tasks past
                // the limit were failed individually with 10015.
                mEventBus.requestRetrySendTask(newTaskList, 10014,
                        "ReSend Because Connection Lose Link!");
            }
        }

    }
}
