/*
 * Keeps a socket connection alive by sending heartbeat frames on a timer and waiting for a reply.
 * Connection-state changes from the event bus become messages on a main-looper handler, which
 * start a regular check, run an instant check, or stop all checks. The send and its timeout run as
 * tasks on the work thread through XmIMAppHelper. A check sets isInChecking, sends a heartbeat and
 * arms a 5-second timeout; a qualifying received frame ends the check, cancels the timeout and
 * schedules the next one. init, triggered by the connection-init request, must run before the
 * runnables exist and state changes are delivered.
 */
package com.ximalaya.ting.android.im.core.socketmanage.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IConnFrontOrBackChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens on the inner event bus for init requests, front/back switches, received frames and,
 * after init, connection-state changes.
 */
public class HeartBeatModule implements IHeartBeatModule, IReceiveByteMsgCallback, IConnStateChangeCallback, IConnInnerEventBus.IConnInitRequestListener , IConnFrontOrBackChangeCallback{
    public static final String TAG = "HeartBeatModule";
    /**
     * Handler message codes are this base plus 1 to 3, so 0x1001 to 0x1003.
     */
    public static final int HEART_BEAT_MODULE_MSG_BASE = 0x1000;
    private static final int MSG_START_REGULAR_CHECK         = HEART_BEAT_MODULE_MSG_BASE + 1;
    private static final int MSG_START_INSTANT_CHECK         = HEART_BEAT_MODULE_MSG_BASE + 2;
    private static final int MSG_STOP_ALL_CHECKS             = HEART_BEAT_MODULE_MSG_BASE + 3;

    /**
     * Intervals are in milliseconds; 270000 is 270 seconds, kept until setCheckInterval supplies a
     * positive value.
     */
    private int mBackCheckInterval = 270000;
    private int mFrontCheckInterval = 270000;
    private final IConnInnerEventBus mEventBus;
    private final String mConnectionName;
    private Handler mHBHandler;

    private volatile boolean isInited = false;
    private volatile boolean isHeartBeatRunning = false;
    /**
     * Starts at 0, so before any counted frame the elapsed time in setCheckInterval is the full
     * current epoch time and triggers an instant check.
     */
    private volatile long mLastReceiveMsgTime;
    /**
     * True from the moment a heartbeat is sent until a reply, timeout or send failure; while true
     * isEnableToStartCheck refuses new checks and server heartbeats are not answered.
     */
    private final AtomicBoolean isInChecking = new AtomicBoolean(false);
    private Runnable mTimeOutRunnable;
    private Runnable mCheckRunnable;
    /**
     * Updated only by onConnStateChanged; both the check and the rescheduling in endCheckReportRes
     * need CONNECTED or TESTING.
     */
    private IMConnectionStatus mConnState = IMConnectionStatus.IM_IDLE;

    // 默认是false（后台）
    private boolean mIsConnFront = false;
    /**
     * When true any received frame ends a check and refreshes mLastReceiveMsgTime; when false only
     * type 2 frames end a check.
     */
    private boolean mHbResetByMsg = true;

    public HeartBeatModule(IConnInnerEventBus eventBus, String connectionName, IMCoreParams params) {
        mConnectionName = connectionName;
        // Bound to the main looper, so state-change messages are handled on the main thread
        // whichever thread reports the change.
        mHBHandler = new HeartBeatHanlder(Looper.getMainLooper());
        mEventBus = eventBus;
        mEventBus.addInitStatusListener(this);
        mEventBus.registerConnFrontOrBackChangeListener(this);
        mEventBus.registerReceiveByteMsgListener(this);
        if (params != null) {
            // With null params the default intervals and reset-by-message setting stay in place.
            setCheckInterval(params.mHbBackInterval, params.mHbFrontInterval, params.mHbResetByMsg);
        }
    }

    @Override
    public void release() {
        ImLogUtil.log(this.mConnectionName, "HeartBeatModule Release!");
        isHeartBeatRunning = false;
        XmIMAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
        XmIMAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
        // With the handler null, onConnStateChanged ignores later state changes and
        // endCheckReportRes no longer schedules the next check.
        mHBHandler = null;
        mCheckRunnable = null;
        mEventBus.unRegisterReceiveByteMsgListener(this);
        mEventBus.unRegisterStateChangeListener(this);
        mEventBus.unRegisterConnFrontOrBackListener(this);
    }

