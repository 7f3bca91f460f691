/*
 * Builds an intent whose data is the call's url and whose extras are the other arguments, opens it
 * through the container, and forwards the opened page's response to the caller's callback.
 */
package com.ximalaya.ting.android.hybridview.provider.page;

import android.content.Intent;
import android.net.Uri;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens a page ({"url":..., other keys go along as extras) and answers with what that page
 * hands back when it closes.
 */
public class StartPageForResultAction extends BaseStartPageAction {

    @Override
    protected void toStartPage(IHybridContainer container, JSONObject args, final AsyncCallback callback,
                               Component component, String scheme) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(args.optString("url")));
        Iterator<String> keys = args.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("url".equals(key)) {
                continue;
            }
            Object value = args.opt(key);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        container.startPageForResult(intent, new IHybridContainer.PageCallback() {
            @Override
            public int callback(NativeResponse response) {
                // A null response becomes a fail in AsyncCallback.
                callback.callback(response);
                return 0;
            }
        });
    }
}
