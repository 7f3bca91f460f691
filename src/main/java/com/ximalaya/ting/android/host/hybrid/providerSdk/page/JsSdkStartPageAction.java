/*
 * Opens a page on request from the hybrid script. It either starts a new native page through an
 * Intent or loads the URL inside the current container, depending on the target and the URL.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.page.BaseStartPageAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSdkStartPageAction extends BaseStartPageAction {


    private static final String TARGET_BLANK = "_blank";

    @Override
    protected void toStartPage(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String args) {
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        // Only the exact string "_blank" forces a new page; a missing target gives "", which does
        // not.
        boolean targetBlank = TARGET_BLANK.equals(jsonObject.optString("target", ""));
        String url = jsonObject.optString("url", "");
        String overlay = jsonObject.optString("overlay", "");

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (targetBlank || (!"http".equals(scheme) && !"https".equals(scheme) && !"component.xm".equals(host))) {
            boolean full = false;
            if (jsonObject.has("fullscreen")) {
                try {
                    Object obj = jsonObject.get("fullscreen");
                    // Only the Integer 1 or the Boolean true turns fullscreen on; any other type,
                    // such as the string "1", leaves it false.
                    if (obj != null && obj instanceof Integer) {
                        full = 1 == (Integer) obj;
                    } else if (obj != null && obj instanceof Boolean) {
                        full = (boolean) (Boolean) obj;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String key = jsonObject.optString("key", "");
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.putExtra("fullscreen", full);
            intent.putExtra("key", key);
            intent.putExtra("overlay",overlay);
            String direction = jsonObject.optString("direction");
            // optString returns "" when the key is absent, so the direction extra is added only
            // when the script supplies a non-empty value.
            if (!TextUtils.isEmpty(direction)) {
                intent.putExtra("direction",direction);
            }
            NativeResponse response = container.startPage(intent);
            // The container's own response, success or failure, is passed straight back to the
            // script.
            callback.callback(response);
        } else {
            container.loadPage(url);
            // Loading in place reports success at once, without waiting for the page to finish
            // loading.
            callback.callback(NativeResponse.success());
        }
    }
}
