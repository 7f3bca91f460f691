/*
 * Handles a hybrid-page request to stop a recorded voice. The inherited doAction runs first, then
 * the container and callback go to the inherited stopVoice helper, and the request arguments are
 * not passed on.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * 录音 停止播放
 *
 */
public class XmStopVoiceAction extends XmBaseMediaAction {


    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // Only the container and callback are handed over, as in the pause action.
        stopVoice(hybridContainer, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