    /**
     * 设置心跳间隔，非正数的间隔保持原值
     * @param backInterval
     * @param frontInterval
     * @param isResetByMsg
     */
    public void setCheckInterval(int backInterval, int frontInterval, boolean isResetByMsg) {
        ImLogUtil.log(this.mConnectionName, "Set HeartBeat Check Interval! backInterval=" + backInterval
            + " frontInterval=" + frontInterval + " resetByMsg=" + isResetByMsg);
        if (backInterval > 0) {
            mBackCheckInterval = backInterval;
        }
        if (frontInterval > 0) {
            mFrontCheckInterval = frontInterval;
        }
        mHbResetByMsg = isResetByMsg;
        
        // Reschedules the pending check against the new interval. Example: interval 60000 and last
        // frame 40000 ms ago gives a check in 20000 ms; 70000 ms ago gives an immediate check.
        if(isHeartBeatRunning){
            long lastCheckInterval = System.currentTimeMillis() - mLastReceiveMsgTime;
            if (lastCheckInterval >= getCheckDelayTimeInMs()) {
                startInstantCheck();
            }
            else if (isHeartBeatRunning && !isInChecking.get()) {
                XmIMAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
                XmIMAppHelper.runOnOnWorkThreadDelayed(mCheckRunnable, getCheckDelayTimeInMs() - lastCheckInterval);
            }
        }
    }

    /**
     * 连接建立操作
     */
    @Override
    public void onGetConnInitRequest(Socket socket, InputStream inputStream, OutputStream outputStream) {
        // The socket and streams are not used; the request only triggers one-time initialisation.
        init();
    }

    /**
     * 模块所需资源初始化
     */
    @Override
    public void init() {
        // Guards against building the runnables and registering the state listener twice on
        // reconnects.
        if (isInited) {
            return;
        }
        ImLogUtil.logImInit(this.mConnectionName, "Heartbeat Module Inited After IM Connect!");
        initRunnable();
        // State changes are received only after this, so start and stop handling depends on init
        // having run.
        mEventBus.registerStateChangeListener(this);
        isInited = true;
    }

    @Override
    public void onConnFrontOrBackChanged(boolean isFront , String source) {
        // Only affects delays computed later; a check already scheduled keeps its original delay.
        mIsConnFront = isFront;
    }

