/*
 * Registers a listener, on behalf of a web page, on the hosting NativeHybridFragment for a named
 * action. The page's callback is kept inside the listener and answered with a success response
 * carrying whatever content is later passed to the listener's doAction. The reply therefore comes
 * only when the native side fires that action, not at registration.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * function: 添加监听事件的jssdk调用
 */
public class AddListenerAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer container, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String v) {
        super.doAction(container, jsonObject, callback, component, v);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        Fragment fragment = container.getAttachFragment();
        // Only NativeHybridFragment accepts hybrid action listeners, so any other host, or no
        // host, fails the call at once.
        if (fragment == null || !NativeHybridFragment.class.isInstance(fragment)) {
            callback.callback(NativeResponse.fail());
            return;
        }
        final String action = jsonObject.optString("action");
        if (TextUtils.isEmpty(action)) {
            callback.callback(NativeResponse.fail(-1, "action cannot be empty"));
            return;
        }
        // A missing or non-boolean "repeat" defaults to false, so the listener is meant to fire
        // only once.
        final Boolean repeat = jsonObject.optBoolean("repeat", false);
        ((NativeHybridFragment)fragment).addHybridActionListener(action, new IHybridActionListener() {
            @Override
            public boolean shouldRepeat() {
                return repeat;
            }

            @Override
            public void doAction(Object content) {
                // Each firing reuses the same callback, so with repeat set to true the page can
                // receive several responses for one call.
                callback.callback(NativeResponse.success(content));
            }

            @Override
            public String getAction() {
                return action;
            }
        });
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
