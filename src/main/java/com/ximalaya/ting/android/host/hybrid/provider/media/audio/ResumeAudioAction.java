/*
 * Bridge action that resumes a paused track in the calling container, re-preparing and seeking the
 * shared player when it no longer holds this track. Any other state fails.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

public class ResumeAudioAction extends BaseAudioAction{

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject param, AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, param, callback, component, requestId);
        resumeAudio(hybridContainer, param, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
