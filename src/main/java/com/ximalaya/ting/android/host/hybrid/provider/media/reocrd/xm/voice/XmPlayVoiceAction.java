/*
 * Handles a hybrid-page request to play a recorded voice. The inherited doAction runs first, then
 * the container, the full request arguments and the callback go to the inherited playVoice helper.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * 录音 内部 url 播放
 */
public class XmPlayVoiceAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // Unlike pause and stop, args are forwarded, so whatever the page sends reaches playVoice
        // unchanged.
        playVoice(hybridContainer, args, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
