/*
 * Hosts one NativeHybridFragment in the container layout. onCreate resolves a URL and copies
 * selected intent extras into the fragment's arguments. New intents, activity results and back
 * presses are then forwarded to that fragment. The keyboard-resize workaround attached in onCreate
 * is released in onDestroy.
 */
package com.calvotix.ting.android.host.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.AndroidBug5497Workaround;
import com.ximalaya.ting.android.host.util.X5Util;
import com.ximalaya.ting.android.hybridview.provider.page.PageStackManager;

public class WebActivity extends BaseFragmentActivity2 {
    public static final String WEB_ACTIVITY_PAGE_STACK_MANAGER_KEY = "web_activity_page_stack_manager_key";
    /**
     * Null until onCreate runs; every forwarding method checks for null before using it.
     */
    private BaseActivityLikeFragment webFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_act_web);

        Intent intent = getIntent();
        boolean loginFromOauthSdk = false;
        if (intent != null) {
            loginFromOauthSdk = intent.getBooleanExtra("login_from_oauth_sdk", false);
        }

        String url = null;

        String stackManagerKey = null;

        // getStringExtra gives null when the extra under this key holds a Bundle rather than a
        // String, which is what lets the Bundle path below run.
        if (intent != null && intent.hasExtra("extra_url")) {
            url = intent.getStringExtra("extra_url");
        }

        // 没有直接的url时，再从同名的Bundle中读取
        if (TextUtils.isEmpty(url) && intent != null) {
            Bundle bundle = intent.getBundleExtra("extra_url");
            if (null != bundle) {
                url = bundle.getString("extra_url");
                // The page stack key only travels inside this Bundle form, so a URL passed as a
                // plain string never registers the page with PageStackManager.
                stackManagerKey = bundle.getString(WEB_ACTIVITY_PAGE_STACK_MANAGER_KEY);
            }
        }

        if (TextUtils.isEmpty(url)) {
            // An empty result from both sources ends at this fixed default, so url is never null
            // or empty below.
            url = "www.app-home.example";
        }

        boolean showShareBtn = intent != null && intent.getBooleanExtra("show_share_btn", false);
        // May still be null when the intent lacks the extra; it is stored as-is in the arguments.
        String shareCoverPath = intent == null ? "" : intent.getStringExtra("share_cover_path");
        webFragment = new NativeHybridFragment();


        // Registration happens before the arguments are set and the fragment is added, using the
        // same URL that is later passed as loadUrl.
        if (!TextUtils.isEmpty(stackManagerKey)) {
            PageStackManager.insertComponentPage(webFragment, Uri.parse(url), stackManagerKey);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("login_from_oauth_sdk", loginFromOauthSdk);
        bundle.putString("extra_url", url);
        // The URL goes in twice, as a String and as a parsed Uri, under different keys.
        bundle.putParcelable("loadUrl", Uri.parse(url));
        bundle.putBoolean("show_share_btn", showShareBtn);
        bundle.putString("share_cover_path", shareCoverPath);
        // Optional extras are copied only when present, so the fragment sees an absent key rather
        // than a default for anything the caller did not set.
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

            if (intent.hasExtra("key_goto_hybrid_view_ad")){
                bundle.putParcelable("key_goto_hybrid_view_ad",intent.getParcelableExtra("key_goto_hybrid_view_ad"));
            }

            if (intent.hasExtra("key_ad_position_name")){
                bundle.putString("key_ad_position_name",intent.getStringExtra("key_ad_position_name"));
            }

            if (intent.hasExtra("use_lottie")) {
                bundle.putBoolean("use_lottie", intent.getBooleanExtra("use_lottie", true));
            }
        }

        webFragment.setArguments(bundle);
        addFragmentToLayout(R.id.container_layout, webFragment);
        AndroidBug5497Workaround.assistActivity(WebActivity.this);
        X5Util.avoidVideoFlash(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidBug5497Workaround.releaseActivity(WebActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webFragment != null) {
            webFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives the result first, before the activity's own handling.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null) {
            // A true return from the fragment means it consumed the press; only otherwise does the
            // activity handle it itself.
            if (!webFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
