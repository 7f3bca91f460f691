/*
 * Base class for the player actions. It builds the JSON payload that pages receive, with the
 * fields id, duration, currentTime, status and an optional eventType. It also fills that payload
 * from the shared player's current duration and position. JsSdkGPlayerManager calls the static
 * builder directly, so the actions' replies and the pushed player events have the same shape.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseGPlayerAudioAction extends BaseMediaAction {
    private static final String PARAM_KEY_LOCALID = "id";
    private static final String PARAM_KEY_DURATION = "duration";
    private static final String PARAM_KEY_CURRENTTIME = "currentTime";
    private static final String PARAM_KEY_STATUS = "status";
    private static final String PARAM_KEY_EVENTTYPE = "eventType";

    public BaseGPlayerAudioAction() {
        super();
    }



    @Override
    public boolean needStatRunloop() {
        return false;
    }



    /**
     * Shared by the actions and by JsSdkGPlayerManager, so any field added here appears in both
     * replies and pushed events.
     */
    public static JSONObject getCallBackParams(String id, long duration, long currentTime, String status, String eventType){
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_KEY_LOCALID, id);
            object.put(PARAM_KEY_DURATION, duration);
            object.put(PARAM_KEY_CURRENTTIME, currentTime);
            object.put(PARAM_KEY_STATUS, status);

            // A null or empty eventType leaves the key out entirely. The four-argument overload
            // (null) and getCurrentPlayInfo ("") therefore both send payloads without eventType.
            if(!TextUtils.isEmpty(eventType)){
                object.put(PARAM_KEY_EVENTTYPE,eventType);
            }

        } catch (JSONException e) {
            // On a JSONException the object built so far is returned, possibly missing later
            // fields.
            e.printStackTrace();
        }
        return object;
    }

    protected JSONObject getCallBackParams(String id, long duration, long currentTime, String status){
        return getCallBackParams( id,  duration,  currentTime, status,null);
    }
    /**
     * The id comes from the trackId argument, not from the player's current sound. Duration and
     * position are read from the player at call time, so they reflect the sound actually loaded.
     */
    protected NativeResponse getCurrentPlayInfo(Context applicationContext,String status, long trackId){
        XmPlayerManager playerManager = XmPlayerManager.getInstance(applicationContext);
        String id = String.valueOf(trackId);
        long duration = playerManager.getDuration();
        long currentTime = playerManager.getPlayCurrPositon();

        return NativeResponse.success(getCallBackParams(id,duration,currentTime,status,""));
    }


}
