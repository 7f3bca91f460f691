/*
 * Hosts a scrolling web view inside a vertical layout and loads either ordinary http(s) pages or
 * locally installed component pages addressed through the component.xm host, which are resolved by
 * ComponentLoader into a file URL. A load runs loadPage or loadUrl, then either an ACTION_VIEW
 * intent, loadUrlInner for web pages, or doNormalLoadComp, then loadLocalCompDone, an optional
 * native login, and loadUrlInner on the installed file. The inner HybridWebViewClient and
 * HybridWebChromeClient handle every web view callback first and forward to the optional
 * third-party clients, while sharing the load state fields (mComponent, mCompPageName,
 * mWebsiteUrl, mLastLoadUrl) with the load methods. JS bridge injection is decided jointly by
 * onProgressChanged, onPageFinished and attach through the jsInject, jsInjectWaitForAttach and
 * injectJsAtPageFinish flags. When the render process is lost the web view is destroyed and
 * rebuilt a second later, and destroy must be called to tear the view down.
 */
package com.ximalaya.ting.android.hybridview;

import android.Manifest;
import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.prerequest.IWebContainer;
import com.ximalaya.prerequest.PreRequestManager;
import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.component.ComponentLoader;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.log.LogUploader;
import com.ximalaya.ting.android.hybridview.monitor.IPageLoadMonitor;
import com.ximalaya.ting.android.hybridview.monitor.PageSpeedMonitor;
import com.ximalaya.ting.android.hybridview.nest.NestedScrollWebView;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.resource.ResourceParser;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;
import com.ximalaya.ting.android.hybridview.view.LottieLoadingView;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.hybridview.view.WarnTipViewManager;
import com.ximalaya.ting.android.pagemonitor.IWebView;
import com.ximalaya.ting.android.pagemonitor.XmPageMonitor;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IWebContainer and IWebView so the pre-request manager and the page monitor can reach
 * the current URL and the underlying view through getLoadUrl, getUrl, getOriginUrl and webView,
 * without depending on this class directly.
 */
public class HybridView extends HybridContainerView implements IWebContainer, IWebView {

    public static final String TAG = "HybridView";
    /**
     * Used as the request code when location permission is requested through the attached fragment
     * or activity; the host must pass the result to onRequestPermissionsResult, which acts only on
     * this code.
     */
    public static final int REQUEST_CODE_LOCATION = 100;

    /*
     * 启动HybridView所在Activity的Intent传入此key，可获得内置WebView能力
     */
    public static final String KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS =
            "KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS";
    /**
     * Optional; when set, it is told about each loadPage call after the load begins and about
     * destroy, and a null value simply skips both notifications.
     */
    private PreRequestManager preRequestManager;
    public void setPreRequestManager(PreRequestManager preRequestManager) {
        this.preRequestManager = preRequestManager;
    }

    /**
     * 页面打点监听
     */
    XmPageMonitor xmPageMonitor;

    private static final int REQUEST_CAMERA_PERMISSION = 101;

    public XmPageMonitor getXmPageMonitor() {
        return xmPageMonitor;
    }

    /**
     * Supplies the optional 35 dp warning strip placed above the web view and is told when a
     * component page loads and when an http page finishes.
     */
    private WarnTipViewManager mWarnTipViewManager;

    /**
     * The other two constructors chain into this one, so init runs exactly once for each instance,
     * whichever constructor is used.
     */
    public HybridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HybridView(Context context) {
        this(context, null);
    }

    public HybridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read by setupView during construction and by changeNewWebView; changing it later goes
     * through setEnableNest, which replaces the web view instance.
     */
    private boolean enableNest = false;

    /**
     * setupView must run before setupWebSettings because it is what assigns mWebView; the page
     * monitor's create and view events bracket this setup so its timing covers web view creation.
     */
    private void init() {
        MMKVUtil.initialize(getContext());
        xmPageMonitor = new XmPageMonitor();
        xmPageMonitor.onPageCreate();
        setupView();
        setupWebSettings(mWebView);

        CompManager.getInstance().onHybridViewCreated(this);
        xmPageMonitor.onViewCreate();
        HybridViewLogger.i(TAG, "init ua" + mWebView.getSettings().getUserAgentString());
    }

    /**
     * Debounces rebuilds: any pending task is removed before a new one is posted, so several
     * render-process losses within one second produce a single rebuild 1000 ms after the last one.
     */
    private void reloadNewWebView() {
        removeCallbacks(mReloadNewWebViewTask);
        postDelayed(mReloadNewWebViewTask, 1000);
    }

    /**
     * Same steps as init but keeps the existing outer layout and warning strip and only swaps in a
     * new web view, so the caller must already have removed and destroyed the old one, as
     * setEnableNest and onRenderProcessGone do.
     */
    private void resetAndInit() {
        xmPageMonitor.onPageCreate();
        changeNewWebView();
        setupWebSettings(mWebView);
        CompManager.getInstance().onHybridViewCreated(this);
        xmPageMonitor.onViewCreate();
        HybridViewLogger.i(TAG, "resetAndInit ua" + mWebView.getSettings().getUserAgentString());
    }

    /**
     * Appends the new web view to mParentLayout, so it lands below the warning strip in the slot
     * the old one held; it does not register the render process client that setupView adds.
     */
    private void changeNewWebView() {

        ScrollWebView scrollWebView;
        if (enableNest) {
            scrollWebView = new NestedScrollWebView(getContext());
        } else {
            scrollWebView = getScrollWebView();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParentLayout.addView(scrollWebView, lp);
        mWebView = scrollWebView;

    }

    /**
     * Acts only on a real change. The current web view is removed and destroyed and a new one is
     * built, so the loaded page is dropped and not reloaded, and scroll listeners attached to the
     * old ScrollWebView must be attached again.
     */
    public void setEnableNest(boolean enable) {
        if (this.enableNest != enable) {
            this.enableNest = enable;
            if (mWebView != null && mParentLayout != null) {
                mParentLayout.removeView(mWebView);
                mWebView.destroy();
            }
            resetAndInit();
        }
    }

    private WebView mWebView;
    private LinearLayout mParentLayout;
    /**
     * True once the bridge script has been injected for the current load; loadUrlInner and
     * loadDataWithBaseUrl reset it, and while it is true setInjectJavaScript refuses changes.
     */
    protected boolean jsInject = false;
    /**
     * Set by onProgressChanged when injection is due but the view is not yet attached to a hybrid
     * context; attach then performs the injection and clears it.
     */
    protected boolean jsInjectWaitForAttach = false;
    /**
     * Together with mLastLoadUrl, this is what reload and mReloadNewWebViewTask replay;
     * onPageStarted rewrites mLastLoadUrl to the page actually started.
     */
    private String mLastLoadCompId;
    private String mLastLoadUrl;
    /**
     * mCompPageName and mWebsiteUrl are kept mutually exclusive: each load path sets one and nulls
     * the other, and getCompPage, uploadCompError and the speed monitor pick whichever is set.
     */
    private String mCompPageName;
    private String mWebsiteUrl;
    private Component mComponent;
    /**
     * Set by showLoadPageError and cleared in onPageStarted; while it is true onPageFinished keeps
     * the title unchanged and hides only the loading indicator, so the error view stays on screen.
     */
    private boolean mLoadPageError = false;
    private boolean injectJavascript = HybridInjecter.rejectOldYaJs;
    private boolean jsReady = false;
    /**
     * One-shot request that onPageFinished inject the bridge; it is read and cleared through
     * setInjectJsAtPageFinish, which returns the previous value, so each check is a test-and-set.
     */
    private boolean injectJsAtPageFinish = false;
    /**
     * Captured once from the first settings object and never updated, so every later user-agent
     * write appends to this base rather than to an already extended string.
     */
    private String mUserAgentDefault; // 避免ua 逐渐变长
    private boolean mCanGoBack = false;
    private boolean mCanGoForward = false;
    /**
     * Marks that the failure came from component loading rather than from the web view, so reload
     * replays loadUrl instead of web view reload, and onBack first just hides the error.
     */
    private boolean mErrorBecauseOfLocal = false;
    private ThirdWebChromeClient mThirdWebChromeClient = null;
    private WebViewClient mThirdWebViewClient = null;
    private HybridWebChromeClient mHybridWebChromeClient;
    private IHybridPermissionRequestInterceptor mHybridSystemPermissionRequest;
    private boolean mShowLoadingWhenStart = true;  //默认开启loading
    private InterceptBeforeLoadUrl mInterceptBeforeLoadUrl;
    /**
     * Holds the URL and highest progress seen for it, so onProgressChanged can notice progress
     * moving backwards on the same URL.
     */
    private LocalPair mUrlProgress = null;

    // 实时监测页面性能
    public PageSpeedMonitor pageSpeedMonitor = new PageSpeedMonitor();

    /**
     * When true, showing a custom (fullscreen) view forces landscape and hiding it forces
     * portrait.
     */
    private boolean fullLandscape = true;

    /**
     * Hook applied before loads: intercept rewrites the URL in loadUrlInner, loadDataWithBaseUrl
     * and shouldOverrideUrlLoading; isNeedCovertToHttps decides in shouldOverrideUrlLoading
     * whether the URL is reloaded through loadUrl; and isNeedRemoveRequestedInfo makes
     * loadUrlInner send an empty X-Requested-With header.
     */
    public interface InterceptBeforeLoadUrl extends NoProguard {
        boolean isNeedCovertToHttps(String url);

        String covertToHttps(String httpsUrl);

        String intercept(String url);

        boolean isNeedRemoveRequestedInfo();
    }

    /**
     * Chooses where the page monitor records leaving the page: onPagePauseFix in onPause when
     * true, onPageStop in onStop when false.
     */
    public void setFixPageMonitorCancelOnStop(boolean fixPageMonitorCancelOnStop) {
        mFixPageMonitorCancelOnStop = fixPageMonitorCancelOnStop;
    }

    /**
     * Delegates to a static setter, so the threshold applies to every XmPageMonitor, not only this
     * view's.
     */
    public void setInVisibleTimeThreshold(int threshold) {
        XmPageMonitor.setInVisibleTimeThreshold(threshold);
    }

    /**
     * While false, onPermissionRequest ignores web page permission requests entirely, leaving them
     * unanswered.
     */
    public void setRequestCameraPermissionEnable(boolean enable) {
        mIsCameraPermissionRequestEnable = enable;
    }

    public void fullLandscape(boolean enable) {
        fullLandscape = enable;
    }

    /**
     * Builds a vertical LinearLayout with the optional 35 dp warning strip on top and the web view
     * filling the rest, and stores both as mParentLayout and mWebView for the rebuild and teardown
     * paths.
     */
    protected void setupView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWarnTipViewManager = new WarnTipViewManager(getContext());
        if (mWarnTipViewManager.getWarnTipStubView() != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dpToPx(getContext(), 35));
            linearLayout.addView(mWarnTipViewManager.getWarnTipStubView(), lp);
        }

