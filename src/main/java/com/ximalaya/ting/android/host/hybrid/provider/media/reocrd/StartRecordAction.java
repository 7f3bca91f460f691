/*
 * Starts a recording. It first refreshes the shared sUseAACADTSOutputFormat switch from
 * ConfigureCenter, then calls the inherited startRecord with the request JSON and false.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class StartRecordAction extends BaseRecordAction {

    @Override
    public void doAction(IHybridContainer containerFragment, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String responseId) {
        super.doAction(containerFragment, jsonObject, callback, component, responseId);
        //录音的音频格式的开关
        sUseAACADTSOutputFormat = ConfigureCenter.getInstance().getBool("sys","ios_same_record_output_format",true);
        startRecord(containerFragment, jsonObject, callback, false);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
