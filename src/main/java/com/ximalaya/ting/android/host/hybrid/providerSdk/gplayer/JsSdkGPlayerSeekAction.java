/*
 * Moves the shared player to a play position sent by a hybrid page. The position is checked before
 * any player work, and the rest runs on the UI thread. A seek is allowed only if a sound is loaded
 * and either the player is in the started state or the hosting page is one of two podcast pages
 * flagged in its fragment arguments. The page is answered with the current play info or an error.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.os.Bundle;

import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

/**
 * @Description 拖拽播放进度条
 */

public class JsSdkGPlayerSeekAction extends BaseGPlayerAudioAction {

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject data, final AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, data, callback, component, moduleName);
        // A missing or non-numeric playHead reads as -1 and is refused here, before the UI thread.
        // An explicit -1 is refused too, while other negative values pass through to seekTo
        // unchanged.
        final int playHead = data.optInt("playHead", -1);
        if (playHead == -1) {
            callback.callback(NativeResponse.fail(-1, "please set playHead"));
            return;
        }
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
                // The track itself is never compared.
                boolean isPlaying = true;
                // 3 表示正在播放
                if (PlayerConstants.STATE_STARTED != status) {
                    isPlaying = false;
                }

                boolean isPodcast = false;
                // Podcast pages are recognised only when the attached fragment is a
                // NativeHybridFragment whose arguments hold either flag set to true; a missing key
                // counts as false.
                if (hybridContainer.getAttachFragment() instanceof NativeHybridFragment) {
                    Bundle mArgs = hybridContainer.getAttachFragment().getArguments();
                    if (mArgs != null) {
                        if ((mArgs.containsKey("key_is_play_page_podcast_h5") && mArgs.getBoolean("key_is_play_page_podcast_h5")) ||
                                (mArgs.containsKey("key_is_immersive_page_podcast_h5") && mArgs.getBoolean("key_is_immersive_page_podcast_h5"))) {
                            isPodcast = true;
                        }
                    }
                }

                // On a podcast page a paused sound can be sought too, yet the reply still labels
                // the state "playing".
                if (isPodcast || isPlaying) {
                    playerManager.seekTo(playHead);
                    callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), "playing", curSound.getDataId()));
                } else {
                    callback.callback(NativeResponse.fail(-1,"请先开始播放"));
                }
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
