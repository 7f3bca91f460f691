/*
 * Handles a hybrid-page request to pause a recorded voice. The inherited doAction runs first, then
 * the container and callback go to the inherited pauseVoice helper, and the request arguments are
 * not passed on.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * 录音暂停播放
 */
public class XmPauseVoiceAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        // The base doAction must run before pauseVoice, because pauseVoice works on the same
        // container and callback.
        super.doAction(hybridContainer, args, callback, comp, scheme);
        pauseVoice(hybridContainer, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
