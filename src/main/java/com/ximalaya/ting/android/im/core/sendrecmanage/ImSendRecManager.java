/*
 * Builds a send/receive pipeline for one named connection. Its sub-modules are a write-task
 * manager, a confirm-task manager, a parse-dispatch center and a timeout monitor, all created with
 * the same private event bus and connection name. This class registers itself on that bus and
 * relays the bus's timeout, write-to-connection, push-message, error and APM events to
 * manager-change listeners added from outside. Outgoing messages enter through sendIMRequest and
 * incoming frames through onReceiveByteMsg. Connection-state changes reach the bus only when they
 * differ from the stored state; stop halts three sub-modules, while release also detaches this
 * class from the bus.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage;

import android.content.Context;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSendRecManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.interf.send.IXmIMSendMsgResultCallback;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.model.sendtask.SendTaskSetting;
import com.ximalaya.ting.android.im.core.sendrecmanage.bytemsgparse.ByteMsgParseDispatchCenter;
import com.ximalaya.ting.android.im.core.sendrecmanage.confrimtaskmanage.ConfirmMsgTaskManager;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.IMsgManageInnerBus;
import com.ximalaya.ting.android.im.core.sendrecmanage.innereventbus.ImSendRecEventBus;
import com.ximalaya.ting.android.im.core.sendrecmanage.timeoutmonitor.ImMsgTimeoutMonitor;
import com.ximalaya.ting.android.im.core.sendrecmanage.writetaskmanage.WriteMsgTaskManager;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.core.utils.sendtask.IMSendTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送接收管理器
 */
