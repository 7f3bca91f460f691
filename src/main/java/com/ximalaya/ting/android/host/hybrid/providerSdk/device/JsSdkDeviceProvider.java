/*
 * Maps four JS action names to their device action classes, so a hybrid page calling
 * getDeviceInfo, getNetworkType, getAdInfo or getSysStatus reaches the matching doAction.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.device;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class JsSdkDeviceProvider extends BaseJsSdkProvider {
    public JsSdkDeviceProvider() {
        this.addAction("getDeviceInfo", DeviceInfoAction.class);
        this.addAction("getNetworkType", GetNetWorkTypeAction.class);
        this.addAction("getAdInfo", GetAdInfoAction.class);
        this.addAction("getSysStatus", GetSysStatusAction.class);
        McLogger.debugLog("mcJssdk调用=", "JsSdkDeviceProvider===");


    }

}
