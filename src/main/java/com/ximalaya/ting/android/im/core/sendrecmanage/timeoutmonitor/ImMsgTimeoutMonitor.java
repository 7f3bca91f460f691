/*
 * Arms a delayed UI-thread timer for each task the bus reports as written, keyed by its requestId,
 * and disarms it when a received frame carries the same requestId. If the timer fires first, its
 * runnable reports the timeout to the bus. Pending timers are dropped from the map when the
 * connection moves to a state other than CONNECTED or TESTING. stop only empties the map, while
 * release also unregisters the three bus listeners and cancels posted timers.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.timeoutmonitor;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImMsgTimeoutMonitor implements
                                 IMsgManageInnerBus.IGetWrittedTaskListener,
                                 IMsgManageInnerBus.IReceiveContentMessageListener, IConnStateChangeCallback {
    private IMsgManageInnerBus mEventBus;
    /**
     * Keyed by requestId; a second written task with the same id replaces the entry, and the
     * earlier runnable stays posted.
     */
    private Map<Long,ImTimeOutTask> mTimeoutTasks = new ConcurrentHashMap<>();
    private String mConnectionName;
    private IMConnectionStatus mConnState=IMConnectionStatus.IM_IDLE;
    public ImMsgTimeoutMonitor(IMsgManageInnerBus eventBus, String conectionName){
        mConnectionName=conectionName;
        mEventBus = eventBus;
        eventBus.registerStateChangeListener(this);
        mEventBus.addGetWrittedTaskListener(this);
        mEventBus.addReceiveContentMessageListener(this);
    }

    public void stop(){
        mTimeoutTasks.clear();
    }
    public void release(){
        if(mEventBus != null){
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetWrittedMsgListener(this);
            mEventBus.removeReceiveContentMessageListener(this);
        }
        // Posted runnables are cancelled before the map is cleared, because after clearing there
        // is no reference left to remove them by.
        for (ImTimeOutTask task : mTimeoutTasks.values()) {
            XmIMAppHelper.removeUiTask(task.getTimeOutRunnable());
        }
        mTimeoutTasks.clear();
    }

    @Override
    public void onGetNewWrittedMsg(ImSendMsgTask msgTask) {
        ImTimeOutTask timeoutTask = new ImTimeOutTask(msgTask.requestId,msgTask.timeoutWaitTime,mEventBus);
        mTimeoutTasks.put(msgTask.requestId,timeoutTask);
        XmIMAppHelper.runOnUiThreadDelayed(timeoutTask.getTimeOutRunnable(),timeoutTask.getTimeoutWaitTime());
        ImLogUtil.logSend(mConnectionName,"Send Task Produce TimeOut MonitorTask, MsgUniqueId="+msgTask
                .requestId + ", MsgName="+msgTask.msgTypeName);
    }

    @Override
    public void onReceiveMessage(IMProtocolFrame protocolFrame) {
        // remove both finds and drops the entry, so a second frame with the same requestId finds
        // nothing and does nothing.
        ImTimeOutTask timeOutTask = mTimeoutTasks.remove(protocolFrame.requestId);
        if (timeOutTask!=null) {
            XmIMAppHelper.removeUiTask(timeOutTask.getTimeOutRunnable());
            ImLogUtil.logSend(mConnectionName,"Send Task NotTimeOut, MsgUniqueId="+protocolFrame.requestId + ", MsgName="+protocolFrame
                .messageName);
        }
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus connectionStatus, IMProtocolFrame disConResponseMsg,
        String msg) {
        // Repeated reports of the same status are ignored; only a real transition updates
        // mConnState.
        if(connectionStatus==mConnState){
            return;
        }
        mConnState=connectionStatus;
        if(mTimeoutTasks.isEmpty()){
            return;
        }
        // Only the map is emptied here; runnables already posted stay scheduled and still report
        // their tokens when they fire.
        if(connectionStatus!=IMConnectionStatus.CONNECTED&&connectionStatus!=IMConnectionStatus.TESTING){
            mTimeoutTasks.clear();
        }
    }

}
