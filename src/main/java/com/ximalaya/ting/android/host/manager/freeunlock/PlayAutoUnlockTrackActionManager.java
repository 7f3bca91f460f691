/*
 * Automatically unlocks paid tracks with points by sending one "FREE_POINT" unlock request per
 * accepted track. autoUnlock passes the track through several checks: whether it is free, paid or
 * authorized, whether it is auto-buy, whether it is already in the unlocked set, and whether it
 * carries unlock mode infos or belongs to a remembered album. A track that passes is handed to the
 * single reusable AutoUnlockTask, which posts itself to the main looper and sends the request. On
 * success the task marks the track unlocked, stores an AutoBuyResult, re-authorizes and replays
 * the track, and broadcasts the result. It then shows a dialog in the foreground or adds a sound
 * patch in the background; on failure it toasts, may open the payment dialog and resumes playback.
 * All state lives in memory in one process-wide singleton.
 */
package com.ximalaya.ting.android.host.manager.freeunlock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.play.FreeListenSoundPatchManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.free.UnlockResult;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.view.dialog.FreeUnlockCommonDialog;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerTrackInfoListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

public class PlayAutoUnlockTrackActionManager
        implements IXmPlayerTrackInfoListener, IXmPlayerStatusListener, ILoginStatusChangeListener {

    /**
     * 当后台返回解锁的信息时，使用此类承载
     */
    public static class AutoBuyResult {

        /**
         * 当前自动购买的声音ID
         */
        private long trackId;

        /**
         * 自动购买结果
         */
        private boolean isBuySuccess;

        /**
         * 自动购买结果消息
         */
        private String resultMsg;

        public long getTrackId() {
            return trackId;
        }

        public boolean isBuySuccess() {
            return isBuySuccess;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }

    /**
     * Receivers of this local broadcast must read the track id under the extra key
     * "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_TRACK_ID", which differs from this action
     * string.
     */
    public static final String ACTION_UNLOCK_RESULT = "PlayAutoUnlockTrackActionManager.PLAY_AUTO_BUY_RESULT";

    public static final String TAG = "PAUT_";

    private boolean mHasStarted = false;

    /**
     * Created lazily by the first accepted autoUnlock call and reused afterwards, so only one
     * track is being unlocked at any time.
     */
    private AutoUnlockTask mAutoUnlockTask;

    /**
     * Holder idiom: the JVM builds INSTANCE when getInstance first touches this class, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingleManagerHolder {

        public static PlayAutoUnlockTrackActionManager INSTANCE = new PlayAutoUnlockTrackActionManager();
    }

    /**
     * 可以免费解锁的专辑
     */
    private final Set<Long> canUnlockAlbumSet = new HashSet<>();

    /**
     * 已标记为解锁的声音
     */
    private final Set<Long> alreadyUnlockTrackSet = new HashSet<>();

    /**
     * 记录声音上次显示付费弹窗的时间
     */
    private final LongSparseArray<Long> trackIdLastShowDialogTimeMap = new LongSparseArray<>();

    public static final boolean SUPPORT_CREDIT_POINT = false;

    /**
     * May stay null when init is never called; getContext then falls back to the application
     * context.
     */
    private Context mContext;

    /**
     * 自动购买结果信息
     */
    private AutoBuyResult mBuyResult;

    public void init(Context context) {
        mContext = context;
    }

    public void saveState(Context context, boolean isAutoUnlock) {
        debugLog("saveState, openAutoUnlock: " + isAutoUnlock);
    }

    /**
     * Appends the current uid, so each signed-in user gets a separate MMKV key.
     */
    private String getMMKVKey() {
        return "key_free_listen_auto_unlock_by_credit" + UserInfoMannage.getUid();
    }

    /**
     * mTrackId works as a token: a network callback whose captured trackId no longer equals
     * mTrackId is dropped, so a newer unlockTrack call supersedes any request still in flight.
     */
    private class AutoUnlockTask implements Runnable {

        private long mTrackId = 0;

        private Track mTrack;

        /**
         * Bound to the main looper, so run and the unlock request always start on the UI thread
         * whichever thread called autoUnlock.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Clears the previous track and removes any pending post, so a stale run cannot fire for
         * the old track.
         */
        private void init() {
            mTrack = null;
            mTrackId = 0;
            cancel();
        }

        /**
         * Order matters: init must cancel the old post before the new id is set. Posting instead
         * of calling run directly defers the request to the next main-loop pass, which lets a
         * quick follow-up call cancel it.
         */
        private void unlockTrack(@Nonnull Track track) {
            init();
            mTrack = track;
            mTrackId = track.getDataId();
            handler.post(this);
        }

        @Override
        public void run() {
            debugLog("autoUnlock s5 " + mTrackId);
            // An id of 0 means init ran without a new track, so nothing is requested.
            if (mTrackId > 0) {
                requestUnlockTrack(mTrackId);
            }
        }

        private void cancel() {
            handler.removeCallbacks(this);
        }

        private long getTrackId() {
            return mTrackId;
        }

        private void sendUnlockSuccessBroadcast(long trackId) {
            Intent intent = new Intent(ACTION_UNLOCK_RESULT);
            intent.putExtra("PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_TRACK_ID", trackId);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        private void requestUnlockTrack(final long trackId) {
            Logger.logToFile(TAG + "----requestUnlockTrack---ti:" + trackId);

            // The same "FREE_POINT" type is passed to TrackUnlockCountUtil on success, so the
            // local counter matches the request type.
            CommonRequestM.requestUnlockTrack(trackId, "FREE_POINT", true,
                    new IDataCallBack<UnlockResult>() {

                        @Override
                        public void onSuccess(UnlockResult result) {
                            Logger.logToFile(TAG + "----requestUnlockTrack-onSuccess-1---ti:" + trackId);
                            // Drops the response when another track replaced this one after the
                            // request was sent, because mTrack now belongs to that newer track.
                            if (mTrackId != trackId) {
                                return;
                            }
                            Logger.logToFile(TAG + "----requestUnlockTrack-onSuccess-2---ti:" + trackId);
                            if (result == null) {
                                Logger.logToFile(TAG + "----requestUnlockTrack-onSuccess-3---ti:" + trackId);
                                return;
                            }
                            // Adding to alreadyUnlockTrackSet makes later autoUnlock calls for
                            // this id stop at the skip check instead of requesting again.
                            if (result.success) {
                                TrackUnlockCountUtil.selectUnlockOrPurchase("FREE_POINT");
                                hideFreeUnlockDialog();
                                alreadyUnlockTrackSet.add(trackId);
                                updateUIAndShowToast(result);
                            } else {
                                // Passes code -1, so the insufficient-points text reserved for
                                // -100 in autoUnlockFailed is never chosen here.
                                String errorMsg =
                                        result.errorMsg != null ? result.errorMsg : "自动解锁失败，稍后再试试";
                                autoUnlockFailed(-1, errorMsg);
                            }
                        }

                        private void updateUIAndShowToast(UnlockResult result) {
                            Logger.logToFile(TAG + "----requestUnlockTrack-onSuccess-5---ti:" + trackId);
                            // After this, isAutoBuySuccess(trackId) returns true until
                            // clearBuyResult runs or another result replaces this one.
                            setAutoBuyResult(trackId, true, null);
                            boolean isAppForeground = BaseUtil.isAppForeground(getContext());
                            debugLog("updateUIAndShowToast, appForeground? " + isAppForeground);

                            if (mTrack != null) {
                                // 当前页修复状态
                                updateAndPlay(mTrack);

                                // 广播通知解锁成功
                                sendUnlockSuccessBroadcast(trackId);

                                // 200ms后检查是否正常播放，如果没有播放则主动控制播放
                                delayCheckPlayStatus();
                            }

                            // In the background, when the unlocked track is the one playing, the
                            // player is stopped and rewound before the patch is added. Playback
                            // restarts afterwards only in that case, so a paused player stays
                            // paused.
                            if (!isAppForeground) {
                                Log.d(TAG, "addAutoUnlockSuccessSoundPatch: ");
                                Context context = BaseApplication.getMyApplicationContext();
                                if (context != null) {
                                    PlayableModel playableModel =
                                            XmPlayerManager.getInstance(context).getCurrSound();
                                    boolean temPlaying = false;
                                    if (playableModel != null && mTrack != null
                                            && playableModel.getDataId() == mTrack.getDataId()
                                            && XmPlayerManager.getInstance(context)
                                            .isPlaying()) {
                                        temPlaying = true;
                                        XmPlayerManager.getInstance(context).stop();
                                        XmPlayerManager.getInstance(context).seekTo(0);
                                    }
                                    FreeListenSoundPatchManager.INSTANCE.addAutoUnlockSuccessSoundPatch(mTrack);
                                    if (temPlaying) {
                                        XmPlayerManager.getInstance(context).play();
                                    }
                                }
                            } else {
                                // The near-end dialog variant needs three things: the server flag
                                // isNearEnd, a non-empty activityMsg, and the MMKV flag still
                                // false. That flag is only read here, never written.
                                boolean hasLimitInfoToEndShowed =
                                        MMKVUtil.getInstance().getBoolean("free_unlock_is_near_end_dialog_show");
                                FreeUnlockCommonDialog.Type dialogType = FreeUnlockCommonDialog.Type.SUCCESS;
                                String dialogText;
                                if (result.isNearEnd && !hasLimitInfoToEndShowed
                                        && !TextUtils.isEmpty(result.activityMsg)) {
                                    dialogType = FreeUnlockCommonDialog.Type.SUCCESS_BUT_ACTIVITY_SOON_END;
                                    dialogText = result.activityMsg;
                                } else {
                                    dialogText = "积分自动解锁生效中\n已为你自动解锁本集～";
                                }
                                new FreeUnlockCommonDialog(BaseApplication.getTopActivity(), dialogType,
                                        dialogText).showDialog();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            debugLog("requestUnlockTrack onError: " + code + ", " + message);
                            // Same stale-response check as onSuccess: errors for a superseded
                            // track neither toast nor touch playback.
                            if (mTrackId != trackId) {
                                return;
                            }
                            autoUnlockFailed(code, message);
                        }
                    });
        }

        /**
         * 200 ms after updateAndPlay, starts playback through PlayTools if the player still
         * reports not playing.
         */
        private void delayCheckPlayStatus() {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    Context context = BaseApplication.getMyApplicationContext();
                    boolean playing = XmPlayerManager.getInstance(context).isPlaying();
                    debugLog("onUnlockResult delay >>> playing? " + playing);
                    if (!playing) {
                        PlayTools.play(context);
                    }
                }
            }, 200);
        }

        /**
         * Only the toast depends on the foreground check. The payment-dialog fallback and the
         * playback resume run in both foreground and background.
         */
        private void autoUnlockFailed(int code, String message) {
            /* 自动解锁失败时，在前台进行Toast提示 */
            if (BaseUtil.isAppForeground(getContext())) {
                if (code == -100) {
                    message = "积分不足，自动解锁失败...";
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastManager.showToast(message);
                }
            }

            /* 异常情况的兜底展示付费入口 */
            if (mTrack != null && !mTrack.canPlayTrack()) {
                requestAndShowUniversalPaymentActionsDialog(mTrack);
            }

            // 播放的处理
            if (!XmPlayerManager.getInstance(getContext()).isPlaying()) {
                XmPlayerManager.getInstance(getContext()).play();
            }
        }
    }

    private PlayAutoUnlockTrackActionManager() {

    }

    public static PlayAutoUnlockTrackActionManager getInstance() {
        return SingleManagerHolder.INSTANCE;
    }

    /**
     * Unregisters first, so repeated calls do not register this singleton twice with the player or
     * the login manager.
     */
    public void registerForUnlock(Context context) {
        unregisterForUnlock(context);
        XmPlayerManager.getInstance(context).addPlayerStatusListener(this);
        XmPlayerManager.getInstance(context).addPlayerTrackInfoListener(this);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
    }

    public void unregisterForUnlock(Context context) {
        XmPlayerManager.getInstance(context).removePlayerStatusListener(this);
        XmPlayerManager.getInstance(context).removePlayerTrackInfoListener(this);
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
    }

    public static void debugLog(String log) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, log);
        }
    }

    /**
     * Caches the application context on first use, so later calls return the same instance.
     */
    public Context getContext() {
        if (mContext == null) {
            mContext = BaseApplication.getMyApplicationContext();
        }
        return mContext;
    }

    /**
     * Returns true only when an unlock request was scheduled. For example, a paid, non-free,
     * unauthorized track with no unlock mode infos and an album id in canUnlockAlbumSet passes
     * every check and is scheduled; a null argument means the player's current sound.
     */
    public boolean autoUnlock(PlayableModel musicModel) {
        if (musicModel == null) {
            musicModel = XmPlayerManager.getInstance(getContext()).getCurrSound();
        }
        if (!(musicModel instanceof Track)) {
            debugLog("autoUnlock s1");
            return false;
        }
        Track track = (Track) musicModel;

        // Such tracks need no unlock, but their album is still remembered when they carry unlock
        // mode infos. Later paid tracks of that album can then pass canFreeUnlock even without
        // infos.
        boolean isSampleTrack = track.isFree() || !track.isPaid() || track.isAuthorized();
        if (isSampleTrack) {
            debugLog("autoUnlock s2");
            saveAlbumUnlockModeData(track);
            return false;
        }

        // Tracks flagged as auto-buy are never unlocked with points here.
        if (track.isAutoBuy()) {
            return false;
        }

        // 已经主动解锁过的声音记录下来，直接跳过
        if (alreadyUnlockTrackSet.contains(track.getDataId())) {
            debugLog("autoUnlock s2.1 skip, already unlock >> " + track.getDataId());
            return false;
        }

        // 服务端有返回解锁模式信息，有则在本地保存
        if (track.getUnlockModeInfos() != null && !track.getUnlockModeInfos().isEmpty()) {
            // Remembers the album, so sibling tracks that arrive without unlock mode infos still
            // qualify.
            saveAlbumUnlockModeData(track);
        } else {
            // 否则根据本地记录的专辑判断是否可以积分解锁
            debugLog("autoUnlock s3, try check album id");
            if (canFreeUnlock(track)) {
                debugLog("autoUnlock s3, [check album id success]");
            } else {
                debugLog("autoUnlock s3, [check album id failed]");
                return false;
            }
        }

        if (mAutoUnlockTask == null) {
            mAutoUnlockTask = new AutoUnlockTask();
        } else {
            // Removes any pending post before reuse; unlockTrack calls cancel again through init.
            mAutoUnlockTask.cancel();
        }
        mAutoUnlockTask.unlockTrack(track);
        return true;
    }

    /**
     * 可以免费解锁的专辑记录，为用户免费解锁服务
     */
    public boolean canFreeUnlock(Track currTrack) {
        // Returns true when the track carries unlock mode infos or its album id is in
        // canUnlockAlbumSet. A null track or a missing album gives false.
        if (currTrack == null) {
            return false;
        }
        if (currTrack.getUnlockModeInfos() != null && !currTrack.getUnlockModeInfos().isEmpty()) {
            return true;
        }
        SubordinatedAlbum album = currTrack.getAlbum();
        if (album == null || !canUnlockAlbumSet.contains(album.getAlbumId())) {
            return false;
        }
        return true;
    }

    /**
     * 保存返回免费解锁专辑的数据
     *
     * @param track 声音信息
     */
    public void saveAlbumUnlockModeData(Track track) {
        // Records the album only when the track has both an album and non-empty unlock mode infos;
        // otherwise the set is left unchanged.
        if (track == null) {
            return;
        }
        SubordinatedAlbum album = track.getAlbum();
        if (album == null) {
            return;
        }
        if (track.getUnlockModeInfos() == null || track.getUnlockModeInfos().isEmpty()) {
            return;
        }
        debugLog("saveAlbumUnlockModeData  >>> ");
        SubordinatedAlbum albumM = track.getAlbum();
        if (albumM != null) {
            long uid = albumM.getAlbumId();
            canUnlockAlbumSet.add(uid);
            debugLog("saveAlbumUnlockModeData 1, add album id " + uid);
        } else {
            debugLog("saveAlbumUnlockModeData 1, add album id failed, album is null ");
        }
    }

    /**
     * 保存返回免费解锁专辑的数据
     *
     * @param albumM 专辑信息
     */
    public void saveAlbumUnlockModeData(AlbumM albumM) {
        // Unlike the Track overload, this records the album id without checking unlock mode infos,
        // so the caller decides eligibility.
        if (albumM != null) {
            long uid = albumM.getId();
            canUnlockAlbumSet.add(uid);
            debugLog("saveAlbumUnlockModeData 2, add album id " + uid);
        } else {
            debugLog("saveAlbumUnlockModeData 2, add album id failed, album is null ");
        }
    }

    /**
     * Compares against the single stored result only. For example, after a success for id 42,
     * isAutoBuySuccess(42) is true and isAutoBuyFailed(42) false, while both return false for id
     * 43.
     */
    public boolean isAutoBuySuccess(long dataId) {
        return mBuyResult != null && mBuyResult.trackId == dataId && mBuyResult.isBuySuccess;
    }

    public boolean isAutoBuyFailed(long dataId) {
        return mBuyResult != null && mBuyResult.trackId == dataId && !mBuyResult.isBuySuccess;
    }

    private void setAutoBuyResult(long trackId, boolean isBuySuccess, String resultMsg) {
        // Builds a new object each time, so the previous result is replaced, not updated in place.
        mBuyResult = new AutoBuyResult();
        mBuyResult.trackId = trackId;
        mBuyResult.isBuySuccess = isBuySuccess;
        mBuyResult.resultMsg = resultMsg;
    }

    public AutoBuyResult getBuyResult() {
        return mBuyResult;
    }

    public void clearBuyResult() {
        mBuyResult = null;
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int b) {

    }

    @Override
    public void onPlayProgress(int i, int j) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    @Override
    public void onXmPlayerObtainTrackInfo(Track track) {
        Logger.logToFile(TAG + "---onXmPlayerObtainTrackInfo-autoBuy");
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onPlayStart() {

        // Set on every play start and reset to false on login, logout or user change.
        mHasStarted = true;
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onLogout(LoginInfoModelNew oldInfo) {
        mHasStarted = false;
    }

    @Override
    public void onLogin(LoginInfoModelNew oldInfo) {
        mHasStarted = false;
    }

    @Override
    public void onUserChange(LoginInfoModelNew oldInfo, LoginInfoModelNew newInfo) {
        mHasStarted = false;
    }

    /**
     * Marks the track authorized on the object itself, then passes a one-element list built with
     * an anonymous ArrayList initializer to PlayTools.
     */
    public void updateAndPlay(Track track) {
        if (track == null) {
            return;
        }
        track.setAuthorized(true);
        PlayTools.updateTrackAuthorizedByTracksAndPlay(getContext(), new ArrayList<Track>() {
            {
                add(track);
            }
        });
    }

    /**
     * 弹出全局付费弹窗
     */
    public void requestAndShowUniversalPaymentActionsDialog(Track track) {
        if (track == null) {
            return;
        }
        // 如果3秒之内显示了付费弹窗，则不再自动弹出
        Long lastShowDialogTime = trackIdLastShowDialogTimeMap.get(track.getDataId());
        debugLog("requestAndShowUniversalPaymentActionsDialog ,lastShowDialogTime:" + lastShowDialogTime);
        // Throttles the dialog per track to once per 3000 ms. For example, after a show at t=10000
        // a call at 12500 returns (2500 < 3000), while one at 13000 proceeds. The timestamp is
        // stored only after the dialog call returns, so failed attempts do not throttle.
        if (lastShowDialogTime != null && (System.currentTimeMillis() - lastShowDialogTime < 3000)) {
            return;
        }
        // The "main" bundle is resolved asynchronously; on install errors both callbacks do
        // nothing, so no dialog appears.
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                try {
                    MainActionRouter mainActionRouter = Router.getActionRouter("main");
                    if (mainActionRouter == null) {
                        return;
                    }
                    IMainFunctionAction functionAction = mainActionRouter.getFunctionAction();
                    if (functionAction == null) {
                        return;
                    }
                    functionAction.requestAndShowUniversalPaymentActionsDialog(track, "afterSample");
                    debugLog("requestAndShowUniversalPaymentActionsDialog succeed");
                    trackIdLastShowDialogTimeMap.put(track.getDataId(), System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    debugLog("requestAndShowUniversalPaymentActionsDialog failed :" + e.getMessage());
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    private void hideFreeUnlockDialog() {
        debugLog("hideFreeUnlockDialog >>> s1");
        // The SoftReference may already have been cleared by garbage collection; the dialog is
        // dismissed only while still referenced, and the reference is then cleared.
        if (freeUnlockDialogRef != null && freeUnlockDialogRef.get() != null) {
            debugLog("hideFreeUnlockDialog >>> s2");
            freeUnlockDialogRef.get().dismiss();
            freeUnlockDialogRef.clear();
        }
    }

    private SoftReference<BaseDialogFragment> freeUnlockDialogRef;

    /**
     * A null argument drops the reference, so hideFreeUnlockDialog then does nothing.
     */
    public void setFreeUnlockDialogRef(BaseDialogFragment dialogFragmentRef) {
        if (dialogFragmentRef == null) {
            freeUnlockDialogRef = null;
        } else {
            freeUnlockDialogRef = new SoftReference<>(dialogFragmentRef);
        }
    }

    public void saveUnlockTrackIdInMemory(long trackId) {
        debugLog("saveUnlockTrackIdInMemory >>> " + trackId);
        // Lets other callers mark a track as unlocked so autoUnlock skips it; the set lives only
        // in memory and empties when the process ends.
        alreadyUnlockTrackSet.add(trackId);
    }

    private void resetCachedInfo() {
        // Forgets both the remembered albums and the unlocked track ids, so later tracks must
        // qualify again.
        canUnlockAlbumSet.clear();
        alreadyUnlockTrackSet.clear();
    }

    /**
     * 是否选择了自动解锁，当前固定关闭
     */
    public boolean isAutoUnlockSelected() {
        return false;
    }

    /**
     * 检查本地已解锁标记
     *
     * @return true-已解锁；false-未解锁
     */
    public boolean checkTrackUnlocked(long trackId) {
        // Consults only the in-memory set, so a track unlocked elsewhere reads as locked until it
        // is added.
        debugLog("checkTrackUnlocked >>> " + trackId + ", " + alreadyUnlockTrackSet);
        return alreadyUnlockTrackSet.contains(trackId);
    }
}
