/*
 * Answers a hybrid page's getAdInfo call with a flat JSON object of device, channel, package,
 * carrier, screen and identifier values, all read at call time from DeviceEnv and DeviceUtil. No
 * request parameters are read. The object is sent in one success response, or a fail response with
 * code -1 and the exception message is sent if a put throws JSONException.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.device;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.hybrid.provider.env.DeviceEnv;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdInfoAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);

        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceType", "android");
            obj.put("osVersion", DeviceEnv.osVersion()); //系统版本
            obj.put("channel", DeviceEnv.getChannel());
            obj.put("impl", DeviceEnv.getPackageName());
            obj.put("mac", DeviceEnv.getMacAddress());
            obj.put("imei", DeviceEnv.getIMEI());
            obj.put("cOper", DeviceEnv.getOperator());
            // res joins width and height with an asterisk, so 1080 and 2340 give "1080*2340".
            obj.put("res", DeviceEnv.screenWidth() + "*" + DeviceEnv.screenHeight());
            obj.put("cDevice", DeviceEnv.getCDevice());
            obj.put("nsup", DeviceEnv.getNsup());
            // idfa and uuid carry the same DeviceEnv.deviceId() value, matching what
            // DeviceInfoAction sends under the same two keys.
            obj.put("idfa", DeviceEnv.deviceId());
            obj.put("netMode", DeviceEnv.networkType());
            obj.put("manufacture", DeviceEnv.deviceBrand()); //制造商
            obj.put("uuid", DeviceEnv.deviceId()); //设备唯一标识，和idfa保持一直
            // androidId is read through DeviceUtil with the real application context, while
            // DeviceInfoAction reads it through the risk collector's DeviceUtils.
            obj.put("androidId", DeviceUtil.getAndroidId(MainApplication.getInstance().realApplication));
            obj.put("oaId", DeviceUtil.getOAID());

            callback.callback(NativeResponse.success(obj));
        } catch (JSONException e) {
            callback.callback(NativeResponse.fail(-1, e.getMessage()));
            e.printStackTrace();
        }
    }
}
