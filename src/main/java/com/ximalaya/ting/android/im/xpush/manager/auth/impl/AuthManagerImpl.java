/*
 * Logs the push connection in as a visitor in two steps. First an HTTP POST through
 * XChatCommonRequestM.requestImCsInfo fetches the connect-server list and a user id for the app
 * and device. Then connect feeds those addresses to the given IXmBaseConnection, with a
 * NonLoginReq builder as the join message. A failure at either step goes to onLoginFail with its
 * code, and success passes the join reply to onLoginSuccess. A null callback is allowed at every
 * point and simply receives nothing.
 */
package com.ximalaya.ting.android.im.xpush.manager.auth.impl;

import IMC.Base.NonLoginReq;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.xchat.model.IMCsInfo;
import com.ximalaya.ting.android.im.xchat.net.auth.http.XChatCommonRequestM;
import com.ximalaya.ting.android.im.xpush.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xpush.manager.auth.IAuthManager;
import com.ximalaya.ting.android.im.xpush.model.VisitorLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Visitor login of the push connection: asks the connect-server list for the app and device, then
 * connects and joins with a NonLoginReq.
 */
public class AuthManagerImpl implements IAuthManager {

    private final IXmBaseConnection mConnection;

    public AuthManagerImpl(Context context, IXmBaseConnection connection) {
        this.mConnection = connection;
    }

    @Override
    public void login(VisitorLoginInfo loginInfo, final ILoginCallback loginCallback, final String deviceId) {
        // A missing appId fails at once with code 11002, before any request is made.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAppId())) {
            if (loginCallback != null) {
                loginCallback.onLoginFail(11002, "appId is empty");
            }
            return;
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("appId", loginInfo.getAppId());
        // A null deviceId is sent as an empty string, and isFirstReq is always "true" on this
        // path.
        params.put("deviceId", deviceId == null ? "" : deviceId);
        params.put("clientType", "android");
        params.put("isFirstReq", "true");
        XChatCommonRequestM.requestImCsInfo(params, new IDataCallBack<IMCsInfo>() {
            @Override
            public void onSuccess(IMCsInfo imCsInfo) {
                // A null answer or an empty address list counts as failure 11005, because connect
                // needs at least one host to try.
                if (imCsInfo == null || imCsInfo.getCsAddressInfoList() == null || imCsInfo.getCsAddressInfoList().isEmpty()) {
                    if (loginCallback != null) {
                        loginCallback.onLoginFail(11005, "Http Response Error");
                    }
                    return;
                }
                connect(imCsInfo, deviceId, loginCallback);
            }

            @Override
            public void onError(int code, String message) {
                // The HTTP error is forwarded with its own code and message.
                if (loginCallback != null) {
                    loginCallback.onLoginFail(code, message);
                }
            }
        });
    }

    private void connect(IMCsInfo imCsInfo, String deviceId, final ILoginCallback loginCallback) {
        ImConnectionInputConfig inputConfig = new ImConnectionInputConfig();
        // The uid comes from the server's answer; a visitor has no user token, so it stays empty,
        // and the device id takes the device-token slot.
        inputConfig.mUid = imCsInfo.getUserId();
        inputConfig.mUserToken = "";
        inputConfig.mDeviceToken = deviceId;
        inputConfig.mHostAddressList = new ArrayList<>();
        // Each server entry becomes one HostAddress built from its ip and port, keeping the
        // server's order.
        for (IMCsInfo.CsAddressInfo csAddressInfo : imCsInfo.getCsAddressInfoList()) {
            inputConfig.mHostAddressList.add(new HostAddress(csAddressInfo.getIp(), csAddressInfo.getPort(), ""));
        }
        // A NonLoginReq builder serves as the join request, which makes this a visitor join rather
        // than a user login.
        inputConfig.mJoinRequestMsgBuilder = new NonLoginReq.Builder();
        mConnection.connect(inputConfig, true, new IBuildConnectionResultCallback() {
            @Override
            public void onSuccess(Message joinRspMessage) {
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(joinRspMessage);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, JoinResultInfo joinFailInfo) {
                // The join failure detail in joinFailInfo is dropped; only the code and message
                // reach the caller.
                if (loginCallback != null) {
                    loginCallback.onLoginFail(errCode, errMsg);
                }
            }
        });
    }
}
