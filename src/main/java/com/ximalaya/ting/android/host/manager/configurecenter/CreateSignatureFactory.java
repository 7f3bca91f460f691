/*
 * Supplies the config-center client with everything it needs to sign and send requests: a
 * signature over a parameter map, HTTP headers, common fields that go into signing, and a fixed
 * app id. Signing is handed to EncryptUtil, and headers and fields are drawn from the shared
 * request, account and token helpers. The context given at construction is the only state. When
 * that context is null, getCommonSignatureElement returns only the fields that don't need it.
 */
package com.ximalaya.ting.android.host.manager.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class CreateSignatureFactory implements ICreateSignature {
    private Context context;

    public CreateSignatureFactory(Context context) {
        this.context = context;
    }

    @Override
    public String createSignature(Map<String, String> params) {
        return EncryptUtil.getInstance(context).getCommonSignature(context, params);
    }

    /**
     * Each failure inside the try is printed, and the map is returned with whatever headers were
     * added before the exception.
     */
    public Map<String,String> getRequestHeader(){
        Map<String,String> hearder = new HashMap();
        try {
            hearder.put("Cookie", CommonRequestM.getInstanse().getCommonCookie(4));
            hearder.put("Accept", "*/*");
            hearder.put("user-agent", CommonRequestM.getInstanse().getUserAgent());
            // The isolation header is added only in environment 4 and only when a non-empty value
            // is stored under setting_isolation_for_test.
            if (AppConstants.environmentId == 4) {
                String isolation = SharedPreferencesUtil.getInstance(context).getString("setting_isolation_for_test");
                if (!TextUtils.isEmpty(isolation)) {
                    hearder.put("isolation", isolation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hearder;
    }

    @Override
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> needSetParams = new HashMap<>();
        needSetParams.put("device", "android");
        // uid is added for any logged-in user, but token is added only when a user object is also
        // present.
        if (UserInfoMannage.hasLogined()) {
            needSetParams.put("uid", UserInfoMannage.getUid() + "");
            if (UserInfoMannage.getInstance().getUser()!=null) {
                needSetParams.put("token", UserInfoMannage.getInstance().getUser().getToken());
            }
        }
        // Version and channel have separate try blocks, so a failure reading one still lets the
        // other be added.
        try {
            needSetParams.put("version", CommonRequestM.getInstanse().getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            needSetParams.put("channel", CommonRequestM.getInstanse().getUmengChannel());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        // With no context, deviceId and impl are left out, and the map holds device, version,
        // channel and any login fields.
        if (context==null){
            return needSetParams;
        }
        needSetParams.put("deviceId", DeviceTokenUtil.getDeviceToken(context));
        needSetParams.put("impl", context.getPackageName());
        return needSetParams;
    }

    public Map<String, String> getRequestParams() {
        Map<String, String> needSetParams = new HashMap<>();
        needSetParams.put("appId", "2048");
        return needSetParams;
    }
}
