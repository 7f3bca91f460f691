// Stand-in for the xuid device-identity SDK (com.ximalaya.xuid): its native library and server are not to be had.
// The app hands the SDK these values; the stand-in keeps them and computes no device fingerprint.
package com.ximalaya.xuid;

import okhttp3.OkHttpClient;

public interface IOptionProvider {
    String getAndroidId();

    String getSMID();

    String getOAID();

    String getDeviceId();

    String getBluetoothAddress();

    String getPreloadedChannelCode();

    OkHttpClient getOkHttpClient();
}
