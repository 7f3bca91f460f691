/*
 * Listens to player status and relays play start, pause and stop to XiaoaiControllUtil, with stop
 * reported as pause. When a track ends with nothing to play next, it decides whether the user
 * lacked rights. If so, it sends error code -3 with a message and a "noVip" event bundle.
 * Callbacks arrive only between init and release.
 */
package com.ximalaya.ting.android.host.service;

import android.os.Bundle;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

/**
 * @brief 控制player中onError、 onSoundSwitch与小爱播放回调相关的内容
 */
public class XiaoaiControlManagerUsePlayer implements IXmPlayerStatusListener {
    public void init() {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }

    public void release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }

    @Override
    public void onPlayStart() {
        XiaoaiControllUtil.getInstance().onPlayStart();
    }

    @Override
    public void onPlayPause() {
        XiaoaiControllUtil.getInstance().onPlayPause();
    }

    @Override
    public void onPlayStop() {
        XiaoaiControllUtil.getInstance().onPlayPause();
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel newModel) {
        XmPlayerService mXmPlayerService = XmPlayerService.getPlayerSrvice();
        if (mXmPlayerService == null) {
            return;
        }
        // Only handled when playback switched away from a Track to nothing.
        if (newModel == null && lastModel instanceof Track) {
            Track lastTrack = ((Track) lastModel);
            LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
            // The first branch covers a VIP user, an authorized track, a track without a sample,
            // or a track that is not VIP-free. Any other track is a VIP-free sample the user
            // cannot continue, and it gets the become-VIP message.
            if (   loginInfoModelNew != null && (loginInfoModelNew == null || loginInfoModelNew.isVip())
                    || lastTrack.isAuthorized()
                    || lastTrack.getSampleDuration() <= 0
                    || (lastTrack.getVipFreeType() != 1 && !lastTrack.isVipFree())) {
                // Within the first branch, only unauthorized paid tracks with player status 0
                // report the pay-to-continue error.
                if (!lastTrack.isAuthorized() && lastTrack.isPayTrack() && mXmPlayerService.getPlayerStatus() == 0) {
                    String error =  mXmPlayerService.getString(R.string.host_free_over_play_pay);
                    XiaoaiControllUtil.getInstance().sendPlayError(-3 ,error);
                    Bundle playErrorTypeBundle = new Bundle();
                    playErrorTypeBundle.putString("playErrorType", "noVip");
                    XiaoaiControllService.sendEventChangeHasBundle("XM_API_EVENT_PLAY_ERROR",playErrorTypeBundle);
                }
            } else {
                String error = mXmPlayerService.getString(R.string.host_free_over_be_vip);
                XiaoaiControllUtil.getInstance().sendPlayError(-3, error);
                Bundle playErrorTypeBundle = new Bundle();
                playErrorTypeBundle.putString("playErrorType", "noVip");
                XiaoaiControllService.sendEventChangeHasBundle("XM_API_EVENT_PLAY_ERROR",playErrorTypeBundle);
            }
        }
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Returning false leaves error handling to the player.
        return false;
    }
}
