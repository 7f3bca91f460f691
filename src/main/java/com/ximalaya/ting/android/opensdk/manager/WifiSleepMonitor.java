/*
 * Detects Wi-Fi being switched off while the screen is off and reports it once. After init
 * registers a ScreenStatusReceiver listener, screen-off events snapshot whether Wi-Fi is on, and
 * screen-on events clear that snapshot. When wifiCloseInSleep is called, a snapshot of "on" with
 * Wi-Fi now off posts a closeWifi PlayExceptionModel and sets a persistent MMKV flag, which
 * wifiCloseInSleepHappen reads back. init must run first, because isWifiOn uses the stored
 * context.
 */
package com.ximalaya.ting.android.opensdk.manager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.receive.ScreenStatusReceiver;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Method;

public class WifiSleepMonitor {

    private static final String TAG = "WifiSleepMonitor";

    /**
     * -1 means there is no snapshot (screen on or no event yet), 1 means Wi-Fi was on at
     * screen-off, and 0 means it was off.
     */
    private int wifiStateWhenScreenOff = -1;

    /**
     * Starts as true, so isScreenOn reports on until the first screen-off event.
     */
    private boolean screenState = true;

    protected WifiSleepMonitor() {
    }

    /**
     * The holder class builds the single instance lazily and thread-safely on first getInstance
     * call.
     */
    private static class HolderClass {
        private static final WifiSleepMonitor instance = new WifiSleepMonitor();
    }

    public static WifiSleepMonitor getInstance() {
        return HolderClass.instance;
    }

    private Context context;

    private boolean hasInit = false;

    /**
     * Only the first call registers the listener and stores a context; later calls, even with
     * another context, are ignored.
     */
    public void init(Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        ScreenStatusReceiver.addScreenStatusListener(mIScreenStatusListener);
        this.context = context;
    }

    /**
     * Limits reporting to once per instance unless ConstantsOpenSdk.isDebug is set.
     */
    private boolean hasPostData = false;

    // state: 2 = screen off, 1 = screen on
    private void screenStateChange(int state) {
        // Status values other than 1 and 2 leave the state unchanged.
        if (state == 2) {
            screenState = false;
            wifiStateWhenScreenOff = isWifiOn() ? 1 : 0;
            Logger.i(TAG, "screen off, wifiStateWhenScreenOff:" + wifiStateWhenScreenOff);
        } else if (state == 1) {
            screenState = true;
            wifiStateWhenScreenOff = -1;
            Logger.i(TAG, "screnn on, clear wifi state");
        }
    }


    public  boolean isScreenOn(){
        return screenState;
    }

    private final ScreenStatusReceiver.IScreenStatusListener mIScreenStatusListener = new ScreenStatusReceiver.IScreenStatusListener() {
        public void onScreenStatusChange(int status) {
            screenStateChange(status);
        }
    };

    public void wifiCloseInSleep() {
        // Example: Wi-Fi was on at screen-off (1) and is now off, so a report is sent. A snapshot
        // of -1 or 0 never reports.
        boolean isWifiCloseInSleep = wifiStateWhenScreenOff == 1 && !isWifiOn();
        if (isWifiCloseInSleep) {
            if (!hasPostData || ConstantsOpenSdk.isDebug) {
                hasPostData = true;
                // 上报
                Logger.i(TAG, "wifi sleep get");
                PlayExceptionModel model = new PlayExceptionModel();
                model.closeWifi = true;
                PlayExceptionCollector.postData(model);

                // The flag is stored in MMKV so it outlives this process and hasPostData.
                MmkvCommonUtil.getInstance(context).saveBoolean("key_wifi_sleep_happen", true);
            }
        }

    }

    public boolean wifiCloseInSleepHappen(Context context) {
        if (context == null) {
            return false;
        }
        boolean happen = MmkvCommonUtil.getInstance(context).getBoolean("key_wifi_sleep_happen", false);
        Logger.i(TAG, "wifiCloseInSleepHappen "+happen);

        return happen;
    }

    private boolean isWifiOn() {
        boolean isWifiOn = false;
        try {
            // Both the global "wifi_on" setting and WifiManager must say enabled. If the setting
            // is missing or any exception occurs, the result is false.
            int state = Settings.Global.getInt(context.getContentResolver(), "wifi_on");
            boolean wifiSettingOn = state == 0 ? false : true;
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            boolean wfiManagerOn = wifiManager.isWifiEnabled();

            isWifiOn = wifiSettingOn && wfiManagerOn;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isWifiOn;
    }

    /**
     * Calls statErrorToXDCS by reflection, so this module needs no compile-time dependency on that
     * class. Any failure, such as the class being absent, is printed and ignored.
     */
    public static void statToXDCSError(String type, String msg) {
        try {
            Class<?> clazz = Class.forName(
                    "com.ximalaya.ting.android.framework.manager.XDCSCollectUtil");
            if (clazz != null) {
                // 获取方法
                Method method = clazz.getDeclaredMethod("statErrorToXDCS", String.class, String.class);
                if (method != null) {
                    // 调用方法
                    method.invoke(null, type, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
