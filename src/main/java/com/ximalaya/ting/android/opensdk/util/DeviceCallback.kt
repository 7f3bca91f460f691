/*
 * Callback contract that supplies a device id and an xuid string.
 */
package com.ximalaya.ting.android.opensdk.util

interface DeviceCallback {
    fun getDeviceId(): String
    fun getXuid(): String
}
