/*
 * Runs a push connection: init builds an XmIMConnection with a push-specific parser, task
 * convertor and join handler, registers itself as its listener, and creates the auth manager and
 * message dispatcher. Visitor login goes through the auth manager, guarded by mIsLogging so one
 * attempt runs at a time, and a new-login request from the connection replays the last stored
 * login info, callback and device id. Incoming messages are handed to the dispatcher and answered
 * with a heartbeat notify, while status changes are stored and fanned out to registered listeners.
 * init must run before login, addProtoAdapterMap or message handling, since those use fields it
 * sets.
 */
package com.ximalaya.ting.android.im.xpush;

import XMC.Base.HB;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.XmIMConnection;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.im.base.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.xpush.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xpush.callback.IPushConnectionStatusChangeListener;
import com.ximalaya.ting.android.im.xpush.callback.IReceiveMessageListener;
import com.ximalaya.ting.android.im.xpush.manager.PushDispatcherManager;
import com.ximalaya.ting.android.im.xpush.manager.auth.IAuthManager;
import com.ximalaya.ting.android.im.xpush.manager.auth.impl.AuthManagerImpl;
import com.ximalaya.ting.android.im.xpush.model.VisitorLoginInfo;
import com.ximalaya.ting.android.im.xpush.parser.PushJoinHandler;
import com.ximalaya.ting.android.im.xpush.parser.PushMessageParseAdapter;
import com.ximalaya.ting.android.im.xpush.parser.PushMessageTaskConvertor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class XPushService implements IXPushService, IConnectionListener {

    private Context mContext;
    private XmIMConnection mPushConnection;
    private PushMessageParseAdapter mPushMessageParseAdapter;
    /**
     * Last status reported by the connection; IM_IDLE until the first change arrives.
     */
    private IMConnectionStatus mConnectionStatus = IMConnectionStatus.IM_IDLE;
    /**
     * Copy-on-write lists let listeners register or unregister while status listeners are being
     * iterated without breaking that loop.
     */
    private List<IPushConnectionStatusChangeListener> mPushConnectionStatusChangeListeners = new CopyOnWriteArrayList<>();
    private List<IReceiveMessageListener> mReceiveMessageListeners = new CopyOnWriteArrayList<>();

    private IAuthManager mAuthManagerImpl;

    /**
     * Last login arguments, kept so onRequestNewLogin can repeat the login.
     */
    private VisitorLoginInfo mVisitorLoginInfo;
    private ILoginCallback mLoginCallback;
    private boolean mIsLogging;
    private String mDeviceId;

    private PushDispatcherManager mPushDispatcherManager;

    @Override
    public void init(Context context) {
        mContext = context;
        mPushConnection = new XmIMConnection("PUSH_CONNECTION");
        mPushMessageParseAdapter = new PushMessageParseAdapter();
        mPushConnection.initConnection(mContext, mPushMessageParseAdapter, new PushMessageTaskConvertor(), new PushJoinHandler());
        mPushConnection.registerConnListener(this);
        mAuthManagerImpl = new AuthManagerImpl(mContext, mPushConnection);

        // The dispatcher is passed the receive-listener list that registerReceiveMessageListener
        // adds to.
        mPushDispatcherManager = new PushDispatcherManager(mReceiveMessageListeners);
    }

    @Override
    public void visitorLogin(VisitorLoginInfo visitorLoginInfo, ILoginCallback loginCallback, String deviceId) {
        // Stored before any check, so even a rejected or skipped call replaces the device id used
        // by later relogins.
        mDeviceId = deviceId;
        if (visitorLoginInfo == null) {
            if (loginCallback != null) {
                loginCallback.onLoginFail(-1, "Can not find LoginInfo");
            }
            return;
        }
        try {
            // A call during a pending login returns silently; its callback is never invoked and
            // the pending attempt keeps its own callback.
            if (mIsLogging) {
                return;
            }
            mVisitorLoginInfo = visitorLoginInfo;
            mIsLogging = true;
            mLoginCallback = loginCallback;
            mAuthManagerImpl.login(visitorLoginInfo, new ILoginCallback() {
                @Override
                public void onLoginSuccess(Message message) {
                    // Clearing the flag on both outcomes lets the next visitorLogin or relogin
                    // proceed.
                    mIsLogging = false;
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess(message);
                    }
                }

                @Override
                public void onLoginFail(int code, String desp) {
                    mIsLogging = false;
                    if (loginCallback != null) {
                        loginCallback.onLoginFail(code, desp);
                    }
                }
            }, deviceId);
        } catch (Exception e) {
            // A synchronous failure from the auth manager is reported with code 10000 and the
            // exception message, and the flag is reset so a later attempt can run.
            mIsLogging = false;
            if (loginCallback != null) {
                loginCallback.onLoginFail(10000, e.getMessage());
            }
        }
    }

    @Override
    public void registerPushConnectionStatusChangeListener(IPushConnectionStatusChangeListener pushConnectionStatusChangeListener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per change.
        if (pushConnectionStatusChangeListener != null && !mPushConnectionStatusChangeListeners.contains(pushConnectionStatusChangeListener)) {
            mPushConnectionStatusChangeListeners.add(pushConnectionStatusChangeListener);
        }
    }

    @Override
    public void unregisterPushConnectionStatusChangeListener(IPushConnectionStatusChangeListener pushConnectionStatusChangeListener) {
        if (pushConnectionStatusChangeListener != null) {
            mPushConnectionStatusChangeListeners.remove(pushConnectionStatusChangeListener);
        }
    }

    @Override
    public void registerReceiveMessageListener(IReceiveMessageListener receiveMessageListener) {
        if (receiveMessageListener != null && !mReceiveMessageListeners.contains(receiveMessageListener)) {
            mReceiveMessageListeners.add(receiveMessageListener);
        }
    }

    @Override
    public void unregisterReceiveMessageListener(IReceiveMessageListener receiveMessageListener) {
        if (receiveMessageListener != null) {
            mReceiveMessageListeners.remove(receiveMessageListener);
        }
    }

    @Override
    public void closeConnection() {
        if (mPushConnection != null) {
            mPushConnection.unRegisterConnListener(this);
            mPushConnection.closeConnection();
        }
    }

    @Override
    public IMConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    @Override
    public void addProtoAdapterMap(Map<String, BaseImMessageAdapter.AdapterEx> addAdapterDataMap) {
        // Throws NullPointerException if init has not run, since the adapter is created there.
        mPushMessageParseAdapter.addProtoAdapterMap(addAdapterDataMap);
    }

    public boolean isLogging() {
        return mIsLogging;
    }

    @Override
    public void onReceiveMessages(Message message, String junk) {
        mPushDispatcherManager.dispatchMessage(message);
        // acknowledge the received push with a heartbeat notify
        mPushConnection.sendIMNotify(ImBaseUtils.getMsgUniqueId(), generateHeartBeatMsg(), null);
    }

    @Override
    public void onCatchIMConnectionBreak(int errorCode, boolean canReConn, String errorMsg) {
    }

    @Override
    public void onConnectionStatusChange(IMConnectionStatus connectionStatus, String errMsg) {
        mConnectionStatus = connectionStatus;
        if (mPushConnectionStatusChangeListeners != null) {
            for (IPushConnectionStatusChangeListener connectionStatusChangeListener : mPushConnectionStatusChangeListeners) {
                connectionStatusChangeListener.onPushConnectionStatusChanged(connectionStatus);
            }
        }
    }

    @Override
    public void onRequestNewLogin() {
        if (mIsLogging) {
            return;
        }
        // Replays the last stored arguments; before any visitorLogin call all of them are null, so
        // this returns with no callback to notify.
        visitorLogin(mVisitorLoginInfo, mLoginCallback, mDeviceId);
    }

    /**
     * Heartbeat payload with type 2, sent after each received push message.
     */
    public Message generateHeartBeatMsg() {

        return new HB.Builder()
                .hbType(2)
                .build();
    }

    /**
     * Adds the interceptor to the process-wide BaseCall instance; synchronized so concurrent
     * additions through this method are serialized.
     */
    public synchronized void addIMHttpInterceptor(Interceptor interceptor) {
        BaseCall.getInstanse().addInterceptor(interceptor);
    }
}
