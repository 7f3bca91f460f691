/*
 * Drives the life cycle of one IM long connection through the status kept in the shared
 * ImConnectionInfoStore. A login attempt checks the current status, moves it to CONNECTING,
 * validates parameters, filters addresses and hands the socket work to an IConnLoginOperation,
 * whose asynchronous result is accepted only if it belongs to the newest attempt. Heartbeat,
 * IO-error and kick-out events from the event bus move the status, and every move goes through
 * changeConnStatus, which clears join-failure records and schedules a delayed relogin on
 * DISCONNECTED. The relogin task reruns doLogin as an internal call and then runs the join process
 * before marking the connection CONNECTED.
 */
package com.ximalaya.ting.android.im.core.socketmanage.controlcenter;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.im.core.app.XmIMAppHelper;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.connect.ConnectResult;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.List;

/**
 * 消息长链管理控制中心：
 * 基于事件总线IConnInnerEventBus传递来的事件或方法调用请求，调度连接与登录操作
 */
public class ImConnControlCenter implements IConnInnerEventBus.IGetHeartCheckResultListener,
        IConnInnerEventBus.IGetIOExeceptionListener, IConnInnerEventBus.IGetServerKickOutListener{
    /**
     * Used only as the tag passed to every log call and error report, so several connections can
     * be told apart in logs.
     */
    private String mConnectionName;
    private Context mContext;
    /**
     * Shared store holding the current status, host list, input parameters and join-failure count;
     * all status reads and writes in this class go through it.
     */
    private ImConnectionInfoStore mConnDataStore;
    private IConnInnerEventBus mEventBus;
    private IDoJoinProcessCallback mJoinProcessCallback;
    private IConnLoginOperation mConnLoginOperations;
    private IMCoreParams mIMCoreParams;

    /**
     * The constructor registers this object for three event-bus events, so release must be called
     * to unregister it when the connection is discarded.
     */
    public ImConnControlCenter(Context context, ImConnectionInfoStore dataStore, IConnInnerEventBus eventBus, String connectionTag, IMCoreParams imCoreParams){
        this.mConnectionName = connectionTag;
        this.mContext = context;
        this.mConnDataStore = dataStore;
        this.mEventBus = eventBus;
        this.mIMCoreParams = imCoreParams;
        this.mConnLoginOperations = new ImLConnLoginOperations(mConnectionName, mEventBus);
        this.mEventBus.addGetHeartCheckResultListener(this);
        this.mEventBus.addGetIOExeceptionListener(this);
        this.mEventBus.addGetServerKickOutListener(this);
    }

    public void updateIMCoreParams(IMCoreParams imCoreParams){
        this.mIMCoreParams = imCoreParams;
    }

    public void release(){
        if (mEventBus != null) {
            mEventBus.removeGetHeartCheckResultListener(this);
            mEventBus.removeGetIOExeceptionListener(this);
            mEventBus.removeServerKickOutListener(this);
        }
    }

    public void configJoinProcessCallback(IDoJoinProcessCallback callback){
        this.mJoinProcessCallback = callback;
    }

    /**
     * Without a store the connection is reported as IM_IDLE, which lets doLogin pass its status
     * check.
     */
    public IMConnectionStatus getConnStatus(){
        if (mConnDataStore != null)
            return mConnDataStore.getCurrentConnStatus();
        return IMConnectionStatus.IM_IDLE;
    }

    /**
     * Login runs in a fixed order: status check, stamp the attempt, set CONNECTING, validate
     * parameters, filter and store addresses, then connect. isConnectOuterCall chooses where a
     * failure goes: true reports it to the callback, false reports it on the event bus as a
     * connection break.
     */
    public void doLogin(boolean isConnectOuterCall, boolean isFirstConn, IBuildConnectResultCallback callback){
        long loginTimestamp = System.currentTimeMillis();
        ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S1-ImCore Connect: Check Connection Status Begin!");
        IMConnectionStatus connectionStatus = getConnStatus();
        // Refusing these four states keeps a second login from starting while one is in progress,
        // connected, waiting to join or being tested; callers get local error 10003.
        if (connectionStatus == IMConnectionStatus.CONNECTED || connectionStatus == IMConnectionStatus.CONNECTING ||
                connectionStatus == IMConnectionStatus.CONN_WAIT_JOIN || connectionStatus == IMConnectionStatus.TESTING){
            //当前的连接状态不允许登录操作
            if (callback != null)
                callback.onGetLocalError(10003, "Connection Status Can't Allow Login! Now Status is " + connectionStatus.getValue() + ":" + connectionStatus.getMessage());
            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S1-ImCore Connect.Current ConnStatus Is " + connectionStatus.getValue()+":"+connectionStatus.getMessage() + " Can't Allow Login!");
            return;

        }else{
            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S1-ImCore Connect: Check Connection Status Done!");
            // Recording this attempt's time makes every earlier attempt's result stale, since the
            // callbacks below accept only a result whose timestamp equals mLoginTimeStamp.
            mLoginTimeStamp = loginTimestamp;

            // Status becomes CONNECTING before the parameter check, so any concurrent doLogin is
            // rejected from here on.
            changeConnStatus(IMConnectionStatus.CONNECTING);

            //检查链接参数是否完整
            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S2-ImCore Connect: Check Login Input Params Begin!");
            if (!mConnLoginOperations.checkLoginParams(mConnDataStore)){
                // This writes IM_IDLE to the store directly rather than through changeConnStatus,
                // so the join-failure records are not cleared on this path.
                mConnDataStore.changeConnectionStatus(IMConnectionStatus.IM_IDLE, "Http Params Are Wrong!");
                if(callback != null)
                    callback.onGetLocalError(10004, "Login Input Params Someting Wrong!");
                ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S2-ImCore Connect: Login Input Params Someting Wrong!");
                return;
            }
            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S2-ImCore Connect: Check Login Input Params Done!");

            // 过滤掉黑名单里面的ip
            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S3-ImCore Connect: Login IPs Process DarkRoom Filter!");
            // The filtered list replaces the stored one, so later attempts start from the already
            // filtered addresses.
            List<HostAddress> filteredIpHostAddress = mConnLoginOperations.filterInvalidIp(mConnDataStore.getHostAddressList());
            mConnDataStore.setHostAddressList(filteredIpHostAddress);

            ImLogUtil.logImConnect(isFirstConn, mConnectionName,"S3-ImCore Connect: Input Login IPs are " + getConnectIPsInfo(filteredIpHostAddress));

            ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S3-ImCore Connect: Start doSocketConnect:connectCount=" + connectCount + "  trace="+ Log.getStackTraceString(new Throwable()));
            long currentTimeMillis = System.currentTimeMillis();
            // 距上次上报不超过2秒又发起连接时，上报一次重连信息
            if (connectCount <= 10 && currentTimeMillis - lastConnectTimestamp <= 2000){
                statToXDCSError("IM-reconnect", mConnectionName + "Start doSocketConnect:connectCount=" + connectCount + " trace=" + Log.getStackTraceString(new Throwable()));
                lastConnectTimestamp = currentTimeMillis;
            }
            // connectCount grows on every attempt and is never reset here, so the reconnect report
            // above can only fire while it is 10 or less.
            connectCount = connectCount + 1;
            //建立socket连接
            mConnLoginOperations.doSocketConnect(mContext, isConnectOuterCall, isFirstConn, loginTimestamp, mConnDataStore, mIMCoreParams, new IConnLoginOperation.ISocketConnectResultCallback() {
                @Override
                public void onSuccess(Socket sc, InputStream is, OutputStream ou, long loginTimeStamp) {
                    // Both the status and the timestamp must match: a late success from an older
                    // attempt, or one arriving after the status moved on, is not used and its
                    // socket is closed instead of leaking.
                    if(getConnStatus() == IMConnectionStatus.CONNECTING && mLoginTimeStamp == loginTimeStamp){
                        ImLogUtil.logImConnect(isFirstConn, mConnectionName, "S6-ImCore Connect: Socket Begin To Init SubModules!");
                        // Sub-modules get the streams before the status moves to CONN_WAIT_JOIN,
                        // so they are ready when the join step starts.
                        mEventBus.requestInitSubModule(sc, is, ou);
                        changeConnStatus(IMConnectionStatus.CONN_WAIT_JOIN);
                        if (callback != null)
                            callback.onSuccess(mConnDataStore.getCurrentAddress());
                    }else{
                        if (sc != null){
                            try {
                                sc.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFail(long loginTimeStamp, ConnectResult conResult) {
                    // Same staleness guard as onSuccess; a failure from an older attempt is
                    // ignored entirely, with no status change and no report.
                    if(mConnDataStore.getCurrentConnStatus() == IMConnectionStatus.CONNECTING && mLoginTimeStamp == loginTimeStamp){
                        int errorCodeReported = 0;
                        boolean connBreakResultTryRelogin = false;
                        // Result codes map to reported codes: 33 gives 10002 and NO_NETWORK, 38
                        // gives 10005 and IM_IDLE, 34 or 35 gives 10007 and TOKEN_INCORRECT with
                        // relogin requested. Any other code leaves errorCodeReported at 0 and the
                        // status unchanged.
                        if (conResult.result == 33){//没有网络
                            errorCodeReported = 10002;
                            changeConnStatus(IMConnectionStatus.NO_NETWORK, conResult.errMsg);
                        }else if (conResult.result == 38){
                            errorCodeReported = 10005;
                            changeConnStatus(IMConnectionStatus.IM_IDLE, conResult.errMsg);
                        }else if ((conResult.result == 34) || (conResult.result == 35)){//链接参数有异常
                            errorCodeReported = 10007;
                            changeConnStatus(IMConnectionStatus.TOKEN_INCORRECT, conResult.errMsg);
                            connBreakResultTryRelogin = true;
                        }else if ((conResult.result == 36) || (conResult.result == 37)){
                            // The failure is counted before the comparison. With a maximum of 3,
                            // the first and second failures give counts 1 and 2 and report 10006
                            // with relogin; the third gives 3, reports 10005 and goes to IM_IDLE,
                            // which also clears the count.
                            mConnDataStore.addOneJoinServiceFailRecord();
                            if (mConnDataStore.getJoinFailRecordCount() < mConnDataStore.getMaxJoinServiceFailedTime()){
                                errorCodeReported = 10006;
                                changeConnStatus(IMConnectionStatus.TOKEN_INCORRECT, conResult.errMsg);
                                connBreakResultTryRelogin = true;
                            }else{
                                errorCodeReported = 10005;
                                changeConnStatus(IMConnectionStatus.IM_IDLE, conResult.errMsg);
                            }
                        }
                        if (isConnectOuterCall) {//外部调用时直接回调结果
                            if (callback != null)
                                reportFailConnectCallback(callback, errorCodeReported, "");
                        } else {//内部重连时通过事件总线上报连接中断
                            mEventBus.reportConnectionBreak(errorCodeReported, connBreakResultTryRelogin, "");
                        }
                        // An error record is uploaded for every accepted failure, whether it went
                        // to the callback or to the event bus.
                        IMErrUploadInfo imErrUploadInfo = new IMErrUploadInfo.Builder()
                                .setErrModule("IMCore")
                                .setErrProcess("IM_Login")
                                .setErrCode(errorCodeReported)
                                .setIsHttpErrInfo(false)
                                .setErrDescrible("")
                                .build();
                        mEventBus.uploadIMErrInfo(imErrUploadInfo);
                    }
                }
            });
        }
    }

    /**
     * Maps reported codes to callback methods: 10002 is a local error, 10007 a link timeout, and
     * 10005, 10006 and anything else, including 0, a remote failure.
     */
    private void reportFailConnectCallback(IBuildConnectResultCallback callback, int errorCode, String errorMsg) {
        switch (errorCode) {
            case 10005:
                callback.onGetRemoteFail(errorCode, errorMsg);
                break;
            case 10006:
                callback.onGetRemoteFail(errorCode, errorMsg);
                break;
            case 10002:
                callback.onGetLocalError(errorCode, errorMsg);
                break;
            case 10007:
                callback.onGetLinkTimeOut(errorMsg);
                break;
            default:
                callback.onGetRemoteFail(errorCode, errorMsg);
                break;
        }
    }

    /**
     * Relogin runs as an internal call, so its failures surface through the event bus and the
     * callback methods below only log. One instance is reused, which lets removeUiTask cancel any
     * pending run before a new one is posted.
     */
    private Runnable mReloginTask = new Runnable() {
        @Override
        public void run() {
            doLogin(false, false, new IBuildConnectResultCallback() {
                @Override
                public void onSuccess(HostAddress address) {
                    // Without a join handler the socket success alone is treated as fully
                    // connected.
                    if (mJoinProcessCallback == null){
                        changeConnStatus(IMConnectionStatus.CONNECTED);
                        return;
                    }
                    mJoinProcessCallback.doJoinProcess(new IJoinResultCallBack() {
                        @Override
                        public void onSuccess() {
                            changeConnStatus(IMConnectionStatus.CONNECTED);
                            ImLogUtil.logImConnect(false, mConnectionName, "Join AppBuz Done!");
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // Codes 10018 and 10019 end in KICK_OUT, which nothing in this class
                            // turns back into a relogin; other join failures go to IM_IDLE.
                            if ((errCode == 10018) || (errCode == 10019)){
                                changeConnStatus(IMConnectionStatus.KICK_OUT);
                                ImLogUtil.logImConnect(false, mConnectionName, "Join AppBuz Fail! Forbid Relogin");
                            }else{
                                changeConnStatus(IMConnectionStatus.IM_IDLE);
                                ImLogUtil.logImConnect(false, mConnectionName, "Join AppBuz Fail!");
                            }
                        }
                    });
                }
                @Override
                public void onGetLocalError(int errCode, String errMsg) {
                    ImLogUtil.logImConnect(false, mConnectionName, "onGetLocalError Fail!");
                }
                @Override
                public void onGetLinkTimeOut(String errMsg) {
                    ImLogUtil.logImConnect(false, mConnectionName, "onGetLinkTimeOut Fail!" + errMsg);
                }

                @Override
                public void onGetRemoteFail(int errCode, String errMsg) {
                    ImLogUtil.logImConnect(false, mConnectionName, "onGetRemoteFail Fail!");
                }
            });
        }
    };

    //主动触发状态变化
    public synchronized void changeConnStatus(IMConnectionStatus newStatus){
        // The three overloads all end in the same synchronized method, so status changes from
        // event callbacks and the relogin task are serialized on this object.
        changeConnStatus(newStatus, null, null);
    }

    //指定某一个原因导致的状态变化
    public synchronized void changeConnStatus(IMConnectionStatus newStatus, IMProtocolFrame readyToSendFrame, String changeReason){
        //如果当前已经是相同的状态，则不做任何状态变化
        if (mConnDataStore.getCurrentConnStatus() == newStatus){
            return;
        }

        //1，空闲、无网络、已连接或被踢下线时，清除加入服务失败记录
        if (newStatus == IMConnectionStatus.IM_IDLE
                || newStatus == IMConnectionStatus.NO_NETWORK
                || newStatus == IMConnectionStatus.CONNECTED
                || newStatus == IMConnectionStatus.KICK_OUT) {
            mConnDataStore.clearJoinServiceFailInfo();
        }

        //2，连接断开后延时重新登录
        if (newStatus == IMConnectionStatus.DISCONNECTED){
            // The relogin is scheduled before the store records DISCONNECTED, and any earlier
            // pending relogin is replaced rather than doubled.
            handleConnDisconnect();
        }

        // The store is updated last, after the side effects above have run for the new status.
        mConnDataStore.changeConnectionStatus(newStatus, readyToSendFrame, changeReason);

        ImLogUtil.log(mConnectionName, "Conn Status Is " + newStatus.getValue() + ":" + newStatus.getMessage());
    }

    //指定某一个原因导致的状态变化
    public synchronized void changeConnStatus(IMConnectionStatus newStatus, String changeReason){
        changeConnStatus(newStatus, null, changeReason);
    }


    private synchronized void handleConnDisconnect(){
        //延时1.5秒后重新登录
        XmIMAppHelper.removeUiTask(mReloginTask);
        // The delay is 1500 ms; calling this again within that window restarts the wait.
        XmIMAppHelper.runOnUiThreadDelayed(mReloginTask, 1500L);
    }

    public void handleSendTimeOut(){
        //发包超时时不直接重连，已连接状态下转入检测状态
        if (getConnStatus() == IMConnectionStatus.CONNECTED){
            changeConnStatus(IMConnectionStatus.TESTING);
        }
    }



    /**
     * Skips the store update when the foreground flag is already the requested value.
     */
    public void handleFrontOrBackChange(boolean nowIsFront){
        if (mConnDataStore.isConnectionFront() == nowIsFront)
            return;

        mConnDataStore.changeConnFrontOrBack(nowIsFront, "");
    }

    /**
     * Restarts login at once only when parameters are valid, the network is up and the status is
     * NO_NETWORK or IM_IDLE.
     */
    public boolean handleNetworkBecomeOpen(){
        boolean checkSuccess = mConnLoginOperations.checkLoginParams(mConnDataStore);
        boolean netWorkAvalibale = XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext());
        if(checkSuccess && (getConnStatus() == IMConnectionStatus.NO_NETWORK || getConnStatus() == IMConnectionStatus.IM_IDLE) && netWorkAvalibale){
            XmIMAppHelper.removeUiTask(mReloginTask);
            XmIMAppHelper.runOnUiThread(mReloginTask);
        }
        // Returns true only when the network is up but the parameters are invalid; for example
        // valid parameters with network gives false, as does no network at all.
        return !checkSuccess && netWorkAvalibale;
    }

    /**
     * New input is applied only in states where no connection is active or pending; in any other
     * state the input data is ignored.
     */
    public void handleRetryInputNewConfig(ImConnectionInputData inputData){
        IMConnectionStatus connStatus = getConnStatus();
        if (connStatus == IMConnectionStatus.IM_IDLE || connStatus == IMConnectionStatus.KICK_OUT || connStatus == IMConnectionStatus.TOKEN_INCORRECT){
            mConnDataStore.updateInputParams(inputData);
            XmIMAppHelper.removeUiTask(mReloginTask);
            XmIMAppHelper.runOnUiThread(mReloginTask);
        }
    }

    /**
     * A passed heartbeat restores CONNECTED only from TESTING; a failed one while CONNECTED or
     * TESTING goes to DISCONNECTED, which schedules the relogin.
     */
    @Override
    public void onGetHeartCheckResult(boolean heartTestFailed, int heartTestResult, String otherInfo) {
        if (!heartTestFailed){
            if (getConnStatus() == IMConnectionStatus.TESTING)
                changeConnStatus(IMConnectionStatus.CONNECTED, otherInfo);
        }else{
            if (getConnStatus() == IMConnectionStatus.CONNECTED || getConnStatus() == IMConnectionStatus.TESTING){
                changeConnStatus(IMConnectionStatus.DISCONNECTED, otherInfo);
            }
        }
    }

    /**
     * Time of the last reconnect report, updated only when a report is sent.
     */
    private long lastConnectTimestamp = 0;
    /**
     * Volatile so that the attempt stamp written in doLogin is read fresh by socket callbacks,
     * which may arrive on other threads; -1 means no attempt yet.
     */
    private volatile long mLoginTimeStamp = -1;

    @Override
    public void onGetIOExeception(int errCode, String errMsg) {
        // With the network up, DISCONNECTED triggers the delayed relogin; without it, NO_NETWORK
        // is set and a break is reported with relogin not requested, leaving the restart to
        // handleNetworkBecomeOpen.
        if (getConnStatus() == IMConnectionStatus.CONNECTED || getConnStatus() == IMConnectionStatus.TESTING){
            if (XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext())){
                changeConnStatus(IMConnectionStatus.DISCONNECTED, errMsg);
            }else{
                changeConnStatus(IMConnectionStatus.NO_NETWORK, errMsg);
                mEventBus.reportConnectionBreak(10002, false, "");
            }
        }
    }
    private int connectCount = 0;

    @Override
    public void onGetServerKickOut(int errCode, IMProtocolFrame syncToServerFrame, String syncReason) {
        // 10008 sets KICK_OUT, which schedules no relogin here. 10009 sets IM_IDLE and reports a
        // break whose relogin flag is whether the connection is in the foreground.
        if (errCode == 10008){//被踢下线
            changeConnStatus(IMConnectionStatus.KICK_OUT, syncToServerFrame, syncReason);
        } else if (errCode == 10009){// 服务器太忙,设置成IDLE状态并上报连接中断
            changeConnStatus(IMConnectionStatus.IM_IDLE, syncToServerFrame, syncReason);
            boolean connectionFront = mConnDataStore.isConnectionFront();
            mEventBus.reportConnectionBreak(10009, connectionFront, "IM Server Too Busy!");
        }
    }

    /**
     * Builds one host:port; entry per address, so two addresses give host:port;host:port; and an
     * empty list gives an empty string; any exception while building yields null.
     */
    private String getConnectIPsInfo(List<HostAddress> filteredIpHostAddress){
        try{
            StringBuilder builder = new StringBuilder();
            for (HostAddress address : filteredIpHostAddress){
                builder.append(address.getHost());
                builder.append(":");
                builder.append(address.getPort());
                builder.append(";");
            }
            return builder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过反射上报错误信息
     * @param point 错误点
     * @param errMsg 错误信息
     */
    public static void statToXDCSError(String point, String errMsg) {
        try{
            // The class is looked up by name at run time; if it or the method is absent, the
            // exception is caught and printed, so reporting never breaks the login path. The
            // method is called with a null receiver, as a static method.
            Class<?> clazz = Class.forName("com.ximalaya.ting.android.framework.manager.XDCSCollectUtil");
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod("statErrorToXDCS", String.class, String.class);
                if (method != null) {
                    method.invoke(null, point, errMsg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
