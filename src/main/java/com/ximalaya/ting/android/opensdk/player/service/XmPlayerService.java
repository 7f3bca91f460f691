package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchArbitrateManager;
import com.ximalaya.ting.android.opensdk.util.ToListenUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.SkipHeadTailModel;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.flv.IFlvDataOutput;
import com.ximalaya.ting.android.player.IDomainServerIpCallback;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player service: holds the play list (XmPlayListControl) and the player (XmPlayerControl),
 * fetches the play url of the chosen track and plays it, goes on to the next track as the play
 * mode says, and tells the status listeners. Bound in the app's process through
 * XmPlayerManager, which gets the service from {@link LocalBinder}.
 */
public class XmPlayerService extends Service {
    private static final String TAG = "XmPlayerService";
    private static final String EXTRA_FOREGROUND = "extra_start_foreground";
    private static final String EXTRA_FROM_PUSH = "extra_from_push";
    private static final String EXTRA_INIT_DEVICE_MATCH = "extra_init_device_match";
    private static final String EXTRA_REGISTER_MEDIA = "extra_register_media";

    /** Playing types of getPlayScene: 0 normal, 1 elderly mode. */
    public static final int PLAY_SCENE_NORMAL = 0;
    public static final int PLAY_SCENE_ELDERLY = 1;

    private static volatile XmPlayerService sInstance;
    private static final List<IServiceLifeCallBack> sServiceLifeCallBacks = new CopyOnWriteArrayList<>();
    private static IOnPlayModeChangeListener sPlayModeChangeListener;

    /** Whether anything has been played since the app started. */
    public static boolean hasPlayed;

    /**
     * Switches the app sets through XmPlayerManager for the player's play logic (kept across
     * service restarts): skip the channel's jump-over, check ad content, play as soon as the url
     * is got, go on after an audition track ends, go on after a DLNA switch, the free-flow (carrier
     * data plan) state, the user being an ad "make VIP" target.
     */
    public static volatile boolean sChannelJumpOver;
    public static volatile boolean sCheckAdContent;
    public static volatile boolean sAutoPlayAfterGetPlayUrl = true;
    public static volatile boolean sContinuePlayWhileAuditionTrackPlayComplete;
    public static volatile boolean sNeedContinuePlay;
    /** Set for a while by the show notes: the play list counts as a podcast list. */
    public static volatile boolean sTempPodCastPlayListMode;
    /** False while a one-key-play page is shown: the one-key patch does not play then. */
    public static volatile boolean sCanPlayOneKeyPatch = true;
    public static volatile int sFreeFlowType;
    public static volatile boolean sIsUsingFreeFlow;
    public static volatile boolean sAdMarkTargetUser;

    public XmPlayListControl mListControl;
    public XmPlayerControl mPlayerControl;
    /** The proxy config in force (free flow), or null. */
    public Config mConfig;
    public long lastRequestTime;
    /** When the last "play an ad while continuing" was asked for (ms). */
    public long lastContainPlayRequestTime;

