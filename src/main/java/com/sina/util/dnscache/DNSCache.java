package com.sina.util.dnscache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.util.dnscache.dnsp.DnsConfig;
import com.sina.util.dnscache.dnsp.impl.UdpDns;
import com.sina.util.dnscache.exceptionhandler.UnknownHostExceptionHandler;
import com.sina.util.dnscache.model.ConfigDetail;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.HttpDnsPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of host addresses. Addresses come from the device's resolver and are kept for a while;
 * an address that failed is put in a "dark room" and skipped until it has rested. The settings are
 * the DNS config stored under "ConfigText" in the process's preferences (defaults when none).
 */
public class DNSCache {

    /** Gives the cookie the DNS requests carry. */
    public interface ICommonCookieCallBack {
        String getCommonCookieInner();
    }

    private static final long CACHE_TTL_MS = 5 * 60 * 1000L;
    private static final long DARK_ROOM_MS = 5 * 60 * 1000L;

    public static volatile Context sContext;
    /** 1 release, other values test environments (set by the app's environment switch). */
    public static volatile int environmentId = 1;
    public static volatile boolean isMainProcess = true;

    private static volatile DNSCache sInstance;

    private final Map<String, CacheEntry> mCache = new ConcurrentHashMap<>();
    private final Map<String, Long> mDarkRoom = new ConcurrentHashMap<>();
    private volatile boolean mUseDnsCache;
    private volatile boolean mDonotCheckResponse;
    private volatile List<String> mTestHosts = Collections.emptyList();
    private volatile ICommonCookieCallBack mCookieCallBack;
    private volatile UnknownHostExceptionHandler mUnknownHostHandler;
    private volatile ConfigDetail mConfig;

    private static class CacheEntry {
        final List<String> ips;
        final long time;

        CacheEntry(List<String> ips, long time) {
            this.ips = ips;
            this.time = time;
        }
    }

