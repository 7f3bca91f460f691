/*
 * Keeps server-driven switches, rates, timeouts and URLs as public fields on a single lazily built
 * instance. getInstance hands out that instance, and callers read and write its fields directly
 * without further locking.
 */
package com.ximalaya.ting.android.host.model.setting;

/**
 * The app configuration fetched from the server at start-up (XmAppStartManager.updateAppConfig);
 * one process-wide instance that the start-up request fills and the pages read.
 */
public class AppConfig {
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked first check also sees it
     * fully constructed.
     */
    private static volatile AppConfig instance;
    public int cdnWifiAlertRate;
    public int cdnNotWifiAlertRate;
    public int cdnWifiConnectTimeout;
    public int cdnNotWifiConnectTimeout;
    public long listenedTimeBeforeAppraised;
    public int pushReceiveDelay;
    public int adLoadingShowNume;
    public boolean playerMode;
    public boolean isHardwareBook;
    public boolean isHardwareDoss;
    public String gameCenterUrl;
    public String tankDefaultCdnDomain;
    public boolean chantBookActivity;
    public int trafficBatteryRecordInterval;
    public boolean isTrafficAlert;
    public boolean liveDisplay;
    public boolean openLiveCall;
    public String invoiceUrl;
    public String albumPaidIcon;
    public boolean alipayIcon;

    public static AppConfig getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }
}
