/*
 * Logs in to an XChat IM server in two stages: it first requests a list of server addresses over
 * HTTP, then asks the shared connection to connect to those hosts with a join request built from
 * the login info. login chains the stages through nested callbacks, and each failure reaches the
 * ILoginCallback with its own error code. mLoginInfo is state shared across calls: login sets it,
 * logout clears it, and the builders read it with empty or zero fallbacks. Failures of the address
 * request, and an empty address list, are also reported to IMErrUploadManager.
 */
package com.ximalaya.ting.android.im.xchat.net.auth.impl;

import IMC.Base.JoinReq;
import IMC.Base.Model.ClientType;
import IMC.Base.UpdateStatus;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.JoinResultInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.manager.errupload.IMErrUploadManager;
import com.ximalaya.ting.android.im.xchat.model.IMCsInfo;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.net.auth.INetAuthManager;
import com.ximalaya.ting.android.im.xchat.net.auth.http.XChatCommonRequestM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AuthManager接口默认实现
 */

public class NetAuthManagerImpl implements INetAuthManager {
    private       Context           mAppContext;
    /**
     * Connection passed in by the constructor; used for log names, foreground state, the last
     * successful host, connecting and closing.
     */
    private       IXmBaseConnection mConnection;
    /**
     * Set by each login and cleared by logout; the address request callback reads it later, so a
     * logout before the response arrives ends that login with 11002.
     */
    private       IMLoginInfo       mLoginInfo;

    public NetAuthManagerImpl(Context appContext, IXmBaseConnection connection) {
        this.mAppContext = appContext;
        this.mConnection = connection;
    }

    /**
     * 登录到XChat协议的IMServer
     */
    @Override
    public void login(IMLoginInfo loginInfo, final boolean isFirst, final ILoginCallback loginCallback) {
        // Stored before the request starts because the success callback and both builders read the
        // field rather than the parameter.
        mLoginInfo = loginInfo;

        //Step1 请求Host列表
        ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step1-XChat Login Request ImCsInfo IPList Begin!");
        requestImCsInfo(loginInfo, isFirst, new IRequestResultCallBack<IMCsInfo>() {
            @Override
            public void onSuccess(IMCsInfo imCsInfo) {
                // The login info may have been cleared by logout while the HTTP request was in
                // flight.
                if (mLoginInfo == null) {
                    if (null != loginCallback) {
                        loginCallback.onError(11002, "登录信息非法");
                    }
                    return;
                }

                ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step1-XChat Login Request ImCsInfo IPList Done!");

                if (checkCsInfoParamIsValid(imCsInfo)) {
                    /**
                     * 特殊保护
                     */
                    if (imCsInfo.subRet == 3 && !mConnection.isConnectionFront()) {
                        if (null != loginCallback) {
                            loginCallback.onError(11006, "CsInfo OK! Special Protect!");
                        }
                        return;
                    }

                    //Step2 参数校验
                    ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step2-XChat Login Check ImCsInfo Done!");

                    //Step3 使用Host列表建立连接
                    joinCs(imCsInfo, isFirst, new IRequestResultCallBack<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            if (loginCallback != null) {
                                loginCallback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(int csError, String error) {
                            if (null != loginCallback) {
                                loginCallback.onError(csError, error);
                            }
                        }
                    });

                } else {
                    // Reached when the response is null or its address list is null or empty; this
                    // is reported as a non-HTTP error with code 11005.
                    if (null != loginCallback) {
                        loginCallback.onError(11005, "Http Response Error");
                    }

                    IMErrUploadInfo imErrUploadInfo = new IMErrUploadInfo.Builder()
                            .setErrModule("IMXChat")
                            .setErrProcess("IM_Login")
                            .setErrCode(11005)
                            .setIsHttpErrInfo(false)
                            .setErrDescrible("IMCsInfo Request Result Is Empty!")
                            .build();
                    IMErrUploadManager.getInstance().reportIMErrInfo(imErrUploadInfo);
                    ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step2-XChat Login Check ImCsInfo Fail!");
                }
            }

            @Override
            public void onFail(int csError, String error) {
                // Maps the raw request code to a login code: 2, or any code from 400 to 599 (e.g.
                // 404 or 503), gives 11004; 3 gives 11006; anything else (e.g. 600 or -1) gives
                // 11003.
                int errorCode;
                if (csError == 2
                        || (csError >= 400 && csError < 600)) {
                    errorCode = 11004;

                } else if (csError == 3) {
                    errorCode = 11006;

                } else {
                    errorCode = 11003;
                }

                if (null != loginCallback) {
                    loginCallback.onError(errorCode, error);
                }

                // The upload keeps both the mapped code and the raw code as the HTTP error code.
                IMErrUploadInfo imErrUploadInfo = new IMErrUploadInfo.Builder()
                        .setErrModule("IMXChat")
                        .setErrProcess("IM_Login")
                        .setErrCode(errorCode)
                        .setIsHttpErrInfo(true)
                        .setHttpErrCode(csError)
                        .setErrDescrible(error)
                        .build();
                IMErrUploadManager.getInstance().reportIMErrInfo(imErrUploadInfo);
                ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step1-XChat Login Request ImCsInfo IPList Fail!" + imErrUploadInfo.toString());
            }
        });
    }

    /**
     * 退出IM层登录
     */
    @Override
    public void logout() {
        // Closes the connection before clearing the login info, so any address response still
        // pending sees null and fails with 11002.
        mConnection.closeConnection();
        mLoginInfo = null;
    }

