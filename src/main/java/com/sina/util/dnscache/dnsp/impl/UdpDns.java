package com.sina.util.dnscache.dnsp.impl;

import com.sina.util.dnscache.model.HttpDnsPack;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Resolves a host through the device's resolver and gives the answer as an HttpDnsPack. */
public class UdpDns {

    public int mPriority;
    public String mProviderName;
    /** Answers are not checked against a test url. */
    public boolean noCheck;
    private boolean mUseIpv6 = true;

    public void setIfUseIpv6(boolean useIpv6) {
        mUseIpv6 = useIpv6;
    }

    /** The host's addresses, or null when it can't be resolved. */
    public HttpDnsPack requestDns(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            List<HttpDnsPack.IP> ips = new ArrayList<>();
            for (InetAddress address : addresses) {
                if (address instanceof Inet6Address && !mUseIpv6) {
                    continue;
                }
                if (address instanceof Inet4Address || address instanceof Inet6Address) {
                    HttpDnsPack.IP ip = new HttpDnsPack.IP(address.getHostAddress(), "60");
                    ip.priority = String.valueOf(mPriority);
                    ips.add(ip);
                }
            }
            HttpDnsPack pack = new HttpDnsPack();
            pack.domain = host;
            pack.xmcdns = ips.toArray(new HttpDnsPack.IP[0]);
            return pack;
        } catch (Exception e) {
            return null;
        }
    }
}
