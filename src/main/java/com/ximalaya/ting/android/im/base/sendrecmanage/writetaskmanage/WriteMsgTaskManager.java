/*
 * Queues outgoing IM send tasks, both new and retried, in a bounded deque and writes them to the
 * connection one at a time on the given Handler. A write starts only when no other write is
 * running, the deque is not empty and the connection state is 2. On success the task leaves the
 * deque and the token set, is routed by its send type, and the runnable is posted again while
 * tasks remain. Connection state changes start or cancel that chain, and stop or release fail
 * every queued task before clearing.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.writetaskmanage;

import android.os.Handler;

import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class WriteMsgTaskManager implements IMsgManageInnerBus.IGetNewSendTaskListener, IMsgManageInnerBus.IGetRetrySendTaskListener, IConnStateChangeCallback {

    public static final String TAG = "WriteMsgTaskManager";

    /**
     * Capacity of the wait deque: with 500 tasks queued, the 501st add throws and is failed back
     * to its callback with code 10016.
     */
    public static final int TASK_QUEUE_MAX_SIZE = 500;

    /*当前连接状态，2为已连接*/
    private int mConnState = 0;
    /*当前正在等待写到IO的自定义消息ImMsg的队列*/
    private LinkedBlockingDeque<ImSendMsgTask> mWaitWritetaskDeque = new LinkedBlockingDeque<>(TASK_QUEUE_MAX_SIZE);

    /**
     * Tokens of tasks that are queued or being written. A token leaves the set after a successful
     * write or when the queue is cleared, so a task whose write failed still counts as not new.
     */
    private CopyOnWriteArraySet<Long> mTaskTokenSet = new CopyOnWriteArraySet<>();

    /**
     * True from the moment a task is handed to the connection until its write callback fires, so
     * the runnable never starts a second write while one is pending.
     */
    private AtomicBoolean isWritting = new AtomicBoolean(false);

    private IMsgManageInnerBus mEventBus;
    private Handler mHandler;
    private String mConnectionName;

    /**
     * Registers on the bus right away, so state changes and new or retry tasks reach this manager
     * as soon as it exists; release removes these three registrations.
     */
    public WriteMsgTaskManager(IMsgManageInnerBus eventBus, Handler handler, String connectionName) {
        this.mConnectionName = connectionName;
        this.mEventBus = eventBus;
        this.mHandler = handler;
        this.mEventBus.registerStateChangeListener(this);
        this.mEventBus.addGetNewSendTaskListener(this);
        this.mEventBus.addGetRetrySendTaskListener(this);
    }

    /**
     * Writes at most one task per run. peekFirst leaves the task in the deque, so only onSuccess
     * removes it.
     */
    private Runnable WriteSendTaskRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isWritting.get() && !mWaitWritetaskDeque.isEmpty()&&mConnState==2) {
                isWritting.set(true);
                final ImSendMsgTask sendMsgTask = mWaitWritetaskDeque.peekFirst();
                /*从队头取出一个待写任务，交给连接写出*/
                if (sendMsgTask != null) {
                    ImLogUtil.logSend(mConnectionName,"s3. Get Sendtask From WriteDeque! MsgUniqueId="+sendMsgTask.token);
                    mEventBus.sendMsgToConnection(sendMsgTask.msgContent, new SendDataMsgWrapper.IWriteByteMsgCallback() {
                        @Override
                        public void onSuccess() {
                            ImLogUtil.logSend(mConnectionName,"s4. Write MsgContent To IOWriter Done! MsgUniqueId="+sendMsgTask.token);
                            isWritting.set(false);
                            /*写出成功后将任务移出等待队列，并继续写下一个*/
                            ImSendMsgTask task = mWaitWritetaskDeque.remove(sendMsgTask) ? sendMsgTask : null;
                            mTaskTokenSet.remove(sendMsgTask.token);
                            if (task != null) {
                                handleAfterWriteToConn(task);
                            }
                            // Chains the next write. removeCallbacks before post keeps at most one
                            // copy of the runnable queued on the Handler.
                            if (mHandler != null && !mWaitWritetaskDeque.isEmpty()) {
                                mHandler.removeCallbacks(WriteSendTaskRunnable);
                                mHandler.post(WriteSendTaskRunnable);
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ImLogUtil.logSend(mConnectionName,"s4. Write MsgContent To IOWriter Fail! By "+errMsg+" MsgUniqueId="+sendMsgTask.token);
                            // Only the busy flag is reset; the task stays at the head of the
                            // deque, so a later run picks it up again.
                            isWritting.set(false);
                        }
                    });
                } else {
                    isWritting.set(false);
                }
            }
        }
    };

    /**
     * 自定义ImMsg队列清理
     */
    private void clearTaskQueue() {
        if (mWaitWritetaskDeque.isEmpty()) {
            return;
        }
        // Every queued task, including one whose write is still in flight, gets onFail with -100
        // before the deque and the token set are emptied.
        for (ImSendMsgTask messageTask : mWaitWritetaskDeque) {
            if (messageTask.resultCallback != null) {
                messageTask.resultCallback.onFail(messageTask.token, -100, "User Stop This Connection!");
            }
        }
        mWaitWritetaskDeque.clear();
        mTaskTokenSet.clear();
    }

    /*清理停止，主要针对handler，和ImMsg的停止回调*/
    public void stop() {
        clearTaskQueue();
        if (mHandler != null) {
            // Drops everything posted to this Handler, including a pending write runnable and
            // queued onSuccess callbacks for sendType 1 tasks.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 组件清理，注销事件总线上的监听
     */
    public void release() {
        clearTaskQueue();
        if(mEventBus!=null){
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetNewSendMsgListener(this);
            mEventBus.removeGetRetrySendTaskListener(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    private void handleAfterWriteToConn(final ImSendMsgTask msgTask) {
        // A sendType other than 0 or 1 is neither moved nor reported. A sendType 1 task with no
        // callback or no Handler gets no success call.
        if (msgTask.sendType == 0) {
            /*需要回执的消息移入确认队列*/
            mEventBus.moveWrittedTaskToConfirmDeque(msgTask);
        } else if (msgTask.sendType == 1) {
            /*不需要回执的消息写出后直接回调成功*/
            if (msgTask.resultCallback != null&&mHandler!=null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgTask.resultCallback.onSuccess(msgTask.token, null, -1);
                    }
                });
            }
        }
    }

    /**
     * 将新任务加入等待写队列
     */
    private void addNewSendTaskToExeDeque(ImSendMsgTask task) {
        ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask To WriteDeque! MsgUniqueId="+task.token);
        // A task already in the deque, or whose token is still in the set, is dropped with only a
        // log line; its callback is not called.
        if (!isNewTask(task)) {
            ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask Fail By Not New Task! MsgUniqueId="+task.token);
            return;
        }
        try {
            // The runnable is posted only when the deque was empty before this add. Otherwise the
            // new task is reached by the repost after a successful write, or when the state turns
            // to 2.
            boolean isEmpty = mWaitWritetaskDeque.isEmpty();
            // addLast throws IllegalStateException when 500 tasks are already queued, so the token
            // is added only for tasks that were actually queued.
            mWaitWritetaskDeque.addLast(task);
            mTaskTokenSet.add(task.token);
            if (isEmpty) {
                if (mHandler != null&&mConnState == 2) {
                    mHandler.removeCallbacks(WriteSendTaskRunnable);
                    mHandler.post(WriteSendTaskRunnable);
                }
            }
        } catch (IllegalStateException e) {
            /*这个exception为队列满了，快速反馈给用户，队列满了，用户就应该知道发送失败，不能继续往里塞了*/
            if (task.resultCallback != null) {
                task.resultCallback.onFail(task.token, 10016, "Write SendTask Failed by " + e.getMessage());
            }
            ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask Fail By ErrMsg!" + e.getMessage()+" MsgUniqueId="+task.token);
        }
    }

    private boolean isNewTask(ImSendMsgTask task) {
        return !mWaitWritetaskDeque.contains(task) && !mTaskTokenSet.contains(task.token);
    }

    @Override
    public void onGetNewImSendMsg(ImSendMsgTask task) {
        /*将mNewImSendTask放入等待消息队列中*/
        addNewSendTaskToExeDeque(task);
    }

    @Override
    public void onGetRetrySendTask(List<ImSendMsgTask> retrySendMsgTaskList,int errCode,String errMsg) {
        if (retrySendMsgTaskList != null && !retrySendMsgTaskList.isEmpty()) {
            // Retried tasks go to the tail like new ones and pass the same duplicate check; the
            // error code and message are not used here.
            for (ImSendMsgTask task : retrySendMsgTaskList) {
                addNewSendTaskToExeDeque(task);
            }
        }
    }

    @Override
    public void onConnStateChanged(int newState,String msg) {
        // A repeated report of the same state is ignored, so an unchanged state 2 does not post
        // the runnable again.
        if (newState == mConnState) {
            return;
        }
        mConnState = newState;
        if (newState == 2) {
            if (!mWaitWritetaskDeque.isEmpty()) {
                if (mHandler != null&&!isWritting.get()) {
                    mHandler.removeCallbacks(WriteSendTaskRunnable);
                    mHandler.post(WriteSendTaskRunnable);
                }
            }
        } else {
            // Leaving state 2 cancels only a runnable still waiting on the Handler. A write
            // already handed to the connection still ends in its own callback.
            if (mHandler != null) {
                mHandler.removeCallbacks(WriteSendTaskRunnable);
            }
        }
    }


}