    /**
     * 初始化runnable
     */
    private void initRunnable() {
        // 超时的Runnable，超过指定时间未收到返回结果，结束这次心跳检测
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only if a check is still open; a reply that arrived first has already
                // cleared the flag and removed this task.
                if (isHeartBeatRunning && isInChecking.get()) {
                    isInChecking.set(false);
                    // Reported as a timeout with code 10012 through the UI-thread path in
                    // reportHeartCheckResult.
                    reportHeartCheckResult(true, 10012, "Heart Check TimeOut!");
                    ImLogUtil.logException(mConnectionName, "HeartBeatModule Get TimeOut Error !", null);
                }
            }
        };

        // 定时执行的Runnable，开始发送心跳包
        mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                ImLogUtil.log(mConnectionName, "HeartBeatModule Check Runnable! mConnState=" + mConnState);

                // Skips the run when the heartbeat is stopped, a check is already open, or the
                // connection is not CONNECTED or TESTING.
                if (!isEnableToStartCheck()) {
                    return;
                }
                // Set before the send so a reply arriving during the write is seen as ending this
                // check.
                isInChecking.set(true);
                if (null != mEventBus) {
                    // The first argument is false for a module-initiated check and true when
                    // answering a server heartbeat in responseCheckMsgFromServer.
                    mEventBus.requestSendHeartCheckMsg(false,new SendDataMsgWrapper.IWriteByteMsgCallback() {
                        @Override
                        public void onSuccess() {
                            ImLogUtil.log(mConnectionName, "Send Heart Check Msg Success!");

                            int TIME_OUT_MILLS_MAX = 5 * 1000;
                            XmIMAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
                            // The timeout is armed only after a successful write; removing it
                            // first leaves at most one pending timeout.
                            XmIMAppHelper.runOnOnWorkThreadDelayed(mTimeOutRunnable, TIME_OUT_MILLS_MAX);
                        }

                        @Override
                        public void onFail(int code, String info) {
                            ImLogUtil.log(mConnectionName, "SendHeartCheckMsg Fail ! ErrCode=" + code + ", ErrMsg:" + info);

                            // Clearing the flag lets a later check start; of these codes only
                            // 10010 is reported as a timeout result, the others are only logged.
                            isInChecking.set(false);
                            if (code == 10001) {
                                ImLogUtil.logException(mConnectionName,HeartBeatModule.TAG+"SendHeartCheckMsg IM_system init faile!",null);
                            } else if (code == 10010) {
                                reportHeartCheckResult(true, code, info);
                            } else if (code == 10020) {
                                ImLogUtil.log(mConnectionName, "SendHeartCheckMsg Fail! ErrCode=" + code + ", ErrMsg:" + info);
                            }
                        }
                    });
                } else {
                    isInChecking.set(false);
                }
            }
        };

    }

    /**
     * 返回当前的内存连接状态是否允许启动心跳
     */
    @Override
    public boolean isEnableToStartCheck() {
        boolean isConnectedState = (mConnState == IMConnectionStatus.CONNECTED
                || mConnState == IMConnectionStatus.TESTING);
        // A check may start only when the heartbeat is running, no check is open and the state is
        // CONNECTED or TESTING.
        return isHeartBeatRunning && !isInChecking.get() && isConnectedState;
    }

    private int getCheckDelayTimeInMs() {
        return mIsConnFront  ? mFrontCheckInterval : mBackCheckInterval;
    }

    //是否超时，错误码，错误信息
    private void reportHeartCheckResult(final boolean isTimeOut, final int errdCode, final String errstr) {
        // Results reach the event bus on the UI thread whichever thread produced them.
        XmIMAppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEventBus != null) {
                    mEventBus.reportHeartBeatCheckResult(isTimeOut,errdCode,errstr);
                }
            }
        });
    }

    /**
     * 收到消息
     */
    @Override
    public void onReceiveByteMsg(IMProtocolFrame imProtocolFrame) {
        // Example: with reset-by-message off, a type 3 frame during a check neither ends it nor
        // refreshes the time, while a type 2 frame does both.
        if (isInChecking.get() && (mHbResetByMsg || imProtocolFrame.type == 2)) {
            // 接收到消息结束本次心跳检测
            mLastReceiveMsgTime =  System.currentTimeMillis();
            endCheckReportRes();
        } else {
            // Outside a check, frames still refresh the last-receive time when reset-by-message is
            // on, which setCheckInterval uses to compute the remaining delay.
            if (mHbResetByMsg) {
                mLastReceiveMsgTime =  System.currentTimeMillis();
            }
            // 不在检测过程中，确认当前server发过来的消息是否是心跳包消息，如果是的话，我们需要响应消息。
            if (imProtocolFrame.type == 1) {
                responseCheckMsgFromServer();
            }
        }
    }


    /**
     * Response From Server Hb Request!
     */
    private void responseCheckMsgFromServer() {
        // Uses the same conditions as a check, so no answer is sent while the module's own check
        // is in flight.
        if (!isEnableToStartCheck()) {
            return;
        }
        if (null != mEventBus) {
            mEventBus.requestSendHeartCheckMsg(true,new SendDataMsgWrapper.IWriteByteMsgCallback() {
                @Override
                public void onSuccess() {
                    ImLogUtil.logSend(mConnectionName, "Send Response After Get HB PushMsg.");
                }

                @Override
                public void onFail(int code, String info) {
                    // As in the check path, code 10010 is reported as a timeout; every failure is
                    // logged as an exception.
                    if (code == 10010) {
                        reportHeartCheckResult(true, code, info);
                    }
                    ImLogUtil.logException(mConnectionName, "SendHeartCheckMsg Fail ! ErrCode="+code+", ErrMsg:"+info, null);
                }
            });
        }
    }

    /**
     * 结束这次检查（响应结果消息之类的后续工作）
     */
    private void endCheckReportRes() {
        // Called only from onReceiveByteMsg when a frame closes an open check.
        ImLogUtil.log(mConnectionName, "HeartBeatModule End Check Report Result! mConnState="
                + mConnState + " getCheckDelayTimeInMs=" + getCheckDelayTimeInMs());

        //标示取消检测的标志
        isInChecking.set(false);

        //取消执行超时任务Runnable
        XmIMAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);

        //如果连接可用状态,发送新的下一个检测消息
        if (mConnState == IMConnectionStatus.CONNECTED
                || mConnState == IMConnectionStatus.TESTING) {
            // No next check is scheduled after release, because release clears the handler.
            if (mHBHandler != null) {
                int checkDelayTime = getCheckDelayTimeInMs();
                // 发送下一次要检测的Msg消息
                XmIMAppHelper.runOnOnWorkThreadDelayed(mCheckRunnable, checkDelayTime);
            }
        }

        //回调结果，非超时，无错误码，无错误信息
        reportHeartCheckResult(false, -1, null);
    }

    /**
     * 状态变化
     */
    @Override
    public void onConnStateChanged(IMConnectionStatus state, IMProtocolFrame lastProtocolFrame, String info) {
        // Repeated reports of the same state are ignored, so each transition posts at most one
        // message.
        if (mConnState != state && mHBHandler != null) {
            ImLogUtil.log(mConnectionName, "HeartBeatModule onConnStateChanged! mConnState=" + mConnState
                    + " state=" + state + " msg=" + info);
            IMConnectionStatus oldState = mConnState;
            mConnState = state;
            switch (mConnState) {
                case IM_IDLE:
                case NO_NETWORK:
                case DISCONNECTED://断开连接
                case KICK_OUT://被服务器踢下线
                case TOKEN_INCORRECT:
                    // Stops checks only when leaving a live state, so moving between two dead
                    // states posts nothing.
                    if (oldState == IMConnectionStatus.CONNECTED || oldState == IMConnectionStatus.TESTING) {
                        mHBHandler.sendEmptyMessage(MSG_STOP_ALL_CHECKS);
                    }
                    break;
                case CONNECTED://已经连接
                    // Example: IM_IDLE to CONNECTED starts the regular timer; TESTING to CONNECTED
                    // posts nothing because the timer is already running.
                    if (oldState != IMConnectionStatus.TESTING) {
                        mHBHandler.sendEmptyMessage(MSG_START_REGULAR_CHECK);
                    }
                    break;
                case TESTING:
                    // Entering TESTING from CONNECTED probes the link at once instead of waiting
                    // for the interval.
                    if (oldState == IMConnectionStatus.CONNECTED) {
                        mHBHandler.sendEmptyMessage(MSG_START_INSTANT_CHECK);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the start and stop actions on the main thread in the order the state changes were
     * posted.
     */
    private class HeartBeatHanlder extends Handler {

        HeartBeatHanlder(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_REGULAR_CHECK:
                    startRegularCheck();
                    break;
                case MSG_START_INSTANT_CHECK:
                    startInstantCheck();
                    break;
                case MSG_STOP_ALL_CHECKS:
                    stopAllCheck();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 心跳检测开始
     */
    private void startRegularCheck() {
        ImLogUtil.log(mConnectionName, "Start Regular HeartBeat Check!"
                + "isHeartBeatRunning=" + isHeartBeatRunning + "  getCheckDelayTimeInMs:" + getCheckDelayTimeInMs());
        // Prevents a second regular timer when CONNECTED is reported again after the heartbeat is
        // already running.
        if (isHeartBeatRunning) {
            return;
        }
        XmIMAppHelper.runOnOnWorkThreadDelayed(mCheckRunnable, getCheckDelayTimeInMs());
        isHeartBeatRunning = true;
    }

    private void startInstantCheck() {
        ImLogUtil.log(mConnectionName, "Start Instant HeartBeat Check!"
                + "isHeartBeatRunning=" + isHeartBeatRunning + " isInChecking=" + isInChecking.get());

        // Cancels the pending scheduled check and runs one now, only when running and no check is
        // open.
        if (isHeartBeatRunning && !isInChecking.get()) {
            XmIMAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
            XmIMAppHelper.runOnWorkThread(mCheckRunnable
            );
        }
    }

    private void stopAllCheck() {
        //取消检测的runnable
        ImLogUtil.log(mConnectionName, "Stop All HeartBeat Check!");
        XmIMAppHelper.removeTaskInOnWorkThread(mCheckRunnable);
        //取消超时的runnable
        XmIMAppHelper.removeTaskInOnWorkThread(mTimeOutRunnable);
        // Clearing both flags lets the next CONNECTED transition start the regular check again.
        isHeartBeatRunning = false;
        isInChecking.set(false);

    }

}