    /**
     * Step1 请求Host列表
     */
    private void requestImCsInfo(IMLoginInfo loginInfo, boolean isFirst, final IRequestResultCallBack<IMCsInfo> callBack) {
        // Builds the query parameters; userId and isFirstReq are sent as their string forms, e.g.
        // true becomes "true".
        Map<String, String> imCsParamsMap = new HashMap<>(4);
        imCsParamsMap.put("appId", loginInfo.getAppId());
        imCsParamsMap.put("userId", loginInfo.getUserId() + "");
        imCsParamsMap.put("clientType", "android");
        imCsParamsMap.put("isFirstReq", isFirst + "");

        // A first request always reports appStatus "1"; later requests send "1" when the
        // connection is in front and "2" otherwise, including when there is no connection.
        if (isFirst) {
            imCsParamsMap.put("appStatus", "1");

        } else {
            imCsParamsMap.put("appStatus", (mConnection != null && mConnection.isConnectionFront()) ? "1" : "2");
        }

        //非首次请求时附带上次成功连接的地址
        if (mConnection != null && !isFirst) {
            HostAddress lastSucceedIpAddressInfo = mConnection.getLastSuccessHost();
            if (null != lastSucceedIpAddressInfo) {
                imCsParamsMap.put("lastSuccessIp", lastSucceedIpAddressInfo.getHost() + ":" + lastSucceedIpAddressInfo.getPort());
            }
        }

        if (mConnection != null) {
            ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step1-XChat Login Request Cs，" + imCsParamsMap.toString());
        }

        // Forwards the HTTP result to the callback unchanged; with a null callback the result is
        // dropped.
        XChatCommonRequestM.requestImCsInfo(imCsParamsMap, new IDataCallBack<IMCsInfo>() {
            @Override
            public void onSuccess(IMCsInfo imCsInfo) {
                if (null != callBack) {
                    callBack.onSuccess(imCsInfo);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (null != callBack) {
                    callBack.onFail(errorCode, error);
                }
            }
        });
    }

    /**
     * 判断cs_info请求结果参数是否有效
     */
    private boolean checkCsInfoParamIsValid(IMCsInfo imCsInfo) {
        // Login only proceeds when this is true, so createConnectionInputConfig can iterate the
        // address list without further checks.
        return imCsInfo != null && imCsInfo.getCsAddressInfoList() != null && !imCsInfo.getCsAddressInfoList().isEmpty();
    }

    /**
     * Step3 使用Host列表建立连接
     */
    private void joinCs(IMCsInfo imCsInfo, boolean isFirst, final IRequestResultCallBack<Message> callBack) {
        // The join request builder is attached to the same config object that connect receives.
        final ImConnectionInputConfig inputConfig = createConnectionInputConfig(imCsInfo);
        inputConfig.mJoinRequestMsgBuilder = createControlJoinReqBuilder(imCsInfo);

        ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step3-XChat Login IMCore Connect Begin!");
        // On failure only the code and message are passed on; the JoinResultInfo is not used.
        // Logging happens after the callback runs.
        mConnection.connect(inputConfig, isFirst, new IBuildConnectionResultCallback() {
            @Override
            public void onSuccess(Message response) {
                if (null != callBack) {
                    callBack.onSuccess(response);
                }

                ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step3-XChat Login IMCore Connect Done!");
            }

            @Override
            public void onFail(int errCode, String errorMsg, JoinResultInfo jrInfo) {
                if (null != callBack) {
                    callBack.onFail(errCode, errorMsg);
                }

                ImLogUtil.logImConnect(isFirst, mConnection.getConnectionName(), "Step3-XChat Login IMCore Connect Fail!");
            }
        });
    }

    /**
     * 创建ConnectionInputConfig
     */
    private ImConnectionInputConfig createConnectionInputConfig(IMCsInfo imCsInfo) {
        ImConnectionInputConfig inputConfig = new ImConnectionInputConfig();
        // The user id comes from the address response, not from the login info.
        inputConfig.mUid = imCsInfo.getUserId();
        // Falls back to an empty token if logout cleared the login info before this runs.
        inputConfig.mUserToken = mLoginInfo != null ? mLoginInfo.getToken() : "";
        inputConfig.mHostAddressList = new ArrayList<>();

        // Keeps the server's address order; each host carries the same user token.
        for (IMCsInfo.CsAddressInfo csAddressInfo : imCsInfo.getCsAddressInfoList()) {
            inputConfig.mHostAddressList.add(new HostAddress(csAddressInfo.getIp(), csAddressInfo.getPort(), inputConfig.mUserToken));
        }

        return inputConfig;
    }

    /**
     * 创建ControlJoinReq构造者
     * joinReqBuilder构建
     *
     * @param imCsInfo 授权鉴权
     */
    private Message.Builder createControlJoinReqBuilder(final IMCsInfo imCsInfo) {
        // The status always reports isFront 0 and statusCode 0, whatever the connection's actual
        // foreground state.
        UpdateStatus usRequest = new UpdateStatus.Builder()
                .isFront(0)
                .statusCode(0)
                .build();

        //登录设备信息
        JoinReq.Builder joinReqBuilder = new JoinReq.Builder()
                .appId(mLoginInfo != null ? mLoginInfo.getAppId() : "")
                .userId(imCsInfo.getUserId())
                .token(mLoginInfo != null ? mLoginInfo.getToken() : "")
                .tokenCreateTime(mLoginInfo != null ? mLoginInfo.getTokenCreateTime() : 0L)
                .clientType(ClientType.CLIENT_TYPE_ANDROID.getValue())
                .deviceId(mLoginInfo != null ? mLoginInfo.getDeviceId() : "")
                .uniqueId(ImBaseUtils.getMsgUniqueId())
                .status(usRequest)
                .version(JoinReq.DEFAULT_VERSION);

        // Returns the unbuilt builder, which joinCs stores on the input config.
        return joinReqBuilder;
    }

}
