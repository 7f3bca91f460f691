/*
 * Hides whatever loading indicators a page may have opened, then reports success. When the host of
 * the page's last loaded URL is "component.xm", the container's whole tip view is hidden as well.
 * The tip view's loading state and the shared progress dialog from LoadingDialogManager are hidden
 * in every case.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.net.Uri;

import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.LoadingDialogManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class HideLoadingAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
        super.doAction(hybridContainer, jsonObject, callback, component, uri);
        // getHost can return null. Calling equals on the literal handles that case by skipping the
        // extra hide.
        Uri Uri = android.net.Uri.parse(hybridContainer.getWebViewLastLoadUrl());
        String host = Uri.getHost();
        if ("component.xm".equals(host)) {
            hybridContainer.getTipView().hide();
        }
        hybridContainer.getTipView().hideLoading();
        LoadingDialogManager.getInstance().hideProgressDialog();
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
