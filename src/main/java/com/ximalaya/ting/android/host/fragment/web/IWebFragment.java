/*
 * Declares the argument keys, file-chooser type codes and accept strings shared by the web page
 * screens, along with the callback interfaces that split the host fragment into roles. These roles
 * cover running pending web actions, reacting to page loading, serving the page client, choosing
 * files, returning photos, forwarding player state, announcing close or jump, and backing the JS
 * bridge. Helpers take one of these narrow interfaces instead of the fragment itself. For example,
 * WebPlayerStatusListenerImpl gets its WebView and Activity only through IWebPlayerStatusListener.
 */
package com.ximalaya.ting.android.host.fragment.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.web.js.JSInterface;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.calvotix.ting.android.host.listener.IWebViewResultCallback;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.util.view.TitleBar;

public interface IWebFragment {
    String LOAD_URL = "loadUrl";
    String IS_EXTERNAL_URL = "is_external_url";
    String ROUTE_URL = "url";
    /**
     * The TYPE_ codes are plain ints that are not in declaration order. TYPE_FILE is 5 while the
     * two capture codes are 3 and 4, so compare codes by value.
     */
    int TYPE_ALL = 0;
    int TYPE_PIC = 1;
    int TYPE_VIDEO = 2;
    int TYPE_FILE = 5;
    int TYPE_PIC_CAPTURE = 3;
    int TYPE_VIDEO_CAPTURE = 4;
    String ACCEPT_TYPE_IMAGE = "image/*";
    String ACCEPT_TYPE_VIDEO = "video/*";
    String ACCEPT_TYPE_FILE = "*/*";
    String ACCEPT_PIC_CAPTURE = "image/capture";
    String ACCEPT_VIDEO_CAPTURE = "video/capture";
    //增加一个分享按钮
    String CUSTOM_SHARE_BUTTON = "custom_share_button";
    String SHARE_CONTENT = "share_content";
    String SHARE_TITLE = "share_title";
    String SHARE_COVER_PATH = "share_cover_path";
    String SHARE_URL = "share_url";
    //是否显示右上角的分享按钮
    String SHOW_SHARE_BTN = "show_share_btn";
    String RES_POSITION = "resPosition";
    String CAN_SLIDE = "_slide";
    String WEB_VIEW_TYPE = "web_view_type";
    int PAGE_ACTIVITY = 8;

    /**
     * Receives a WebAction to run, then later the activity result triple of request code, result
     * code and data. onResult and hasAction hand booleans back for the caller to branch on.
     */
    interface IWebActionHandler {
        void startAction(WebAction action);

        boolean onResult(int requestCode, int resultCode, Intent data);

        boolean hasAction();
    }

    interface IWebPageAction {
        void onPageFinished(WebView webView, String url);

        void onPageStarted(String url, Bitmap bitmap);

        /**
         * The overloads follow the X5 WebViewClient error callbacks: the form taking an int and
         * two strings, the request-and-error form, and a request-only form.
         */
        void onReceivedError(WebView webView, int i, String s, String s1);

        void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);

        void onReceivedError(WebResourceRequest webResourceRequest);

        void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                 WebResourceResponse webResourceResponse);

        /**
         * Returns void, so an implementation can observe the URL but cannot stop the load through
         * this interface.
         */
        void shouldOverrideUrlLoading(String url);
    }

    /**
     * Everything the page-loading client needs from its host fragment: arguments, flags about
     * where the page came from, the WebView and the empty or offline layouts. It also inherits the
     * page callbacks.
     */
    interface IWebClient extends IWebPageAction {
        void showNoContentLayout(boolean show);
        void showNoNetworkLayout(boolean show);
        Context getContext();
        Bundle getArguments();
        WebView getWebView();
        void goToTing(String param);
        boolean isLoadFromAd();
        boolean isExternalUrl();
        String getUrl();
        FragmentActivity getActivity();
        JSInterface getJSInterface();
        void startActivity(Intent intent);

        boolean isAdded();
    }

    interface IFileChooser {

        /**
         * Both calls take the callback that must eventually receive the chosen Uri array, plus an
         * int type code.
         */
        void onShowFileChooser(ValueCallback<Uri[]> callback, int type);

        void onCapture(ValueCallback<Uri[]> callback, int type);
    }

    /**
     * What WebPhotoActionImpl needs from the page that asked for a photo: the pending file-chooser
     * answer, and where the compressed picture goes.
     */
    interface IPhotoInternalAction {
        ValueCallback<Uri[]> getUploadMessage();

        void setUploadMessage(ValueCallback<Uri[]> uploadMessage);

        boolean isAdded();

        Activity getActivity();

        /** The compressed copy to delete later, or null when there is none. */
        void setTempImgUri(Uri uri);

        /** Hands the picture to the page and clears the pending answer. */
        void uploadMsg(Uri uri);
    }

    /**
     * WebPlayerStatusListenerImpl reads getActivity once in its constructor. It reads getWebView,
     * and for pause also canUpdateUi, each time it forwards an event to the page.
     */
    interface IWebPlayerStatusListener{
        boolean canUpdateUi();
        WebView getWebView();

        Activity getActivity();
    }

    interface IWebViewWillCloseListener {
        void onWebViewWillClose();

        void onWebViewJump(String url);
    }

    /**
     * The fragment surface the JS bridge works through: the title bar and share button,
     * navigation, the share and pay helpers, the fragment managers, and the callback name used to
     * answer scripts.
     */
    interface IJSInterface {
        //设置JS回调方法
        void setCallbackName(String callbackName);
        //JS回调方法
        void jsReturn(String value);
        String getCallbackName();

        TitleBar getTitleBar();
        void addShareButton(View.OnClickListener listener);
        void removeShareButton();

        void finish();
        void startActivity(Intent intent);
        void startFragment(Fragment fragment);
        void setShareDialog(ShareDialog dialog);
        ShareDialog getShareDialog();
        void setSharePanelDialog(SharePanelDialog dialog);
        SharePanelDialog getSharePanelDialog();
        PayActionHelper getPayAction();
        void setPayAction(PayActionHelper payAction);
        JSPayModule.IPayQuora getPayQuoraCallback();
        WebView getWebView();
        boolean canUpdateUi();
        Activity getActivity();
        FragmentManager getFragmentManager();
        FragmentManager getChildFragmentManager();
        BaseFragment2 getCurrentFragment();
        Context getContext();
        boolean isAdded();
        JSInterface getJSInterface();
        void setWillDestroy(boolean willDestroy);

        IWebViewResultCallback getWebViewResultCallback();

        String getUrl();

        boolean isFormOAuth2SDK();

        /**
         * Takes a raw ValueCallback, unlike IFileChooser, whose callbacks are typed to Uri arrays.
         */
        void showSelectDialog(int type, ValueCallback callback);
    }

}
