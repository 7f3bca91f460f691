/*
 * Reads the event names in the request's "events" array, removes blanks and duplicates, and passes
 * them with the container and callback to the inherited register. Success is then reported. A
 * missing or empty array fails before anything is registered.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmRegisterAudioAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        JSONArray events = jsonObject.optJSONArray("events");
        // An absent array or one with no entries gets a -1 failure, and register is not called.
        if (events == null || events.length() == 0) {
            asyncCallback.callback(NativeResponse.fail(-1, "参数异常"));
            return;
        }

        // Because the set drops repeats and blank entries are skipped, an input of ["a","a",""]
        // registers only {"a"}.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < events.length(); i++) {
            String event = events.optString(i);
            if (!TextUtils.isEmpty(event)) {
                set.add(event);
            }
        }
        register(hybridContainer, asyncCallback, set);

        // Success is sent once register returns, even though register was also given the callback.
        asyncCallback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
