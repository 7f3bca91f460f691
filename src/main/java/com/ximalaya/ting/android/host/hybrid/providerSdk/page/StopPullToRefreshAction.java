/*
 * Finishes a pull-to-refresh animation when the script asks. It fails if there is no pull view or
 * if pulling from the start is not the current mode.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class StopPullToRefreshAction extends BaseAction {


    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String args) {
        super.doAction(container, jsonObject,callback, component, args);

        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        // This casts to HybridFragment, whereas PullToRefreshAction casts to NativeHybridFragment.
        // A fragment of the wrong type throws ClassCastException here.
        HybridFragment f = (HybridFragment) container.getAttachFragment();
        if (f == null || f.getPullToRefreshHybridView() == null) {
            callback.callback(NativeResponse.fail(-1, "pullToRefreshHybridView is null"));
        } else {
            // Only PULL_FROM_START counts as enabled. Any other mode answers with fail code -1 and
            // leaves the view as it is.
            if (f.getPullToRefreshHybridView().getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                f.getPullToRefreshHybridView().onRefreshComplete();
                callback.callback(NativeResponse.success());
            } else {
                callback.callback(NativeResponse.fail(-1, "pullToRefresh function is not enable"));
            }
        }
    }

    @Override
    public boolean needStatRunloop(){
        return false;
    }
}
