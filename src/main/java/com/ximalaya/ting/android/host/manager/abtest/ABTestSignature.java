/*
 * Supplies the A/B-test library with what it needs to sign and send requests: a signature over a
 * parameter map, HTTP headers, common signing fields, fixed request parameters and an HTTP client
 * config. Each method builds a fresh map per call. Most steps catch exceptions, so callers get a
 * partly filled map instead of a failure. The stored context feeds the encryption helper,
 * preferences, the device token and the package name.
 */
package com.ximalaya.ting.android.host.manager.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.HashMap;
import java.util.Map;

public class ABTestSignature implements ISignature {

    private Context context;

    public ABTestSignature(Context context) {
        this.context = context;
    }

    @Override
    public String createSignature(Map<String, String> map) {
        return EncryptUtil.getInstance(context).getCommonSignature(context, map);
    }

    @Override
    public Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        try {
            // An exception from the cookie or user-agent lookup skips the remaining headers,
            // including isolation, but the map built so far is still returned.
            header.put("Cookie", CommonRequestM.getInstanse().getCommonCookie(4));
            header.put("Accept", "*/*");
            header.put("user-agent", CommonRequestM.getInstanse().getUserAgent());
            // The isolation header is added only when environmentId is 4 and the stored setting is
            // non-empty.
            if(AppConstants.environmentId == 4) {
                String isolation = SharedPreferencesUtil.getInstance(context).getString("setting_isolation_for_test");
                if(!TextUtils.isEmpty(isolation)) {
                    header.put("isolation", isolation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    @Override
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> commonSignatureElement = new HashMap<>();
        commonSignatureElement.put("device", "android");
        // uid and token are added only for a logged-in user; token is also skipped when no user
        // object is available.
        if (UserInfoMannage.hasLogined()) {
            commonSignatureElement.put("uid", "" + UserInfoMannage.getUid());
            if (UserInfoMannage.getInstance().getUser() != null) {
                commonSignatureElement.put("token", UserInfoMannage.getInstance().getUser().getToken());
            }
        }
        try {
            commonSignatureElement.put("version", CommonRequestM.getInstanse().getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            commonSignatureElement.put("channel", CommonRequestM.getInstanse().getUmengChannel());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        // Without a context, deviceId and impl are left out and the map holds only the fields
        // added above.
        if (null == context) {
            return commonSignatureElement;
        }
        commonSignatureElement.put("deviceId", DeviceTokenUtil.getDeviceToken(context));
        commonSignatureElement.put("impl", context.getPackageName());
        return commonSignatureElement;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", "2048");
        return map;
    }

    @Override
    public HttpClientConfig providerCustomConfig() {
        HttpClientConfig.Builder builder = new HttpClientConfig.Builder(MainApplication.getInstance().realApplication);
        // Reuses the OkHttpClient held by BaseCall instead of building a separate one, so the
        // library's requests go through that shared client.
        builder.okHttpClient(BaseCall.getInstanse().getOkHttpClient());
        HttpClientConfig config = builder.build();
        return config;
    }
}
