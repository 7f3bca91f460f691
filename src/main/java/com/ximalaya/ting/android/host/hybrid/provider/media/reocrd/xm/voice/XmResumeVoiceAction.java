/*
 * Handles a hybrid-page request to resume a paused recorded voice. The inherited doAction runs
 * first, then the container, the request arguments and the callback go to the inherited
 * resumeVoice helper.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * 录音 继续 播放
 */
public class XmResumeVoiceAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        // Args are forwarded as received, as in the play action.
        resumeVoice(hybridContainer, args, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
