/*
 * Builds the background sound effect list for a hybrid page from BgSoundManager.sDefaultBgSounds.
 * Each BgSound becomes an AudioBgEffect whose id is its numeric id as a decimal string and whose
 * name is its title. Gson turns the list into a JSON array, and the callback receives it as a
 * success, or as a -1 failure carrying the exception message.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取背景音效列表
 *
 */
public class GetAudioBgEffectList extends BaseAction {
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

            List<AudioBgEffect> list=new ArrayList<>();
            for (BgSound bgSound : BgSoundManager.sDefaultBgSounds) {
                // Ids go out as strings, e.g. id 12 becomes "12". UseAudioBgEffectAction parses
                // such a string back with Long.parseLong.
                AudioBgEffect item=new AudioBgEffect(Long.toString(bgSound.id),bgSound.title);
                list.add(item);
            }

            Gson gson=new Gson();
            if (callback != null) callback.callback(NativeResponse.success(gson.toJson(list)));
        } catch (Exception e) {
            if (callback != null) callback.callback(NativeResponse.fail(-1, e.getMessage()));
        }
    }
}
