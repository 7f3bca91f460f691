/*
 * Handles a page request to use a coupon. It reads couponId and parses it to an int. When the
 * hosting activity is MainActivity, it opens the album list for that coupon through the main
 * bundle's action router. Bad input fails the callback; every other path reports success.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.app.Activity;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class UseCouponAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(hybridContainer, jsonObject, callback, component, url);

        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        String couponId = jsonObject.optString("couponId");//优惠券ID
        // A missing or empty couponId fails with an empty message.
        if (TextUtils.isEmpty(couponId)) {
            callback.callback(NativeResponse.fail(-1, ""));
            return;
        }
        int id = -1;
        try {
            // Non-numeric input such as "abc" makes parseInt throw, and the exception's message is
            // sent back to the page.
            id = Integer.parseInt(couponId);
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(-1, e.getMessage()));
            return;
        }


        Activity activity = hybridContainer.getActivityContext();
        // Other activity types skip navigation but still receive success below.
        if (activity instanceof MainActivity) {
            // Failures in the router lookup or fragment creation are only printed, and the page
            // still gets success.
            try {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newAlbumListFragmentByCoupon(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.callback(NativeResponse.success());


    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
