/*
 * Answers the page with four values that the hosting HybridFragment received in its arguments,
 * spliced into a JSON text reply. fetchData yields null whenever the container, the
 * HybridFragment, its arguments or any of the four keys is missing. doAction turns an empty result
 * into a -1 failure, and an exception while reading into a -2 failure.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class GetPlayingSoundInfoAction extends BaseAction {
    public static final String TAG = "GetPlayingSoundInfoAction";


    public GetPlayingSoundInfoAction() {
    }

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject object, final BaseJsSdkAction.AsyncCallback callback, Component component, final String funName) {
        super.doAction(hybridContainer, object, callback, component, funName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + object);
        try {
            String result = fetchData(hybridContainer);
            if (TextUtils.isEmpty(result)) {
                callback.callback(NativeResponse.fail(-1, "获取结果为空"));
            } else {
                callback.callback(NativeResponse.success(result, 1));
            }
        } catch (Exception e) {
            // Any exception thrown while reading the arguments is reported with code -2, which
            // separates it from the empty-result code -1.
            callback.callback(NativeResponse.fail(-2, "获取失败"));
        }
    }

    private String fetchData(IHybridContainer hybridContainer) {
        if (hybridContainer == null) {
            return null;
        }
        Fragment container = hybridContainer.getAttachFragment();
        // Only a HybridFragment host is read; any other fragment, or none, gives no data.
        if (!(container instanceof HybridFragment)) {
            return null;
        }
        Bundle arguments = container.getArguments();
        if (arguments == null) {
            return null;
        }
        // All four keys must be present; one missing key makes the whole reply fail instead of
        // sending a partial object.
        if (!arguments.containsKey("post_data")
                || !arguments.containsKey("album_is_auto_subscribe")
                || !arguments.containsKey("key_album_is_collected")
                || !arguments.containsKey("key_album_collected_num")) {
            return null;
        }
        String postData = arguments.getString("post_data");
        String albumFavorite = arguments.getString("album_is_auto_subscribe");
        String isCollect = arguments.getString("key_album_is_collected");
        String collectNum = arguments.getString("key_album_collected_num");
        // The values are inserted raw, without quoting or escaping, so each must already be valid
        // JSON text. With post_data {"id":1}, album_is_auto_subscribe true, key_album_is_collected
        // false and key_album_collected_num 12, the result is { "ret":0, "data":{"id":1},
        // "albumFavorite":true, "isCollect":false, "collectNum":12}.
        String result = "{ \"ret\":0, \"data\":" + postData + ", \"albumFavorite\":" + albumFavorite + ", \"isCollect\":" + isCollect + ", \"collectNum\":" + collectNum + "}";
        return result;
    }


    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
