/*
 * Shows one web page inside an activity. onCreate reads the target URL from the launching intent,
 * either as a direct string extra or from a nested bundle that may also carry a page-stack id. It
 * normalizes the URL and copies it, with share and display options, into the arguments of a
 * NativeHybridFragment placed in the container layout. New intents, activity results and back
 * presses are then forwarded to that fragment, and back reaches the activity only when the
 * fragment does not consume it. The keyboard workaround attached in onCreate is released in
 * onDestroy.
 */
package com.ximalaya.ting.android.host.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.AndroidBug5497Workaround;
import com.ximalaya.ting.android.host.util.X5Util;
import com.ximalaya.ting.android.hybridview.provider.page.PageStackManager;

public class WebActivity extends BaseFragmentActivity2 {
    
    /**
     * Key under which the nested "extra_url" bundle carries the page stack id; it is public so
     * launching code can use the same string.
     */
    public static final String WEB_ACTIVITY_PAGE_STACK_MANAGER_KEY = "web_activity_page_stack_manager_key";
    private BaseActivityLikeFragment webFragment = null;
    /**
     * Set when the URL contains one of the three shop host strings; it becomes the default for
     * show_share_btn.
     */
    private boolean isYouzanUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.host_act_web);
        
        Intent intent = getIntent();
        boolean isFromOAuth = false;
        if (intent != null) {
            isFromOAuth = intent.getBooleanExtra("login_from_oauth_sdk", false);
        }
        String url = null;
        String pageStackId = null;
        if (intent != null && intent.hasExtra("extra_url")) {
            url = intent.getStringExtra("extra_url");
        }
        // The string extra takes precedence; the bundle form under the same key is read only when
        // no non-empty string was found, and only that form supplies pageStackId.
        if (TextUtils.isEmpty(url) && intent != null) {
            Bundle bundle = intent.getBundleExtra("extra_url");
            if (bundle != null) {
                url = bundle.getString("extra_url");
                pageStackId = bundle.getString(WEB_ACTIVITY_PAGE_STACK_MANAGER_KEY);
            }
        }
        if (!TextUtils.isEmpty(url) && (url.contains("koudaitong.com") || url.contains("youzan.com") || url.contains("kdt.im"))) {
            isYouzanUrl = true;
            if (url.startsWith("iting://")) {
                Uri uri = Uri.parse(url);
                String realUrl = uri.getQueryParameter("url");
                url = realUrl;
            }
        }
        if (TextUtils.isEmpty(url)) {
            // Fallback so Uri.parse and the fragment get a non-empty address; note that it carries
            // no scheme.
            url = "www.ximalaya.com";
        }
        // Without an explicit extra, the share button is shown only for the matched shop URLs.
        boolean showShareBtn = (intent == null ? false : intent.getBooleanExtra("show_share_btn", isYouzanUrl));
        String shareCoverUrl = (intent == null ? "" : intent.getStringExtra("share_cover_path"));
        if (intent != null) {
            intent.getBooleanExtra("use_ad_hybrid_fragement", false);
        }
        
        webFragment = new NativeHybridFragment();
        // Registers the fragment with the page stack only when the bundle supplied an id, using
        // the final, possibly unwrapped URL.
        if (!TextUtils.isEmpty(pageStackId)) {
            PageStackManager.insertComponentPage(webFragment, Uri.parse(url), pageStackId);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_from_oauth_sdk", isFromOAuth);
        bundle.putString("extra_url", url);
        bundle.putParcelable("loadUrl", Uri.parse(url));
        bundle.putBoolean("show_share_btn", showShareBtn);
        bundle.putString("share_cover_path", shareCoverUrl);
        // Optional extras are copied only when present, so keys missing from the intent stay
        // missing from the fragment arguments and the fragment's own defaults apply.
        if (intent != null) {
            if (intent.hasExtra("share_content")) {
                bundle.putString("share_content", intent.getStringExtra("share_content"));
            }
            if (intent.hasExtra("share_title")) {
                bundle.putString("share_title", intent.getStringExtra("share_title"));
            }
            if (intent.hasExtra("share_url")) {
                bundle.putString("share_url", intent.getStringExtra("share_url"));
            }
            if (intent.hasExtra("is_external_url")) {
                bundle.putBoolean("is_external_url", intent.getBooleanExtra("is_external_url", false));
            }
            if (intent.hasExtra("is_landscape")) {
                bundle.putBoolean("is_landscape", intent.getBooleanExtra("is_landscape", false));
            }
            if (intent.hasExtra("fit_soft_keyboard")) {
                bundle.putBoolean("fit_soft_keyboard", intent.getBooleanExtra("fit_soft_keyboard", false));
            }
            if (intent.hasExtra("key_goto_hybrid_view_ad")) {
                bundle.putParcelable("key_goto_hybrid_view_ad", intent.getParcelableExtra("key_goto_hybrid_view_ad"));
            }
            if (intent.hasExtra("key_is_from_ad_landing_page")) {
                bundle.putBoolean("key_is_from_ad_landing_page", intent.getBooleanExtra("key_is_from_ad_landing_page", false));
            }
            if (intent.hasExtra("hideUaInfo")) {
                bundle.putBoolean("hideUaInfo", intent.getBooleanExtra("hideUaInfo", false));
            }
            if (intent.hasExtra("use_lottie")) {
                bundle.putBoolean("use_lottie", intent.getBooleanExtra("use_lottie", true));
            }
        }
        // Arguments must be attached before the fragment is added to the layout.
        webFragment.setArguments(bundle);
        addFragmentToLayout(R.id.container_layout, webFragment);
        AndroidBug5497Workaround.assistActivity(this);

        X5Util.avoidVideoFlash(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();   
        AndroidBug5497Workaround.releaseActivity(this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // webFragment is assigned in onCreate, so this null check only matters for calls that
        // arrive before it.
        if (webFragment != null) {
            webFragment.onNewIntent(intent);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the base activity handles it.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        if (webFragment != null) {
            // True means the fragment handled back itself, for example by navigating within the
            // page, so the activity must not finish.
            boolean intercepted = webFragment.onBackPressed();
            if (!intercepted) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


}
