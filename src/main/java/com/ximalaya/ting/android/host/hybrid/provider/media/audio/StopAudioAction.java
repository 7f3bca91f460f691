/*
 * Bridge action that stops a playing or paused track in the calling container, sends the stopped
 * reply and the end events, and resets the shared player.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

public class StopAudioAction extends BaseAudioAction{

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject param, AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, param, callback, component, requestId);
        stopAudio(hybridContainer, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
