/*
 * Shows a native toast for a hybrid page, optionally after a delay, choosing a success, error or
 * plain style from the "icon" field. A main-looper Handler runs the delayed toast, and a lifecycle
 * listener registered on the container clears that Handler's pending work on destroy or reset. The
 * callback reports success at once, before any delayed toast appears.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class ToastAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer componentContainer, JSONObject params,
            BaseJsSdkAction.AsyncCallback callback, Component component, String jsCallbackId) {
        super.doAction(componentContainer, params, callback, component, jsCallbackId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);

        final String icon = params.optString("icon");
        final String text = params.optString("text");
        // duration and delay default to 0 when missing; delay is in milliseconds, as postDelayed
        // expects.
        final int duration = params.optInt("duration", 0);
        final int delay = params.optInt("delay", 0);
        // An empty or missing text fails with -1 and shows nothing.
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail(-1, "text must not null"));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // With a delay of 1500 the toast shows 1.5 seconds later; a delay of 0 or less shows it at
        // once on the calling thread.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(icon, text, duration);
                }
            }, delay);
        } else {
            showToast(icon, text, duration);
        }
        // Each call registers its own listener bound to its own Handler, so every pending toast is
        // dropped when the container goes away or resets.
        componentContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void onDestroy(IJsSdkContainer jsContainer) {
                handler.removeCallbacksAndMessages(null);
                super.onDestroy(jsContainer);
            }

            @Override
            public void reset(IJsSdkContainer jsContainer) {
                handler.removeCallbacksAndMessages(null);
                super.reset(jsContainer);
            }
        });
        callback.callback(NativeResponse.success());
    }

    private void showToast(String icon, String text, long duration){
        if ("success".equals(icon)) {
            CustomToast.showSuccessToast(text, duration);
        } else if ("error".equals(icon)) {
            CustomToast.showFailToast(text, duration);
        } else {
            CustomToast.showToast(text, duration);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
