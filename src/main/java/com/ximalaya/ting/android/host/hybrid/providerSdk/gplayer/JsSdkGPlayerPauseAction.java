/*
 * Pauses the shared player for a hybrid page. It answers with a failure unless a sound is loaded
 * and the player is in the started state. On success the player is paused and the reply carries
 * the status "paused", with the current sound's id and the duration and position read right after
 * pausing. Pushed onPlayPause events, if registered, come separately from JsSdkGPlayerManager.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class JsSdkGPlayerPauseAction extends BaseGPlayerAudioAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+jsonObject);
        XmPlayerManager playerManager = XmPlayerManager.getInstance(hybridContainer.getActivityContext());
        PlayableModel currentModel = playerManager.getCurrSound();
        // With no loaded sound the reply is the same failure as for a non-playing player.
        if(currentModel==null){
            asyncCallback.callback(NativeResponse.fail(-1, "请先开始播放"));
            return;
        }
        int status = playerManager.getPlayerStatus();
        // 3: playing
        if(status!= PlayerConstants.STATE_STARTED){
            asyncCallback.callback(NativeResponse.fail(-1, "请先开始播放"));
            return;
        }
        XmPlayerManager.getInstance(hybridContainer.getActivityContext()).pause();
        // The reply is sent right after pause() returns, with the status "paused" fixed instead of
        // read back from the player.
        asyncCallback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), JsSdkGPlayerManager.STATUS_PAUSED,currentModel.getDataId()));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