    public static DNSCache getInstance() {
        if (sInstance == null) {
            synchronized (DNSCache.class) {
                if (sInstance == null) {
                    sInstance = new DNSCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts the cache. switchOpen turns the cache on; unknownHostUpload reports hosts that could not
     * be resolved (at most once per checkIntervalSec seconds, always when isDebug).
     */
    public static void init(Context context, String appPackage, String appKey, boolean switchOpen,
                            boolean unknownHostUpload, int checkIntervalSec, boolean isDebug,
                            ICommonCookieCallBack cookieCallBack) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        DNSCache cache = getInstance();
        cache.mUseDnsCache = switchOpen;
        cache.mCookieCallBack = cookieCallBack;
        cache.mUnknownHostHandler = new UnknownHostExceptionHandler(unknownHostUpload, checkIntervalSec, isDebug);
        cache.mConfig = null;
        DnsConfig.ERROR_LOG_SWITCH = !"0".equals(cache.getConfig().ERROR_LOG_SWITCH);
    }

    public boolean isUseDnsCache() {
        return mUseDnsCache;
    }

    public String getCommonCookie() {
        ICommonCookieCallBack callBack = mCookieCallBack;
        return callBack == null ? "" : callBack.getCommonCookieInner();
    }

    /** The preferences the DNS config is stored in (one file per process kind). */
    public SharedPreferences getSharedPreferences() {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(isMainProcess ? "HttpDNSConstantsJson_main" : "HttpDNSConstantsJson_player",
                Context.MODE_PRIVATE);
    }

    private ConfigDetail getConfig() {
        ConfigDetail config = mConfig;
        if (config != null) {
            return config;
        }
        SharedPreferences sp = getSharedPreferences();
        String text = sp == null ? null : sp.getString("ConfigText", null);
        if (!TextUtils.isEmpty(text)) {
            try {
                config = new Gson().fromJson(text, ConfigDetail.class);
            } catch (Exception e) {
                config = null;
            }
        }
        if (config == null) {
            config = new ConfigDetail();
        }
        mConfig = config;
        return config;
    }

    /**
     * The ways to reach the url's host: one per cached address (addresses resting in the dark room
     * left out). Null when the cache is off, the host is already an address or can't be resolved.
     */
    public DomainInfoWrapper getDomainServerIp(String url) {
        if (!mUseDnsCache || TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Tools.getHostName(url);
        if (TextUtils.isEmpty(host) || Tools.isIP(host) || Tools.isIPv6(host)) {
            return null;
        }
        List<String> ips = resolve(host);
        if (ips.isEmpty()) {
            return null;
        }
        int max = parseInt(getConfig().DOMAIN_MAX_IP_NUMBER, 3);
        List<DomainInfo> infos = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String ip : ips) {
            Long since = mDarkRoom.get(host + "|" + ip);
            if (since != null && now - since < DARK_ROOM_MS) {
                continue;
            }
            String address = Tools.isIPv6(ip) ? "[" + ip + "]" : ip;
            infos.add(new DomainInfo(ip, Tools.getIpUrl(url, host, address), host, host));
            if (infos.size() >= max) {
                break;
            }
        }
        return infos.isEmpty() ? null : new DomainInfoWrapper(infos);
    }

    private List<String> resolve(String host) {
        CacheEntry entry = mCache.get(host);
        long now = System.currentTimeMillis();
        if (entry != null && now - entry.time < CACHE_TTL_MS) {
            return entry.ips;
        }
        UdpDns dns = new UdpDns();
        dns.setIfUseIpv6(true);
        HttpDnsPack pack = dns.requestDns(host);
        List<String> ips = new ArrayList<>();
        if (pack != null && pack.xmcdns != null) {
            for (HttpDnsPack.IP ip : pack.xmcdns) {
                if (ip != null && ip.ip != null) {
                    ips.add(ip.ip);
                }
            }
        }
        if (!ips.isEmpty()) {
            mCache.put(host, new CacheEntry(ips, now));
        }
        return ips;
    }

    /** The address failed for the host: skip it for a while. */
    public void addToDarkRoom(String ip, long time, String host) {
        if (ip != null && host != null) {
            mDarkRoom.put(host + "|" + ip, time);
        }
    }

    /** Forgets every cached address (e.g. after a network change). */
    public void clear() {
        mCache.clear();
        mDarkRoom.clear();
    }

    /** Looks the host up again in the background and reports it when it can't be resolved. */
    public void queryIpFrom114(String host) {
        UnknownHostExceptionHandler handler = mUnknownHostHandler;
        if (handler != null && sContext != null) {
            handler.queryIpUse114(host, sContext);
        }
    }

    /** Host name to PCDN flag, from the DNS config. */
    public Map<String, String> getPcdnMap() {
        Map<String, String> map = getConfig().PCDN_MAP;
        return map == null ? new HashMap<String, String>() : map;
    }

    /** Where DNS error records are posted; empty when no server is configured. */
    public String getPostErrorInfoUrl() {
        List<String> servers = getConfig().HTTPDNS_SERVER_API;
        return servers == null || servers.isEmpty() ? "" : servers.get(0);
    }

    /** Milliseconds between two packings of the error log. */
    public int getLogCompressTime() {
        return parseInt(getConfig().LOG_COMPRESS_TIMER, 60 * 1000);
    }

    /** How many error lines of the host are packed together. */
    public int getLogCompressCount(String host) {
        Map<String, DomainDetail> details = getConfig().DOMAIN_DETAILS;
        DomainDetail detail = details == null || host == null ? null : details.get(host);
        return parseInt(detail == null ? null : detail.LOG_COMPRESS_COUNT, 10);
    }

    public boolean getGatewaySwitch() {
        return "1".equals(getConfig().IS_MY_HTTP_SERVER);
    }

    public boolean getFreeFlowSwitch() {
        return "1".equals(getConfig().SPEED_TEST_SWITCH);
    }

    public boolean getInitParamsSwitch() {
        return "1".equals(getConfig().HTTPDNS_SWITCH);
    }

    /** The urls whose addresses are checked (the configured domains). */
    public List<String> getCheckIpUrl() {
        List<String> urls = new ArrayList<>();
        List<String> domains = getConfig().DOMAIN_SUPPORT_LIST;
        if (domains != null) {
            for (String domain : domains) {
                urls.add("http://" + domain);
            }
        }
        return urls;
    }

    public List<String> getHttpsCheckIpUrlList() {
        List<String> urls = new ArrayList<>();
        List<String> domains = getConfig().DOMAIN_SUPPORT_LIST;
        if (domains != null) {
            for (String domain : domains) {
                urls.add("https://" + domain);
            }
        }
        return urls;
    }

    /** Hosts used by the test settings. */
    public void initTestUrl(List<String> hosts) {
        mTestHosts = hosts == null ? Collections.<String>emptyList() : new ArrayList<>(hosts);
    }

    public List<String> getTestUrl() {
        return mTestHosts;
    }

    /** Test switch: answers are used without checking them. */
    public void setDonotCheckResponse(boolean donotCheck) {
        mDonotCheckResponse = donotCheck;
    }

    public boolean isDonotCheckResponse() {
        return mDonotCheckResponse;
    }

    private static int parseInt(String text, int def) {
        if (TextUtils.isEmpty(text)) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
