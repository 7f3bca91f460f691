/*
 * Decides whether traffic on a mobile connection should go through an operator free-flow proxy,
 * and installs or removes that proxy on OkHttp builders and HttpURLConnection objects. Persisted
 * data in FreeFlowDataUtil (phone number, IMSI, order status, chosen operator type) feeds
 * requestFreeFlowInfoAndSetProxy and requestUserOrderStatus, which hand the query to an IFreeFlow
 * implementation chosen by operator type. updateOrderStatus records the result, and useFreeFlow or
 * removeFreeFlow switch the proxy on or off. An ordered status must be stored before useFreeFlow
 * will install anything. The static mIsUsingFreeFlow flag, HttpUrlUtil.mConfig and the registered
 * IProxyChange listeners carry the active state to the rest of the app, while web-page cookies,
 * passCookie and passCTUserId supply phone numbers.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.freeflow.listencard.BaseListenerCard;
import com.ximalaya.ting.android.host.manager.freeflow.listencard.ListenCardHandleFactory;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.freeflow.UnicomFreeFlowResult;
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.CreateOkHttpClientUtil;
import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.huc.OkHttpURLConnection;
import okhttp3.internal.proxy.NullProxySelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IFreeFlowService. A single instance keeps the current flow and the cached clients,
 * while the interceptors, the authenticator and the in-use flag are static.
 */
public class FreeFlowService implements IFreeFlowService {
    /**
     * Process-wide flag shared by every instance. It lives only in memory, so setIsUsingFreeFlow
     * also forwards it to the player manager when needed, and useFreeFlow and removeFreeFlow both
     * use it as an early-exit guard.
     */
    public static volatile boolean mIsUsingFreeFlow;
    private static final String TAG = "FreeFlowService";
    /**
     * Order status codes as stored in FreeFlowDataUtil. ORDERED_STATUS and REORDER_STATUS both
     * count as ordered in isNeedFreeFlowProxy, isOrderFlowPackage and updateOrderStatus, while
     * UNKNOWN_STATUS in mOrderStatus means the cache has not been loaded yet.
     */
    public static final int UNKNOWN_STATUS = -1;
    public static final int NO_ORDER_STATUS = 0;
    public static final int ORDERED_STATUS = 1;
    public static final int REORDER_STATUS = 2;
    public static final int ORDER_PAGE = 9527;
    public static final boolean useBasic = false;

    /**
     * Keys read from cookies by parseCookie and from JSON by passCookie. A number under
     * UNICOME_COOKIE_KEY selects operator type 1, and the other two keys select type 2.
     * getCookieInfo passes the same strings to the page script.
     */
    public static final String TELECOM_COOKIE_KEY = "telecom_phonenum";
    public static final String UNICOME_COOKIE_KEY = "phonenum";
    public static final String TELECOM_USER_ID_COOKIE_KEY = "CTUserID";

    /**
     * Prefixes tested by getCookieInfo. TELE_HTML5_HOST applies when AppConstants.environmentId is
     * 1, and the test host applies otherwise.
     */
    public static final String UNICOM_HTML5_HOST = "http://pv.p10155.cn";
    public static final String TELE_HTML5_HOST = "http://hybrid.audioapp.example/api/telecom/index";
    public static final String TELE_TEST_HTML5_HOST = "http://hybrid.test.audioapp.example/api/telecom/index";

    /**
     * Page addresses handed out by getActiveUrl, getH5Url and getFreeFlowH5UrlByPage, which append
     * their own query parameters. onWebLoadFinished also matches loaded URLs against H5_URL,
     * H5_TEST_URL and H5_URL_OLD as prefixes.
     */
    private static final String H5_ACTIVE_URL = "https://pages.audioapp.example/mkt/act/0dfbdd8e31092261"; // 免流量服务激活
    public static final String H5_URL_OLD = "https://pages.audioapp.example/mkt/act/3a9aeeda5e64713f";
    public static final String H5_TEST_URL_OLD = "https://pages.audioapp.example/mkt/act/3a9aeeda5e64713f";
    public static final String H5_URL = "https://m.audioapp.example/cooperation/activity/welfare.html";
    public static final String H5_TEST_URL = "https://m.test.audioapp.example/cooperation/activity/welfare.html";

    public static final String DOWNLOAD_FREE_FLOW_H5_URL = "https://pages.audioapp.example/mkt/act/20bd67fa7a1dfc26";
    public static final String DOWNLOAD_DIALOG_CURR_PAGE_ALBUM = "album";//专辑页
    public static final String DOWNLOAD_DIALOG_CURR_PAGE_SETTING = "setting";//设置页
    public static final String SETTING_FREE_FLOW_H5_URL = "https://pages.audioapp.example/mkt/act/917b94d16b8c7425";//设置页免流量H5

    /**
     * Static guard for requestUserOrderStatus: once it is set, unforced requests return false
     * without querying. Nothing in this class clears it.
     */
    public static boolean isRequestedProxyInfo = false;

    /**
     * Shared by every builder that goes through updateProxyToBuilder, so
     * builder.interceptors().contains and remove can find them by identity. They are created
     * lazily, capture the FreeFlowService instance that first built them, and read its mCurrFlow
     * on each request.
     */
    private static Authenticator authenticator;
    private static Interceptor interceptor;
    private static Interceptor netWorkInterceptor;
    /**
     * Cached by getOkHttpClientForHttps and getOkHttpClientNotProxy. removeFreeFlow nulls both, so
     * the next request builds them again from the current config.
     */
    private OkHttpClient okHttpClientForHttps;
    private OkHttpClient okHttpClientNotProxy;
    private Context mContext;
    /**
     * Current operator implementation, rebuilt by initCurrFlow and saveChooseMobileType. It is
     * null when neither the saved nor the live operator type maps to an implementation.
     */
    private IFreeFlow mCurrFlow;
    /**
     * In-memory copy of the persisted order status. It is loaded lazily while UNKNOWN_STATUS,
     * reset to that value by removeAllInfoByShare, and written together with the stored value by
     * updateOrderStatus.
     */
    private int mOrderStatus = UNKNOWN_STATUS;
    private CheckRunnable mCheckUserRightRunnable;
    /**
     * Set once a cookie or passed JSON yields a number of at least 11 characters. It is never
     * cleared, and while it is true onWebClosed skips the queryUserRight polling.
     */
    private boolean hasPassPhoneNum;
    /**
     * Marks that a page worth reading cookies from has loaded, so onWebClosed parses its cookies
     * once more and clears the mark.
     */
    private boolean lastIsFreeWeb;

