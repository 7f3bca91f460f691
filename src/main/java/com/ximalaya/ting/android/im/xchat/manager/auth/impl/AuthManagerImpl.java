/*
 * Checks login parameters locally and, only when all of them pass, hands the login to a network
 * auth manager built from the given context and connection; logout is passed straight through.
 */
package com.ximalaya.ting.android.im.xchat.manager.auth.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.manager.auth.IAuthManager;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.net.auth.INetAuthManager;
import com.ximalaya.ting.android.im.xchat.net.auth.impl.NetAuthManagerImpl;

public class AuthManagerImpl implements IAuthManager {

    private INetAuthManager mNetAuthManager;

    public AuthManagerImpl(Context context, IXmBaseConnection xmBaseConnection) {
        this.mNetAuthManager = new NetAuthManagerImpl(context,xmBaseConnection);
    }

    @Override
    public void login(IMLoginInfo loginInfo,boolean accountRecycle,ILoginCallback loginCallback) {
        String errReason = null;
        boolean errNeedReturn = false;
        // The checks run in this order, and the first one that fails sets the reason, so an empty
        // appId hides any later token problem.
        if (loginInfo == null) {
            errReason = "loginInfo is null";
            errNeedReturn = true;
        } else if (TextUtils.isEmpty(loginInfo.getAppId())) {
            errReason = "appId is empty";
            errNeedReturn = true;
        } else if (loginInfo.getUserId() <=0L) {
            errReason = "userId is empty";
            errNeedReturn = true;
        } else if (TextUtils.isEmpty(loginInfo.getToken())) {
            errReason = "Token is empty";
            errNeedReturn = true;
        }

        if(errNeedReturn){
            // Bad parameters never reach the network; with a null callback the call returns with
            // no report.
            if(loginCallback!=null){
                // 11002: 登录参数错误
                loginCallback.onError(11002,errReason);
            }
            return;
        }
        mNetAuthManager.login(loginInfo,accountRecycle,loginCallback);
    }

    @Override
    public void logout() {
        mNetAuthManager.logout();
    }
}
