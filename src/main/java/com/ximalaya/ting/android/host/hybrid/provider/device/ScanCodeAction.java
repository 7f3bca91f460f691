/*
 * Starts the QR code scanner for the hybrid page and forwards the scan result. doAction takes the
 * fragment the container is attached to and, if it is a HybridFragment, builds an intent carrying
 * the scanner fragment from the main router and starts it for a result. The reply reaches the page
 * later, when the scanner page returns, not when doAction finishes.
 */
package com.ximalaya.ting.android.host.hybrid.provider.device;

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

import org.json.JSONObject;

public class ScanCodeAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);
        Fragment fragment = hybridContainer.getAttachFragment();
        // The instanceof check also rejects null, so a missing fragment or one that is not a
        // HybridFragment gets an immediate fail reply.
        if(fragment != null &&  fragment instanceof  HybridFragment){
            HybridFragment hybridFragment = (HybridFragment) fragment;
            Intent intent = new Intent();
            try {
                // The router lookup can throw; in that case the catch logs it and the page gets
                // a fail reply.
                intent.putExtra("_fragment", ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getQrCodeScanFragment());
                intent.putExtra("_fragment_name", "qrcode");
                // The page callback is handed to the result callback below, so nothing is replied
                // on this path until the scanner page ends.
                hybridFragment.startPageForResult(intent, new IHybridContainer.PageCallback() {
                    @Override
                    public int callback(NativeResponse nativeResponse) {
                        // Whatever response the scanner page produces, success or failure, is
                        // passed on to the page's callback unchanged.
                        callback.callback(nativeResponse);
                        return 0;
                    }
                });
            } catch (Exception e) {
                Log.e("ScanCode","router error");
                callback.callback(NativeResponse.fail());
            }
        }else{
            callback.callback(NativeResponse.fail());
        }
    }
}
