/*
 * Collects the device's IPv6 addresses grouped by network interface name and returns them as a
 * JSON object string. It walks each interface from NetworkInterface, skips those that are down or
 * virtual, filters each address, and trims any zone suffix. It keeps a list in the map only when
 * the interface has a name and at least one address passed. If the interfaces cannot be listed, or
 * no address qualifies, the result is an empty string.
 */
package com.ximalaya.ting.android.host.manager.ad.util;

import android.text.TextUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IPV6Util {

    /**
     * 获取IPv6格式的ip地址
     *
     * @return 网卡名到IPv6地址列表的JSON字符串，没有地址时为空串
     */
    public static String getAllIPv6() {
        System.currentTimeMillis();
        String ipv6 = "";
        Map<String, List<String>> niHostAddressMap = new HashMap<>();
        Enumeration<NetworkInterface> en;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // When the system cannot list interfaces, the empty string goes back to the caller at
            // once.
            return ipv6;
        }
        while (en != null && en.hasMoreElements()) {
            NetworkInterface nif = en.nextElement();

            // 是否启用
            boolean isUp = false;
            try {
                isUp = nif.isUp();
            } catch (SocketException e) {
                // If the up check throws, isUp stays false and the interface is skipped.
                e.printStackTrace();
            }
            // 是否是虚拟接口
            boolean isVirtual = nif.isVirtual();
            if (!isUp || isVirtual) {
                continue;
            }

            Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
            List<String> hostAddressList = new ArrayList<>();
            while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                InetAddress ia = inetAddresses.nextElement();
                // 只取非任意、非链路本地、非回环的IPv6地址
                if (ia instanceof Inet6Address &&
                        !ia.isAnyLocalAddress() &&
                        !ia.isLinkLocalAddress() &&
                        !ia.isLoopbackAddress()) {
                    String address = ia.getHostAddress();
                    // 去掉 %scope 后缀
                    int index = address.indexOf('%');
                    // Zone ids follow '%'; for example "2001:db8::1%wlan0" becomes "2001:db8::1".
                    // The check index > 0 leaves a string starting with '%' unchanged.
                    if (index > 0) {
                        address = address.substring(0, index);
                    }
                    hostAddressList.add(address);
                }
            }
            String niName = nif.getName();
            // Interfaces with no kept address are left out, so the JSON never holds empty arrays.
            if (!TextUtils.isEmpty(niName) && !hostAddressList.isEmpty()) {
                niHostAddressMap.put(niName, hostAddressList);
            }
        }

        // An empty map yields "" instead of "{}", so callers test for emptiness, not for a JSON
        // object.
        if (!niHostAddressMap.isEmpty()) {
            try {
                // Gives a shape like {"wlan0":["2001:db8::1"]}. Key order follows the HashMap and
                // is not fixed; a failure here leaves the empty string.
                ipv6 = new JSONObject(niHostAddressMap).toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ipv6;
    }
}
