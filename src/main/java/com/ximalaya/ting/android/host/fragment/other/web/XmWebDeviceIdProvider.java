/*
 * Supplies the offline resource module's device id as the device token DeviceUtil derives from the
 * real application instance.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import com.ximalaya.android.resource.offline.IDeviceIdProvider;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

public class XmWebDeviceIdProvider implements IDeviceIdProvider {
    @Override
    public String deviceId() {
        return DeviceUtil.getDeviceToken(MainApplication.getInstance().realApplication);
    }
}
