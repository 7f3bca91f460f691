/*
 * Tracks a timeout for each written send task and reports its token on the bus when no reply
 * arrives in time. A written task puts an ImTimeOutTask into mTimeoutTasks, keyed by token, and
 * posts that task's runnable with its delay. A content reply with the same token removes the entry
 * and cancels the runnable, and a relevant connection-state change drops every entry and post.
 * stop cancels the timers but keeps the subscriptions; release also unsubscribes.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage.timeoutmonitor;

import android.os.Handler;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImMsgTimeoutMonitor implements IMsgManageInnerBus.IGetWrittedTaskListener,
        IMsgManageInnerBus.IReceiveContentMessageListener,
        IConnStateChangeCallback {

    private IMsgManageInnerBus mEventBus;

    private String mConnectionName;

    private Handler mHandler;

    /**
     * Pending timeouts keyed by task token. A second written task with the same token replaces the
     * map entry, while the earlier runnable stays posted.
     */
    private Map<Long, ImTimeOutTask> mTimeoutTasks;

    /**
     * Last state seen, starting at 0, so repeats of the current state are ignored and only a real
     * change is acted on.
     */
    private int mConnState;

    public ImMsgTimeoutMonitor(IMsgManageInnerBus eventBus, Handler handler,
                               String connName) {
        mTimeoutTasks = new ConcurrentHashMap<>();
        mConnState = 0;
        mConnectionName = connName;
        mEventBus = eventBus;
        // All timeouts fire on the supplied handler's thread, through a handler of their own, as
        // stop and release clear all of its posts. Without one, new Handler() binds to the
        // constructing thread's Looper, so this must then be built on a Looper thread.
        mHandler = handler != null ? new Handler(handler.getLooper()) : new Handler();
        mEventBus.registerStateChangeListener(this);
        mEventBus.addGetWrittedTaskListener(this);
        mEventBus.addReceiveContentMessageListener(this);
    }

    /**
     * Keeps the bus subscriptions, so tasks written after stop start new timers again.
     */
    public void stop() {
        mTimeoutTasks.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        if (mEventBus != null) {
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetWrittedMsgListener(this);
            mEventBus.removeReceiveContentMessageListener(this);
        }
        mTimeoutTasks.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onGetNewWrittedMsg(ImSendMsgTask writtedMsg) {
        // For example, a task with timeoutWaitTime 10000 gets its timeout report run 10000 ms
        // later on mHandler's looper thread.
        ImTimeOutTask task = new ImTimeOutTask(writtedMsg.token, writtedMsg.timeoutWaitTime, mEventBus);
        mTimeoutTasks.put(writtedMsg.token, task);
        mHandler.postDelayed(task.getTimeOutRunnable(), task.getTimeoutWaitTime());
    }

    @Override
    public void onReceiveMessage(long taskToken, Message protoBufferMsg, int code) {
        // remove returns an entry only once, so a late or duplicate reply for the same token, or a
        // reply with a token that was never written, does nothing.
        ImTimeOutTask task = mTimeoutTasks.remove(taskToken);
        if (task != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(task.getTimeOutRunnable());
            }
        }
    }

    @Override
    public void onConnStateChanged(int state, String stateRemark) {
        // mConnState is updated even when no timers are pending, so the next call compares against
        // it. For example, with mConnState at 2, a change to 3 only records the new state and
        // leaves the timers running.
        if (state == mConnState) {
            return;
        }
        mConnState = state;
        if (mTimeoutTasks.isEmpty()) {
            return;
        }
        // any state other than 2 or 3 drops all pending timeouts
        if (state != 2 && state != 3) {
            mHandler.removeCallbacksAndMessages(null);
            mTimeoutTasks.clear();
        }
    }
}