        // Must run before the web view is created, because it decides whether getScrollWebView
        // takes the shared provided instance.
        initProvideWebViewAbility();

        ScrollWebView scrollWebView;
        if (enableNest) {
            scrollWebView = new NestedScrollWebView(getContext());
        } else {
            scrollWebView = getScrollWebView();
        }
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(scrollWebView, lp);

        addView(linearLayout, linearLayoutParams);
        mParentLayout = linearLayout;
        mWebView = scrollWebView;

        // The render process client exists only on API 29 and up and only for the platform
        // android.webkit.WebView, so it is registered only when the wrapper's inner view is that
        // type.
        if (mWebView.getView() instanceof android.webkit.WebView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((android.webkit.WebView) mWebView.getView()).setWebViewRenderProcessClient(new WebViewRenderProcessClient() {
                @Override
                public void onRenderProcessUnresponsive(android.webkit.WebView webView, WebViewRenderProcess webViewRenderProcess) {
                    if (HybridEnv.isDebug()) {
                        HybridViewLogger.e(TAG, "onRenderProcessUnresponsive");
                    }
                    // The flag is set after the first unresponsive callback whether or not a
                    // reporter exists, so the report, and the optional termination that follows
                    // it, happen at most once for each HybridView.
                    if (!mHasUploadRenderUnResponse &&
                            HybridEnv.getXdcsReporter() != null) {
                        HybridEnv.getXdcsReporter()
                                .report("hybrid_render_unresponsive",
                                        "render_unresponsive: " + getWebViewLoadedUrl());
                        if (HybridEnv.isTerminalWhenProcessUnresponsive() && webViewRenderProcess != null) {
                            webViewRenderProcess.terminate();
                            HybridEnv.getXdcsReporter()
                                    .report("hybrid_unresponsive_terminal",
                                            "terminate: " + getWebViewLoadedUrl());
                        }
                    }
                    mHasUploadRenderUnResponse = true;
                }

                @Override
                public void onRenderProcessResponsive(android.webkit.WebView webView, WebViewRenderProcess webViewRenderProcess) {

                }
            });
        }
    }

    /**
     * Reads a boolean extra from the hosting Activity's intent and, when it is true, enables the
     * provided web view and writes false back, so later HybridViews built from the same intent see
     * false; exceptions are printed and leave the option off.
     */
    private void initProvideWebViewAbility() {
        if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null) {
                try {
                    boolean enable = intent.getBooleanExtra(KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS, false);
                    if (enable) {
                        enableProvidedWebView(true);
                        intent.putExtra(KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean enableProvidedWebView = false;

    // 获取HybridView当前webView 是否为provided webView
    public boolean isProvidedWebViewEnabled() {
        return enableProvidedWebView;
    }

    /**
     * Uses the provider's web view only when it is a ScrollWebView; any other result, including
     * null, which fails the instanceof test, falls back to a new ScrollWebView.
     */
    private ScrollWebView getScrollWebView() {
        ScrollWebView scrollWebView;
        if (enableProvidedWebView) {
            WebView providedWebView = WebViewProvider.getInstance().getWebView(getContext());
            if (providedWebView instanceof ScrollWebView) {
                scrollWebView = (ScrollWebView) providedWebView;
            } else {
                scrollWebView = new ScrollWebView(getContext());
            }
        } else {
            scrollWebView = new ScrollWebView(getContext());
        }
        return scrollWebView;
    }

    /**
     * Null input returns before anything is set. The method configures the settings, extends the
     * user agent and installs fresh hybrid clients; third-party clients stored in fields still
     * take effect because the hybrid clients forward to them.
     */
    protected void setupWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // For example, with a base of "Mozilla/5.0 X" and an env agent of "app/1", every call
        // yields "Mozilla/5.0 X app/1" rather than repeating the suffix.
        if (mUserAgentDefault == null) {
            mUserAgentDefault = webSettings.getUserAgentString();
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        // 设置此属性，可任意比例缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // The time spent fetching the env user agent is stored on the page monitor as the
        // native_ua extra, in milliseconds.
        long startUATimeLine = System.currentTimeMillis();
        String userAgentInfo = HybridEnv.getUserAgent();
        webSettings.setUserAgentString(mUserAgentDefault + " " + userAgentInfo);
        if (xmPageMonitor != null) {
            long getUACostTime = System.currentTimeMillis() - startUATimeLine;
            xmPageMonitor.putExtraInfo("native_ua", String.valueOf(getUACostTime));
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 防止 addJavascriptInterface 引发的远程代码执行漏洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Content debugging is a process-wide static switch, so once enabled in debug builds it
        // stays on for every web view.
        if (HybridEnv.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Kept in a field because onKeyUp reads its custom view state to leave fullscreen on back.
        mHybridWebChromeClient = new HybridWebChromeClient();
        webView.setWebChromeClient(mHybridWebChromeClient);
        webView.setWebViewClient(new HybridWebViewClient());
    }

    /**
     * Performs any injection deferred by onProgressChanged before the parent attach runs, then
     * registers the lifecycle listener that pauses, resumes and reports the page.
     */
    @Override
    public void attach(Fragment fragment, HybridContainerHelper.ContainerEventHandler handler) {
        if (jsInjectWaitForAttach) {
            HybridInjecter.injectJavascript(this);
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(TAG, "timeline inject js interface completely on attach");
            }
            jsInject = true;
            jsInjectWaitForAttach = false;
        }
        super.attach(fragment, handler);
        registerLifeCycleListener(lifeCycleListener);
    }

    public void setThirdWebChromeClient(ThirdWebChromeClient thirdWebChromeClient) {
        mThirdWebChromeClient = thirdWebChromeClient;
    }

    public void setThirdWebViewClient(WebViewClient thirdWebViewClient) {
        mThirdWebViewClient = thirdWebViewClient;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * After a component failure the web view never loaded the page, so the whole loadUrl path runs
     * again with the stored component id; otherwise the web view reloads itself. The speed monitor
     * is reset and the load monitor told first in both cases.
     */
    public void reload() {
        HybridViewLogger.i(HybridView.TAG, "reload mLastLoadUrl:" + mLastLoadUrl);
        HybridView.this.getPageSpeedMonitor().reset();
        if (mPageLoadMonitor != null) {
            mPageLoadMonitor.onPageReload(this, mLastLoadUrl);
        }
        if (mErrorBecauseOfLocal) {
            loadUrl(mLastLoadUrl, mLastLoadCompId);
        } else {
            mWebView.reload();
        }
    }

    /**
     * 加载页面，包含定制页面和直接的页面地址
     */
    @Override
    public void loadPage(String url) {
        if (HybridEnv.isDebug()) {
            HybridViewLogger.i(TAG, "loadPage:" + url);
        }
        if (mPageLoadMonitor != null) {
            mPageLoadMonitor.onPageStart(this, url);
        }
        getPageSpeedMonitor().reset();

        setInjectJsAtPageFinish(true);
        if (xmPageMonitor != null) {
            xmPageMonitor.onPageLoadStart();
        }
        loadUrl(url, null);
        if (preRequestManager != null) {
            preRequestManager.onLoadStart(this);
        }
    }

    /**
     * Returns what the web view currently shows, which can differ from mLastLoadUrl, the last URL
     * requested.
     */
    public String getWebViewLoadedUrl() {
        return getWebView().getUrl();
    }

    public void configHybridUi(boolean showLoadingViewWhenStart) {
        mShowLoadingWhenStart = showLoadingViewWhenStart;
    }

    /**
     * 直接加载html网页(不支持组件)
     */
    public void loadDataWithBaseUrl(String baseUrl,
                                    String data,
                                    String mimeType,
                                    String encoding,
                                    String historyUrl) {
        if (!checkLifecycle()) {
            return;
        }
        this.mLastLoadUrl = baseUrl;
        this.mLastLoadCompId = null;
        if (mShowLoadingWhenStart) {
            getTipView().showLoading();
        } else if (getTitleView() != null && getTitleView().getProgressBar() != null) {
            getTitleView().getProgressBar().setVisibility(VISIBLE);
        }
        mWebsiteUrl = baseUrl;
        mCompPageName = null;

        if (mInterceptBeforeLoadUrl != null) {
            baseUrl = mInterceptBeforeLoadUrl.intercept(baseUrl);
        }
        mWebView.stopLoading();
        jsReady = false;
        jsInject = false;
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * 加载页面，包含定制页面和直接的页面地址
     */
    public void loadUrl(String url, String compId) {
        if (!checkLifecycle()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        HybridViewLogger.i(HybridView.TAG, "loadUrl url:" + url + ",compId:" + compId);
        this.mLastLoadUrl = url;
        this.mLastLoadCompId = compId;
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || (!TextUtils.equals("http", uri.getScheme())
                && !TextUtils.equals("https", uri.getScheme())
                && !TextUtils.equals("component.xm", uri.getHost()))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startPage(intent);
            // An empty or about:blank current URL means the container has no page of its own, so
            // back(false) leaves it instead of showing a blank view.
            String loadUrl = getWebViewLoadedUrl();
            if (TextUtils.isEmpty(loadUrl) || TextUtils.equals("about:blank", loadUrl)) {
                back(false);
            }
        } else if (url.toLowerCase().startsWith("http")) {
            mWebsiteUrl = url;
            mCompPageName = null;
            loadUrlInner(url);
        } else {
            if (mWarnTipViewManager != null)
                mWarnTipViewManager.initInjectDev();
            String queryCompId = uri.getQueryParameter("compId");
            String queryCompPage = uri.getQueryParameter("compPage");
            String degradeUrl = uri.getQueryParameter("degradeUrl");
            String queryUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(queryCompId) || TextUtils.isEmpty(queryCompPage)) {
                if (!TextUtils.isEmpty(queryUrl)) {
                    loadUrl(queryUrl, queryCompId);
                    return;
                }
                showCompError(413, "comp is null", 0, degradeUrl);
            } else {
                loadLocalComp(queryCompId, queryCompPage,
                        TextUtils.isEmpty(degradeUrl) ? CompManager.getInstance().getDegradeUrl(queryCompId) :
                                degradeUrl);
            }
        }

    }

    /**
     * Stamps mPageLoadStartTime, shows the loading indicator or progress bar, applies the
     * interceptor, starts speed timing keyed by the component page or website URL, and stops the
     * current load and resets the bridge flags before loading.
     */
    private void loadUrlInner(String url) {
        if (!checkLifecycle()) {
            return;
        }
        mPageLoadStartTime = System.currentTimeMillis();
        HybridViewLogger.i(HybridView.TAG, "doLoadUrl url:" + url);
        if (mShowLoadingWhenStart) {
            getTipView().showLoading();
        } else if (getTitleView() != null && getTitleView().getProgressBar() != null) {
            getTitleView().getProgressBar().setVisibility(VISIBLE);
        }
        boolean mIsDeleteCurrentHead = false;
        if (mInterceptBeforeLoadUrl != null) {
            url = mInterceptBeforeLoadUrl.intercept(url);
            mIsDeleteCurrentHead = mInterceptBeforeLoadUrl.isNeedRemoveRequestedInfo();
        }
        if (!TextUtils.isEmpty(mCompPageName)) {
            getPageSpeedMonitor().startLoadUrl(getComp(), mCompPageName);
        } else if (!TextUtils.isEmpty(mWebsiteUrl)) {
            getPageSpeedMonitor().startLoadUrl(null, mWebsiteUrl);
        }

        mWebView.stopLoading();
        jsReady = false;
        jsInject = false;
        if (url.toLowerCase().startsWith("http")) {
            // Clearing the component for web pages makes shouldInterceptRequest stop serving
            // component resources for them.
            mComponent = null;

            WebBackForwardList listBefore = mWebView.copyBackForwardList();
            String ref = "";
            if (listBefore != null && listBefore.getCurrentItem() != null) {
                ref = listBefore.getCurrentItem().getUrl();
            }
            if (!TextUtils.isEmpty(ref) && ref.startsWith("http")) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", ref);
                if (mIsDeleteCurrentHead) {
                    headers.put("X-Requested-With", "");
                }
                mWebView.loadUrl(url, headers);
            } else {
                if (mIsDeleteCurrentHead) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Requested-With", "");
                    mWebView.loadUrl(url, headers);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        } else {
            // Component pages load from non-http (file) URLs and always receive a fixed Referer
            // header plus the optional X-Requested-With override.
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", "http://m.audio.example");
            if (mIsDeleteCurrentHead) {
                headers.put("X-Requested-With", "");
            }
            mWebView.loadUrl(url, headers);
        }
    }

    /**
     * 加载本地组件
     */
    private void loadLocalComp(String compId, String compPage, String degradeUrl) {
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compId or compPage is null");
        }
        if (mShowLoadingWhenStart)
            getTipView().showLoading();
        doNormalLoadComp(new ComponentLoader(), compId, compPage, degradeUrl);
    }

    /**
     * When true, shouldOverrideUrlLoading sends every remaining http(s) navigation through loadUrl
     * instead of letting the web view follow it.
     */
    private boolean relocationController = false;

    public boolean isRelocationController() {
        return relocationController;
    }

    public void setRelocationController(boolean relocationController) {
        this.relocationController = relocationController;
    }

    /**
     * Passed as the retain argument when geolocation is granted, both immediately and after a
     * runtime permission result.
     */
    private boolean retainLocation = true;

    public boolean isRetainLocation() {
        return retainLocation;
    }

    /**
     * The callback may fire many times with different states; loadDone ignores everything after a
     * successful load. Any state other than 1 marks the load as not direct, including progress
     * states.
     */
    private void doNormalLoadComp(ComponentLoader compLoader, final String compId,
                                  final String compPage, final String degradeUrl) {
        compLoader.load(compId, compPage, new ComponentLoader.LoadingStateCallback() {
            boolean loadDone = false;

            @Override
            public void onCallback(final Component component, final CompPage page, int what,
                                   int progress, long loadBytes, long totalBytes) {
                if (!checkLifecycle()) {
                    return;
                }
                if (loadDone) {
                    return;
                }
                // 非直接加载完成的情况，不算作直接加载
                if (what != 1) {
                    getPageSpeedMonitor().setDirectLoad(false);
                }
                int errorCode = 0;
                int canReload = 1;
                switch (what) {
                    // State 1 is the only one that sets loadDone after a normal load; the page is
                    // then loaded by loadLocalCompDone.
                    case 1: {
                        if (mShowLoadingWhenStart) {
                            getTipView().showLoading();
                        }
                        loadLocalCompDone(component, page, degradeUrl);
                        loadDone = true;
                    }
                    break;
                    // States 2 and 4 only update the download progress display and raise no error.
                    case 2:
                    case 4:
                        getTipView().publishProcess(progress, totalBytes);
                        break;
                    // State 8 maps to 404 and is the only state that clears canReload, so its
                    // error view has no reload button.
                    case 8:
                        errorCode = 404;
                        canReload = 0;
                        break;
                    case 32:
                        errorCode = 410;
                        break;
                    case 64:
                        errorCode = 409;
                        break;
                    case 128:
                        errorCode = 405;
                        break;
                    case 256:
                        errorCode = 411;
                        break;
                    // State 512 offers an entry to the existing version while progress continues;
                    // a tap loads that version and sets loadDone so later callbacks are ignored.
                    case 512:
                        getTipView().showOldCompEntrance(component, page, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getTipView().showLoading();
                                loadLocalCompDone(component, page, degradeUrl);
                                loadDone = true;
                            }
                        });
                        getTipView().publishProcess(progress, totalBytes);
                        break;
                    case 1024:
                        errorCode = 408;
                        break;
                    case 2048:
                        errorCode = 413;
                        break;
                    case 4096:
                        errorCode = 406;
                        break;
                    case 8192:
                        errorCode = 407;
                        break;
                    // State 32768 shows a toast and loads the existing version straight away,
                    // without an error, and without setting loadDone.
                    case 32768: {
                        Toast.makeText(getContext(), "\u66f4\u65b0\u5931\u8d25\uff0c\u8fdb\u5165\u65e7\u7248\u9875\u9762...",
                                Toast.LENGTH_SHORT).show();
                        loadLocalCompDone(component, page, degradeUrl);
                    }
                    break;
                    // Any state not listed maps to 412. For example, state 32 gives 410 with
                    // canReload 1, which shows an error with a reload button when no degrade URL
                    // exists.
                    default:
                        errorCode = 412;
                        break;
                }
                // Any error code marks the failure as local before showCompError, which may
                // redirect to the degrade URL instead of showing the error view.
                if (errorCode > 0) {
                    mErrorBecauseOfLocal = true;
                    showCompError(errorCode, "\u9875\u9762\u6709\u4e9b\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", canReload, degradeUrl);
                }
            }
        });
    }

    private void loadLocalCompDone(Component component, CompPage page, final String degradeUrl) {
        if (!checkLifecycle()) {
            return;
        }
        if (component == null || page == null) {
            showCompError(413, "\u9875\u9762\u6709\u4e9b\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 1, degradeUrl);
            return;
        } else {
            this.mComponent = component;
            mCompPageName = page.getName();
            mWebsiteUrl = null;
            final String pageFileUrl = page.getInstaledlFileUrl();
            final String urlQuery = Uri.parse(mLastLoadUrl).getEncodedQuery();
            final String revisedPageFilePath = pageFileUrl + "?" + urlQuery;

            // When useDefaultUserAgent() returns false the default agent is prepended; when it
            // returns true the string is a single space followed by the env agent only.
            if (mComponent != null) {

                HybridViewLogger.i("domain", "Stoken set cookie when comp is load");
                WebView webView = getWebView();
                if (webView != null) {
                    webView.getSettings().setUserAgentString((!mComponent.useDefaultUserAgent() ? (mUserAgentDefault +
                            " ") : " ") + HybridEnv.getUserAgent());
                }
            }
            // Pages that need login call the native account login through the bridge and return at
            // once; the page loads only when the reply has errno 0 and isLogin true, with the E2E
            // start reset to that moment, and any other reply or exception goes to backFromLogin.
            if (page.needLogin() && !HybridAPI.isLogin()) {
                try {
                    HybridAPI api = HybridAPI.getInstance();
                    if (api != null) {
                        api.initProviderOrActions();
                    }
                    JsSdkBridge.instance().callNative(this, "account", "login", null, new BaseJsSdkAction.AsyncCallback() {

                        @Override
                        public void doCallback(NativeResponse response) {
                            if (response.getErrno() == 0L) {
                                try {
                                    Object object = response.getData();
                                    if (object != null) {
                                        // The reply data may already be a JSONObject or anything
                                        // whose trimmed string form parses as one; a parse failure
                                        // is caught and treated as not logged in.
                                        JSONObject jo = object instanceof JSONObject ? ((JSONObject) object) : new JSONObject(
                                                object.toString().trim());
                                        boolean isLogin = jo.getBoolean("isLogin");
                                        if (isLogin) {
                                            // 登录成功后，以此刻作为页面加载的起始时间点
                                            setE2EStartTime(System.currentTimeMillis());
                                            loadUrlInner(revisedPageFilePath);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            backFromLogin();
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    backFromLogin();
                }
                return;
            }
            loadUrlInner(revisedPageFilePath);
        }
    }

    /**
     * After login is refused, an empty or about:blank web view means there is nothing to show, so
     * the container backs out; otherwise the loading indicator is shown over the existing page.
     */
    private void backFromLogin() {
        if (!checkLifecycle()) {
            return;
        }
        String loadUrl = getWebViewLoadedUrl();
        if (TextUtils.isEmpty(loadUrl) || "about:blank".equals(loadUrl)) {
            back(false);
        } else {
            getTipView().showLoading();
        }
    }

    public void interceptBeforeLoadUrl(InterceptBeforeLoadUrl interceptBeforeLoadUrl) {
        mInterceptBeforeLoadUrl = interceptBeforeLoadUrl;
    }

    //显示错误信息界面，error:参考具体的错误码
    private void showCompError(int error, String description, int canReload, String degradeUrl) {
        if (!checkLifecycle()) {
            return;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("scheme", mLastLoadUrl);
        ext.put("type", error);
        ext.put("note", description);
        if (!TextUtils.isEmpty(degradeUrl)) {
            ext.put("redirect", 1);
        }
        uploadCompError(ext);
        if (!TextUtils.isEmpty(degradeUrl)) {
            getPageSpeedMonitor().reset();
            loadUrl(degradeUrl, null);
        } else {
            showLoadPageError(error, description, canReload != 0 ? mReloadOnClickListener : null,
                    mCloseOnClickListener);
        }
    }

    /**
     * The public form does nothing until the page has reported jsReady, so the status script never
     * runs against a page without the bridge.
     */
    public void setJSBridgeStatus(boolean status) {
        setJSBridgeStatus(status, false);
    }

    private void setJSBridgeStatus(boolean status, boolean force) {
        if (!jsReady && !force) {
            return;
        }
        if (status) {
            JsSdkBridge.instance().loadJavascript(this, "javascript:window.YA._setStatus(true)");
        } else {
            JsSdkBridge.instance().loadJavascript(this, "javascript:window.YA._setStatus(false)");
        }
    }

    /**
     * Sets the local flag that gates setJSBridgeStatus and then calls the boolean overload.
     */
    @Override
    public void setJsReady() {
        jsReady = true;
        setJsReady(true);
    }

    @Override
    public void onCompPageLoaded() {
        getPageSpeedMonitor().end(); // 页面加载结束时间
    }

    public Component getComp() {
        return mComponent;
    }

    /**
     * Prefers the component page name and falls back to the website URL; both are null before the
     * first load.
     */
    public String getCompPage() {
        if (!TextUtils.isEmpty(mCompPageName)) {
            return mCompPageName;
        }
        return mWebsiteUrl;
    }

    private boolean isHtml5Page() {
        return !TextUtils.isEmpty(mWebsiteUrl);
    }

    /**
     * Returns the previous value so callers can read and replace the flag in one step.
     */
    private boolean setInjectJsAtPageFinish(boolean injectJsAtPageFinish) {
        boolean old = this.injectJsAtPageFinish;
        this.injectJsAtPageFinish = injectJsAtPageFinish;
        return old;
    }

    /**
     * Returns false and changes nothing once the bridge has been injected for the current page;
     * the new value takes effect on the next injection decision.
     */
    public boolean setInjectJavaScript(boolean injectJavaScript) {
        if (jsInject) {
            return false;
        }
        this.injectJavascript = injectJavaScript;
        return true;
    }

    /**
     * Ends monitoring, sends the bridge a false status, cancels any pending rebuild so it cannot
     * recreate the web view afterwards, and drops the pending geolocation request before tearing
     * down the web view.
     */
    public void destroy() {
        if (xmPageMonitor != null) {
            xmPageMonitor.onPageFinish();
        }
        setJSBridgeStatus(false);
        removeCallbacks(mReloadNewWebViewTask);
        permissionRequestUrl = null;
        geolocationPermissionsCallback = null;
        if (mWebView != null) {
            final WebView[] tempWebView = {mWebView};

            mWebView.stopLoading();
            // Teardown clients replace the hybrid ones: onPageFinished for about:blank performs
            // the destroy when shouldFixBlinkThreadStuckBug applies, delayed 500 ms when
            // isFixHybridWhiteBug is on, and the array lets the inner classes null the reference
            // once destroyed.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    if (tempWebView[0] != null && WebViewPatch.shouldFixBlinkThreadStuckBug(tempWebView[0]
                            .getContext())) {
                        if (!TextUtils.isEmpty(url) && url.contains("about:blank")) { //要在corewebview load完 about:blank后再destroy
                            if (HybridEnv.isFixHybridWhiteBug()) {
                                try {
                                    Handler mHandler = new Handler(Looper.getMainLooper());
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tempWebView[0] != null) {
                                                tempWebView[0].destroy();
                                            }
                                            tempWebView[0] = null;
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (tempWebView[0] != null) {
                                        tempWebView[0].destroy();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // During teardown, a lost render process removes and destroys the view directly,
                // with no rebuild, when catchRenderProcess is on.
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    if (!HybridEnv.catchRenderProcess()) {
                        return super.onRenderProcessGone(view, detail);
                    }
                    Logger.d("render_test", "HybridView: onRenderProcessGone: " + detail.didCrash());
                    super.onRenderProcessGone(view, detail);
                    if (view != null) {
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        view.destroy();
                        mWebView = null;
                    }
                    return true;
                }
            });
            // Any bridge prompt arriving during teardown is answered with a failure response
            // instead of reaching the JS SDK handler.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult
                        result) {
                    result.confirm(NativeResponse.fail().toString());
                    return true;
                }
            });

            mWebView.removeAllViews();
            try {
                // When shouldFixBlinkThreadStuckBug is false the destroy happens here, right after
                // requesting about:blank, delayed 500 ms when isFixHybridWhiteBug is on; otherwise
                // it waits for the teardown onPageFinished above.
                mWebView.loadUrl("about:blank");
                if (tempWebView[0] != null &&
                        !WebViewPatch.shouldFixBlinkThreadStuckBug(mWebView.getContext())) {
                    if (HybridEnv.isFixHybridWhiteBug()) {
                        final WebView[] myTempWebView = {mWebView};
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (myTempWebView[0] != null) myTempWebView[0].destroy();
                                myTempWebView[0] = null;
                            }
                        }, 500);
                    } else {
                        mWebView.destroy();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From here on getWebView returns null, so methods that dereference it must not be
            // called after destroy.
            mWebView = null;
        }

        removeAllViews();

        if (lifeCycleListener != null) {
            removeLifeCycleListener(lifeCycleListener);
        }
        CompManager.getInstance().onHybridViewDestroyed(this);
        if (preRequestManager != null) {
            preRequestManager.onDestroy(this);
        }

        // Pending camera requests and the host callback are dropped, so later
        // havePermissionOrUseAgree or userReject calls do nothing.
        if (mCameraPermissionRequest != null) {
            mCameraPermissionRequest = null;
        }
        if (mCameraPermissionRequestCallback != null) {
            mCameraPermissionRequestCallback = null;
        }
    }

    /**
     * Requires both the flag recorded in doUpdateVisitedHistory and a live check on the current
     * web view.
     */
    public boolean isCanGoBack() {
        return mCanGoBack && getWebView() != null && getWebView().canGoBack();
    }

    public boolean isCanGoForward() {
        return mCanGoForward;
    }

    /**
     * Clearing the component stops component resource interception until onPageStarted resolves it
     * again from the file URL query, and jsReady waits for the page to report again.
     */
    public void goBack() {
        if (isCanGoBack() && mWebView != null) {
            mComponent = null;
            jsReady = false;
            mWebView.goBack();
        }
    }

    public void goForward() {
        if (isCanGoForward() && mWebView != null) {
            mComponent = null;
            mWebView.goForward();
        }
    }

    /**
     * These three only reach a ScrollWebView and act on the current instance, so listeners must be
     * attached again after setEnableNest or a render-process rebuild.
     */
    public void setOnScrollListener(ScrollWebView.OnScrollListener listener) {
        if (mWebView instanceof ScrollWebView) {
            ((ScrollWebView) mWebView).setOnScrollListener(listener);
        }
    }

    public void addOnScrollListener(ScrollWebView.OnScrollListener listener) {
        if (mWebView instanceof ScrollWebView) {
            ((ScrollWebView) mWebView).addOnScrollListener(listener);
        }
    }

    public void removeOnScrollListener(ScrollWebView.OnScrollListener listener) {
        if (mWebView instanceof ScrollWebView) {
            ((ScrollWebView) mWebView).removeOnScrollListener(listener);
        }
    }

    /**
     * The speed monitor measures end-to-end time from this timestamp; loadLocalCompDone resets it
     * after a successful login.
     */
    public void setE2EStartTime(long e2eStartTime) {
        getPageSpeedMonitor().setCompE2EStartTS(e2eStartTime);
    }

    public PageSpeedMonitor getPageSpeedMonitor() {
        return pageSpeedMonitor;
    }

    public void setHybridSystemPermissionRequest(IHybridPermissionRequestInterceptor hybridSystemPermissionRequest) {
        mHybridSystemPermissionRequest = hybridSystemPermissionRequest;
    }

    /**
     * Adds the component id, page and version when a component page is active, or the website URL
     * as pageid otherwise, and always adds the JS version before sending.
     */
    private void uploadCompError(HashMap<String, Object> ext) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        if (getComp() != null && !TextUtils.isEmpty(mCompPageName)) {
            ext.put("compid", getComp().getID());
            ext.put("pageid", mCompPageName);
            ext.put("compv", getComp().getVersion());
        } else if (!TextUtils.isEmpty(mWebsiteUrl)) {
            ext.put("pageid", mWebsiteUrl);
        }
        ext.put("jsv", HybridAPI.jsVersion());
        LogUploader.getInstance().sendCompError(getWebViewLoadedUrl(), ext);
    }

    /**
     * One instance per web view setup: startMillis times each page in debug logs, errorMillis
     * feeds the 200 ms check in onPageFinished, and mOldUrl is used to skip repeated history
     * updates.
     */
    private class HybridWebViewClient extends WebViewClient {
        private long startMillis = 0L;
        private long errorMillis = 0L;
        private String mOldUrl = "";
        private JsSdkWebViewClient mJsSdkWebViewClient = new JsSdkWebViewClient(HybridView.this);

        /**
         * Monitors and forwarded clients run first; then the error flags are cleared and the URL
         * is classified to rebuild load state for navigations that did not start through loadUrl.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (!checkLifecycle()) {
                return;
            }
            if (xmPageMonitor != null) {
                xmPageMonitor.webviewMonitor(HybridView.this);
            }

            if (mJsSdkWebViewClient != null) {
                mJsSdkWebViewClient.onPageStarted(webView, s, bitmap);
            }
            if (mThirdWebViewClient != null) {
                mThirdWebViewClient.onPageStarted(webView, s, bitmap);
            }
            mLoadPageError = false;
            mErrorBecauseOfLocal = false;
            startMillis = SystemClock.uptimeMillis();
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "onPageStarted:" + s);
            }
            Uri uri = Uri.parse(s);
            // Any non-file page counts as a website, and its URL becomes what reload replays.
            if (uri.isOpaque() || !TextUtils.equals("file", uri.getScheme())) {
                mComponent = null;
                mCompPageName = null;
                mWebsiteUrl = s;
                mLastLoadUrl = s;
            } else if (mComponent == null) {
                String compId = uri.getQueryParameter("compId");
                String compPage = uri.getQueryParameter("compPage");
                if (!TextUtils.isEmpty(compId)) {
                    mComponent = CompManager.getInstance().queryComp(compId);
                }
                mCompPageName = mComponent == null ? null : compPage;
                mLastLoadUrl = mComponent == null ? s : "iting://component.xm?" + uri.getEncodedQuery();
                mWebsiteUrl = null;
            }
            // Bridge readiness is reset for pages that will run their own bridge; http URLs ending
            // in ".apk" are excluded, so a download keeps the current state.
            if (s.startsWith("file://") || s.contains("//component.xm") ||
                    (s.startsWith("http") && !s.endsWith(".apk")) || s.startsWith("about:blank")) {
                jsReady = false;
            }
            super.onPageStarted(webView, s, bitmap);
        }

        /**
         * Monitors and the third-party client see every finish, even after the lifecycle check
         * fails, because they run before it.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (xmPageMonitor != null) {
                xmPageMonitor.onPageLoadFinished();
            }
            if (mThirdWebViewClient != null) {
                mThirdWebViewClient.onPageFinished(view, url);
            }
            if (mPageLoadMonitor != null) {
                mPageLoadMonitor.onPageLoadFinished(HybridView.this, url);
            }
            if (!checkLifecycle()) {
                return;
            }
            mUrlProgress = null;
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "onPageFinished:" + url);
            }
            if (getTitleView() != null && getTitleView().getProgressBar() != null) {
                getTitleView().getProgressBar().setVisibility(GONE);
            }
            long endTime = SystemClock.uptimeMillis();
            // A finish within 200 ms of an error is dropped so the error view and its state stay;
            // for example, an error at 1000 ms and a finish at 1150 ms gives 150 and returns. With
            // no error recorded, errorMillis is 0 and the difference passes.
            long time = endTime - errorMillis;
            if (time > 0 && time < 200) {
                return;
            } else {
                if (HybridEnv.isDebug()) {
                    HybridViewLogger.i(HybridView.TAG, "onPageFinished time over 200");
                }
            }
            TitleViewInterface titleView = getTitleView();
            if (titleView != null && view != null) {
                View tempTitleView = titleView.titleView();
                // A non-null tag on the title view leaves its title alone; the lifecycle reset
                // clears the tag, so page titles can apply again.
                if (tempTitleView != null && tempTitleView.getTag() == null && !mLoadPageError) {
                    titleView.setTitle(view.getTitle());
                }
            }
            // Injects when a finish-time injection was requested, or when neither an injection nor
            // a deferred one has happened; the flag is then set to the decision, so it stays true
            // after an injection here and is false when injection is off.
            boolean inject = false;
            if (injectJavascript) {
                inject = setInjectJsAtPageFinish(false);
                if (!inject && (!jsInject && !jsInjectWaitForAttach)) {
                    inject = true;
                }
                if (inject) {
                    HybridInjecter.injectJavascript(HybridView.this);
                    jsInject = true;
                    if (HybridEnv.isDebug()) {
                        HybridViewLogger.i(HybridView.TAG, "timeline inject js interface completely on pagefinish");
                    }
                }
            }
            setInjectJsAtPageFinish(inject);
            // On error only the loading indicator is hidden; otherwise the whole tip view,
            // including any error view, is hidden.
            if (mLoadPageError) {
                getTipView().hideLoading();
            } else {
                getTipView().hide();
            }
            // Only http(s) pages end speed timing and may show the warning strip at this point.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
                onCompPageLoaded();
                if (mWarnTipViewManager != null)
                    mWarnTipViewManager.showWarnTipViewIfNecessary();
            }

            if (HybridEnv.isDebug()) {
                long endMillis = SystemClock.uptimeMillis();
                long elapse = endMillis - startMillis;
                HybridViewLogger.i(HybridView.TAG, "WEB ELAPSE: " + elapse + "ms");
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "doUpdateVisitedHistory:" + url);
            }
            if (mThirdWebViewClient != null) {
                mThirdWebViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
            mCanGoBack = view.canGoBack();
            mCanGoForward = view.canGoForward();
            String currentUrl = mOldUrl;
            if (!TextUtils.isEmpty(currentUrl)) {
                WebBackForwardList webBackForwardList = view.copyBackForwardList();
                if (currentUrl.equals(url) &&
                        view.canGoBack() &&
                        webBackForwardList != null &&
                        webBackForwardList.getSize() == 2) {
                    return;
                }
            }
            mOldUrl = url;
            TitleViewInterface titleView = getTitleView();
            // The close button shows whenever history allows back, so the user can leave the
            // container without walking back through every page.
            if (mCanGoBack) {
                if (titleView != null) {
                    titleView.setShowClose();
                }
            } else {
                if (titleView != null) {
                    titleView.hideShowClose();
                }
            }
        }

        /**
         * The third-party client gets this only on API 23 and up. Debug builds log and release
         * builds upload unless the URL is on the ignore list, and the error view replaces the page
         * only when the failing request is the main page URL, so sub-resource failures leave it
         * alone.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mThirdWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mThirdWebViewClient.onReceivedHttpError(view, request, errorResponse);
            }
            if (request == null) {
                return;
            }
            if (mPageLoadMonitor != null) {
                mPageLoadMonitor.onReceivedHttpError(HybridView.this, mLastLoadUrl, request, errorResponse);
            }
            if (xmPageMonitor != null) {
                xmPageMonitor.onHttpError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
            String url = request.getUrl() != null ? request.getUrl().toString() : "";
            String description;
            if (HybridEnv.isDebug()) {
                description = "\u8d44\u6e90\u8bf7\u6c42\u62a5\u9519:" + url + ",response code:" + errorResponse.getStatusCode();
                HybridViewLogger.e(HybridView.TAG, description);
            } else {
                if (!LogUploader.getInstance().isMatchHttpErrorIgnoreFile(url)) {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("note", ("\u8d44\u6e90\u8bf7\u6c42\u62a5\u9519:" + url + ",response code:" + errorResponse.getStatusCode()));

                    LogUploader.getInstance().sendHttpError(url, ext);
                }
            }
            if (view.getUrl() != null && view.getUrl().equals(url)) {
                showLoadPageError(errorResponse != null ? errorResponse.getStatusCode() : -1,
                        errorResponse != null && !TextUtils.isEmpty(errorResponse.getReasonPhrase())
                                ? errorResponse.getReasonPhrase()
                                : "\u9875\u9762\u6709\u4e9b\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
                        mReloadOnClickListener, mCloseOnClickListener);
            }
        }

        /**
         * This request-based overload only forwards to the third-party client; error handling
         * happens in the legacy overload below.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mThirdWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mThirdWebViewClient.onReceivedError(view, request, error);
            }
        }

        /**
         * Monitors run before the lifecycle check. errorMillis is stamped for the check in
         * onPageFinished; debug builds always show the error view, while release builds always
         * upload and show the view only when the filter does not match the failing URL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mThirdWebViewClient != null) {
                mThirdWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (mPageLoadMonitor != null) {
                mPageLoadMonitor.onReceivedError(HybridView.this, mLastLoadUrl, errorCode, description);
            }
            if (xmPageMonitor != null) {
                xmPageMonitor.onError(errorCode, description);
            }
            if (!checkLifecycle()) {
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorMillis = SystemClock.uptimeMillis();
            getTipView().hideLoading();
            if (HybridEnv.isDebug()) {
                HybridViewLogger.e(HybridView.TAG,
                        "errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                showLoadPageError(errorCode, description, mReloadOnClickListener, mCloseOnClickListener);
            } else {
                if (LogUploader.getInstance().filter(failingUrl)) {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("note", "errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                    ext.put("pageid", failingUrl);
                    LogUploader.getInstance().sendPageError(failingUrl, ext);
                } else  {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("note", "errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                    ext.put("pageid", failingUrl);
                    LogUploader.getInstance().sendPageError(failingUrl, ext);
                    showLoadPageError(errorCode, description, mReloadOnClickListener, mCloseOnClickListener);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }


        /**
         * Checked in order: the JS SDK client, the third-party client, the API 19 list that lets
         * the web view load the URL itself, and the lifecycle check, which swallows the
         * navigation. Then about:blank is swallowed, file URLs go through loadUrlInner with
         * injection at page finish, and non-web schemes open externally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "shouldOverrideUrlLoading:" + url);
            }
            if (mJsSdkWebViewClient != null && mJsSdkWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            if (mThirdWebViewClient != null && mThirdWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            if (notAllowLoadByLoadPage(url)) {
                return false;
            }
            if (!checkLifecycle()) {
                return true;
            }
            if (url.startsWith("about:blank")) {
                return true;
            } else if (url.startsWith("file://")) {
                setInjectJsAtPageFinish(true);
                loadUrlInner(url);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                //根据 url 判断是否使用外部浏览器打开
                if (url.startsWith("http://maps.google.com/") ||
                        url.startsWith("http://www.youtube.com/") ||
                        url.toLowerCase().startsWith("http://market.android.com/") ||
                        isDownloadApkUrl(url) ||
                        url.contains("&tag=external") ||
                        url.contains("?tag=external")) {
                    openExternalUrl(url);
                    return true;
                }
                // The interceptor's rewrite is always applied; an https conversion reloads through
                // loadUrl, and so does, with interceptRelocation on, any navigation made while the
                // current URL differs from the original one.
                boolean change = false;
                if (mInterceptBeforeLoadUrl != null) {
                    change = mInterceptBeforeLoadUrl.isNeedCovertToHttps(url);
                    url = mInterceptBeforeLoadUrl.intercept(url);
                }
                if (change) {
                    loadUrl(url, null);
                    return true;
                }
                if (interceptRelocation && view.getOriginalUrl() != null && view.getUrl() != null && !view.getUrl()
                        .equals(view.getOriginalUrl())) {
                    loadUrl(url, null);
                    return true;
                }
                if (relocationController) {
                    loadUrl(url, null);
                    return true;
                }
            } else {
                openExternalUrl(url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Applies only on API 19 and only to http(s) URLs that target one fixed payment host or
         * carry loadtag=webview; returning true makes the caller leave loading to the web view.
         */
        private boolean notAllowLoadByLoadPage(String yaUrl) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                return false;
            }
            if (!yaUrl.startsWith("http")) {
                return false;
            }
            if (yaUrl.startsWith("http://wx.tenpay.com") || yaUrl.startsWith("https://wx.tenpay.com")) {
                return true;
            }
            if (yaUrl.contains("&loadtag=webview") || yaUrl.contains("?loadtag=webview")) {
                return true;
            }
            return false;
        }

        /**
         * A third-party client takes full ownership of the decision; otherwise handleSSLError
         * shows a dialog whose buttons proceed or cancel, and with it off the request is
         * cancelled.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (mThirdWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mThirdWebViewClient.onReceivedSslError(view, handler, error);
                }
            } else if (handleSSLError) {
                if (view != null && view.getContext() != null) {
                    // 弹出提示框，由用户决定是否忽略ssl证书错误
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    String message = "SSL\u8ba4\u8bc1\u5931\u8d25\uff0c\u662f\u5426\u7ee7\u7eed\u8bbf\u95ee\uff1f";
                    builder.setMessage(message);
                    builder.setPositiveButton("\u786e\u5b9a",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.proceed();
                                }
                            });
                    builder.setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                handler.cancel();
            }
        }

        /**
         * component.xm links stay in this container through loadPage; anything else goes to an
         * ACTION_VIEW intent, and a failure shows a toast with the URL.
         */
        private void openExternalUrl(String url) {
            try {
                Uri uri = Uri.parse(url);
                if (TextUtils.equals("component.xm", uri.getHost())) {
                    loadPage(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startPage(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5\n" + url, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        private boolean isDownloadApkUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && path.contains(".apk")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Component resources are tried first using the current mComponent, which is null for web
         * pages; the third-party client is asked only when nothing matched.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = ResourceParser.getWebResourceResponse(mComponent, url);
            if (response == null && mThirdWebViewClient != null) {
                response = mThirdWebViewClient.shouldInterceptRequest(view, url);
            }
            HybridViewLogger.d(HybridView.TAG, "shouldInterceptRequest url, url:" + url
                    + ",intercept:" + (response != null));
            return response;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = ResourceParser.getWebResourceResponse(mComponent, request);
            if (response == null && mThirdWebViewClient != null) {
                response = mThirdWebViewClient.shouldInterceptRequest(view, request);
            }
            HybridViewLogger.d(HybridView.TAG, "shouldInterceptRequest request, url:" + request.getUrl()
                    + ",intercept:" + (response != null));
            return response;
        }


        /**
         * With catchRenderProcess off the default handling applies. Otherwise the dead web view is
         * removed and destroyed and a rebuild is scheduled that reloads mLastLoadUrl, and
         * returning true reports the loss as handled.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (!HybridEnv.catchRenderProcess()) {
                return super.onRenderProcessGone(view, detail);
            }

            super.onRenderProcessGone(view, detail);
            Logger.d("render_test", "HybridView: onRenderProcessGone: " +
                    "crash " + detail.didCrash() + ", " +
                    "client: " + this + ", " +
                    "hybridView: " + HybridView.this);
            if (mWebView != null) {
                Logger.d("render_test", "HybridView: onRenderProcessGone: remove webview 1");
                mParentLayout.removeView(mWebView);
                Logger.d("render_test", "HybridView: onRenderProcessGone: remove webview 2");
                mWebView.destroy();
                Logger.d("render_test", "HybridView: onRenderProcessGone: remove webview 3");
                mWebView = null;
                Logger.d("render_test", "HybridView: onRenderProcessGone: remove webview 4");
            }
            Logger.d("render_test", "HybridView: onRenderProcessGone: remove webview 5");
            reloadNewWebView();
            return true;
        }
    }

    /**
     * Base class for host chrome clients; openFileChooser is a plain hook that
     * HybridWebChromeClient calls directly, not an override.
     */
    public static class ThirdWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
    }

    /**
     * The lifecycle listener is registered only while a custom view is shown, so back first leaves
     * fullscreen.
     */
    private class HybridWebChromeClient extends WebChromeClient {
        private ILifeCycleListener lifeCycleListener = new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public boolean onBack() {
                if (mCustomViewCallback != null && mCustomView != null) {
                    onHideCustomView();
                    return true;
                }
                return false;
            }
        };
        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
        private JsSdkWebChromeClient mJsSdkWebChromeClient = new JsSdkWebChromeClient(HybridView.this);

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mThirdWebChromeClient != null) {
                mThirdWebChromeClient.onReceivedTitle(view, title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mThirdWebChromeClient != null) {
                mThirdWebChromeClient.openFileChooser(uploadMsg, acceptType, capture);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (mThirdWebChromeClient != null) {
                return mThirdWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * Debug builds log every message by level; release builds upload only errors, with the
         * current page as pageid. Returning true marks every message as handled.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (HybridEnv.isDebug()) {
                String message = consoleMessage.message() + ",source:" + consoleMessage.sourceId() + "("
                        + consoleMessage.lineNumber() + ")";
                message = "[console]:" + message;
                switch (consoleMessage.messageLevel()) {
                    case ERROR:
                        HybridViewLogger.e(HybridView.TAG, message);
                        break;
                    case WARNING:
                        HybridViewLogger.w(HybridView.TAG, message);
                        break;
                    default:
                        HybridViewLogger.d(HybridView.TAG, message);
                        break;
                }
            } else {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String message = consoleMessage.message() + ",source:" + consoleMessage.sourceId() + "("
                            + consoleMessage.lineNumber() + ")";
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("note", message);
                    ext.put("pageid", getWebViewLoadedUrl());
                    LogUploader.getInstance().sendConsoleError(getWebViewLoadedUrl(), ext);
                    if (xmPageMonitor != null) {
                        xmPageMonitor.onLogError(message);
                    }
                }
            }
            return true;
        }

        /**
         * With the lifecycle gone, alerts are marked handled without showing anything; otherwise
         * the third-party client may take them before the default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String s, JsResult jsResult) {
            if (!checkLifecycle()) {
                return true;
            }
            if (mThirdWebChromeClient != null && mThirdWebChromeClient.onJsAlert(view, url, s, jsResult)) {
                return true;
            }
            return super.onJsAlert(view, url, s, jsResult);
        }

        /**
         * Injection can start early: with injection on, not yet injected and progress above 10, a
         * pending finish-time request skips it; otherwise it is deferred to attach when no hybrid
         * context is attached, or done now. The finish-time flag is then restored.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "onProgressChanged \u52a0\u8f7d\u8fdb\u5ea6\u6761\uff1a" + newProgress + "," + view.getUrl());
            }
            // 进度超过10时提前注入js
            boolean interceptTask = injectJavascript && !jsInject && newProgress > 10;
            if (interceptTask) {
                boolean inject = setInjectJsAtPageFinish(false);
                if (!inject) {
                    if (!isAttachHybridViewContext()) {
                        jsInjectWaitForAttach = true;
                        if (HybridEnv.isDebug()) {
                            HybridViewLogger.i(HybridView.TAG, "timeline inject js interface wait for attach" + newProgress);
                        }
                    } else {
                        HybridInjecter.injectJavascript(HybridView.this);
                        jsInject = true;
                        if (HybridEnv.isDebug()) {
                            HybridViewLogger.i(HybridView.TAG, "timeline inject js interface completely on progress " + newProgress);
                        }
                    }
                }
                setInjectJsAtPageFinish(inject);
            }
            if (!mShowLoadingWhenStart && getTitleView() != null
                    && getTitleView().getProgressBar() != null) {
                getTitleView().getProgressBar().setProgress(newProgress);
            }
            if (mThirdWebChromeClient != null) {
                mThirdWebChromeClient.onProgressChanged(view, newProgress);
            }
            // Tracks progress per URL; for example, 80 followed by 20 on the same URL, as on a
            // reload, requests injection at page finish, while a new URL starts a new record.
            if (!TextUtils.isEmpty(view.getUrl()) && (mUrlProgress == null || !TextUtils.equals(mUrlProgress.url, view.getUrl()))) {
                mUrlProgress = new LocalPair();
                mUrlProgress.url = view.getUrl();
                mUrlProgress.progress = newProgress;
            } else if (!TextUtils.isEmpty(view.getUrl())) {
                // 同一url进度回退时，在页面加载结束时注入js
                if (mUrlProgress.progress > newProgress) {
                    setInjectJsAtPageFinish(true);
                } else {
                    mUrlProgress.progress = newProgress;
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * A second show request while one is active hides the existing view and returns, without
         * showing the new one. An attached activity window is required; the view is added to the
         * decor view over everything, the web view is hidden, and back handling is registered.
         */
        @Override
        public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback callback) {
            if (!checkLifecycle()) {
                return;
            }
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
                mCustomView = null;
                return;
            }
            final Window window;
            Activity attachActivity = getActivityContext();
            if (attachActivity != null) {
                window = attachActivity.getWindow();
            } else {
                window = null;
            }
            if (window == null) {
                return;
            }
            if (fullLandscape) {
                attachActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
            mCustomView = view;
            view.setBackgroundColor(Color.BLACK);
            mCustomViewCallback = callback;
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(mCustomView, layoutParams);
            mWebView.setVisibility(GONE);
            registerLifeCycleListener(lifeCycleListener);
        }

        /**
         * Reverses onShowCustomView; with fullLandscape on, the orientation is set to portrait
         * rather than to whatever it was before.
         */
        @Override
        public void onHideCustomView() {
            if (!checkLifecycle()) {
                return;
            }
            if (mCustomView == null) {
                return;
            }
            Window window = null;
            Activity attachActivity = getActivityContext();
            if (attachActivity != null) {
                window = attachActivity.getWindow();
            }
            if (window != null) {
                if (fullLandscape) {
                    attachActivity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
                }
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.removeView(mCustomView);
            }
            mWebView.setVisibility(VISIBLE);
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            mCustomView = null;
            mCustomViewCallback = null;
            removeLifeCycleListener(lifeCycleListener);
        }

        /**
         * On API 23 and up with neither location permission granted, the request goes to the
         * custom interceptor when one is set, or otherwise to the fragment or the activity, with
         * the origin and callback stored for onRequestPermissionsResult. Otherwise access is
         * granted at once with retainLocation.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissionsCallback callback) {
            Activity attachActivity = getActivityContext();
            if (attachActivity == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(attachActivity.getApplicationContext(), permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(attachActivity.getApplicationContext(), permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                //申请定位权限
                if (mHybridSystemPermissionRequest != null) {
                    String ACCESS_LOCATION[] = new String[] {permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION};
                    mHybridSystemPermissionRequest.requestPermissions(ACCESS_LOCATION, REQUEST_CODE_LOCATION, callback);
                } else {
                    if (getAttachFragment() != null) {
                        permissionRequestUrl = origin;
                        geolocationPermissionsCallback = callback;
                        String ACCESS_LOCATION[] = new String[] {permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION};
                        getAttachFragment().requestPermissions(ACCESS_LOCATION, REQUEST_CODE_LOCATION);
                    } else if (getAttachActivity() != null) {
                        permissionRequestUrl = origin;
                        geolocationPermissionsCallback = callback;
                        String ACCESS_LOCATION[] = new String[] {permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION};
                        getAttachActivity().requestPermissions(ACCESS_LOCATION, REQUEST_CODE_LOCATION);
                    }
                }
            } else {
                callback.invoke(origin, true, retainLocation);
            }
        }

        /**
         * Providers and actions are initialised before the JS SDK client reads the prompt, so
         * bridge calls find their handlers.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (HybridEnv.isDebug()) {
                HybridViewLogger.i(HybridView.TAG, "onJsPrompt:" + url);
            }

            HybridAPI api = HybridAPI.getInstance();
            if (api != null) {
                api.initProviderOrActions();
            }

            if ((mJsSdkWebChromeClient != null && mJsSdkWebChromeClient
                    .onJsPrompt(view, url, message, defaultValue, result))) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * The request is stored on the UI thread so the host can later resolve it through
         * havePermissionOrUseAgree or userReject.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (!mIsCameraPermissionRequestEnable) {
                return;
            }
            Activity attachActivity = getActivityContext();
            if (attachActivity != null) {
                attachActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCameraPermissionRequest = request;
                        requestCameraPermission(request);
                    }
                });
            }
        }

    }

    /**
     * Follows the host lifecycle registered in attach: pauses and resumes the web view, reports
     * page stop, records component use and handles back after a component error.
     */
    private ILifeCycleListener lifeCycleListener = new ILifeCycleListener.DefaultLifeCycleListener() {

        private long onStartTime = -1;

        @Override
        public void onStart() {
            onStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onPause() {
            try {
                if (mWebView != null) {
                    Activity activity = getAttachActivity();
                    // While the activity is finishing and shouldFixBlinkThreadStuckBug applies,
                    // the web view is not paused; in all other cases it is, through reflection
                    // below API 11.
                    if (activity != null && activity.isFinishing() &&
                            WebViewPatch.shouldFixBlinkThreadStuckBug(mWebView.getContext())) {
                        if (HybridEnv.isDebug()) {
                            HybridViewLogger.d(TAG, "shouldFixBlinkThreadStuckBug true");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mWebView.onPause();
                        } else {
                            Method method = mWebView.getClass().getMethod("onPause");
                            method.invoke(mWebView, (Object[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                if (HybridEnv.isDebug()) {
                    HybridViewLogger.e(TAG, "\u6682\u505cwebView\u5931\u8d25");
                }
                e.printStackTrace();

            }
            onPageStop();
            if (mFixPageMonitorCancelOnStop) {
                if (xmPageMonitor != null) {
                    xmPageMonitor.onPagePauseFix();
                }
            }
        }

        @Override
        public void onResume() {
            try {
                if (mWebView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mWebView.onResume();
                    } else {
                        Method method = mWebView.getClass().getMethod("onResume");
                        method.invoke(mWebView, (Object[]) null);
                    }
                }
            } catch (Exception e) {
                if (HybridEnv.isDebug()) {
                    HybridViewLogger.e(TAG, "\u6682\u505cwebView\u5931\u8d25");
                }
                e.printStackTrace();
            }

            onPageStart();
        }

        // Component use time is recorded on every stop, and a failure there is printed and
        // ignored.
        @Override
        public void onStop() {
            if (!mFixPageMonitorCancelOnStop) {
                if (xmPageMonitor != null) {
                    xmPageMonitor.onPageStop();
                }
            }
            try {
                if (mComponent != null) {
                    CompManager.getInstance().updateUsedTime(mComponent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears the title and its tag so onPageFinished may set the title again for the next
        // page.
        @Override
        public void reset(IJsSdkContainer container) {
            super.reset(container);
            if (container instanceof IHybridContainer) {
                TitleViewInterface titleView = ((IHybridContainer) container).getTitleView();
                if (titleView != null) {
                    titleView.setTitle("");
                    titleView.titleView().setTag(null);
                }
            }
        }

        // After a component failure with existing history, the first back only hides the error tip
        // and clears the flag, so the next back navigates normally.
        @Override
        public boolean onBack() {
            if (mErrorBecauseOfLocal && mWebView != null) {
                mErrorBecauseOfLocal = false;
                WebBackForwardList list = mWebView.copyBackForwardList();
                if (list != null && list.getSize() > 0 && list.getCurrentIndex() >= 0) {
                    getTipView().hide();
                    return true;
                }
            }
            return super.onBack();
        }

    };

    private void onPageStart() {
    }

    private void onPageStop() {
    }

    /**
     * Back while a custom view is shown leaves fullscreen instead of reaching the container.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 全屏播放自定义视图时，返回键先退出全屏
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mHybridWebChromeClient.mCustomView != null) {
            mHybridWebChromeClient.onHideCustomView();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private String permissionRequestUrl;
    private GeolocationPermissionsCallback geolocationPermissionsCallback;
    private boolean interceptRelocation = false;

    public void setInterceptRelocation(boolean interceptRelocation) {
        this.interceptRelocation = interceptRelocation;
    }//是否拦截不同的强制跳转

    /**
     * The host must forward results here. Any granted entry allows access, so [DENIED, GRANTED]
     * allows and an empty array denies; the callback and origin are then cleared, while other
     * request codes leave them pending.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (geolocationPermissionsCallback == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCATION) {
            // 任一定位权限获准即视为允许
            boolean allow = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                    break;
                }
            }
            if (allow) {
                geolocationPermissionsCallback.invoke(permissionRequestUrl, true, retainLocation);
                geolocationPermissionsCallback = null;
                permissionRequestUrl = null;
            } else {
                geolocationPermissionsCallback.invoke(permissionRequestUrl, false, false);
                geolocationPermissionsCallback = null;
                permissionRequestUrl = null;
            }
        }
    }//定位权限回来时的回调

    public void setRetainLocation(boolean retainLocation) {
        this.retainLocation = retainLocation;
    }

    /**
     * Returns the last requested URL, which can be a component.xm URL, unlike getUrl, which
     * returns what the web view shows.
     */
    public String getWebViewLastLoadUrl() {
        return mLastLoadUrl;
    }

    @Override
    public String getLoadUrl() {
        return getWebView().getUrl();
    }

    @Override
    public String getUrl() {
        return getWebView().getUrl();
    }

    @Override
    public String getOriginUrl() {
        return getWebView().getOriginalUrl();
    }

    @Override
    public View webView() {
        return getWebView();
    }

    /**
     * Builds a wave animation loading view that follows the container's dark mode and returns
     * whether the tip view accepted it.
     */
    public boolean useWaveLoading() {
        Context context = getContext();
        LottieLoadingView loadingView = new LottieLoadingView.Builder().context(context)
                .isDarkMode(mIsDarkMode)
                .setBackgroundTransparent(true)
                .setNormalLottiePath("lottie/wave_loading.json")
                .build();
        return getTipView().setLoadingView(loadingView);
    }

    /**
     * The default reload button shows loading and then runs reload, which picks the web view
     * reload or the full component reload.
     */
    private View.OnClickListener mReloadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getTipView().showLoading();
            HybridView.this.reload();
        }
    };
    private View.OnClickListener mCloseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
        }
    };

    /**
     * These setters replace the listeners only for error views shown afterwards.
     */
    public void setReloadOnClickListener(OnClickListener reloadOnClickListener) {
        mReloadOnClickListener = reloadOnClickListener;
    }

    public void setCloseOnClickListener(OnClickListener closeOnClickListener) {
        mCloseOnClickListener = closeOnClickListener;
    }

    public void setPageLoadMonitor(IPageLoadMonitor pageLoadMonitor) {
        mPageLoadMonitor = pageLoadMonitor;
    }

    /**
     * Setting the flag first keeps onPageFinished from hiding the error view or changing the
     * title.
     */
    private void showLoadPageError(int error, String message, OnClickListener reloadListener,
                                   OnClickListener closeListener) {
        mLoadPageError = true;
        getTipView().showError(error, message, reloadListener, closeListener);
    }

    public void setHandleSSLError(boolean enable) {
        handleSSLError = enable;
    }

    /**
     * Defaults to false, so SSL errors are cancelled unless a third-party client or this option
     * decides otherwise.
     */
    private boolean handleSSLError;

    /**
     * 是否允许使用内置的WebView
     *
     * @param enable 是否允许
     */
    public void enableProvidedWebView(boolean enable) {
        this.enableProvidedWebView = enable;
    }

    private boolean mIsCameraPermissionRequestEnable = false; //默认false

    private ICameraPermissionRequest mCameraPermissionRequestCallback;

    private PermissionRequest mCameraPermissionRequest = null;

    /**
     * Without camera permission the host callback is asked to obtain it and the request stays
     * stored; with permission every requested resource is granted at once.
     */
    private void requestCameraPermission(PermissionRequest request) {
        FragmentActivity activity = getActivityContext();
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            if (mCameraPermissionRequestCallback != null) {
                mCameraPermissionRequestCallback.doCameraPermissionRequest();
            }
        } else {
            if (request != null) {
                request.grant(request.getResources());
                mCameraPermissionRequest = null;
            }
        }
    }

    public void setCameraPermissionCallback(ICameraPermissionRequest callback) {
        this.mCameraPermissionRequestCallback = callback;
    }

    /**
     * Grants every resource of the stored request and clears it; it does nothing when no request
     * is pending.
     */
    public void havePermissionOrUseAgree() {
        if (mCameraPermissionRequest != null) {
            mCameraPermissionRequest.grant(mCameraPermissionRequest.getResources());
            mCameraPermissionRequest = null;
        }
    }

    /**
     * Denies the stored request and clears it; the status map is not read.
     */
    public void userReject(Map<String, Integer> permissionStatus) {
        if (mCameraPermissionRequest != null) {
            mCameraPermissionRequest.deny();
            mCameraPermissionRequest = null;
        }
    }

    /**
     * Receives start, reload, finish and error events for the loads this view makes.
     */
    public IPageLoadMonitor mPageLoadMonitor; //内部webView监听

    public long mWebViewInitCostTime;
    /**
     * Stamped with wall-clock time each time loadUrlInner starts a load.
     */
    public long mPageLoadStartTime;
    public long mPageCreateTime;
    private boolean mFixPageMonitorCancelOnStop;


    /**
     * Mutable pair used only by onProgressChanged to compare progress for one URL.
     */
    class LocalPair {
        String url;
        int progress;
    }

    /**
     * Set on the first unresponsive-renderer callback, so later callbacks neither report nor
     * terminate.
     */
    private boolean mHasUploadRenderUnResponse = false;
    /**
     * Rebuilds the web view inside the existing layout, resets speed timing, tells the load
     * monitor, and replays the last load with its component id; with nothing loaded before, the
     * new web view stays blank.
     */
    private Runnable mReloadNewWebViewTask = new Runnable() {
        @Override
        public void run() {
            Logger.d("render_test", "HybridView: mReloadNewWebViewTask: start " + this + ", hybridView: " + HybridView.this);
            resetAndInit();
            getPageSpeedMonitor().reset();
            if (mPageLoadMonitor != null) {
                mPageLoadMonitor.onPageReload(HybridView.this, mLastLoadUrl);
            }
            if (TextUtils.isEmpty(mLastLoadUrl)) {
                return;
            }
            loadUrl(mLastLoadUrl, mLastLoadCompId);
            Logger.d("render_test", "HybridView: mReloadNewWebViewTask: reload success end");

        }
    };
}
