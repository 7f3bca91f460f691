/*
 * Handles the JavaScript stop request by passing the container and callback to the audio manager.
 * The manager marks recording as stopped by JavaScript, then replies once stopping finishes, or at
 * once if nothing was started.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class MiniGameStopRecordAction extends BaseMiniGameAction{

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String module) {
        super.doAction(hybridContainer, jsonObject, callback, component, module);
        MiniGameAudioManager.getInstance().stopRecord(hybridContainer, callback);
    }
}
