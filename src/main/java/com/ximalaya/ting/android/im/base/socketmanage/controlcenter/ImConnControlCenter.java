/*
 * Runs the login of one IM socket connection and keeps its numeric connection state in the shared
 * ImConnectionInfoStore. doLogin checks the current state, validates the login parameters, filters
 * the host list and passes the socket connect to an IConnLoginOperation; the async result either
 * starts the sub-modules or maps the error code to a new state and reports it. Heartbeat,
 * I/O-exception and kick-out events from the event bus also move the state, and every change goes
 * through changeConnState, which clears join-failure records or schedules a relogin on the
 * Handler. mLoginTimeStamp ties each async result to the latest attempt, and release must be
 * called to unregister the listeners and drop queued relogins.
 */
package com.ximalaya.ting.android.im.base.socketmanage.controlcenter;

import android.content.Context;
import android.os.Handler;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 连接控制中心，管理连接的登录并处理连接相关事件
 */
public class ImConnControlCenter implements IConnInnerEventBus.IGetHeartCheckResultListener, IConnInnerEventBus.IGetIOExeceptionListener
        ,IConnInnerEventBus.IGetServerKickOutListener {
    private ImConnectionInfoStore mConnDataStore;
    private IConnLoginOperation mConnLoginOperations;
    private IConnInnerEventBus mEventBus;
    private ThreadPoolExecutor mExecutorService;
    private BaseJoinMsgHandler mJoinMsgHandler;
    private Handler mHandler;
    private Context mContext;
    private String mConnectionName;
    /**
     * Start time of the latest accepted login attempt; volatile because socket callbacks may read
     * it on another thread. Results with a different timestamp are treated as stale.
     */
    private volatile long mLoginTimeStamp = -1;

    public ImConnControlCenter(Context context, ImConnectionInfoStore connDataStore,
                               IConnInnerEventBus eventBus, ThreadPoolExecutor threadPoolExecutor, BaseJoinMsgHandler joinMsgHandler, String logTag) {
        //相关依赖初始化
        mConnectionName = logTag;
        mContext = context;
        mConnDataStore = connDataStore;
        mEventBus = eventBus;
        mExecutorService = threadPoolExecutor;
        mJoinMsgHandler = joinMsgHandler;
        // A no-arg Handler binds to the Looper of the constructing thread, so relogin tasks run on
        // that thread and the constructor needs a Looper there.
        mHandler = new Handler();

        mConnLoginOperations = new ImLConnLoginOperations(mExecutorService, mHandler, mJoinMsgHandler, mEventBus);

        // Registers this object for three kinds of events; release() removes exactly these three.
        mEventBus.addGetHeartCheckResultListener(this);
        mEventBus.addGetIOExeceptionListener(this);
        mEventBus.addGetServerKickOutListener(this);
    }

    /**
     * 资源释放
     */
    public void release() {
        if (mEventBus != null) {
            mEventBus.removeGetHeartCheckResultListener(this);
            mEventBus.removeGetIOExeceptionListener(this);
            mEventBus.removeServerKickOutListener(this);
        }

        if (mHandler != null) {
            // Passing null drops every queued callback, including a pending mReloginTask.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * isFromOuter decides whether a failure goes to outerCallback or to the event bus; relogins
     * started here internally pass false, false and no callback.
     */
    public void doLogin(boolean isFromOuter, boolean isFirst, IBuildConnectionResultCallback outerCallback) {
        long curLoginTimeStamp = System.currentTimeMillis();
        ImLogUtil.logImConnect(isFirst, mConnectionName, "S1-ImCore Connect.Check Connection Status Begin!");
        //1.检查是否连接状态允许登录
        if (mConnDataStore.getConnState() == 1
                || mConnDataStore.getConnState() == 2
                || mConnDataStore.getConnState() == 3) {
            if(outerCallback != null) {
                outerCallback.onFail(10003, "Connection Status Can't Allow Login!", null);
            }
            ImLogUtil.logImConnect(isFirst, mConnectionName, "S1-ImCore Connect.Current ConnStatus Is " + mConnDataStore.getConnState() + " Can't Allow Login!");
            return;
        }
        ImLogUtil.logImConnect(isFirst, mConnectionName, "S1-ImCore Connect.Check Connection Status Done!");
        // The timestamp is recorded before the state becomes 1, so callbacks from any earlier
        // attempt fail the timestamp check in onSuccess and onFail.
        mLoginTimeStamp = curLoginTimeStamp;
        changeConnState(1);
        ImLogUtil.logImConnect(isFirst, mConnectionName, "S2-ImCore Connect.Check Login Input Params Begin!");
        //2.检查登录参数是否正确
        if (!mConnLoginOperations.checkLoginParams(mConnDataStore)) {
            // State was already set to 1 above, so it must be put back to 0 here; otherwise a
            // later doLogin would be rejected by the state check.
            mConnDataStore.changeConnectionState(0, "Http Params Are Wrong!");
            if(outerCallback != null) {
                outerCallback.onFail(10004, "Login Input Params Someting Wrong!", null);
            }
            ImLogUtil.logImConnect(isFirst, mConnectionName, "S2-ImCore Connect.Login Input Params Someting Wrong!");
            return;
        }
        ImLogUtil.logImConnect(isFirst, mConnectionName, "S2-ImCore Connect.Check Login Input Params Done!");

        //3.过滤掉黑名单中的ip地址
        ImLogUtil.logImConnect(isFirst, mConnectionName, "S3-ImCore Connect.Login IPs Process DarkRoom Filter!");
        List<HostAddress> cacheIps = mConnLoginOperations.filterInvalidIp(mConnDataStore.getHostAddressList());
        // The filtered list replaces the stored one, so later attempts start from the reduced list
        // too.
        mConnDataStore.setHostAddressList(cacheIps);

        //4.socket连接
        mConnLoginOperations.doSocketConnect(mContext, isFromOuter, isFirst, curLoginTimeStamp, mConnDataStore, new IConnLoginOperation.ISocketConnectResultCallback() {
            @Override
            public void onSuccess(Socket s, InputStream parseInputStream, OutputStream sendOutputStream, Message joinResultMsg, long joinTimeStamp) {
                // Applies only while this attempt is still the live one: e.g. an attempt stamped
                // 1000 whose result arrives after another login set mLoginTimeStamp to 2000 falls
                // to the else branch.
                if (mConnDataStore.getConnState() == 1 && mLoginTimeStamp == joinTimeStamp) {
                    ImLogUtil.logImConnect(isFirst, mConnectionName, "S5-ImCore Connect.Join Done Begin To Init SubModules!");
                    mEventBus.requestInitSubModule(s, parseInputStream, sendOutputStream);
                    changeConnState(2);
                    if (outerCallback != null) {
                        outerCallback.onSuccess(joinResultMsg);
                    }
                }else{
                    // A socket from a stale or superseded attempt is closed so it is not left open
                    // next to the current connection.
                    if(s != null) {
                        try {
                            s.close();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errorMessage, long joinTimeStamp,  JoinResultInfo joinResultInfo) {
                if (mConnDataStore.getConnState() == 1 && mLoginTimeStamp == joinTimeStamp) {
                    boolean connectionFront = true;
                    // Maps the error code to a state: 10002 gives 6 and 10007 gives 7, 10005 gives
                    // 0, 10006 gives 7 or 0 by failure count, and any other code leaves the state
                    // at 1. connectionFront stays true only for 10007 and for 10006 below the
                    // limit.
                    if (errCode == 10002) {
                        changeConnState(6, errorMessage);
                        connectionFront = false;
                    } else if (errCode == 10007) {
                        changeConnState(7, errorMessage);
                    } else if (errCode == 10005) {
                        changeConnState(0, errorMessage);
                        connectionFront = false;
                    } else if (errCode == 10006) {
                        // Example: with a maximum of 3, the first and second 10006 failures leave
                        // the count below 3 and give state 7; the third reaches 3 and falls to
                        // state 0.
                        mConnDataStore.addOneJoinServiceFailRecord();
                        //登录服务失败次数没有达到最大差错次数
                        if (mConnDataStore.getJoinFailRecordCount() < mConnDataStore.getMaxJoinServiceFailedTime()) {
                            changeConnState(7, errorMessage);
                        } else {
                            changeConnState(0, errorMessage);
                            // Once the limit is reached the error is reported as 10005, the same
                            // code as the direct 10005 path; moving to state 0 also clears the
                            // failure record.
                            errCode = 10005;
                            connectionFront = false;
                        }
                    } else {
                        connectionFront = false;
                    }
                    if (isFromOuter) {
                        if (outerCallback != null) {
                            outerCallback.onFail(errCode, errorMessage, joinResultInfo);
                        }
                    } else {
                        // Internal attempts report the break on the event bus instead, with the
                        // possibly rewritten code.
                        mEventBus.reportConnectionBreak(errCode, connectionFront, errorMessage);
                    }

                    // An error record is uploaded for every non-stale failure, whichever way it
                    // was reported.
                    IMErrUploadInfo errUploadInfo = new IMErrUploadInfo.Builder().setErrModule("IMCore").setErrProcess("IM_Login").setErrCode(errCode).setIsHttpErrInfo(false).setErrDescrible(errorMessage).build();
                    mEventBus.uploadIMErrInfo(errUploadInfo);
                }
            }
        });
    }

    private int getConnState() {
        // Returns -1 when no store exists, which matches none of the states tested in this class.
        return mConnDataStore != null ? mConnDataStore.getConnState() : -1;
    }

    private synchronized void changeConnState(int connState) {
        changeConnState(connState, null);
    }

    private synchronized void changeConnState(int connState, String errorMessage) {
        // Setting the current state again is a no-op: no counter reset, no relogin scheduling and
        // no store update.
        if (getConnState() == connState) {
            return;
        }
        //清除加入服务失败数
        if (connState == 0
                || connState == 2) {
            // States 0 and 2 reset the join-service failure count, so the 10006 limit counts only
            // failures since the last such state.
            mConnDataStore.clearJoinServiceFailInfo();
        }
        //连接断开，开始重试
        else if (connState == 4) {
            // The relogin is scheduled before the store records state 4, so the store update
            // always follows the side effect.
            handleConnDisconnect();
        }
        //收到服务器其他端登录，清除加入登录次数警告数
        else if (connState == 5) {
            mConnDataStore.clearJoinServiceFailInfo();
        }
        //网络不可用断开，清除加入登录次数警告数
        else if (connState == 6) {
            mConnDataStore.clearJoinServiceFailInfo();
        }
        mConnDataStore.changeConnectionState(connState, errorMessage);
    }

    private synchronized void handleConnDisconnect() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mReloginTask);
            // Removing first keeps at most one relogin queued; it runs 1500 ms later as an
            // internal, non-first doLogin.
            mHandler.postDelayed(mReloginTask, 1500L);
        }
    }

    public void handleSendTimeOut() {
        // Only state 2 moves to 3 on a send timeout; other states are left as they are.
        if (getConnState() == 2) {
            changeConnState(3);
        }
    }

    public void handleFrontOrBackChange(boolean isFront) {
        // Writes to the store only when the front/back flag actually changes.
        if (mConnDataStore.isConnectionFront() == isFront) {
            return;
        }
        mConnDataStore.changeConnFrontOrBack(isFront, "");
    }

    /**
     * 网络环境变为有网
     * 登录参数正确且当前处于断开状态时重新登录
     *
     * @return 登录参数有误且网络可用时返回true
     */
    public boolean handleNetworkBecomeOpen() {
        boolean hasHttpError = !mConnLoginOperations.checkLoginParams(mConnDataStore);
        boolean isNetworkAvaliable = XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext());
        boolean isLoginConnDisconnect = getConnState() == 6 || getConnState() == 0;
        // Relogin is allowed only from states 6 or 0, and only when parameters are valid and the
        // network is up.
        boolean isCtrlLevelAllowReConn = isLoginConnDisconnect;
        boolean isNeedReConn = !hasHttpError && isCtrlLevelAllowReConn && isNetworkAvaliable;
        if (isNeedReConn) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mReloginTask);
                mHandler.post(mReloginTask);
            }
        }

        // Returns true only when the network is up but the parameters fail the check, so the
        // caller can tell that new parameters are needed.
        return hasHttpError && isNetworkAvaliable;
    }

    /**
     * Http设置参数失败之后重新输入参数
     */
    public void handleRetryInputNewConfig(ImConnectionInputConfig inputConfig) {
        // New parameters are stored and a relogin is posted at once only from states 0, 5 or 7; in
        // other states the config is ignored.
        boolean isLoginConnDisconnect = getConnState() == 0 || getConnState() == 5 || getConnState() == 7;
        if (isLoginConnDisconnect) {
            mConnDataStore.updateInputParams(inputConfig);
            if (mHandler != null) {
                mHandler.removeCallbacks(mReloginTask);
                mHandler.post(mReloginTask);
            }
        }

    }

    private Runnable mReloginTask = new Runnable() {
        @Override
        public void run() {
            // Failures from this call go to the event bus, since isFromOuter is false and no
            // callback is given.
            doLogin(false, false, null);
        }
    };

    /**
     * @param success 是否心跳超时
     */
    @Override
    public void onGetHeartCheckResult(boolean success, int errCode, String errorMessage) {
        // A false flag moves state 3 back to 2; a true flag moves state 2 or 3 to 4, which
        // schedules a relogin through changeConnState.
        if (!success) {
            //心跳正常，从超时状态恢复
            if (getConnState() == 3) {
                changeConnState(2, errorMessage);
            }
        }
        //连接超时
        else {
            if (getConnState() == 2 || getConnState() == 3) {
                changeConnState(4, errorMessage);
            }
        }
    }

    @Override
    public void onGetIOExeception(int errorCode, String errorMessage) {
        if (getConnState() == 2
                || getConnState() == 3) {
            // An I/O error while in state 2 or 3 goes to 4, which retries, when the network is up;
            // otherwise it goes to 6, which waits for handleNetworkBecomeOpen, and the break is
            // reported as 10002.
            if (XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
                changeConnState(4, errorMessage);
            } else {
                changeConnState(6, errorMessage);
                mEventBus.reportConnectionBreak(10002, false, "");
            }
        }
    }

    @Override
    public void onGetServerKickOut(int errCode, String message) {
        // Code 10008 gives state 5, which is only reported through the store. Code 10009 gives
        // state 0 and a break report that keeps the current front/back flag; other codes are
        // ignored.
        if(errCode == 10008) {
            changeConnState(5, message);
        }
        else if(errCode == 10009) {
            changeConnState(0, message);
            boolean connectionFront = mConnDataStore.isConnectionFront();
            mEventBus.reportConnectionBreak(10009, connectionFront, "IM Server Too Busy!");
        }
    }
}
