/*
 * Pauses the current recording by passing the container and callback to pauseRecord, inherited
 * from BaseRecordAction; the JSON parameters of the request are not read here.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class PauseRecordAction extends BaseRecordAction {

    @Override
    public void doAction(IHybridContainer containerFragment, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String responseId) {
        super.doAction(containerFragment, jsonObject, callback, component, responseId);

        pauseRecord(containerFragment, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
