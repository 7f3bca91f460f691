/*
 * Intercepts every OkHttp Dns.lookup call made from a RouteSelector and sends it through
 * wrapLookUp, so host resolution can be overridden per request. Callers pin an IP to a Call with
 * putData, keyed by the Call's hashCode. wrapLookUp reads the RouteSelector's private "call" field
 * by reflection and returns that pinned IP when the host matches. Otherwise it asks the original
 * Dns, then can strip IPv6 addresses, swap in a debug address, or drop IPs recorded through
 * addBlockIp. The flags, block map and pin map are static or singleton state shared by the whole
 * process.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;


import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.util.IpUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.internal.connection.RouteSelector;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class DnsAspect {

    private static final String TAG = "DnsAspect";
    private static final boolean DEBUG = ConstantsOpenSdk.isDebug;

    private static boolean useIpv4Only = false;

    /**
     * Switches the block-list filter in wrapLookUp on or off; addBlockIp keeps recording IPs
     * either way.
     */
    private static boolean blockIpList = false;//屏蔽错误的ip
    /**
     * Maps a host to the IP strings to drop from its lookups, matched against
     * InetAddress.getHostAddress text.
     */
    private static Map<String, Set<String>> sBlockIpList = new ConcurrentHashMap<>();

    private static long lastTime = 0;

    private static volatile DnsAspect singleton = null;

    /**
     * Synchronized so two threads adding the first IP for one host cannot each create a set and
     * lose an entry; the set is concurrent, so lookups read it without this lock.
     */
    public static synchronized void addBlockIp(String host, String ip) {
        Set<String> set = sBlockIpList.get(host);
        if(set == null) {
           set = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            sBlockIpList.put(host, set);
        }
        set.add(ip);

    }

    public static void setBlockIpList(boolean bBlock) {
        blockIpList = bBlock;
    }

    public static boolean isBlockIpList() {
        return blockIpList;
    }

    public static void setUseIpv4Only(boolean bUseIpv4Only) {
        useIpv4Only = bUseIpv4Only;
    }

    public static boolean isUseIpv4Only() {
        return useIpv4Only;
    }

    /**
     * Must be set for the pinned-IP path to run; while it is null, every lookup goes straight to
     * the underlying Dns.
     */
    public static Context sContext;

    private DnsAspect() {
    }

    public static DnsAspect getInstance() {
        synchronized (DnsAspect.class) {
            if (singleton == null) {
                synchronized (DnsAspect.class) {
                    if (singleton == null) {
                        singleton = new DnsAspect();
                    }
                }
            }
            return singleton;
        }
    }

    /**
     * Pinned IPs keyed by Call.hashCode; an entry stays until removeData is called with the same
     * hash code.
     */
    private Map<Integer, DnsDomainIp> map = new ConcurrentHashMap<>();

    class DnsDomainIp {
        public String host;
        public String ip;
    }

    /**
     * Writes through getInstance() so the pin always lands in the singleton's map, which is the
     * one wrapLookUp and lookupBefore read.
     */
    synchronized void putData(int hashcode, String host, String ip) {
        DnsDomainIp domainIp = new DnsDomainIp();
        domainIp.host = host;
        domainIp.ip = ip;
        getInstance().map.put(hashcode, domainIp);
    }

    synchronized void removeData(int hashcode) {
        map.remove(hashcode);
    }

    /**
     * The pointcut matches calls to any public Dns.lookup whose calling object is a RouteSelector:
     * the target is the Dns, the first argument is the hostname and "this" is the selector.
     */
    @SuppressWarnings("static-access")
    @Around("call(public  * okhttp3.Dns.lookup(..)) && this(okhttp3.internal.connection.RouteSelector)")
    public List<InetAddress> lookUp(ProceedingJoinPoint joinPoint) throws Throwable {
        Dns dns = (Dns) joinPoint.getTarget();
        String host = (String) joinPoint.getArgs()[0];
        RouteSelector routeSelector = (RouteSelector) joinPoint.getThis();

        return wrapLookUp(dns, host, routeSelector);

    }

    /**
     * Resolves in two stages: first a pinned IP for this exact Call, then the real Dns followed by
     * optional filters.
     */
    public static List<InetAddress> wrapLookUp(Dns dns, String host, RouteSelector routeSelector) {
        Logger.d(TAG, "DnsAspect wrapLookUp 111 host=" + host);
        // The pinned path runs only in the main or player process, with the DNS cache on and
        // USE_TICKET still true; GatewaySwitchManager sets USE_TICKET to false for good once a
        // response header turns it off.
        if (sContext != null && (BaseUtil.isMainProcess(sContext) || BaseUtil.isPlayerProcess(sContext))
                && DNSCache.getInstance().isUseDnsCache() && GatewaySwitchManager.USE_TICKET) {
            try {
                if (!TextUtils.isEmpty(host)) {
                    // RouteSelector exposes no accessor for its Call, so the private field is read
                    // directly; if the field is missing, the exception is caught and a normal
                    // lookup follows.
                    Field callFile = RouteSelector.class.getDeclaredField("call");
                    callFile.setAccessible(true);
                    Call call = (Call) callFile.get(routeSelector);
                    if (call != null) {
                        DnsAspect.DnsDomainIp entry = getInstance().map.get(call.hashCode());
                        if (entry != null && !TextUtils.isEmpty(entry.host) && !TextUtils.isEmpty(entry.ip)) {
                            if (host.equals(entry.host)) {
                                // The entry holds an IP literal, which getAllByName parses
                                // directly instead of querying DNS.
                                InetAddress[] address = InetAddress.getAllByName(entry.ip);
                                List<InetAddress> result = Arrays.asList(address);
                                Logger.i(TAG, "hostname =  " + entry.host + " ip = " + entry.ip + " hashcode " + call.hashCode());
                                return result;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            List<InetAddress> result = dns.lookup(host);
            if (DEBUG) {
                StringBuilder sb = new StringBuilder(host);
                sb.append("[");
                if (result != null) {
                    for (InetAddress address : result) {
                        if (address != null) {
                            sb.append(address.getHostAddress()).append(",");
                        }
                    }
                }
                sb.append("]");
                Logger.d(TAG, "DnsAspect wrapLookUp log=" + sb);
            }

            // The list is copied because the Dns may return an unmodifiable list, and it is walked
            // backwards so removals never shift unvisited indexes: [v4a, v6b, v4c] becomes [v4a,
            // v4c]. This branch returns at once, so the debug override and block list are skipped
            // while IPv4-only is on. If every address is IPv6, the list comes back empty.
            if (useIpv4Only && result != null && result.size() > 0) {
                ArrayList<InetAddress> result2 = new ArrayList<InetAddress>(result);
                for (int i = result2.size() - 1; i >= 0; --i) {
                    InetAddress addr = result2.get(i);
                    if (addr instanceof Inet6Address) {
                        result2.remove(i);
                    }
                }
                return result2;
            }

            // In debug builds, a system property of "1" replaces whatever was resolved with one
            // fixed IPv6 address for the host.
            if (ConstantsOpenSdk.isDebug) {
                String key = "debug.xmly.setDns";
                String defValue = "0";
                if ("1".equals(SystemUtil.getSystemProperty(key, defValue))) {
                    // 调试时固定返回一个IPv6地址
                    String v6 = "2001:db8:0:0:0:0:0:17";
                    result = new ArrayList<InetAddress>() {
                        {
                            add(InetAddress.getByAddress(host, IpUtil.ipv6ToBytes(v6)));
                        }
                    };
                }
            }

            // Uses the same copy-and-walk-backwards removal as the IPv4 filter, dropping addresses
            // listed for this host, and logs the survivors to file. If every address is blocked,
            // an empty list is returned.
            if(blockIpList && result != null && result.size() > 0 && sBlockIpList.containsKey(host)) {
                Set<String> ips = sBlockIpList.get(host);
                if(ips != null && ips.size() > 0) {
                    ArrayList<InetAddress> result2 = new ArrayList<InetAddress>(result);
                    for (int i = result2.size() -1; i >= 0; -- i) {
                        InetAddress addr = result2.get(i);
                        if(addr != null && addr.getHostAddress() != null && ips.contains(addr.getHostAddress())) {
                            result2.remove(i);
                        }
                    }
                    StringBuilder sb = new StringBuilder(host);
                    sb.append("[");
                    if (result != null) {
                        for (InetAddress address : result2) {
                            if (address != null) {
                                sb.append(address.getHostAddress()).append(",");
                            }
                        }
                    }
                    sb.append("]");
                    Logger.logToFile("DnsAspect blockIpList ips " + sb);
                    result = result2;
                }
            }

            return result;
        } catch (UnknownHostException e) {
            e.printStackTrace();

            DNSCache.getInstance().queryIpFrom114(host);

            // 请求返回空
            return new ArrayList<>();
        }
    }

    private static void throwException() throws UnknownHostException {
        if ("1".equals(SystemUtil.getSystemProperty("debug.zimo.throwException", "-1"))) {
            // 每隔5s抛出一个异常，方便测试
            if (Math.abs(System.currentTimeMillis() - lastTime) >= 5000) {
                lastTime = System.currentTimeMillis();
                Logger.d(TAG, "DnsAspect throwException: ");
                throw new UnknownHostException("");
            }
        }
    }

    /**
     * Runs the same pinned-IP check as the first stage of wrapLookUp but returns null whenever no
     * pin applies, so the caller can tell "no override" apart from a result.
     */
    public static List<InetAddress> lookupBefore(String host, RouteSelector routeSelector) {
        if (sContext != null && (BaseUtil.isMainProcess(sContext) || BaseUtil.isPlayerProcess(sContext))
                && DNSCache.getInstance().isUseDnsCache() && GatewaySwitchManager.USE_TICKET) {
            try {
                if (!TextUtils.isEmpty(host)) {
                    Field callFile = RouteSelector.class.getDeclaredField("call");
                    callFile.setAccessible(true);
                    Call call = (Call) callFile.get(routeSelector);
                    if (call != null) {
                        DnsAspect.DnsDomainIp entry = getInstance().map.get(call.hashCode());
                        if (entry != null && !TextUtils.isEmpty(entry.host) && !TextUtils.isEmpty(entry.ip)) {
                            if (host.equals(entry.host)) {
                                InetAddress[] address = InetAddress.getAllByName(entry.ip);
                                List<InetAddress> result = Arrays.asList(address);
                                Logger.i(TAG, "hostname =  " + entry.host + " ip = " + entry.ip + " hashcode " + call.hashCode());
                                return result;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("static-access")
    boolean detectIfProxyExist(Context context) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        try {
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (proxyAddress == null || proxyPort == -1) ? false : true;
    }

}
