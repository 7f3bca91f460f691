/*
 * Tells a page whether the fragment hosting it sits in the main bottom-tab screen. Unlike the
 * other actions, it overrides the container-level doAction. It answers success with a boolean
 * "isInMainTab", which is true when the attached fragment or its direct parent implements
 * MainBottomTabProvider, and false otherwise, including when there is no fragment.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.fragment.MainBottomTabProvider;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class IsInMainTabAction extends BaseAction {

    @Override
    public void doAction(IJsSdkContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, String uri) {
        super.doAction(container, jsonObject, callback, uri);
        Fragment fragment = container.getAttachFragment();
        JSONObject result = new JSONObject();
        // Only one level of parent is checked, so a fragment nested two levels under a tab
        // provider gets false. A null parent simply fails instanceof.
        if (fragment != null && (fragment instanceof MainBottomTabProvider || fragment.getParentFragment() instanceof MainBottomTabProvider)) {
            try {
                result.put("isInMainTab", true);
                callback.callback(NativeResponse.success(result));
            } catch (JSONException e) {
                e.printStackTrace();
                // If the JSON put fails, the failure is reported with the exception message
                // instead of leaving the page without a reply.
                callback.callback(NativeResponse.fail(-1L, e.getMessage()));
            }
        } else {
            try {
                result.put("isInMainTab", false);
                callback.callback(NativeResponse.success(result));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1L, e.getMessage()));
            }
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        // Only delegates, because this action keeps no state of its own.
        super.reset(hybridContainer);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
