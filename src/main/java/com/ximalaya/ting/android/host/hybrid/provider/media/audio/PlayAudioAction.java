/*
 * Bridge action that plays resUrl, or a URL resolved from protectUrl, in the calling container.
 * The callback is answered once the shared player has been prepared.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

public class PlayAudioAction extends BaseAudioAction {

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject param, final AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, param, callback, component, requestId);
        playAudio(hybridContainer, param, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
