/*
 * Reports the device's connection state and decides whether to ask the user to confirm mobile data
 * use before playback, download or live streaming. Type and availability queries go either
 * straight to ConnectivityManager or through NetworkType. The confirm* methods run a check and
 * then either show a DownloadTools dialog wired to the caller's ConfirmNetWorkClickCallBack or
 * call onOkCallBack at once. Two static fields are shared: isAllowUse3G, which when true stops
 * isNetworkTypeNeedConfirm from ever prompting, and phoneIp, which caches the first non-empty
 * local address found.
 */
package com.ximalaya.ting.android.host.util.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.sina.util.dnscache.Tools;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public final class NetworkUtils {
    /**
     * The three NETWORK_TYPE values are the results of getNetType and getNetTypeUseCache, though
     * those methods return the matching literals -1, 0 and 1 rather than the constants.
     */
    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_MOBILE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    /**
     * Filled by getPhoneIP. Once it holds a non-empty value, that value is returned on every later
     * call, even after the network changes, unless something assigns the field again.
     */
    public static String phoneIp;
    public static final int OPERATOR_CMCC = 0;
    public static final int OPERATOR_UNICOME = 1;
    public static final int OPERATOR_TELECOM = 2;
    public static final int OPERATOR_OTHER = 3;
    /**
     * isNetworkTypeNeedConfirm checks this first; while it is true that method returns false on
     * any network type.
     */
    public static boolean isAllowUse3G = false;

    /**
     * Joins availability, the upper-cased network class and the operator label with "|"
     * separators, each part computed by its own query at call time.
     */
    public static String getNetWorkDetailStr(Context context) {
        return "NetworkAvaliable:" + isNetworkAvaliable(context) + "|"
                + getNetworkClass(context) + "|" + getOperatorName(context);
    }

    /**
     * Calls the hidden android.os.SystemProperties.get by reflection for net.dns1 to net.dns4.
     * Each non-empty value is appended with a trailing space, so a non-empty result always ends in
     * a space. A failed property read only skips that entry. A missing class or missing method
     * both end in "".
     */
    public static String getDnsStr() {
        Class clz = null;
        try {
            clz = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if(clz != null) {
            Method method = null;
            try {
                method = clz.getMethod("get", new Class[] {String.class});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();

            if(method != null) {
                String[] props = {
                        "net.dns1",
                        "net.dns2",
                        "net.dns3",
                        "net.dns4",
                };

                for (String prop : props) {
                    String dns = null;

                    try {
                        dns = (String) method.invoke(null, prop);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    if (dns != null && !"".equals(dns)) {
                        sb.append(dns).append(" ");
                    }
                }
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Queries ConnectivityManager live instead of NetworkType's state. Returns -1 for a null
     * context, for a manager that cannot be obtained (the exception goes to CrashReport), or for
     * no or unavailable active network. Otherwise it returns 1 only for TYPE_WIFI and 0 for every
     * other transport type.
     */
    public static int getNetType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager conn = null;
        try {
            conn = SystemServiceManager.getConnectivityManager(context.getApplicationContext());
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
        if (conn == null) {
            return -1;
        }
        NetworkInfo net = null;
        try {
            // A failure here is swallowed and leaves net null, which is treated as no network and
            // gives -1.
            net = conn.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (net != null && net.isAvailable()) {
            if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Same result codes as getNetType but answered by NetworkType. Wifi is checked before mobile,
     * and a state matching neither gives -1.
     */
    public static int getNetTypeUseCache(Context context) {
        if (NetworkType.isConnectToWifi(context)) {
            return 1;
        } else if (NetworkType.isConnectMOBILE(context)) {
            return 0;
        } else {
            return -1;
        }
    }


    public static String getNetworkType(Context context) {
        return NetworkType.getNetWorkType(context).getName();
    }

    public static boolean isNetworkAvaliable(Context context) {
        return NetworkType.isConnectTONetWork(context);
    }


    public static String getPhoneIP(Context context) {

        if (!TextUtils.isEmpty(phoneIp)) {
            return phoneIp;
        }
        int type = getNetType(context);

        if (type == NETWORK_TYPE_MOBILE) {
            phoneIp = getMobileIp();
        } else if(type == NETWORK_TYPE_WIFI){
            phoneIp = getWifiIp(context);
        }

        if (TextUtils.isEmpty(phoneIp))
            return "192.168.1.1";
        return phoneIp;
    }

    /**
     * Returns the first non-loopback address that Tools.isIP accepts, in the order
     * NetworkInterface lists interfaces and addresses. The scan is not restricted to the cellular
     * interface. Returns null when nothing matches or when enumeration throws SocketException.
     */
    public static String getMobileIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && Tools.isIP(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when the WifiManager or its connection info is unavailable. Any Throwable from
     * getConnectionInfo is caught and printed, so it cannot propagate to getPhoneIP.
     */
    private static String getWifiIp(Context context) {
        WifiManager wifiManager = SystemServiceManager.getWifiManager(context
                .getApplicationContext());
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiinfo = null;
        try {
            wifiinfo = wifiManager.getConnectionInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (wifiinfo == null) {
            return "";
        }
        int ipAddress = wifiinfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    private static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * Gets the manager from the context exactly as passed, whereas getNetType uses the application
     * context.
     */
    public static String getNetworkClass(Context context) {
        return getNetworkClass(context, SystemServiceManager.getConnectivityManager(context));
    }

    /**
     * Returns "" for a null or NETWORKTYPE_INVALID type. Otherwise it returns the type's name
     * upper-cased with Locale.US, so the result does not vary with the device locale's casing
     * rules.
     */
    public static String getNetworkClass(Context context, ConnectivityManager conn) {
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(context, conn);
        if (type == null) {
            return "";
        }
        switch (type) {
            case NETWORKTYPE_INVALID:
                return "";
            default:
                return type.getName().toUpperCase(Locale.US);
        }
    }

    /**
     * Classifies the SIM by matching TelephonyManager.getSimOperator against a fixed table of
     * codes. If the lookup throws, IMSI keeps its initial "" and falls to OPERATOR_OTHER. A null
     * code returns early because a String switch on null would throw NullPointerException.
     */
    public static int getOperator(Context context) {
        // How to distinct ChinaTelecom from ChinaUnicom
        String IMSI = "";
        try {
            IMSI = SystemServiceManager.getTelephonyManager(context).getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == IMSI) {
            return OPERATOR_OTHER;
        }
        switch (IMSI) {
            case "46001":
                // ChinaUnicom
                return OPERATOR_UNICOME;
            case "46003":
                return OPERATOR_TELECOM;
            // ChinaTelecom
            case "46005":
                // ChinaTelecom
                return OPERATOR_TELECOM;
            case "46000":
            case "46002":
            case "46007":
                // ChinaMobile
                return OPERATOR_CMCC;

            default:
                return OPERATOR_OTHER;
        }
    }

    /**
     * Maps getOperator's result to a Chinese display label. OPERATOR_OTHER and any other value
     * give the unknown label.
     */
    public static String getOperatorName(Context context) {
        int operator = getOperator(context);
        switch (operator) {
            case OPERATOR_CMCC:
                return "中国移动";
            case OPERATOR_TELECOM:
                return "中国电信";
            case OPERATOR_UNICOME:
                return "中国联通";
            default:
                return "未知";
        }
    }

    /**
     * 获取网络类型详细的信息如CMNET,CMWAP,3gnet,wifi
     */
    public static String getNetTypeDetail(final Context mContext) {
        // Returns null for a null context, a missing manager or no active network.
        if (mContext == null) {
            return null;
        }
        ConnectivityManager conn = SystemServiceManager.getConnectivityManager(mContext
                .getApplicationContext());
        if (conn == null) {
            return null;
        }
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net == null) {
            return null;
        }
        if (net.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else {
            // For any non-wifi type the result is NetworkInfo.getExtraInfo, which can itself be
            // null.
            return net.getExtraInfo();
        }
    }

    /**
     * 2g，3g，或者4g网络情况下需要提示可能会产生流量费
     * 正在使用免流服务时一般不用提示
     */
    public static boolean isNetworkTypeNeedConfirm() {
        // Equivalent to a non-live, playType 0 check.
        return isNetworkTypeNeedConfirm(false, 0);
    }

    /**
     * @param playType 播放类型，1 为链上音频
     */
    public static boolean isNetworkTypeNeedConfirm(int playType) {
        return isNetworkTypeNeedConfirm(false, playType);
    }

    /**
     * 2g，3g，或者4g网络情况下需要提示可能会产生流量费
     * 正在使用免流服务时一般不用提示
     *
     * @param isLive 是否是直播
     * @param playType 播放类型，1 为链上音频
     */
    public static boolean isNetworkTypeNeedConfirm(boolean isLive, int playType) {
        // Never prompts when the application context is missing or isAllowUse3G is set. Only a
        // valid, non-wifi network type can lead to a prompt; on such a network, playType 1 always
        // prompts.
        if(MainApplication.getMyApplicationContext() == null) return false;
        if (isAllowUse3G) {
            return false;
        }

        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        if (netWorkType != NetworkType.NetWorkType.NETWORKTYPE_INVALID
                && netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI) {

            //链上音频，显示提示文案
            if (playType == 1) {
                return true;
            }

            IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
            boolean needConfirm = true;
            // With no free-flow service, or one not in use, needConfirm stays true. With active
            // free flow: isLive true and type 1 gives true, while isLive false with type 1, or
            // isLive true with type 2, gives false.
            if (freeFlowService != null && freeFlowService.isUsingFreeFlow()) {
                // 使用免流时，仅直播且免流类型为 1 时仍需提示
                needConfirm = isLive && freeFlowService.getFreeFlowType() == 1;
            }
            return needConfirm;
        }
        return false;
    }

    /**
     * 下载时的网络判断。
     */
    public static void confirmNetworkWhenDownload(ConfirmNetWorkClickCallBack clickCallBack, boolean isDownloadedTrack, int playType) {
        // The decision comes from DownloadTools.downloadNeedRequestDialog, not
        // isNetworkTypeNeedConfirm. playType only reaches the dialog through its options.
        if (DownloadTools.downloadNeedRequestDialog()) {
            DownloadTools.NetworkHintOptions options = new DownloadTools.NetworkHintOptions();
            options.isDownloadedTrack = isDownloadedTrack;
            options.isLivePlay = false;
            options.playType = playType;
            // The two callbacks forward the dialog's confirm and cancel to onOkCallBack and
            // onCancleCallBack. When no dialog is needed, onOkCallBack runs immediately on the
            // calling thread, so callers receive either an immediate or a deferred callback.
            DownloadTools.confirmEnableNetworkWithoutWifi(
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onOkCallBack();
                            }
                        }
                    },
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onCancleCallBack();
                            }
                        }
                    }, options);
        } else if (clickCallBack != null) {
            clickCallBack.onOkCallBack();
        }
    }

    /**
     * 开始播放时的网络判断。
     */
    public static void confirmNetwork(final ConfirmNetWorkClickCallBack clickCallBack, boolean isDownloadedTrack, int playType) {
        // Same pattern as the download path, but the decision is
        // isNetworkTypeNeedConfirm(playType), and isPlaying marks the dialog as shown for
        // playback.
        if (NetworkUtils.isNetworkTypeNeedConfirm(playType)) {
            DownloadTools.NetworkHintOptions options = new DownloadTools.NetworkHintOptions();
            options.isPlaying = true;
            options.isDownloadedTrack = isDownloadedTrack;
            options.isLivePlay = false;
            options.playType = playType;
            DownloadTools.confirmEnableNetworkWithoutWifi(
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onOkCallBack();
                            }
                        }
                    },
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onCancleCallBack();
                            }
                        }
                    }, options);
        } else {
            if (clickCallBack != null) {
                clickCallBack.onOkCallBack();
            }
        }
    }

    /**
     * 开始直播播放时的网络判断
     *
     * @param isAllowLiveUseFreeFlow 直播是否允许使用免流
     */
    public static void confirmNetworkForLivePlay(final ConfirmNetWorkClickCallBack clickCallBack, boolean isAllowLiveUseFreeFlow) {
        // Passes isLive true, so active free flow of type 1 still prompts. isAllowLiveUseFreeFlow
        // goes to the DownloadTools overload with two fixed true flags rather than through
        // NetworkHintOptions.
        if (NetworkUtils.isNetworkTypeNeedConfirm(true, 0)) {
            DownloadTools.confirmEnableNetworkWithoutWifi(
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onOkCallBack();
                            }
                        }
                    },
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onCancleCallBack();
                            }
                        }
                    }, true, isAllowLiveUseFreeFlow, true);
        } else {
            if (clickCallBack != null) {
                clickCallBack.onOkCallBack();
            }
        }
    }

    /**
     * 开始直播的时候，必须要主播确定提示用户流量提示
     */
    public static void confirmNetworkForStartLive(final ConfirmNetWorkClickCallBack clickCallBack) {
        // Uses the non-live check, so any active free flow suppresses the prompt, and confirms
        // through the live-publishing dialog.
        if (NetworkUtils.isNetworkTypeNeedConfirm(0)) {
            DownloadTools.confirmEnableNetworkWithoutWifiForLivePublish(
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onOkCallBack();
                            }
                        }
                    },
                    new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (clickCallBack != null) {
                                clickCallBack.onCancleCallBack();
                            }
                        }
                    });
        } else {
            if (clickCallBack != null) {
                clickCallBack.onOkCallBack();
            }
        }
    }

    /**
     * Receives the outcome of the confirm* methods. In this class onOkCallBack runs on confirm or
     * when no prompt is needed, and onCancleCallBack runs only from a shown dialog's cancel.
     */
    public interface ConfirmNetWorkClickCallBack {
        /**
         * 点击了确定继续播放
         */
        void onOkCallBack();

        /**
         * 点击了取消按钮
         */
        void onCancleCallBack();
    }

    /**
     * Maps a Track whose getType() is 5 to playType 1, which isNetworkTypeNeedConfirm prompts for
     * on any valid non-wifi network unless isAllowUse3G is set. Other tracks, non-Track models and
     * null give 0.
     */
    public static int getPlayType(PlayableModel playableModel) {

        if (playableModel instanceof Track && ((Track) playableModel).getType() == 5) {
            return 1;
        }
        return 0;
    }
}
