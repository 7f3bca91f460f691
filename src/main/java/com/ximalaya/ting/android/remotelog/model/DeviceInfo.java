package com.ximalaya.ting.android.remotelog.model;

/**
 * Where the debug log host listens (ip, port) and who this device is, as sent in the login request.
 */
public class DeviceInfo {
    /** Address of the debug host. */
    public String ip;
    public int port;
    /** Client type of the login request. */
    public Integer deviceType;
    public String appVersion;
    public String deviceId;
    public Long uid;

    public DeviceInfo() {
    }

    public DeviceInfo(String ip, int port, Integer deviceType, String appVersion, String deviceId, Long uid) {
        this.ip = ip;
        this.port = port;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.uid = uid;
    }
}
