/*
 * Keeps the device's current global IPv6 address in a volatile field that is refreshed on one
 * background worker thread. `init()` starts a scan and registers a listener so each network change
 * queues another scan. `getIPV6()` returns whatever the last scan left, which may be null.
 */
package com.ximalaya.ting.android.host.manager.xmlog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.util.dnscache.Tools;
import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IPV6Cache {

    /**
     * Null until the first scan finds an address, while a scan is running, or when no address
     * qualifies.
     */
    private volatile String IPV6;

    private ExecutorService threadPool;

    public static IPV6Cache getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final IPV6Cache INSTANCE = new IPV6Cache();
    }

    private IPV6Cache() {
        // One thread with an unbounded queue, so scans run one at a time in submission order.
        threadPool = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
    }

    public void init() {
        onNetWorkChanged();
        NetworkType.addNetworkChangeListener(new INetworkChangeListener() {
            @Override
            public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType wifi, int value) {
                onNetWorkChanged();
            }
        });
    }

    private void onNetWorkChanged() {
        if (threadPool != null){
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    getCurrentIPV6();
                }
            });
        }
    }


    private void getCurrentIPV6() {
        // Cleared first so an address from the previous network is not kept if this scan finds
        // nothing or throws.
        IPV6 = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first address that passes these checks, in interface enumeration order,
                    // wins.
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipv6 = inetAddress.getHostAddress();
                        // skip link-local addresses
                        if (!TextUtils.isEmpty(ipv6)
                                && !ipv6.startsWith("fe80")
                                && Tools.isIPv6(ipv6)) {
                            IPV6 = ipv6;
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must handle null.
     */
    public String getIPV6() {
        return IPV6;
    }
}
