/*
 * Bridge action that pauses the calling container's audio after base handling. It replies through
 * the callback with a paused status, or fails when nothing is playing, and it also pauses other
 * containers' playing audio.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

public class PauseAudioAction extends BaseAudioAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject param, final AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, param, callback, component, requestId);
        pauseAudio(hybridContainer, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
