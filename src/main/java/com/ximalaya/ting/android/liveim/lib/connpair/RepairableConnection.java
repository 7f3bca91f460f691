/*
 * Extends ConnectionPair with self-repair. Three error handlers, each created with this object as
 * its callback, can ask it to log in again for the control connection, the push connection or the
 * whole pair. Every re-login captures the join id current at its start and drops its result if
 * that id has changed, so a stale attempt never reports to its handler. The object registers with
 * XChatNetWatcher when constructed and unregisters in release; a network reopen or a change of
 * network type resets all handler timeouts and restarts retry.
 */
package com.ximalaya.ting.android.liveim.lib.connpair;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.netwatcher.IGetXChatNetChangeCallback;
import com.ximalaya.ting.android.im.core.netwatcher.XChatNetWatcher;
import com.ximalaya.ting.android.liveim.lib.callback.BuildRMSingleConnCallback;
import com.ximalaya.ting.android.liveim.lib.callback.EnterChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.lib.connconfig.IChatConnectConfig;
import com.ximalaya.ting.android.liveim.lib.model.ChatRoomLoginInfo;
import com.ximalaya.ting.android.liveim.lib.retry.ConnectionErrorHandler;
import com.ximalaya.ting.android.liveim.lib.retry.ControlConnectErrorHander;
import com.ximalaya.ting.android.liveim.lib.retry.IConnectionErrorHandler;
import com.ximalaya.ting.android.liveim.lib.retry.PushConnectErrorHandler;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 可进行故障修复的连接对
 */
public class RepairableConnection extends ConnectionPair implements IRepairableConnection, IGetXChatNetChangeCallback {
    /**
     * Control and push breaks feed their own handlers below. In this class mErrorHandler is only
     * reset and told to retry.
     */
    private IConnectionErrorHandler mErrorHandler = new ConnectionErrorHandler<>(this);
    private IConnectionErrorHandler mPushErrorHandler = new PushConnectErrorHandler(this);
    private IConnectionErrorHandler mControlErrorHandler = new ControlConnectErrorHander(this);

    public static IRepairableConnection buildRepairableConnection(Context context, IChatConnectConfig connConfig) {
        // Returns the interface type, so callers see both the pair contract and the error-handler
        // callbacks.
        return new RepairableConnection(context, connConfig);
    }

    public RepairableConnection(Context context, IChatConnectConfig connConfig) {
        super(context, connConfig);
        // This registration is paired with the unregistration in release.
        XChatNetWatcher.getInstance(context).registerImNetChangeListener(this);
    }

    @Override
    public void release() {
        super.release();
        XChatNetWatcher.getInstance(mAppContext).unRegisterImNetChangeListener(this);
    }

    @Override
    protected void onControlCatchIMConnectionBreak(int localErrorCode, boolean isNeedReLogin, int error_source) {
        // The base class handles the break first. The control handler is told of an error only
        // when re-login is needed; other breaks are just logged.
        super.onControlCatchIMConnectionBreak(localErrorCode, isNeedReLogin, error_source);
        if (isNeedReLogin) {
            mControlErrorHandler.onConnectError();
        }
        Logger.d(TAG, "onControlCatchIMConnectionBreak " + localErrorCode + " isNeedReLogin " + isNeedReLogin + " message " + error_source);
    }

    @Override
    protected void onPushCatchIMConnectionBreak(int localErrorCode, boolean isNeedReLogin, int error_source) {
        // Same rule as the control path: the base handling runs first, and the push handler starts
        // only when re-login is needed.
        super.onPushCatchIMConnectionBreak(localErrorCode, isNeedReLogin, error_source);
        if (isNeedReLogin) {
            mPushErrorHandler.onConnectError();
        }
        Logger.d(TAG, "onPushCatchIMConnectionBreak " + localErrorCode + " isNeedReLogin " + isNeedReLogin + " message " + error_source);
    }

    @Override
    protected void resetResource() {
        // Clears all three handlers together with the base resources, so no retry state carries
        // over into the next session.
        super.resetResource();
        mErrorHandler.resetErrorHand();
        mPushErrorHandler.resetErrorHand();
        mControlErrorHandler.resetErrorHand();
    }

    @Override
    public void reLoginControlConnection(final IConnectionErrorHandler handler) {
        // Drops the cached control server info before logging in again.
        this.csControlInfo = null;
        reLoginControlConnectionWithJoinId(mCurrentJoinId, handler);
    }

