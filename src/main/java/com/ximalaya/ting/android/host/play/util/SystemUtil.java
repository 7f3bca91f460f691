/*
 * Gathers two device signals for play tracing, a cell identity string and the connected Wi-Fi
 * SSID, but only when the MMKV flag "item_play_trace_system_info_require" is true; otherwise each
 * getter returns "". Each getter keeps its own static timestamp and cached result, so repeat calls
 * within one minute reuse the cache. The timestamp is set before the lookup, so a failed or
 * partial result is also reused for the full minute.
 */
package com.ximalaya.ting.android.host.play.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmriskdatacollector.util.SystemUtils;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

/**
 * @Description  系统用户信息收集器
 */
public class SystemUtil {
    private static final String TAG = "SystemInfoUtil";
    /**
     * Because Math.abs is applied to the elapsed time, a clock moved backwards by less than this
     * also counts as inside the window.
     */
    private static final long INTERVAL_TIME = 60 * 1000; // 1分钟
    private static long mLastBsicRequireTime;
    private static String mLastBsic = "";
    private static long mLastWifiRequireTime;
    private static String mLastWifiInfo = "";

    /**
     * Builds "mcc_mnc_lac_cid" for GSM or "mcc_mnc_networkId_baseStationId" for CDMA; for example,
     * operator "12345" with GSM LAC 7 and CID 9 gives "123_45_7_9".
     */
    public static @Nullable String getBsic() {
        if (!MMKVUtil.getInstance().getBoolean("item_play_trace_system_info_require", false)) {
            Logger.d(TAG, "SystemInfoUtil-bsic=not open");
            return "";
        }
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mLastBsicRequireTime) < INTERVAL_TIME) {
            Logger.d(TAG, "SystemInfoUtil-bsic=copy-" + mLastBsic);
            return mLastBsic;
        }
        mLastBsicRequireTime = curTime;
        // Cleared first so that a missing operator or another cell location type leaves "" in the
        // cache.
        mLastBsic = "";
        Logger.d(TAG, "SystemInfoUtil-bsic=begin");
        try {
            Context context = BaseApplication.getMyApplicationContext();
            TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
            if (telephonyManager == null) {
                return null;
            }
            String networkOperator = telephonyManager.getNetworkOperator();
            if(TextUtils.isEmpty(networkOperator)){
                return null;
            }
            // Splits after three digits; a shorter code throws, and the catch below caches "".
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            int mnc = Integer.parseInt(networkOperator.substring(3));
            if (ContextCompat.checkSelfPermission(SystemUtils.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without location permission only the operator part is kept, with zeros for the
                // cell fields; this call returns null, and calls within the next minute return
                // this string.
                mLastBsic = mcc + "_" + mnc + "_" + 0 + "_" + 0;
                return null;
            }

            // Android Q 以上且没有精确定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(SystemUtils.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mLastBsic = mcc + "_" + mnc + "_" + 0 + "_" + 0;
                return null;
            }

            CellLocation location = telephonyManager.getCellLocation();
            if(location instanceof GsmCellLocation){
                mLastBsic = mcc + "_" + mnc + "_" + ((GsmCellLocation) location).getLac() + "_" + ((GsmCellLocation) location).getCid();
            }else if (location instanceof CdmaCellLocation){
                mLastBsic = mcc + "_" + mnc + "_" + (((CdmaCellLocation)location).getNetworkId()) + "_" + (((CdmaCellLocation)location).getBaseStationId());

            }
        } catch (Exception e) {
            // Any failure, including a parse error, caches "" for the rest of the window.
            e.printStackTrace();
            mLastBsic = "";
        }
        Logger.d(TAG, "SystemInfoUtil-bsic=" + mLastBsic);
        return mLastBsic;
    }

    /**
     * Returns the current Wi-Fi SSID under the same flag and one-minute cache as getBsic.
     */
    public static @Nullable String getWifiInfo() {
        if (!MMKVUtil.getInstance().getBoolean("item_play_trace_system_info_require", false)) {
            Logger.d(TAG, "SystemInfoUtil-wifi=not-open");
            return "";
        }
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - mLastWifiRequireTime) < INTERVAL_TIME) {
            Logger.d(TAG, "SystemInfoUtil-wifi=copy-" + mLastWifiInfo);
            return mLastWifiInfo;
        }
        mLastWifiRequireTime = curTime;
        try{
            Context context = BaseApplication.getMyApplicationContext();
            WifiManager wifiManager =  SystemServiceManager.getWifiManager(context);
            // A null manager or null connection info throws here, and the catch caches "".
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mLastWifiInfo = wifiInfo.getSSID();
        }catch (Exception e){
            e.printStackTrace();
            mLastWifiInfo = "";
        }
        Logger.d(TAG, "SystemInfoUtil-wifi=" + mLastWifiInfo);
        return mLastWifiInfo;
    }
}
