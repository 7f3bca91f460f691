/*
 * Supplies the configure center with what it needs to sign and send requests. createSignature
 * signs a parameter map through EncryptUtil, and getCommonSignatureElement builds the shared
 * parameters to sign. getRequestHeader builds the cookie, accept and user-agent headers, and
 * getRequestParams fixes the app id. All values are read from the stored Context, UserInfoManager
 * and CommonRequestM at call time.
 */
package com.calvotix.ting.android.host.manager.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class CreateSignatureFactory implements ICreateSignature {
    private Context context;

    /**
     * With a null context, getCommonSignatureElement returns before adding deviceId and impl.
     */
    public CreateSignatureFactory(Context context){
        this.context = context;
    }

    @Override
    public String createSignature(Map<String, String> map) {

        String result = EncryptUtil.getInstance(context)
                .getCommonSignature(context,
                        map);
        return result;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        // Any exception while reading the cookie or user agent ends header building early and
        // returns whatever entries were already put, possibly an empty map.
        try {
            String cookie = CommonRequestM.getInstanse().getCommonCookie(4);
            header.put("Cookie", cookie);
            header.put("Accept", "*/*");
            header.put("user-agent",CommonRequestM.getInstanse().getUserAgent());
            // A saved isolation value is read and sent only when environmentId equals 4, and an
            // empty or missing value adds no header.
            if(AppConstants.environmentId == 4){
                String isoLate = SharedPreferencesUtil.getInstance(context).getString("setting_isolation_for_test");
                if(!TextUtils.isEmpty(isoLate)){
                    header.put("isolation",isoLate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    @Override
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> commonParams = new HashMap();
        commonParams.put("device", "android");
        // uid and token are added only for a logged-in user, and token also needs a non-null user
        // object.
        if (UserInfoManager.hasLogined()) {
            commonParams.put("uid", UserInfoManager.getUid() + "");
                if (UserInfoManager.getInstance().getUser() != null) {
                    commonParams.put("token", UserInfoManager.getInstance().getUser().getToken());
                }
        }
        // A failure reading the version is logged and skipped, so the channel lookup still runs.
        try {
            String version = CommonRequestM.getInstanse().getVersionName();
            commonParams.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String channel = CommonRequestM.getInstanse().getUmengChannel() ;
            commonParams.put("channel", channel);

        } catch (XimalayaException ex) {
            ex.printStackTrace();
        }
        if (context == null) {
            return commonParams;
        }
        String deviceId = DeviceTokenUtil.getDeviceToken(context);
        commonParams.put("deviceId", deviceId);
        commonParams.put("impl", context.getPackageName());
        return commonParams;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // A fresh map holding the fixed appId is built on each call.
        map.put("appId","2048");
        return map;
    }
}
