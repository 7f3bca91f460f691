/*
 * Answers a hybrid-page request with every BeautyFilter constant as a JSON array of objects
 * holding id and name. A custom Gson serializer maps each constant's getValue() to id and
 * getName() to name, with pretty printing on. The JSON, or the message of any exception thrown,
 * goes to the callback when one is given.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;

import org.json.JSONObject;

/**
 * 获取美化音效列表
 *
 */
public class GetAudioBeautifyList extends BaseAction {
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

        // This adapter makes Gson emit one object per constant, carrying the numeric value as id
        // and the display name as name.
        JsonSerializer<BeautyFilter> jsonSerializer= (src, typeOfSrc, context) -> {
            JsonObject jsonObject1=new JsonObject();
                jsonObject1.addProperty(
                "id", src.getValue()
                );
                jsonObject1.addProperty(
                "name", src.getName()
                );
            return jsonObject1;
        };
        GsonBuilder gsonBuilder=new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BeautyFilter.class,jsonSerializer);
        gsonBuilder.setPrettyPrinting();
        Gson gson=gsonBuilder.create();
        try {
            BeautyFilter[] audioEffects = BeautyFilter.values();
            if (callback != null) callback.callback(NativeResponse.success(gson.toJson(audioEffects)));
        } catch (Exception e) {
            // Any exception becomes a fail response with code -1 and its message. With a null
            // callback the outcome is discarded.
            if (callback != null) callback.callback(NativeResponse.fail(-1, e.getMessage()));
        }
    }
}
