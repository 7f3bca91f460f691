/*
 * Handles the JavaScript start request: it reads the reporting interval, clamps it, and passes it
 * to the audio manager, which checks the permission and answers the callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class MiniGameStartRecordAction extends BaseMiniGameAction{

    private static final int MIN_INTERNAL = 100;
    private static final int MAX_INTERNAL = 1000;
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String module) {
        super.doAction(hybridContainer, jsonObject, callback, component, module);
        // A missing interval reads as 0 and becomes 100; 5000 becomes 1000, while 300 passes
        // through unchanged.
        long interval = jsonObject.optInt("interval");
        interval = interval >= MIN_INTERNAL ? interval : MIN_INTERNAL;
        interval = interval <= MAX_INTERNAL ? interval : MAX_INTERNAL;
        MiniGameAudioManager.getInstance().checkPermissionAndStartRecord(interval, hybridContainer, callback);
    }
}
