/*
 * Runs a ping and response heartbeat over an IM connection. Nothing is scheduled until init runs
 * on the connection-init callback, which builds the check and timeout tasks and only then
 * subscribes to connection state changes. State changes go to a main-looper Handler, which starts
 * a delayed regular check, runs an instant check or cancels everything. The check task sends an HB
 * with hbType 1 and, once the write succeeds, arms a timeout. While a check is pending, any
 * inbound byte message counts as the reply: it cancels the timeout, queues the next check and
 * reports success. An inbound HB with hbType 2 that arrives outside a check is answered with a
 * reply.
 */
package com.ximalaya.ting.android.im.base.socketmanage.heartbeat;

import XMC.Base.HB;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类功能：心跳检测模块
 * 注意：
 * 1. 心跳检测原则上只能在连接成功之后进行，即输入流和输出流创建之后。因此该模块必须要等到{@link IConnInnerEventBus.IConnInitRequestListener#onGetConnInitRequest(Socket, InputStream, OutputStream)}
 * 触发之后才能正式生效：在初始化之后才注册连接状态的回调并开启心跳检测的定时任务
 */
public class HeartBeatModule implements IHeartBeatModule, IReceiveByteMsgCallback, IConnStateChangeCallback, IConnInnerEventBus.IConnInitRequestListener, IConnFrontOrBackChangeCallback
{

    public final static String TAG = "HeartBeatModule";
    //停止心跳检测的Handler Msg标志
    private final static int MSG_STOP_ALL_CHECKS = 0x1003;
    //启动定时检测的Handler Msg标志
    private final static int MSG_START_REGULAR_CHECK = 0x1001;
    //启动立即检测的Handler Msg标志
    private final static int MSG_START_INSTANT_CHECK = 0x1002;
    //心跳消息定时检测后台间隔时间
    private int mBackCheckInterval = 270000;
    //心跳消息定时检测前台间隔时间
    private int mFrontCheckInterval = 270000;

    //数据交互以及工具类的 EventBus
    private IConnInnerEventBus mEventBus;
    //连接名字
    private String mConnectionName;
    //心跳检测模块是否被初始化
    private volatile boolean isInited = false;
    //心跳检测是否已经启动
    private volatile boolean isHeartBeatRunning = false;
    //是否是前台连接
    private boolean mIsConnFront = false;
    //是否处于检测中
    private AtomicBoolean isInChecking = new AtomicBoolean(false);
    //连接的状态
    private int mConnState = -1;
    //上次接受字节流的时间
    private volatile long mLastReceiveMsgTime;
    //在主线程处理检测的启动与停止
    private Handler mHBHandler;
    //心跳超时task
    private Runnable mTimeOutRunnable;
    //发送心跳包的task
    private Runnable mCheckRunnable;
    //生成心跳的builder类，//TODO 最好改为单例
    private HB.Builder mHeartBeatMsgBuilder;

    /**
     * @param eventBus 消息中心
     * @param name 本次连接的名字
     * @param coreParams 执行参数
     */
    public HeartBeatModule(IConnInnerEventBus eventBus, String name, IMCoreParams coreParams)
    {
        this.mConnectionName = name;
        // Bound to the main looper, so start, instant and stop requests from onConnStateChanged
        // run one at a time on the main thread, whichever thread reports the state.
        mHBHandler = new HeartBeatHanlder(Looper.getMainLooper());
        this.mEventBus = eventBus;
        //注册EventBus
        mEventBus.addInitStatusListener(this); // 等待初始化
        // These two listeners are registered before init, so mIsConnFront and received messages
        // are tracked from the start. Replies to the server stay blocked until checks are running,
        // because isEnableToStartCheck is false before then.
        this.mEventBus.registerConnFrontOrBackChangeListener(this);
        this.mEventBus.registerReceiveByteMsgListener(this);
        // A null coreParams keeps both 270000 defaults, and setCheckInterval ignores zero or
        // negative values taken from it.
        if(coreParams != null)
            setCheckInterval(coreParams.mHbBackInterval,coreParams.mHbFrontInterval);
    }

    @Override
    public void release()
    {
        // Clearing the handler makes later onConnStateChanged calls return at its null check, and
        // endCheckReportRes stops queuing further checks.
        isHeartBeatRunning = false;
        XmAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
        XmAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
        mHBHandler = null;
        mCheckRunnable = null;
        mEventBus.unRegisterReceiveByteMsgListener(this);
        mEventBus.unRegisterStateChangeListener(this);
        mEventBus.unRegisterConnFrontOrBackListener(this);
    }

    /**
     * Each interval is replaced only when positive, so passing 0 for one side keeps that side's
     * current value.
     */
    public void setCheckInterval(int backInterval, int forntInterval)
    {
        if(backInterval > 0)
            mBackCheckInterval = backInterval;
        if(forntInterval > 0)
            mFrontCheckInterval = forntInterval;
    }

    /**
     * 初始化方法，接受{@link IConnInnerEventBus.IConnInitRequestListener#onGetConnInitRequest(Socket, InputStream, OutputStream)}触发
     */
    @Override
    public void onGetConnInitRequest(Socket socket, InputStream ins, OutputStream ous)
    {
        // init returns at once once isInited is set, so repeated connection-init callbacks do not
        // rebuild the tasks or register the state listener twice.
        init();
    }

    @Override
    public void init()
    {
        if(isInited) return;
        ImLogUtil.logImInit(mConnectionName, "Heartbeat Module Inited After IM Connect!");
        initRunnable();
        // The state listener is registered only after initRunnable, so any state change that
        // schedules checks finds both tasks already built.
        mEventBus.registerStateChangeListener(this);
        isInited = true;
    }

    @Override
    public void onConnFrontOrBackChanged(boolean isFront, String reason)
    {
        // This flag is read only when a delay is computed, so a switch affects the next scheduled
        // check, not the one already queued.
        mIsConnFront = isFront;
    }

    /**
     * 初始化Runnable对象，用于定时检测任务和心跳超时任务
     */

    private void initRunnable()
    {
        // The timeout task fires only if a sent ping is still unanswered. Clearing isInChecking
        // first lets the next check start, and a reply that arrives later is no longer counted as
        // success.
        mTimeOutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A stop or a reply that races with this task clears one of the two flags, which
                // turns this run into a no-op.
                if(isHeartBeatRunning && isInChecking.get())
                {
                    isInChecking.set(false);
                    // A timeout is reported with isTimeOut true and code 10012, delivered on the
                    // UI thread.
                    reportHeartCheckResult(true,10012,"Heart Check TimeOut!");
                    ImLogUtil.logException(mConnectionName, TAG + " Get TimeOut Error !");
                }
            }
        };
        // The check task marks a check as in progress before sending, so a reply that arrives
        // before the write callback is already matched by onReceiveByteMsg.
        mCheckRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Skips when heartbeat is stopped, a check is pending, or the state is neither 2
                // nor 3; nothing re-queues the task in that case.
                if(!isEnableToStartCheck()) return;
                isInChecking.set(true);

                Message heartCheckMsg = generateHeartBeatMsg(false);
                if(heartCheckMsg != null && mEventBus != null)
                    mEventBus.requestSendHeartCheckMsg(heartCheckMsg, new SendDataMsgWrapper.IWriteByteMsgCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Removing before re-posting keeps only one timeout pending, and the
                            // 5000 delay counts from the successful write rather than from the
                            // send request.
                            XmAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
                            XmAppHelper.runOnOnWorkThreadDelayed(mTimeOutRunnable, 5000L);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg)
                        {
                            // A failed write ends the check so isEnableToStartCheck can pass
                            // again. Only code 10010 is reported upward as a timeout; 10001 is
                            // only logged and other codes are silent.
                            isInChecking.set(false);
                            if(errCode == 10001)
                            {
                                ImLogUtil.logException(mConnectionName,TAG + "SendHeartCheckMsg IM_system init faile!");
                            } else if(errCode == 10010)
                            {
                                reportHeartCheckResult(true,errCode,errMsg);
                            }

                        }
                    });
                else
                    isInChecking.set(false);

            }
        };
    }

    @Override
    public Message generateHeartBeatMsg(boolean isReceiveMsg)
    {
        // The builder is created lazily on first use. isReceiveMsg true builds a reply and false
        // builds a ping.
        if(mHeartBeatMsgBuilder == null)
            mHeartBeatMsgBuilder = new HB.Builder();
        // Pings set hbType 1 on the shared builder; responses clear the type before build().
        if(isReceiveMsg)
            return mHeartBeatMsgBuilder.hbType(null).build();
        else
            //需要告知服务器是心跳ping还是pang的信息
            return mHeartBeatMsgBuilder.hbType(1).build();
    }

    @Override
    public boolean isEnableToStartCheck()
    {
        // Returns true only while running, with no check pending, and in state 2 or 3. The
        // scheduled check and the reply to a server HB both depend on it, so replies are also
        // withheld while our own ping is pending.
        boolean isConnSuccess = mConnState == 2 || mConnState == 3;
        return isHeartBeatRunning && !isInChecking.get() && isConnSuccess;
    }

    /**
     * 根据前台的连接后台的连接，返回不同的心跳检测间隔
     */
    private int getCheckDelayTimeInMs()
    {
        // Example: after setCheckInterval(600000, 270000), a front connection waits 270000 before
        // its next check and a back one waits 600000.
        return mIsConnFront ? mFrontCheckInterval : mBackCheckInterval;
    }

    /**
     * 回调心跳结果
     */
    private void reportHeartCheckResult(final boolean isTimeOut, final int code, final String errorMsg)
    {
        // Results are posted to the UI thread so the event bus receives them on one thread,
        // whichever work-thread callback produced them. mEventBus is checked again when the post
        // runs.
        XmAppHelper.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mEventBus != null)mEventBus.reportHeartBeatCheckResult(isTimeOut,code,errorMsg);
            }
        });

    }

    /**
     * 接受到字节流，看是否是hb
     */
    @Override
    public void onReceiveByteMsg(ByteDataMessage dataMsg)
    {
        // The timestamp is updated for every inbound message, whether heartbeat or not.
        mLastReceiveMsgTime = System.currentTimeMillis();
        // While a ping is pending, any inbound message counts as its answer and its payload is not
        // inspected; only otherwise is the name compared with HB.
        if(isInChecking.get())
        {
            //接受到推送消息时，能确定返回pang，也能确定本端的ping发送成功
            endCheckReportRes();
        } else if(TextUtils.equals(dataMsg.getName(), HB.class.getName()))
        {
            // 接受到服务端的ping信息，告知需要返回pang
            try
            {
                // A decode failure is printed and no reply is sent.
                HB heartBeatMsg = HB.ADAPTER.decode(dataMsg.getContent());
                // Only hbType 2 triggers a reply; a null hbType or any other value is ignored.
                if(heartBeatMsg.hbType != null && heartBeatMsg.hbType.intValue() == 2)
                {
                    responseCheckMsgFromServer();
                }
            } catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到服务器发送来的心跳检测包后，本端返回PANG
     */
    private void responseCheckMsgFromServer()
    {
        // Replies only under the same conditions as a regular check, so a server HB gets no answer
        // while our own ping is pending or the module is stopped.
        if(!isEnableToStartCheck()) return;
        Message sendMsg = generateHeartBeatMsg(true);
        if(sendMsg != null && mEventBus != null)
        {
            mEventBus.requestSendHeartCheckMsg(sendMsg, new SendDataMsgWrapper.IWriteByteMsgCallback()
            {
                @Override
                public void onSuccess()
                {
                    ImLogUtil.logSend(mConnectionName, "Send Response After Get HB PushMsg.");
                }

                @Override
                public void onFail(int errCode, String errMsg)
                {
                    //TODO 响应心跳异常时，应该有应对措施。
                    if(errCode == 10010)
                    {
                        // As with a failed ping, only code 10010 is reported as a timeout, and
                        // every failure is logged.
                        reportHeartCheckResult(true,errCode,errMsg);
                    }
                    ImLogUtil.logException(mConnectionName, "SendHeartCheckMsg Fail ! ErrCode=" + errCode + ", ErrMsg:" + errMsg);
                }
            });
        }
    }

    /**
     * 接受到心跳信息，或者说本端的ping信息已发送。这个时候需要主动去发送ping，且要清除超时检测任务
     */
    private void endCheckReportRes()
    {
        // The pending flag and the timeout are cleared first, so the timeout task cannot report a
        // failure for a check that was answered.
        isInChecking.set(false);
        XmAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
        // The next check is queued in state 2 or 3, one full interval after the reply.
        if((mConnState == 2 || mConnState == 3) && mHBHandler != null)
        {
            //当接收到ping之后，至少需要保证时差
            XmAppHelper.runOnOnWorkThreadDelayed(mCheckRunnable, getCheckDelayTimeInMs());
        }
        // Success is reported with isTimeOut false, code -1 and a null message.
        reportHeartCheckResult(false,-1,null);
    }

    @Override
    public void onConnStateChanged(int newState, String reason)
    {
        int lastConnState = mConnState;
        // Repeats of the current state are ignored. Worked cases: 1 to 2 posts a regular start, 2
        // to 3 an instant check, 3 to 2 nothing, 3 to 0 a stop, and 1 to 0 nothing, because checks
        // never started.
        if(lastConnState == newState || mHBHandler == null) return;
        // The state is stored before the message is posted, so the work-thread check sees the new
        // value when it runs.
        mConnState = newState;
        switch(newState)
        {
            case 2:
                if(lastConnState != 3)
                    // 开始常规心跳检测
                    mHBHandler.sendEmptyMessage(MSG_START_REGULAR_CHECK);
                break;
            case 3:
                if(lastConnState == 2)
                    // 从正常心跳状态进入通信状态，开始立即心跳检测
                    mHBHandler.sendEmptyMessage(MSG_START_INSTANT_CHECK);
                break;
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
                if(lastConnState == 2 || lastConnState == 3)
                    mHBHandler.sendEmptyMessage(MSG_STOP_ALL_CHECKS);
                break;
        }
    }

    private void startRegularCheck()
    {
        // The running flag turns a repeated regular-start message into a no-op, which keeps at
        // most one chain of checks. The first check waits a full interval, 270000 by default.
        if(isHeartBeatRunning) return;
        //按照前后台的检测间隔延时启动第一次检测
        XmAppHelper.runOnOnWorkThreadDelayed(mCheckRunnable, getCheckDelayTimeInMs());
        isHeartBeatRunning = true;
    }

    private void startInstantCheck()
    {
        // Example, 1 to 2 to 3 in quick succession: the regular start is handled first on the same
        // looper, so the flag is already true and the delayed check is replaced by an immediate
        // one.
        if(isHeartBeatRunning && !isInChecking.get())
        {
            //仅在没有检测的情况下才能执行立即检测，避免出现时差
            XmAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
            // The queued check is removed before running one now, so a single chain remains; the
            // reply then schedules the next check.
            XmAppHelper.runOnWorkThread(mCheckRunnable);
        }
    }

    private void stopAllCheck()
    {
        // Both tasks are cancelled and both flags reset, so the next move into state 2 can start a
        // fresh chain through startRegularCheck.
        XmAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
        XmAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
        isHeartBeatRunning = false;
        isInChecking.set(false);
    }


    private class HeartBeatHanlder extends Handler
    {
        HeartBeatHanlder(Looper loop)
        {
            super(loop);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Each of the three message codes maps to one start or stop method run on the main
            // looper; other codes are ignored.
            switch(msg.what)
            {
                case MSG_START_REGULAR_CHECK:
                    startRegularCheck();
                    break;
                case MSG_START_INSTANT_CHECK:
                    startInstantCheck();
                    break;
                case MSG_STOP_ALL_CHECKS:
                    stopAllCheck();
                    break;
            }
        }
    }
}
