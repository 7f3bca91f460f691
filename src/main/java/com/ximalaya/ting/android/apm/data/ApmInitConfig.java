package com.ximalaya.ting.android.apm.data;

/** App and device facts sent with the APM uploads. */
public class ApmInitConfig {

    public int appId;
    public String channel;
    public String os = "android";
    public String version;
    public String carrierOperator;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String manufacturer;
    public String networkMode;
    public long uid;
    public String nsup;
    /** Server environment: 1 online, 4 test, 6 uat. */
    public int env = 1;
}
