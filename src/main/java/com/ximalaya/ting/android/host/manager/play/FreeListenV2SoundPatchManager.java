/*
 * Plays short audio clips in the player process when the free-listening allowance is about to run
 * out and when it is used up. init reads four clip URLs from a JSON config in MMKV and starts
 * downloading them through the ad manager. It then registers a time listener with
 * FreeListenTimeManagerForPlayer. The listener fires the reminder clip when the remaining seconds
 * equal the configured tip minutes times 60, and the run-out clip when time is empty. Both play
 * paths pick an on-screen or off-screen URL, pause the current Track and hand album id, track id
 * and URL to SoundPatchFrameworkManager.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.freeListen.FreeListenLogManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerFreeListenTimeListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchFrameworkManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

/**
 * 免费畅听V2音贴管理类, 在剩余时长提醒和时长耗尽时播放音贴.
 */
public class FreeListenV2SoundPatchManager {
    /**
     * Fallback tip time in minutes, used when no value is stored; getTipLeftTime multiplies by 60.
     */
    private static final int TEN_MINUTES = 10;

    /**
     * The expire URLs feed playTimeRunOutSoundPatch and the tenMin URLs feed
     * playTenMinLeftSoundPatch; each OffScreen variant is chosen when the play page is not
     * showing.
     */
    private String expireUrl;

    private String expireOffScreenUrl;

    private String tenMinUrl;

    private String tenMinOffScreenUrl;

    /**
     * Guards both play methods and keeps init from registering the listener a second time.
     */
    private boolean hasInit = false;

    /**
     * Cached tip minutes; -1 means the store has not been read yet.
     */
    private int leftTime = -1;

    private FreeListenV2SoundPatchManager() {

    }

    public static FreeListenV2SoundPatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns early when already initialized, when V2 free listening is switched off, or outside
     * the player process.
     */
    public void init() {
        if (hasInit || !FreeListenConfigManager.isFreeListenV2Open() || !BaseUtil.isPlayerProcess(ToolUtil.getCtx())) {
            return;
        }
        preloadSoundPatch();
        registerTimeChangeListener();
        // Set even when preloading failed, because preloadSoundPatch catches its own exceptions;
        // the URLs then stay null or empty and the play methods log and return.
        hasInit = true;
    }

    private void preloadSoundPatch() {
        String value = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("free_unlock_sound_patch");
        FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager  preloadSoundPatch config = " + value);
        try {
            // A malformed config throws here and is caught below, leaving all four URLs unset.
            JSONObject json = new JSONObject(value);
            // optString yields an empty string for absent keys, so missing clips are skipped here
            // and rejected again at play time.
            expireUrl = json.optString("expire");
            expireOffScreenUrl = json.optString("expireOffScreen");
            tenMinUrl = json.optString("10min");
            tenMinOffScreenUrl = json.optString("10minOffScreen");
            String[] preloads = {expireUrl, expireOffScreenUrl, tenMinUrl, tenMinOffScreenUrl};
            // With no service nothing is downloaded, but the URLs are still kept for later
            // playback.
            XmPlayerService service = XmPlayerService.getPlayerSrvice();
            if (service != null) {
                for (String url : preloads) {
                    XmAdsManager mAdsManager = service.getAdManager();
                    if (mAdsManager != null && !TextUtils.isEmpty(url)) {
                        // Only fetches the file; nothing is played here.
                        mAdsManager.onlyDownloadFile(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerTimeChangeListener() {
        FreeListenTimeManagerForPlayer.getInstance().addTimeListenerForPlayProcess(timeListener);
    }

    private int getTipLeftTime() {
        // Read from storage once and cached, so a later change to the stored value is not seen by
        // this instance.
        if (leftTime < 0) {
            leftTime = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("free_unlock_sound_patch_tip_left_time", TEN_MINUTES);
        }
        // Example: a stored value of 10 gives 600, so the reminder fires on the tick where 600
        // seconds remain.
        return leftTime * 60;
    }

    private final IXmPlayerFreeListenTimeListener timeListener = new IXmPlayerFreeListenTimeListener() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onListenTimeChange(int second, boolean isTrial) throws RemoteException {
            Logger.d("FreeListenV2SoundPatchManager", "onListenTimeChange : " + second);
            // Exact equality, so a tick that skips the target second means no reminder is played.
            if (second == getTipLeftTime()) {
                FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager  onListenTimeChange TEN_MINUTES");
                playTenMinLeftSoundPatch();
            }
        }

        @Override
        public void onListenTimeEmpty() throws RemoteException {
            Logger.logToFile("FreeListenV2SoundPatchManager  onListenTimeEmpty");
            FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager  onListenTimeEmpty");
            // Passing false lets play page visibility alone choose between the on-screen and
            // off-screen clips.
            playTimeRunOutSoundPatch(false);
        }

        @Override
        public void onAllDayFreeListenExpire() {

        }
    };

    private void playTenMinLeftSoundPatch() {
        if (!hasInit) {
            FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager has not init");
            return;
        }
        // The on-screen clip is used while the play page is visible, otherwise the off-screen one.
        String url = XmAdsManager.isPlayFragmentShowing ? tenMinUrl : tenMinOffScreenUrl;
        if (TextUtils.isEmpty(url)) {
            FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager sound url empty");
            return;
        }
        FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager  playTenMinLeftSoundPatch");
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service != null) {
            PlayableModel playableModel = service.getCurrPlayModel();
            // Only Track models carry the album and data ids the sound patch needs.
            if (!(playableModel instanceof Track)) {
                return;
            }
            Track track = (Track) playableModel;
            // Album id stays 0 when the track has no album.
            long albumId = 0;
            if (track.getAlbum() != null) {
                albumId = track.getAlbum().getAlbumId();
            }
            // Pauses without checking isPlaying, unlike the run-out path, before the reminder clip
            // starts.
            service.playPauseNoNotif();
            SoundPatchFrameworkManager.getInstance().playFreeListenV2TenMinLeft(albumId, track.getDataId(), url);
        }
    }

    /**
     * 播放时间结束音效
     */
    public void playTimeRunOutSoundPatch(boolean forcePause) {
        if (!hasInit) {
            FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager has not init");
            return;
        }
        // forcePause makes the on-screen expire clip play even when the play page is hidden.
        String url = (XmAdsManager.isPlayFragmentShowing || forcePause) ? expireUrl : expireOffScreenUrl;
        if (TextUtils.isEmpty(url)) {
            FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager sound url empty");
            return;
        }
        Logger.logToFile("FreeListenV2SoundPatchManager  playTimeRunOutSoundPatch");
        FreeListenLogManager.writeLog("FreeListenV2SoundPatchManager  playTimeRunOutSoundPatch");
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service != null) {
            PlayableModel playableModel = service.getCurrPlayModel();
            if (!(playableModel instanceof Track)) {
                return;
            }
            Track track = (Track) playableModel;
            long albumId = 0;
            if (track.getAlbum() != null) {
                albumId = track.getAlbum().getAlbumId();
            }
            // Pauses only if something is playing, then hands over to the run-out clip.
            if (service.isPlaying()) {
                service.pausePlay(false);
            }
            SoundPatchFrameworkManager.getInstance().playFreeListenV2TimeRunOut(albumId, track.getDataId(), url);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes that a single instance.
     */
    public static class SingletonHolder {
        private static final FreeListenV2SoundPatchManager INSTANCE = new FreeListenV2SoundPatchManager();
    }
}
