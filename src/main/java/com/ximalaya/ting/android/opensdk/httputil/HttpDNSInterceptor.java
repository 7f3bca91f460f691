/*
 * An OkHttp interceptor that rewrites each request's URL and user agent, then sends it. When the
 * DNS cache is on and no proxy is detected (or DNS is forced), it tries a list of resolved
 * candidate URLs one at a time and falls back to the plain URL, and otherwise it sends the request
 * directly. Failures feed a dark room, error posting, XDCS events and play-error statistics. For
 * "api-main.example", the IPs that succeed are kept in memory and in MMKV. After five SSL or five
 * connection failures in the first 30 seconds, those saved IPs are put at the front of the next
 * candidate list. intercept and getDnsCacheUrl share a two-slot Throwable array: slot 0 holds the
 * last failure, and slot 1 marks that no candidates existed.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.DomainInfo;
import com.sina.util.dnscache.Tools;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.util.Util;
import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayExceptionCollector;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.statistic.audio.error.XmPlayErrorStatistic;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmnetmonitor.networkperformance.HttpEventListener;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http2.StreamResetException;

public class HttpDNSInterceptor implements Interceptor {

    private static final String TAG = "HttpDNSInterceptor";

    private IRequestHandler iRequestHandler;

    private IRequestInterceptor iRequestInterceptor;

    private IPlayResponseFileLegalCheck iPlayResponseFileLegalCheck;

    /**
     * Listeners are told the original and rewritten URL after a candidate returns a 2xx response;
     * a HashSet keeps each listener registered once.
     */
    private Set<IDnsCacheListener> mDnsCacheListeners = new HashSet<>();

    private Context mContext;

    public static ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    private PlayResponseFileLegalCheck playResponseFileLegalCheck;

    private RetryHttpRequest retryHttpRequest;

    /**
     * Counted by checkException; reaching 5 switches on saved-IP mode for the next DNS lookup.
     */
    public int sslExceptionCount = 0;
    public long sslExceptionTime = 0;

    /**
     * Counted by checkException for SocketException, SocketTimeoutException and
     * StreamResetException; reaching 5 has the same effect as five SSL failures.
     */
    public int connectExceptionCount = 0;
    public long connectExceptionTime = 0;

    /**
     * XDCS events are only sent when the list holds more than this many, so with 2 at least three
     * events are needed, for example two failed candidates plus one success.
     */
    public static int EVENT_LIST_NUM = 2;

    private static final String HOST_MMKV_FILE_DNS_COMMON = "HOST_MMKV_FILE_DNS_COMMON";

    private static final String KEY_FORCE_OPEN_DNS = "key_force_open_dns";

    /**
     * Loaded from MMKV in the constructor; when true, the DNS path runs even if a proxy is
     * detected, and protocol switching is disabled.
     */
    private static boolean sForceOpenDns = false;

    /**
     * In-memory copy of the last successful IP per host, mirrored to MMKV under a key equal to the
     * host name; getSavedIp reads it before MMKV.
     */
    private ConcurrentHashMap<String, String> successIpMap = new ConcurrentHashMap<>();

    /**
     * Start of the 30000 ms window in which checkException counts failures.
     */
    private long initTime;

    /**
     * Synchronized because concurrent calls report failures through it. It counts only while a
     * context exists, the device is online, counting hasn't been stopped and fewer than 30 s have
     * passed since construction. SSL and socket failures are counted separately, so 4 of each
     * trigger nothing, while a fifth SSL failure stops further counting and sets
     * needUseLastSavedIp.
     */
    public synchronized void checkException(Throwable e){
        if(e == null){
            return;
        }
        try {
            if(mContext == null){
                return;
            }
            if(!NetworkType.isConnectTONetWork(mContext)){
                return;
            }
            // notNeedCheckException is static, so once any instance trips it, every instance stops
            // counting.
            if(notNeedCheckException){
                return;
            }
            if((System.currentTimeMillis() - initTime) > 30000){
                return;
            }
            if(e instanceof SSLException){
                sslExceptionCount++;

                if(sslExceptionCount >= 5) {
                    Logger.i(TAG,"cxissuessl close_host_verify");
                    statToXDCSError("cxissuessl", "close_host_verify" + e.getMessage());
                    notNeedCheckException = true;
                    needUseLastSavedIp = true;
                }
            }else if((e instanceof SocketException) || (e instanceof SocketTimeoutException) || (e instanceof StreamResetException)){
                connectExceptionCount++;

                if(connectExceptionCount >= 5){
                    Logger.i(TAG,"cxissueconnection connection_exception");
                    statToXDCSError("cxissueconnection", "connection_exception");
                    notNeedCheckException = true;
                    needUseLastSavedIp = true;
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Calls the static statErrorToXDCS on a class looked up by name at runtime, so this module
     * needs no compile-time link to it. If the class or method is not present, forName or
     * getDeclaredMethod throws, and the report is dropped after printing the stack trace.
     */
    public static void statToXDCSError(String error_level,String error_content){
        try {
            Class<?> aClass = Class.forName("com.ximalaya.ting.android.framework.manager.XDCSCollectUtil");

            if(aClass != null){
                Method method = aClass.getDeclaredMethod("statErrorToXDCS", String.class,String.class);
                if(method != null){
                    // A null receiver works only because statErrorToXDCS is invoked as a static
                    // method.
                    method.invoke(null,error_level,error_content);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static and public, so it is shared by all instances and can be set from outside; once true,
     * checkException returns at once.
     */
    public static boolean notNeedCheckException = false;
    /**
     * Set under the lock in checkException but read and cleared in getDnsCacheUrl without it, so
     * volatile makes the write visible to other request threads. It is one-shot: the first
     * api-main.example lookup after it is set clears it.
     */
    private volatile boolean needUseLastSavedIp = false;

    /**
     * Receives the URL of the original call and the candidate URL that returned a 2xx response,
     * taken before any http-to-https swap.
     */
    public interface IDnsCacheListener {
        public void onDnsCache(String originUrl, String handleUrl);
    }

    /**
     * Handed to PlayResponseFileLegalCheck.checkAudioFileLegal together with the response when a
     * candidate returns a 2xx response.
     */
    public interface IPlayResponseFileLegalCheck {
        public boolean onPlayResponseFileLegalCheck(byte[] fileheads, Response response, int audioType);
    }

    /**
     * May return a replacement URL for the request; null or empty keeps the current one.
     */
    public interface IRequestHandler {
        public String onRequestHandler(String url);
    }

    /**
     * Gets the candidate list before the built-in loop. A non-null response ends the DNS path,
     * null lets the loop run, and a thrown exception becomes throwables[0] with no candidate
     * tried.
     */
    public interface IRequestInterceptor {
        public Response onHandleCallBack(Chain chain, Request request, List<DomainInfo> domainInfos, String urlScheme, HttpEventListener listener) throws IOException;
    }

    /**
     * Keys used here are 1 and 2; checkHasException matches a failing URL against them by
     * substring to pick a base-info or pay-info error report.
     */
    private static Map<Integer, String> playUrlMap = new HashMap<>();

    /**
     * A second call with the same audio type replaces the stored URL.
     */
    public static void addPlayUrl(String url, int audioType) {
        playUrlMap.put(audioType, url);
    }

    /**
     * Restores the persisted force flag, disables protocol switching when it is on, and starts the
     * 30-second failure-counting window.
     */
    public HttpDNSInterceptor(Context context) {
        mContext = context;
        sForceOpenDns = MmkvCommonUtil.getInstance(context).getBoolean(KEY_FORCE_OPEN_DNS, false);
        if (sForceOpenDns) {
            ProtocolManager.getInstanse().setIsDisableProtocolSwitch(true);
        }
        playResponseFileLegalCheck = new PlayResponseFileLegalCheck();
        initTime = System.currentTimeMillis();
        retryHttpRequest = new RetryHttpRequest();
    }

    /**
     * Static and persisted, so the setting applies to every instance now and is restored by later
     * constructors; it uses the application context, not an instance context.
     */
    public static void setForceOpenDns(boolean isForceOpenDns) {
        sForceOpenDns = isForceOpenDns;
        ProtocolManager.getInstanse().setIsDisableProtocolSwitch(sForceOpenDns);
        MmkvCommonUtil.getInstance(XmAppHelper.getApplication()).saveBoolean(KEY_FORCE_OPEN_DNS, isForceOpenDns);
    }

    public static boolean getForceOpenDns() {
        return sForceOpenDns;
    }


    public void setRequestInterceptor(IRequestInterceptor iHandleCallBack) {
        this.iRequestInterceptor = iHandleCallBack;
    }

    public void setPlayResponseFileLegalCheck(IPlayResponseFileLegalCheck iHandleCallBack) {
        this.iPlayResponseFileLegalCheck = iHandleCallBack;
    }

    public void setRequestHandler(IRequestHandler iRequestHandler) {
        this.iRequestHandler = iRequestHandler;
    }

    public void addDnsCacheListener(IDnsCacheListener iDnsCacheListener) {
        if (iDnsCacheListener != null) {
            mDnsCacheListeners.add(iDnsCacheListener);
        }
    }

    public void removeDnsCacheListener(IDnsCacheListener iDnsCacheListener) {
        if (iDnsCacheListener != null) {
            if (mDnsCacheListeners.contains(iDnsCacheListener)) {
                mDnsCacheListeners.remove(iDnsCacheListener);
            }
        }
    }

    /**
     * Runs listeners synchronously on the request thread, so a slow listener delays the response
     * being returned.
     */
    private void notifyDnsCacheListeners(String originUrl, String handleUrl) {
        if (mDnsCacheListeners.size() > 0) {
            for (IDnsCacheListener iDnsCacheListener : mDnsCacheListeners) {
                iDnsCacheListener.onDnsCache(originUrl, handleUrl);
            }
        }
    }

    /**
     * Rewrites the request, then takes either the DNS path or the direct path. On the DNS path, a
     * null result leads to retryHttpRequest and then an IOException carrying the URL. When no
     * candidates exist (throwables[1] set), control falls through to the direct path. The direct
     * path returns any non-null response, even a non-2xx one, and only a null response triggers
     * the retry.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response re = null;
        HttpEventListener eventListener = null;
        // Only RealInterceptorChain exposes its event listener; for other chains null is passed on
        // to the request interceptor.
        if (chain instanceof RealInterceptorChain) {
            EventListener listener = ((RealInterceptorChain) chain).eventListener();
            if (listener instanceof HttpEventListener) {
                eventListener = (HttpEventListener) listener;
            }
        }

        // Slot 0 receives the last request failure; slot 1 is set by getDnsCacheUrl only when
        // there were no candidates.
        Throwable[] throwables = new Throwable[2];
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String host = httpUrl.host();
        String originalUrl = httpUrl.toString();
        String scheme = httpUrl.scheme();

        // Checks the URL of the call's original request, not the rewritten one; any exception
        // leaves isCdn false. CDN responses are treated differently on non-2xx codes in
        // getDnsCacheUrl.
        boolean isCdn = false;
        try {
            isCdn = chain.call().request().url().toString().contains("xmcdn") || chain.call().request().url().toString().contains("pcdn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (iRequestHandler != null) {
            String handleRequestUrl = iRequestHandler.onRequestHandler(originalUrl);
            if (!TextUtils.isEmpty(handleRequestUrl)) {
                // The header records the host before the handler's rewrite, since host still holds
                // the original value.
                request = request.newBuilder().url(handleRequestUrl).addHeader("tx-before-host", host).build();
            }
        }
        // protocolUrl为协议处理后的url
        String protocolUrl = ProtocolManager.getInstanse().handlerUrl(scheme, host, originalUrl);
        if (!originalUrl.equals(protocolUrl)) {
            request = request.newBuilder().url(protocolUrl).build();
        }
        // Label used in XDCS events and as the scheme argument to the request interceptor: "https"
        // stays "https", and any other scheme such as "http" becomes "http1.1".
        final String protocolName = !scheme.equals("https") ? "http1.1" : scheme;
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("ProtocolManager handledUrl = " + protocolUrl);
        }

        String userAgent = request.header("user-agent");
        // The user agent is replaced when it is missing or is OkHttp's default, which contains
        // "okhttp"; an empty replacement keeps the existing header.
        if (TextUtils.isEmpty(userAgent) || userAgent.contains("okhttp")) {
            String newUserAgent = Util.getUserAgent(mContext);
            if (!TextUtils.isEmpty(newUserAgent)) {
                request = request.newBuilder().header("user-agent", newUserAgent).build();
            }
        }

        // The DNS path needs the cache switch on and either no detected proxy or the force flag.
        if (DNSCache.getInstance().isUseDnsCache() && (!DnsAspect.getInstance().detectIfProxyExist(mContext) || sForceOpenDns)) {
            Logger.i(TAG, "useHttpDns " + originalUrl);

            // Called on every DNS-path request, passing the cache's current log compress time.
            HttpDnsErrorPostManager.getInstance().init(DNSCache.getInstance().getLogCompressTime());

            re = getDnsCacheUrl(protocolUrl, chain, request, host, throwables, protocolName, eventListener, isCdn);
            // throwables[1] null means candidates existed, so the outcome here is final and the
            // direct path below is not tried.
            if (throwables[1] == null) {
                if (re != null) {
                    return re;
                } else {
                    if (retryHttpRequest != null) {
                        Response response = retryHttpRequest.retryRequest(mContext, request, chain,
                                throwables[0]);
                        if (response != null) {
                            return response;
                        }
                    }
                    // A null response with no recorded failure can only be reported generically.
                    if (throwables[0] == null) {
                        throw new IOException("application interceptor returned null  URL:" + originalUrl);
                    }
                    checkHasException(originalUrl, throwables[0]);
                    // Only failures for this host feed the saved-IP counters.
                    if("api-main.example".equals(host)){
                        checkException(throwables[0]);
                    }
                    throw new IOException(throwables[0].toString() + "  URL:" + originalUrl, throwables[0]);
                }
            }
        }

        // Reached when the DNS path is disabled, a proxy blocks it, or getDnsCacheUrl found no
        // candidates.
        Logger.i(TAG, "useOldPolicy " + originalUrl);

        Throwable requestThrowable = null;
        try {
            Request.Builder newRequest = request.newBuilder();
            // Diagnostic header listing the cache switches and proxy detection; "h=false" marks
            // that no DNS candidate was used.
            newRequest.header("http_dns_address", "old,d_s=" + DNSCache.getInstance().isUseDnsCache() + ";d_g=" +
                    DNSCache.getInstance().getGatewaySwitch() + ";d_f=" + DNSCache.getInstance().getFreeFlowSwitch()
                    + ";d_i=" + DNSCache.getInstance().getInitParamsSwitch()
                    + ";p=" + DnsAspect.getInstance().detectIfProxyExist(mContext) + ";h=false");
            re = chain.proceed(newRequest.build());
            // Gateway protocol and IDC switches are read from every response headers set, whatever
            // the status code.
            if (re != null && re.headers() != null) {
                GatewaySwitchManager.parseProtocolSwitch(host, re.headers());
                GatewaySwitchManager.parseIDCSwitch(host, re.headers());
            }
        } catch (Throwable throwable) {
            if("api-main.example".equals(host)){
                checkException(throwable);
            }
            requestThrowable = throwable;
            // re is always null here because the exception came from proceed, so this close does
            // nothing.
            if (re != null) {
                re.close();
            }
            checkHasException(originalUrl, requestThrowable);

            re = null;
        }
        // A non-2xx response is returned as it is; only a missing response leads to the retry.
        if ((re != null && re.isSuccessful())) {
            return re;
        } else {
            if (re == null) {
                if (retryHttpRequest != null) {
                    Response response = retryHttpRequest.retryRequest(mContext, request, chain,
                            requestThrowable);
                    if (response != null) {
                        return response;
                    }
                }
                if (requestThrowable != null) {
                    throw new IOException(requestThrowable.toString() + "  URL:" + originalUrl,requestThrowable);
                } else {
                    throw new IOException("application interceptor returned null  URL:" + originalUrl);
                }
            } else {
                return re;
            }
        }
    }

    /**
     * Reports only in the player process, and only when the URL contains the registered type 1 or
     * type 2 play URL (type 1 wins if both match). It attaches the current track's data id and
     * exception text. Otherwise nothing happens, and any exception is swallowed.
     */
    private void checkHasException(String url, Throwable throwable) {
        try {
            if (BaseUtil.isPlayerProcess(mContext) && playUrlMap.get(1) != null && url.contains(playUrlMap.get(1))) {
                if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null) {
                    XmPlayErrorStatistic.getInstance().onBaseInfoError(XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId(),
                            0, XmPlayErrorStatistic.getExceptionContent(throwable));
                }
            } else if (BaseUtil.isPlayerProcess(mContext) && playUrlMap.get(2) != null && url.contains(playUrlMap.get(2))) {
                if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null) {
                    XmPlayErrorStatistic.getInstance().onPayInfoError(XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId(),
                            0, XmPlayErrorStatistic.getExceptionContent(throwable));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets candidates for newOriginUrl from DNSCache and may put saved IPs in front. It lets the
     * request interceptor act first, then sends each candidate in order with its Host header set
     * to the domain. A read timeout stops everything and returns null. Other outcomes either
     * return, go on to the next candidate, or break to a final plain-URL attempt. It returns a
     * response, or null with throwables[0] set, or null with throwables[1] set when there are no
     * candidates.
     */
    private Response getDnsCacheUrl(String newOriginUrl, Chain chain, Request request, String host, Throwable[] throwables,
                                    String protocolName, HttpEventListener eventListener, boolean isCdn) {
        Response response = null;
        DomainInfoWrapper domainWrapper = null;
        try {
            domainWrapper = DNSCache.getInstance().getDomainServerIp(newOriginUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set when the wrapper or its list is missing or empty; intercept then falls back to the
        // direct path.
        boolean isIdcNull = false;
        List<XdcsEvent> xdcsEvents = new ArrayList<>();
        String oriIp = "";
        // Counts every send, including the final plain-URL attempt; drives the "xi-re" header and
        // the attempt field of events.
        int attempt = 0;
        long start = 0L;

        if (domainWrapper != null) {
            List<DomainInfo> domains = domainWrapper.domainInfos;
            String ip1 = null;
            String ip2 = null;
            String ip3 = null;
            // Saved IPs for the main, backup and edge hosts are inserted into the cache's own list
            // in that order. For example, with saved ip1 and ip3 the list becomes [ip1, ip3,
            // original entries...]. The flag is cleared even if nothing was saved.
            if("api-main.example".equals(host) && needUseLastSavedIp){
                if(domains != null){
                    List<DomainInfo> ipDomains = new ArrayList<>();
                    ip1 = getSavedIp("api-main.example",mContext);
                    if(!TextUtils.isEmpty(ip1)){
                        // The candidate URL comes from Tools.getIpUrl using the original URL, the
                        // host and the saved IP.
                        String url = Tools.getIpUrl(newOriginUrl,host,ip1);
                        ipDomains.add(new DomainInfo(ip1,url,host,"api-main.example"));
                    }
                    Logger.i(TAG, "add saved ip1:" + ip1);
                    ip2 = getSavedIp("api-backup.example",mContext);
                    if(!TextUtils.isEmpty(ip2)){
                        String url = Tools.getIpUrl(newOriginUrl,host,ip2);
                        ipDomains.add(new DomainInfo(ip2,url,host,"api-backup.example"));
                    }
                    Logger.i(TAG, "add saved ip2:" + ip2);
                    ip3 = getSavedIp("api-edge.example",mContext);
                    if(!TextUtils.isEmpty(ip3)){
                        String url = Tools.getIpUrl(newOriginUrl,host,ip3);
                        ipDomains.add(new DomainInfo(ip3,url,host,"api-edge.example"));
                    }
                    Logger.i(TAG, "add saved ip3:" + ip3);
                    if(ipDomains.size() > 0){
                        domains.addAll(0,ipDomains);
                    }
                }
                needUseLastSavedIp = false;
            }
            if (domains != null && domains.size() > 0) {
                //如果有callback，则通知callback，如果返回不为null则不做 httpdns
                if (iRequestInterceptor != null) {
                    try {
                        // If no candidate's newHost equals the request host, a plain entry for the
                        // host is appended to a copy, so the callback can also try the original
                        // address without changing the loop's list.
                        boolean match = false;
                        for (DomainInfo info : domains) {
                            if (info.newHost.equals(host)) {
                                match = true;
                                break;
                            }
                        }
                        List<DomainInfo> domainInfoList = new ArrayList<>(domains);
                        if (!match)
                            domainInfoList.add(new DomainInfo(host, newOriginUrl, host));
                        response = iRequestInterceptor.onHandleCallBack(chain, request, domainInfoList, protocolName, eventListener);
                    } catch (Exception e) {
                        throwables[0] = e;
                        return null;
                    }

                    if (response != null) {
                        return response;
                    }
                }

                // Turned on when a candidate returns a 2xx response with an illegal content type,
                // so later candidates are sent over https.
                boolean useHttps = false;

                // errorMsg holds the current candidate's DNS address and domainHost its domain.
                // The catch block compares them with the saved IP to drop a failing one, and on
                // success they show whether a saved IP won.
                String errorMsg = "";
                String domainHost = "";
                for (int i = 0; i < domains.size(); i++) {
                    Response re = null;
                    DomainInfo domainInfo = domains.get(i);
                    attempt++;
                    start = System.currentTimeMillis();
                    String handleUrl = "";
                    try {
                        Request.Builder newRequest = request.newBuilder();

                        String httpDnsHost = domainInfo.newHost;
                        String newUrl = domainInfo.url;
                        String httpDnsServerIp = domainInfo.httpDnsHost;
                        errorMsg = httpDnsServerIp;
                        domainHost = domainInfo.newHost;
                        //如果使用fastHttpDns
                        DomainInfo fastHttpDnsDomainInfo = replaceIpThroughDnsResolver(chain, domainInfo);
                        if (fastHttpDnsDomainInfo != null) {
                            newUrl = fastHttpDnsDomainInfo.url;
                            httpDnsHost = fastHttpDnsDomainInfo.newHost;
                        }
                        //使用httpdns
                        if (!TextUtils.isEmpty(domainInfo.httpDnsHost)
                                && domainInfo.httpDnsHost.contains(":")) {
                            newRequest.header("ipType", "1");
                            XmLogger.log("apm", "iptype", "{\"iptype\":1}");
                            Logger.i(TAG,"logipv6");
                        }
                        if (!TextUtils.isEmpty(domainInfo.httpDnsHost)) {
                            newRequest.header("http_dns_address", "use_http_dns," + domainInfo.httpDnsHost);
                        }
                        // handleUrl keeps the URL before any https swap; listeners and the content
                        // checks receive this form.
                        handleUrl = newUrl;
                        if (useHttps) {
                            // The regex is anchored to the start, so only an "http:" scheme is
                            // changed and https URLs pass through unchanged.
                            newUrl = newUrl.replaceFirst("^http:", "https:");
                        }
                        Logger.d(TAG, "HttpDNSInterceptor getDnsCacheUrl handleUrl=" + newUrl);
                        newRequest.url(newUrl);
                        // The URL may carry an IP, so the Host header supplies the domain the
                        // server expects.
                        newRequest.header("Host", httpDnsHost);
                        if (attempt > 1) {
                            newRequest.header("xi-re","true");
                        }
                        re = chain.proceed(newRequest.build());
                        if (re != null && re.headers() != null) {
                            GatewaySwitchManager.parseProtocolSwitch(domainInfo.newHost, re.headers());
                            GatewaySwitchManager.parseIDCSwitch(host, re.headers());
                        }

                        // oriIp is taken only when the candidate URL's host is a name rather than
                        // a literal IP.
                        if (!Tools.isIP(Tools.getHostName(domainInfo.url))) {
                            oriIp = Tools.getUrlIp(domainInfo.url);
                        }
                    } catch (Throwable throwable) {
                        throwables[0] = throwable;
                        if("api-main.example".equals(host)){
                            checkException(throwable);
                            // A saved IP is removed only when the failing candidate's address
                            // equals what is currently saved for its domain.
                            if (TextUtils.equals(errorMsg, getSavedIp(domainHost, mContext))) {
                                removeSavedIp(domainHost,errorMsg);
                            }
                        }
                        Throwable cause = throwable.getCause();
                        StringBuilder exception = new StringBuilder();
                        exception.append(throwable.toString());
                        if (cause != null) {
                            exception.append(" ; cause = ").append(cause.toString());
                        }

                        // Every thrown failure puts the candidate's address in the dark room.
                        DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), host);
                        xdcsEvents.add(XDCSEventUtil.createXdcsEvent(domainInfo.url, "fail", attempt + "", domainInfo.newHost,
                                request.header("user-agent"), start + "", exception.toString(), oriIp, "", protocolName, protocolName,
                                throwable.getClass().getSimpleName()));
                        // Collector URLs are excluded so that reporting failures doesn't generate
                        // more error reports.
                        if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example")) {
                            HttpDnsErrorPostManager.getInstance().putErrorDomain(host);
                            if (HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                                HttpDnsErrorPostManager.getInstance().postCompressData(host, throwable.getClass().getName());
                            }
                        }
                        if (throwable instanceof SocketTimeoutException) {
                            String exceptioMsg = throwable.getMessage();
                            boolean readTimeout = false;
                            if (!TextUtils.isEmpty(exceptioMsg)) {
                                exceptioMsg = exceptioMsg.toLowerCase();
                                if (exceptioMsg.contains("read timed out")) {
                                    readTimeout = true;
                                }
                            }
                            // A read timeout returns null right away, skipping the remaining
                            // candidates and the plain-URL attempt; connect timeouts and other
                            // errors move on to the next candidate.
                            if (readTimeout) {
                                return null;
                            }
                        }
                        re = null;
                    } finally {
                        // Runs on every path, including the early return above, so the resolver
                        // entry keyed by this call never outlives the attempt.
                        DnsAspect.getInstance().removeData(chain.call().hashCode());
                    }
                    //如果response失败，则重新走现有的逻辑
                    if (re != null) {
                        if (!re.isSuccessful()) {
                            if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example") && re.code() > 400) {
                                HttpDnsErrorPostManager.getInstance().putErrorDomain(host);
                                if (HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                                    HttpDnsErrorPostManager.getInstance().postCompressData(host, re.code() + "");
                                }
                            }

                            if (isCdn || re.code() > 600) {
                                DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), host);
                            }
                            if (!isCdn || re.code() == 403) {
                                //非debug且存在代理时，拉黑该ip并停止尝试
                                boolean proxyBlocked = !ConstantsOpenSdk.isDebug && DnsAspect.getInstance().detectIfProxyExist(mContext);
                                if (!proxyBlocked || re.code() >= 600) {
                                    if (re.code() < 600) {
                                        return re;
                                    }
                                    re.close();
                                    continue;
                                }
                                DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), host);
                            }
                            re.close();
                            break;
                        } else {
                            // Listeners get the URL of the call's original request, not the
                            // rewritten one this interceptor built.
                            if (chain.call().request() != null && chain.call().request().url() != null
                                    && !TextUtils.isEmpty(chain.call().request().url().toString())) {
                                String originUrl = chain.call().request().url().toString();
                                if (!TextUtils.isEmpty(handleUrl)) {
                                    notifyDnsCacheListeners(originUrl,handleUrl);
                                }
                            }
                            if("api-main.example".equals(host)){
                                // Only IPv4 successes for the three known domains are kept; see
                                // saveIp.
                                saveIp(domainInfo.newHost,domainInfo.httpDnsHost);
                                if(!TextUtils.isEmpty(errorMsg) && (errorMsg.equals(ip1) || errorMsg.equals(ip2) || errorMsg.equals(ip3))){
                                    statToXDCSError("cxissuesuccess","success:" +  errorMsg);
                                    Logger.i(TAG,"use_saved_ip_success," + errorMsg);
                                }
                            }

                            //如果文件内容是合法的，才返回给正常请求
                            boolean contentTypeLegal = playResponseFileLegalCheck.checkAudioContentTypeLegal(handleUrl, re);
                            if (!contentTypeLegal) {
                                PlayExceptionModel exception = new PlayExceptionModel();
                                exception.playResourceInvalid = true;
                                exception.errorMsg = "content_type_ivalid";
                                PlayExceptionCollector.postData(exception);

                                useHttps = true;
                                re.close();
                            } else {
                                if (!playResponseFileLegalCheck.checkAudioFileLegal(handleUrl, iPlayResponseFileLegalCheck, re)) {
                                    PlayExceptionModel exception = new PlayExceptionModel();
                                    exception.playResourceInvalid = true;
                                    exception.errorMsg = "audio_file_ivalid";
                                    PlayExceptionCollector.postData(exception);

                                    DNSCache.getInstance().addToDarkRoom(domainInfo.httpDnsHost, System.currentTimeMillis(), host);
                                    re.close();
                                } else {
                                    //上报实际使用的协议
                                    String xdcs_protocol_name = re.protocol() == Protocol.HTTP_2 ? "http2" : protocolName;
                                    // The success event is added only when earlier failures were
                                    // recorded, so a first-try success produces no events.
                                    if (xdcsEvents.size() > 0) {
                                        xdcsEvents.add(XDCSEventUtil.createXdcsEvent(domainInfo.url, "success", attempt + "", domainInfo.newHost,
                                                request.header("user-agent"), start + "", "", oriIp, re.code() + "", xdcs_protocol_name, protocolName, ""));
                                    }
                                    // Sent only with more than EVENT_LIST_NUM events and when the
                                    // error manager is not compressing this host, for example
                                    // after two failures and one success.
                                    if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example")
                                            && xdcsEvents.size() > EVENT_LIST_NUM && !HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                                        XDCSEventUtil.sendHttpDnsEvent(xdcsEvents);
                                    }

                                    return re;
                                }

                            }
                        }
                    }
                }
            } else {
                isIdcNull = true;
            }
        } else {
            isIdcNull = true;
        }

        // Reported in slot 1 so intercept switches to the direct path instead of failing.
        if (isIdcNull) {
            throwables[1] = new Exception("idc_is_null");
            return null;
        }
        // Reached after the loop breaks or runs out of candidates; the plain URL is sent once and
        // its response is returned whatever its status.
        attempt++;
        try {
            Request.Builder newRequest = request.newBuilder();

            newRequest.url(newOriginUrl);
            newRequest.header("Host", host);
            // Diagnostic marker for this last plain-URL attempt.
            newRequest.header("http_dns_address", "base_retry");
            Response retryResponse = chain.proceed(newRequest.build());
            if (retryResponse != null && retryResponse.headers() != null) {
                GatewaySwitchManager.parseProtocolSwitch(host,retryResponse.headers());
                GatewaySwitchManager.parseIDCSwitch(host,retryResponse.headers());
            }
            oriIp = Tools.getUrlIp(newOriginUrl);
            response = retryResponse;
        } catch (Throwable throwable) {
            // A failure here leaves response null, so intercept retries with this throwable and
            // then throws it.
            throwables[0] = throwable;
            Throwable cause = throwable.getCause();
            StringBuilder exception = new StringBuilder();
            exception.append(throwable.toString());
            if (cause != null) {
                exception.append(" ; cause = ").append(cause.toString());
            }
            if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example")) {
                HttpDnsErrorPostManager.getInstance().putErrorDomain(host);
                if (HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                    HttpDnsErrorPostManager.getInstance().postCompressData(host, throwable.getClass().getName());
                }
            }
            xdcsEvents.add(XDCSEventUtil.createXdcsEvent(newOriginUrl, "fail", attempt + "", host, request.header("user-agent"),
                    start + "", exception.toString(), oriIp, "", protocolName, protocolName, throwable.getClass().getSimpleName()));
        }
        if (response != null) {

            // attempt > 1 means at least one candidate was tried before this plain-URL attempt,
            // which earns a success event.
            if (response.isSuccessful() && attempt > 1) {
                //上报实际使用的协议
                String xdcs_protocol_name = response.protocol() == Protocol.HTTP_2 ? "http2" : protocolName;
                xdcsEvents.add(XDCSEventUtil.createXdcsEvent(newOriginUrl, "success", attempt + "", host,
                        request.header("user-agent"), start + "", "", oriIp, response.code() + "", xdcs_protocol_name, protocolName, ""));

                if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example") && xdcsEvents.size() > EVENT_LIST_NUM
                        && !HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                    XDCSEventUtil.sendHttpDnsEvent(xdcsEvents);
                }
            }
            //非httpdns的其他请求失败，不做特殊处理
        } else {
            if (!newOriginUrl.contains("xdcs-collector") && !newOriginUrl.contains("log-collector.example") && xdcsEvents.size() > EVENT_LIST_NUM
                    && !HttpDnsErrorPostManager.getInstance().needCompress(host)) {
                XDCSEventUtil.sendHttpDnsEvent(xdcsEvents);
            }

        }

        return response;
    }

    /**
     * When tickets are off, the SSL cache is cleared on every call. When tickets are on and no
     * proxy is seen, a candidate whose URL host is an IP literal (a ':' also passes) is rebuilt
     * from its address and domain, with IPv6 bracketed as "[ip]". The call's hash is mapped to the
     * domain and IP in DnsAspect. In every other case null is returned, so the candidate is used
     * as it is.
     */
    private DomainInfo replaceIpThroughDnsResolver(Chain chain, DomainInfo domainInfo) {
        if (!GatewaySwitchManager.USE_TICKET) {
            SslCacheManager.clearSslCache();
        }
        if (GatewaySwitchManager.USE_TICKET
                && !DnsAspect.getInstance().detectIfProxyExist(mContext)//不能使用系统抓包工具
        ) {

            if (domainInfo == null) {
                return null;
            }
            if (TextUtils.isEmpty(domainInfo.url)) {
                return null;
            }
            String hostName = Tools.getHostName(domainInfo.url);
            if (TextUtils.isEmpty(hostName)) {
                return null;
            }

            //必须使用ip才能替换
            if (Tools.isIP(hostName) || hostName.contains(":")) {
                String host = domainInfo.newHost;
                String originHost = domainInfo.originHost;
                String ip = domainInfo.httpDnsHost;
                String originUrl = domainInfo.url;

                String newUrl;
                if (Tools.isIPv6(ip)) {
                    newUrl = "[" + ip + "]";
                    newUrl = Tools.getIpUrl(originUrl, newUrl, host);
                } else {
                    newUrl = Tools.getIpUrl(originUrl, ip, host);
                }

                //保存key为chain.hashcode()时的域名和ip信息
                DnsAspect.getInstance().putData(chain.call().hashCode(), host, ip);

                return new DomainInfo(ip, newUrl, originHost, host);
            }
        }
        return null;
    }

    /**
     * One random UUID per class load; getTraceId appends a rising counter, giving the UUID plus
     * "1", then "2", and so on.
     */
    public static final String TRACE_UUID = UUID.randomUUID().toString();
    public static long sIncrementId = 0;

    /**
     * Synchronized on the class so concurrent callers never get the same counter value.
     */
    public static synchronized String getTraceId() {
        sIncrementId++;
        return TRACE_UUID + sIncrementId;
    }

    public static boolean sIfNeedUseTraceId = true;

    public static void main(String[] args) {
        UUID uuid = UUID.randomUUID();
        System.out.println(uuid.toString());
    }

    /**
     * Checks the in-memory map first, then the MMKV key equal to the host with "" as default. An
     * empty host gives "". If the map has no entry and context is null, null is returned.
     */
    public synchronized String  getSavedIp(String host,Context context){
        String savedIp = "";
        try {
            if(!TextUtils.isEmpty(host)){
                savedIp = successIpMap.get(host);
                if(TextUtils.isEmpty(savedIp) && context != null){
                    savedIp =  MmkvCommonUtil.getInstance(context).getString(host,"");
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        Logger.i(TAG,"getSavedIp,host:" + host + ",ip:" + savedIp);
        return savedIp;
    }

    /**
     * Needs mContext and non-empty arguments. The ip argument is not compared with the saved
     * value, so the caller checks the match first, and both the memory and MMKV entries for the
     * host are dropped.
     */
    public synchronized void  removeSavedIp(String host,String ip){
        try {
            if(!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(host)){
                if(mContext != null){
                    Logger.i(TAG,"removeSavedIp,host:" + host + ",ip:" + ip);
                    successIpMap.remove(host);
                    MmkvCommonUtil.getInstance(mContext).removeKey(host);
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    /**
     * Keeps only IPv4 addresses (an IP without ':') for the three known domains, and writes to
     * memory and MMKV only when the entry is missing, empty or different. Saving the same IP twice
     * therefore writes once.
     */
    public synchronized void  saveIp(String newHost, String ip){
        try {
            if(!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(newHost)){
                if(mContext != null && Tools.isIP(ip)
                        && !ip.contains(":")){
                    Logger.i(TAG,"saveIp,host:" + newHost + ",ip:" + ip);
                    if("api-edge.example".equals(newHost) || "api-backup.example".equals(newHost)
                            || "api-main.example".equals(newHost)){
                        if(successIpMap.containsKey(newHost)){
                            String savedIp = successIpMap.get(newHost);
                            if(TextUtils.isEmpty(savedIp)){
                                successIpMap.put(newHost,ip);
                                MmkvCommonUtil.getInstance(mContext).saveString(newHost,ip);
                            }else{
                                if(!savedIp.equals(ip)){
                                    successIpMap.put(newHost,ip);
                                    MmkvCommonUtil.getInstance(mContext).saveString(newHost,ip);
                                }
                            }
                        }else{
                            successIpMap.put(newHost,ip);
                            MmkvCommonUtil.getInstance(mContext).saveString(newHost,ip);
                        }
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }
}
