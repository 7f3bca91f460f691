/*
 * Reports whether any audio or ad is playing by combining the player service, the mix player
 * service and the business dispatcher's video-ad and free-listen-ad checks; any one of them being
 * true makes the result true.
 */
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;

public class SoundPatchUtil {

    /**
     * 判断当前是否有其他audio在播
     */
    public static boolean isPlayingOtherThing() {
        boolean isPlayingSoundFromPlayerService = false;
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService != null && xmPlayerService.isPlaying()) {
            isPlayingSoundFromPlayerService = true;
        }
        boolean isPlayingSoundFromMixPlayService = false;
        // The mix service is asked only when the main player service is not already playing, since
        // either one alone means sound is playing.
        if (!isPlayingSoundFromPlayerService && MixPlayerService.getMixService().isMixPlaying()) {
            isPlayingSoundFromMixPlayService = true;
        }
        boolean isPlayingSound = isPlayingSoundFromPlayerService || isPlayingSoundFromMixPlayService;
        // Without a player service there is no dispatcher, and both ad checks below stay false.
        IXmCommonBusinessDispatcher iXmCommonBusinessDispatcher = xmPlayerService == null ? null : xmPlayerService.getIXmCommonBusinessDispatcher();
        boolean isPlayingVideoAd = false;
        if (iXmCommonBusinessDispatcher != null) {
            try {
                isPlayingVideoAd = iXmCommonBusinessDispatcher.isPlayingVideoAd();
            } catch (Exception e) {
                e.printStackTrace();
                // If the video ad check throws, the result rests on sound alone and the
                // free-listen check is skipped.
                return isPlayingSound;
            }
        }
        boolean isPlayingVideoVV = false;
        if (iXmCommonBusinessDispatcher != null) {
            try {
                isPlayingVideoVV = iXmCommonBusinessDispatcher.isPlayingFreeListenAd();
            } catch (Exception e) {
                // A failure here only leaves the free-listen flag false; the sound and video ad
                // results still count.
                e.printStackTrace();
            }
        }
        boolean isPlaying = isPlayingSound || isPlayingVideoAd || isPlayingVideoVV;
        return isPlaying;
    }

}
