/*
 * Decides whether the current network needs a remote free-flow card lookup; subclasses run the
 * actual query. The cache key is the subscriber id read through the telephony service joined with
 * the first usable IPv4 address. When that key matches the stored one, the cached result for the
 * given type is reused; otherwise the new key is stored and the caller is told to request.
 * Subclasses call needRequestIsListenerCard first and act on its code.
 */
package com.ximalaya.ting.android.host.manager.freeflow.listencard;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 免流卡基类
 */
public abstract class BaseListenerCard {

    abstract public void checkIsListenCard(Context context, final IDataCallBack<Boolean> callBack);

    class ListenCardCheckInfo{
        public ListenCardCheckInfo(int code,String checkKey,String localIp){
            this.code = code;
            this.checkKey = checkKey;
            this.localIp = localIp;
        }
        //0：非免流（无本机IP或缓存结果为否）  1：缓存结果为免流，2：请求接口
        int code;
        /**
         * Subscriber id plus local IP, used as the cache key; null when no key could be built.
         */
        String checkKey;
        String localIp;
    }

    /**
     * 判断不用请求免流接口 2 表示需要请求免流接口
     * @param context
     * @param type
     * @return
     */
    ListenCardCheckInfo needRequestIsListenerCard(Context context,int type){
        // Without a usable local IPv4 address the answer is code 0 with no key, so no request
        // follows.
        String localIp = getLocalIpAddress();
        if (TextUtils.isEmpty(localIp)){
            return new ListenCardCheckInfo(0,null,null);
        }
        String imsiSubAndIpSub = null;
        String saveInfo = FreeFlowDataUtil.getInstance(context).getSaveListenCardImsiAndIp();
        try {
            TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
            imsiSubAndIpSub = FreeFlowDataUtil.getSubscriberId(telephonyManager)+localIp;
            if (imsiSubAndIpSub.equals(saveInfo)){
                //当前网络环境没有变，取本地存储的数据
                int isFreeFlow = FreeFlowDataUtil.getInstance(context).isListenCard(type,imsiSubAndIpSub);
                // A negative cached value means nothing is stored for this type, so control falls
                // through to code 2.
                if (isFreeFlow>=0){
                    return new ListenCardCheckInfo(isFreeFlow,imsiSubAndIpSub,localIp);
                }
            }else{
                //不同网络环境（不同的ip或者imsi）
                FreeFlowDataUtil.getInstance(context).saveListenCardImsi(imsiSubAndIpSub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a new key, a missing cached value or any exception; the key is still null if
        // the exception came before it was built.
        return new ListenCardCheckInfo(2,imsiSubAndIpSub,localIp);
    }


    //获取设备的IP地址
    public static String getLocalIpAddress() {
        try {
            // Returns the first address, across interfaces in enumeration order, that is neither
            // loopback nor link-local, is IPv4 and does not begin with "192."; null if none
            // qualifies or the interfaces cannot be listed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&&!inetAddress.isLinkLocalAddress()) {
                        if (inetAddress instanceof Inet4Address&&inetAddress.getHostAddress()!=null&&!inetAddress.getHostAddress().startsWith("192.")) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }
}
