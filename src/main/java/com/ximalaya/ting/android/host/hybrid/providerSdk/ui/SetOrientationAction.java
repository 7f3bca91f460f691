/*
 * Lets a hybrid page lock the host activity to landscape or portrait through a JS-SDK call, and
 * answers through the async callback. doAction reads the "orientation" field and applies it to the
 * container's activity. onDestroy puts the activity back to portrait, so a landscape request does
 * not outlive the page.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.content.pm.ActivityInfo;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class SetOrientationAction extends BaseAction {

    @Override
    public void doAction(IJsSdkContainer ximaContainer, JSONObject data, BaseJsSdkAction.AsyncCallback callback, String callbackId) {
        super.doAction(ximaContainer, data, callback, callbackId);
        // optString yields an empty string when the key is absent, so a missing value falls
        // through to the failure branch.
        String orientation = data.optString("orientation");
        // Matching ignores case, so "Landscape" and "LANDSCAPE" are accepted as well.
        if ("landscape".equalsIgnoreCase(orientation)) {
            // 横屏
            ximaContainer.getActivityContext().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            callback.callback(NativeResponse.success());
        } else if ("portrait".equalsIgnoreCase(orientation)) {
            // 竖屏
            ximaContainer.getActivityContext().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
        }

    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        //恢复竖屏
        container.getActivityContext().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onDestroy(container);
    }
}
