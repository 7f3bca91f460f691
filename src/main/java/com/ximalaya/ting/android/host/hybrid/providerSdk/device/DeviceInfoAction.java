/*
 * Builds the device snapshot returned for a hybrid page's getDeviceInfo call. A fixed set of
 * screen, OS, app and identifier fields is always sent, and further fields are added only when
 * their names appear in a comma-separated switch list read from MMKV. doAction assembles the JSON
 * and the private helpers supply the optional values. The whole result goes back through the
 * callback in one success response, or in a fail response with code -1 if a JSON put throws.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.hybrid.provider.env.DeviceEnv;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmriskdatacollector.device.DeviceUtils;
import com.ximalaya.ting.android.xmriskdatacollector.emulator.Emulator;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String url) {
        super.doAction(container, jsonObject, callback, component, url);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);

        JSONObject obj = new JSONObject();
        try {
            Context context = MainApplication.getMyApplicationContext();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The status bar height is divided by the display density, so a height of 72 at
            // density 3.0 yields 24.0, which is sent as the string "24.0".
            float statusBarHeight = BaseUtil.getStatusBarHeight(container.getActivityContext()) / dm.density;

            //是否配置了字段
            List<String> config = getHybridDeviceInfoConfig(container.getActivityContext());

            obj.put("statusBarHeight", "" + statusBarHeight);
            obj.put("screenWidth", DeviceEnv.screenWidth());
            obj.put("screenHeight", DeviceEnv.screenHeight());
            obj.put("pixelRatio", DeviceEnv.dpi());
            obj.put("brand", DeviceEnv.deviceBrand()); //制造商
            obj.put("model", DeviceEnv.deviceModel()); //设备型号
            obj.put("osVersion", DeviceEnv.osVersion()); //系统版本
            obj.put("appVersion", DeviceEnv.versionName()); //app版本
            obj.put("uuid", DeviceEnv.deviceId()); //设备唯一标识，和idfa保持一直
            obj.put("idfa", DeviceEnv.deviceId()); //设备唯一标识，和uuid保持一直
            obj.put("deviceType", "android");
            obj.put("darkMode", String.valueOf(BaseFragmentActivity.sIsDarkMode)); // 是否开启暗黑模式
            obj.put("isFoldScreen", String.valueOf(BaseUtil.isFoldScreen(context))); // 是否是折叠屏

            // Each optional field is sent only if its exact trimmed name is in the list. The
            // default list names all nine, so every optional field is sent unless the stored
            // setting drops it, and an empty list sends none of them.
            if (config != null && config.size() > 0) {
                if (config.contains("latitude")) {
                    obj.put("latitude", "" + getLatitude()); // 纬度
                }

                if (config.contains("longitude")) {
                    obj.put("longitude", "" + getLongitude()); //经度
                }

                if (config.contains("androidId")) {
                    obj.put("androidId", DeviceUtils.getAndroidId());
                }
                if (config.contains("isIos")) {
                    obj.put("isIos", false);//是否是ios
                }
                if (config.contains("networkType")) {
                    obj.put("networkType", getNetworkType()); //返回当前网络类型
                }
                if (config.contains("isSimulator")) {
                    // isSimulator and hasRoot arrive as the strings "1" or "0", unlike isIos,
                    // which is a JSON boolean, so a page must compare each one accordingly.
                    obj.put("isSimulator", isSimulator()); // 客户端判断是否是模拟器
                }
                if (config.contains("hasRoot")) {
                    obj.put("hasRoot", hasRoot()); // 客户端判断是否root
                }
                if (config.contains("imei")) {
                    obj.put("imei", BaseDeviceUtil.getIMEI(container.getActivityContext())); // imei
                }
                if (config.contains("oaid")) {
                    obj.put("oaid", DeviceUtil.getOAID()); // oaid
                }
            }

            callback.callback(NativeResponse.success(obj));

        } catch (JSONException e) {
            callback.callback(NativeResponse.fail(-1, e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * 返回当前网络类型
     */
    private String getNetworkType() {
        return NetworkUtils.getNetworkType(BaseApplication.getMyApplicationContext());
    }

    /**
     * 客户端判断是否是模拟器
     */
    private String isSimulator() {
        return Emulator.getInstance().isEmulator() ? "1" : "0";
    }

    /**
     * 客户端判断是否root
     */
    private String hasRoot() {
        return DeviceUtils.checkRoot(BaseApplication.getMyApplicationContext()) ? "1" : "0";
    }

    /**
     * 获取是否采集hybridDeviceInfo的一些字段
     */
    private List<String> getHybridDeviceInfoConfig(Context context) {
        // A stored value under item_hybrid_device_info_config replaces the default list; for
        // example "imei, oaid" splits into "imei" and " oaid", and trimming lets the second match
        // config.contains("oaid").
        String hybridDeviceInfosConfig = MmkvCommonUtil.getInstance(context).getString(
                "item_hybrid_device_info_config", "latitude, longitude, androidId, networkType, isSimulator, hasRoot, imei, oaid, isIos");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(hybridDeviceInfosConfig)) {
            String[] spilt = hybridDeviceInfosConfig.split(",");
            if (spilt != null && spilt.length > 0) {
                for (String configs : spilt) {
                    // The emptiness check runs before trim, so a blank piece such as " " between
                    // two commas is added as an empty string; it matches no field name and so has
                    // no effect.
                    if (!TextUtils.isEmpty(configs)) {
                        list.add(configs.trim());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 纬度
     */
    private double getLatitude() {
        double latitude = 0.0;
        return latitude;
    }

    /**
     * 经度
     */
    private double getLongitude() {
        double longitude = 0.0;
        return longitude;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
