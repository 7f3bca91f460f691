/*
 * Sorts the active connection into a NetWorkType and maps the SIM operator code to one of four
 * operator ids. Each reading asks ConnectivityManager afresh, and a failed lookup counts as no
 * network. registerReceiver stores the current type in sLastType and installs one
 * CONNECTIVITY_ACTION receiver. Each broadcast reads the type again, and only when it differs from
 * sLastType does the receiver store it and call every listener. Listeners can be added at any time
 * but hear nothing until registration succeeds.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kind of the current connection, the SIM operator, and the listeners told when the connection
 * changes (while {@link #registerReceiver(Context)} is in force).
 */
public class NetworkType {

    private static final String TAG = "NetworkType";

    /** Operator ids returned by {@link #getOperator(Context)}. */
    public static final int OPERATOR_CMCC = 0;
    public static final int OPERATOR_UNICOM = 1;
    public static final int OPERATOR_TELECOM = 2;
    public static final int OPERATOR_UNKNOWN = 3;

    /**
     * Constant order is part of the contract: ordinals travel as ints through
     * NetworkInfoUtil.getNetworkType, getNetworkTypeKind and the listener's preOrdinal argument,
     * so reordering or inserting constants changes what those ints mean.
     */
    public enum NetWorkType {
        NETWORKTYPE_INVALID("无网络"),
        NETWORKTYPE_WAP("wap"),
        NETWORKTYPE_2G("2g"),
        NETWORKTYPE_3G("3g"),
        NETWORKTYPE_4G("4g"),
        NETWORKTYPE_5G("5g"),
        NETWORKTYPE_WIFI("wifi");

        private final String name;

        NetWorkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Coarse kind: no network, mobile data, or Wi-Fi. */
    public enum NetworkTypeKind {
        NETWORKTYPE_INVALID,
        NETWORKTYPE_MOBILE,
        NETWORKTYPE_WIFI
    }