public class ImSendRecManager implements IImSendRecManager,
        IMsgManageInnerBus.IGetTaskTimeOutListener,
        IMsgManageInnerBus.IReceivePushMessageListener,IMsgManageInnerBus.ISendMsgToConnListener,IIMErrUploadListener
{
    private Context mContext;

    private IMsgManageInnerBus mInnerEventBus;

    private WriteMsgTaskManager mWriteMsgTaskManager;
    private ConfirmMsgTaskManager mConfirmMsgTaskManager;

    private ByteMsgParseDispatchCenter mMsgParseDispatchCenter;


    private ImMsgTimeoutMonitor mMsgTimeoutMonitor;
    private String mConnectionName;
    /**
     * Plain list iterated by every relay method below; addManagerChangeListener skips null and
     * duplicates.
     */
    private List<IGetSendRecManagerChangeListener> mManagerChangeListeners=new ArrayList<>();

    /**
     * Starts as IM_IDLE, so a first onConnStateChanged with IM_IDLE is ignored and never reaches
     * the bus.
     */
    private IMConnectionStatus mConnState=IMConnectionStatus.IM_IDLE;

    private ImSendRecManager(Context context,String connName){
        mConnectionName=connName;
        mContext=context;
        initSubModules();
    }

    public static IImSendRecManager newInstance(Context context,String connName){
       // Not a singleton: each call builds a separate manager with its own bus and sub-modules.
       return new ImSendRecManager(context,connName);
    }

    //===============================初始化各模块==============================
    /**
     * 初始化各模块----初始化交互模块
     */
    private void initSubModules(){
        // One bus per manager; the sub-modules are handed only this bus and the connection name,
        // not each other.
        ImSendRecEventBus sendRecEventBus=new ImSendRecEventBus();
        mInnerEventBus=sendRecEventBus;

        mWriteMsgTaskManager=new WriteMsgTaskManager(sendRecEventBus,mConnectionName);
        mConfirmMsgTaskManager=new ConfirmMsgTaskManager(mInnerEventBus,mConnectionName);

        mMsgParseDispatchCenter=new ByteMsgParseDispatchCenter(mInnerEventBus,mConnectionName);

        mMsgTimeoutMonitor=new ImMsgTimeoutMonitor(mInnerEventBus,mConnectionName);

        //=======================请注意：在环形依赖的情况下：暴露到外部的监听器请尽量少===========================
        //Manager内部使用的监听器
        mInnerEventBus.addGetTaskTimeOutListener(this);
        //Manager内部使用的监听器
        mInnerEventBus.addReceivePushMessageListener(this);

        // Registered after every sub-module exists; from here on, write requests and error reports
        // raised on the bus come to this class and are relayed to its listeners.
        mInnerEventBus.registerSendMsgToConnListener(this);

        mInnerEventBus.registerIMErrInfoListener(this);

    }


    //===================停止资源：所有分配给Manager实现的子服务======================
    /**
     * 停止----停止各子模块
     */
    @Override
    public void stop()
    {
        // The bus registrations and the parse-dispatch center are left untouched here; only
        // release detaches and frees them.
        if(mWriteMsgTaskManager!=null){
            mWriteMsgTaskManager.stop();
        }
        if(mConfirmMsgTaskManager!=null){
            mConfirmMsgTaskManager.stop();
        }
        if(mMsgTimeoutMonitor!=null){
            mMsgTimeoutMonitor.stop();
        }
     }


    /**
     * 释放资源---先移除内部监听器，再释放子模块
     */
    @Override
    public void release()
    {
        //内部监听器的移除
        if(mInnerEventBus!=null){
            // Undoes the four registrations made in initSubModules before any sub-module is
            // released.
            mInnerEventBus.removeGetTaskTimeOutListener(this);
            mInnerEventBus.removeReceivePushMessageListener(this);
            mInnerEventBus.unRegisterSendMsgToConnListener(this);
            mInnerEventBus.unRegisterIMErrInfoListener(this);
        }

        if(mWriteMsgTaskManager!=null){
            mWriteMsgTaskManager.release();
        }
        if(mConfirmMsgTaskManager!=null){
            mConfirmMsgTaskManager.release();
        }
        if(mMsgTimeoutMonitor!=null){
            mMsgTimeoutMonitor.release();
        }
        if(mMsgParseDispatchCenter!=null){
            mMsgParseDispatchCenter.release();
        }
     }

    //===========================监听回调：同时监听子模块和自身====================================

    /**
     * 注册管理器的状态改变
     * @param listener
     */
    @Override
    public void addManagerChangeListener(IGetSendRecManagerChangeListener listener){
        // Adding the same listener twice keeps a single entry, so it is called once per event.
        if(listener!=null && !mManagerChangeListeners.contains(listener)){
            mManagerChangeListeners.add(listener);
        }
    }

    @Override
    public void removeManagerChangeListener(IGetSendRecManagerChangeListener listener){
        // A null or unknown listener leaves the list unchanged.
        mManagerChangeListeners.remove(listener);
    }
    /**
     * 获取超时的消息
     * @param msgUniqueId
     */
    @Override
    public void onGetTaskTimeOut(long msgUniqueId){
        // The timed-out id is not passed on; listeners only learn that some send timed out.
        for(IGetSendRecManagerChangeListener listener:mManagerChangeListeners){
            listener.onGetSendTimeOut();
        }
    }

    @Override
    public void onSendmsgToConn(ImSendMsgTask sendMsgTask, SendDataMsgWrapper.IWriteByteMsgCallback byteMsgCallback)
    {
        for(IGetSendRecManagerChangeListener listener:mManagerChangeListeners){
            // Every listener receives the same task and the same write callback object.
            listener.onGetWriteByteMsgToConn(sendMsgTask,byteMsgCallback);
        }
    }

    /**
     * 接收推送消息
     * @param imProtocolFrame
     */
    @Override
    public void onReceivePushMessage(IMProtocolFrame imProtocolFrame){
        for(IGetSendRecManagerChangeListener listener:mManagerChangeListeners){
            listener.onReceivePushMessage(imProtocolFrame);
        }
    }

    /**
     * 上传IMcore内部的报错信息
     * @param uploadInfo
     */
    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo uploadInfo)
    {
        for(IGetSendRecManagerChangeListener listener:mManagerChangeListeners){
            listener.onUploadIMCoreErrInfo(uploadInfo);
        }
    }

    /**
     * 上传核心流程的时间跟踪打点数据
     *
     * @param netApmInfo
     */
    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo netApmInfo)
    {
        for(IGetSendRecManagerChangeListener listener:mManagerChangeListeners){
            listener.onUploadIMNetApmInfo(netApmInfo);
        }
    }

    //========================调用接口=================================

    @Override
    public void sendIMRequest(IMByteMessage byteMessage, SendTaskSetting sendTaskSetting, IXmIMSendMsgResultCallback xmIMSendMsgResultCallback)
    {
        //=====================STEP 1:获取一个唯一的ID====================
        long msgUniqueId=ImBaseUtils.getMsgUniqueId();

        //=====================STEP 2:根据对象获得发送回复任务==================
        ImLogUtil.logSend(mConnectionName,"s1. Convert Sendmsg To Task !MsgUniqueId="+msgUniqueId+", Msg Name="+byteMessage.messageName);

        // The task bundles the message, its settings, the new unique id and the result callback;
        // byteMessage must not be null because its name is read for the log line above.
        ImSendMsgTask imSendMsgTask= IMSendTaskUtil.convertByteMsgToTask(byteMessage,sendTaskSetting,msgUniqueId,xmIMSendMsgResultCallback);

        // Sending ends here for this method; the task is handed to the write-task manager, and
        // results reach the caller only through the callback inside the task.
        mWriteMsgTaskManager.onGetNewImSendMsg(imSendMsgTask);
    }


    @Override
    public void onReceiveByteMsg(IMProtocolFrame byteMsg)
    {
        // No filtering or state check here: every frame from the connection goes straight to the
        // parse-dispatch center.
        mMsgParseDispatchCenter.onGetNewByteMsgFromConn(byteMsg);
    }

    /**
     * 连接状态变化
     *
     * @param connState
     * @param reason
     */
    @Override
    public void onConnStateChanged(IMConnectionStatus connState, String reason)
    {
        // Repeated reports of the same state are dropped, so the bus sees each change only once.
        if(mConnState==connState){
            return;
        }

        mConnState=connState;

        // The state is stored before the bus is told; the reason string is passed through
        // unchanged.
        mInnerEventBus.changeImConnState(connState,reason);
    }



}
