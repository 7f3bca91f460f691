/*
 * Runs a countdown for paid tracks that are unlocked for a limited time, and stops playback when
 * that time runs out. The singleton registers itself as a player status listener when it is built.
 * On each play start it reads the first unlock mode info of the current Track and works out the
 * time left from permissionExpireSecond, localBaseTimeStamp and SystemClock.elapsedRealtime. If
 * time is left, it schedules a check every CHECK_PERIOD ms on a one-thread executor. When a check
 * finds the time used up, realTerminate revokes the track, stops the player, calls the business
 * dispatcher and may play the URL stored by preLoadSoundPatch; pause and stop cancel the check.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.UnlockModeInfo;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchFrameworkManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeListenManagerForPlay implements IXmPlayerStatusListener {
    private static final String TAG = "FreeListenManagerForPlay";

    /**
     * The holder class is loaded only when getInstance first runs, so the constructor runs once,
     * and JVM class initialisation makes that first call thread-safe.
     */
    private static class Holder {
        private static final FreeListenManagerForPlay INSTANCE = new FreeListenManagerForPlay();
    }

    public static FreeListenManagerForPlay getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Milliseconds between expiry checks, so a run-out can be noticed up to 1.5 s late.
     */
    private static final long CHECK_PERIOD = 1500L;

    /**
     * Because registration happens here, no player callbacks reach this manager until getInstance
     * has been called once.
     */
    private FreeListenManagerForPlay() {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }

    private final AtomicBoolean hasStart = new AtomicBoolean(false);

    /**
     * Handle of the running periodic check, or null when none is scheduled; every schedule is
     * preceded by cancelTerminator, so at most one exists at a time.
     */
    private ScheduledFuture<?> mTask;

    /**
     * Created lazily by initService and created again if it has been shut down.
     */
    private ScheduledThreadPoolExecutor mService;

    /**
     * Last URL handed to preLoadSoundPatch, stored even when empty or null, and later passed as is
     * to playUnlockTimeOutSoundPatch.
     */
    private String soundPatchUrl;

    /**
     * Writes the same two values into every non-null unlock mode info of the current track.
     * localBaseTimeStamp is later subtracted from SystemClock.elapsedRealtime, so it must be in
     * that clock's milliseconds, and permissionExpireSecond must be in seconds. A running check
     * re-reads these fields on its next tick, so new values take effect without a restart.
     */
    public void updateUnlockPermissionExpireSecond(long permissionExpireSecond, long localBaseTimeStamp) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            PlayableModel model = playerSrvice.getCurrPlayModel();
            if (model instanceof Track) {
                List<UnlockModeInfo> unlockModeInfos = ((Track) model).getUnlockModeInfos();
                if (unlockModeInfos != null) {
                    for (UnlockModeInfo info : unlockModeInfos) {
                        if (info != null) {
                            info.permissionExpireSecond = permissionExpireSecond;
                            info.localBaseTimeStamp = localBaseTimeStamp;
                        }
                    }
                }
            }
        }
    }

    public void preLoadSoundPatch(String url) {
        // Stored before the service check, so the URL is kept for the timeout patch even when no
        // player service or ads manager exists to download it.
        soundPatchUrl = url;
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            XmAdsManager adsManager = playerSrvice.getAdManager();
            if (adsManager != null && !TextUtils.isEmpty(url)) {
                adsManager.onlyDownloadFile(url);
            }
        }
    }

    /**
     * Does nothing, not even cancel a running check, when there is no player service or the
     * current model is not a Track.
     */
    public void tryToStartFreeListenTerminator() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            PlayableModel model = playerSrvice.getCurrPlayModel();
            if (model instanceof Track) {
                tryToStartFreeListenTerminator((Track) model);
            }
        }
    }

    private void tryToStartFreeListenTerminator(Track track) {
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "tryToStartFreeListenTerminator start");
        }
        //非付费直接结束
        if (track == null || !track.isPaid() || !UnlockModeInfo.isMatchUnlockWithTimePermissionSource(track.getPermissionSource())) {
            cancelTerminator();
            return;
        }

        List<UnlockModeInfo> modeInfos = track.getUnlockModeInfos();
        //无模式信息结束
        if (modeInfos == null || modeInfos.size() <= 0) {
            cancelTerminator();
            return;
        }
        // Only the first mode info sets the deadline; any others in the list are ignored here.
        UnlockModeInfo modeInfo = modeInfos.get(0);
        long currentTime = SystemClock.elapsedRealtime();
        //当前已过期，直接结束
        if (0L >= (modeInfo.permissionExpireSecond * 1000L - (currentTime - modeInfo.localBaseTimeStamp))) {
            cancelTerminator();
            return;
        }
        // The executor has to exist before scheduleAtFixedRate below.
        initService();

        //上一次的任务得清除
        cancelTerminator();

        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "tryToStartFreeListenTerminator ready to Start task");
        }
        // Zero initial delay makes the first check run at once on the executor thread, not on the
        // caller's thread.
        mTask = mService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (ConstantsOpenSdk.isDebug) {
                    Logger.d(TAG, "task run start");
                }

                // Each tick re-reads the current model rather than the track passed in, so if
                // another track starts playing without a pause or stop, the rules are applied to
                // that new track.
                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                if (playerSrvice == null) {
                    cancelTerminator();
                    return;
                }

                PlayableModel model = playerSrvice.getCurrPlayModel();
                if (!(model instanceof Track)) {
                    cancelTerminator();
                    return;
                }

                Track track = (Track) model;
                // Unlike the first gate, this uses the overload that takes the whole track.
                if (!track.isPaid() || !UnlockModeInfo.isMatchUnlockWithTimePermissionSource(track)) {
                    cancelTerminator();
                    return;
                }

                List<UnlockModeInfo> modeInfos = track.getUnlockModeInfos();
                if (modeInfos == null || modeInfos.size() <= 0) {
                    cancelTerminator();
                    return;
                }

                UnlockModeInfo modeInfo = modeInfos.get(0);
                long currentTime = SystemClock.elapsedRealtime();
                long validPeriod = modeInfo.permissionExpireSecond * 1000L - (currentTime - modeInfo.localBaseTimeStamp);
                if (ConstantsOpenSdk.isDebug) {
                    Logger.d(TAG, "task run validPeriod: " + validPeriod);
                }

                // realTerminate runs before the task cancels itself, because cancel(true)
                // interrupts the thread this code is running on.
                if (0 >= validPeriod) {
                    Logger.d(TAG, "task run cancelTerminator:" + validPeriod);
                    realTerminate(track);
                    cancelTerminator();
                }

            }
        }, 0L, CHECK_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets the shared Track object to unauthorized and not updated before stopping play, so any
     * later reader of that track sees the revoked state.
     */
    private void realTerminate(Track track) {
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "realTerminate start");
        }
        if (track == null) {
            return;
        }

        boolean isPlayFragmentForeground = false;
        track.setAuthorized(false);

        track.setUpdateStatus(false);

        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "realTerminate track param set");
        }


        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            if (ConstantsOpenSdk.isDebug) {
                Logger.d(TAG, "realTerminate pausePlay");
            }

            // Pauses with true, then also stops the player.
            playerSrvice.pausePlay(true);
            playerSrvice.stopPlay();

            //业务处理，显示开通引导页等
            IXmCommonBusinessDispatcher businessDispatcher = playerSrvice.getIXmCommonBusinessDispatcher();
            // If the dispatcher is null or any call throws, the exception is caught and
            // isPlayFragmentForeground stays false, so the sound patch below still plays.
            try {
                if (ConstantsOpenSdk.isDebug) {
                    Logger.d(TAG, "realTerminate callForShowUniversalPaymentActionDialog");
                }

                //业务支持
                businessDispatcher.callForShowUniversalPaymentActionDialog(track);

                //通知UI
                businessDispatcher.notifyFreeListenTimeOut();

                isPlayFragmentForeground = businessDispatcher.isPlayFragmentForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The timeout sound patch plays only when the play screen is not reported as in the
            // foreground.
            if (!isPlayFragmentForeground) {
                //提示
                long albumId = 0;
                if (track.getAlbum() != null) {
                    albumId = track.getAlbum().getAlbumId();
                }
                if (ConstantsOpenSdk.isDebug) {
                    Logger.d(TAG, "realTerminate playUnlockTimeOutSoundPatch: " + soundPatchUrl);
                }
                SoundPatchFrameworkManager.getInstance().playUnlockTimeOutSoundPatch(albumId, track.getDataId(), soundPatchUrl);
            }
        }
    }

    /**
     * Can be called again and again; cancel(true) interrupts a tick that is running, and clearing
     * mTask lets the next schedule start fresh.
     */
    private void cancelTerminator() {
        if (ConstantsOpenSdk.isDebug) {
            Logger.d(TAG, "cancelTerminator start");
        }
        if (mTask != null) {
            mTask.cancel(true);
            if (ConstantsOpenSdk.isDebug) {
                Logger.d(TAG, "cancelTerminator task canceled");
            }
            mTask = null;
        }
    }

    private void initService() {
        if (mService == null || mService.isShutdown()) {
            // One worker thread with a fixed name, so ticks never overlap.
            mService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "FreeListenTerminateManagerForPlay");
                }
            });
        }
    }

    /**
     * Runs again on every start, including a resume after pause, so a check cancelled by
     * onPlayPause is scheduled again with the time left.
     */
    @Override
    public void onPlayStart() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();

        if (playerSrvice != null) {
            PlayableModel model = playerSrvice.getCurrPlayModel();
            if (model instanceof Track) {
                tryToStartFreeListenTerminator((Track) model);
            }
        }
    }

    /**
     * Buffering, progress, completion, prepare, error and switch events are ignored; the tick
     * re-reads the current track each time.
     */
    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int position, int duration) {

    }

    @Override
    public void onPlayPause() {
        // Time keeps running during a pause, since the deadline comes from elapsedRealtime and not
        // from time spent playing.
        cancelTerminator();
    }

    @Override
    public void onPlayStop() {
        cancelTerminator();
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

}
