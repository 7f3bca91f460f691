/*
 * Assembles one IM connection. It builds a private inner event bus and, around it, a connection
 * info store, control center, message writer, message reader and heartbeat module that share one
 * executor and one Handler. It registers itself on that bus and on the network watcher, and passes
 * the bus's state changes, received messages, connection breaks, error reports and APM reports on
 * to the registered manager listeners. Network and foreground changes go to the control center.
 * buildConnection checks the network before it stores the input config and starts a login, and
 * writes requested over the bus go to the message writer.
 */
package com.ximalaya.ting.android.im.base.socketmanage;

import android.content.Context;
import android.os.Handler;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IConnStateChangeCallback;
import com.ximalaya.ting.android.im.base.interf.connect.INeedNewLoginCallback;
import com.ximalaya.ting.android.im.base.interf.connect.IReceiveByteMsgCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.base.netwatcher.IGetXChatNetChangeCallback;
import com.ximalaya.ting.android.im.base.netwatcher.XChatNetWatcher;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;
import com.ximalaya.ting.android.im.base.socketmanage.controlcenter.ImConnControlCenter;
import com.ximalaya.ting.android.im.base.socketmanage.heartbeat.HeartBeatModule;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.ImConnInnerEventBus;
import com.ximalaya.ting.android.im.base.socketmanage.iomodule.IMMessageReader;
import com.ximalaya.ting.android.im.base.socketmanage.iomodule.IMMessageWriter;
import com.ximalaya.ting.android.im.core.utils.IMExecutorThreadFactory;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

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
 * 组织各个子模块的工作,将关注点分流
 * 初始化 ControlCenter
 * watch 连接状态
 * 向上抛连接与网络情况
 */
public class SocketConnManager implements ISocketConnManager, IConnStateChangeCallback, IConnInnerEventBus.IConnInitRequestListener, IGetXChatNetChangeCallback, IReceiveByteMsgCallback, INeedNewLoginCallback,IIMErrUploadListener {

    /**
     * Core and max sizes are equal, so the pool stays at two threads and extra tasks wait in the
     * unbounded queue. The zero keep-alive has no effect, because core threads do not time out by
     * default.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    private static final long KEEP_ALIVE_TIME = 0;

    /**
     * Each forwarded event goes to these listeners in the order they were added; add ignores null
     * and duplicates.
     */
    private List<IGetSocketManagerChangeListener> mManagerChangeListeners = new ArrayList<>();

