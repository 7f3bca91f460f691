/*
 * Hosts a hybrid web page inside a fragment and connects it to native navigation, lifecycle and
 * permissions. onCreate reads the target URL and display flags from the arguments, then from query
 * parameters whose names start with an underscore. initUi takes the HybridView out of the
 * pull-to-refresh layout, configures it and attaches this fragment as its container; loadData then
 * loads the URL after the enter animation. Navigation requests from the page come through the
 * container event handler, and startPage or startPageForResult route them to a new hybrid
 * fragment, an in-app route or an external activity. Results for the page go back through the
 * single pageCallback field. Lifecycle events are passed on to a listener set that the page
 * registers and that onDestroy empties and nulls.
 */
package com.ximalaya.ting.android.host.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.ImageMultiPickFragment;
import com.ximalaya.ting.android.host.fragment.play.PlayBarAbManager;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.load.ApmHybridLoadUploader;
import com.ximalaya.ting.android.host.hybrid.manager.WebViewPool;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.listener.IPhotoAction;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.other.AutoSorbImageView;
import com.ximalaya.ting.android.hybridview.HybridContainerHelper;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.ICameraPermissionRequest;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.IfragmentCarrier;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.ScrollWebView;
import com.ximalaya.ting.android.hybridview.provider.page.PageStackManager;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridFragment extends HybridBaseFragment implements IfragmentCarrier, IFragmentFinish, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Copied into each HybridView in initUi, so a change only affects fragments whose UI is built
     * after it.
     */
    public static boolean sInterceptRelocation;

    /**
     * Local broadcast sent by showParentFragmentIfNeed when a hidden parent should be shown again
     * after this page goes away.
     */
    public static final String ACTION_HYBRID_FRAGMENT_CLOSED = "com.ximalaya.ting.android.ACTION_HYBRID_FRAGMENT_CLOSED";

    /**
     * Set by attach in initUi and cleared first thing in onDestroy. loadCompUrl throws while it is
     * false, so a load before attach or after destroy is rejected.
     */
    private boolean isAttach = false;

    private HybridView hybridView = null;

    /**
     * Set by close. Once it is true, onBackPressed no longer gives listeners or web history a
     * chance to take the press, and lets the host handle it.
     */
    private boolean exit;
    /**
     * The page to load, taken from the "loadUrl" argument, then "extra_url", then "url". insertUri
     * can replace it, and loadData reads it again inside its callback.
     */
    private Uri uri;

    /**
     * Listeners that the page registers through the container handler. The HashSet stops a
     * listener registered twice from being notified twice. onDestroy sets this to null, which is
     * why every loop checks for null first.
     */
    private Set<ILifeCycleListener> lifeCycleListeners = new HashSet<>();

    /**
     * Holds one pending result callback. A later startPageForResult overwrites it,
     * onFinishCallback clears it after one delivery, and the photo callbacks leave it set.
     */
    private IHybridContainer.PageCallback pageCallback;

    private String resPosition;

    private PullToRefreshHybridView pullToRefreshHybridView;

    /**
     * A value of -1 means no start time. initUi passes a positive value to the HybridView once and
     * then resets it, so a rebuilt UI does not report the same start again.
     */
    private long startTime = -1;
    /**
     * Defaults to the opposite of the app's dark mode, and the "_status_bar_mode" query parameter
     * can override it.
     */
    private boolean mDarkStatusBar = !BaseFragmentActivity.sIsDarkMode;
    /**
     * This flag and the next record which status bar colour was applied last, so the scroll
     * listener changes the colour only when the threshold is crossed and not on every scroll
     * event.
     */
    private boolean mHasSetStatusBarColorDark = false;
    private boolean mHasSetStatusBarColorWhite = false;
    protected String mWebViewBackgroundColor;
    protected boolean mUseLastWebUrlToConfig = false;
    protected boolean mFitSoftKeyboard = false;
    /**
     * The bottom margin applied most recently for the play bar. It lets
     * dealPageBottomMarginWithPlayBarNew skip writing a value that has not changed.
     */
    private int mLastBottomMarginForPlayBar = 0;
    public boolean mShowPlayBar;
    private boolean enableNest;
    /**
     * The previous visibility hint, so listeners hear about visibility only when it actually
     * changes.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * The trace string for the cookie, fetched once per fragment by appendUbtCookie and reused on
     * later loads.
     */
    private String mUbtCookieStr;

    public HybridFragment(boolean hasTitlebar, int contentResourceId, SlideView.IOnFinishListener onFinishListener, boolean interceptClickEvent) {
        super(hasTitlebar, contentResourceId, onFinishListener, interceptClickEvent);
    }

    public HybridFragment() {
        super();
    }

    /**
     * Passed to HybridInterceptBeforeLoadUrl when initUi runs, so a subclass has to set it before
     * then for it to take effect.
     */
    protected boolean isNeedRemoveRequestedInfo;
    /**
     * When set, close hands the whole shutdown to this listener and skips its own finish and
     * dismiss logic.
     */
    protected IWebFragment.IWebViewWillCloseListener mWebViewWillCloseListener;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onCreate sets mFinishWhenCrash when reading the URI's query throws. Returning here skips
        // the scroll and finish-listener setup for a page that is being torn down.
        if (mFinishWhenCrash){
            finishWhenCrash();
            return;
        }
        // Only a fading action bar over a ScrollWebView gets the scroll listener, which maps the
        // vertical scroll offset to the title bar's alpha and the status bar colour.
        if (defaultFadeTitleView != null && defaultFadeTitleView.isActionBarFade() && hybridView.getWebView() != null
                && hybridView.getWebView() instanceof ScrollWebView) {
            ((ScrollWebView) hybridView.getWebView()).setOnScrollListener(new ScrollWebView.OnScrollListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The threshold is 0.594 of the screen width minus the title height. For
                    // example, 1080 px wide with a 150 px title gives 641 - 150 = 491. A scroll of
                    // t = 245 gives an alpha of about 0.5, and t >= 491 gives alpha 1 with a dark
                    // status bar. If the result is zero or less, every offset reaches it.
                    int headerBarOffset = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.594F);
                    headerBarOffset -= defaultFadeTitleView.getHeight();
                    float p;
                    // A negative offset, as seen during overscroll, is clamped to 0, so the alpha
                    // never goes below zero.
                    p = t < 0 ? 0 : t;
                    if (p >= headerBarOffset) {
                        p = 1;
                        if (!mHasSetStatusBarColorDark) {
                            StatusBarManager.setStatusBarColor(getWindow(), true);
                            mHasSetStatusBarColorDark = true;
                            mHasSetStatusBarColorWhite = false;
                        }
                    } else {
                        p = (p / headerBarOffset);
                        if (!mHasSetStatusBarColorWhite) {
                            StatusBarManager.setStatusBarColor(getWindow(), mDarkStatusBar);
                            mHasSetStatusBarColorDark = false;
                            mHasSetStatusBarColorWhite = true;
                        }
                    }
                    defaultFadeTitleView.doUpdateAlpha(p);
                }

                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

                }
            });
        }
        // Routes swipe-to-finish through close(), so the page stack cleanup, the will-close
        // listener and the dialog-parent handling all still apply.
        setOnFinishListener(new SlideView.IOnFinishListener() {
            @Override
            public boolean onFinish() {
                close();
                return true;
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are read first. The query parameters below can only switch flags on (value "1"
        // or a known word), so a flag that an argument enabled cannot be turned off from the URL.
        Bundle arguments = getArguments();
        if (arguments != null) {
            uri = arguments.getParcelable("loadUrl");
            startTime = arguments.getLong("startTime", -1);
            boolean fadeBar = arguments.getBoolean("fadeActionBar", false);
            mFullScreen = arguments.getBoolean("fullscreen", false);
            mBottomSpace = arguments.getInt("bottomSpace", -1);
            mFullScreenWithStatusBar = arguments.getBoolean("fullScreenWithStatusBar", false);
            mTransparentWebView = arguments.getBoolean("transparent", false);
            mEmbedded = arguments.getBoolean("embedded", false);
            mParentIsDialogFrag = arguments.getBoolean("parentIsDialogFrag", false);
            mShowParentAfterCloseWebView = arguments.getBoolean("showParentAfterCloseWebView", false);
            mWebViewBackgroundColor = arguments.getString("webBackgroundColor");
            mOverlay = arguments.getString("overlay");
            resPosition = arguments.getString("resPosition");
            enableNest = arguments.getBoolean("enableNest");
            setActionBarFade(fadeBar);
            // Fallback order for the page address: the parcelable "loadUrl", then the string
            // "extra_url", then the string "url". Empty strings are ignored.
            if (uri == null) {
                String extraUrl = arguments.getString("extra_url");
                if (!TextUtils.isEmpty(extraUrl)) {
                    uri = Uri.parse(extraUrl);
                }

            }
            if (uri == null) {
                String paramName = arguments.getString("url");
                if (!TextUtils.isEmpty(paramName)) {
                    uri = Uri.parse(paramName);
                }

            }
        }
        // Uri.getQueryParameter throws UnsupportedOperationException for an opaque URI such as
        // "mailto:a". The catch reports it and sets mFinishWhenCrash, and onActivityCreated then
        // finishes the fragment.
        if (uri != null) {
            try {
                String szOrientation = uri.getQueryParameter("_orientation");
                // Landscape also forces full screen. onStart requests landscape orientation, and
                // onDestroy sets portrait back.
                if ("landscape".equals(szOrientation)) {
                    mLandScape = true;
                    mFullScreen = true;
                }
                String fullscreen = uri.getQueryParameter("_fullscreen");

                if ("1".equals(fullscreen)) {
                    mFullScreen = true;
                }
                String fullscreenWithNavigateBar = uri.getQueryParameter("_full_with_bar");
                if ("1".equals(fullscreenWithNavigateBar)) {
                    mFullScreenWithStatusBar = true;
                }
                String transparent = uri.getQueryParameter("_transparent");
                if ("1".equals(transparent)) {
                    mTransparentWebView = true;
                }
                String backup = uri.getQueryParameter("_config_backup");
                if ("1".equals(backup)) {
                    mUseLastWebUrlToConfig = true;
                }
                String fix_keyboard = uri.getQueryParameter("_fix_keyboard");
                if ("1".equals(fix_keyboard)) {
                    mFitSoftKeyboard = true;
                }
                String embedded = uri.getQueryParameter("_full_with_transparent_bar");
                if ("1".equals(embedded)) {
                    mEmbedded = true;
                }
                //WebView预加载
                String fastProvider = uri.getQueryParameter("_fast_page_config");
                // Either the query flag or the global fast setting puts a boolean extra on the
                // host activity's intent. That intent belongs to the activity, so the extra stays
                // for every later reader of it.
                if ("1".equals(fastProvider) || isWebViewFastEnabled()) {
                    if (getActivity() != null) {
                        if (getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra("KEY_HYBRID_VIEW_ENABLE_PROVIDED_WEBVIEW_HOSTS", true);
                        }
                    }
                }

                // Only "light" and "dark" change the status bar mode. Any other value keeps the
                // default taken from dark mode.
                if (uri.getQueryParameter("_status_bar_mode") != null) {
                    if ("light".equals(uri.getQueryParameter("_status_bar_mode"))) {
                        mDarkStatusBar = false;
                    } else if ("dark".equals(uri.getQueryParameter("_status_bar_mode"))) {
                        mDarkStatusBar = true;
                    }
                }


                if (uri.getQueryParameter("_nav_bgcolor") != null) {
                    String colorStr = uri.getQueryParameter("_nav_bgcolor");
                    // Adds the missing hash so "ff0000" becomes "#ff0000". If parsing fails, only
                    // the stack trace is printed and mTitleColor keeps its previous value.
                    if (colorStr != null && !colorStr.startsWith("#")) {
                        colorStr = "#" + colorStr;
                    }
                    try {
                        mTitleColor = McColorUtils.parseColor(colorStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (uri.getQueryParameter("_web_bgcolor") != null) {
                    String colorStr = uri.getQueryParameter("_web_bgcolor");
                    if (colorStr != null && !colorStr.startsWith("#")) {
                        colorStr = "#" + colorStr;
                    }
                    // Kept as a string and parsed later in initUi. This value replaces any
                    // "webBackgroundColor" argument.
                    mWebViewBackgroundColor = colorStr;
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                XDCSCollectUtil.statErrorToXDCS("UriError", "UnsupportedOperationException " + uri.toString());
                mFinishWhenCrash = true;
            }
        }

    }

    /**
     * True when the WebView pool is enabled. In debug builds it is also true when a stored toggle
     * is on, and that toggle defaults to true.
     */
    private boolean isWebViewFastEnabled() {
        return WebViewPool.getInstance().isWebViewPoolEnabled()
                || (ConstantsOpenSdk.isDebug && MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("KEY_HYBRID_VIEW_WEB_VIEW_FAST_ENABLED", true));
    }

    @Override
    public boolean darkStatusBar() {
        return mDarkStatusBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty overlay JSON string adds the floating button, whose click opens the
        // overlay's target URI.
        if (!TextUtils.isEmpty(mOverlay)) {
            showSlideBtnView();
        }

    }

    /**
     * Writes session cookies for internal hosts into the web cookie store. Hosts that are missing
     * or not internal are left untouched. Expired cookies are removed explicitly only below SDK
     * 21.
     */
    public final void cookieSetBeforeLoadUrl(Uri uriLoad) {
        if (uriLoad == null) {
            return;
        }
        if (uriLoad.getHost() == null) {
            return;
        }
        if (uriLoad.getHost() != null && InternalDomainCheck.getInstance().isInternalDomain(uriLoad.getHost())) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < 21) {
                cookieManager.removeExpiredCookie();
            }
            cookieManager.setAcceptCookie(true);

            try {
                // The cookie string gets the trace cookie prepended, any domain suffix already
                // embedded is removed, and the result is split on ";" into separate setCookie
                // calls. For example, "xmly_ubt=T;a=1" gives two calls: "xmly_ubt=T" and "a=1",
                // each followed by the chosen domain suffix.
                String cookie = CommonRequestM.getInstanse().getCookieForH5(uriLoad);
                cookie = appendUbtCookie(cookie);
                String domainSuffi;
                // A host that contains the first domain gets that domain's suffix. Every other
                // internal host gets the second suffix.
                if (uriLoad.getHost().contains("ximalaya.com")) {
                    domainSuffi = ";domain=.ximalaya.com;path=/;";
                } else {
                    domainSuffi = ";domain=.partner-site.example;path=/;";
                }
                // Both suffix forms are removed before splitting. Otherwise their "domain=" and
                // "path=" parts would become separate cookie entries.
                cookie = cookie.replace(";domain=.ximalaya.com;path=/;","");
                cookie = cookie.replace(domainSuffi,"");
                if (!TextUtils.isEmpty(cookie)) {
                    String[] cookieArray = cookie.split(";");
                    for (String c : cookieArray) {
                        if (!TextUtils.isEmpty(c)) {
                            cookieManager.setCookie(uriLoad.toString(), c + domainSuffi);
                        }
                    }
                }
                // A logged-out user gets an explicit "_token=null" cookie in place of a token.
                if (!UserInfoMannage.hasLogined()) {
                    cookieManager.setCookie(uriLoad.toString(), "_token=null" + domainSuffi);
                }

            } catch (XimalayaException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Prepends the trace cookie to the given cookie string. For example, trace "abc" and cookie
     * "a=1" give "xmly_ubt=abc;a=1". An empty trace returns the cookie text unchanged.
     */
    private String appendUbtCookie(String cookie) {
        StringBuilder builder = new StringBuilder();
        if (mUbtCookieStr == null) {
            mUbtCookieStr = XMTraceApi.Trace.getTraceInfoForH5();
        }
        if (!TextUtils.isEmpty(mUbtCookieStr)) {
            builder.append("xmly_ubt=")
                    .append(mUbtCookieStr)
                    .append(";");
        }
        return builder.append(cookie).toString();
    }

    /**
     * Only replaces the field. It affects loading only if it is called before loadData's deferred
     * callback runs.
     */
    protected final void insertUri(Uri paramUri) {
        uri = paramUri;
    }

    /**
     * The JSON overlay text from the "overlay" argument. Its "uri" entry is the page the floating
     * button opens.
     */
    private String mOverlay;

    /**
     * Creates the floating button once and reuses it afterwards; a later call only makes it
     * visible again. The gravity settings apply only when the root view is a FrameLayout, and the
     * 60 dp bottom margin applies either way.
     */
    void showSlideBtnView() {
        if (mAutoSlideBtnView != null) {
            if (mAutoSlideBtnView.getVisibility() != View.VISIBLE) {
                mAutoSlideBtnView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mAutoSlideBtnView = new AutoSorbImageView(getActivity());
        mAutoSlideBtnView.setId(R.id.host_home_bottom_ad);
        mAutoSlideBtnView.setImageResource(R.drawable.component_game_float_btn);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(0, 0); // 随便定义个,layotu_gravity属性在LinearLayout里是无效的
        if (getView() instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.START | Gravity.BOTTOM;
        }
        layoutParams.bottomMargin = BaseUtil.dp2px(getContext(), 60f);
        mAutoSlideBtnView.setLayoutParams(layoutParams);
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).addView(mAutoSlideBtnView);
        }
        mAutoSlideBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler parses mOverlay again on every click. A "_fullscreen=1" on the
                // overlay URI becomes the "fullscreen" extra that startPage copies into the new
                // fragment's arguments. A JSON error only prints a stack trace.
                if (!TextUtils.isEmpty(mOverlay)) {
                    try {
                        JSONObject jsonObject = new JSONObject(mOverlay);
                        String imgUrl = jsonObject.optString("imgUrl");
                        String uri = jsonObject.optString("uri");
                        Intent intent = new Intent();
                        Uri overlayUri = Uri.parse(uri);
                        String fullscreen = overlayUri.getQueryParameter("_fullscreen");
                        if (!TextUtils.isEmpty(fullscreen) && fullscreen.equals("1")) {
                            intent.putExtra("fullscreen", true);
                        }
                        intent.setData(overlayUri);
                        startPage(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AutoTraceHelper.bindData(mAutoSlideBtnView,"");
    }

    public PullToRefreshHybridView getPullToRefreshHybridView() {
        return pullToRefreshHybridView;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        // The "rootview" layout entry has to be a PullToRefreshHybridView, because the HybridView
        // is taken from inside it.
        pullToRefreshHybridView = (PullToRefreshHybridView) findViewById(R.id.rootview);
        // A positive "bottomSpace" argument, in dp, becomes a pixel bottom margin. The default of
        // -1 leaves the margin as it is.
        if (mBottomSpace > 0) {
            if (pullToRefreshHybridView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshHybridView.getLayoutParams();
                layoutParams.bottomMargin = BaseUtil.dp2px(mContext, mBottomSpace);
            }
        }
        if (isDealBottomPaddingWhileInMainTab()) {
            if (pullToRefreshHybridView.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                // Inside a main tab the page sits above the play bar: 45 dp plus the play button's
                // own margin. For example, at density 3 with no extra margin this gives 135 px,
                // which is recorded as the last applied value.
                int bottom = BaseUtil.dp2px(mContext, 45.0F) + getPlayButtonBottomMargin();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshHybridView.getLayoutParams();
                layoutParams.bottomMargin = bottom;
                pullToRefreshHybridView.setLayoutParams(layoutParams);
                mLastBottomMarginForPlayBar = bottom;
            }
        }
        // Pull-to-refresh is turned off, so the wrapper only serves as the container for the
        // HybridView.
        pullToRefreshHybridView.setMode(PullToRefreshBase.Mode.DISABLED);
        hybridView = pullToRefreshHybridView.getRefreshableView();
        if (hybridView != null) {
            hybridView.setEnableNest(enableNest);
        }
        hybridView.setInterceptRelocation(sInterceptRelocation);
        hybridView.setPageLoadMonitor(new ApmHybridLoadUploader());
        // Remote configuration values, with defaults of true for the monitor fix and 10 for the
        // invisible-time threshold when no value is configured.
        boolean fixMonotor = ConfigureCenter.getInstance().getBool("android", "item_android_hybrid_fix_monitor", true);
        hybridView.setFixPageMonitorCancelOnStop(fixMonotor);
        int timeThreshold = ConfigureCenter.getInstance().getInt("toc", "item_android_hybrid_invisible_threshold", 10);
        hybridView.setInVisibleTimeThreshold(timeThreshold);

        if (startTime > 0) {
            hybridView.setE2EStartTime(startTime);
            startTime = -1;
        }

        // A transparent page uses a colour with zero alpha on every layer and turns off the hybrid
        // view's own UI configuration. Otherwise a configured background colour is applied only if
        // it parses.
        if (mTransparentWebView) {
            setHybridBackgroundColor(Color.parseColor("#00000000"));
            hybridView.configHybridUi(false);
        } else {
            if (!TextUtils.isEmpty(mWebViewBackgroundColor)) {
                try {
                    setHybridBackgroundColor(McColorUtils.parseColor(mWebViewBackgroundColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The before-load interceptor is installed before attach and before loadData starts any
        // load, so the first URL also goes through it.
        HybridInterceptBeforeLoadUrl interceptBeforehandCallback = new HybridInterceptBeforeLoadUrl(this, isNeedRemoveRequestedInfo);
        hybridView.interceptBeforeLoadUrl(interceptBeforehandCallback);
        if (!StringUtil.isEmpty(resPosition)) {
            if (hybridView.getXmPageMonitor() != null) {
                hybridView.getXmPageMonitor().putExtraInfo("resPosition", resPosition);
            }
        }
        // Attaching sets isAttach, which loadCompUrl needs. The handler mostly forwards page
        // requests to this fragment's own methods.
        attach(this, hybridView, new HybridContainerHelper.ContainerEventHandler() {
            @Override
            public boolean back(boolean isPress) {
                return HybridFragment.this.back(isPress);
            }

            @Override
            public boolean backWithPageKey(boolean isPress, String pageKey) {
                return HybridFragment.this.backWithPageKey(isPress, pageKey);
            }

            @Override
            public void close() {
                HybridFragment.this.close();
            }

            @Override
            public void startPageForResult(Intent intent, IHybridContainer.PageCallback callback) {
                HybridFragment.this.startPageForResult(intent, callback);
            }

            @Override
            public NativeResponse startPage(Intent intent) {
                return HybridFragment.this.startPage(intent);
            }

            @Override
            public void registerLifeCycleListener(ILifeCycleListener lifeCycleListener) {
                // The listener set is null after onDestroy, so registrations that arrive late are
                // dropped.
                if (lifeCycleListeners != null)
                    lifeCycleListeners.add(lifeCycleListener);
            }

            @Override
            public void removeLifeCycleListener(ILifeCycleListener lifeCycleListener) {
                if (lifeCycleListeners != null) {
                    if (!lifeCycleListeners.isEmpty()) {
                        lifeCycleListeners.remove(lifeCycleListener);
                    }
                }
            }

            @Override
            public Set<ILifeCycleListener> getLifeCycleListeners() {
                return lifeCycleListeners;
            }

            @Override
            public TitleViewInterface getTitleView() {
                // Returns the same title view as getTitleView, chosen by whether the action bar
                // fades.
                return HybridFragment.this.isActionBarFade() ? defaultFadeTitleView : titleDefaultTitleView;
            }

            @Override
            public View getContentView() {
                return HybridFragment.this.getView();
            }

            @Override
            public void jsReadyEvent(boolean isReady) {

            }

            @Override
            public NativeResponse onHybridActionCall(String action, JSONObject data) {
                return null;
            }

            @Override
            public void postMessage(String jsonString) {
                HybridFragment.this.postMessage(jsonString);
            }

            @Override
            public void onHybridActionAsyncCall(String action, JSONObject data, HybridContainerHelper.AsyncCallback asyncCallback) {

            }
        });
        // The enable flag is set first. Camera permission requests from the page then go through
        // checkPermission, and the result is forwarded to the HybridView if it still exists.
        setHybridViewCameraPermissionRequestEnable();
        hybridView.setCameraPermissionCallback(new ICameraPermissionRequest() {
            @Override
            public void doCameraPermissionRequest() {
                // Without a main activity the request returns at once, so neither the granted nor
                // the rejected callback reaches the HybridView.
                if (BaseApplication.getMainActivity() == null) {
                    return;
                }
                checkPermission(new HashMap<String, Integer>() {
                    {
                        put("android.permission.CAMERA", null);
                    }
                }, new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        if (hybridView != null) {
                            hybridView.havePermissionOrUseAgree();
                        }
                    }

                    @Override
                    public void userReject(Map<String, Integer> dinedPermissionMap) {
                        if (hybridView != null) {
                            hybridView.userReject(dinedPermissionMap);
                        }
                    }
                });

            }

        });
    }

    /**
     * 设置HybridView相机自动权限申请功能：MMKV中的开关打开（默认关闭），
     * 并且当前Android sdk版本支持自动申请(默认屏蔽 API 26)时，开启自动权限申请功能。
     */
    private void setHybridViewCameraPermissionRequestEnable() {
        if (hybridView == null) {
            return;
        }
        // Automatic camera permission requests need both the stored switch, which is off by
        // default, and an SDK version that is not on the excluded list.
        boolean permissionRequestEnable = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("item_hybrid_camera_permission_request_enable", false);
        hybridView.setRequestCameraPermissionEnable(permissionRequestEnable && isSdkSupportCameraPermissionRequest());
    }

    /**
     * 判定所在 Android sdk 版本是否支持自动申请相机权限功能，
     * 默认关闭 API 26 的支持，
     * 可配置化修改 key_not_support_camera_permission_request（内容如：26,28） 过滤一些 Android sdk 版本关闭支持，逗号间隔
     *
     * @return true : 支持，false ：不支持
     */
    private boolean isSdkSupportCameraPermissionRequest() {
        // 从配置中获取不支持权限申请 sdk 列表
        String foribidString = ConfigureCenter.getInstance().getString("android"
                , "key_not_support_camera_permission_request"
                , "26");
        // The excluded list defaults to "26". An empty or blank value means every SDK version is
        // supported.
        Logger.d("HybridFragment", "isForbidCameraPermissionRequest config--->" + foribidString);
        if (TextUtils.isEmpty(foribidString)) {
            return true;
        }
        foribidString = foribidString.trim();
        if (TextUtils.isEmpty(foribidString)) {
            return true;
        }

        try {
            // Entries are compared as exact strings, and only the whole value was trimmed. For
            // example, "26,28" on SDK 28 gives false, while "26, 28" yields " 28", which does not
            // match "28". Any parsing exception counts as supported.
            String[] forbids = foribidString.split(",");
            if (forbids.length <= 0) {
                return true;
            }
            List<String> foribitSdkIntList = Arrays.asList(forbids);

            if (foribitSdkIntList != null && foribitSdkIntList.size() > 0) {
                return !foribitSdkIntList.contains("" + Build.VERSION.SDK_INT);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The same colour is applied to the container, the slide view's content, the WebView and the
     * inner layout, so no layer behind a transparent page shows a different colour.
     */
    protected void setHybridBackgroundColor(int color) {
        mContainerView.setBackgroundColor(color);
        if (mContainerView instanceof SlideView) {
            ((SlideView) mContainerView).getContentView().setBackgroundColor(color);
        }
        hybridView.getWebView().setBackgroundColor(color);
        mContainLayout.setBackgroundColor(color);
    }

    public final TitleViewInterface getTitleView() {
        return isActionBarFade() ? defaultFadeTitleView : titleDefaultTitleView;
    }

    @Override
    protected void loadData() {
        // Loading waits for the enter animation. uri is checked again inside the callback because
        // insertUri can change it in the meantime. Failures such as a load before attach are only
        // logged.
        if (uri != null)

        {
            doAfterAnimation(new IHandleOk() {
                @Override
                public void onReady() {
                    if (uri == null) {
                        return;
                    }
                    try {
                        loadCompUrl(uri.toString(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("hybridFragment","isDetach : " + e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout is looked up by name through HybridEnv and not through a compiled resource ID
        // of this module.
        return inflater.inflate(HybridEnv.getResource("hybrid_main", "layout"), null);
    }

    @Override
    public void attach(Fragment fragment, HybridView hybridView, HybridContainerHelper.ContainerEventHandler containerEventHandler) {
        hybridView.attach(fragment, containerEventHandler);
        isAttach = true;
    }

    @Override
    public HybridView getHybridView() {
        return hybridView;
    }

    @Override
    protected boolean isShowPlayButton() {
        return mShowPlayBar;
    }

    /**
     * Listeners hear about the pause before the superclass pauses, and isResuming turns false
     * after that.
     */
    @Override
    public void onPause() {
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onPause();
            }
        }
        super.onPause();
        isResuming = false;
    }

    @Override
    public void onStart() {
        // On start the order is the reverse of onPause: the superclass runs first, then the
        // listeners, then the landscape request.
        super.onStart();
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onStart();
            }
        }
        if (getActivity() != null && mLandScape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onMyResume() {
        // tabIdInBugly is assigned before the superclass resume so the superclass can read this
        // fragment's value.
        tabIdInBugly = getTabIdInBugly();
        super.onMyResume();
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onResume();
            }
        }
        isResuming = true;
        dealPageBottomMarginWithPlayBarNew();
    }

    private boolean isResuming;

    /**
     * Applies only inside a main tab, with the new play bar and MarginLayoutParams. A play bar
     * that can hide gives a margin of 0; otherwise the margin is 45 dp plus the play button
     * margin. The layout params are written only when the value differs from
     * mLastBottomMarginForPlayBar.
     */
    public void dealPageBottomMarginWithPlayBarNew() {
        if (pullToRefreshHybridView != null && pullToRefreshHybridView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && isDealBottomPaddingWhileInMainTab()) {
            if (PlayBarAbManager.INSTANCE.useNewPlayBar()) {
                if (isPlayBarCanHideForHomaPage()) {
                    if (mLastBottomMarginForPlayBar != 0) {
                        ((ViewGroup.MarginLayoutParams) pullToRefreshHybridView.getLayoutParams()).bottomMargin = 0;
                    }
                    mLastBottomMarginForPlayBar = 0;
                } else {
                    int bottom = BaseUtil.dp2px(mContext, 45) + getPlayButtonBottomMargin();
                    if (mLastBottomMarginForPlayBar != bottom) {
                        ((ViewGroup.MarginLayoutParams) pullToRefreshHybridView.getLayoutParams()).bottomMargin = bottom;
                    }
                    mLastBottomMarginForPlayBar = bottom;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onStop() {
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onStop();
            }
        }
        try {
            hideSofeInput();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // isAttach is cleared first, so no load starts while teardown is running. A listener that
        // throws is reported, and the loop stops, but hybridView.destroy and the set cleanup still
        // run.
        isAttach = false;
        if (lifeCycleListeners != null) {
            try {
                for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                    iLifeCycleListener.onDestroy(hybridView);
                }
            }catch (Exception e){
                XDCSCollectUtil.statErrorToXDCS("hybrid_fragment_destroy_exception", e.toString());
                e.printStackTrace();
            }
        }
        if (hybridView != null) {
            hybridView.destroy();
        }
        if (lifeCycleListeners != null) {
            lifeCycleListeners.clear();
            lifeCycleListeners = null;
        }
        // Sets portrait back only for a page that requested landscape in onStart.
        if (getActivity() != null && mLandScape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onDestroy();
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The WebView pause and resume calls sit behind a remote switch that is off by default.
        // The listener notification and margin update below run regardless of that switch.
        boolean isFix = ConfigureCenter.getInstance().getBool("sys", "hybridViewVisibleHint", false);
        if (isFix) {
            if (hybridView != null) {
                if (isVisibleToUser) {
                    if (hybridView.getWebView() != null) {
                        hybridView.getWebView().onResume();
                    }
                } else {
                    if (hybridView.getWebView() != null) {
                        hybridView.getWebView().onPause();
                    }
                }
            }
        }

        if (lifeCycleListeners != null) {
            if (mIsVisibleToUser != isVisibleToUser) {
                for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                    iLifeCycleListener.visibleToUserChanged(isVisibleToUser);
                }
            }
        }
        mIsVisibleToUser = isVisibleToUser;
        // Becoming visible updates the play bar margin again, because the play bar can change
        // while the page is hidden.
        if (isVisibleToUser) {
            dealPageBottomMarginWithPlayBarNew();
        }
    }

    public void loadCompUrl(String url, String ua) throws Exception {
        // Requires initUi's attach call to have run and onDestroy not to have run yet.
        if (!isAttach) {
            throw new Exception("should invoke attach function first !");
        }
        hybridView.loadUrl(url, ua);
    }

    @Override
    public NativeResponse startPage(Intent intent) {
        return startPage(intent, null);
    }

    @Override
    public boolean back(boolean isPress) {
        // Returns false when the press was taken by a listener or by web history. Otherwise it
        // closes the page and returns true.
        if (isIntercept(isPress)) return false;
        close();
        return true;
    }

    @Override
    public boolean backWithPageKey(boolean isPress, String pageKey) {
        // An empty key falls back to a plain back. Otherwise the page stack pops to the tagged
        // page, and only a result code of 0 counts as handled.
        if (TextUtils.isEmpty(pageKey)) {
            return back(isPress);
        }

        int code = PageStackManager.popToTag(pageKey);
        return code == 0;
    }

    @Override
    public void destoryCurrentFragmentDirectly() {
        // The finish callback target is cleared before closing, so this close does not deliver a
        // result to whoever started the fragment.
        this.mCallbackFinish = null;
        this.close();
    }

    public interface PopActionCallback {
        void onClose(HybridFragment hybridFragment);

        void onJump(HybridFragment hybridFragment);
    }

    protected PopActionCallback popActionCallback;

    @Override
    public boolean onBackPressed() {
        // Returns true when a listener or web history took the press. Once close has set exit, the
        // press goes straight to the host, after the onWebViewWillClose hook.
        if (!exit && isIntercept(true)) {
            showParentFragmentIfNeed();
            return true;
        }
        onWebViewWillClose();
        return false;
    }

    protected void onWebViewWillClose() {

    }

    /**
     * exit is set and the page stack entry removed before anything else. A will-close listener,
     * when present, takes over entirely.
     */
    public void close() {
        exit = true;
        PageStackManager.destroy(this);
        if (mWebViewWillCloseListener != null) {
            mWebViewWillCloseListener.onWebViewWillClose();
            return;
        }

        Activity activity = getActivity();
        // Outside an activity whose class name contains "MainActivity", the fragment finishes
        // itself. Inside it, a transparent page forwards a back press to the activity, a
        // dialog-hosted page either shows its parent again or dismisses the dialog, and any other
        // page calls finish().
        if (activity != null && !activity.getClass().getName().contains("MainActivity")) {
            finishFragment();
        } else if (mTransparentWebView) {
            mActivity.onBackPressed();
        } else if (mParentIsDialogFrag) {
            if (mShowParentAfterCloseWebView) {
                showParentFragmentIfNeed();
                finish();
            } else {
                Fragment parent = getParentFragment();
                if (parent instanceof DialogFragment) {
                    ((DialogFragment) parent).dismiss();
                }
            }
        } else {
            finish();
        }
    }

    protected void showParentFragmentIfNeed() {
        // Does nothing unless the caller asked for the parent to be shown after this web view
        // closes.
        if (!mShowParentAfterCloseWebView) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_HYBRID_FRAGMENT_CLOSED);
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Listeners are asked only for real presses, and the first one that returns true wins. After
     * that, web history is tried: a page that can go back goes back and the press counts as
     * handled.
     */
    private boolean isIntercept(boolean isPress) {
        if (isPress) {
            if (lifeCycleListeners != null && !lifeCycleListeners.isEmpty()) {
                for (ILifeCycleListener lifeCycleListener : lifeCycleListeners) {
                    if (lifeCycleListener.onBack()) {
                        return true;
                    }
                }
            }
        }
        if (hybridView != null && hybridView.isCanGoBack()) {
            hybridView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Receives the camera result when getFromCamera registered it with MainActivity. Request code
     * 10 matches the code used there, and the image path is the shared temporary file.
     */
    IPhotoAction photoAction = new IPhotoAction() {
        @Override
        public void catchPhoto(int requestCode, Intent data) {
            if (requestCode == 10) {
                ImgItem item = new ImgItem();
                File temp = ToolUtil.getTempImageFile(TEMP_IMAGE);
                if (temp != null) {
                    item.setPath(temp.getAbsolutePath());
                }
                // A new list is made for each capture, so the callback receives only the image
                // just taken.
                imgItems = new ArrayList<>(1);
                imgItems.add(item);
                if (pageCallback != null) {
                    pageCallback.callback(NativeResponse.success(imgItems));
                }
            }
        }

        @Override
        public void cropPhoto() {
        }

        @Override
        public void canceled() {
            // Cancelling reports failure -1 but leaves pageCallback set. onFinishCallback, by
            // contrast, clears it.
            if (pageCallback != null) {
                pageCallback.callback(NativeResponse.fail(-1, "request has been canceled"));
            }
        }
    };

    /**
     * Only the first data element is passed to the page. No data counts as cancellation. The
     * callback is cleared so a second finish cannot deliver twice.
     */
    @Override
    public void onFinishCallback(Class<?> fragment, int requestCode, Object... data) {
        if (pageCallback != null) {
            if (data != null && data.length > 0) {
                pageCallback.callback(NativeResponse.success(data[0]));
            } else {
                pageCallback.callback(NativeResponse.fail(-1, "request has been canceled"));
            }
            pageCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners see the activity result before the superclass handles it.
        if (lifeCycleListeners != null) {
            for (ILifeCycleListener iLifeCycleListener : lifeCycleListeners) {
                iLifeCycleListener.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    List<ImgItem> imgItems;
    /**
     * Fixed once when the class loads, so getFromCamera and catchPhoto resolve to the same file
     * name for every capture.
     */
    static String TEMP_IMAGE = System.currentTimeMillis() + "temp.jpg";

    @Override
    public void startPageForResult(Intent intent, IHybridContainer.PageCallback pageCallback) {
        // A missing name becomes "", because a string switch on null would throw a
        // NullPointerException.
        String fragmentName = null;
        fragmentName = intent.getStringExtra("_fragment_name");
        if (TextUtils.isEmpty(fragmentName)) {
            fragmentName = "";
        }

        switch (fragmentName) {
            case "selectImage":
                // "_max_select" defaults to 1, and that count is passed as both picker limits,
                // with single-pick mode when it is 1. "origin=camera" goes to the camera path
                // instead, and its result arrives through photoAction.
                this.pageCallback = pageCallback;
                try {
                    int photoCount = intent.getIntExtra("_max_select", 1);
                    String origin = intent.getStringExtra("origin");
                    if (!TextUtils.isEmpty(origin) && "camera".equals(origin)) {
                        getFromCamera();
                        return;
                    }
                    ImageMultiPickFragment photoFragment = ImageMultiPickFragment.newInstance(photoCount, photoCount, photoCount == 1, null);
                    photoFragment.setCallbackFinish(this);
                    startFragment(photoFragment, -1, -1);
                } catch (Exception e) {
                    Logger.e("start_page", e.getMessage());
                }
                break;
            case "qrcode":
                this.pageCallback = pageCallback;
                // The "_fragment" extra has to be a Class of a BaseFragment2 subclass with a
                // no-argument constructor. If it is not a Class nothing starts, and any other
                // failure is only logged. In both cases the callback is never called.
                Serializable fragment = intent.getSerializableExtra("_fragment");
                try {
                    if (fragment instanceof Class) {
                        Class fragmentClass = (Class) fragment;
                        BaseFragment2 ksFragment = (BaseFragment2) fragmentClass.newInstance();
                        Bundle data = new Bundle();
                        data.putBoolean("fromJs", true);
                        ksFragment.setArguments(data);
                        ksFragment.setCallbackFinish(this);
                        startFragment(ksFragment, -1, -1);
                    }
                } catch (Exception e) {
                    Logger.e("start_page", e.getMessage());
                }
                break;
            default:
                // A failed launch is reported at once. A successful hybrid launch reports later
                // through onFinishCallback, because startPage stores the callback for that
                // fragment.
                NativeResponse nativeResponse = startPage(intent, pageCallback);
                if (pageCallback != null) {
                    if (nativeResponse.getErrno() != 0) {
                        pageCallback.callback(nativeResponse);
                    }
                }
                break;
        }


    }

    protected NativeResponse startPage(Intent intent, IHybridContainer.PageCallback pageCallback) {

        // A dialog parent is dismissed before every navigation, even one that then fails.
        if (mParentIsDialogFrag) {
            Fragment parent = getParentFragment();
            if (parent instanceof DialogFragment) {
                ((DialogFragment) parent).dismiss();
            }
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return NativeResponse.fail();
        }
        // Opaque URIs skip both in-app branches and go to the activity launch below.
        if (!uri.isOpaque()) {
            String scheme = uri.getScheme();
            // Hybrid pages and plain web links open in a new NativeHybridFragment that inherits
            // the dialog-parent settings and, if present, the ad parcel from this fragment.
            if ("component.xm".equals(uri.getHost()) || "http".equals(scheme) || "https".equals(scheme)) {
                String pageKey = intent.getStringExtra("key");
                String overlay = intent.getStringExtra("overlay");
                boolean fullscreen = intent.getBooleanExtra("fullscreen", false);
                Bundle args = new Bundle();
                args.putParcelable("loadUrl", uri);
                args.putString("extra_url", uri.toString());
                args.putString("overlay", overlay);
                args.putBoolean("fullscreen", fullscreen);
                args.putBoolean("parentIsDialogFrag", mParentIsDialogFrag);
                args.putBoolean("showParentAfterCloseWebView", mShowParentAfterCloseWebView);

                if(getArguments() != null && getArguments().containsKey("key_goto_hybrid_view_ad")){
                    args.putParcelable("key_goto_hybrid_view_ad",getArguments().getParcelable("key_goto_hybrid_view_ad"));
                }

                NativeHybridFragment fragment = new NativeHybridFragment();
                fragment.setArguments(args);

                // The new page is recorded on the page stack only when it has a key or the stack
                // already has pages, which is what backWithPageKey and close rely on.
                if (!TextUtils.isEmpty(pageKey) || !PageStackManager.isStackEmpty()) {
                    PageStackManager.insertComponentPage(fragment, uri, pageKey);
                }
                if (pageCallback != null) {
                    this.pageCallback = pageCallback;
                    fragment.setCallbackFinish(this);
                }

                String direction = intent.getStringExtra("direction");
                // A "btt" direction slides the page in and out from the bottom. Any other value
                // slides it from the right.
                startFragment(fragment, "btt".equals(direction) ? R.anim.host_slide_in_bottom : R.anim.host_slide_in_right, "btt".equals(direction) ? R.anim.host_slide_out_bottom : R.anim.host_slide_out_right);
                return NativeResponse.success();
            }

            if ("iting".equals(uri.getScheme()) || "ichitchat".equals(uri.getScheme())) {
                try {
                    // If the router reports that it did not handle an "iting" or "ichitchat" link,
                    // execution continues to the generic activity launch. An exception from the
                    // router becomes failure -1 with its message.
                    if (((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handleIting(getActivity(), uri)) {
                        return NativeResponse.success();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return NativeResponse.fail(-1, e.getMessage());
                }

            }
        }

        // A market details link is pointed at the default store package when one is found, and
        // otherwise left for the system to resolve.
        if (uri.toString().startsWith("market://details")) {
            String packageName = AdManager.getDefaultMarket(ToolUtil.getCtx(), intent);
            intent.setAction(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        }
        restrictToImplicitLaunch(intent);
        startActivity(intent);
        return NativeResponse.success();
    }

    /**
     * Clears the explicit component and the selector so the intent resolves only by its action,
     * data and categories. It also strips all four URI grant flags, so the launched app gets no
     * URI access from this intent. For example, flags of READ plus NEW_TASK keep only NEW_TASK.
     */
    private static void restrictToImplicitLaunch(Intent intent) {
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= 15) {
            intent.setSelector(null);
        }
        int grantFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        intent.setFlags(intent.getFlags() & ~grantFlags);
    }

    /**
     * Created lazily by showSlideBtnView and added to the root view once.
     */
    private AutoSorbImageView mAutoSlideBtnView;

    @Override
    protected String getPageLogicName() {
        return "HybridFragment";
    }

    /**
     * A message from the page becomes the data this fragment returns to its caller when it
     * finishes.
     */
    private void postMessage(String jsonString) {
        setFinishCallBackData(jsonString);
    }

    /**
     * State for keeping content above the soft keyboard. fixBug5497Workaround fills it,
     * onGlobalLayout resizes from it, and release restores the saved height.
     */
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int mOriginHeight;
    private int mOriginLayoutParamsHeight;

    /**
     * The root has to carry FrameLayout.LayoutParams for the cast to succeed. Its declared height
     * is saved so release can put it back.
     */
    private void fixBug5497Workaround(View root) {
        mChildOfContent = root;
        if (mChildOfContent.getViewTreeObserver() != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mOriginLayoutParamsHeight = frameLayoutParams.height;
    }

    @Override
    public void onGlobalLayout() {
        // The first positive height becomes the reference height. Until a layout gives one,
        // nothing is resized.
        if (mOriginHeight <= 0) {
            mOriginHeight = mChildOfContent.getHeight();
        }
        if (mOriginHeight <= 0) {
            return;
        }
        possiblyResizeChildOfContent();
    }

    /**
     * 如果软键盘打开了 就会把可用的高度减少 如果nowHeight 小于 OriginHeight 那么就说明有软键盘弹出来了，把主布局高度设置小一些，这样就会把软键盘顶上去
     */
    private void possiblyResizeChildOfContent() {
        // Acts only when the usable height changes. For example, with a reference height of 2000 a
        // usable height of 1200 loses 800, more than a quarter (500), so the height becomes 1200
        // plus the status bar. A usable height of 1900 loses only 100, so the reference height is
        // restored.
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            if (mOriginHeight - usableHeightNow > mOriginHeight / 4) {
                //键盘打开
                frameLayoutParams.height = usableHeightNow + BaseUtil.getStatusBarHeight(BaseApplication.getTopActivity());
            } else {
                frameLayoutParams.height = mOriginHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Unregisters the layout listener and restores the height declared in the layout params, not
     * the measured reference height.
     */
    private void release() {
        if (mChildOfContent != null && mChildOfContent.getViewTreeObserver() != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            frameLayoutParams.height = mOriginLayoutParamsHeight;
        }
    }

    /**
     * 获取去掉键盘的高度
     */
    private int computeUsableHeight() {
        // Measures the visible part of the window, which shrinks when the soft keyboard covers
        // part of it.
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        return (r.bottom - r.top);
    }

    private void getFromCamera() {
        // photoAction is registered only when the host is MainActivity. In any other activity the
        // capture result does not reach pageCallback this way.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addPhotoActionListener(photoAction);
        }
        File tempImageFile = ToolUtil.getTempImageFile(HybridFragment.TEMP_IMAGE);
        // The file-provider URI gives the camera app a shareable path to the shared temporary
        // file. Request code 10 is the code catchPhoto checks.
        Uri uri = FileProviderUtil.fromFile(tempImageFile);
        DeviceUtil.checkCameraPermissonAndGoCamera(mActivity, uri, 10);
    }

    /**
     * Returns the value held before any reset. A reset stores "", so a second call with reset
     * returns "".
     */
    public final String getAndResetResPositionIfNeed(boolean reset) {
        String res = resPosition;
        if (reset) {
            resPosition = "";
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission results go only to the HybridView, whose camera request is handled there.
        if (hybridView != null) {
            hybridView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Integer getPermissionHintStringRes(String permission) {
        // Both location permissions map to the same hint string. Any other permission gives null.
        if (TextUtils.equals("android.permission.ACCESS_FINE_LOCATION", permission)) {
            return R.string.host_perm_location_hint;
        } else if (TextUtils.equals("android.permission.ACCESS_COARSE_LOCATION", permission)) {
            return R.string.host_perm_location_hint;
        }
        return null;
    }

    public boolean isResuming() {
        // True from onMyResume until onPause.
        return isResuming;
    }

    @Override
    public void destroHybridView() {
    }

    /**
     * Subclasses override this value. onMyResume stores it before the superclass resume runs.
     */
    protected int getTabIdInBugly() {
        return 86888888;
    }

}
