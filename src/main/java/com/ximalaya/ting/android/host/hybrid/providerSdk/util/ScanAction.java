/*
 * Starts the app's QR-code scanning page from a hybrid page and returns the scanned result to
 * JavaScript. doAction needs the container to be attached to a HybridFragment. It gets the scan
 * fragment from the "main" action router, puts it into an intent and opens it with
 * startPageForResult. The page callback wraps returned data as a "result" field on success, or
 * reports a cancel when no data comes back. A router failure, or a host that is missing or is not
 * a HybridFragment, ends in a bare fail.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码；
 */
public class ScanAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer container, JSONObject param, final BaseJsSdkAction.AsyncCallback callback, Component component, String jsBridgeUrl) {
        super.doAction(container, param, callback, component, jsBridgeUrl);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + param);
        Fragment fragment = container.getAttachFragment();
        // Only a HybridFragment host is used to open the page for a result. Any other host,
        // including none, goes to the fail branch below.
        if (fragment != null && fragment instanceof HybridFragment) {
            HybridFragment mHybridFragment = (HybridFragment) fragment;
            Intent intent = new Intent();
            try {
                // The scan fragment travels in the "_fragment" extra with the label "qrcode".
                // Looking up the "main" router or casting it to MainActionRouter can throw, and
                // the catch below turns any such exception into a fail.
                intent.putExtra("_fragment", ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getQrCodeScanFragment());
                intent.putExtra("_fragment_name", "qrcode");
                mHybridFragment.startPageForResult(intent, new IHybridContainer.PageCallback() {

                    @Override
                    public int callback(NativeResponse nativeResponse) {
                        // Non-null data is treated as a scan result. For example, data "abc"
                        // reaches JavaScript as {"result":"abc"}.
                        if (nativeResponse.getData() != null) {
                            try {
                                JSONObject dataJsonObject = new JSONObject();
                                dataJsonObject.put("result", nativeResponse.getData());
                                //获取返回的扫码结果
                                callback.callback(NativeResponse.success(dataJsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //取消了扫描
                            callback.callback(NativeResponse.fail(-1, "request has been canceled"));
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                Log.e("ScanCode", "router error");
                callback.callback(NativeResponse.fail());
            }
        } else {
            // couldn't get attached fragment.
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
