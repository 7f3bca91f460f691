/*
 * Owns one IM long connection and wires its parts together. The constructor builds an inner event
 * bus plus the info store, control center, writer, reader and heartbeat modules on it, registers
 * this object on the bus, and joins the network watcher. buildConnection checks the network,
 * stores input params, asks the control center to log in, then runs the caller's optional join
 * step before reporting success. Bus events (status changes, received frames, breaks, error and
 * APM reports) are relayed to the registered manager listeners, while outgoing messages go
 * straight to the writer. release tears everything down in a fixed order.
 */
package com.ximalaya.ting.android.im.core.socketmanage;

import android.content.Context;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IJoinResultCallBack;
import com.ximalaya.ting.android.im.core.interf.connect.INeedNewLoginCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.netwatcher.IGetXChatNetChangeCallback;
import com.ximalaya.ting.android.im.core.netwatcher.XChatNetWatcher;
import com.ximalaya.ting.android.im.core.socketmanage.controlcenter.ImConnControlCenter;
import com.ximalaya.ting.android.im.core.socketmanage.heartbeat.HeartBeatModule;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.ImConnInnerEventBus;
import com.ximalaya.ting.android.im.core.socketmanage.iomodule.IMMessageReader;
import com.ximalaya.ting.android.im.core.socketmanage.iomodule.IMMessageWriter;
import com.ximalaya.ting.android.im.core.utils.IMExecutorThreadFactory;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * socket连接管理者 （代表唯一一个IM长链接）重要模块
 */

