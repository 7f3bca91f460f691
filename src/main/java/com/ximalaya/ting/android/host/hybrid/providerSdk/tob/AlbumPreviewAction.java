/*
 * Answers "getAlbumPreviewData" by handing the page the "post_data" string from the arguments of
 * its hosting HybridFragment. fetchData reads the string synchronously, and doAction sends it as a
 * success. When the container is null, the fragment is not a HybridFragment, or the key is absent,
 * the data is null and is still sent as a success. Only an exception thrown while reading produces
 * the -2 "preview album error" failure.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.tob;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class AlbumPreviewAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component component, String
            callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + args);

        try {
            String data = fetchData(container);
            // A null data string still goes out as a success; the page has to treat an empty
            // payload as "no preview data".
            NativeResponse nativeResponse = NativeResponse.success(data);
            callback.callback(nativeResponse);
        } catch(Exception e) {
            NativeResponse nativeResponse = NativeResponse.fail(-2, "preview album error");
            callback.callback(nativeResponse);
        }
    }

    /**
     * Reads the preview payload without changing the fragment's arguments, so repeated calls
     * return the same string.
     */
    private String fetchData(IHybridContainer container) {
        if (container == null) {
            return null;
        }
        Fragment attachFragment = container.getAttachFragment();
        String data = null;
        // The instanceof check also rejects a null fragment, so getArguments is only called on a
        // real HybridFragment.
        if (attachFragment instanceof HybridFragment) {
            Bundle args = attachFragment.getArguments();
            if (args != null && args.containsKey("post_data")) {
                data = args.getString("post_data");
            }
        }
        return data;
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
