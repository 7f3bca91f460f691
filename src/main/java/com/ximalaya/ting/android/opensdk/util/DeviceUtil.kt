/*
 * Holds one app-wide DeviceCallback slot, which stays null until something assigns it.
 */
package com.ximalaya.ting.android.opensdk.util

class DeviceUtil {
    companion object {

        /**
         * 设备信息回调
         */
        var deviceCallback: DeviceCallback? = null
    }
}