    /**
     * Copy-on-write lets onReceive iterate while other threads add or remove listeners, without
     * locking.
     */
    private static final List<INetworkChangeListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile NetWorkType sLastType;
    /**
     * Non-null exactly while a receiver is registered; read and written only inside the two
     * synchronized methods.
     */
    private static BroadcastReceiver sReceiver;

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = SystemServiceManager.getConnectivityManager(context);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            Logger.e(TAG, "getActiveNetworkInfo", t);
            return null;
        }
    }

    public static NetWorkType getNetWorkType(Context context) {
        return getNetWorkType(context, SystemServiceManager.getConnectivityManager(context));
    }

    /** refresh is accepted for the callers that ask for a fresh reading; every call reads afresh. */
    public static NetWorkType getNetWorkType(Context context, boolean refresh) {
        return getNetWorkType(context);
    }

    /** The network type read through the given ConnectivityManager. */
    public static NetWorkType getNetWorkType(Context context, ConnectivityManager cm) {
        NetworkInfo info = null;
        try {
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            Logger.e(TAG, "getActiveNetworkInfo", t);
        }
        if (info == null || !info.isConnected()) {
            return NetWorkType.NETWORKTYPE_INVALID;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NETWORKTYPE_WIFI;
        }
        // Any other connected transport, such as Ethernet, is also reported as WIFI, and so also
        // counts for isConnectToWifi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NETWORKTYPE_WIFI;
        }
        String extra = info.getExtraInfo();
        // An APN extra containing wap in any letter case wins over the subtype, so a WAP APN on
        // LTE still reads as WAP.
        if (!TextUtils.isEmpty(extra) && extra.toLowerCase().contains("wap")) {
            return NetWorkType.NETWORKTYPE_WAP;
        }
        return mobileType(info.getSubtype());
    }

    private static NetWorkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetWorkType.NETWORKTYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetWorkType.NETWORKTYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetWorkType.NETWORKTYPE_5G;
            // Every subtype not listed, such as UMTS, HSPA, EVDO or an unknown value, falls back
            // to 3G.
            default:
                return NetWorkType.NETWORKTYPE_3G;
        }
    }

    public static NetworkTypeKind getNetworkTypeKind(Context context, int netWorkType) {
        NetWorkType[] values = NetWorkType.values();
        // An in-range ordinal is used as given, and anything else, e.g. -1 or 7, takes a live
        // reading; for example 3 is 3G and 1 is WAP, both MOBILE.
        NetWorkType type = netWorkType >= 0 && netWorkType < values.length ? values[netWorkType] : getNetWorkType(context);
        if (type == NetWorkType.NETWORKTYPE_INVALID) {
            return NetworkTypeKind.NETWORKTYPE_INVALID;
        }
        return type == NetWorkType.NETWORKTYPE_WIFI ? NetworkTypeKind.NETWORKTYPE_WIFI : NetworkTypeKind.NETWORKTYPE_MOBILE;
    }

    public static boolean isConnectTONetWork(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnectTONetWork(context);
    }

    public static boolean isConnectToWifi(Context context) {
        return getNetWorkType(context) == NetWorkType.NETWORKTYPE_WIFI;
    }

    /**
     * Checks the raw transport type, so WAP and every mobile generation count, while the
     * non-mobile transports that getNetWorkType calls WIFI do not.
     */
    public static boolean isConnectMOBILE(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 0 China Mobile, 1 China Unicom, 2 China Telecom, 3 unknown; only while on mobile data. */
    public static int getOperator(Context context) {
        // Off mobile data, for example on Wi-Fi with a SIM present, the answer is UNKNOWN;
        // getOperatorInner ignores the connection.
        if (!isConnectMOBILE(context)) {
            return OPERATOR_UNKNOWN;
        }
        return getOperatorInner(context);
    }

    /** The SIM's operator (see {@link #getOperator(Context)}), whatever the connection. */
    public static int getOperatorInner(Context context) {
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(context);
        if (tm == null) {
            return OPERATOR_UNKNOWN;
        }
        String op;
        try {
            op = tm.getSimOperator();
        } catch (Throwable t) {
            return OPERATOR_UNKNOWN;
        }
        if (TextUtils.isEmpty(op)) {
            return OPERATOR_UNKNOWN;
        }
        // Prefixes of the MCC+MNC string from getSimOperator are checked group by group; a lookup
        // error, an empty value or an unlisted code gives UNKNOWN.
        if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46004") || op.startsWith("46007")
                || op.startsWith("46008")) {
            return OPERATOR_CMCC;
        }
        if (op.startsWith("46001") || op.startsWith("46006") || op.startsWith("46009")) {
            return OPERATOR_UNICOM;
        }
        if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }

    public static void addNetworkChangeListener(INetworkChangeListener listener) {
        // Null and listeners already in the list are ignored.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeNetworkChangeListener(INetworkChangeListener listener) {
        sListeners.remove(listener);
    }

    /** Starts telling the listeners about connection changes. */
    public static synchronized void registerReceiver(Context context) {
        // Calling again while registered does nothing, so one receiver serves every listener.
        if (context == null || sReceiver != null) {
            return;
        }
        // The application context is used both to register and to take readings;
        // unregisterReceiver resolves the same context, which Android needs for the unregister to
        // match.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Storing the current type first means the broadcast Android delivers on registration
        // reports nothing unless the type has already changed.
        sLastType = getNetWorkType(appContext);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetWorkType cur = getNetWorkType(appContext);
                NetWorkType pre = sLastType;
                // A broadcast that leaves the type unchanged, e.g. WIFI to WIFI, is silent.
                if (cur == pre) {
                    return;
                }
                sLastType = cur;
                // Listeners get the previous type as an ordinal; going from WIFI to 4G passes cur
                // 4G and preOrdinal 6, and a missing earlier reading counts as INVALID, 0.
                int preOrdinal = pre == null ? NetWorkType.NETWORKTYPE_INVALID.ordinal() : pre.ordinal();
                for (INetworkChangeListener listener : sListeners) {
                    try {
                        // A listener that throws is logged and the remaining listeners still run.
                        listener.onNetworkChanged(appContext, intent, cur, preOrdinal);
                    } catch (Throwable t) {
                        Logger.e(TAG, "onNetworkChanged", t);
                    }
                }
            }
        };
        try {
            appContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable t) {
            Logger.e(TAG, "registerReceiver", t);
            // Clearing the field lets a later call try to register again.
            sReceiver = null;
        }
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (context == null || sReceiver == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            appContext.unregisterReceiver(sReceiver);
        } catch (Throwable t) {
            Logger.e(TAG, "unregisterReceiver", t);
        }
        // Cleared even when unregistering failed, so the next registerReceiver builds a fresh
        // receiver and stores a new current type.
        sReceiver = null;
    }
}
