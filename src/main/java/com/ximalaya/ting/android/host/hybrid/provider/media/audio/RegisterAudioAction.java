/*
 * Bridge action that subscribes the page to the audio events named in the events array, such as
 * play start, pause, resume, end and progress.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterAudioAction extends BaseAudioAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject params, AsyncCallback callback, Component component, String requestId) {
        super.doAction(hybridContainer, params, callback, component, requestId);
        //注册各种事件 开始 暂停 停止 播放时长
        JSONArray types = params.optJSONArray("events");
        // A missing or empty events array fails without touching any registration.
        if (null == types || types.length() == 0) {
            callback.callback(NativeResponse.fail(-1L, "参数异常"));
            return;
        }
        final Set<String> set = new HashSet<>();
        // Blank entries are skipped and duplicates collapse in the set, so an array of only blanks
        // still registers an empty set.
        for (int i = 0, len = types.length(); i < len; i++) {
            String type = types.optString(i);
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            set.add(type);
        }
        // The same callback is kept as the event listener and receives later notifications after
        // the immediate success reply. Registering also pauses other containers' playing audio.
        register(hybridContainer, callback, set);
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
