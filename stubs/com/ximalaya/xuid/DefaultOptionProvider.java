// Stand-in for the xuid device-identity SDK (com.ximalaya.xuid): the provider the app extends, answering nothing
// by default.
package com.ximalaya.xuid;

import okhttp3.OkHttpClient;

public class DefaultOptionProvider implements IOptionProvider {
    @Override
    public String getAndroidId() {
        return null;
    }

    @Override
    public String getSMID() {
        return null;
    }

    @Override
    public String getOAID() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getBluetoothAddress() {
        return null;
    }

    @Override
    public String getPreloadedChannelCode() {
        return null;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return null;
    }
}
