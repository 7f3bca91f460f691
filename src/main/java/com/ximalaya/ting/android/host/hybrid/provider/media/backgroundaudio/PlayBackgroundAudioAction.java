/*
 * JS bridge action that starts background audio for the request's trackId. After the base doAction
 * runs, playAudio validates the id, takes focus from other pages, starts the track and replies
 * with a "playing" status.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class PlayBackgroundAudioAction extends BaseBackgroundAudioAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer iHybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(iHybridContainer, jsonObject, asyncCallback, component, s);
        playAudio(iHybridContainer, jsonObject, asyncCallback);
    }
}