    /**
     * One executor shared by the control center, writer and reader. After release has called
     * shutdownNow, new submissions are rejected.
     */
    private final ThreadPoolExecutor mExecutorService = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new IMExecutorThreadFactory("Connection IM"));

    private Context mContext;
    private IConnInnerEventBus mEventBus;
    private ImConnectionInfoStore mConnectionInfoStore;
    private ImConnControlCenter mConnControlCenter;
    private Handler mHandler;
    private String mConnectionName;
    private BaseJoinMsgHandler mJoinMsgHandler;
    private IMCoreParams mInitParams;

    private IMMessageWriter mMessageWriter;
    private IMMessageReader mMessageReader;
    private HeartBeatModule mHeartBeatModule;

    /**
     * Set from the bus's init request and kept only so that stop and release can close it.
     */
    private Socket mSocket;

    /**
     * new Handler() binds to the Looper of the constructing thread, so that thread must have one.
     * initSubModules must run before initEventBusListener because it creates mEventBus; in the
     * other order the null check would skip every registration.
     */
    private SocketConnManager(Context context, BaseJoinMsgHandler joinMsgHandler, String connectionName, IMCoreParams initParams) {
        this.mConnectionName = connectionName;
        mContext = context;
        mHandler = new Handler();
        mJoinMsgHandler = joinMsgHandler;
        mInitParams = initParams;
        initSubModules();
        initEventBusListener();
        XChatNetWatcher.getInstance(mContext).registerImNetChangeListener(this);
    }

    /**
     * Each call builds a fresh bus, executor and set of modules.
     */
    public static ISocketConnManager newInstance(Context context, BaseJoinMsgHandler joinMsgHandler, String connectionName, IMCoreParams initParams) {
        return new SocketConnManager(context, joinMsgHandler, connectionName, initParams);
    }


    @Override
    public void addManagerChangeListener(IGetSocketManagerChangeListener managerChangeListener) {
        if (managerChangeListener != null && !mManagerChangeListeners.contains(managerChangeListener)) {
            mManagerChangeListeners.add(managerChangeListener);
        }
    }

    @Override
    public void removeManagerChangeListener(IGetSocketManagerChangeListener managerChangeListener) {
        mManagerChangeListeners.remove(managerChangeListener);
    }

    private void initEventBusListener() {
        if (mEventBus != null) {
            mEventBus.registerStateChangeListener(this);
            mEventBus.addInitStatusListener(this);
            mEventBus.registerReceiveByteMsgListener(this);
            mEventBus.registerRequestNewLoginListener(this);
            mEventBus.registerIMErrInfoListener(this);
        }
    }

    private void removeEventBusListener() {
        if (mEventBus != null) {
            mEventBus.removeInitStatusListener(this);
            mEventBus.unRegisterStateChangeListener(this);
            mEventBus.unRegisterReceiveByteMsgListener(this);
            mEventBus.unRegisterIMErrInfoListener(this);
        }

    }

    /**
     * 初始化各个子模块
     */
    private void initSubModules() {
        // The bus is created first because every other module takes it in its constructor. The
        // cast is there because the info store takes the concrete bus class.
        mEventBus = new ImConnInnerEventBus();
        mConnectionInfoStore = new ImConnectionInfoStore((ImConnInnerEventBus) mEventBus, mConnectionName);
        mConnControlCenter = new ImConnControlCenter(mContext, mConnectionInfoStore, mEventBus, mExecutorService, mJoinMsgHandler, mConnectionName);

        /*初始化IO监听线程*/
        mMessageWriter = new IMMessageWriter(mExecutorService, mEventBus, mHandler, mConnectionName);
        mMessageReader = new IMMessageReader(mExecutorService, mEventBus, mHandler, mConnectionName);

        mHeartBeatModule = new HeartBeatModule(mEventBus,mConnectionName,mInitParams);
    }

    /**
     * 接受底层需要初始化sokcet的请求，建立连接后
     */
    @Override
    public void onGetConnInitRequest(Socket socket, InputStream socketInput, OutputStream socketOutput) {
        // Only the socket is kept. The input and output streams are not stored here.
        mSocket = socket;
        ImLogUtil.logImInit(mConnectionName,"IMCore Socket Inited After IM Connect!");
    }

    @Override
    public void onConnStateChanged(int newConnState, String extra) {
        for (IGetSocketManagerChangeListener changeListener : mManagerChangeListeners) {
            changeListener.onConnStatusChanged(newConnState, extra);
        }
    }

    @Override
    public void onReceiveByteMsg(ByteDataMessage byteDataMessage) {
        for (IGetSocketManagerChangeListener changeListener : mManagerChangeListeners) {
            changeListener.onReceiveByteMsg(byteDataMessage);
        }
    }

    @Override
    public void buildConnection(ImConnectionInputConfig imConnectionInputConfig, boolean hasIMService, IBuildConnectionResultCallback connectResultCallback) {

        // Without a network the callback gets 10002 and the method returns, so nothing is stored,
        // no login starts and the previous input config stays in the info store.
        if (!XChatNetUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
            if (connectResultCallback != null) {
                connectResultCallback.onFail(10002, "No Avaliable NetWork Can't Start Login!", null);
            }
            return;
        }
        /*将登录信息放入infoStore*/
        mConnectionInfoStore.updateInputParams(imConnectionInputConfig);
        // The info store and the join handler both hold the new config before doLogin is called,
        // so anything doLogin reads from them is already current.
        mJoinMsgHandler.setJoinRequestMsgBuilder(imConnectionInputConfig.mJoinRequestMsgBuilder);
        mConnControlCenter.doLogin(true, hasIMService, connectResultCallback);
    }

    @Override
    public void stop() {
        // The info store gets state 0 before the socket is closed. Unlike release, this keeps the
        // modules, the registrations, the executor and the mSocket reference.
        mConnectionInfoStore.changeConnectionState(0, "Stop the Connection!");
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

        // Unregistering from the bus first means events raised while the modules below shut down
        // are no longer forwarded to the manager listeners.
        removeEventBusListener();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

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

        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
        // Removes the network listener that the constructor registered.
        XChatNetWatcher.getInstance(mContext).unRegisterImNetChangeListener(this);

        try {
            // Interrupts the running pool threads. The tasks still queued, which shutdownNow
            // returns, are dropped here.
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
    public void onGetNetWorkOpen(int netWorkState) {
        // A true result from handleNetworkBecomeOpen is reported as a break with code 10004 and
        // isRelogin false; a false result reports nothing.
        if (mConnControlCenter.handleNetworkBecomeOpen()) {
            mEventBus.reportConnectionBreak(10004, false, "Input Login Params Wrong!");
        }
    }


    @Override
    public void onGetNetWorkOff() {

    }

    @Override
    public void onConnFrontOrBackChange(boolean isFront) {
        mConnControlCenter.handleFrontOrBackChange(isFront);
    }

    @Override
    public void onGetWriteByteMsgToConn(Message writeMsg, SendDataMsgWrapper.IWriteByteMsgCallback writeMsgCallback) {
        // After release mMessageWriter is null, so a late write request fails with 10001 instead
        // of throwing. An interrupted sendMessage fails with 10010.
        if (mMessageWriter != null) {
            try {
                mMessageWriter.sendMessage(writeMsg, writeMsgCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (writeMsgCallback != null) {
                    writeMsgCallback.onFail(10010, "Write HeartCheck Msg Failed, errInfo:" + e.getMessage());
                }
            }
        } else {
            if (writeMsgCallback != null) {
                writeMsgCallback.onFail(10001, "IMMessageWrite Not Initied!");
            }
        }
    }


    @Override
    public int getCurrentStatus() {
        // Read from the info store, which stop sets to 0.
        return mConnectionInfoStore.getConnState();
    }

    @Override
    public boolean isConnectionFront() {
        return mConnectionInfoStore.isConnectionFront();
    }

    @Override
    public void updateConfig(ImConnectionInputConfig inputConfig) {
        // Does the same config step as buildConnection, but without the network check and without
        // starting a login.
        mConnectionInfoStore.updateInputParams(inputConfig);
        mJoinMsgHandler.setJoinRequestMsgBuilder(inputConfig.mJoinRequestMsgBuilder);
    }

    @Override
    public ImConnectionInfoStore getIMConnDataStore() {
        return mConnectionInfoStore;
    }

    @Override
    public void onGetNetWorkTypeChanged(int oldNetWorkType, int newNetWorkType) {
        // Handled the same way as onGetNetWorkOpen; the old and new network types are not used.
        if (mConnControlCenter.handleNetworkBecomeOpen()) {
            mEventBus.reportConnectionBreak(10004, false, "Input Login Params Wrong!");
        }
    }

    @Override
    public void onCatchIMConnectionBreak(int blockType, boolean isRelogin, String breakInfo) {
        // The break type, relogin flag and text are passed unchanged to each listener.
        for (IGetSocketManagerChangeListener changeListener : mManagerChangeListeners) {
            changeListener.onCatchIMConnectionBreak(blockType, isRelogin, breakInfo);
        }
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo errUploadInfo) {
        for(IGetSocketManagerChangeListener listener:mManagerChangeListeners){
            listener.onUploadIMCoreErrInfo(errUploadInfo);
        }
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
        for(IGetSocketManagerChangeListener listener:mManagerChangeListeners){
            listener.onUploadIMNetApmInfo(imNetApmInfo);
        }
    }
}