    private static final List<IXmPlayerStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private static final List<IFlvDataOutput> sFlvDataOutputs = new CopyOnWriteArrayList<>();
    private final List<IUseStatusChangeCallBackForPlayProcess> mUseStatusCallBacks = new CopyOnWriteArrayList<>();
    private final RemoteCallbackList<ISoundEffectStatusDispatcher> mSoundEffectDispatcher = new RemoteCallbackList<>();
    private final RemoteCallbackList<ISoundPatchStatusDispatcher> mSoundPatchDispatcher = new RemoteCallbackList<>();
    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());
    private final LocalBinder mBinder = new LocalBinder();
    private final List<XmAdsManager.IPlayStartCallBack> mPlayStartCallBacks = new CopyOnWriteArrayList<>();
    private final List<XmAdsManager.IPlayProgressCallBack> mPlayProgressCallBacks = new CopyOnWriteArrayList<>();
    private final List<XmAdsManager.IPlayPauseCallBack> mPlayPauseCallBacks = new CopyOnWriteArrayList<>();
    private final List<XmAdsManager.IPlayCompleteCallBack> mPlayCompleteCallBacks = new CopyOnWriteArrayList<>();

    private PlayableModel mLastModel;
    private boolean mLossAudioFocus;
    private boolean mElderlyMode;
    private boolean mVideoMode;
    private int mPlayScene = PLAY_SCENE_NORMAL;
    private MediaSessionCompat mMediaSession;
    private AudioManager mAudioManager;
    /** The player's audio focus (made in onCreate). */
    public PlayerAudioFocusControl mPlayerAudioFocusControl;
    private Runnable mPauseRunnable;
    /** Bumped with each play request, so a url that comes back late for an older one is dropped. */
    private int mPlayRequestId;

    /** Told when the play mode changes. */
    public interface IOnPlayModeChangeListener {
        void onPlayModeChange();
    }

    /** The binder of an in-process bind: hands out the service. */
    public class LocalBinder extends Binder {
        public XmPlayerService getService() {
            return XmPlayerService.this;
        }
    }

    public static XmPlayerService getPlayerSrvice() {
        return sInstance;
    }

    public static Intent getIntent(Context context, boolean startForeground) {
        Intent intent = new Intent(context, XmPlayerService.class);
        intent.putExtra(EXTRA_FOREGROUND, startForeground);
        return intent;
    }

    public static Intent getIntentFromPush(Context context, boolean initDeviceMatch, boolean registerMedia) {
        Intent intent = getIntent(context, true);
        intent.putExtra(EXTRA_FROM_PUSH, true);
        intent.putExtra(EXTRA_INIT_DEVICE_MATCH, initDeviceMatch);
        intent.putExtra(EXTRA_REGISTER_MEDIA, registerMedia);
        return intent;
    }

    public static void addServiceLife(IServiceLifeCallBack callBack) {
        if (callBack != null && !sServiceLifeCallBacks.contains(callBack)) {
            sServiceLifeCallBacks.add(callBack);
        }
    }

    public static void removeServiceLife(IServiceLifeCallBack callBack) {
        sServiceLifeCallBacks.remove(callBack);
    }

    public static void setPlayModeChangeListener(IOnPlayModeChangeListener listener) {
        sPlayModeChangeListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mListControl = new XmPlayListControl();
        mPlayerControl = new XmPlayerControl(this);
        mPlayerControl.setPlayerStatusListener(mInnerStatusListener);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mPlayerAudioFocusControl = new PlayerAudioFocusControl(this, mFocusListener);
        sInstance = this;
        for (IServiceLifeCallBack callBack : sServiceLifeCallBacks) {
            callBack.onServiceCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService (from push): the service must go to the foreground.
        if (intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false)) {
            startForegroundService();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mTimeHandler.removeCallbacksAndMessages(null);
        removeNotification();
        if (mPlayerControl != null) {
            mPlayerControl.stop();
            mPlayerControl.release();
        }
        for (IServiceLifeCallBack callBack : sServiceLifeCallBacks) {
            callBack.onServiceDestory();
        }
        sInstance = null;
        super.onDestroy();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Handler getTimeHander() {
        return mTimeHandler;
    }

    public XmPlayListControl getPlayListControl() {
        return mListControl;
    }

    public XmPlayerControl getPlayControl() {
        return mPlayerControl;
    }

    /** Receivers of a live flv stream's tags (data) and its metadata. */
    public static void addFlvDataOutput(IFlvDataOutput output) {
        if (output != null && !sFlvDataOutputs.contains(output)) {
            sFlvDataOutputs.add(output);
        }
    }

    public static void removeFlvDataOutput(IFlvDataOutput output) {
        sFlvDataOutputs.remove(output);
    }

    public void flvDataOutputCallback(int type, byte[] data, long timestamp) {
        for (IFlvDataOutput output : sFlvDataOutputs) {
            output.dataOutput(type, data, timestamp);
        }
    }

    public void flvMetaDataInfoCallback(int first, int second, double third, double fourth) {
        for (IFlvDataOutput output : sFlvDataOutputs) {
            output.metaDataInfoOutput(first, second, third, fourth);
        }
    }

    /** Renews an expired (paid) play url: the track's info is fetched again and its url chosen anew. */
    public IDomainServerIpCallback getIDomainServerIpCallback() {
        return (trackId, expiredUrl) -> {
            Track track = mListControl.getTrack(mListControl.indexOfTrackId(trackId));
            if (track == null) {
                return null;
            }
            Track fresh = CommonRequestForMain.getTrackInfo(track);
            if (fresh == null) {
                return null;
            }
            track.clearDirectPlayUrl();
            track.updateBaseInfoByTrack(fresh);
            String url = TrackUrlChooseManager.getInstance().getTrackUrl(track, false);
            return TextUtils.equals(url, expiredUrl) ? null : url;
        };
    }

    private volatile IXmCommonBusinessHandle mCommonBusinessHandle;

    public void setCommonBusinessHandle(IXmCommonBusinessHandle handle) {
        mCommonBusinessHandle = handle;
    }

    /**
     * The app's business side as the player calls it. Without a handle set, the answers are
     * "no": not vip, page not shown, no download path.
     */
    public IXmCommonBusinessDispatcher getIXmCommonBusinessDispatcher() {
        return mDispatcher;
    }

    private final IXmCommonBusinessDispatcher mDispatcher = new IXmCommonBusinessDispatcher() {
        @Override
        public boolean userIsVip() {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            return h != null && h.userIsVip();
        }

        @Override
        public boolean isPlayFragmentForeground() {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            return h != null && h.isPlayFragmentForeground();
        }

        @Override
        public String getDownloadPlayPath(Track track) {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            return h != null ? h.getDownloadPlayPath(track) : null;
        }

        @Override
        public boolean isOldTrackDownload(Track track) {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            if (h != null) {
                h.isOldTrackDownload(track);
            }
            String path = track != null ? track.getDownloadedSaveFilePath() : null;
            return path != null && path.contains(".xm");
        }

        @Override
        public void callForTraceMarkPoint(int key, String value) {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            if (h != null) {
                h.callForTraceMarkPoint(key, value);
            }
        }

        @Override
        public void callForShowUniversalPaymentActionDialog(Track track) {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            if (h != null) {
                h.callForShowUniversalPaymentActionDialog(track);
            }
        }

        @Override
        public boolean isPlayingFreeListenAd() {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            return h != null && h.isPlayingFreeListenAd();
        }

        @Override
        public boolean isPlayingVideoAd() {
            return false;
        }

        @Override
        public void notifyFreeListenTimeOut() {
            IXmCommonBusinessHandle h = mCommonBusinessHandle;
            if (h != null) {
                h.notifyFreeListenTimeOut();
            }
        }

        @Override
        public void onHightPlusNoAuthorized(Track track) {
            // the app's handle has no call for this: nothing to pass on
        }

        @Override
        public void onSkipHeadTailModelFetched(SkipHeadTailModel model) {
            // the app's handle has no call for this: nothing to pass on
        }

        @Override
        public void deleteLastUnCompleteToListen(boolean deleteCurrent, long trackId) {
            // the app's handle has no call for this: nothing to pass on
        }
    };

    public XmAdsManager getAdManager() {
        return XmAdsManager.getInstance(this);
    }

    /** Hooks run when a track starts, pauses, as it plays, and when it ends (sound patches use them). */
    public void setPlayStartCallback(XmAdsManager.IPlayStartCallBack callBack) {
        if (callBack != null && !mPlayStartCallBacks.contains(callBack)) {
            mPlayStartCallBacks.add(callBack);
        }
    }

    public void removePlayStartCallback(XmAdsManager.IPlayStartCallBack callBack) {
        mPlayStartCallBacks.remove(callBack);
    }

    public void setPlayProgressCallBack(XmAdsManager.IPlayProgressCallBack callBack) {
        if (callBack != null && !mPlayProgressCallBacks.contains(callBack)) {
            mPlayProgressCallBacks.add(callBack);
        }
    }

    public void removePlayProgressCallBack(XmAdsManager.IPlayProgressCallBack callBack) {
        mPlayProgressCallBacks.remove(callBack);
    }

    public void setPlayPauseCallBack(XmAdsManager.IPlayPauseCallBack callBack) {
        if (callBack != null && !mPlayPauseCallBacks.contains(callBack)) {
            mPlayPauseCallBacks.add(callBack);
        }
    }

    public void removePlayPauseCallback(XmAdsManager.IPlayPauseCallBack callBack) {
        mPlayPauseCallBacks.remove(callBack);
    }

    public void setPlayCompleteCallBack(XmAdsManager.IPlayCompleteCallBack callBack) {
        if (callBack != null && !mPlayCompleteCallBacks.contains(callBack)) {
            mPlayCompleteCallBacks.add(callBack);
        }
    }

    public void removePlayCompleteCallback(XmAdsManager.IPlayCompleteCallBack callBack) {
        mPlayCompleteCallBacks.remove(callBack);
    }

    // ---------------------------------------------------------------- listeners

    /** Listeners in the player's process; kept over service restarts. */
    public static void addPlayerStatusListenerOnPlayProcees(IXmPlayerStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public static void removePlayerStatusListenerOnPlayProcess(IXmPlayerStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    public void addUseStatusChangeCallBackForPlayProcess(IUseStatusChangeCallBackForPlayProcess callBack) {
        if (callBack != null && !mUseStatusCallBacks.contains(callBack)) {
            mUseStatusCallBacks.add(callBack);
        }
    }

    public void removeUseStatusChangeCallBackForPlayProcess(IUseStatusChangeCallBackForPlayProcess callBack) {
        mUseStatusCallBacks.remove(callBack);
    }

    public RemoteCallbackList<ISoundEffectStatusDispatcher> getSoundEffectDispatcher() {
        return mSoundEffectDispatcher;
    }

    public RemoteCallbackList<ISoundPatchStatusDispatcher> getSoundPatchDispatcher() {
        return mSoundPatchDispatcher;
    }

    /** Passes the player's events on, and goes on to the next track when one ends. */
    private final IXmPlayerStatusListener mInnerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onSoundPrepared() {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onSoundPrepared();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onSoundSwitch(lastModel, curModel);
            }
            updateNotificationSafely();
        }

        @Override
        public void onBufferingStart() {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop() {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onBufferingStop();
            }
        }

        @Override
        public void onBufferProgress(int percent) {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onBufferProgress(percent);
            }
        }

        @Override
        public void onPlayProgress(int position, int duration) {
            PlayProgressManager.getInstance(XmPlayerService.this).saveProgress(mListControl, mPlayerControl, position, duration, false);
            for (XmAdsManager.IPlayProgressCallBack callBack : mPlayProgressCallBacks) {
                callBack.onPlayProgress(position, duration);
            }
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onPlayProgress(position, duration);
            }
        }

        @Override
        public void onPlayStart() {
            hasPlayed = true;
            for (XmAdsManager.IPlayStartCallBack callBack : mPlayStartCallBacks) {
                callBack.onPlayStart();
            }
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onPlayStart();
            }
            updateNotificationSafely();
        }

        @Override
        public void onPlayPause() {
            for (XmAdsManager.IPlayPauseCallBack callBack : mPlayPauseCallBacks) {
                callBack.onPlayPause();
            }
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onPlayPause();
            }
            updateNotificationSafely();
        }

        @Override
        public void onPlayStop() {
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onPlayStop();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            boolean handled = false;
            for (IXmPlayerStatusListener l : mStatusListeners) {
                handled |= l.onError(exception);
            }
            return handled;
        }

        @Override
        public void onSoundPlayComplete() {
            PlayProgressManager.getInstance(XmPlayerService.this).saveProgressOnComplete(mListControl, mPlayerControl);
            for (IXmPlayerStatusListener l : mStatusListeners) {
                l.onSoundPlayComplete();
            }
            // a hook that took over (a post-roll patch) goes on by calling handleComplete itself
            boolean goOn = true;
            for (XmAdsManager.IPlayCompleteCallBack callBack : mPlayCompleteCallBacks) {
                goOn &= callBack.onComplete();
            }
            if (goOn) {
                handleComplete();
            }
        }
    };

    // ---------------------------------------------------------------- play list

    public void setPlayList(Map<String, String> params, List<Track> list) {
        mListControl.setPlayList(params, list);
    }

    public void setPlayIndex(int index) {
        mListControl.setCurrIndex(index);
    }

    public int getCurrIndex() {
        return mListControl.getCurrIndex();
    }

    public int getPlayListSize() {
        return mListControl.getPlayListSize();
    }

    public Track getTrack(int index) {
        return mListControl.getTrack(index);
    }

    public PlayableModel getCurrPlayModel() {
        return mListControl != null ? mListControl.getCurrentPlayableModel() : null;
    }

    public PlayableModel getPlayableModel() {
        return getCurrPlayModel();
    }

    public void removeListByIndex(int index) {
        mListControl.removeListByIndex(index);
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return mListControl.getPlayMode();
    }

    public XmPlayListControl.PlayMode getXmPlayMode() {
        return getPlayMode();
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mListControl.getPlayMode() == mode) {
            return;
        }
        mListControl.setPlayMode(mode);
        if (sPlayModeChangeListener != null) {
            sPlayModeChangeListener.onPlayModeChange();
        }
    }

    public boolean hasNextSound() {
        return mListControl.hasNextSound();
    }

    public boolean hasPreSound() {
        return mListControl.hasPreSound();
    }

    /** The last track of this album in the play list that has a saved position, else null. */
    public Track getLastPlayTrackInAlbum(long albumId) {
        Track found = null;
        for (Track track : mListControl.getPlayList()) {
            if (track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId) {
                if (track.getLastPlayedMills() > 0) {
                    found = track;
                }
            }
        }
        return found;
    }

    /** A track from the play history (by the history's track id), or null. */
    public Track getTrackByHistory(long hisTrackId) {
        try {
            IHistoryManagerForPlay history = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
            return history != null ? history.getTrackByHistory(hisTrackId) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- playing

    /** Plays the track at index of the play list. */
    public boolean play(int index) {
        return play(index, true);
    }

    /**
     * Makes the track at index the current one and starts it: its play url is asked for, then the
     * player starts at the saved position (or prepares without playing when autoPlay is false).
     */
    public boolean play(int index, final boolean autoPlay) {
        final Track track = mListControl.getTrack(index);
        if (track == null) {
            return false;
        }
        cancelPauseInMillis();
        PlayableModel last = mListControl.getCurrentPlayableModel();
        mListControl.setCurrIndex(index);
        if (mLastModel == null || mLastModel.getDataId() != track.getDataId()) {
            mInnerStatusListener.onSoundSwitch(last, track);
            PlayProgressManager.getInstance(this).onSoundSwitch(track.getDataId());
        }
        mLastModel = track;
        mPlayerControl.stop();
        final int requestId = ++mPlayRequestId;
        TrackUrlChooseManager.getInstance().getTrackUrl(track, new TrackUrlChooseManager.IPlayUrlGetCallBack() {
            @Override
            public void onStartGet() {
            }

            @Override
            public void onSuccess(String trackUrl) {
                onSuccess(trackUrl, 0f);
            }

            @Override
            public void onSuccess(String trackUrl, float gain) {
                if (requestId != mPlayRequestId) {
                    return;
                }
                playTrackInner(trackUrl, track, autoPlay, gain);
            }

            @Override
            public void onSuccess(PlayUrlModel playUrlModel) {
                if (playUrlModel == null) {
                    onError(612, "播放地址为空");
                } else {
                    onSuccess(playUrlModel.url, playUrlModel.gain);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (requestId != mPlayRequestId) {
                    return;
                }
                mInnerStatusListener.onError(new XmPlayerException(errorCode, TextUtils.isEmpty(message) ? "播放失败，请稍后重试" : message));
            }
        });
        return true;
    }

    /** Starts (or prepares) the player on the url of the track, from its saved position. */
    public void playTrackInner(String url, Track track, boolean autoPlay, float gain) {
        if (TextUtils.isEmpty(url)) {
            mInnerStatusListener.onError(new XmPlayerException(612, "播放地址为空"));
            return;
        }
        int position = track != null ? PlayProgressManager.getInstance(this).getSoundHistoryPos(track.getDataId()) : 0;
        if (position < 0) {
            position = 0;
        }
        mPlayerControl.setVolumeGain(gain);
        if (autoPlay) {
            mPlayerControl.initAndPlay(url, position);
        } else {
            mPlayerControl.initAndNotAutoPlay(url, position);
        }
    }

    /** The volume gain the url's play info gives this track (0 when it gives none). */
    public float getVolumeGain(Track track, String url) {
        if (track == null || track.getPlayUrlInfoList() == null || url == null) {
            return 0f;
        }
        for (com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo info : track.getPlayUrlInfoList()) {
            if (info != null && url.equals(info.getUrl())) {
                return (float) info.getVolumeGain();
            }
        }
        return 0f;
    }

    /** Resumes the current track, or starts it when the player holds nothing. */
    public boolean startPlay() {
        return startPlay(false);
    }

    public boolean startPlay(boolean fromUser) {
        int state = mPlayerControl.getPlayerState();
        if (state == PlayerConstants.STATE_IDLE || state == PlayerConstants.STATE_STOPPED
                || state == PlayerConstants.STATE_ERROR || state == PlayerConstants.STATE_END) {
            int index = mListControl.getCurrIndex();
            return index >= 0 && play(index);
        }
        return mPlayerControl.play(fromUser);
    }

    public boolean pausePlay(boolean fromUser) {
        cancelPauseInMillis();
        return mPlayerControl.pause(fromUser);
    }

    /** Pauses without touching the notification (the ad/sound patch pause). */
    public boolean playPauseNoNotif() {
        return mPlayerControl.pause(false);
    }

    public boolean stopPlay() {
        cancelPauseInMillis();
        return mPlayerControl.stop();
    }

    /** Pauses in millis ms (0 at once); -1 cancels a pause set before. */
    public void pausePlayInMillis(long millis) {
        cancelPauseInMillis();
        if (millis < 0) {
            return;
        }
        if (millis == 0) {
            pausePlay(false);
            return;
        }
        mPauseRunnable = () -> {
            mPauseRunnable = null;
            pausePlay(false);
        };
        mTimeHandler.postDelayed(mPauseRunnable, millis);
    }

    private void cancelPauseInMillis() {
        if (mPauseRunnable != null) {
            mTimeHandler.removeCallbacks(mPauseRunnable);
            mPauseRunnable = null;
        }
    }

    public boolean seekTo(int position) {
        return mPlayerControl.seekTo(position);
    }

    public boolean playNext() {
        return playNext(true);
    }

    public boolean playNext(boolean byUser) {
        int next = mListControl.getNextIndex(byUser);
        return next >= 0 && play(next);
    }

    public boolean playPre() {
        return playPre(true);
    }

    public boolean playPre(boolean byUser) {
        int pre = mListControl.getPreIndex(byUser);
        return pre >= 0 && play(pre);
    }

    /** After a track ends: the next one as the play mode says, or nothing at the list's end. */
    public void handleComplete() {
        int next = mListControl.getNextIndex(false);
        if (next >= 0) {
            play(next);
        }
    }

    public void setTempo(float tempo) {
        mPlayerControl.setTempo(tempo);
    }

    public boolean isPlaying() {
        return mPlayerControl != null && mPlayerControl.isPlaying();
    }

    public boolean isPlayingRadio() {
        return mPlayerControl.isPlayingRadio();
    }

    public boolean isPlayingLive() {
        return mPlayerControl.isPlayingLive();
    }

    public int getPlayerStatus() {
        return mPlayerControl.getPlayerState();
    }

    public int getPlayCurrPosition() {
        return mPlayerControl.getCurrentPos();
    }

    public int getDuration() {
        return mPlayerControl.getDuration();
    }

    public String getCurPlayUrl() {
        return mPlayerControl.getCurPlayUrl();
    }

    // ---------------------------------------------------------------- audio focus and modes

    public boolean isLossAudioFocus() {
        return mLossAudioFocus;
    }

    public void setLossAudioFocus(boolean lossAudioFocus) {
        mLossAudioFocus = lossAudioFocus;
    }

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mLossAudioFocus = true;
            pausePlay(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mLossAudioFocus = false;
        }
    };

    /** Asks for the audio focus before playing. */
    @SuppressWarnings("deprecation")
    public void requestAudioFocusControl() {
        if (mPlayerAudioFocusControl != null) {
            mLossAudioFocus = !mPlayerAudioFocusControl.requestAudioFocus();
        }
    }

    public boolean isElderlyMode() {
        return mElderlyMode;
    }

    public void setElderlyMode(boolean elderlyMode) {
        mElderlyMode = elderlyMode;
        mPlayScene = elderlyMode ? PLAY_SCENE_ELDERLY : PLAY_SCENE_NORMAL;
    }

    public int getPlayScene() {
        return mPlayScene;
    }

    public boolean isVideoMode() {
        return mVideoMode;
    }

    public void setVideoMode(boolean videoMode) {
        mVideoMode = videoMode;
    }

    /** Whether the play list holds the tracks of a podcast album. */
    public boolean isPlayingPodCastList() {
        if (sTempPodCastPlayListMode) {
            return true;
        }
        PlayableModel model = getCurrPlayModel();
        return model instanceof Track && ((Track) model).isPodcastAlbum();
    }

    public boolean isSketchVideo() {
        PlayableModel model = getCurrPlayModel();
        return model instanceof Track && ((Track) model).getAlbum() != null && ((Track) model).getAlbum().isSketchVideoAlbum();
    }

    public void onSessionCreated(MediaSessionCompat session) {
        mMediaSession = session;
    }

    public MediaSessionCompat getMediaSession() {
        return mMediaSession;
    }

    /** Drops the play list and stops the player (log out, child mode). */
    public void clearNormalData() {
        stopPlay();
        mListControl.resetPlayList();
        mLastModel = null;
    }

    /** Tells the use-status callbacks that the player process went in or out of use. */
    public void notifyUseStatusChange(boolean isInUse, boolean oldValue) {
        for (IUseStatusChangeCallBackForPlayProcess callBack : new ArrayList<>(mUseStatusCallBacks)) {
            callBack.useStatusChange(isInUse, oldValue);
        }
    }

    // ---------------------------------------------------------------- notification

    /** Id of the player notification. */
    public static final int NOTIFICATION_ID = 0x2f2e4;

    private Notification mNotification;
    private boolean mIsForeground;

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Class<?> getLaunchActivityClass() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private Notification ensureNotification() {
        if (mNotification == null) {
            mNotification = XmNotificationCreater.getInstanse(this).initNotification(this, getLaunchActivityClass(), 0);
        }
        return mNotification;
    }

    /**
     * Puts the player into the foreground with its notification (so the system keeps the playing
     * process alive).
     */
    public void startForegroundService() {
        Notification notification = ensureNotification();
        if (notification == null) {
            return;
        }
        try {
            startForeground(NOTIFICATION_ID, notification);
            mIsForeground = true;
        } catch (Exception e) {
            Logger.e(TAG, "startForeground failed " + e);
        }
    }

    /** Shows the current track and play state in the player notification, when it is shown. */
    public void updateNotification() throws RemoteException {
        if (mNotification == null) {
            return;
        }
        XmNotificationCreater.getInstanse(this).updateModelDetail(mListControl, getNotificationManager(),
                mNotification, NOTIFICATION_ID, NotificationColorUtils.isDarkNotificationBar(this));
    }

    /** After a pause: the notification shows the play button. */
    public void updateViewStateAtPause() {
        updateNotificationSafely();
    }

    private void updateNotificationSafely() {
        try {
            updateNotification();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the player notification while nothing plays (HarmonyOS removes a paused player's
     * notification otherwise).
     */
    public void openHarmonyOsNotification() {
        startForegroundService();
        updateNotificationSafely();
    }

    /** Takes the player notification down and shows it anew (at the top of the shade). */
    public void pushRemoveAndAddNewNotification() throws RemoteException {
        NotificationManager manager = getNotificationManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        mNotification = null;
        if (mIsForeground) {
            startForegroundService();
        } else if (manager != null && ensureNotification() != null) {
            manager.notify(NOTIFICATION_ID, mNotification);
        }
        updateNotification();
    }

    /** Whether the player is not going to play: nothing plays and no track is current. */
    public boolean willNotPlay() {
        return !isPlaying() && getCurrPlayModel() == null;
    }

    /** The current track's like state changed: the notification shows it. */
    public void updateRemoteViewOnLikeStateChange() {
        updateNotificationSafely();
    }

    /**
     * The like state change was broadcast ("action_like_state_change", for the media session);
     * the notification follows it too.
     */
    public void sendPlayLikeStateChange() {
        updateNotificationSafely();
    }

    /** The push-recommended track changed: the notification shows it. */
    public void sendPushRecommendDataChange() {
        updateNotificationSafely();
    }

    private void removeNotification() {
        if (mIsForeground) {
            stopForeground(true);
            mIsForeground = false;
        }
        NotificationManager manager = getNotificationManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        mNotification = null;
    }

    // ---------------------------------------------------------------- business state

    /** The player control that plays the tracks. */
    public XmPlayerControl getPlayerImpl() {
        return mPlayerControl;
    }

    /**
     * Keeps the play list (and its params) before the "to listen" list replaces it, so it can be
     * played again after; deleteCurrent leaves the current track out.
     */
    public void saveOriginPlayListBeforeToListen(boolean deleteCurrent) {
        List<Track> list = new ArrayList<>(mListControl.getPlayList());
        if (deleteCurrent) {
            PlayableModel current = mListControl.getCurrentPlayableModel();
            if (current != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i) != null && list.get(i).getDataId() == current.getDataId()) {
                        list.remove(i);
                    }
                }
            }
        }
        Gson gson = new Gson();
        Map<String, String> params = mListControl.getParams();
        ToListenUtil.getCommonMMKVUtil().saveString("ToListenOriginalTrackList", gson.toJson(list));
        ToListenUtil.getCommonMMKVUtil().saveString("ToListenOriginalParams", params != null ? gson.toJson(params) : "");
        ToListenUtil.getCommonMMKVUtil().saveString("ToListenOriginalPlayListMode",
                params != null && params.get("param_sub_play_list_item") != null ? params.get("param_sub_play_list_item") : "");
    }

    /** A request ticket of the given type from the app (null when the app gives none). */
    public String getTicket(int type) {
        IXmCommonBusinessHandle handle = mCommonBusinessHandle;
        return handle != null ? handle.getNewTicket(type) : null;
    }

    /** The end-of-play recommendation patch may play unless an ad or another patch plays. */
    public boolean isCanPlayEndPlayRecommendPatch() {
        XmAdsManager adsManager = getAdManager();
        return !(adsManager != null && adsManager.isAdsPlaying())
                && !SoundPatchArbitrateManager.getInstance().isImmediateSoundPatchPlaying();
    }

    /** The one-key-play patch may play unless an ad or another patch plays. */
    public boolean isCanPlayOneKeyPatch() {
        return sCanPlayOneKeyPatch && isCanPlayEndPlayRecommendPatch();
    }

    private volatile com.ximalaya.ting.android.opensdk.player.statistic.RealTimeStatistics mRealTimeStatistics;

    /** The app's keeper of the played time per id (album, track timer). */
    public void setRealTimeStatistics(com.ximalaya.ting.android.opensdk.player.statistic.RealTimeStatistics statistics) {
        mRealTimeStatistics = statistics;
    }

    /** The played time the keeper holds for the id; 0 with no keeper. */
    public long getPlayDurationById(String id) {
        com.ximalaya.ting.android.opensdk.player.statistic.RealTimeStatistics statistics = mRealTimeStatistics;
        return statistics != null ? statistics.getPlayDurationById(id) : 0;
    }

    /** The listen time is read: its listeners get the current value. */
    public void updateOnGetListenTime() {
        com.ximalaya.ting.android.opensdk.player.XmPlayerManager.getInstance(this).updateOnGetListenTime();
    }

    /** The play history was read and the saved track may now be current: the notification shows it. */
    public void onLoadedHistorySuccess() {
        updateNotificationSafely();
    }

    /**
     * The user's play quality changed (log in / out, VIP): the current track plays again from its
     * position with the url of the new quality.
     */
    public void playTrackOnTrackPlayQualityLevelChange() {
        PlayableModel model = getCurrPlayModel();
        if (!(model instanceof Track)) {
            return;
        }
        boolean wasPlaying = isPlaying();
        int position = getPlayCurrPosition();
        if (position > 0) {
            PlayProgressManager.getInstance(this).saveSoundHistoryPos(model.getDataId(), position, true);
        }
        int index = mListControl.getCurrIndex();
        if (index >= 0) {
            play(index, wasPlaying);
        }
    }
}
