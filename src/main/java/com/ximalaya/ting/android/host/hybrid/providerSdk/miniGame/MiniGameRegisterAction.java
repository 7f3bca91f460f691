/*
 * Handles a JavaScript request to subscribe to recording events. It turns the events array into a
 * set of names and stores that set with the request's callback in the audio manager. The same
 * callback is answered with success right away, and later receives every matching event.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniGameRegisterAction extends BaseMiniGameAction{
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String module) {
        super.doAction(hybridContainer, jsonObject, callback, component, module);
        super.doAction(hybridContainer, jsonObject, callback, component, module);

        // A missing or empty events array fails the request and leaves any earlier registration in
        // place.
        JSONArray eventsArray = jsonObject.optJSONArray("events");
        if (eventsArray == null || eventsArray.length() == 0) {
            callback.callback(NativeResponse.fail(-1L, "参数异常"));
            return;
        }

        // Empty names are dropped and duplicates collapse in the set, so ["onRecordEnd", "",
        // "onRecordEnd"] yields one entry.
        Set<String> events = new HashSet<>();
        for (int i = 0; i < eventsArray.length(); i++) {
            String eventName = eventsArray.optString(i);
            if (!TextUtils.isEmpty(eventName)) {
                events.add(eventName);
            }
        }
        MiniGameAudioManager.getInstance().registerCallback(hybridContainer, events, callback);
        callback.callback(NativeResponse.success());
    }
}
