/*
 * Central hub for IM sending and receiving on a single named connection. It builds an internal
 * event bus and four submodules that share the bus and one Handler: the write task manager, the
 * confirm task manager, the byte-message parse and dispatch center, and the timeout monitor.
 * Outgoing messages are converted to tasks and handed to the write manager. Incoming bytes go to
 * the parse center. Connection state changes are published on the bus. Events that arrive back
 * through the bus, such as a timeout, a write request, a push message or an error or APM report,
 * are forwarded to every IGetSendRecManagerChangeListener.
 */
package com.ximalaya.ting.android.im.base.sendrecmanage;

import android.content.Context;
import android.os.Handler;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.ISendMessageCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.base.model.ImSendMsgTask;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.ByteMsgParseDispatchCenter;
import com.ximalaya.ting.android.im.base.sendrecmanage.confrimtaskmanage.ConfirmMsgTaskManager;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.base.sendrecmanage.innereventbus.ImSendRecEventBus;
import com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting.BaseMsgToTaskConvertor;
import com.ximalaya.ting.android.im.base.sendrecmanage.timeoutmonitor.ImMsgTimeoutMonitor;
import com.ximalaya.ting.android.im.base.sendrecmanage.writetaskmanage.WriteMsgTaskManager;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责im发送 接收一切核心逻辑触发点
 */
public class ImSendRecManager implements IImSendRecManager, IMsgManageInnerBus.IGetTaskTimeOutListener, IMsgManageInnerBus.IReceivePushMessageListener, IMsgManageInnerBus.ISendMsgToConnListener, IIMErrUploadListener {

    private String mConnectionName;
    private Context mContext;

    private BaseMsgToTaskConvertor mMsgToTaskConvertor;
    private BaseImMessageAdapter mMessageAdapter;
    private IMsgManageInnerBus mInnerEventBus;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the manager. That thread needs a looper.
     */
    private Handler mHandler;
    /**
     * Starts at 0, so a first report of state 0 counts as unchanged and is not published.
     */
    private int mConnState = 0;
    /**
     * Registration order is preserved, and duplicates and null are rejected in
     * addManagerChangeListener.
     */
    private List<IGetSendRecManagerChangeListener> mManagerChangeListeners = new ArrayList<>();


    private WriteMsgTaskManager mWriteMsgTaskManager;
    private ConfirmMsgTaskManager mConfirmMsgTaskManager;
    private ImMsgTimeoutMonitor mMsgTimeoutMonitor;
    private ByteMsgParseDispatchCenter mMsgParseDispatchCenter;

    /**
     * The only way to create the manager, because the constructor is private.
     */
    public static IImSendRecManager newInstance(Context context, BaseImMessageAdapter pMessageAdapter, BaseMsgToTaskConvertor msgToTaskConvertor,String pName) {
        return new ImSendRecManager(context, pMessageAdapter, msgToTaskConvertor,pName);
    }

    private ImSendRecManager(Context context, BaseImMessageAdapter pMessageAdapter, BaseMsgToTaskConvertor msgToTaskConvertor,String connectionName) {
        this.mConnectionName = connectionName;
        this.mContext = context;
        this.mHandler = new Handler();
        this.mMessageAdapter = pMessageAdapter;
        this.mMsgToTaskConvertor = msgToTaskConvertor;
        initSubModules();
    }


    /**
     * Every submodule gets the same bus, and most also get the same handler, so they talk through
     * the bus and not through direct references.
     */
    private void initSubModules() {
        mInnerEventBus = new ImSendRecEventBus();
        mWriteMsgTaskManager = new WriteMsgTaskManager(mInnerEventBus, mHandler,mConnectionName);
        mConfirmMsgTaskManager = new ConfirmMsgTaskManager(mInnerEventBus,mConnectionName);
        mMsgParseDispatchCenter = new ByteMsgParseDispatchCenter(mInnerEventBus, mMessageAdapter, mHandler,mConnectionName);
        mMsgTimeoutMonitor = new ImMsgTimeoutMonitor(mInnerEventBus, mHandler,mConnectionName);
        // The manager listens on the bus for timeouts, push messages, write-to-connection requests
        // and error reports, and fans each one out to its own listeners.
        mInnerEventBus.addGetTaskTimeOutListener(this);
        mInnerEventBus.addReceivePushMessageListener(this);
        mInnerEventBus.registerSendMsgToConnListener(this);
        mInnerEventBus.registerIMErrInfoListener(this);

    }


    @Override
    public void stop() {
        // stop leaves the parse center running and keeps the bus listeners attached. Only release
        // undoes those.
        if (mWriteMsgTaskManager != null) {
            mWriteMsgTaskManager.stop();
        }
        if (mConfirmMsgTaskManager != null) {
            mConfirmMsgTaskManager.stop();
        }
        if (mMsgTimeoutMonitor != null) {
            mMsgTimeoutMonitor.stop();
        }
    }

