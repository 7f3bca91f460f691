/*
 * Keeps the IM connection logged in as the app's signed-in account. init runs once: it obtains the
 * chat client and logs in now if a user is signed in. It also registers a login-status listener
 * that logs the client out and clears database and contact caches, then logs in again 2000 ms
 * later. After a successful IM login, network-change broadcasts call checkIMLoginStatus, which
 * logs in again only when the connection is down and not already recovering. Each success also
 * decides, from the time since the last login, whether contact and group info need a full refresh.
 * The push connection is closed while IM is logged in and relogged after sign-out.
 */
package com.ximalaya.ting.android.host.imchat.imlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.imchat.contacts.IMContactsManager;
import com.ximalaya.ting.android.host.imchat.database.ChatIMDbHelper;
import com.ximalaya.ting.android.host.imchat.unread.IMUnreadMsgManager;
import com.ximalaya.ting.android.host.imchat.xchat.IMChatClientManager;
import com.ximalaya.ting.android.host.imchat.xchat.callback.LoginCallback;
import com.ximalaya.ting.android.host.imchat.xchat.client.IXChatIMClient;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.xchat.callback.IOnXmIMInfoCallback;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.ImBroadcastMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

public class IMLoginManager implements IIMLoginManager, NetWorkChangeReceiver.INetWorkChangeListener, IOnXmIMInfoCallback {

    public static final String TAG = "IMLoginManager";

    private Context mContext;
    private IXChatIMClient mChatService;
    private int mLoginFailCount = 0;
    private boolean isInited = false;
    private Handler mHandler;

    private ILoginStatusChangeListener mLoginStatusListener;

    /**
     * Uid and time of the last successful IM login in this process. Both stay -1 until the first
     * success, and that forces a full contact refresh.
     */
    private long mLastLoginUid = -1;
    private long mLastLoginTime = -1;


    public static IIMLoginManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and the
     * JVM initializes the class only once.
     */
    private static class SingleInstance {
        private static IMLoginManager INSTANCE = new IMLoginManager();
    }

