/*
 * JS bridge action that subscribes the page's callback to the background-audio events named in the
 * request's "events" array. It replaces any earlier subscription for the container and immediately
 * reports the current sound's state if one is loaded.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterBackgroundAudioAction extends BaseBackgroundAudioAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer iHybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(iHybridContainer, jsonObject, asyncCallback, component, s);
        JSONArray array = jsonObject.optJSONArray("events");
        // A missing or empty array fails with -1 and "参数异常". Otherwise blank entries are dropped.
        // For example, ["onPlayBackgroundAudioEnd", ""] registers only the end event, and an array
        // of only blanks still registers, with an empty set, so no events fire.
        if (array != null && array.length() != 0) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                String event = array.optString(i);
                if (!TextUtils.isEmpty(event)) {
                    set.add(event);
                }
            }
            register(iHybridContainer, asyncCallback, set);
        } else {
            asyncCallback.callback(NativeResponse.fail(-1, "参数异常"));
        }
    }
}