    @Override
    public void release() {
        // Bus listeners are removed first, so events raised while the submodules shut down are no
        // longer forwarded.
        if (mInnerEventBus != null) {
            mInnerEventBus.removeGetTaskTimeOutListener(this);
            mInnerEventBus.removeReceivePushMessageListener(this);
            mInnerEventBus.unRegisterSendMsgToConnListener(this);
            mInnerEventBus.unRegisterIMErrInfoListener(this);
        }
        if (mWriteMsgTaskManager != null) {
            mWriteMsgTaskManager.release();
        }
        if (mConfirmMsgTaskManager != null) {
            mConfirmMsgTaskManager.release();
        }
        if (mMsgTimeoutMonitor != null) {
            mMsgTimeoutMonitor.release();
        }
        if (mMsgParseDispatchCenter != null) {
            mMsgParseDispatchCenter.release();
        }
    }

    @Override
    public void addManagerChangeListener(IGetSendRecManagerChangeListener pListener) {
        if (pListener != null && !mManagerChangeListeners.contains(pListener)) {
            mManagerChangeListeners.add(pListener);
        }
    }

    @Override
    public void removeManagerChangeListener(IGetSendRecManagerChangeListener pListener) {
        mManagerChangeListeners.remove(pListener);
    }


    @Override
    public <T extends Message, K extends Message> void sendImRequestMessage(long pSvrMsgId, T pMessage, boolean isNeedDefaultAck, ISendMessageCallback<K> pMessageCallback) {
        ImLogUtil.logSend(mConnectionName,"s1. Convert Sendmsg To Task !MsgUniqueId="+pSvrMsgId+", PbMsg Detail:"+pMessage.toString());
        // The convertor receives the message class name along with the id, the ack flag and the
        // callback, and builds the task from them.
        ImSendMsgTask imSendMsgTask = mMsgToTaskConvertor.convertMsgToTask(pSvrMsgId, pMessage, isNeedDefaultAck, pMessage.getClass().getName(), pMessageCallback);
        // If no task can be built, the caller's callback gets code 10013 with a message. Nothing
        // is queued, so the write manager never sees this message.
        if (imSendMsgTask == null) {
            if (pMessageCallback != null) {
                pMessageCallback.onFail(pSvrMsgId, 10013, "Can't Product SendTask!");
            }
            ImLogUtil.logSend(mConnectionName,"s1. Convert Sendmsg To Task Failed!MsgUniqueId="+pSvrMsgId);
            return;
        }
        // From here the write manager owns the task. When it needs bytes written, it asks through
        // the bus, and that request comes back in onSendmsgToConn.
        mWriteMsgTaskManager.onGetNewImSendMsg(imSendMsgTask);
    }

    @Override
    public void onReceiveByteMsg(ByteDataMessage pByteDataMessage) {
        // Parsing and dispatch happen in the parse center. Push results come back through the bus
        // to onReceivePushMessage.
        mMsgParseDispatchCenter.onGetNewByteMsgFromConn(pByteDataMessage);
    }

    @Override
    public void onConnStateChanged(int newState, String desc) {
        // Repeated reports of the same state are dropped, so submodules see each transition once.
        if (mConnState == newState) {//state equals,do nothing
            return;
        }
        mConnState = newState;
        // Publishing on the bus lets every submodule react to the new connection state without the
        // manager calling each one.
        mInnerEventBus.changeImConnState(newState, desc);
    }

    @Override
    public void onGetTaskTimeOut(long pMsgId) {
        // The message id is not passed on. Listeners only learn that some send timed out.
        for (IGetSendRecManagerChangeListener listener : mManagerChangeListeners) {
            listener.onGetSendTimeOut();
        }
    }

    @Override
    public void onSendmsgToConn(Message pMessage, SendDataMsgWrapper.IWriteByteMsgCallback pMsgCallback) {
        // The manager writes nothing itself. Listeners receive the message together with the
        // callback that reports the write result.
        for (IGetSendRecManagerChangeListener listener : mManagerChangeListeners) {
            listener.onGetWriteByteMsgToConn(pMessage, pMsgCallback);
        }
    }

    @Override
    public void onReceivePushMessage(Message pMessage, String pPushType) {
        // The push type string from the parse center is passed through unchanged.
        for (IGetSendRecManagerChangeListener listener : mManagerChangeListeners) {
            listener.onReceivePushMessage(pMessage, pPushType);
        }
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo pErrUploadInfo) {
        // Error reports from the submodules are forwarded to every listener in registration order.
        for (IGetSendRecManagerChangeListener listener : mManagerChangeListeners) {
            listener.onUploadIMCoreErrInfo(pErrUploadInfo);
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo pNetApmInfo) {
        // APM network info is forwarded in the same way as error reports.
        for (IGetSendRecManagerChangeListener listener : mManagerChangeListeners) {
            listener.onUploadIMNetApmInfo(pNetApmInfo);
        }
    }
}
