/*
 * Gives Configure its request params, headers and signatures, built from a ConfigureCenterEnv. Env
 * fields are read at each call, so a changed token or cookie shows up in the next request. Every
 * getter builds a new HashMap, so callers can add entries freely. createSignature hands the given
 * map to EncryptUtil's common signature. getCommonSignatureElement gathers the device and user
 * fields fed to it.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;
import com.ximalaya.ting.android.xmutil.sp.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultSignature implements ICreateSignature {

    private final Context context;
    private final ConfigureCenterEnv configureCenterEnv;

    public DefaultSignature(Context context,  ConfigureCenterEnv configureCenterEnv) {
        this.context = context;
        this.configureCenterEnv = configureCenterEnv;
    }

    @Override
    public String createSignature(Map<String, String> paramsMap) {
        return EncryptUtil.getInstance(context).getCommonSignature(context, paramsMap);
    }

    /**
     * HashMap accepts null values, so a missing cookie or user agent is stored as null.
     */
    @Override
    public Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        try {
            header.put("Cookie", configureCenterEnv.cookie);
            header.put("Accept", "*/*");
            header.put("user-agent", configureCenterEnv.ua);
            // Only environment 4 adds the isolation header, and only when the stored string is
            // non-empty.
            if (configureCenterEnv.environmentId == 4) {
                String isolationForTest = SharedPreferencesUtil.getInstance(context).getString(ConfigureCenterEnv.SETTING_ISOLATION_FOR_TEST);
                if (!TextUtils.isEmpty(isolationForTest)) {
                    header.put("isolation", isolationForTest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    @Override
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> signatureElementMap = new HashMap<String, String>();
        signatureElementMap.put("device", "android");
        if (!TextUtils.isEmpty(configureCenterEnv.uid)) {
            signatureElementMap.put("uid", configureCenterEnv.uid);
        }
        if (!TextUtils.isEmpty(configureCenterEnv.token)) {
            signatureElementMap.put("token", configureCenterEnv.token);
        }

        try {
            // A failure reading the version or channel skips that field, and the rest of the map
            // is still returned for signing.
            signatureElementMap.put("version", BaseDeviceUtil.getVersion(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BaseDeviceUtil.hasChannel()) {
                signatureElementMap.put("channel", BaseDeviceUtil.getChannelInApk(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null context the map is returned without deviceId and impl. Those two come from
        // XmAppHelper's application, not from this context.
        if (context == null) return signatureElementMap;


        signatureElementMap.put("deviceId", DeviceTokenUtil.getDeviceToken(XmAppHelper.getApplication()));
        signatureElementMap.put("impl", XmAppHelper.getApplication().getPackageName());
        return signatureElementMap;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> requestParams = new HashMap<String, String>();
        // The app id is the only request parameter; Configure adds group names and the signature
        // to this map.
        requestParams.put("appId", configureCenterEnv.appId);
        return requestParams;
    }
}
