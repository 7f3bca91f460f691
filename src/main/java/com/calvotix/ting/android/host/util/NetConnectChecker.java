/*
 * Reports whether the network is unavailable, using NetworkUtils on the application context.
 * isNetNotWork also shows a toast in that case; isNetNotWork2 stays silent.
 */
package com.calvotix.ting.android.host.util;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;

public class NetConnectChecker {

    /**
     * 检查网络是否可用 不可用直接弹Toast 返回true
     */
    public static boolean isNetNotWork() {
        // The sense is inverted: true means no network.
        if(NetworkUtils.isNetworkAvaliable(MainApplication.getMyApplicationContext())){
            return false;
        }else{
            CustomToast.showToast("网络连接异常，请检查网络设置");
            return true;
        }
    }

    /**
     * 检查网络是否可用 不可用返回true，不弹Toast
     */
    public static boolean isNetNotWork2() {
        if(NetworkUtils.isNetworkAvaliable(MainApplication.getMyApplicationContext())){
            return false;
        }else{
            return true;
        }
    }
}
