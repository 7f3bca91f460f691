/*
 * Base for share actions that tells the page when a share dialog is cancelled. Each doAction
 * registers a local broadcast receiver for the cancel-share action; that receiver fails the call
 * with "分享取消" and then unregisters itself. One receiver is kept per action instance. A new call
 * unregisters the previous receiver first, and reset, onDestroy and unregisterCancelReceiver each
 * detach the current one.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * 专门为分享action提供广播取消接受
 */

public abstract class BaseJsSdkShareAction extends BaseAction {

    /**
     * Holds the receiver of the latest call. It is not cleared after unregistering, so later
     * unregister calls repeat on the same receiver, which LocalBroadcastManager ignores once it is
     * gone.
     */
    BroadcastReceiver broadcastReceiver;

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject object, final BaseJsSdkAction.AsyncCallback callback, Component component, String funName) {
        super.doAction(hybridContainer, object, callback, component, funName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + object);

        // Without this, an earlier call's receiver would stay registered, and a single cancel
        // broadcast would fail both calls.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
        }

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.callback(NativeResponse.fail(-1, "分享取消"));
                // Removing itself means the cancel answer fires at most once for each
                // registration.
                LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(this);
            }
        };
        LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG"));
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
        }

    }
    /**
     * Lets a subclass detach the cancel receiver before reset or destroy; after that, a cancel
     * broadcast no longer fails the call.
     */
    protected void unregisterCancelReceiver(IHybridContainer hybridContainer){
        if (broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(hybridContainer.getActivityContext()).unregisterReceiver(broadcastReceiver);
        }
    }

}
