/*
 * Account authenticator whose only working entry point is addAccount: it reads the GETUI_APPID
 * manifest meta-data and, when the requested auth token type equals that id, starts the Getui
 * service with the request options and reports a guard success. Every other authenticator
 * operation returns null.
 */
package com.ximalaya.ting.android.xmpushservice.getui;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.GTServiceManager;
import com.ximalaya.ting.android.xmpushservice.IPushGuardListener;
import com.ximalaya.ting.android.xmpushservice.XmPushConstants;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

public class UserAccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context mContext;

    public UserAccountAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] features, Bundle options) {
        // Kept when the meta-data lookup fails or yields an empty value; only an authTokenType
        // equal to the resulting id triggers the service start.
        String appId = "YOUR_GETUI_APP_ID" ;
        try {
            // GET_META_DATA is needed, otherwise metaData is not populated on the returned
            // ApplicationInfo.
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (!TextUtils.isEmpty(applicationInfo.metaData.getString("GETUI_APPID"))) {
                appId = applicationInfo.metaData.getString("GETUI_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and the fallback id stays in use.
            e.printStackTrace();
        }
        // Example: with meta-data GETUI_APPID set to id X, a call with authTokenType X starts the
        // service; any other value, including null, goes straight to returning options.
        if (TextUtils.equals(appId, authTokenType)) {
            //如果是守护进程自己的账户类型，开启个推相关
            Intent intent = new Intent();
            // The request options become the intent extras, so the service start sees the same
            // values the caller passed.
            intent.putExtras(options);
            GTServiceManager.getInstance().onServiceCreate(mContext, intent);//拉活服务
            IPushGuardListener listener = XmPushManager.getInstance().getPushGuardListener();
            if(listener != null){
                listener.onGuardSuccess(XmPushConstants.PUSH_TYPE_GETUI, 16);
            }
        }
        // Returned whether or not the service was started, so the caller always gets its own
        // bundle back.
        return options;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String s) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
        return null;
    }
}
