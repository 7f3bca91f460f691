package com.ximalaya.ting.android.host.model.device;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DeviceItem {
    private String uUID;
    private String name;

    public String getUUID() {
        return uUID;
    }

    public String getName() {
        return name;
    }
}
