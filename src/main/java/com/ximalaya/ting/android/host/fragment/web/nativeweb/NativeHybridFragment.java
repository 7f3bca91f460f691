/*
 * Hosts a web page in HybridFragment and adds the app's own pieces to it. onCreate reads the
 * arguments into ParamsConfig and UiConfig and creates the UI handler, share button handler, web
 * action handler and JSInterface, which initUi, the web clients and the bridge use afterwards.
 * initUi installs the web and chrome clients and the tip view, applies the title and share-button
 * arguments and registers for player events. Share button changes run as messages on mUiHandler,
 * and file chooser and capture requests stay pending in WebActionHandler until onActivityResult
 * hands it the result. Login changes reload the page unless the page has taken over that reload,
 * and onDestroy undoes each registration.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.listener.IWebViewResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.util.dnscache.DNSCache;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.firework.FireworkAgent;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.web.ShareButtonHandler;
import com.ximalaya.ting.android.host.fragment.other.web.WebClient;
import com.ximalaya.ting.android.host.fragment.other.web.js.JSInterface;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.WebAction;
import com.ximalaya.ting.android.host.fragment.web.WebPlayerStatusListenerImpl;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.host.hybrid.PullToRefreshHybridView;
import com.ximalaya.ting.android.host.hybrid.providerSdk.util.IHybridActionListener;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's web page: a HybridFragment whose web view also carries the old "jscall" bridge, the
 * share button of the title bar, file choosing and capture for &lt;input type=file&gt;, the player
 * status events and the listeners a page registers through the JS-SDK (addListener).
 * <p>
 * Arguments: "extra_url" / "loadUrl" (read by HybridFragment), "show_title", "is_external_url",
 * "login_from_oauth_sdk", "show_share_btn", "share_title", "share_content", "share_cover_path",
 * "share_url", "key_goto_hybrid_view_ad", "key_is_from_ad_landing_page", "extra_firework",
 * "ignore_pull_to_refresh".
 * Loading and load errors show in ChitchatTipView; service-worker requests are answered from the
 * offline resources (ServiceWorkerManager).
 */
