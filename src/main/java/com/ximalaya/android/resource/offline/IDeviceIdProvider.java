/*
 * Supplies a device identifier string to the offline resource module.
 */
package com.ximalaya.android.resource.offline;

public interface IDeviceIdProvider {
    String deviceId();
}
