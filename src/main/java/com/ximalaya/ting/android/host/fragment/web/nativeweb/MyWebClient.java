package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.fragment.other.web.js.JSInterface;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.hybrid.providerSdk.jsinterface.JsSdkInterface;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.hybridview.utils.WebUtils;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

class MyWebClient implements IWebFragment.IWebClient {

    /**
     * Fragment that owns the web view. Every delegating method reads it, and it is assigned only
     * in the constructor.
     */
    private NativeHybridFragment mFragment;

    MyWebClient(NativeHybridFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public Context getContext() {
        return mFragment.getContext();
    }

    @Override
    public JSInterface getJSInterface() {
        return mFragment.getJSInterface();
    }

    @Override
    public boolean isAdded() {
        return mFragment.isAdded();
    }

    @Override
    public void goToTing(String url) {
        mFragment.goToTing(url);
    }

    /**
     * Decides from the URL whether the page is internal, then exposes or withdraws the "jscall"
     * bridge to match. It runs on each navigation reported to shouldOverrideUrlLoading. An empty
     * URL or a missing web view changes nothing.
     */
    private void checkUrlJSInterface(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        boolean isExternal = mFragment.mParamsConfig == null || mFragment.mParamsConfig.getIsExternalUrl();

        // The host check decides the status on its own and replaces the value read from the params
        // config. An internal host makes the page internal; a missing host or any other domain
        // makes it external.
        Uri u = Uri.parse(url);
        if (u != null && u.getHost() != null && InternalDomainCheck.getInstance().isInternalDomain(u.getHost()))
        {
            isExternal = false;
        }
        else
        {
            isExternal = true;
        }

        //h5自己可以通过_ext=1参数来设置为外部url
        if(url.contains("_ext=1"))
        {
            // Example: a URL whose host passes the internal-domain check but which contains _ext=1
            // ends up external here, so "jscall" is removed below.
            isExternal = true;
        }

        if (mFragment.getWebView() == null) {
            return;
        }

        // The xmJsBridge SDK bridge is added whenever a hybrid view exists, whatever the
        // internal/external decision.
        if (mFragment.getHybridView() != null) {
            mFragment.getWebView().addJavascriptInterface(new JsSdkInterface(mFragment.getHybridView()), "xmJsBridge");
        }

        // Only internal pages get the fragment's "jscall" interface. For external pages it is
        // removed, so a page loaded after an internal one no longer sees it.
        if (!isExternal) {
            mFragment.getWebView().addJavascriptInterface(mFragment.getJSInterface(), "jscall");
        } else {
            mFragment.getWebView().removeJavascriptInterface("jscall");
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return mFragment.getActivity();
    }

    @Override
    public Bundle getArguments() {
        return mFragment.getArguments();
    }


    @Override
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }


    @Override
    public WebView getWebView() {
        return mFragment.getWebView();
    }

    @Override
    public String getUrl() {
        return mFragment.getUrl();
    }

    @Override
    public boolean isExternalUrl() {
        // Falls back to treating the page as external when no params config is set.
        if (mFragment != null && mFragment.mParamsConfig != null) {
            return mFragment.mParamsConfig.getIsExternalUrl();
        }
        return true;
    }

    @Override
    public boolean isLoadFromAd() {
        // True only when the params config carries an advertis object.
        return mFragment != null && mFragment.mParamsConfig != null && mFragment.mParamsConfig.advertis != null;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        McLogger.debugLog("Web相关=", "onPageStarted=1:"+url);
        Uri u = Uri.parse(url);
        // Local file pages and component.xm pages return before crash data is recorded or any link
        // is routed.
        if (u != null && (url.startsWith("file://") || "component.xm".equals(u.getHost()))) {
            return;
        }
        CrashReport.putUserData(mFragment.getContext(), "onPageStarted", url);
        if (!mFragment.isAdded()) {
            return;
        }
        if (url != null && url.startsWith("iting://")) {
            goToTing(url);
            return;
        }
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        McLogger.debugLog("Web相关=", "shouldOverrideUrlLoading=1:"+url);
        Uri u = Uri.parse(url);
        if ( u != null && (url.startsWith("file://") || "component.xm".equals(u.getHost()))) {
            return;
        }
        CrashReport.putUserData(mFragment.getContext(), "shouldOverrideUrlLoading", url);
        checkUrlJSInterface(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        McLogger.debugLog("Web相关=", "onPageFinished=1:"+url);
        Uri u = Uri.parse(url);
        if (u != null && (url.startsWith("file://") || "component.xm".equals(u.getHost()))) {
            return;
        }
        CrashReport.putUserData(getContext(), "onPageFinished", url);
        setCloseButton();
        // The first call, with false, is used only to test whether a value exists. The second
        // call, with true, supplies the string written into window.resPosition on the page.
        if (!StringUtil.isEmpty(mFragment.getAndResetResPositionIfNeed(false)))
        {
            String jsCode = ";javascript:window.resPosition='" + mFragment.getAndResetResPositionIfNeed(true) + "'";
            WebUtils.loadJavasctiptCode(view, jsCode);
        }

        // For one fixed smart-device page address, the smartdevice bundle is obtained through the
        // router. Once it is installed, its function action opens the H5 smart-device page in this
        // activity; install errors are ignored.
        if (url.startsWith("https://s1.cdn.example/yx/xiaoya-neo/last/build/?_default_share=0")) {
            Router.getActionByCallback("smartdevice", new Router.IBundleInstallCallback(){
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        ((ISmartDeviceFunctionAction) Router.getActionRouter("smartdevice").getFunctionAction()).enterH5SmartDevicePage(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }
            }, true ,1);
        }
        // The free-flow service, when present, is told which URL finished loading in this client's
        // web view.
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            freeFlowService.onWebLoadFinished(getWebView(),url);
        }
        // The title view shows whatever title the web view reports for the finished page.
        TitleViewInterface titleView = mFragment.getTitleView();
        if (titleView != null) {
            titleView.setTitle(view.getTitle());
        }
    }

    /**
     * Error callback that carries only the request. Requests for the file scheme or the
     * component.xm host are ignored, as in the page callbacks.
     */
    @Override
    public void onReceivedError(WebResourceRequest request) {
        Uri u = request == null ? null :request.getUrl();
        McLogger.debugLog("Web相关=", "onReceivedError=1:"+u);
        if (u != null && ("file".equalsIgnoreCase(u.getScheme()) || "component.xm".equals(u.getHost()))) {
            return ;
        }

        if (!TextUtils.isEmpty(getUrl())
                && getUrl().contains("iting://")) {
            showNoContentLayout(true);
        } else if (request == null || (request.isForMainFrame() && !request.hasGesture())) {
            showNoNetworkLayout(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any exception raised while parsing or handling the failing URL is printed instead of
        // being propagated back to the web view.
        try {
            McLogger.debugLog("Web相关=", "onReceivedError=2:"+failingUrl);
            onLoadError(Uri.parse(failingUrl));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request != null) {
            McLogger.debugLog("Web相关=", "onReceivedError=3:"+request.getUrl());
            onLoadError(request.getUrl());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request != null) {
            McLogger.debugLog("Web相关=", "onReceivedHttpError=1:"+request.getUrl());
            onLoadError(request.getUrl());
        }
    }

    private void onLoadError(Uri uri) {
        if (uri != null && mFragment != null && mFragment.getUrl() != null) {
        }
    }

    @Override
    public void showNoNetworkLayout(boolean show) {

    }

    @Override
    public void showNoContentLayout(boolean show) {

    }

    private void setCloseButton() {
    }

}
