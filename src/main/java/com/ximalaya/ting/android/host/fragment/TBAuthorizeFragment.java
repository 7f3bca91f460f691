/*
 * Runs an OAuth authorization-code login inside a WebView, then saves the access token and
 * replaces itself with CreateDefectFragment, passing on the picture path and bitmap from its
 * arguments. initUi reads the arguments and sets the authorize URL, then setUpWebView configures
 * the WebView once the enter animation ends and loads that URL. WebViewClientImpl watches
 * navigations; when a URL on the redirect host carries "code=", the text after it goes to
 * getAccessToken, which posts the code with client credentials and, on success, stores the token
 * in shared preferences. The hasAccessToken flag, shared by the client callbacks, stops
 * onPageFinished from exchanging a code that an earlier callback has already sent.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.WebUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class TBAuthorizeFragment extends BaseFragment2 {
    private WebView mWebView;
    private String mLoadUrl;
    /**
     * Set back to false at every page start and set to true once a callback has begun a code
     * exchange for the current navigation.
     */
    private boolean hasAccessToken;
    private String mPath;
    private Bitmap mBitmap;

    public TBAuthorizeFragment() {
        this.hasAccessToken = false;
    }

    /**
     * The two argument keys written here are the ones initUi reads back.
     */
    public static TBAuthorizeFragment newInstance(String path, Bitmap bitmap) {
        Bundle bundle = new Bundle();
        bundle.putString("defect_picture_path", path);
        bundle.putParcelable("defect_bitmap", bitmap);
        TBAuthorizeFragment tbAuthorizeFragment = new TBAuthorizeFragment();
        tbAuthorizeFragment.setArguments(bundle);
        return tbAuthorizeFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("Teambition登录");
        Bundle bundle = this.getArguments();
        // Without arguments only the title is set; the WebView is never configured or loaded.
        if (bundle == null) return;

        this.mPath = bundle.getString("defect_picture_path");
        this.mBitmap = bundle.getParcelable("defect_bitmap");

        mLoadUrl = "http://tb.vendor.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=http://tb.vendor.example";
        // Shows the loading state until WebViewClientImpl reports OK from onPageFinished.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        this.setUpWebView();
    }

    private void setUpWebView() {
        // The WebView is looked up and loaded only after the transition animation finishes.
        this.doAfterAnimation(new IHandleOk() {
            public void onReady() {
                mWebView = (WebView) findViewById(R.id.host_webview);

                // 支持JavaScript
                mWebView.getSettings().setJavaScriptEnabled(true);
                // 禁止通过file://url方式访问文件
                mWebView.getSettings().setAllowFileAccess(false);
                //不允许保存密码
                mWebView.getSettings().setSavePassword(false);
                WebUtil.excludeWebViewLoophole(mWebView);

                CookieSyncManager.createInstance(mContext);
                // Clears every cookie in the app's WebView cookie store, so the authorization page
                // cannot reuse an earlier session.
                CookieManager.getInstance().removeAllCookie();

                TBAuthorizeFragment.WebViewClientImpl webViewClient = new TBAuthorizeFragment.WebViewClientImpl();
                mWebView.setWebViewClient(webViewClient);
                if (TextUtils.isEmpty(mLoadUrl)) {
                    return;
                }
                mWebView.loadUrl(mLoadUrl);
            }
        });
    }

    private void getAccessToken(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", "YOUR_CLIENT_ID");
            jsonObject.put("client_secret", "YOUR_CLIENT_SECRET");
            jsonObject.put("code", code);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        CommonRequestM.getAccessTokenOfTeambition(jsonObject.toString(), new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply counts as success only if its text contains "access_token"; any other
                // non-error reply shows the failure toast.
                if (!TextUtils.isEmpty(s) && s.contains("access_token")) {
                    try {
                        JSONObject object = new JSONObject(s);
                        String accessToken = object.optString("access_token");
                        SharedPreferencesUtil.getInstance(mContext).saveString("teambition_access_token", accessToken);

                        // Finishing first means going back from the defect page does not return to
                        // this login page.
                        finishFragment();
                        startFragment(CreateDefectFragment.newInstance(mPath, mBitmap));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    CustomToast.showFailToast("登录teambition失败！");
                }
            }

            @Override
            public void onError(int i, String s) {
                CustomToast.showFailToast(s);
            }
        });
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_authorize;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getPageLogicName() {
        return "authorize";
    }


    /**
     * 实现WebViewClient
     */
    private class WebViewClientImpl extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            hasAccessToken = false;
            if (url.startsWith("http://tb.vendor.example") && url.contains("code")) {
                // For a URL ending in "?code=abc", temp becomes "code=abc" and removing its first
                // five characters leaves "abc"; any parameters after the code stay in the value.
                String temp = url.substring(url.indexOf("code="), url.length());
                String code = temp.substring(5, temp.length());
                hasAccessToken = true;
                getAccessToken(code);
                // Loading stops so the redirect page is not rendered, and the early return skips
                // the default handling.
                view.stopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reported on every finished page, including redirect pages, which clears the loading
            // state.
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
            // Second chance for a code that onPageStarted did not handle; the flag prevents a
            // second exchange of the same code.
            if (url.startsWith("http://tb.vendor.example") && url.contains("code") && !hasAccessToken) {
                String temp = url.substring(url.indexOf("code="), url.length());
                String code = temp.substring(5, temp.length());
                getAccessToken(code);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "code" is consumed here, but the exchange only starts on the
            // redirect host; for "…?code=abc", index points at "code=" and index + 5 yields "abc".
            if (url.contains("code")) {
                int index = url.indexOf("code=");
                if (index >= 0 && url.startsWith("http://tb.vendor.example")) {
                    hasAccessToken = true;
                    getAccessToken(url.substring(index + 5));
                }
                return true;
            }
            // A navigation to the bare redirect root loads the authorize URL again instead of that
            // page.
            if ("http://tb.vendor.example/".equals(url)) {
                view.loadUrl(mLoadUrl);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The crashed WebView is detached and destroyed and the field cleared; returning true
            // tells the platform the app handled the crash, so the app process is not ended with
            // the renderer.
            super.onRenderProcessGone(view, detail);
            if (null != view) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                mWebView = null;
            }
            return true;
        }
    }
}
