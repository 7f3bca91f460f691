/*
 * Routes a hybrid page's navigation, resource loading and lifecycle callbacks, layering the host
 * app's handling over an optional custom client and an optional ad client. Navigation requests are
 * sorted by URL: in-app scheme commands either feed trace, log and page-monitor data or open
 * native pages; system and payment schemes start external activities; http(s) loads stay in the
 * view. Resource requests are served first by the custom client, then by a local offline bundle
 * cache, then for plain-http GETs by a DNS-proxy helper if the fragment enables it. Page start,
 * finish and error callbacks are forwarded to the parent fragment and the custom clients, and an
 * error flag reset at page start keeps onPageFinished from reporting success after a failed load.
 * Opening another app the first time shows a confirmation dialog and stores a per-app timestamp in
 * shared preferences.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.android.resource.offline.OfflineResourceAPI;
import com.ximalaya.android.resource.offline.models.InterceptResponse;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.imchat.xchat.XdcsUtil;
import com.ximalaya.ting.android.host.live.util.LiveItingUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.router.XmUriRouter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.live.LivePlaySourceUtil;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.pagemonitor.XmPageMonitor;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class WebClient extends WebViewClient {

    private static final String DEFAULT_CHARSET = Charset.defaultCharset().name();

    public static final String TAG = "WebClient";
    /**
     * URLs with this scheme are app commands; the three hosts below are consumed in
     * shouldOverrideUrlLoading without any navigation.
     */
    public static final String URL_ITING_SCHEME = "iting";
    public static final String URL_XMLY_UBT_HOST = "sync.xmly.ubt";
    public static final String URL_XMLY_XLOG_HOST = "sync.xmly.xlog";
    public static final String URL_XMLY_WS_HOST = "sync.xmly.ws";

    /**
     * Static, so it is shared by every instance; when false, the request-based
     * shouldInterceptRequest returns only the custom client's answer and skips the offline cache
     * and the DNS proxy, while the string-based overload ignores it.
     */
    public static boolean allowRequestInterceptor = true;

    private boolean hasShowSslDialog;
    private boolean hasUserAcceptSslErrorContinue;
    /**
     * Computed once in the constructor from the fragment's URL; only the request-based
     * shouldInterceptRequest checks it.
     */
    private boolean isAbUseOffline = true;
    private NativeHybridFragment mNativeHybridFragment;
    private IWebFragment.IWebClient mParentFragment;
    private WebViewClient mCustomWebClient;
    private WebViewClient mCustomAdWebClient;
    /**
     * Reset in onPageStarted and set only by the legacy onReceivedError overload; onPageFinished
     * reads it to decide between success and silence.
     */
    private boolean isReceivedError;
    /**
     * Read once from remote config with a default of true, so a config change takes effect only
     * for clients created afterwards.
     */
    private boolean enableOfflineResource;
    /**
     * Created lazily on the first request that needs the DNS proxy, then reused.
     */
    private WebInterceptRequestHelper mInterceptRequestHelper;

    private static final String HOST_WX_KOUDL_CN = "wx.koudl.cn";

    private WebClient() {
    }

    public WebClient(NativeHybridFragment nativeHybridFragment, IWebFragment.IWebClient parentFragment, WebViewClient customWebClient) {
        this(nativeHybridFragment, parentFragment, customWebClient, null);
    }

    /**
     * The parent fragment must be non-null because onPageStarted and onPageFinished call it
     * unchecked, and onPageStarted also calls the hybrid fragment unchecked once the parent is
     * added. The fields are assigned before initAbOfflineResource, which reads
     * mNativeHybridFragment.
     */
    public WebClient(NativeHybridFragment nativeHybridFragment, IWebFragment.IWebClient parentFragment, WebViewClient customWebClient, WebViewClient customAdWebClient) {
        mNativeHybridFragment = nativeHybridFragment;
        mParentFragment = parentFragment;
        mCustomWebClient = customWebClient;
        mCustomAdWebClient = customAdWebClient;

        enableOfflineResource = ConfigureCenter.getInstance().getBool("android", "offline_resource_new", true);
        initAbOfflineResource();
    }

    /**
     * Stores the offline decision in the page monitor as "1" when the cache is used and "2" when
     * the URL is blocklisted, so load metrics can be split by cache use.
     */
    private void initAbOfflineResource() {
        isAbUseOffline = isUseOfflineResource();
        if (mNativeHybridFragment != null) {
            HybridView hybridView = mNativeHybridFragment.getHybridView();
            if (hybridView != null) {
                XmPageMonitor xmPageMonitor = hybridView.getXmPageMonitor();
                if (xmPageMonitor != null) {
                    xmPageMonitor.putExtraInfo("native_xmcache", isAbUseOffline ? "1"
                            : "2");
                }
            }
        }
    }

    public void onDestroy() {

    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {

        // Refreshes the page's offline bundle before any of its resources are requested, so the
        // intercept methods see current data.
        if (!TextUtils.isEmpty(url) && enableOfflineResource) {
            OfflineResourceAPI.refreshSingleBundleWithRelatedPage(url);
        }

        // The parent hears of every page start, even when it is detached and the rest of this
        // method is skipped.
        mParentFragment.onPageStarted(url, favicon);

        // Cleared for the new page so an error from an earlier load does not suppress this page's
        // success report.
        isReceivedError = false;
        if(!mParentFragment.isAdded()){
            return;
        }

        if (mCustomWebClient != null) {
            mCustomWebClient.onPageStarted(view, url, favicon);
        }
        if (mNativeHybridFragment.getShareButtonHandler() != null) {
            mNativeHybridFragment.getShareButtonHandler().handlePageStarted(view, url);
        }

        // Drops hybrid action listeners registered by the previous page so they do not fire on the
        // new one.
        mNativeHybridFragment.clearHybridActionListener();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String nativeUrl = url;
        HybridViewLogger.i(TAG, "over loading url:" + url);

        // With the config flag off, which is the default, the custom client's answer is final;
        // with it on, only a true result short-circuits and a false one falls through to the
        // routing below.
        if (mCustomWebClient != null) {
            boolean enableWebViewClientIntercept = ConfigureCenter.getInstance().getBool("android", "extra_web_client_intercept_enable", false);
            if (!enableWebViewClientIntercept) {
                return mCustomWebClient.shouldOverrideUrlLoading(view, url);
            }
            boolean result = mCustomWebClient.shouldOverrideUrlLoading(view, url);
            if (result) {
                return true;
            }
        }
        // The parent is only notified here; its return value does not affect routing.
        mParentFragment.shouldOverrideUrlLoading(url);
        if (!TextUtils.isEmpty(nativeUrl)) {
            // Parsed once; the scheme drives the in-app command branch and the host picks the
            // command.
            Uri imageUri = Uri.parse(nativeUrl);
            String scheme = imageUri.getScheme();
            // Phone, mail and SMS links are always consumed, even when matchSystemUriWithUpload
            // skips the launch for ad pages or the launch fails.
            if (nativeUrl.startsWith("tel:") || nativeUrl.startsWith("mailto:") || nativeUrl.startsWith("sms:")) {
                matchSystemUriWithUpload(view, nativeUrl);
                return true;
            } else if (XmUriRouter.isXmRouteUrl(nativeUrl)) {
                XmUriRouter.route(mParentFragment.getActivity(),url);
                return true;
            } else if (TextUtils.equals(scheme, URL_ITING_SCHEME)) {
                String host = imageUri.getHost();
                // The data parameter goes to the trace API as H5 tracking info; the URL is
                // consumed even when data is empty.
                if (TextUtils.equals(host, URL_XMLY_UBT_HOST)) {
                    String data = imageUri.getQueryParameter("data");
                    if (!TextUtils.isEmpty(data)) {
                        //进行ubt 上传
                        XMTraceApi.Trace.setH5TackInfo(data);
                    }
                    return true;

                } else if (TextUtils.equals(host, URL_XMLY_XLOG_HOST)) {
                    // Data is URL-decoded as UTF-8, so "a%20b" is logged as "a b"; a malformed
                    // escape throws IllegalArgumentException, which is caught so the URL is still
                    // consumed.
                    String data = imageUri.getQueryParameter("data");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            XmLogger.log(URLDecoder.decode(data, "utf-8"));
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;

                } else if (TextUtils.equals(host, URL_XMLY_WS_HOST)) {
                    // The whole raw query string, not a single parameter, is handed to the page
                    // monitor.
                    Logger.i("ViewLoadTimeCheck", url);
                    String data = imageUri.getQuery();
                    if (!TextUtils.isEmpty(data)) {
                        if (mNativeHybridFragment != null) {
                            HybridView hybridView = mNativeHybridFragment.getHybridView();
                            if (hybridView != null) {
                                XmPageMonitor xmPageMonitor = hybridView.getXmPageMonitor();
                                if (xmPageMonitor != null) {
                                    xmPageMonitor.putExtraInfo(data);
                                }
                            }
                        }
                    }
                    return true;
                } else if (TextUtils.equals("component.xm", host)) {
                    return false;
                } else {
                    // 自身的协议
                    if (nativeUrl.contains("msg_type=21")) {
                        UserInfoMannage.fromLoginUrl = view.getUrl();
                    }
                    //打开直播间的特殊处理。。。。
                    if (LiveItingUtil.isOpenLiveRoomPageIting(nativeUrl)) {
                        nativeUrl = LivePlaySourceUtil.appendPlaySourceParamToITing(nativeUrl, 4004);
                    }
                    mParentFragment.goToTing(nativeUrl);
                    return true;
                }

            } else if (nativeUrl.startsWith("mbspay:")) {
                PackageManager packageManager = mNativeHybridFragment.getActivity().getPackageManager();
                Intent mbsIntent = packageManager.getLaunchIntentForPackage("com.chinamworld.main");
                if (null != mbsIntent) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeUrl));
                    mNativeHybridFragment.getActivity().startActivity(intent);
                }
                return true;
            } else if (nativeUrl.startsWith("http:") || nativeUrl.startsWith("https")) {
                return super.shouldOverrideUrlLoading(view, nativeUrl);
            } else if (nativeUrl.contains("koudaitong.com") || nativeUrl.contains("youzan.com") || nativeUrl.contains("kdt.im")) {
                if (mParentFragment != null && mParentFragment.getActivity() != null) {
                    /*区分内部浏览器*/
                    Intent intent = new Intent(mParentFragment.getActivity(), WebActivity.class);

                    Bundle bundle = mParentFragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("extra_url", nativeUrl);
                    intent.putExtras(bundle);
                    mParentFragment.getActivity().startActivity(intent);
                    return true;
                }
            }  else if (nativeUrl.startsWith("file://")) {
                return false;
            } else if (nativeUrl.contains("component.xm")) {
                return false;
            } else if (nativeUrl.startsWith("weixin://wap/pay?") || nativeUrl.startsWith("alipay")) {
                Logger.i("-----msg", " ------ 支付 url = " + nativeUrl);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(nativeUrl));
                    if(mNativeHybridFragment != null && mNativeHybridFragment.getActivity() != null) {
                        mNativeHybridFragment.getActivity().startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                    }
                    e.printStackTrace();
                    return true;
                }
            } else {
                // Other schemes are tried only for internal pages; on external pages they are
                // consumed silently and nothing opens.
                if (mParentFragment != null) {
                    if (!mParentFragment.isExternalUrl()) {
                        // matchSystemUriWithUpload catches its own failures, so this handler
                        // covers only what escapes it.
                        try {
                            matchSystemUriWithUpload(view, nativeUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                HybridViewLogger.e(TAG, e.getMessage());
                                String referer = view.getOriginalUrl();
                                XdcsUtil.uploadErrorUseThreshold(HybridView.class.getSimpleName(), "打开第三方app失败," + e.getMessage()
                                        + "入口url:" + referer + ",打开url:" + nativeUrl);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            CustomToast.showDebugFailToast(e.getMessage());
                        }
                    }
                    return true;
                }
            }
        }
        // Reached for empty URLs, matched hosts with no activity, and unmatched schemes when the
        // parent is null.
        return super.shouldOverrideUrlLoading(view, nativeUrl);
    }

    /**
     * Pages opened from an ad click skip the launch entirely. On failure the error is logged,
     * uploaded after a random 0 to 1999 ms delay posted on the view, and shown as a debug toast.
     */
    private void matchSystemUriWithUpload(WebView view, String url){
        if(mNativeHybridFragment != null){
            boolean isAd = mNativeHybridFragment.isFromAdViClick;
            if(isAd){
                return;
            }
        }
        try {
            matchSystemUri(url);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                HybridViewLogger.e(TAG, e.getMessage());
                String referer = view.getOriginalUrl();
                // The random delay staggers uploads so many failing clients do not report at the
                // same instant.
                int delay = new Random().nextInt(2000);
                view.postDelayed(() -> {
                    XdcsUtil.uploadErrorImmediately(HybridView.class.getSimpleName(), "打开第三方app失败," + e.getMessage() + "入口url:" + referer + ",打开url:" + url);
                }, delay);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            CustomToast.showDebugFailToast(e.getMessage());
        }
    }

    /**
     * Throws NullPointerException when the parent or its activity is missing, when the hybrid
     * fragment is paused, or when no installed app resolves the intent; callers turn these into
     * error reports instead of a crash.
     */
    private void matchSystemUri(String url) throws Exception{
        Objects.requireNonNull(mParentFragment, "mParentFragment is Empty");
        /*内联网页系统调用适配*/
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = mParentFragment.getActivity();

        Objects.requireNonNull(activity, "activity is Empty");
        if (mNativeHybridFragment != null && mNativeHybridFragment.isPaused) {
            throw new NullPointerException("mNativeHybridFragment is isPaused");
        }
        // Store-detail links are pinned to the default market package when one is found, so the
        // chooser does not appear.
        if(url.startsWith("market://details")){
            String defMarketPackage = AdManager.getDefaultMarket(ToolUtil.getCtx(), intent);
            if(!TextUtils.isEmpty(defMarketPackage)){
                intent.setPackage(defMarketPackage);
            }
        }

        //添加代码判断跳转第三方应用是否安装否则提示一
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        Objects.requireNonNull(componentName, "componentName is isPaused");
        final String appName = getProgramNameByPackageName(activity, componentName.getPackageName());
        //第一次打开，提示框
        if (showHintGotoOtherApp(activity, appName)) {
            // The prompt names the target app when its label could be read, and otherwise asks in
            // general terms whether to leave the app.
            String msg = !TextUtils.isEmpty(appName) ? ("\"示例应用\"将要打开\"" + appName + "\"") : "是否跳出示例应用?";

            new DialogBuilder(activity).setMessage(msg).setOkBtn("打开", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {

                    try {
                        mParentFragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HybridViewLogger.e(TAG, e.getMessage());
                    }
                    HybridViewLogger.d(TAG, "打开了第三方app:" + appName);
                    //记录打开第三方app的时间
                    SharedPreferencesUtil manager = SharedPreferencesUtil.getInstance(activity);
                    HashMap<String, String> hashMap = manager.getHashMapByKey("open_other_app");
                    if (hashMap == null) {
                        hashMap = new HashMap<>();
                    }
                    hashMap.put(appName, "" + System.currentTimeMillis());
                    manager.saveHashMap("open_other_app", hashMap);
                }
            }).showConfirm();

        } else {
            mParentFragment.startActivity(intent);
        }
    }

    /**
     * Returns true when no positive timestamp is stored for the label, and false for a null
     * context or empty label, which makes the caller launch directly. A stored value such as "abc"
     * fails to parse, leaves lastTime at 0, and triggers the prompt again.
     */
    private static boolean showHintGotoOtherApp(Context context, String appName) {

        if (context == null || TextUtils.isEmpty(appName)) {
            return false;
        }

        SharedPreferencesUtil manager = SharedPreferencesUtil.getInstance(context);
        HashMap<String, String> hashMap = manager.getHashMapByKey("open_other_app");
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        final String time = hashMap.get(appName);

        if (TextUtils.isEmpty(time)) {
            return true;
        }
        long lastTime = 0;
        try {
            lastTime = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return lastTime <= 0;

    }

    /**
     * Returns null when the package or its info cannot be read, which showHintGotoOtherApp treats
     * as "launch without a prompt".
     */
    private static String getProgramNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * History updates go only to the ad client, not to the custom client.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (mCustomAdWebClient != null) {
            mCustomAdWebClient.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Logger.d(TAG, "onPageFinished");

        // Success is reported for firework pages only if the legacy error callback did not fire
        // since this page started.
        if (!isReceivedError) {
            if (mNativeHybridFragment != null && mNativeHybridFragment.isFirework()) {
                mNativeHybridFragment.onLoadSuccess();
            }
        }

        // The parent is called unchecked, so a null parent fails here.
        mParentFragment.onPageFinished(webView, url);

        if (mCustomWebClient != null) {
            mCustomWebClient.onPageFinished(webView, url);
        }

        if (mCustomAdWebClient != null) {
            mCustomAdWebClient.onPageFinished(webView, url);
        }
        // The share handler receives the URL in place of a page title, and only for loads without
        // an error.
        if (mNativeHybridFragment.getShareButtonHandler() != null) {
            final String pageTitle = url;
            if (!isReceivedError) {
                mNativeHybridFragment.getShareButtonHandler().handlePageFinish(webView, pageTitle);
            }
        }
    }


    /**
     * Legacy page-level errors set the flag that blocks the success report, then notify the custom
     * client before the parent.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.isReceivedError = true;

        if (mNativeHybridFragment != null && mNativeHybridFragment.isFirework()) {
            mNativeHybridFragment.onLoadFail();
        }

        if (mCustomWebClient != null) {
            mCustomWebClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        if (mParentFragment != null) {
            mParentFragment.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    /**
     * Resource-level errors trigger onLoadFail but do not set isReceivedError, so onPageFinished
     * can still report success afterwards. The custom client is not notified, and the parent
     * receives both of its overloads.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);


        if (mNativeHybridFragment != null && mNativeHybridFragment.isFirework()) {
            mNativeHybridFragment.onLoadFail();
        }

        if (mParentFragment != null) {
            mParentFragment.onReceivedError(request);
            mParentFragment.onReceivedError(webView, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);

        if (mNativeHybridFragment != null && mNativeHybridFragment.isFirework()) {
            // On API 21 and later, favicon failures return early, so a missing icon neither shows
            // the failure view nor reaches the parent. Older versions skip the URL check and
            // always fail the load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.endsWith("/favicon.ico")) {//favicon.ico请求失败，不设置自定义页面
                    return;
                }
            }
            mNativeHybridFragment.onLoadFail();
        }

        if (mParentFragment != null) {
            mParentFragment.onReceivedHttpError(webView, request, errorResponse);
        }
    }

    /**
     * Order of sources: the custom client, then the offline cache, then the DNS proxy. Each later
     * source runs only if the earlier ones returned null.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = null;
        if (mCustomWebClient != null) {
            webResourceResponse = mCustomWebClient.shouldInterceptRequest(webView, request);
        }

        if (!allowRequestInterceptor) {
            return webResourceResponse;
        }


        if (webResourceResponse == null
                && enableOfflineResource
                && isAbUseOffline) {
            // Looks up the request in the local offline bundles, passing the headers as well as
            // the URL.
            InterceptResponse interceptResponse = OfflineResourceAPI.interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
            if (interceptResponse != null) {
                // A locally served response has no server headers, so cross-origin requests get
                // CORS headers that echo the request's Origin and a 200 status; without them the
                // page's scripts would reject the response.
                if (request.getRequestHeaders() != null && request.getRequestHeaders().containsKey("Origin")) {
                    Map<String, String> headerMaps = new HashMap<>();
                    headerMaps.put("access-control-allow-credentials", "true");
                    headerMaps.put("access-control-allow-methods", "GET, POST, OPTIONS");
                    headerMaps.put("access-control-allow-origin", request.getRequestHeaders().get("Origin"));
                    headerMaps.put("Access-Control-Allow-Headers", "Content-Type");
                    webResourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), 200, "OK", headerMaps, interceptResponse.getInputStream());
                } else {
                    webResourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
                }
            }
        }

        // The method is lowercased so the "get" comparison below ignores case.
        String method = request.getMethod().toLowerCase();
        Uri url = request.getUrl();

        if (webResourceResponse == null) {
            // The DNS proxy applies only to GETs whose scheme starts with "http" but not "https",
            // and only when the fragment enables it.
            if ("get".equals(method) && null != url &&!TextUtils.isEmpty(url.getScheme())
                    && url.getScheme().startsWith("http") && !url.getScheme().startsWith("https")) {
                boolean useDnsProxy = false;
                if (mNativeHybridFragment != null) {
                    useDnsProxy = mNativeHybridFragment.getUseDnsProxyStatus();
                }
                if (useDnsProxy) {
                    if (mInterceptRequestHelper == null) {
                        mInterceptRequestHelper = new WebInterceptRequestHelper();
                    }
                    webResourceResponse = mInterceptRequestHelper.shouldInterceptRequest(request);
                }
            }
        }
        return webResourceResponse;
    }

    /**
     * Unlike the request-based overload, this one ignores allowRequestInterceptor and the
     * blocklist decision, and it falls back to the base behaviour instead of null.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebResourceResponse webResourceResponse = null;
        if (mCustomWebClient != null) {
            webResourceResponse = mCustomWebClient.shouldInterceptRequest(webView, url);
        }
        if (webResourceResponse == null && enableOfflineResource) {
            InterceptResponse interceptResponse = OfflineResourceAPI.interceptRequest(url);
            if (interceptResponse != null) {
                webResourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
            }
        }
        return webResourceResponse == null ? super.shouldInterceptRequest(webView, url) : webResourceResponse;
    }

    /**
     * The load proceeds past a certificate error only in debug builds with a live activity; every
     * other case cancels it.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Activity activity = mNativeHybridFragment != null ? mNativeHybridFragment.getActivity() : null;
        if (activity == null) {
            sslErrorHandler.cancel();
            return;
        }
        if (ConstantsOpenSdk.isDebug) {
            sslErrorHandler.proceed();
            return;
        }
        sslErrorHandler.cancel();
    }

    /**
     * The configured value is a single substring: with "/live/" configured, a page URL containing
     * "/live/" returns false and gets no offline cache. An empty config value or page URL returns
     * true.
     */
    private boolean isUseOfflineResource() {
        String blackUrl = ConfigureCenter.getInstance().getString("client", "xmoffline_ab", "");
        if (mNativeHybridFragment != null) {
            String url = mNativeHybridFragment.getUrl();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(blackUrl)) {
                return !url.contains(blackUrl);
            }
        }
        return true;
    }

    /**
     * Detaches and destroys the view whose renderer died, and returns true to tell the WebView the
     * app handled it so the app process keeps running; the destroyed view must not be used again.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
        super.onRenderProcessGone(view, detail);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) view.getParent();
                viewgroup.removeView(view);
            }
            view.destroy();
        }
        return true;
    }

}
