/*
 * Exposes the native hybrid fragment to the JavaScript bridge through IWebFragment.IJSInterface.
 * Most methods forward straight to the fragment or read and write its share dialog fields, so a
 * dialog set here is the same instance the fragment and MyNativeHybridHandler see. It also keeps a
 * little state of its own: a callback name, a pay helper, and a result callback cached from the
 * fragment's params builder.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.web.js.JSInterface;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.WebAction;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.calvotix.ting.android.host.listener.IWebViewResultCallback;
import com.ximalaya.ting.android.host.manager.pay.PayActionHelper;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.util.view.TitleBar;

class MyJSInterface implements IWebFragment.IJSInterface {
    /**
     * Most methods dereference this without a null check, so a non-null fragment must be passed
     * in; only jsReturn and showSelectDialog check it.
     */
    private NativeHybridFragment mFragment = null;

    MyJSInterface(NativeHybridFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Context getContext() {
        return mFragment.getContext();
    }

    @Override
    public Activity getActivity() {
        return mFragment.getActivity();
    }

    @Override
    public JSInterface getJSInterface() {
        return mFragment.getJSInterface();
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
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }

    @Override
    public TitleBar getTitleBar() {
        return mFragment.getTitleBar();
    }

    @Override
    public boolean isAdded() {
        return mFragment.isAdded();
    }

    @Override
    public void finish() {
        mFragment.close();
    }

    @Override
    public boolean isFormOAuth2SDK() {
        return mFragment.mParamsConfig.isFormOAuth2SDK;
    }

    private IWebViewResultCallback webViewResultCallback;

    @Override
    public IWebViewResultCallback getWebViewResultCallback() {
        // Whenever the builder holds a callback it replaces the cached one; if the builder or its
        // callback is later null, the last one seen is still returned, and null is returned before
        // any was seen.
        if (mFragment.mParamsBuilder != null && mFragment.mParamsBuilder.webViewResultCallback != null) {
            webViewResultCallback = mFragment.mParamsBuilder.webViewResultCallback;
        }
        return webViewResultCallback;
    }

    @Override
    public void jsReturn(String bundle) {
        if (mFragment != null) {
            // Only pages opened with a finish callback can return data: the bundle is stored under
            // the key "recordpaper" and the fragment is then finished so the caller receives it.
            if(mFragment.getCallbackFinish() != null) {
                mFragment.setFinishCallBackData("recordpaper", bundle);
                mFragment.finish();
            }
        }

    }

    @Override
    public void showSelectDialog(int fileType, ValueCallback valueCallback) {
        if (mFragment != null) {
            // Runs a file-chooser action through the fragment's action handler; fileType is passed
            // on unchanged.
            mFragment.webActionHandler().startAction(WebAction.createFileChooser(valueCallback, fileType));
        }
    }

    @Override
    public boolean canUpdateUi() {
        return mFragment.canUpdateUi();
    }

    /**
     * JS callback name kept only on this object, not on the fragment; null until setCallbackName
     * is called.
     */
    private String mCallbackName;

    @Override
    public String getCallbackName() {
        return mCallbackName;
    }

    @Override
    public void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }

    @Override
    public ShareDialog getShareDialog() {
        return mFragment.mShareDialog;
    }

    @Override
    public void setShareDialog(ShareDialog shareDialog) {
        mFragment.mShareDialog = shareDialog;
    }

    @Override
    public SharePanelDialog getSharePanelDialog() {
        return mFragment.mSharePanelDialog;
    }

    @Override
    public void setSharePanelDialog(SharePanelDialog sharePanelDialog) {
        // Same field that MyNativeHybridHandler.share() fills and clears when the panel is
        // dismissed, so both sides see one panel.
        mFragment.mSharePanelDialog = sharePanelDialog;
    }

    /**
     * Pay helper held here rather than on the fragment; null until setPayAction is called.
     */
    private PayActionHelper mPayActionHelper = null;

    @Override
    public PayActionHelper getPayAction() {
        return mPayActionHelper;
    }

    @Override
    public void setPayAction(PayActionHelper helper) {
        mPayActionHelper = helper;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragment.getFragmentManager();
    }

    @Override
    public void setWillDestroy(boolean flag) {

    }

    @Override
    public void startFragment(Fragment fragment) {
        mFragment.startFragment(fragment);
    }

    @Override
    public JSPayModule.IPayQuora getPayQuoraCallback() {
        return mFragment.iPayQuora;
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return mFragment.getChildFragmentManager();
    }

    @Override
    public BaseFragment2 getCurrentFragment() {
        // Returns the fragment itself, which the bridge sees as a BaseFragment2.
        return mFragment;
    }

    @Override
    public void removeShareButton() {
        this.mFragment.removeShareButton();
    }

    @Override
    public void addShareButton(View.OnClickListener onClickListener) {
        this.mFragment.addShareButton(onClickListener);
    }

}
