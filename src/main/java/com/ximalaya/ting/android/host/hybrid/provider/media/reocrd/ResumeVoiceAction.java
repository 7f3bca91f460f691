/*
 * Resumes paused voice playback by passing the container, the request JSON and the callback to the
 * inherited resumeVoice.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class ResumeVoiceAction extends BaseRecordAction {

    @Override
    public void doAction(IHybridContainer containerFragment, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String responseId) {
        super.doAction(containerFragment, jsonObject, callback, component, responseId);

        resumeVoice(containerFragment, jsonObject, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