    /**
     * Hosts that getOkHttpClient sends through the no-proxy client. Matching is on the exact host
     * string, so a subdomain of a listed host is not matched.
     */
    private static final Set<String> ignoreHost = new HashSet<String>() {
        {
            add("api.weibo.com");
            add("graph.qq.com");
            add("open-api.flyme.cn");
            add("openapi.gi.igexin.com");
            add("api.118100.cn");
            add("api.v2.p10155.cn");
        }
    };

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the caller's context. Most instance methods
        // read mContext, so init must run before them; isNeedFreeFlowProxy returns false while it
        // is null.
        mContext = context.getApplicationContext();
    }

    @Override
    public void requestFreeFlowInfoAndSetProxy(boolean isUserBeforeData, int netChange) {
        // A network-change call (netChange above 0) is ignored while a proxy is already in use.
        // The calls inside this class pass 0, so they always run the full check.
        logToSD(TAG, "requestFreeFlowInfoAndSetProxy mIsUsingFreeFlow = " + mIsUsingFreeFlow + "   netChange=" + netChange + "   isUserBeforeData=" + isUserBeforeData);
        if (mIsUsingFreeFlow && netChange > 0) {
            return;
        }
        // When a number is saved but the SIM's subscriber ID no longer matches the saved IMSI, all
        // saved free-flow data is dropped. A swapped SIM therefore starts with no number, order
        // status or chosen type.
        String savedPhoneNum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        String savedImsi = FreeFlowDataUtil.getInstance(mContext).getSavedIMSI();
        if (!TextUtils.isEmpty(savedPhoneNum)) {
            TelephonyManager tm = null;
            try {
                tm = SystemServiceManager.getTelephonyManager(mContext);
                if (tm != null && !savedImsi.equals(FreeFlowDataUtil.getSubscriberId(tm))) {
                    // 清除信息
                    removeAllInfoByShare();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Starts the asynchronous listen-card check before the operator query. Its result may
        // later switch the proxy off on the main thread.
        onNetworkChangeOrInit();

        boolean isConnectMobile = NetworkType.isConnectMOBILE(mContext);
        logToSD(TAG, "requestFreeFlowInfoAndSetProxy isConnectMobile=" + isConnectMobile);
        // Flow creation and every order query happen only on mobile data. Any other connection
        // tears the proxy down in the else branch.
        if (isConnectMobile) {
            initCurrFlow();
            // Read again because the IMSI check above may have just cleared it.
            String phoneNum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
            if (!TextUtils.isEmpty(phoneNum)) {
                // With isUserBeforeData, the status is queried again only when the saved status is
                // ordered. The query is forced when the saved operator type differs from the live
                // operator. Example: saved type 1 on live operator 2 gives hasChanged true, which
                // bypasses the isRequestedProxyInfo guard.
                if (isUserBeforeData) {
                    int orderStatus = FreeFlowDataUtil.getInstance(mContext).getOrderStatus();
                    if (orderStatus == ORDERED_STATUS || orderStatus == REORDER_STATUS) {
                        int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
                        int currtType = NetworkType.getOperator(mContext);
                        boolean hasChanged = false;
                        if (preType != currtType) {
                            hasChanged = true;
                        }
                        // requestUserOrderStatus returns false when an earlier unforced request
                        // already ran or no flow exists. In that case only the proxy server
                        // information is refreshed.
                        boolean success = requestUserOrderStatus(phoneNum, hasChanged);
                        if (!success && mCurrFlow != null) {
                            mCurrFlow.requestProxyServerInfo();
                        }
                        logToSD(TAG, (" orderStatus 1"));
                    } else if (orderStatus == NO_ORDER_STATUS) {
                        logToSD(TAG, (" orderStatus 2"));
                    }
                } else {
                    // Without isUserBeforeData the status is always requested. The request is
                    // forced only when the operator type changed.
                    int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
                    int currentType = NetworkType.getOperator(mContext);
                    requestUserOrderStatus(phoneNum, (preType != currentType ? true : false));
                }
            } else {
                // 没有手机号时，仅移动卡继续查询
                if (mCurrFlow instanceof CMCCOperator) {
                    // The number passed here is empty, so the CMCCOperator query runs without one.
                    // The same forcing and fallback rules as the branch above apply.
                    boolean hasChanged = false;
                    int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
                    int currentType = NetworkType.getOperator(mContext);
                    if (preType != currentType) {
                        hasChanged = true;
                    }
                    boolean success = requestUserOrderStatus(phoneNum, hasChanged);
                    if (!success && mCurrFlow != null) {
                        mCurrFlow.requestProxyServerInfo();
                    }
                }
            }
        } else {
            // Off mobile data the proxy is removed. removeFreeFlow does nothing when no proxy was
            // in use.
            removeFreeFlow();
        }
    }

    @Override
    public int getFreeFlowState() {
        // Reads the persisted status directly, not the mOrderStatus cache.
        return FreeFlowDataUtil.getInstance(mContext).getOrderStatus();
    }


    @Override
    public boolean isNeedFreeFlowProxy() {
        // A proxy is needed only on mobile data, with an ordered status, when isListenCard does
        // not return 1 for the live operator and freeFlowUseOver is false. Example: REORDER_STATUS
        // with isListenCard 0 and flow not used over gives true; the same with isListenCard 1
        // gives false.
        if (mContext == null) {
            return false;
        }
        if (!NetworkType.isConnectMOBILE(mContext)) {
            return false;
        }

        // Lazy load of the cache. A value stored later by other code is not seen here until
        // removeAllInfoByShare resets the cache or updateOrderStatus sets it.
        if (mOrderStatus == UNKNOWN_STATUS) {
            mOrderStatus = FreeFlowDataUtil.getInstance(mContext).getOrderStatus();
        }
        boolean isOrdered = mOrderStatus == ORDERED_STATUS || mOrderStatus == REORDER_STATUS;
        int operator = NetworkType.getOperator(mContext);
        boolean isKingCard = FreeFlowDataUtil.getInstance(mContext).isListenCard(operator, FreeFlowDataUtil.getInstance(mContext).getSaveListenCardImsiAndIp()) == 1;
        if (isOrdered && !isKingCard) {
            return !freeFlowUseOver();
        } else {
            return false;
        }
    }

    @Override
    public int getFreeFlowType() {
        return FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
    }

    @Override
    public void setIsUsingFreeFlow(boolean isUsingFreeFlow) {
        mIsUsingFreeFlow = isUsingFreeFlow;
        // Turning the flag on also records in MMKV that this device has used free flow. Nothing in
        // this class ever clears that record.
        if (isUsingFreeFlow) {
            //因为是mIsUsingFreeFlow不是持久化的变量,所以多进程的换设置值时必须注意
            saveDeviceFreeFlowHistory();
        }
        // The value is forwarded to XmPlayerManager only from the main process, never from the
        // player process, and only when XmPlayerService.getPlayerSrvice() returns null in this
        // process.
        if (BaseUtil.isMainProcess(mContext)
                && !BaseUtil.isPlayerProcess(mContext)
                && XmPlayerService.getPlayerSrvice() == null) {
            XmPlayerManager.getInstance(mContext).setIsUsingFreeFlow(isUsingFreeFlow);
        }
        // Only enabling fires the mobile network-state callback; disabling does not.
        if (isUsingFreeFlow) {
            NetWorkChangeReceiver.onMobileNetWorkStateChange(mContext);
        }
    }

    @Override
    public boolean isOrderFlowPackage() {
        // Unlike isNeedFreeFlowProxy, this ignores the connection type and the used-over check. A
        // listen card counts when the operator is not 0, or when it is 0 with remaining above 0.
        // Example: a listen card on operator 0 with remaining 0 and NO_ORDER_STATUS gives false.
        if (mOrderStatus == UNKNOWN_STATUS) {
            mOrderStatus = FreeFlowDataUtil.getInstance(mContext).getOrderStatus();
        }
        boolean isOrdered = mOrderStatus == ORDERED_STATUS || mOrderStatus == REORDER_STATUS;
        int operator = NetworkType.getOperator(mContext);
        boolean isKingCard = FreeFlowDataUtil.getInstance(mContext).isListenCard(operator, FreeFlowDataUtil.getInstance(mContext).getSaveListenCardImsiAndIp()) == 1;
        return (isKingCard && (operator != 0 || FreeFlowDataUtil.getInstance(mContext).getRemaining() > 0)) || isOrdered;
    }

    @Override
    public boolean isUsingFreeFlow() {
        return mIsUsingFreeFlow;
    }

    /**
     * Synchronized, so two calls of this method cannot both pass the mIsUsingFreeFlow check. The
     * method creates the flow if it is missing, removes the proxy when it is no longer needed, and
     * leaves an already active proxy alone.
     */
    @Override
    synchronized public void useFreeFlow() {
        logToSD(TAG, " setProxy 设置代理开始");
        if (mCurrFlow == null) {
            if (!initCurrFlow()) {
                return;
            }
        }
        if (!isNeedFreeFlowProxy()) {
            removeFreeFlow();
            return;
        }
        if (mIsUsingFreeFlow) {
            return;
        }

        logToSD(TAG, " setProxy 设置代理开始1");
        // HttpUrlUtil.mConfig is assigned before the listeners are told, so a listener reading it
        // sees the new proxy. The in-use flag is set last.
        Config config = mCurrFlow.createConfig();
        HttpUrlUtil.mConfig = config;
        proxyChange(false, config);
        setIsUsingFreeFlow(true);
        logToSD(TAG, (" 设置了代理结束" + config));
    }

    /**
     * 根据保存的运营商类型和当前运营商创建当前的免流实现
     *
     * @return 是否创建成功
     */
    private boolean initCurrFlow() {

        /**
         * 0 : 移动，1联通，2电信
         */
        int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
        // Reset first, so a previous implementation does not survive when neither type maps to
        // one.
        mCurrFlow = null;
        getCurrFlowByType(preType);

        // Falls back to the live operator when the saved type gives no implementation, or when the
        // two differ and the live operator is not 3. Example: saved 1 on live 2 gives a Telecom;
        // saved 1 on live 3 keeps the type-1 implementation; a saved type outside 0 to 2 on live 0
        // gives a CMCCOperator.
        if (mCurrFlow == null
                || (preType != NetworkType.getOperator(mContext)
                && NetworkType.getOperator(mContext) != 3)) {
            getCurrFlowByType(NetworkType.getOperator(mContext));
        }

        return mCurrFlow != null;
    }

    /**
     * Type 1 gives Unicom when the remote switch item_use_old_free_flow is on and UnicomNew
     * otherwise, since the switch defaults to false. Type 2 gives Telecom and type 0 gives
     * CMCCOperator. Any other type leaves mCurrFlow unchanged.
     */
    private void getCurrFlowByType(int type) {
        if (type == 1) {
            if (ConfigureCenter.getInstance().getBool("android", "item_use_old_free_flow", false)) {
                mCurrFlow = new Unicom(mContext, this);
            } else {
                mCurrFlow = new UnicomNew(mContext, this);
            }
        } else if (type == 2) {
            mCurrFlow = new Telecom(mContext, this);
        } else if (type == 0) {
            mCurrFlow = new CMCCOperator(mContext, this);
        }
    }


    @Override
    public void removeFreeFlow() {
        logToSD(TAG, (" removeProxy 开始删除代理"));
        // Returns early unless a proxy is active, so the cached clients and the authenticator in
        // FreeFlowServiceUtil are cleared only when the proxy is actually switched off.
        if (!mIsUsingFreeFlow) {
            return;
        }
        // Listeners receive a Config with useProxy false, while HttpUrlUtil.mConfig is reset to a
        // separate default Config.
        Config config = new Config();
        config.useProxy = false;
        HttpUrlUtil.mConfig = new Config();
        proxyChange(true, config);
        setIsUsingFreeFlow(false);
        logToSD(TAG, ("删除代理完成"));
        // Dropping the cached clients makes getOkHttpClient build proxy-free ones on the next
        // request.
        okHttpClientForHttps = null;
        okHttpClientNotProxy = null;
        FreeFlowServiceUtil.removeUnicomAuthenticator();
    }

    @Override
    public Config createConfig() {
        // Returns null whenever no proxy is needed, so callers can treat null as direct traffic.
        // Otherwise the current flow builds the Config.
        if (!isNeedFreeFlowProxy()) {
            return null;
        }
        return mCurrFlow == null ? null : mCurrFlow.createConfig();
    }

    /**
     * Compares the saved IMSI and number with the values from getPhoneMsiAndNumber, which already
     * substitutes the saved values when the live ones are unreadable. An empty value counts as
     * changed; otherwise both must differ. Example: a new SIM whose number cannot be read falls
     * back to the saved number, matches, and is not a change.
     */
    private boolean userIsChangeBlock() {
        String[] result = getPhoneMsiAndNumber();
        String imsi = FreeFlowDataUtil.getInstance(mContext).getSavedIMSI();
        String phoneNum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();

        if (TextUtils.isEmpty(result[0]) || TextUtils.isEmpty(result[1])) {
            return true;
        }

        return !(result[0].equalsIgnoreCase(imsi))
                && !(result[1].equalsIgnoreCase(phoneNum));
    }

    // 如果用户换卡了，就用当前手机的号码
    @Override
    public String getPhoneForWebView() {
        String num = null;
        // The live number comes from getPhoneMsiAndNumber, so it may itself be the saved number,
        // or null when nothing was saved.
        if (userIsChangeBlock()) {
            // 当前手机号码
            num = getPhoneMsiAndNumber()[1];
        } else {
            num = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        }

        return num;
    }

    /**
     * 更新代理设置的builder<br>
     * 同时必然包含删除代理的设置
     */
    @Override
    public OkHttpClient.Builder updateProxyToBuilder(Context context,
                                                     final Config config, OkHttpClient.Builder builder, boolean isHttps) {
        // Retry is always enabled, and a non-null config supplies the three timeouts in
        // milliseconds. A null config, useProxy false, an empty host or a port of 0 or less strips
        // all free-flow settings. The same builder can pass through here repeatedly, and the
        // contains checks keep interceptors from being added twice.
        builder.retryOnConnectionFailure(true);
        if (config != null) {
            builder.connectTimeout(config.connectionTimeOut, TimeUnit.MILLISECONDS);
            builder.readTimeout(config.readTimeOut, TimeUnit.MILLISECONDS);
            builder.writeTimeout(config.writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (config == null || !config.useProxy || TextUtils.isEmpty(config.proxyHost) || config.proxyPort <= 0) {
            removeOkHttpBuildProxy(builder);
        } else {
            // Proxy mode allows up to 10 idle connections kept for 10 seconds. The pool is
            // replaced only when its keep-alive is not already 10 s (10,000,000,000 ns), so
            // repeated calls keep the same pool.
            if (shouldUpdateConnectPool(builder, TimeUnit.SECONDS.toNanos(10))) {
                builder.connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS));
            }
            logToSD(TAG, "FreeUtil = 代理的端口是 === " + FreeFlowServiceUtil.getProxy(config, isHttps));
            // The selector picks the proxy per request by scheme, because
            // FreeFlowServiceUtil.getProxy can return a different port for https. An empty list
            // makes OkHttp connect directly; this covers a null URI, a null scheme and a null
            // proxy.
            builder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if (uri == null || uri.getScheme() == null) {
                        return Collections.emptyList();
                    }
                    Proxy freeFlowProxy;
                    if (uri.getScheme().equalsIgnoreCase("https")) {
                        freeFlowProxy = FreeFlowServiceUtil.getProxy(config, true);
                    } else {
                        freeFlowProxy = FreeFlowServiceUtil.getProxy(config, false);
                    }
                    if (freeFlowProxy == null) {
                        return Collections.emptyList();
                    }
                    List<Proxy> proxyList = Collections.singletonList(freeFlowProxy);
                    if (ConstantsOpenSdk.isDebug) {
                        Logger.log("proxyList : select  " + proxyList);
                    }
                    return proxyList;
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                }
            });
            // Headers come from the current flow, so one is created if missing. With no flow, only
            // the selector and pool are set, and requests carry no free-flow headers or
            // authenticators.
            if (mCurrFlow == null) {
                initCurrFlow();
            }
            if (mCurrFlow != null) {
                if (authenticator == null) {
                    // Used for both server and proxy challenges. The challenged request is rebuilt
                    // with the current flow's headers, skipping empty keys or values. Because a
                    // request is always returned, every challenge leads to a retry.
                    authenticator = new Authenticator() {
                        @Override
                        public Request authenticate(Route route, Response response) throws IOException {
                            Request request = response.request();
                            Request.Builder builder = request.newBuilder();
                            if (mCurrFlow != null) {
                                FreeFlowResponse freeFlowResponse = new FreeFlowResponse(request);
                                Map<String, String> addHeaders = mCurrFlow.getHeader(freeFlowResponse);
                                if (addHeaders != null) {
                                    for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
                                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                                            builder.header(entry.getKey(), entry.getValue());
                                        }
                                    }
                                }
                            }
                            return builder.build();
                        }
                    };
                }
                builder.authenticator(authenticator);
                builder.proxyAuthenticator(authenticator);

                if (interceptor == null) {
                    // Adds the same headers to every outgoing request, so they are present on the
                    // first attempt and not only after a challenge. header() replaces any existing
                    // value of the same name.
                    interceptor = new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder builder = request.newBuilder();
                            if (mCurrFlow != null) {
                                FreeFlowResponse freeFlowResponse = new FreeFlowResponse(request);
                                Map<String, String> addHeaders = mCurrFlow.getHeader(freeFlowResponse);
                                if (addHeaders != null) {
                                    for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
                                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                                            builder.header(entry.getKey(), entry.getValue());
                                        }
                                    }
                                }
                            }
                            return chain.proceed(builder.build());
                        }
                    };

                }
                // Checked by identity so that repeated passes over one builder add the shared
                // interceptor only once.
                if (!builder.interceptors().contains(interceptor)) {
                    builder.addInterceptor(interceptor);
                }

                // 把响应交给当前的免流实现处理
                if (netWorkInterceptor == null) {
                    // Registered as an application interceptor after the header one, so it sits
                    // nearer the network. It hands each response to the current flow and returns
                    // the same Response object.
                    netWorkInterceptor = new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            if (mCurrFlow != null) {
                                mCurrFlow.handleResponse(response);
                            }
                            return response;
                        }
                    };
                }
                if (!builder.interceptors().contains(netWorkInterceptor)) {
                    builder.addInterceptor(netWorkInterceptor);
                }
            }

        }
        return builder;
    }

    /**
     * Undoes updateProxyToBuilder. It clears any fixed proxy and removes the shared interceptors
     * by identity. It restores OkHttp's default pool unless the keep-alive is already 5 minutes
     * (300,000,000,000 ns). It also resets both authenticators, and restores the system proxy
     * selector, or NullProxySelector when there is none.
     */
    private static void removeOkHttpBuildProxy(OkHttpClient.Builder builder) {
        builder.proxy(null);
        if (interceptor != null) {
            builder.interceptors().remove(interceptor);
        }
        if (netWorkInterceptor != null) {
            builder.interceptors().remove(netWorkInterceptor);
        }
        // okhttp内部默认的连接池超时时间
        if (shouldUpdateConnectPool(builder, TimeUnit.MINUTES.toNanos(5))) {
            builder.connectionPool(new ConnectionPool());
        }
        builder.authenticator(Authenticator.NONE);
        builder.proxyAuthenticator(Authenticator.NONE);
        ProxySelector defaultSelector = ProxySelector.getDefault();
        builder.proxySelector(defaultSelector == null ? new NullProxySelector() : defaultSelector);
    }

    /****
     * 通过反射读取builder当前连接池的保活时间，与期望值比较
     * @return true 需要更新连接池（读取失败时也返回true）
     */
    private static boolean shouldUpdateConnectPool(OkHttpClient.Builder builder, long expectExpireTime) {
        // Reads OkHttp's private connectionPool and keepAliveDurationNs fields by reflection.
        // Example: a pool from new ConnectionPool(10, 10, SECONDS) holds 10,000,000,000, which
        // matches the proxy-mode expectation and returns false.
        boolean shouldUpdate = true;
        try {
            Field connectionPoolFiled = OkHttpClient.Builder.class.getDeclaredField("connectionPool");
            connectionPoolFiled.setAccessible(true);
            ConnectionPool connectionPool = (ConnectionPool) connectionPoolFiled.get(builder);
            if (connectionPool == null) {
                return true;
            }
            Field keepAliveDurationNsFiled = ConnectionPool.class.getDeclaredField("keepAliveDurationNs");
            keepAliveDurationNsFiled.setAccessible(true);
            Long keepAliveDurationNs = (Long) keepAliveDurationNsFiled.get(connectionPool);
            shouldUpdate = !keepAliveDurationNs.equals(expectExpireTime);
        } catch (Exception e) {
            // Debug builds throw instead of falling back, so a change in OkHttp's field layout
            // surfaces during development.
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("Config -> OKHTTP 底层框架发生改变需要做相应的处理!!!");
            }
            e.printStackTrace();
        }
        return shouldUpdate;
    }

    @Override
    public HttpURLConnection getHttpURLConnection(Config config,
                                                  String url, String method, IFreeFlowService.ISetHttpUrlConnectAttribute attribute)
            throws IOException {
        // Returns null for a null or malformed URL. A king-card host replacement is applied first,
        // and the replaced URL is the one that is connected and passed to the flow.
        if (url == null) {
            return null;
        }

        String tempUrl;
        if ((tempUrl = FreeFlowServiceUtil.replaceUrlHostOnUseKingCard(mContext, url)) != null) {
            url = tempUrl;
        }

        URL realUrl = null;
        try {
            realUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Proxy proxy = null;
        try {
            proxy = FreeFlowServiceUtil.getProxy(config, "https".equalsIgnoreCase(realUrl.toURI().getScheme()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpURLConnection urlConnection = null;
        // Free-flow headers are added only when proxyType is 1 or 2, a real proxy exists for the
        // scheme, and isListenCard does not return 1. Every other case gets a plain connection on
        // the same BaseCall client.
        boolean useFreeFlow = config != null && (config.proxyType == 1 || config.proxyType == 2);

        if (proxy != null && proxy != Proxy.NO_PROXY && useFreeFlow
                && FreeFlowDataUtil.getInstance(mContext).isListenCard(NetworkType.getOperator(mContext), FreeFlowDataUtil.getInstance(mContext).getSaveListenCardImsiAndIp()) != 1) {
            urlConnection = new OkHttpURLConnection(realUrl, BaseCall.getInstanse().getOkHttpClient(realUrl));
            IFreeFlow flow = mCurrFlow;
            FreeFlowResponse freeFlowResponse = null;
            if (flow != null) {
                // proxyType 1 also passes the connection's current request headers to the flow,
                // while proxyType 2 passes only the URL and method.
                if (config.proxyType == 1) {
                    freeFlowResponse = new FreeFlowResponse();
                    freeFlowResponse.method = method;
                    freeFlowResponse.url = url;
                    freeFlowResponse.requestHeaders = urlConnection.getRequestProperties();
                } else if (config.proxyType == 2) {
                    freeFlowResponse = new FreeFlowResponse();
                    freeFlowResponse.url = url;
                    freeFlowResponse.method = method;
                }
                Map<String, String> hashMap = flow.getHeader(freeFlowResponse);
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // With instance redirects off, a redirect response comes back to the caller
                // instead of being followed by this connection.
                urlConnection.setInstanceFollowRedirects(false);
            }
        } else {
            urlConnection = new OkHttpURLConnection(realUrl, BaseCall.getInstanse().getOkHttpClient(realUrl));
        }

        // Only the connect and read timeouts are applied. A null config keeps the client's own
        // timeouts.
        if (config != null) {
            urlConnection.setConnectTimeout(config.connectionTimeOut);  // 连接超时
            urlConnection.setReadTimeout(config.readTimeOut);
        }
        try {
            // HttpURLConnection rejects unknown methods with an exception, which is only logged
            // here, so the connection keeps its default method.
            urlConnection.setRequestMethod(method);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The caller's attribute hook runs last, so it can override anything set above.
        if (attribute != null) {
            attribute.setHttpUrlConnectAttributes(urlConnection);
        }
        return urlConnection;
    }

    @Override
    public boolean hasFlowNecessity() {
        //如果是电话卡，就要判断是否显示免流
        int operator = NetworkType.getOperator(mContext);
        // Returns true only for operator codes 0, 1 and 2; any other code gives false.
        if (operator == 1 || operator == 2 || operator == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWebClosed(WebView webView, String url) {
        // Acts only after onWebLoadFinished has marked a page, and the mark is cleared first so
        // that a second close does nothing. When no number has arrived yet, polling starts at
        // checkIndex 0. The first query runs on the calling thread, and later retries run on the
        // UI thread.
        if (lastIsFreeWeb) {
            lastIsFreeWeb = false;
            parseCookie(webView, url);
            if (!hasPassPhoneNum) {
                mCheckUserRightRunnable = new CheckRunnable();
                mCheckUserRightRunnable.run();
            }
        }
    }

    /**
     * 访问服务端，查询设备是否开通套餐
     */
    private void queryUserRight(final int checkIndex) {
        // Only operator 1 is queried, using the device token. Polling stops once the return code
        // matches and orderStatus is non-zero, or at checkIndex 2 or higher. Otherwise it retries
        // after 1500 ms with the next index, so at most three requests are made (indices 0, 1 and
        // 2).
        final int operator = NetworkType.getOperator(ToolUtil.getCtx());
        if (operator != 1) {
            return;
        }
        CommonRequestM.queryUserRightByDeviceId(DeviceUtil.getDeviceToken(ToolUtil.getCtx()),
                new com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack<UnicomFreeFlowResult>() {
                    @Override
                    public void onSuccess(UnicomFreeFlowResult result) {
                        if (result != null && "000000".equals(result.getReturnCode())
                                && result.getData() != null && result.getData().getOrderStatus() != 0 || checkIndex >= 2) {
                            // A number of at least 11 characters is stored, which also forces a
                            // status query, then type 1 is saved and the full request reruns on
                            // mobile data. A shorter or missing number ends polling without
                            // saving.
                            if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getPhonenum()) && result.getData().getPhonenum().length() >= 11) {
                                getPhoneNumAndDoSomeThing(mContext, result.getData().getPhonenum());
                                if (FreeFlowServiceUtil.getFreeFlowService() != null) {
                                    FreeFlowServiceUtil.getFreeFlowService().saveChooseMobileType(1);
                                }
                                boolean isConnectMobile = NetworkType.isConnectMOBILE(mContext);
                                if (isConnectMobile && FreeFlowServiceUtil.getFreeFlowService() != null) {
                                    FreeFlowServiceUtil.getFreeFlowService().requestFreeFlowInfoAndSetProxy(false, 0);
                                }
                            }
                            return;
                        }

                        // The same runnable object is reused with the next index.
                        mCheckUserRightRunnable.setCheckIndex(checkIndex + 1);
                        HandlerManager.postOnUIThreadDelay(mCheckUserRightRunnable, 1500L);

                    }

                    // A request error ends polling without a retry.
                    @Override
                    public void onError(int code, String message) {
                    }
                });

    }

    @Override
    public void onWebLoadFinished(WebView webView, String url) {
        // A null URL counts as relevant and is parsed at once. URLs under the environment's H5
        // prefix or the old H5 prefix are marked only when they contain a particular host
        // fragment, and their cookies wait for onWebClosed. Any other URL is marked and parsed at
        // once.
        if (url == null) {
            lastIsFreeWeb = true;
            parseCookie(webView, url);
        } else if (url.startsWith(AppConstants.environmentId == 1 ? H5_URL : H5_TEST_URL) || url.startsWith(H5_URL_OLD)) {
            if (url.contains("box.10155.com")) {
                lastIsFreeWeb = true;
            }
        } else {
            lastIsFreeWeb = true;
            parseCookie(webView, url);
        }
    }

    /**
     * Takes the number from UNICOME_COOKIE_KEY (type 1) first, then TELECOM_COOKIE_KEY (type 2),
     * then the decrypted TELECOM_USER_ID_COOKIE_KEY (type 2). When there is no cookie, no matching
     * key or no number, the page script is asked for the cookie through getCookieInfo instead.
     */
    private void parseCookie(WebView webView, String url) {
        // 获取cookies
        String cookie = CookieManager.getInstance().getCookie(url);
        Logger.log("cookie = " + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
        if (!TextUtils.isEmpty(cookie)) {
            Map<String, String> map = getKeyAndValueFromCookie(cookie, TELECOM_COOKIE_KEY, UNICOME_COOKIE_KEY, "token", "partyId", TELECOM_USER_ID_COOKIE_KEY);
            if (map != null) {
                // Token and partyId are saved only when one of the three number keys is present,
                // and they are saved even when their own values are null.
                if (map.containsKey(UNICOME_COOKIE_KEY) || map.containsKey(TELECOM_COOKIE_KEY) || map.containsKey(TELECOM_USER_ID_COOKIE_KEY)) {
                    String token = map.get("token");
                    FreeFlowDataUtil.getInstance(mContext).saveToken(token);
                    String partyId = map.get("partyId");
                    FreeFlowDataUtil.getInstance(mContext).savePartyId(partyId);
                    IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
                    if (service == null) {
                        return;
                    }
                    String phoneNum = null;
                    int operatorType = -1;

                    phoneNum = map.get(UNICOME_COOKIE_KEY);
                    if (TextUtils.isEmpty(phoneNum)) {
                        phoneNum = map.get(TELECOM_COOKIE_KEY);
                        if (TextUtils.isEmpty(phoneNum)) {
                            try {
                                // A decryption failure is only logged and leaves the number empty.
                                phoneNum = Telecom.decryptUserId(map.get(TELECOM_USER_ID_COOKIE_KEY));
                                if (!TextUtils.isEmpty(phoneNum)) {
                                    operatorType = 2;
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            //电信H5
                            operatorType = 2;
                        }
                    } else {
                        //联通H5
                        operatorType = 1;
                    }

                    if (ConstantsOpenSdk.isDebug) {
                        Logger.log("FreeFlowService : pareseCookie = " + phoneNum + "   " + map);
                    }
                    if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                        hasPassPhoneNum = true;
                    }
                    // hasPassPhoneNum is never reset. Once an earlier page set it, this also saves
                    // the type found on this pass, which is still -1 when no number was found.
                    if (hasPassPhoneNum) {
                        service.saveChooseMobileType(operatorType);
                    }
                    // Only an empty number on a live operator other than 0 goes back to the page
                    // script. A number shorter than 11 characters is still stored below, and so is
                    // an empty one on operator 0.
                    if (TextUtils.isEmpty(phoneNum) && NetworkType.getOperator(mContext) != 0) {
                        // 获取phonenum==null 
                        getCookieInfo(webView, url);
                    } else {
                        getPhoneNumAndDoSomeThing(mContext, phoneNum);
                        boolean isConnectMobile = NetworkType.isConnectMOBILE(mContext);
                        if (isConnectMobile) {
                            service.requestFreeFlowInfoAndSetProxy(false, 0);
                        }
                    }
                }
            } else {
                // 获取phonenum==null 
                getCookieInfo(webView, url);
            }
        } else {
            // 获取phonenum==null 
            getCookieInfo(webView, url);
        }
    }

    @Override
    public void passCookie(String cookies) {

        // Accepts URL-encoded JSON, and a decoding failure keeps the raw string.
        // TELECOM_COOKIE_KEY is checked before UNICOME_COOKIE_KEY, so JSON holding both gives type
        // 2. Example: an object with only an 11-digit phonenum saves type 1, stores the number
        // and, on mobile data, reruns requestFreeFlowInfoAndSetProxy(false, 0). A JSON error is
        // only logged.
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        try {
            String cookie = URLDecoder.decode(cookies, "utf-8");
            cookies = cookie;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        String phoneNum = null;
        try {
            JSONObject js = new JSONObject(cookies);
            if (js.has(TELECOM_COOKIE_KEY)) {
                try {
                    //电信
                    JSONObject telecomJsonObj = new JSONObject(cookies);
                    phoneNum = telecomJsonObj.optString(TELECOM_COOKIE_KEY, "");

                    if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                        if (FreeFlowServiceUtil.getFreeFlowService() != null) {
                            FreeFlowServiceUtil.getFreeFlowService().saveChooseMobileType(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (js.has(UNICOME_COOKIE_KEY)) {
                try {
                    //联通
                    JSONObject unicomJsonObj = new JSONObject(cookies);
                    phoneNum = unicomJsonObj.optString(UNICOME_COOKIE_KEY, "");
                    if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                        if (FreeFlowServiceUtil.getFreeFlowService() != null) {
                            FreeFlowServiceUtil.getFreeFlowService().saveChooseMobileType(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                hasPassPhoneNum = true;
                getPhoneNumAndDoSomeThing(mContext, phoneNum);
                Logger.log("获取到的手机号是  " + phoneNum);
                boolean isConnectMobile = NetworkType.isConnectMOBILE(mContext);
                if (isConnectMobile && FreeFlowServiceUtil.getFreeFlowService() != null) {
                    FreeFlowServiceUtil.getFreeFlowService().requestFreeFlowInfoAndSetProxy(false, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void passCTUserId(String cookies) {
        // Telecom.decryptUserId must yield at least 11 characters; the type is then set to 2
        // before the number is stored. Unlike passCookie this does not set hasPassPhoneNum, and
        // any failure is only logged.
        try {
            String phoneNum = null;
            phoneNum = Telecom.decryptUserId(cookies);
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                saveChooseMobileType(2);
                getPhoneNumAndDoSomeThing(mContext, phoneNum);

                boolean isConnectMobile = NetworkType.isConnectMOBILE(mContext);
                if (isConnectMobile) {
                    requestFreeFlowInfoAndSetProxy(false, 0);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String getH5Url(boolean isTest, boolean isLotteryFreeFlow) {
        // isTest matters only for the lottery page; the old page ignores it. Every result gets the
        // device and order parameters from addH5UrlParams.
        String url = null;
        if (isLotteryFreeFlow) {
            if (isTest) {
                url = H5_TEST_URL;
            } else {
                url = H5_URL;
            }
        } else {
            url = H5_URL_OLD;
        }
        url = addH5UrlParams(url);
        return url;
    }

    @Override
    public String getFreeFlowH5UrlByPage(String currPageSrc) {
        // Any page source other than the setting value, null included, gets the download page.
        // Only a carrier parameter is appended.
        String url = DOWNLOAD_FREE_FLOW_H5_URL;
        if (DOWNLOAD_DIALOG_CURR_PAGE_SETTING.equals(currPageSrc)) {
            url = SETTING_FREE_FLOW_H5_URL;
        }
        return addCarrier(url);
    }

    @Override
    public String addH5UrlParams(String url) {
        // Appends the saved number under both names, the network type (1 on mobile data, 0
        // otherwise) and the channel, version and Android ID joined by commas. IMSI and IMEI are
        // added when readable, then the carrier with orderStatus and the device token. A URL that
        // fails to parse is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String saPhonenum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        Uri.Builder builder = null;
        try {
            builder = Uri.parse(url).buildUpon();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        if (builder != null) {
            if (!TextUtils.isEmpty(saPhonenum)) {
                // cmcc "telephone"  ，unicom and telecome  "phonenum"
                builder.appendQueryParameter("phonenum", saPhonenum);
                builder.appendQueryParameter("telephone", saPhonenum);
            }
            builder.appendQueryParameter("networkType", "" + (NetworkType.isConnectMOBILE(mContext) ? 1 : 0));
            builder.appendQueryParameter("extensions", DeviceUtil.getChannelInApk(mContext) + "," + DeviceUtil.getVersion(mContext) + "," + DeviceUtil.getAndroidId(mContext));
            TelephonyManager tm = null;
            try {
                tm = SystemServiceManager.getTelephonyManager(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tm != null) {
                try {
                    String simSerialNumber = FreeFlowDataUtil.getSubscriberId(tm);
                    if (!TextUtils.isEmpty(simSerialNumber)) {
                        builder.appendQueryParameter("imsi", simSerialNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String imei = BaseDeviceUtil.getIMEI(mContext);
                    if (!TextUtils.isEmpty(imei)) {
                        builder.appendQueryParameter("imei", imei);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Carrier codes differ from operator types: type 0 maps to carrier 3, type 1 to 1 and
            // type 2 to 2. The saved type wins, and the live operator is used only when the saved
            // one does not map. Example: saved -1 on live operator 0 gives carrier 3. Without a
            // carrier, orderStatus is omitted too.
            int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
            int carrier = -1;
            if (preType == 0) {
                carrier = 3;
            } else if (preType == 1) {
                carrier = 1;
            } else if (preType == 2) {
                carrier = 2;
            }

            // carrier：1 联通，2 电信，3 移动

            if (carrier < 0) {
                int channel = NetworkType.getOperator(mContext);
                if (channel == 0) {
                    carrier = 3;
                } else if (channel == 1) {
                    carrier = 1;
                } else if (channel == 2) {
                    carrier = 2;
                }
            }
            if (carrier > 0) {
                builder.appendQueryParameter("carrier", carrier + "");
                builder.appendQueryParameter("orderStatus", isOrderFlowPackage() ? "1" : "0");
            }
            builder.appendQueryParameter("deviceid", DeviceUtil.getDeviceToken(ToolUtil.getCtx()));
            url = builder.toString();
        }
        return url;
    }

    /**
     * Uses only the live operator and maps every unknown code to carrier 3, so unlike
     * addH5UrlParams it always adds a carrier.
     */
    private String addCarrier(String url) {
        int channel = NetworkType.getOperator(mContext);
        int carrier;
        if (channel == 0) {
            carrier = 3;
        } else if (channel == 1) {
            carrier = 1;
        } else if (channel == 2) {
            carrier = 2;
        } else {
            carrier = 3;
        }
        Uri.Builder builder = null;
        try {
            builder = Uri.parse(url).buildUpon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (builder != null) {
            builder.appendQueryParameter("carrier", carrier + "");
        }
        return builder.toString();
    }

    @Override
    public String getActiveUrl() {
        // Builds the activation page URL with the same parameters and carrier rules as
        // addH5UrlParams.
        String url = H5_ACTIVE_URL;
        String saPhonenum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        Uri.Builder builder = null;
        try {
            builder = Uri.parse(url).buildUpon();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        if (builder != null) {
            if (!TextUtils.isEmpty(saPhonenum)) {
                // cmcc "telephone"  ，unicom and telecome  "phonenum"
                builder.appendQueryParameter("phonenum", saPhonenum);
                builder.appendQueryParameter("telephone", saPhonenum);
            }
            builder.appendQueryParameter("networkType", "" + (NetworkType.isConnectMOBILE(mContext) ? 1 : 0));
            builder.appendQueryParameter("extensions", DeviceUtil.getChannelInApk(mContext) + "," + DeviceUtil.getVersion(mContext) + "," + DeviceUtil.getAndroidId(mContext));

            TelephonyManager tm = null;
            try {
                tm = SystemServiceManager.getTelephonyManager(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tm != null) {
                try {
                    String simSerialNumber = FreeFlowDataUtil.getSubscriberId(tm);
                    if (!TextUtils.isEmpty(simSerialNumber)) {
                        builder.appendQueryParameter("imsi", simSerialNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String imei = BaseDeviceUtil.getIMEI(mContext);
                    if (!TextUtils.isEmpty(imei)) {
                        builder.appendQueryParameter("imei", imei);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
            int carrier = -1;
            if (preType == 0) {
                carrier = 3;
            } else if (preType == 1) {
                carrier = 1;
            } else if (preType == 2) {
                carrier = 2;
            }

            // carrier：1 联通，2 电信，3 移动

            if (carrier < 0) {
                int channel = NetworkType.getOperator(mContext);
                if (channel == 0) {
                    carrier = 3;
                } else if (channel == 1) {
                    carrier = 1;
                } else if (channel == 2) {
                    carrier = 2;
                }
            }
            if (carrier > 0) {
                builder.appendQueryParameter("carrier", carrier + "");
                builder.appendQueryParameter("orderStatus", isOrderFlowPackage() ? "1" : "0");
            }
            builder.appendQueryParameter("deviceid", DeviceUtil.getDeviceToken(ToolUtil.getCtx()));
            url = builder.toString();
        }
        return url;
    }

    @Override
    public String getFreeFlowParams() {
        // Produces the addH5UrlParams parameters, minus deviceid, as a bare query string with no
        // leading question mark and no URL-encoding. Example: with no saved number or readable
        // IMSI or IMEI, saved type 1, on mobile data the result is
        // networkType=1&extensions=<channel>,<version>,<androidId>&carrier=1&orderStatus=<0 or 1>.
        StringBuilder sb = new StringBuilder();
        boolean isUserd = false;
        String saPhonenum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        if (!TextUtils.isEmpty(saPhonenum)) {
            isUserd = true;
            sb.append("phonenum").append("=").append(saPhonenum);
            sb.append("&").append("telephone").append("=").append(saPhonenum);

        }
        int networkType = NetworkType.isConnectMOBILE(mContext) ? 1 : 0;
        if (isUserd) {
            sb.append("&");
        }
        sb.append("networkType").append("=").append(networkType);
        sb.append("&").append("extensions").append("=").append(DeviceUtil.getChannelInApk(mContext)).append(",").append(DeviceUtil.getVersion(mContext)).append(",").append(DeviceUtil.getAndroidId(mContext));

        TelephonyManager tm = null;
        try {
            tm = SystemServiceManager.getTelephonyManager(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tm != null) {
            try {
                String simSerialNumber = FreeFlowDataUtil.getSubscriberId(tm);
                if (!TextUtils.isEmpty(simSerialNumber)) {
                    sb.append("&imsi=").append(simSerialNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String imei = BaseDeviceUtil.getIMEI(mContext);
                if (!TextUtils.isEmpty(imei)) {
                    sb.append("&imei=").append(imei);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int preType = FreeFlowDataUtil.getInstance(mContext).getChooseMobileType();
        int carrier = -1;
        if (preType == 0) {
            carrier = 3;
        } else if (preType == 1) {
            carrier = 1;
        } else if (preType == 2) {
            carrier = 2;
        }

        // carrier：1 联通，2 电信，3 移动

        if (carrier < 0) {
            int channel = NetworkType.getOperator(mContext);
            if (channel == 0) {
                carrier = 3;
            } else if (channel == 1) {
                carrier = 1;
            } else if (channel == 2) {
                carrier = 2;
            }
        }
        if (carrier > 0) {
            sb.append("&").append("carrier").append("=").append(carrier + "");
            sb.append("&").append("orderStatus").append("=").append((isOrderFlowPackage() ? 1 : 0));
        }
        return sb.toString();
    }

    /**
     * Prefers httpsProxyPort for https when it is above 0. Example: proxyPort 8080 with
     * httpsProxyPort 0 gives port 8080 for both schemes. A null config or useProxy false gives
     * null.
     */
    public static Proxy getProxy(Config config, boolean isHttps) {
        if (config != null && config.useProxy) {
            int port = isHttps && config.httpsProxyPort > 0 ? config.httpsProxyPort : config.proxyPort;
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.proxyHost, port));
        }
        return null;
    }

    /**
     * Shown only when a live top activity exists; otherwise the failure is dropped. Retry asks
     * whatever flow is current when the user taps, and cancel does nothing.
     */
    protected void informCheckOrderStatusFailure(final String phoneNumber) {
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            new DialogBuilder<>(topActivity)
                    .setMessage("免流量服务请求失败，是否重试？")
                    .setCancelable(false)
                    .setOkBtn("重试", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (mCurrFlow != null) {
                                mCurrFlow.getIsOrderFlowPackage(phoneNumber);
                            }
                        }
                    })
                    .setCancelBtn(new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                        }
                    })
                    .showConfirm();
        }
    }

    /**
     * Clears all saved free-flow data before asking, without waiting for the answer, and only when
     * a top activity is available. The activate button opens an in-app deep link.
     */
    protected void hintUserGotoActivate() {
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            removeAllInfoByShare();
            new DialogBuilder<>(topActivity)
                    .setMessage("你已开通免流量服务，是否立即激活")
                    .setCancelable(false)
                    .setOkBtn("立即激活", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("iting://open?msg_type=35"));
                            // Needed because the activity is started from the application context,
                            // not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setCancelBtn(new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                        }
                    })
                    .showConfirm();
        }
    }

    /**
     * Uses BaseCall's short default timeout.
     */
    public static void syncGetAndAddHeader(String url, Map<String, String> reqParams, final IDataCallBack dataCallBack, Map<String, String> addHeaders) {
        syncGetAndAddHeader(url, reqParams, dataCallBack, addHeaders, BaseCall.DEFAULT_TIMEOUT_SHORT);
    }

    /**
     * Enqueues the request with doAsync and returns at once. A build error calls onError on the
     * calling thread. The body-read result, success or failure, is posted to the main looper,
     * while a transport failure calls onError directly on the thread BaseCall reports it on.
     */
    public static void syncGetAndAddHeader(String url, Map<String, String> reqParams, final IDataCallBack dataCallBack, Map<String, String> addHeaders, int timeOut) {
        Request request;
        try {
            Request.Builder builder = BaseBuilder.urlGet(url, reqParams);
            if (addHeaders != null && addHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
                    // addHeader keeps any value BaseBuilder already set under the same name, so a
                    // header can go out twice.
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        } catch (XimalayaException e) {
            dataCallBack.onError(BaseCall.ERROR_CODE_DEFALUT, "syncGetAndAddHeader error");
            return;
        }

        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {

            @Override
            public void onResponse(Response response) {
                final BaseResponse baseResponse = new BaseResponse(response);
                try {
                    final String responseStr = baseResponse.getResponseBodyToString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            dataCallBack.onSuccess(responseStr);
                        }
                    });
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            dataCallBack.onError(baseResponse.getStatusCode(), e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dataCallBack.onError(code, msg);
            }
        }, timeOut);
    }

    /**
     * GET without extra headers, on the short default timeout or on the given one in the overload
     * below.
     */
    public static void syncGet(String url, Map<String, String> reqParams, final IDataCallBack dataCallBack) {
        syncGetAndAddHeader(url, reqParams, dataCallBack, null);
    }

    public static void syncGet(String url, Map<String, String> reqParams, final IDataCallBack dataCallBack, int timeOut) {
        syncGetAndAddHeader(url, reqParams, dataCallBack, null, timeOut);
    }

    /**
     * Form POST without extra headers, with the same threading as syncGetAndAddHeader.
     */
    public static void syncPostAndAddHeader(String url, Map<String, String> reqParams, final IDataCallBack dataCallBack) {
        Request request;
        try {
            request = BaseBuilder.urlPost(url, reqParams).build();
        } catch (XimalayaException e) {
            dataCallBack.onError(BaseCall.ERROR_CODE_DEFALUT, "syncGetAndAddHeader error");
            return;
        }

        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {

            @Override
            public void onResponse(Response response) {
                final BaseResponse baseResponse = new BaseResponse(response);
                try {
                    final String responseStr = baseResponse.getResponseBodyToString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            dataCallBack.onSuccess(responseStr);
                        }
                    });
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            dataCallBack.onError(baseResponse.getStatusCode(), e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dataCallBack.onError(code, msg);
            }
        }, BaseCall.DEFAULT_TIMEOUT_SHORT);
    }

    /**
     * Returns {IMSI, number}. Each value is read live and replaced by the saved one when empty or
     * unreadable; read failures such as a SecurityException are only logged. Either entry can
     * still be null or empty when nothing was saved.
     */
    public String[] getPhoneMsiAndNumber() {
        String tempImsi = null;
        String phoneNum = null;
        TelephonyManager tm = SystemServiceManager.getTelephonyManager(mContext);
        if (tm != null) {
            try {
                tempImsi = FreeFlowDataUtil.getSubscriberId(tm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                phoneNum = tm.getLine1Number();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        String savedImsi = FreeFlowDataUtil.getInstance(mContext).getSavedIMSI();
        String savedPhoneNum = FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();

        if (TextUtils.isEmpty(tempImsi)) {
            tempImsi = savedImsi;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = savedPhoneNum;
        }
        return new String[]{tempImsi, phoneNum};
    }

    /*
    查询用户状态，是否开通服务
     */
    @Override
    public boolean requestUserOrderStatus(String phoneNumber, boolean isMusterUpdate) {
        // Unforced calls go through at most once, guarded by isRequestedProxyInfo, while forced
        // calls always proceed. It returns false when skipped or when no flow can be created, and
        // callers use that to fall back to requestProxyServerInfo.
        Logger.log("FreeFlowService : requestUserOrderStatus isMusterUpdate = " + isMusterUpdate);
        if (!isMusterUpdate) {
            if (isRequestedProxyInfo) {
                return false;
            }
        }

        if (mCurrFlow == null) {
            initCurrFlow();
        }
        if (mCurrFlow == null) {
            return false;
        }
        mCurrFlow.getIsOrderFlowPackage(phoneNumber);
        // Set only after the flow call returns, so an exception from the flow leaves the guard
        // unset.
        isRequestedProxyInfo = true;
        return true;

    }


    @Override
    public void updateOrderStatus(int state) {
        // Writes the cache, the stored status and its update date together. Ordered and reordered
        // statuses also mark the device's free-flow history.
        mOrderStatus = state;
        FreeFlowDataUtil.getInstance(mContext).updateOrderStatus(mOrderStatus);
        FreeFlowDataUtil.getInstance(mContext).saveUpdateOrderStatusDate();

        if (state == ORDERED_STATUS || state == REORDER_STATUS) {
            saveDeviceFreeFlowHistory();
        }
    }

    @Override
    public boolean freeFlowUseOver() {
        // True only when the saved type t is 0, 1 or 2, its stored remaining status is 1 or 2, and
        // NetworkType.getOperatorInner also reports t. Example: saved type 1 with status 2 on
        // inner operator 1 gives true; on inner operator 0 it gives false.
        if (getFreeFlowType() == 0 && isFlowOver(0) && NetworkType.getOperatorInner(ToolUtil.getCtx()) == 0) {
            return true;
        }

        if (getFreeFlowType() == 1 && isFlowOver(1)
                && NetworkType.getOperatorInner(ToolUtil.getCtx()) == 1) {
            return true;
        }
        return getFreeFlowType() == 2 && isFlowOver(2)
                && NetworkType.getOperatorInner(ToolUtil.getCtx()) == 2;

    }

    @Override
    public List<OkHttpClient> getNoProxyAndHttpsOkHttpClient() {

        // Returns only clients already built, no-proxy first and then https. The list is empty
        // before either is built and after removeFreeFlow.
        List<OkHttpClient> okHttpClients = new ArrayList<>();
        /**
         * 没有代理的请求
         */
        if (okHttpClientNotProxy != null) {
            okHttpClients.add(okHttpClientNotProxy);
        }
        /**
         * https 请求
         */
        if (okHttpClientForHttps != null) {
            okHttpClients.add(okHttpClientForHttps);
        }
        return okHttpClients;
    }

    /**
     * Reads the key written by setFlowRemainingStatus; type 1 reads key_flow_remaining_status1.
     * Values 1 and 2 both count as over.
     */
    private boolean isFlowOver(int type) {
        return MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("key_flow_remaining_status" + type) == 1
                || MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("key_flow_remaining_status" + type) == 2;
    }

    /**
     * Local time as 14 digits, from year down to seconds, using a new formatter on each call.
     */
    public static String getTimeStamp() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }

    @Override
    public void saveChooseMobileType(int type) {
        // Forwards the type to the player under the same process rules as setIsUsingFreeFlow,
        // stores it, and then rebuilds mCurrFlow. initCurrFlow can still choose the live operator
        // instead when the two differ.
        if (BaseUtil.isMainProcess(mContext)
                && !BaseUtil.isPlayerProcess(mContext)
                && XmPlayerService.getPlayerSrvice() == null) {
            XmPlayerManager.getInstance(mContext).setFreeFlowType(type);
        }
        FreeFlowDataUtil.getInstance(mContext).saveChooseMobileType(type);
        mCurrFlow = null;
        initCurrFlow();
    }

    /**
     * Also resets mOrderStatus, so the next check reloads the now-removed stored status. It leaves
     * mCurrFlow, the active proxy, the partyId and the listen-card data untouched.
     */
    public void removeAllInfoByShare() {
        //清除本次的phoneNum，IMSI和orderStatus
        FreeFlowDataUtil.getInstance(mContext).removeSavedPhoneNumber();
        FreeFlowDataUtil.getInstance(mContext).removeSavedIMSI();
        FreeFlowDataUtil.getInstance(mContext).removeOrderStatus();
        mOrderStatus = UNKNOWN_STATUS;
        FreeFlowDataUtil.getInstance(mContext).removeUpdateOrderStatusDate();
        FreeFlowDataUtil.getInstance(mContext).removeToken();
        FreeFlowDataUtil.getInstance(mContext).removeChooseMobileType();
    }

    /**
     * Copy-on-write, so listeners may add or remove themselves while proxyChange iterates, and a
     * listener added twice is notified once.
     */
    private Set<IProxyChange> mProxyChanges = new CopyOnWriteArraySet<IProxyChange>();

    @Override
    public void addProxyChanges(IProxyChange change) {
        if (change != null) {
            mProxyChanges.add(change);
        }
    }

    @Override
    public void removeProxyChange(IProxyChange change) {
        if (change != null) {
            mProxyChanges.remove(change);
        }
    }

    /**
     * Uses FreeFlowDataUtil.isKingCard, which is a separate call from the isListenCard check used
     * by isNeedFreeFlowProxy.
     */
    @Override
    public boolean isKingCard() {
        int operator = NetworkType.getOperator(mContext);
        return FreeFlowDataUtil.getInstance(mContext).isKingCard(operator, FreeFlowDataUtil.getInstance(mContext).getSaveListenCardImsiAndIp());
    }

    @Override
    public boolean isKingCard(int operator) {
        return FreeFlowDataUtil.getInstance(mContext).isKingCard(operator, FreeFlowDataUtil.getInstance(mContext).getSaveListenCardImsiAndIp());
    }

    public interface IIgnoreProxyUrl {
        boolean isIgnoreUrl(URL url);
    }

    /**
     * A null URL is not ignored, and the host must equal a listed entry exactly.
     */
    private IIgnoreProxyUrl ignoreProxyUrl = new IIgnoreProxyUrl() {
        @Override
        public boolean isIgnoreUrl(URL url) {
            if (url == null) {
                return false;
            }
            if (ignoreHost.contains(url.getHost())) {
                return true;
            }
            return false;
        }
    };

    @Override
    public OkHttpClient getOkHttpClientNotProxy() {
        // While the MMKV switch item_okhttp_not_proxy_use_old is true, which is its default, every
        // call builds a fresh client from BaseCall's client with free-flow settings stripped.
        // Otherwise one client, with a pool of one idle connection kept for a minute, is built
        // once and reused.
        boolean isOldOk = MMKVUtil.getInstance().getBoolean("item_okhttp_not_proxy_use_old", true);
        if (isOldOk) {
            Logger.log("FreeFlowService : getOkHttpClientNotProxy 使用老的OKHttp");
            okHttpClientNotProxy = getOKHttpClientByOldOK();
        }
        if (okHttpClientNotProxy != null) {
            return okHttpClientNotProxy;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(1, 1, TimeUnit.MINUTES));
        return okHttpClientNotProxy = CreateOkHttpClientUtil.buildNew(mContext, builder);
    }

    /**
     * newBuilder copies the base client's settings, including any free-flow proxy, authenticators
     * and interceptors, and removeOkHttpBuildProxy then strips them.
     */
    private OkHttpClient getOKHttpClientByOldOK() {
        OkHttpClient.Builder oldBuilder = BaseCall.getInstanse().getOkHttpClient().newBuilder();
        removeOkHttpBuildProxy(oldBuilder);
        return CreateOkHttpClientUtil.buildNew(mContext, oldBuilder);
    }


    /**
     * Built once from the first config and builder passed in. Later configs are ignored until
     * removeFreeFlow clears the cache.
     */
    private OkHttpClient getOkHttpClientForHttps(Config config, OkHttpClient.Builder builder) {
        if (okHttpClientForHttps != null) {

            return okHttpClientForHttps;
        }
        updateProxyToBuilder(ToolUtil.getCtx(), config, builder, true);
        okHttpClientForHttps = CreateOkHttpClientUtil.buildNew(ToolUtil.getCtx(), builder);

        return okHttpClientForHttps;

    }


    @Override
    public OkHttpClient getOkHttpClient(String url) {
        // An empty or non-https URL uses BaseCall's client, and an ignored host uses the no-proxy
        // client. An https URL uses the cached https client when HttpUrlUtil.mConfig is set, and
        // the no-proxy client when it is null. The prefix test is case-sensitive, and a malformed
        // URL is routed by its prefix alone.
        if (TextUtils.isEmpty(url)) {
            return BaseCall.getInstanse().getOkHttpClient();
        }
        URL realUrl = null;
        try {
            realUrl = new URL(url);
            if (ignoreProxyUrl.isIgnoreUrl(realUrl)) {
                return getOkHttpClientNotProxy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("https")) {
            Config config = HttpUrlUtil.mConfig;
            if (config != null) {
                return getOkHttpClientForHttps(config, BaseCall.getInstanse().getOkHttpClient().newBuilder());
            }
            return getOkHttpClientNotProxy();

        } else {
            return BaseCall.getInstanse().getOkHttpClient();
        }
    }

    @Override
    public String onUseKingCardFlowReplaceHost(Context context, String url) {
        return FreeFlowDataUtil.onUseKingCardFlowReplaceHost(context, url);
    }

    @Override
    public String getSavePhoneNum() {
        return FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
    }

    /**
     * Notifies listeners on the caller's thread, in the set's iteration order.
     */
    private void proxyChange(boolean isRemove, Config config) {
        for (IProxyChange change : mProxyChanges) {
            change.proxyChange(isRemove, config);
        }
    }

    /**
     * Logs at debug level under this class's TAG; the tag argument is not used.
     */
    public static void logToSD(String tag, String msg) {
        Logger.d(TAG, msg);
    }

    /**
     * Callback for the static request helpers, where onSuccess receives the response body as a
     * string.
     */
    public interface IDataCallBack {
        void onSuccess(String response);

        void onError(int code, String message);

    }

    /**
     * A fresh instance starts at checkIndex 0. queryUserRight raises the index before each delayed
     * repost of the same object.
     */
    private class CheckRunnable implements Runnable {
        int checkIndex;

        public void setCheckIndex(int checkIndex) {
            this.checkIndex = checkIndex;
        }

        @Override
        public void run() {
            queryUserRight(checkIndex);
        }
    }

    /**
     * Splits on semicolons and then on '=', keeping only parts with exactly two pieces whose
     * trimmed name is one of the keys. A value containing '=' is dropped, and a later duplicate
     * overwrites an earlier one. Example: "a=1; phonenum=123; token=x=y" yields only
     * {phonenum=123}. The map is never null.
     */
    private static Map<String, String> getKeyAndValueFromCookie(String rawCookie, String... keys) {
        String tempKey = null;

        Map<String, String> valueMap = new HashMap<>();

        if (!TextUtils.isEmpty(rawCookie)) {
            String[] map = rawCookie.split(";");
            for (String mapValue : map) {
                if (!TextUtils.isEmpty(mapValue)) {
                    String[] keyValue = mapValue.split("=");
                    if (keyValue != null && keyValue.length == 2) {
                        for (String key : keys) {
                            if (key.equals(keyValue[0].trim())) {
                                tempKey = keyValue[0].trim();
                                valueMap.put(tempKey, keyValue[1].trim());
                                break;
                            }
                        }
                    }
                }
            }
        }
        return valueMap;
    }

    /**
     * Stores the number and then the live IMSI when it is readable, so the SIM check in
     * requestFreeFlowInfoAndSetProxy compares against the card that gave this number. An
     * unreadable IMSI keeps the old one. A forced order-status query follows.
     */
    public static void getPhoneNumAndDoSomeThing(Context mContext, String phoneNum) {
        FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber();
        FreeFlowDataUtil.getInstance(mContext).savePhoneNumber(phoneNum);

        // 手机号更换，更新以后，立即拿取imsi
        try {
            TelephonyManager tm = SystemServiceManager.getTelephonyManager(MainApplication.getMyApplicationContext());
            if (tm != null) {
                String realIMSI = FreeFlowDataUtil.getSubscriberId(tm);
                if (!TextUtils.isEmpty(realIMSI)) {
                    FreeFlowDataUtil.getInstance(mContext).saveIMSI(realIMSI);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        if (FreeFlowServiceUtil.getFreeFlowService() != null) {
            FreeFlowServiceUtil.getFreeFlowService().requestUserOrderStatus(phoneNum, true);
        }
    }

    /**
     * Asks the page's nativeCall.getCookie function for UNICOME_COOKIE_KEY on UNICOM_HTML5_HOST
     * pages, and for TELECOM_COOKIE_KEY under the environment's telecom host. loadUrl is posted to
     * the WebView's thread. Other URLs, a null URL or a null WebView do nothing.
     */
    public static void getCookieInfo(final WebView webview, String url) {
        if (url == null || webview == null) return;
        if (url.startsWith(UNICOM_HTML5_HOST)) {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:nativeCall.getCookie('" + UNICOME_COOKIE_KEY + "')");
                }
            });
        } else {
            String host = AppConstants.environmentId == 1 ? TELE_HTML5_HOST : TELE_TEST_HTML5_HOST;
            if (url.startsWith(host)) {
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:nativeCall.getCookie('" + TELECOM_COOKIE_KEY + "')");
                    }
                });
            }
        }
    }

    /**
     * Runs only on mobile data and after the privacy-policy flag is set. The listen-card check
     * runs on MyAsyncTask; errors go to the crash reporter, and the onError callback is ignored.
     */
    public void onNetworkChangeOrInit() {
        if ((NetworkType.isConnectMOBILE(mContext))) {
            if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new")) {
                return;
            }
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseListenerCard listenerCard = new ListenCardHandleFactory().getListenerCard(mContext);
                        if (listenerCard == null) {
                            return;
                        }
                        Logger.log("FreeFlowService.onNetworkChangeOrInit   " + System.currentTimeMillis());
                        listenerCard.checkIsListenCard(mContext, new com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(final Boolean result) {
                                HandlerManager.postOnMainAuto(new Runnable() {
                                    @Override
                                    public void run() {
                                        // removeFreeFlow must come first, because it returns early
                                        // unless the flag is set and ends by clearing it. The pair
                                        // leaves the flag on with no proxy installed.
                                        if (result != null && result) {
                                            removeFreeFlow();
                                            setIsUsingFreeFlow(true);
                                        }
                                        Logger.log("FreeFlowService.onNetworkChangeOrInit  result    " + String.valueOf(result) + "    " + System.currentTimeMillis());
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }
            });

        }
    }

    /**
     * Shows at most once while the stored flag lasts, because the flag is saved before the dialog
     * is built. Playback and all downloads are paused first. The only button resumes playback if
     * audio was playing and removes the free-flow proxy. Cancel, outside taps and back are
     * disabled.
     */
    public static void showFreeRemaindZeroDialog() {
        if (MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_flow_remaining_hint_show_ed")) {
            return;
        }
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveBoolean("key_flow_remaining_hint_show_ed", true);
        DialogBuilder builder = new DialogBuilder(BaseApplication.getTopActivity());
        final boolean playing = XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying();
        XmPlayerManager.getInstance(ToolUtil.getCtx()).pause();
        RouteServiceUtil.getDownloadService().pauseAllTask(true, true);
        builder.setMessage("您订购的喜马拉雅流量包已全部用完\n继续使用将会消耗手机流量");
        builder.setOkBtn("我知道了", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                if (playing) {
                    XmPlayerManager.getInstance(ToolUtil.getCtx()).play();
                }
                if (FreeFlowServiceUtil.getFreeFlowService() != null) {
                    FreeFlowServiceUtil.getFreeFlowService().removeFreeFlow();
                }

            }
        });

        builder.setcancelApplyToButton(false);
        builder.setOutsideTouchCancel(false);
        builder.setCancelable(false);
        builder.showWarning();
    }

    /**
     * Writes the per-type status read by isFlowOver; removeFlowRemainingStatus deletes the same
     * key.
     */
    public static void setFlowRemainingStatus(int status, int type) {
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_flow_remaining_status" + type, status);
    }

    public static void removeFlowRemainingStatus(int type) {
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_flow_remaining_status" + type);
    }

    /**
     * Debug builds log the caller's stack trace. The stored flag is only ever set to true here.
     */
    private void saveDeviceFreeFlowHistory() {
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("FreeFlowService : saveDeviceFreeFlowHistory " + Log.getStackTraceString(new Throwable()));
        }
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveBoolean("key_device_has_free_flow_history", true);
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean getDeviceFreeFlowHistory() {
        return MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_device_has_free_flow_history", false);
    }
}
