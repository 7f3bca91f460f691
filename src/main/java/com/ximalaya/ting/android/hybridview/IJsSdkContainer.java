package com.ximalaya.ting.android.hybridview;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

/**
 * What a JS-SDK action may ask of the page that called it: the screen it lives in, its web
 * view, its lifecycle, and page navigation.
 */
public interface IJsSdkContainer {

    /** The activity showing the page, null once detached. */
    FragmentActivity getActivityContext();

    /** The fragment the page is attached to, may be null. */
    Fragment getAttachFragment();

    WebView getWebView();

    /** The url the web view shows now. */
    String getWebViewLoadedUrl();

    /** @return false when the page is gone (detached, activity finishing or destroyed). */
    boolean checkLifecycle();

    void registerLifeCycleListener(ILifeCycleListener listener);

    void removeLifeCycleListener(ILifeCycleListener listener);

    NativeResponse startPage(Intent intent);

    boolean back(boolean isPress);

    void close();
}
