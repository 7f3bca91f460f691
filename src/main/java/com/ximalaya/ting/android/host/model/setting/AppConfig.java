package com.ximalaya.ting.android.host.model.setting;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AppConfig {
    private AppConfig instance;
    public double cdnWifiAlertRate;
    public double cdnNotWifiAlertRate;
    public String cdnWifiConnectTimeout;
    public String cdnNotWifiConnectTimeout;
    public long listenedTimeBeforeAppraised;
    public String pushReceiveDelay;
    public String adLoadingShowNume;
    public int playerMode;
    public boolean isHardwareBook;
    public boolean isHardwareDoss;
    public String gameCenterUrl;
    public String tankDefaultCdnDomain;
    public String chantBookActivity;
    public String trafficBatteryRecordInterval;
    public boolean isTrafficAlert;
    public String liveDisplay;
    public String openLiveCall;
    public String invoiceUrl;
    public String albumPaidIcon;
    public boolean alipayIcon;

    public AppConfig getInstance() {
        return instance;
    }
}
