/*
 * Collects device and app facts for hybrid pages through static accessors, many of which read from
 * the application context that MainApplication supplies. App version, device id, phone, density
 * and screen size are cached in static fields and looked up again while the cached value is still
 * empty or zero; the other accessors read their source on every call. Screen size goes beyond
 * plain caching: once a fold screen is seen, initScreen re-reads the display on each call. The
 * accessors that catch exceptions return an empty string on failure.
 */
package com.ximalaya.ting.android.host.hybrid.provider.env;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.net.URLEncoder;
import java.util.Locale;

public class DeviceEnv {
    /**
     * Cache for devicePhone; it is looked up again on each call while no source has produced a
     * number.
     */
    private static String phone;
    private static String deviceId;
    private static int screenWidth;
    private static int screenHeight;
    private static String dpi;
    private static String appVersion;
    /**
     * Set once a fold screen is detected and never cleared, which makes screenWidth and
     * screenHeight re-read the display on every later call.
     */
    private static boolean isFoldDevice;

    public static String deviceModel(){
        // Manufacturer and model joined by a space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String osInfo(){
        // SDK level prefixed with Android and no space, e.g. API 30 gives "Android30".
        return "Android" + Build.VERSION.SDK_INT;
    }

    public static String osVersion(){
        return Build.VERSION.SDK_INT+"";
    }

    public static String versionName(){
        if(TextUtils.isEmpty(appVersion)){
            appVersion = DeviceUtil.getVersion(MainApplication.getMyApplicationContext());
        }
        return appVersion;
    }

    public static String deviceBrand(){
        return Build.BRAND;
    }

    /**
     * Fills screenWidth and screenHeight in pixels from the default display. On a non-fold device
     * it returns early once both are non-zero, so the display is read only once. On a fold device
     * it always re-reads, so the size follows the current screen state.
     */
    private static void initScreen() {
        Context context = MainApplication.getMyApplicationContext();
        if (!isFoldDevice && BaseUtil.isFoldScreen(context)){
            isFoldDevice = true;
        }
        if (!isFoldDevice && screenWidth != 0 && screenHeight != 0) {
            return;
        }

        WindowManager windowManager = SystemServiceManager.getWindowManager(MainApplication.getMyApplicationContext());
        Display display = windowManager.getDefaultDisplay();

        // API level 13 is where Display.getSize became available; older levels fall back to
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    public static int screenWidth(){
        // A zero width means the display has not been read yet.
        if (isFoldDevice || screenWidth == 0){
            initScreen();
        }
        return screenWidth;
    }

    public static int screenHeight(){
        if (isFoldDevice || screenHeight == 0){
            initScreen();
        }
        return  screenHeight;
    }

    public static String deviceId(){
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext());
        }
        return deviceId;
    }

    /**
     * Tries its sources in turn and returns the first non-empty one: the cached value, then
     * DeviceUtil, then the logged-in user's mobile. If every source is empty, the last value read
     * is returned, which may be empty or null, and the next call tries again.
     */
    public static String devicePhone(){
        if(!TextUtils.isEmpty(phone)){
            return phone;
        }

        phone = DeviceUtil.getDevicePhone(MainApplication.getMyApplicationContext());

        if(!TextUtils.isEmpty(phone)){
            return phone;
        }

        // Both the manager and its user must exist before the mobile is read; without them the
        // DeviceUtil result is returned.
        if (UserInfoMannage.getInstance() != null && UserInfoMannage.getInstance().getUser() != null){
            phone = UserInfoMannage.getInstance().getUser().getMobile();
            if(!TextUtils.isEmpty(phone)){
                return phone;
            }

            phone = UserInfoMannage.getInstance().getUser().getMobile();
            if(!TextUtils.isEmpty(phone)){
                return  phone;
            }
        }

        return phone;
    }

    public static String dpi(){
        if(TextUtils.isEmpty(dpi)){
            // Stores the display density scale factor as text, e.g. 2.75 becomes "2.75".
            dpi = MainApplication.getMyApplicationContext().getResources().getDisplayMetrics().density+"";
        }
        return dpi;
    }

    public static String getChannel() {
        // Falls back to the empty string when the channel lookup throws XimalayaException.
        String ttid = "";
        try {
            ttid = CommonRequestM.getInstanse().getUmengChannel();
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        return ttid;
    }
    public static String getNsup() {
        return "";
    }

    public static String getPackageName() {
        return MainApplication.getMyApplicationContext().getPackageName();
    }

    public static String getMacAddress() {
        return DeviceUtil.getFormatMacAddress(MainApplication.getMyApplicationContext());
    }

    public static String getIMEI() {
        try {
            // The IMEI is parsed as a decimal number and rendered in hex, e.g. "255" becomes "ff".
            // A non-numeric value makes Long.valueOf throw, and that, like any other failure,
            // yields the empty string.
            String strIMEI = SerialInfo.getIMEI(MainApplication.getMyApplicationContext());
            if (!TextUtils.isEmpty(strIMEI)) {
                long imei_id = Long.valueOf(strIMEI);
                return String.valueOf(Long.toHexString(imei_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOperator() {
        try {
            // The operator name is URL-encoded as UTF-8. An empty result or any exception gives
            // the empty string.
            String operator = URLEncoder.encode(CommonRequestM.getInstanse().getMobileOperatorName(),"utf-8");
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCDevice() {
        // Builds "android&token&version", or "androidpad&..." on a pad. The separators are always
        // written, so with no token and no version the result is "android&&".
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.isPad ? "androidpad" : "android").append("&");
        // The token is read fresh from DeviceUtil here, not from the deviceId cache; the version
        // comes from the cached versionName.
        String deviceToken =  DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext());
        if (!TextUtils.isEmpty(deviceToken)) {
            sb.append(deviceToken);
        }
        sb.append("&");
        String version = versionName();
        if (!TextUtils.isEmpty(version)) {
            sb.append(version);
        }

        return sb.toString();
    }

    public static String networkType(){
        // The class name from NetworkUtils is returned upper-cased with the default locale.
        return NetworkUtils.getNetworkClass(MainApplication.getMyApplicationContext()).toUpperCase(Locale.getDefault());
    }
}
