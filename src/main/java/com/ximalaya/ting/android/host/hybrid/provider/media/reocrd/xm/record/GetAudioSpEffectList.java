/*
 * Lists every SpecialEffectFilter constant for a hybrid page. Each constant becomes an
 * AudioSpEffect with its integer value as a decimal string id and with its name. Plain Gson turns
 * the list into a JSON array of objects with id and name. The callback gets a success, or a -1
 * failure with the exception message.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import com.google.gson.Gson;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.xmrecorder.data.SpecialEffectFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取声音特效列表
 *
 */
public class GetAudioSpEffectList extends BaseAction {
    @Override
    protected boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer,
                         JSONObject jsonObject,
                         AsyncCallback callback,
                         Component component,
                         String currentUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, currentUrl);

        try {
            SpecialEffectFilter[] audioEffects = SpecialEffectFilter.values();

            List<AudioSpEffect> list=new ArrayList<>();
            for (SpecialEffectFilter audioEffect : audioEffects) {
                // A value of 3, for example, is sent as id "3", matching the string ids of the
                // background effect list.
                AudioSpEffect item=new AudioSpEffect(Integer.toString(audioEffect.getValue()),audioEffect.getName());
                list.add(item);
            }

            Gson gson=new Gson();
            if (callback != null) callback.callback(NativeResponse.success(gson.toJson(list)));
        } catch (Exception e) {
            if (callback != null) callback.callback(NativeResponse.fail(-1, e.getMessage()));
        }
    }
}