    @Override
    public void init(final Context context) {
        // Repeat calls return here, so the context, handler and listener come from the first call
        // only.
        if (isInited) {
            return;
        }
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        if (mChatService == null) {
            // The client gets this object as its callback; connection status changes arrive in
            // onConnStatusChanged.
            mChatService = IMChatClientManager.getInstance(mContext).obtainChatClient(this);
        }
        if (UserInfoMannage.hasLogined()) {
            initIMLogin(UserInfoMannage.getUid());
            // IM and push act as alternatives: with a user signed in the push connection is
            // closed, otherwise push logs in again.
            IMChatClientManager.getInstance(mContext).closePushConnection();
        } else {
            IMChatClientManager.getInstance(mContext).pushRelogin();
        }

        mLoginStatusListener = new ILoginStatusChangeListener() {
            @Override
            public void onLogout(LoginInfoModelNew loginInfoModel) {
                if (mChatService != null) {
                    try {
                        mChatService.logout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                IMChatClientManager.getInstance(mContext).pushRelogin();
                // Stops network-triggered login checks. The receiver is registered again only
                // after the next IM login succeeds.
                NetWorkChangeReceiver.unRegister(IMLoginManager.this);
                //清空所有数据库缓存
                ChatIMDbHelper.release();
                //清空所有数据缓存
                IMContactsManager.getInstance(mContext).clearCache();
            }

            @Override
            public void onLogin(final LoginInfoModelNew loginInfoModel) {
                // The old session is logged out and the caches are cleared before the new login,
                // so the next account starts with empty database and contact caches.
                try {
                    if (mChatService != null) {
                        mChatService.logout();
                    }

                    //清空所有数据库缓存
                    ChatIMDbHelper.release();
                    //清空所有数据缓存
                    IMContactsManager.getInstance(mContext).clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logs in 2000 ms later on the main thread, using the uid from the new login
                // model, then closes the push connection.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initIMLogin(loginInfoModel.getUid());
                        IMChatClientManager.getInstance(mContext).closePushConnection();
                    }
                }, 2000);
            }

            @Override
            public void onUserChange(LoginInfoModelNew loginInfoModelOld, final LoginInfoModelNew loginInfoModelNew) {
                try {
                    if (mChatService != null) {
                        mChatService.logout();
                    }

                    //清空所有数据库缓存
                    ChatIMDbHelper.release();
                    //清空所有数据缓存
                    IMContactsManager.getInstance(mContext).clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initIMLogin(loginInfoModelNew.getUid());
                        IMChatClientManager.getInstance(mContext).closePushConnection();
                    }
                }, 2000);
            }
        };
        UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginStatusListener);
        isInited = true;
    }

    @Override
    public void initIMLogin(final long uid) {
        try {
            // Does nothing when no account is signed in.
            if (!UserInfoMannage.hasLogined()) {
                return;
            }
            if (mChatService != null) {
                // Logs in with the current account's uid and token, not with the uid argument. The
                // argument is only stored as mLastLoginUid on success.
                mChatService.login(UserInfoMannage.getUid(), UserInfoMannage.getToken(), new LoginCallback() {
                    @Override
                    public void onLoginSuccess(long loginUid) {

                        if (ConstantsOpenSdk.isDebug) {
                            CustomToast.showSuccessToast("IM 登录成功");
                        }

                        // Obtains the unread-message manager and discards the returned value.
                        IMUnreadMsgManager.getInstance(mContext);
                        NetWorkChangeReceiver.register(IMLoginManager.this);

                        //检查是否需要全量更新用户信息、群信息：
                        // 之前没有登录记录，或与上次登录间隔12小时以上则设置全量更新，其他的不设置；
                        if (mLastLoginUid > 0 && mLastLoginTime > 0) {
                            if (System.currentTimeMillis() - mLastLoginTime > 1000 * 60 * 60 * 12) {
                                IMContactsManager.getInstance(mContext).setAllRefreshValue(true);
                            } else {
                                IMContactsManager.getInstance(mContext).setAllRefreshValue(false);
                            }
                        } else {
                            IMContactsManager.getInstance(mContext).setAllRefreshValue(true);
                        }
                        mLastLoginUid = uid;
                        mLastLoginTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onLoginFail(int errCode, String errMsg) {
                        // The failure toast is shown in every environment except id 1.
                        if (BaseConstants.environmentId != 1) {
                            CustomToast.showFailToast("IM 登录失败！ errMsg = " + errMsg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the connection-status callback is used here; the message, kick-out and sync callbacks
     * do nothing.
     */
    @Override
    public void onGetNewSingleMsgs(List<SingleChatMessage> singleMessages) {

    }

    @Override
    public void onGetNewGroupMsgs(List<GroupChatMessage> groupMessages) {

    }

    @Override
    public void onNewSystemMessage(ImBroadcastMessage systemMsg, boolean isCmdMessage) {

    }

    @Override
    public void onKickOut() {

    }

    @Override
    public void onSessionMsgSyncDone(int updateResult, boolean isReceiverChanged) {

    }

    @Override
    public void removeLoginStatusListener() {
        if (mLoginStatusListener != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginStatusListener);
        }
    }

    @Override
    public void imLogout() {
        if (mChatService != null) {
            try {
                mChatService.logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkIMLoginStatus() {
        // Fetches the client here as well, in case it was never set; the check returns early if it
        // is still null.
        if (mChatService == null) {
            mChatService = IMChatClientManager.getInstance(mContext).obtainChatClient(this);
        }

        if (mChatService == null) {
            return;
        }

        //未连接且不在自动重连中时，才重新登录；
        if (mChatService.getConnStatus() != 0
                && (!mChatService.isConnectionReLogging() || mChatService.getIMLoginInfo() == null)
                && NetworkUtils.isNetworkAvaliable(mContext)
                && UserInfoMannage.hasLogined()) {
            initIMLogin(UserInfoMannage.getUid());
        }
    }

    @Override
    public void onConnStatusChanged(int status) {
        // Status 0 resets the login failure count.
        if (status == 0) {
            mLoginFailCount = 0;
            if (mHandler != null) {
                mHandler.removeCallbacks(null);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IMChatClientManager imChatClientManager = IMChatClientManager.getInstance(mContext);
        // Only connectivity-change broadcasts lead to a login check; any other action is ignored.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (imChatClientManager == null) {
                return;
            }
            checkIMLoginStatus();
        }

    }
}
