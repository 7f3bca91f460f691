/*
 * JS bridge action that stops background audio. After the base doAction runs, stopAudio takes
 * focus from other pages, stops the shared player and replies with a "stopped" status.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class StopBackgroundAudioAction extends BaseBackgroundAudioAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer iHybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(iHybridContainer, jsonObject, asyncCallback, component, s);
        stopAudio(iHybridContainer, asyncCallback);
    }
}
