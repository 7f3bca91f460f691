/*
 * Resumes the shared audio player when a hybrid web page asks for it. doAction runs the base class
 * step first and logs the request. All player work then runs on the UI thread: it checks that a
 * current sound exists, resumes only from the paused state, and answers the page through the
 * callback with either an error or the current play info.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * @Description 继续播放
 */

public class JsSdkGPlayerResumeAction extends BaseGPlayerAudioAction {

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

                int status = playerManager.getPlayerStatus();
                // 5 表示暂停中
                if (PlayerConstants.STATE_PAUSED == status) {
                    // JsSdkGPlayerManager is notified before play() is called. The reply follows
                    // play() at once without waiting for the player, and its state label is fixed
                    // to "playing".
                    JsSdkGPlayerManager.getInstance().onPlayResume();
                    playerManager.play();
                    callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), "playing", curSound.getDataId()));
                } else {
                    // Already playing, stopped and every other non-paused state end here with a
                    // failure; nothing is restarted.
                    callback.callback(NativeResponse.fail(-1, "没有暂停中的声音"));
                }
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
