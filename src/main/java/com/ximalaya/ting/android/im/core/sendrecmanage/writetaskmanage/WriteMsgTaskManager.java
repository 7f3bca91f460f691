/*
 * Writes outgoing message tasks into the connection one at a time. New and retry tasks from the
 * bus pass a duplicate check and enter a bounded deque. WriteSendTaskRunnable, posted on the UI
 * thread, peeks at the head, hands it to the bus for writing, and holds isWritting until the write
 * callback arrives. On success the head is removed, routed by sendType, and the next write is
 * posted; on failure the task stays at the head. A change to CONNECTED restarts writing, any other
 * new state unposts it, and stop or release fail every queued task with a local error.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.writetaskmanage;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class WriteMsgTaskManager implements IMsgManageInnerBus.IGetNewSendTaskListener,
        IMsgManageInnerBus.IGetRetrySendTaskListener, IConnStateChangeCallback {


    public static final String TAG = "WriteMsgTaskManager";
    private IMsgManageInnerBus mEventBus;
    /**
     * 同时待写入的消息队列的最大数量
     */
    public static final int TASK_QUEUE_MAX_SIZE = 500;
    /**
     * 待发送消息队列
     */
    private LinkedBlockingDeque<ImSendMsgTask> mWaitWritetaskDeque =
            new LinkedBlockingDeque<ImSendMsgTask>(TASK_QUEUE_MAX_SIZE);
    /**
     * Holds the requestIds of queued or in-flight tasks for duplicate rejection. An entry is
     * removed after a successful write or when the queue is cleared.
     */
    private CopyOnWriteArraySet<Long> mTaskTokenSet = new CopyOnWriteArraySet<Long>();
    /**
     * Set while a write is outstanding so the runnable never starts a second one; both write
     * callbacks clear it.
     */
    private AtomicBoolean isWritting=new AtomicBoolean(false);
    private IMConnectionStatus mConnState=IMConnectionStatus.IM_IDLE;

    //write data manage
    private Runnable WriteSendTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // CONN_WAIT_JOIN must pass, because join messages are only queued in that state and
            // must be written before the connection is CONNECTED.
            if(mConnState!=IMConnectionStatus.CONNECTED&&mConnState!=IMConnectionStatus.CONN_WAIT_JOIN&&mConnState!=IMConnectionStatus.TESTING){
                return;
            }
            if(isWritting.get()||mWaitWritetaskDeque.isEmpty()){
                return;
            }

            isWritting.set(true);
            // peek, not poll: the task stays at the head until its write succeeds, so its
            // requestId keeps blocking duplicates meanwhile.
            final ImSendMsgTask msgTask=mWaitWritetaskDeque.peekFirst();
            if(msgTask!=null) {
                ImLogUtil.logSend(mConnectionName,"s3. Get Sendtask From WriteDeque! MsgUniqueId=" + msgTask.requestId + " MsgName: "
                        + msgTask.msgTypeName);
                mEventBus.sendMsgToConnection(msgTask, new SendDataMsgWrapper.IWriteByteMsgCallback() {
                    @Override
                    public void onSuccess() {
                        ImLogUtil.logSend(mConnectionName,"s4. Write MsgContent To IOWriter Done! MsgUniqueId=" + msgTask.requestId + " MsgName: "
                                + msgTask.msgTypeName);
                        isWritting.set(false);
                        // Removal by object returns false if stop or release cleared the deque
                        // during the write; the task is then not handed on.
                        ImSendMsgTask sendiObj=mWaitWritetaskDeque.remove(msgTask)?msgTask:null;
                        mTaskTokenSet.remove(msgTask.requestId);
                        if(sendiObj!=null){
                            handleAfterWriteToConn(sendiObj);
                        }
                        if(!mWaitWritetaskDeque.isEmpty()) {
                            // Removing before posting keeps at most one copy of the runnable
                            // pending; the same pair is used at every post site.
                            XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
                            XmIMAppHelper.runOnUiThread(WriteSendTaskRunnable);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ImLogUtil.logSend(mConnectionName,"s4. Write MsgContent To IOWriter Fail! By " + msg + " MsgUniqueId=" + msgTask.requestId + " MsgName: "
                                + msgTask.msgTypeName);
                        // The failed task stays at the head and nothing is reposted here; the
                        // runnable next runs when a join message is queued or the state changes to
                        // CONNECTED.
                        isWritting.set(false);
                    }
                });
            }
            else{
                isWritting.set(false);
                ImLogUtil.logSend(mConnectionName,"s3. Get Sendtask From WriteDeque! Msg Task is Null!");
            }
        }
    };
    private String mConnectionName;
    public WriteMsgTaskManager(IMsgManageInnerBus eventBus, String conectionName) {
        mConnectionName=conectionName;
        mEventBus = eventBus;
        eventBus.registerStateChangeListener(this);
        mEventBus.addGetNewSendTaskListener(this);
        mEventBus.addGetRetrySendTaskListener(this);
    }

    private void clearTaskQueue(){
        if(mWaitWritetaskDeque.isEmpty()){
            return;
        }
        // Tasks are moved into a copy before any callback runs, so the live deque is already empty
        // when each task gets error -100.
        LinkedBlockingDeque<ImSendMsgTask> waitingTasks=new LinkedBlockingDeque<ImSendMsgTask>(TASK_QUEUE_MAX_SIZE);
        try {
            waitingTasks.addAll(mWaitWritetaskDeque);
            mWaitWritetaskDeque.clear();
        }
        catch (Exception ex){

        }

        for(ImSendMsgTask task : waitingTasks){
            mTaskTokenSet.remove(task.requestId);
            if(task.resultCallback!=null){
                task.resultCallback.onGetLocalError(-100,"User Stop This Connection!");
            }
        }
        waitingTasks.clear();
    }

    /**
     * stop fails queued tasks and unposts the writer but keeps the bus listeners registered;
     * release also unregisters them.
     */
    public void stop(){
        clearTaskQueue();
        XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
    }
    public void release() {
        clearTaskQueue();
        if (mEventBus != null) {
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.removeGetNewSendMsgListener(this);
            mEventBus.removeGetRetrySendTaskListener(this);
        }
        XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
    }

    private void handleAfterWriteToConn(final ImSendMsgTask msgTask){
        // sendType 0 moves to the bus's confirm deque; types 1, 2 and 3 report success on the UI
        // thread right after the write; any other value gets no callback.
        if(msgTask.sendType==0){
            mEventBus.moveWrittedTaskToConfirmDeque(msgTask);
        }
        else if(msgTask.sendType==1){
            if(msgTask.resultCallback!=null){
                XmIMAppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgTask.resultCallback.onSuccess(null);
                    }
                });
            }
            ImLogUtil.logSend(mConnectionName,"Send NotifyMsg Is Done! Success,  MsgUniqueId="+msgTask.requestId +" MsgName: "+msgTask.msgTypeName);
        }
        else if(msgTask.sendType==2||msgTask.sendType==3){
            if(msgTask.resultCallback!=null){
                XmIMAppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgTask.resultCallback.onSuccess(null);
                    }
                });
            }
        }
    }


    @Override
    public void onGetNewImSendMsg(ImSendMsgTask sendMsgTask){
        addNewSendTaskToExeDeque(sendMsgTask);
    }


    private void addNewSendTaskToExeDeque(ImSendMsgTask msgTask){
        ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask To WriteDeque! MsgUniqueId="+msgTask.requestId +" MsgName: "+msgTask.msgTypeName);
        // A duplicate is the same task object still queued or its requestId still in the token
        // set; it gets error 10013 and is not queued again.
        if(!isNewTask(msgTask)){
            if(msgTask.resultCallback!=null){
                msgTask.resultCallback.onGetLocalError(10013,"IM can't Send Repeate Msg!");
            }
            ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask Fail By Not New Task! MsgUniqueId="+msgTask
                    .requestId + " MsgName: "+msgTask.msgTypeName);
            return;
        }
        try {
            // Join messages jump to the front and start a write at once, but only in
            // CONN_WAIT_JOIN; in any other state they are dropped with no callback and no token
            // recorded.
            if(msgTask.isJoinMsg) {
                if(mConnState==IMConnectionStatus.CONN_WAIT_JOIN){
                    mWaitWritetaskDeque.addFirst(msgTask);
                    mTaskTokenSet.add(msgTask.requestId);
                    XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
                    XmIMAppHelper.runOnUiThread(WriteSendTaskRunnable);
                    ImLogUtil.logSend(mConnectionName,"s2. add NewSendTask Done! MsgUniqueId="+msgTask
                            .requestId + " MsgName: "+msgTask.msgTypeName);
                }
            }
            else{
                // Only an add into an empty deque posts the runnable, and only in CONNECTED;
                // otherwise the write chain or a later change to CONNECTED picks the task up.
                boolean isNeedStartWrite=mWaitWritetaskDeque.isEmpty();
                mWaitWritetaskDeque.addLast(msgTask);
                mTaskTokenSet.add(msgTask.requestId);
                if(isNeedStartWrite&&mConnState==IMConnectionStatus.CONNECTED) {
                    XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
                    XmIMAppHelper.runOnUiThread(WriteSendTaskRunnable);
                }
                ImLogUtil.logSend(mConnectionName,"s4. add NewSendTask Done! MsgUniqueId="+msgTask
                        .requestId + " MsgName: "+msgTask.msgTypeName);
            }
        } catch (IllegalStateException e) {
            if(msgTask.resultCallback!=null){
                msgTask.resultCallback.onGetLocalError(10016,"Write SendTask Failed by "
                        + e.getMessage() +" MsgName: "+msgTask.msgTypeName);
            }
            ImLogUtil.logSend(mConnectionName,"s4. add NewSendTask Fail By ErrMsg!" + e.getMessage() + " MsgUniqueId=" + msgTask.requestId + " MsgName: "
                    + msgTask.msgTypeName);
        }
    }

    private boolean isNewTask(ImSendMsgTask msgTask) {
        if (mWaitWritetaskDeque.contains(msgTask) || mTaskTokenSet
            .contains(msgTask.requestId)) {
            return false;
        }
        return true;
    }


    @Override
    public void onGetRetrySendTask(List<ImSendMsgTask> tasks, int code, String msg) {
        // Each retry task passes the same duplicate check, so one whose requestId is still queued
        // is rejected with 10013.
        if(tasks==null||tasks.isEmpty()){
            return;
        }
        for(ImSendMsgTask task : tasks){
            addNewSendTaskToExeDeque(task);
        }
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus connectionStatus,IMProtocolFrame disConResponseMsg, String msg) {
        if(connectionStatus==mConnState){
            return;
        }
        mConnState=connectionStatus;
        if(mConnState==IMConnectionStatus.CONNECTED) {
            // Skipped while a write is in flight, because its success callback posts the next
            // write.
            if (!mWaitWritetaskDeque.isEmpty() && !isWritting.get()) {
                XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
                XmIMAppHelper.runOnUiThread(WriteSendTaskRunnable);
            }
        }
        else{
            // Any state other than CONNECTED unposts a pending write but keeps the queue, so
            // queued tasks survive until the next CONNECTED.
            XmIMAppHelper.removeUiTask(WriteSendTaskRunnable);
        }
    }

}