public class SocketConnManager implements ISocketConnManager, IConnStateChangeCallback, IConnInnerEventBus.IConnInitRequestListener,
        IGetXChatNetChangeCallback, IReceiveByteMsgCallback, INeedNewLoginCallback , IIMErrUploadListener {
    /**
     * Two core and two max threads with zero keep-alive give a fixed pool of two threads; the
     * unbounded LinkedBlockingQueue makes extra tasks wait instead of being rejected. release
     * shuts it down with shutdownNow.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 2;
    private static final long KEEP_ALIVE_TIME = 0;
    /**
     * Receivers of status changes, received frames, breaks and error/APM reports; add ignores null
     * and duplicates, so each listener is notified once per event.
     */
    private final List<IGetSocketManagerChangeListener> mManagerChangeListeners = new ArrayList<>();
    private final Context mContext;
    private final String mConnectionName;
    /**
     * IM socket连接管理者 发送线程池
     */
    private final ThreadPoolExecutor mExecutorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new IMExecutorThreadFactory("Connection IM"));
    private ImConnControlCenter mConnControlCenter;
    private ImConnectionInfoStore mConnectionInfoStore;
    private IMMessageWriter mMessageWriter;
    //客户端数据接收模块
    private IMMessageReader mMessageReader;
    private HeartBeatModule mHeartBeatModule;
    private IConnInnerEventBus mEventBus; // 内部事件总线
    /**
     * Handed over by the event bus once the connection is initialised; stop closes it, release
     * closes and clears it.
     */
    private Socket mSocket;

    private final IMCoreParams mInitParams;

    /**
     * The order is required: initSubModules creates mEventBus, and initEventBusListener silently
     * skips registration while the bus is null; the network watcher is registered last, after
     * mConnControlCenter exists, because the network callbacks dereference it.
     */
    private SocketConnManager(Context context, String connectionName , IMCoreParams imCoreInitParams) {
        this.mConnectionName = connectionName;
        mContext = context;
        mInitParams = imCoreInitParams;
        initSubModules();
        initEventBusListener();
        XChatNetWatcher.getInstance( mContext).registerImNetChangeListener(this);
    }

    /**
     * 创建新的 socket连接管理器
     */
    public static ISocketConnManager newInstance(Context context, String connectionName , IMCoreParams imCoreInitParams) {
        // The constructor is private, so this is the only way to build a manager; each call
        // creates a new event bus, sub-modules and thread pool.
        SocketConnManager manager = new SocketConnManager(context,connectionName , imCoreInitParams);
        return manager;
    }

    @Override
    public void addManagerChangeListener(IGetSocketManagerChangeListener listener) {
        if (listener != null && !mManagerChangeListeners.contains(listener)) {
            mManagerChangeListeners.add(listener);
        }
    }

    @Override
    public void removeManagerChangeListener(IGetSocketManagerChangeListener listener) {
        mManagerChangeListeners.remove(listener);
    }

    /**
     * 初始化各个模块之间交互的事件总线列表
     */
    private void initEventBusListener() {
        // Registers this manager on the bus for five kinds of events: state changes, connection
        // init (which delivers the socket), received frames, new-login requests and error reports.
        if (mEventBus != null) {
            mEventBus.registerStateChangeListener(this);
            mEventBus.addInitStatusListener(this);

            //注册接受消息事件
            mEventBus.registerReceiveByteMsgListener(this);

            //注册新登陆事件
            mEventBus.registerRequestNewLoginListener(this);

            mEventBus.registerIMErrInfoListener(this);
        }
    }

    /**
     * Called first in release so that bus events raised while the sub-modules shut down are not
     * forwarded through the callbacks removed here.
     */
    private void removeEventBusListener() {
        if (mEventBus != null) {
            mEventBus.removeInitStatusListener(this);
            mEventBus.unRegisterStateChangeListener(this);

            mEventBus.unRegisterReceiveByteMsgListener(this);

            mEventBus.unRegisterIMErrInfoListener(this);
        }
    }

    /**
     * 初始化子模块
     */
    private void initSubModules() {
        // Every sub-module gets the same bus instance and connection name, which is how they reach
        // each other and this manager; the info store is built before the control center because
        // the control center takes it as a constructor argument.
        ImConnInnerEventBus eventBus = new ImConnInnerEventBus();
        mEventBus = eventBus;
        mConnectionInfoStore = new ImConnectionInfoStore(eventBus, mConnectionName);
        mConnControlCenter = new ImConnControlCenter(mContext, mConnectionInfoStore, mEventBus, mConnectionName , mInitParams);
        mMessageWriter = new IMMessageWriter(mConnectionName, mEventBus , mInitParams);
        mMessageReader = new IMMessageReader(mConnectionName, mEventBus);
        mHeartBeatModule = new HeartBeatModule(mEventBus, mConnectionName, mInitParams);
    }

    @Override
    public void onGetConnInitRequest(final Socket socket, InputStream inputStream, OutputStream outputStream) {
        // Only the socket is kept, so stop and release can close it; the streams are not stored
        // here.
        mSocket = socket;
        ImLogUtil.logImInit(mConnectionName,"IMCore SocketConnManager Inited After IM Connect!");
    }

    @Override
    public void onConnStateChanged(IMConnectionStatus imConnectionStatus, IMProtocolFrame imProtocolFrame, String errInfo) {
        // Forwards each status change unchanged to every registered manager listener, in
        // registration order.
        for (IGetSocketManagerChangeListener listener : mManagerChangeListeners) {
            listener.onConnStatusChanged(imConnectionStatus, imProtocolFrame, errInfo);
        }
    }

    @Override
    public void onReceiveByteMsg(IMProtocolFrame imProtocolFrame) {
        //统一接收端不指定响应回调，都走核心业务分发
        for (IGetSocketManagerChangeListener listener : mManagerChangeListeners){
            listener.onReceiveByteMsg(imProtocolFrame);
        }
    }

    /**
     * 构建一个新的IM长链接
     *
     * @param link              连接服务器参数
     * @param callback          加入房间回调
     */
    @Override
    public void buildConnection(final ImConnectionInputData link, final boolean isRetryWhenFail,
                                final IDoJoinProcessCallback callback, final IBuildConnectResultCallback iBuildConnectResultCallback) {
        // Fails fast before touching stored params or the control center: with no network the
        // caller gets local error 10002 and no login is attempted.
        if (!XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
            if (iBuildConnectResultCallback != null) {
                iBuildConnectResultCallback.onGetLocalError(10002,
                        "No Available NetWork Can't Start Login!");
            }
            return;
        }
        // Input params are stored before doLogin, and the join callback is given to the control
        // center as well as being used in the success path below.
        mConnectionInfoStore.updateInputParams(link);
        mConnControlCenter.configJoinProcessCallback(callback);
        // The wrapper passes timeouts and local or remote failures through unchanged; only success
        // is intercepted, so the optional join step runs before the caller hears of it.
        mConnControlCenter.doLogin(true, isRetryWhenFail, new IBuildConnectResultCallback() {
            @Override
            public void onSuccess(final HostAddress usedAddress) {
                // With no join step the caller is told of success directly and this code does not
                // set CONNECTED itself.
                if (callback == null) {
                    iBuildConnectResultCallback.onSuccess(usedAddress);
                    return;
                }
                //上层调用方有连接之后需要进行的业务操作
                callback.doJoinProcess(new IJoinResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // Status is set to CONNECTED only after the join succeeds, and before the
                        // caller's onSuccess runs.
                        mConnControlCenter.changeConnStatus(IMConnectionStatus.CONNECTED);
                        iBuildConnectResultCallback.onSuccess(usedAddress);
                    }

                    @Override
                    public void onFail(int errCode, String errInfo) {
                        //房间操作失败时，被踢或登录类型错误则置为KICK_OUT
                        if (errCode == 10018 || errCode == 10019) {
                            // Example: join fails with 10018, so status becomes KICK_OUT carrying
                            // the server's errInfo, and the original code and text reach the
                            // caller.
                            mConnControlCenter.changeConnStatus(IMConnectionStatus.KICK_OUT, errInfo);
                            iBuildConnectResultCallback.onGetRemoteFail(errCode, errInfo);
                        } else {
                            // Any other join code, say 500, is replaced: status returns to IM_IDLE
                            // and the caller receives 10005 with a fixed message, so the original
                            // code and text are not passed on.
                            mConnControlCenter.changeConnStatus(IMConnectionStatus.IM_IDLE);
                            iBuildConnectResultCallback.onGetRemoteFail(10005,
                                    "Join Fail!");
                        }
                    }
                });
            }

            @Override
            public void onGetLinkTimeOut(String errInfo) {
                iBuildConnectResultCallback.onGetLinkTimeOut(errInfo);
            }

            @Override
            public void onGetLocalError(int errCode, String errInfo) {
                iBuildConnectResultCallback.onGetLocalError(errCode, errInfo);
            }

            @Override
            public void onGetRemoteFail(int newErrCode, String errInfo) {
                iBuildConnectResultCallback.onGetRemoteFail(newErrCode, errInfo);
            }
        });
    }

    /**
     * 结束当前的连接（不是销毁当前的连接）
     */
    @Override
    public void stop() {
        // Unlike release, listeners, sub-modules and the thread pool are kept, and mSocket is
        // closed but not set to null.
        mConnectionInfoStore.changeConnectionStatus(IMConnectionStatus.IM_IDLE, "Stop the Connection!");
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        //统一处理子模块销毁逻辑
        removeEventBusListener();
        // Teardown order: bus registrations are dropped first, then the control center, writer,
        // reader and heartbeat modules, then the bus, then the socket; the reader, writer and
        // heartbeat references are nulled, which later makes onGetWriteByteMsgToConn fail with
        // 10001.
        if (mConnControlCenter != null) {
            mConnControlCenter.release();
        }
        if (mMessageWriter != null) {
            mMessageWriter.release();
        }
        if (mMessageReader != null) {
            mMessageReader.release();
        }
        mMessageReader = null;
        mMessageWriter = null;
        if (mHeartBeatModule != null) {
            mHeartBeatModule.release();
        }
        mHeartBeatModule = null;

        if (mEventBus != null) {
            mEventBus.release();
        }
        //socket使用结束之后需要关闭
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }

        // Unregistering from the watcher returned by getInstance stops network callbacks from
        // reaching this released manager.
        XChatNetWatcher.getInstance( mContext).unRegisterImNetChangeListener( this );
        //关闭线程池
        try {
            // shutdownNow interrupts running tasks and drops queued ones; any exception is printed
            // rather than thrown, so release returns normally.
            mExecutorService.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetSendTimeOut() {
        mConnControlCenter.handleSendTimeOut();
    }

    @Override
    public void onConnFrontOrBackChange(boolean isFront) {
        mConnControlCenter.handleFrontOrBackChange(isFront);
    }

    @Override
    public void onGetWriteByteMsgToConn(ImSendMsgTask imSendMsgTask, SendDataMsgWrapper.IWriteByteMsgCallback iWriteByteMsgCallback) {
        // After release the writer is null, giving failure 10001 instead of an exception; an
        // InterruptedException from sendMessage gives 10010. A null callback means failures are
        // only printed or ignored.
        if (mMessageWriter != null) {
            try {
                mMessageWriter.sendMessage(imSendMsgTask, iWriteByteMsgCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (iWriteByteMsgCallback != null) {
                    iWriteByteMsgCallback.onFail(10010,
                            "Write HeartCheck Msg Failed, errInfo:" + e.getMessage());
                }
            }
        } else {
            if (iWriteByteMsgCallback != null) {
                iWriteByteMsgCallback.onFail(10001,
                        "IMMessageWrite Not Initied!");
            }
        }
    }

    @Override
    public IMConnectionStatus getCurrentStatus() {
        // Status is held in the info store shared with the control center, not in this class.
        return mConnectionInfoStore.getCurrentConnStatus();
    }

    @Override
    public boolean isConnectionFront() {
        return mConnectionInfoStore.isConnectionFront();
    }

    @Override
    public void onGetNetWorkOff() {

    }

    @Override
    public void onGetNetWorkTypeChanged(int oldType, int newType) {
        // Type changes and network-open are handled identically: when handleNetworkBecomeOpen
        // returns true, a break with code 10004 and isComeFromRemote false is reported on the bus.
        if ( mConnControlCenter.handleNetworkBecomeOpen() ){
            mEventBus.reportConnectionBreak( 10004 , false , "Input Login Params Wrong!");
        }
    }

    @Override
    public void onGetNetWorkOpen(int newNetType) {
        if ( mConnControlCenter.handleNetworkBecomeOpen() ){
            mEventBus.reportConnectionBreak( 10004 , false , "Input Login Params Wrong!");
        }
    }

    @Override
    public ImConnectionInfoStore getIMConnDataStore() {
        return mConnectionInfoStore;
    }

    @Override
    public void updateConfig(ImConnectionInputData link) {
        mConnectionInfoStore.updateInputParams(link);
    }

    @Override
    public void updateIMCoreParams(IMCoreParams mIMCoreParams) {
        // A null params object skips only the heartbeat update; writer and control center still
        // receive it. The heartbeat takes the back interval, front interval and reset-by-message
        // flag in that order.
        if ( mHeartBeatModule != null && mIMCoreParams != null ){
            mHeartBeatModule.setCheckInterval( mIMCoreParams.mHbBackInterval , mIMCoreParams.mHbFrontInterval , mIMCoreParams.mHbResetByMsg );
        }
        if ( mMessageWriter != null ){
            mMessageWriter.updateIMCoreParams( mIMCoreParams );
        }
        if ( mConnControlCenter != null ){
            mConnControlCenter.updateIMCoreParams( mIMCoreParams );
        }
    }

    @Override
    public void onCatchIMConnectionBreak(int errType, boolean isComeFromRemote, String errInfo) {
        // Connection breaks reported on the bus are fanned out to every manager listener with the
        // same arguments.
        for (IGetSocketManagerChangeListener listener : mManagerChangeListeners) {
            listener.onCatchIMConnectionBreak(errType, isComeFromRemote, errInfo);
        }
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo uploadErrData) {
        // Error and APM reports are relayed without filtering; this class keeps no copy of them.
        for (IGetSocketManagerChangeListener listener : mManagerChangeListeners) {
            listener.onUploadIMCoreErrInfo( uploadErrData );
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
        for (IGetSocketManagerChangeListener listener : mManagerChangeListeners) {
            listener.onUploadIMNetApmInfo( imNetApmInfo );
        }
    }
}
