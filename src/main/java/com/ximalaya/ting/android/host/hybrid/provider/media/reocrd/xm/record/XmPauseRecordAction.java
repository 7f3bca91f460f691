/*
 * Passes a hybrid pause-recording call to the inherited pauseRecord after the base doAction runs.
 * Only the container and callback are handed on, so the request JSON is not used here.
 * needStatRunloop returns false.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class XmPauseRecordAction extends XmBaseMediaAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        pauseRecord(hybridContainer, asyncCallback);

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