public class NativeHybridFragment extends HybridFragment implements IWebFragment.IFileChooser,
        IWebFragment.IWebPlayerStatusListener {

    /** True while the page comes from a click on an advert (its landing page). */
    public boolean isFromAdViClick;
    /** True between onPause and the next resume. */
    public boolean isPaused;

    /**
     * Set in onCreate from the arguments; a missing arguments bundle still gives a config with
     * defaults.
     */
    ParamsConfig mParamsConfig;
    /**
     * Set only by Builder.builder(); for a fragment made any other way it stays null, and
     * getWebViewResultCallback then returns null.
     */
    Builder mParamsBuilder;
    /**
     * Filled in onCreate from the share_* arguments; any that are absent stay null.
     */
    final UiConfig mUiConfig = new UiConfig();
    ShareDialog mShareDialog;
    SharePanelDialog mSharePanelDialog;
    JSPayModule.IPayQuora iPayQuora;

    private JSInterface mJSInterface;
    private ShareButtonHandler mShareButtonHandler;
    private WebActionHandler mWebActionHandler;
    /**
     * Created in onCreate, so the share-button methods can be used only once onCreate has run.
     */
    private MyNativeHybridHandler mUiHandler;
    /**
     * Remembered so resetTitleBarListener can put the same button back after the page changed it;
     * removeShareButton clears it.
     */
    private View.OnClickListener mNativeShareListener;
    private WebPlayerStatusListenerImpl mPlayerStatusListener;
    /**
     * True by default, so initUi registers for player events unless
     * setShouldRegisterPlayListener(false) was called before it.
     */
    private boolean mShouldRegisterPlayListener = true;
    private boolean mH5controlLoginRefresh;
    /**
     * Maps an action name to its listeners in the order they were added; adding the same listener
     * twice keeps both entries, and the map is emptied for a new page and on destroy.
     */
    private final Map<String, List<IHybridActionListener>> mHybridActionListeners = new HashMap<>();

    /**
     * Login, logout and a change of user all lead to the same reload.
     */
    private final ILoginStatusChangeListener mLoginListener = new ILoginStatusChangeListener() {
        @Override
        public void onLogout(LoginInfoModelNew olderUser) {
            reloadForLoginChange();
        }

        @Override
        public void onLogin(LoginInfoModelNew model) {
            reloadForLoginChange();
        }

        @Override
        public void onUserChange(LoginInfoModelNew oldModel, LoginInfoModelNew newModel) {
            reloadForLoginChange();
        }
    };

    public NativeHybridFragment() {
        super();
    }

    public static BaseFragment newInstance(Bundle bundle) {
        NativeHybridFragment fragment = new NativeHybridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param url       the page
     * @param showTitle whether the title bar is shown
     */
    public static BaseFragment newInstance(String url, boolean showTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("show_title", showTitle);
        return newInstance(bundle);
    }

    /**
     * Opens url on the main activity: iting links go to the app's scheme handling, anything else
     * opens as a web page.
     */
    public static void start(MainActivity activity, String url, boolean showTitle) {
        // A null activity or an empty URL is ignored without any feedback.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An iting link goes to the main router's handling instead of a web page; if that throws,
        // the stack trace is printed and nothing is opened.
        if (isItingScheme(url)) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handleIting(activity, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        activity.startFragment(newInstance(url, showTitle));
    }

    public static boolean isItingScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("iting://") || lower.startsWith("ichitchat://");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mParamsConfig = new ParamsConfig(getArguments());
        Bundle args = getArguments();
        if (args != null) {
            // Without the landing-page flag, the fragment counts as an advert landing page exactly
            // when an Advertis was passed; without arguments the field stays false.
            isFromAdViClick = args.getBoolean("key_is_from_ad_landing_page", mParamsConfig.advertis != null);
            mUiConfig.mShareTitle = args.getString("share_title");
            mUiConfig.mShareContent = args.getString("share_content");
            mUiConfig.mShareCoverPath = args.getString("share_cover_path");
            mUiConfig.mShareUrl = args.getString("share_url");
        }
        // These helpers must exist before initUi, which sends share messages and installs clients
        // that use them.
        mUiHandler = new MyNativeHybridHandler(this);
        mShareButtonHandler = new ShareButtonHandler(this);
        mWebActionHandler = new WebActionHandler(this);
        mJSInterface = new JSInterface(new MyJSInterface(this));
        // Removed again in onDestroy, so the reload can't fire for a destroyed fragment.
        UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginListener);
        // Requests of the pages' service workers are answered from the offline resources too.
        ServiceWorkerManager.INSTANCE.init();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        HybridView hybridView = getHybridView();
        if (hybridView != null) {
            // The app's WebClient wraps MyWebClient and is installed as the hybrid view's
            // third-party client.
            hybridView.setThirdWebViewClient(new WebClient(this, new MyWebClient(this), null));
            hybridView.setThirdWebChromeClient(new MyChromeClient(this, null));
            // The app's loading and error view for its web pages.
            hybridView.setTipView(new ChitchatTipView(getActivity()));
        }
        Bundle args = getArguments();
        TitleViewInterface titleView = getTitleView();
        // The title bar's visibility is changed only when show_title was passed; otherwise
        // HybridFragment's default stays.
        if (args != null && titleView != null && args.containsKey("show_title")) {
            titleView.setTitleViewVisible(args.getBoolean("show_title", true));
        }
        // For show_share_btn, the button state is recorded as added by an advert and reset, and
        // the UI_SHARE message then puts the default share button on the title bar.
        if (args != null && args.getBoolean("show_share_btn", false)) {
            mShareButtonHandler.setOriginShareButtonState(ShareButtonHandler.SHARE_BUTTON_ADD_BY_ADVERT);
            mShareButtonHandler.resetShareButtonState();
            mUiHandler.sendEmptyMessage(MyNativeHybridHandler.UI_SHARE);
        }
        // Does nothing if the fragment has no activity yet or registering was turned off.
        registerPlayerListener();
    }

    // ---- what the bridge and the clients read ----

    public JSInterface getJSInterface() {
        return mJSInterface;
    }

    public WebView getWebView() {
        HybridView hybridView = getHybridView();
        return hybridView != null ? hybridView.getWebView() : null;
    }

    /** The page shown now, else the page this fragment was opened with. */
    public String getUrl() {
        WebView webView = getWebView();
        String url = webView != null ? webView.getUrl() : null;
        if (TextUtils.isEmpty(url) && getHybridView() != null) {
            url = getHybridView().getUrl();
        }
        if (TextUtils.isEmpty(url) && getArguments() != null) {
            Uri uri = getArguments().getParcelable("loadUrl");
            url = uri != null ? uri.toString() : getArguments().getString("extra_url", getArguments().getString("url"));
        }
        return url;
    }

    public ShareButtonHandler getShareButtonHandler() {
        return mShareButtonHandler;
    }

    WebActionHandler webActionHandler() {
        return mWebActionHandler;
    }

    public IWebViewResultCallback getWebViewResultCallback() {
        return mParamsBuilder != null ? mParamsBuilder.webViewResultCallback : null;
    }

    public IFragmentFinish getCallbackFinish() {
        return mCallbackFinish;
    }

    public boolean getUseDnsProxyStatus() {
        // If the DNS cache can't be asked (it throws), the answer is false.
        try {
            return DNSCache.getInstance().isUseDnsCache();
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens an iting link through the app's scheme handling. */
    public void goToTing(String url) {
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return;
        }
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handleIting(getActivity(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- firework (pop-up pages) ----

    public boolean isFirework() {
        // Only fragments opened with extra_firework report load success or failure to
        // FireworkAgent.
        return getArguments() != null && getArguments().getBoolean("extra_firework", false);
    }

    public void onLoadSuccess() {
        if (isFirework()) {
            FireworkAgent.loadSuccess();
        }
    }

    public void onLoadFail() {
        if (isFirework()) {
            FireworkAgent.loadFail();
        }
    }

    // ---- file chooser / capture ----

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> callback, int type) {
        // The chooser becomes a pending WebAction that holds the page's callback until the result
        // arrives in onActivityResult.
        mWebActionHandler.startAction(WebAction.createFileChooser((ValueCallback) callback, type));
    }

    @Override
    public void onCapture(ValueCallback<Uri[]> callback, int type) {
        mWebActionHandler.startAction(WebAction.createCapture((ValueCallback) callback, type));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WebActionHandler gets the result first, and only while an action is pending; super sees
        // it only if the handler didn't consume it.
        if (mWebActionHandler != null && mWebActionHandler.hasAction()
                && mWebActionHandler.onResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---- title bar share button ----

    public void addShareButton(View.OnClickListener listener) {
        mNativeShareListener = listener;
        // The listener travels as the message's obj, so the button is changed on the handler's
        // thread.
        Message msg = mUiHandler.obtainMessage(MyNativeHybridHandler.UI_ADD_SHARE, listener);
        mUiHandler.sendMessage(msg);
    }

    public void removeShareButton() {
        mNativeShareListener = null;
        mUiHandler.sendEmptyMessage(MyNativeHybridHandler.UI_REMOVE_SHARE);
    }

    /** The share button shares the page the default way (title, cover and url of the page). */
    public void setDefaultShareButtonClickListener() {
        // Both codes go as one message, their bitwise OR as its what.
        mUiHandler.sendEmptyMessage(MyNativeHybridHandler.UI_REMOVE_SHARE | MyNativeHybridHandler.UI_SHARE);
    }

    /** Puts back the share button the app set through addShareButton. */
    public void resetTitleBarListener() {
        if (mNativeShareListener != null) {
            // Nothing happens if no button was added through addShareButton or removeShareButton
            // cleared it.
            mUiHandler.sendMessage(mUiHandler.obtainMessage(MyNativeHybridHandler.UI_ADD_SHARE, mNativeShareListener));
        }
    }

    // ---- pull to refresh, visibility ----

    /**
     * @param enable whether the page can be pulled down
     * @param white  white header text and icon (for dark pages), else black
     * @param color  background of the pulled area, -1 for none
     */
    public void setCanPullToRefresh(boolean enable, boolean white, int color) {
        // The ignore_pull_to_refresh argument overrides the page: pulling stays off whatever
        // enable says.
        if (getArguments() != null && getArguments().getBoolean("ignore_pull_to_refresh", false)) {
            enable = false;
        }
        PullToRefreshHybridView view = getPullToRefreshHybridView();
        if (view == null) {
            return;
        }
        view.setMode(enable ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        if (enable) {
            view.setAllHeaderViewColor(white ? Color.WHITE : Color.BLACK);
            // Opaque white (0xFFFFFFFF) is also -1 as an int, so passing it leaves the background
            // as it is.
            if (color != -1) {
                view.setBackgroundColor(color);
            }
        }
    }

    public void hideWebView() {
        if (getHybridView() != null) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            getHybridView().setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the title bar's back button and lets it be clicked. */
    public void setShowBackHome() {
        TitleViewInterface titleView = getTitleView();
        if (titleView != null) {
            titleView.setHomeButtonEnable(true);
            titleView.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** While true the page reloads itself after a login change, so this fragment doesn't. */
    public void setH5controlLoginRefresh(boolean h5controlLoginRefresh) {
        mH5controlLoginRefresh = h5controlLoginRefresh;
    }

    private void reloadForLoginChange() {
        // Skipped while the page reloads itself, when the fragment can no longer update its views,
        // or when no view exists.
        if (mH5controlLoginRefresh || !canUpdateUi() || getHybridView() == null) {
            return;
        }
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The current URL is handed to cookieSetBeforeLoadUrl before the reload, so it runs
            // for the page being reloaded rather than the first one opened.
            cookieSetBeforeLoadUrl(Uri.parse(url));
        }
        getHybridView().reload();
    }

    // ---- player events to the page ----

    public void setShouldRegisterPlayListener(boolean shouldRegister) {
        mShouldRegisterPlayListener = shouldRegister;
    }

    public void registerPlayerListener() {
        if (!mShouldRegisterPlayListener || getActivity() == null) {
            return;
        }
        // One listener instance is created and reused, so a later unRegisterPlayerListener removes
        // the same object that was added.
        if (mPlayerStatusListener == null) {
            mPlayerStatusListener = new WebPlayerStatusListenerImpl(this);
        }
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(mPlayerStatusListener);
    }

    public void unRegisterPlayerListener() {
        // Without an activity the player manager can't be reached, and the listener is then left
        // registered.
        if (mPlayerStatusListener != null && getActivity() != null) {
            XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    // ---- listeners the page adds through the JS-SDK ----

    public void addHybridActionListener(String action, IHybridActionListener listener) {
        if (TextUtils.isEmpty(action) || listener == null) {
            return;
        }
        // The list for an action is created on its first listener.
        List<IHybridActionListener> list = mHybridActionListeners.get(action);
        if (list == null) {
            list = new ArrayList<>();
            mHybridActionListeners.put(action, list);
        }
        list.add(listener);
    }

    /** A new page starts: the listeners of the old page go. */
    public void clearHybridActionListener() {
        mHybridActionListeners.clear();
    }

    // ---- lifecycle ----

    @Override
    public void onMyResume() {
        // Cleared before super runs, so code reached from super.onMyResume already sees the page
        // as not paused.
        isPaused = false;
        super.onMyResume();
    }

    @Override
    public void onPause() {
        // Set before super so anything reached from super.onPause already sees the page as paused.
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Every registration made in onCreate and initUi is undone here before super tears down
        // the view.
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginListener);
        unRegisterPlayerListener();
        clearHybridActionListener();
        if (mUiHandler != null) {
            // A null token removes every pending message and callback, so no queued share-button
            // change runs after destroy.
            mUiHandler.removeCallbacksAndMessages(null);
        }
        if (mShareButtonHandler != null) {
            mShareButtonHandler.onDestroy();
        }
        if (mJSInterface != null) {
            mJSInterface.clear();
        }
        super.onDestroy();
    }

    /** What the page was opened with. */
    static class ParamsConfig {
        private final boolean isExternalUrl;
        final boolean isFormOAuth2SDK;
        final Advertis advertis;

        ParamsConfig(Bundle args) {
            // Without arguments, or without the key, the page counts as an external URL.
            isExternalUrl = args == null || args.getBoolean("is_external_url", true);
            isFormOAuth2SDK = args != null && args.getBoolean("login_from_oauth_sdk", false);
            Advertis ad = null;
            if (args != null) {
                try {
                    // Any exception while reading the parcelable is caught and printed, and only
                    // an Advertis is kept; anything else leaves advertis null.
                    Object parcel = args.getParcelable("key_goto_hybrid_view_ad");
                    if (parcel instanceof Advertis) {
                        ad = (Advertis) parcel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            advertis = ad;
        }

        boolean getIsExternalUrl() {
            return isExternalUrl;
        }
    }

    /** What the share button shares; empty fields fall back to the page. */
    static class UiConfig {
        String mShareTitle;
        String mShareContent;
        String mShareCoverPath;
        String mShareUrl;
    }

    /** Builds a page: new Builder().url(u).showTitle(true).builder(). */
    public static class Builder {
        private String url;
        /**
         * The title bar is shown unless showTitle(false) is called.
         */
        private boolean showTitle = true;
        IWebViewResultCallback webViewResultCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public NativeHybridFragment builder() {
            NativeHybridFragment fragment = (NativeHybridFragment) newInstance(url, showTitle);
            // The builder is kept so its webViewResultCallback can be read later through
            // getWebViewResultCallback.
            fragment.mParamsBuilder = this;
            return fragment;
        }
    }
}
