/*
 * Stops the shared player when a hybrid page asks for it. After the base class step and a log
 * line, the work runs on the UI thread. With no current sound the page gets a failure; otherwise
 * the player is stopped and the page gets the current play info labelled "stopped".
 * needStatRunloop is not overridden here, so the base class's value applies.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * @Description 停止播放
 */

public class JsSdkGPlayerStopAction extends BaseGPlayerAudioAction {

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject data, final AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, data, callback, component, moduleName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + data);
        hybridContainer.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XmPlayerManager playerManager = XmPlayerManager.getInstance(hybridContainer.getActivityContext());
                PlayableModel curSound = playerManager.getCurrSound();
                if (curSound == null) {
                    callback.callback(NativeResponse.fail(-1L,"请先开始播放"));
                    return;
                }
                XmPlayerManager.getInstance(hybridContainer.getActivityContext()).stop();
                // The id is taken from the sound captured before stop() was called.
                callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), "stopped", curSound.getDataId()));
            }
        });
    }
}
