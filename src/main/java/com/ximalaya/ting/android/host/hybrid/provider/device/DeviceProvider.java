/*
 * Maps three device action names to the classes that handle them: network type lookup, phone
 * dialing and code scanning.
 */
package com.ximalaya.ting.android.host.hybrid.provider.device;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class DeviceProvider extends ActionProvider {

    public DeviceProvider() {
        addAction("getNetworkType", NetWorkTypeAction.class);
        addAction("makePhoneCall", CallPhoneAction.class);
        addAction("scanCode", ScanCodeAction.class);
    }
}
