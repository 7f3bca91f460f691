/*
 * Registers a hybrid page for player events. It reads an "events" array, drops blank entries, and
 * hands JsSdkGPlayerManager the set together with this call's callback. The manager keeps that
 * callback and invokes it for each later matching event. The registration is removed when the
 * container is destroyed or reset.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSdkGPlayerRegisterAction extends BaseGPlayerAudioAction {
    @Override
    public void doAction(IHybridContainer iHybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(iHybridContainer, jsonObject, asyncCallback, component, s);
        McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+jsonObject);

        JSONArray events = jsonObject.optJSONArray("events");
        // A missing or empty array fails, and nothing is registered.
        if( events==null||events.length()==0){
            asyncCallback.callback(NativeResponse.fail(-1,"参数异常"));
            return;
        }
        Set<String> eventSet = new HashSet<>();
        // Blank entries are skipped and duplicates collapse in the set. An array of only blanks
        // still registers an empty set, which receives just the initial state callback.
        for (int i = 0; i < events.length(); i++) {
            String event = events.optString(i);
            if(!TextUtils.isEmpty(event)){
                eventSet.add(event);
            }
        }
        // No direct reply is sent here; the first callback is the current-state push from
        // addPlayStateListener. A second register from the same container replaces the first
        // holder.
        JsSdkGPlayerManager.getInstance().addPlayStateListener(iHybridContainer,new MediaListenerHolder(asyncCallback,eventSet));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        // Removing before super runs means no further events reach a destroyed container.
        JsSdkGPlayerManager.getInstance().removePlayStateListener(hybridContainer);
        super.onDestroy(hybridContainer);
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        JsSdkGPlayerManager.getInstance().removePlayStateListener(hybridContainer);

        super.reset(hybridContainer);
    }
}
