/*
 * Host contract for the payment bridge: it supplies the activity, login identity and bound
 * WebView, and canUpdateUi decides whether posted callbacks may still load into the page.
 */
package com.ximalaya.ting.android.opensdk.jspay;

import android.app.Activity;
import android.webkit.WebView;

public interface IWebFragment {
    /**
     * 返回页面的activity
     */
    Activity getActivity();

    /**
     * 是否已经登录
     */
    boolean hasLogined();

    /**
     * 获取html通用token.用于跟自己的server进行校验
     */
    String getFakeToken();

    /**
     * 获取设备token
     */
    String getDeviceToken();

    /**
     * 已登录的用户，获取相应的uid
     */
    long getUid();

    /**
     * 获取与自己绑定的webview实例
     */
    WebView getWebView();

    /**
     * 是否能更新ui的操作
     */
    boolean canUpdateUi();

    void setLifecycleCallback(LifecycleCallback lifecycleCallback);
}
