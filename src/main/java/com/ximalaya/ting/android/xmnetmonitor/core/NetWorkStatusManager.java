/*
 * Process-wide singleton that tracks whether the device has a network and whether it is Wi-Fi or
 * mobile, as the strings NONET, WIFI and MOBILE. registerReceiver reads the initial state from a
 * context and subscribes a NetworkChangeListener to NetworkType. Each change event is mapped to
 * one of the strings and passed to netStateHasChanged, which updates the cached fields and
 * notifies the INetStateChangeListeners. The two static getNetworkType methods do the same mapping
 * for one-off queries without touching the cached state.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetWorkStatusManager {

    private static final String TAG = "NetWorkStatusManager";

    /**
     * Holder class: the instance is created when getInstance first loads Inner.
     */
    private static class Inner {
        private static NetWorkStatusManager instance = new NetWorkStatusManager();
    }

    private NetWorkStatusManager() {
    }

    public static NetWorkStatusManager getInstance() {
        return Inner.instance;
    }

    private volatile boolean hasRegister = false;
    /**
     * Until registerReceiver runs, ifHasNet reports true while getNetworkType reports NONET.
     */
    private boolean isHasNet = true;
    private String networkType = NONET;

    private final INetworkChangeListener currNetworkChangeListener = new NetworkChangeListener();

    /**
     * Only the first call since the last unregister takes effect. The initial state is read from the
     * context on each such call, and after that only change events update it.
     */
    public synchronized void registerReceiver(Context context) {
        if (hasRegister) {
            return;
        }
        hasRegister = true;
        isHasNet = NetworkType.isConnectTONetWork(context);
        networkType = getNetworkType(NetworkType.getNetWorkType(context));
        NetworkType.addNetworkChangeListener(currNetworkChangeListener);
    }

    /**
     * After unregistering, the cached fields keep their last values until a later registerReceiver
     * rereads them.
     */
    public void unregisterReceiver(Context context) {
        if (!hasRegister) {
            return;
        }
        NetworkType.removeNetworkChangeListener(currNetworkChangeListener);
        hasRegister = false;
    }

    public boolean ifHasNet() {
        return isHasNet;
    }

    public String getNetworkType() {
        return networkType;
    }

    public interface INetStateChangeListener {
        void netStateHasChanged(String networkType);
    }

    /**
     * Copy-on-write lets netStateHasChanged iterate while listeners are added or removed, even
     * from inside a callback; add skips a listener already present by equals.
     */
    private List<INetStateChangeListener> iNetStateChangeListeners = new CopyOnWriteArrayList<>();

    public void addNetStateChangeListener(INetStateChangeListener listener) {
        if (!iNetStateChangeListeners.contains(listener)) {
            iNetStateChangeListeners.add(listener);
        }
    }

    public void removeNetStateChangeListener(INetStateChangeListener listener) {
        iNetStateChangeListeners.remove(listener);
    }

    private static class NetworkChangeListener implements INetworkChangeListener {

        @Override
        public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkType, int netWorkSubType) {
            if (netWorkType == null) {
                return;
            }
            // Only the listed types produce an update; null and other enum values are ignored. The
            // static getNetworkType instead maps every valid non-Wi-Fi type to MOBILE.
            switch (netWorkType) {
                case NETWORKTYPE_WAP:
                case NETWORKTYPE_2G:
                case NETWORKTYPE_3G:
                case NETWORKTYPE_4G:
                case NETWORKTYPE_5G:
                    NetWorkStatusManager.getInstance().netStateHasChanged(MOBILE);
                    break;
                case NETWORKTYPE_WIFI:
                    NetWorkStatusManager.getInstance().netStateHasChanged(WIFI);
                    break;
                case NETWORKTYPE_INVALID:
                    NetWorkStatusManager.getInstance().netStateHasChanged(NONET);
                    break;
                default:
                    break;
            }
        }
    }

    void netStateHasChanged(String networkType) {
        Logger.i(TAG, " net status " + networkType);
        this.networkType = networkType;
        // Fields are set before listeners run, so a listener reading getNetworkType sees the new
        // value; listeners are called on every event, even when the type is unchanged.
        isHasNet = !NONET.equals(networkType);
        for (INetStateChangeListener iNetStateChangeListener : iNetStateChangeListeners) {
            iNetStateChangeListener.netStateHasChanged(networkType);
        }
    }

    public static final String NONET = "notnet";
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";

    /**
     * A null context gives NONET without querying NetworkType.
     */
    public static String getNetworkType(Context context) {
        String result = NONET;
        if (context == null) {
            return result;
        }
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(context);
        if (netWorkType == null || netWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            result = NONET;
        } else if (netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            result = MOBILE;
        } else if (netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            result = WIFI;
        }
        return result;
    }

    /**
     * Null or NETWORKTYPE_INVALID maps to NONET, Wi-Fi to WIFI, and any other type to MOBILE.
     */
    public static String getNetworkType(NetworkType.NetWorkType netWorkType) {
        if (netWorkType == null || netWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            return NONET;
        }
        if (netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return MOBILE;
        }
        if (netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
            return WIFI;
        }
        return NONET;
    }
}
