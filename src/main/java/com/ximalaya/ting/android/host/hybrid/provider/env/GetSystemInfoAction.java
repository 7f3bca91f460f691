/*
 * Answers the getSystemInfo request with one JSON object of device facts gathered from DeviceEnv:
 * model, device id, density, screen size in pixels, app version and OS level, plus the fixed
 * platform string android.
 */
package com.ximalaya.ting.android.host.hybrid.provider.env;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSystemInfoAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);

        // If any put throws JSONException, the trace is printed and the page gets no reply at all,
        // because the callback sits inside the try.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("model",DeviceEnv.deviceModel());
            resultJson.put("deviceId",DeviceEnv.deviceId());
            resultJson.put("pixelRatio",DeviceEnv.dpi());
            resultJson.put("windowWidth",DeviceEnv.screenWidth());
            resultJson.put("windowHeight",DeviceEnv.screenHeight());
            resultJson.put("version",DeviceEnv.versionName());
            resultJson.put("platform","android");
            // platformVersion carries osInfo, e.g. "Android30", not the bare SDK number from
            // osVersion.
            resultJson.put("platformVersion",DeviceEnv.osInfo());
            callback.callback(NativeResponse.success(resultJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