    private void reLoginControlConnectionWithJoinId(final long joinId, final IConnectionErrorHandler handler) {
        // Both results are ignored once the join id differs from the captured one. For example, if
        // the captured id is 5 and the room is rejoined as 6, the handler hears nothing.
        BuildRMSingleConnCallback reConnectCallBack = new BuildRMSingleConnCallback() {
            @Override
            public void onSuccess(Message message) {
                Logger.d(TAG, "reLoginControlConnectionWithJoinId onSuccess");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectSuccess();
            }

            @Override
            public void onFail(int state, String errInfo) {
                Logger.d(TAG, "reLoginControlConnectionWithJoinId onFail");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectError();
            }
        };
        loginControlConnection(mCurrentJoinId, reConnectCallBack);
    }

    @Override
    public void reLoginPushConnection(final IConnectionErrorHandler handler) {
        // Drops the cached push server info, then logs in again under the current join id.
        this.csPushInfo = null;
        reLoginPushConnectionWithJoinId(mCurrentJoinId, handler);
    }

    private void reLoginPushConnectionWithJoinId(final long joinId, final IConnectionErrorHandler handler) {
        BuildRMSingleConnCallback reConnectCallBack = new BuildRMSingleConnCallback() {
            @Override
            public void onSuccess(Message message) {
                Logger.d(TAG, "reLoginPushConnectionWithJoinId onSuccess");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectSuccess();
            }

            @Override
            public void onFail(int state, String errInfo) {
                Logger.d(TAG, "reLoginPushConnectionWithJoinId onFail");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectError();
            }
        };
        // Unlike the control path, the captured joinId is passed here.
        loginPushConnection(joinId, reConnectCallBack);
    }

    @Override
    public void reLoginPairConnection(final IConnectionErrorHandler handler) {
        // Without join data there is nothing to log in with. The method returns without notifying
        // the handler, so it gets neither success nor error.
        if (mJoinData == null) {
            return;
        }
        reLoginPairConnectionWithJoinId(mCurrentJoinId, handler);
    }

    private void reLoginPairConnectionWithJoinId(final long joinId, final IConnectionErrorHandler handler) {
        final EnterChatRoomResultCallback reConnectionCallBack = new EnterChatRoomResultCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "reLoginPairConnectionWithJoinId onSuccess");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectSuccess();
            }

            @Override
            public void onFail(int reason, String error) {
                Logger.d(TAG, "reLoginPairConnectionWithJoinId onFail");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                handler.onConnectError();
            }
        };

        Logger.i("xm_live", "startLogin " + mJoinData);

        // Re-fetches the login parameters before reconnecting. On success it refreshes userId,
        // timestamp and both server infos, then logs in both connections.
        requestLoginInputParams(mJoinData, new IRequestResultCallBack<ChatRoomLoginInfo>() {
            @Override
            public void onSuccess(ChatRoomLoginInfo info) {
                Logger.d(TAG, "reLoginPairConnectionWithJoinId requestLoginInputParams onSuccess");
                if (isJoinIdChanged(joinId)) {
                    return;
                }

                // A null info or cleared join data ends the attempt silently, and the handler is
                // not called.
                if (info == null) {
                    return;
                }

                if (mJoinData == null) {
                    return;
                }

                mJoinData.userId = info.userId;
                mJoinData.timestamp = info.timeStamp;
                csControlInfo = info.controlCsInfo;
                csPushInfo = info.pushCsInfo;
                loginConnection(joinId, reConnectionCallBack);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.d(TAG, "reLoginPairConnectionWithJoinId requestLoginInputParams onFail");
                if (isJoinIdChanged(joinId)) {
                    return;
                }
                // A fetch failure goes through the same callback, so after its own join id check
                // the handler receives onConnectError.
                reConnectionCallBack.onFail(errCode, errMsg);
            }
        });
    }

    @Override
    public void onGetNetWorkOpen(int netsType) {
        // When the network comes back, every handler drops its pending timeout and retries at
        // once.
        mErrorHandler.resetTimeoutAndStartRetry();
        mControlErrorHandler.resetTimeoutAndStartRetry();
        mPushErrorHandler.resetTimeoutAndStartRetry();
    }

    @Override
    public void onGetNetWorkOff() {
    }

    @Override
    public void onGetNetWorkTypeChanged(int newNetType, int oldNetType) {
        // A change of network type, for example from one network kind to another, restarts retry
        // in the same way as a reopen.
        mErrorHandler.resetTimeoutAndStartRetry();
        mControlErrorHandler.resetTimeoutAndStartRetry();
        mPushErrorHandler.resetTimeoutAndStartRetry();
    }
}
