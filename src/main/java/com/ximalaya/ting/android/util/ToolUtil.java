/*
 * Reads Android system properties by reflection and checks whether the device has a usable
 * network. getDebugSystemProperty consults the property only when ConstantsOpenSdk.isDebug is set
 * and otherwise returns the default. isNetConnected picks its check by API level.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Method;

public class ToolUtil {



    public static String getDebugSystemProperty(String propName, String defValue) {
        if (ConstantsOpenSdk.isDebug) {
            return getSystemProperty(propName, defValue);
        } else {
            return defValue;
        }
    }
    public static String getSystemProperty(String propName, String defValue) {
        String value = defValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            // Calls the two-argument static get, which returns defValue when the property is
            // unset. A reflection exception is logged and defValue is kept.
            value = (String) getMethod.invoke(null, propName, defValue);
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return value;
    }

    //获取设备网络状态
    public static boolean isNetConnected(){
        boolean isNetConnected = false;
        // Needs BaseApplication's context to be available when called.
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getMyApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
            // On API 23+ the active network must have the VALIDATED capability, meaning the system
            // confirmed internet access. Older versions accept any connected active NetworkInfo.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                // Missing capabilities leave the result false.
                if(capabilities != null){
                    isNetConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }else{
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                isNetConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return isNetConnected;
    }
}
