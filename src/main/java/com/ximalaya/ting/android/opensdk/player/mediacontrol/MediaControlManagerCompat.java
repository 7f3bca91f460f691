/*
 * Bridges the player service to an Android MediaSessionCompat so that system media controls,
 * headset buttons and notifications can show and drive playback. Public methods such as startPlay,
 * pausePlay, updateProcess and onSoundPrepared read state from XmPlayerService on the caller's
 * thread and then post a message to a private HandlerThread. That thread's handler builds
 * PlaybackStateCompat objects and pushes them into the session. The session is created only when
 * initMediaControl posts STATE_INIT, so a state message posted before that finds mSession null and
 * does nothing; release posts STATE_RELEASE and unregisters both receivers. Session callbacks
 * route transport clicks back into the player service, the mix player or a video broadcast, while
 * addMetaData fills in title, artist, artwork and heart rating from a background task.
 */
package com.ximalaya.ting.android.opensdk.player.mediacontrol;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationStyleUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;
import com.ximalaya.ting.android.opensdk.player.receive.WireControlReceiver;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;
import com.ximalaya.ting.android.opensdk.push.PushGuardPlayerManager;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.stat.IPushGuardUbtTrace;
import com.ximalaya.ting.android.util.OsUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class MediaControlManagerCompat implements IMediaControl {
    public static final String TAG = "MediaControlManagerCompat";
    /**
     * Message codes for mHandler, each selecting one case in handleMessage. For the play-state
     * codes, arg1 carries the position read from the player service, and arg2 == 1 asks the
     * handler to refresh the service view afterwards.
     */
    private static final int STATE_UPDATE_PROCESS = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_START_PLAY = 3;
    private static final int STATE_PAUSE_PLAY = 4;
    private static final int STATE_STOP_PLAY = 5;


    private static final int STATE_INIT = 6;
    private static final int STATE_SOUND_PREPARED = 7;
    private static final int STATE_SOUND_SWITCH = 8;
    private static final int STATE_SOUND_LIKE_STATE_CHANGE = 9;

    /**
     * Posted only by openHarmonyOsNotification. Its case publishes playing and then paused, so the
     * system ends up showing a paused control without any playback starting.
     */
    private static final int STATE_PUSH_NOTIFICATION_HARMONY = 10;
    private Context mContext;
    private MediaSessionCompat mSession;
    private Handler mHandler;
    /**
     * Playback speed passed to every setState call except the ad pause in setAdsPlayStatus, which
     * always uses 1.0f. Changed only through setTempo.
     */
    private float mTempo = 1.0f;
    /**
     * These content-type flags are written on caller threads (onSoundPrepared, setAdsPlayStatus)
     * and read on the handler thread, which is why they are volatile. They decide which actions
     * getMediaSessionActions and getLeastActions advertise.
     */
    private volatile boolean mIsAdPlaying = false;
    private volatile boolean mIsRadioPlaying = false;
    private volatile boolean mIsLivePlaying = false;
    private volatile boolean mIsSketchVideoPlaying = false;
    private HandlerThread mHandlerThread;
    /**
     * Holds the state last chosen by start, pause, stop, the notification case or an ad.
     * STATE_UPDATE_PROCESS reuses it, so a position tick changes only the position and never the
     * playing or paused state shown.
     */
    private int mLastState = PlaybackStateCompat.STATE_NONE;

    /**
     * When true, media button intents that reach the session callback are also handed to
     * wireControlReceiver. Toggled through setIsWireControl.
     */
    private boolean isWireControl = true;
    private WireControlReceiver wireControlReceiver;

    /**
     * Starts a dedicated HandlerThread so that all session updates posted through mHandler run one
     * at a time, in posting order, away from the caller's thread.
     */
    public MediaControlManagerCompat(Context context) {
        mContext = context;
        wireControlReceiver = new WireControlReceiver();
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // An exception from any case is printed and swallowed in normal builds. When
                // ConstantsOpenSdk.isDebug is set, it is rethrown as a RuntimeException so the
                // failure shows up during development.
                try {
                    switch (msg.what) {
                        case STATE_UPDATE_PROCESS: {
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_UPDATE_PROCESS");
                            // Position ticks are dropped while the session is missing or inactive,
                            // and for live or sketch video, whose action set is empty. Otherwise
                            // the state stays mLastState and only the position moves; the position
                            // is forced to 0 while an ad plays.
                            if (isMediaSessionInValid() || mIsLivePlaying || mIsSketchVideoPlaying) {
                                return;
                            }
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(mLastState, mIsAdPlaying ? 0 : msg.arg1, mTempo)
                                    .build();
                            mSession.setPlaybackState(playbackState);
                        }
                        break;
                        case STATE_RELEASE:
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_RELEASE");
                            // Besides releasing the session, clears all four content-type flags so
                            // that getMediaSessionActions no longer withholds seeking because of
                            // them.
                            if (mSession != null) {
                                mSession.setActive(false);
                                mSession.release();
                                mIsAdPlaying = false;
                                mIsRadioPlaying = false;
                                mIsLivePlaying = false;
                                mIsSketchVideoPlaying = false;
                            }
                            break;
                        case STATE_START_PLAY: {
                            Logger.d(TAG, "mSession.setPlaybackState________start_play");
                            // Only a null session is rejected here, unlike pause and stop, because
                            // this case reactivates the session itself with setActive(true).
                            if (mSession == null) {
                                return;
                            }
                            // Marks that real playback has begun. Setting both fields makes
                            // traceHarmonyFirstPlayNotificationClick stop reporting first-click
                            // events.
                            PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotificationFirstTime = false;
                            PushGuardPlayerManager.getInstance().mHasPlayedForHarmony = true;
                            // STATE_PLAYING is stamped with elapsedRealtime, so controllers can
                            // extrapolate the position from arg1 at mTempo. During an ad the
                            // reported position is 0.
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_PLAYING, mIsAdPlaying ? 0 : msg.arg1, mTempo, SystemClock.elapsedRealtime())
                                    .build();
                            mLastState = PlaybackStateCompat.STATE_PLAYING;
                            // Re-registers the media button PendingIntent and local STREAM_MUSIC
                            // playback each time playback starts. This happens before the session
                            // is activated and the new state is published.
                            register(mSession);
                            mSession.setActive(true);
                            Logger.d(TAG, "mSession.setPlaybackState________start_play_1");
                            mSession.setPlaybackState(playbackState);
                            // Only onBufferingStart and onBufferingStop set arg2 to 1. So only
                            // buffering transitions ask the service to refresh its view; a plain
                            // startPlay or pausePlay leaves arg2 at 0.
                            if (msg.arg2 == 1) {
                                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                if (playerSrvice != null) {
                                    playerSrvice.updateViewStateAtPause();
                                }
                            }
                        }
                        break;
                        case STATE_PAUSE_PLAY: {
                            Logger.d(TAG, "mSession.setPlaybackState________pause_play");
                            // Pause and stop are ignored unless the session is active. Pause keeps
                            // the arg1 position even during an ad, unlike start and progress
                            // updates.
                            if (isMediaSessionInValid()) {
                                return;
                            }
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_PAUSED, msg.arg1, mTempo)
                                    .build();
                            mLastState = PlaybackStateCompat.STATE_PAUSED;
                            Logger.d(TAG, "mSession.setPlaybackState________pause_play_1");
                            mSession.setPlaybackState(playbackState);
                            if (msg.arg2 == 1) {
                                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                if (playerSrvice != null) {
                                    playerSrvice.updateViewStateAtPause();
                                }
                            }
                        }
                        break;
                        case STATE_STOP_PLAY: {
                            Logger.d(TAG, "mSession.setPlaybackState________stop_play");
                            if (isMediaSessionInValid()) {
                                return;
                            }
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_STOPPED, 0, mTempo)
                                    .build();
                            mLastState = PlaybackStateCompat.STATE_STOPPED;
                            Logger.d(TAG, "mSession.setPlaybackState________stop_play_1");
                            mSession.setPlaybackState(playbackState);
                        }
                        break;
                        case STATE_INIT: {
                            // The session is built on the handler thread, so it exists only after
                            // this message has run. Messages posted after initMediaControl are
                            // still queued behind it by the looper.
                            mSession = new MediaSessionCompat(mContext, "MusicService");
                            Logger.d(TAG, "new___mSession");
                            if (mSession != null) {
                                mSession.setCallback(new MediaSessionCompat.Callback() {

                                    @Override
                                    public void onSetRating(RatingCompat rating) {
                                        super.onSetRating(rating);
                                        // The rating argument is never read: each rating event
                                        // toggles the like state through changeLikeState. If
                                        // playListWithRecommend(false, 0) returns true, the toggle
                                        // and the click trace are delayed 500 ms on
                                        // PushGuardPlayerManager's handler; otherwise they run at
                                        // once.
                                        traceNotificationClick("点赞");
                                        if (PushGuardPlayerManager.getInstance().playListWithRecommend(false, 0)) {
                                            PushGuardPlayerManager.getInstance().getHandler().postDelayed(() -> {
                                                Logger.log("MediaControlManagerCompat : onSetRating "+1);
                                                NotificationLikeManager.INSTANCE.changeLikeState();
                                                if (XmPlayerService.getPlayerSrvice() != null) {
                                                    PushGuardPlayerManager.getInstance().traceGuardRealClick(true, true, "like");
                                                }
                                            }, 500);
                                        } else {
                                            Logger.log("MediaControlManagerCompat : onSetRating "+1);
                                            NotificationLikeManager.INSTANCE.changeLikeState();
                                            if (XmPlayerService.getPlayerSrvice() != null) {
                                                PushGuardPlayerManager.getInstance().traceGuardRealClick(true, true, "like");
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                                        Logger.logToFile("MediaControlManagerCompat : onMediaButtonEvent "+mediaButtonIntent);
                                        // The actual key handling is delegated to
                                        // wireControlReceiver. super.onMediaButtonEvent is never
                                        // called, so the default mapping of keys to onPlay,
                                        // onPause and the like does not happen on this path.
                                        if (isWireControl) {
                                            wireControlReceiver.onReceive(mContext, mediaButtonIntent);
                                        }
                                        KeyEvent event = mediaButtonIntent
                                                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                                        boolean isWiredControl = false;

                                        // Claims the event only for ACTION_DOWN of the listed
                                        // media keys. For example, a KEYCODE_MEDIA_NEXT down
                                        // returns true, while its up event, or any other key,
                                        // returns false.
                                        if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                            int keycode = event.getKeyCode();
                                            isWiredControl = (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode
                                                    || KeyEvent.KEYCODE_MEDIA_PAUSE == keycode
                                                    || KeyEvent.KEYCODE_MEDIA_STOP == keycode
                                                    || KeyEvent.KEYCODE_HEADSETHOOK == keycode
                                                    || KeyEvent.KEYCODE_MEDIA_PLAY == keycode
                                                    || KeyEvent.KEYCODE_MEDIA_NEXT == keycode
                                                    || KeyEvent.KEYCODE_MEDIA_PREVIOUS == keycode);
                                        }
                                        return isWiredControl;
                                    }

                                    @Override
                                    public void onPlay() {
                                        // Falls through a chain of targets. With no service,
                                        // WireControlReceiver.initAndStartPlay starts one. In
                                        // video mode, a play broadcast goes to the video player.
                                        // With an active mix source, the mix player starts.
                                        // Otherwise the main player is used.
                                        traceHarmonyFirstPlayNotificationClick("播放");
                                        Logger.logToFile("MediaControlManagerCompat : onPlay ");
                                        traceNotificationClick("播放");
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        if (playerSrvice == null) {
                                            WireControlReceiver.initAndStartPlay(mContext);
                                            return;
                                        }
                                        if (playerSrvice.isVideoMode()) {
                                            Logger.log("mediaSession video play");
                                            Intent intent = new Intent("ACTION_BROADCAST_VIDEO_PLAY_PAUSE");
                                            intent.putExtra("EXTRA_VIDEO_PLAY_EVENT", "video_play");
                                            context.sendBroadcast(intent);
                                            return;
                                        }
                                        if (MixPlayerService.getMixService() != null &&
                                                MixPlayerService.getMixService().getPlaySource() != null) {
                                            MixPlayerService.getMixService().start();
                                            return;
                                        }
                                        // A true result means the recommend logic took over
                                        // playback. In that case startPlay is skipped, but the UBT
                                        // source is still set and the guard click is still traced.
                                        boolean recommendToPlay = PushGuardPlayerManager.getInstance().playListWithRecommend(true, 0);
                                        try {
                                            UbtSourceProvider.getInstance().setUbtSource(playerSrvice.getPlayableModel());
                                        } catch (Exception e) {
                                            Logger.logToFile("WireControlReceiver : ubtSource error");
                                        }
                                        if (!recommendToPlay) {
                                            WireControlReceiver.startPlay(playerSrvice);
                                        }
                                        PushGuardPlayerManager.getInstance().traceGuardRealClick(true, true, "play");
                                    }

                                    @Override
                                    public void onPause() {
                                        traceHarmonyFirstPlayNotificationClick("暂停");
                                        traceNotificationClick("暂停");
                                        Logger.logToFile("MediaControlManagerCompat : onPause ");
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        if (playerSrvice == null) {
                                            return;
                                        }
                                        // Live content and sketch video ignore pause requests from
                                        // the system control.
                                        if (playerSrvice.getCurrPlayModel() != null && playerSrvice.getCurrPlayModel().isKindOfLive()) {
                                            return;
                                        }
                                        if (mIsSketchVideoPlaying) {
                                            return;
                                        }
                                        // Video mode broadcasts a pause but does not return. The
                                        // audio path below still runs, unless an active mix source
                                        // takes the pause and returns.
                                        if (playerSrvice.isVideoMode()) {
                                            Logger.log("mediaSession video pause");
                                            Intent intent = new Intent("ACTION_BROADCAST_VIDEO_PLAY_PAUSE");
                                            intent.putExtra("EXTRA_VIDEO_PLAY_EVENT", "video_pause");
                                            context.sendBroadcast(intent);
                                        }
                                        if (MixPlayerService.getMixService() != null &&
                                                MixPlayerService.getMixService().getPlaySource() != null) {
                                            MixPlayerService.getMixService().pause();
                                            return;
                                        }
                                        // If the service is already idle, pausePlay() publishes
                                        // STATE_PAUSED so the session shows paused even though the
                                        // player itself does not change state. The service pause
                                        // is still called afterwards.
                                        if (!playerSrvice.isPlaying()) {
                                            pausePlay();
                                        }
                                        playerSrvice.pausePlay(false);
                                    }

                                    @Override
                                    public void onSkipToNext() {
                                        traceHarmonyFirstPlayNotificationClick("下一首");
                                        traceNotificationClick("下一首");
                                        Logger.logToFile("MediaControlManagerCompat : onSkipToNext ");
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        // playListWithRecommend runs with direction 1 before the
                                        // service null check, so its effects happen even when no
                                        // service exists. Video mode always advances with
                                        // playNext(false); audio advances only when no recommended
                                        // list was started and no sketch video is playing.
                                        boolean recommendToPlay = PushGuardPlayerManager.getInstance().playListWithRecommend(true, 1);
                                        if (playerSrvice == null) {
                                            return;
                                        }
                                        if (playerSrvice.isVideoMode()) {
                                            playerSrvice.playNext(false);
                                        } else if (!recommendToPlay && !mIsSketchVideoPlaying) {
                                            playerSrvice.playNext();
                                        }
                                        PushGuardPlayerManager.getInstance().traceGuardRealClick(true, true, "next");
                                    }

                                    @Override
                                    public void onSkipToPrevious() {
                                        traceHarmonyFirstPlayNotificationClick("上一首");
                                        traceNotificationClick("上一首");
                                        Logger.logToFile("MediaControlManagerCompat : onSkipToPrevious ");
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        // Mirror of onSkipToNext, using direction -1, playPre and
                                        // the trace label "before".
                                        boolean recommendToPlay = PushGuardPlayerManager.getInstance().playListWithRecommend(true, -1);
                                        if (playerSrvice == null) {
                                            return;
                                        }
                                        if (playerSrvice.isVideoMode()) {
                                            playerSrvice.playPre(false);
                                        } else if (!recommendToPlay && !mIsSketchVideoPlaying) {
                                            playerSrvice.playPre();
                                        }
                                        PushGuardPlayerManager.getInstance().traceGuardRealClick(true, true, "before");
                                    }

                                    @Override
                                    public void onSeekTo(long pos) {
                                        Logger.logToFile("MediaControlManagerCompat : onSeekTo " + pos);
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        if (playerSrvice == null) {
                                            return;
                                        }
                                        // Clamps positions outside int range. For example, pos
                                        // 3000000000 does not survive the (int) cast unchanged, so
                                        // Integer.MAX_VALUE is passed instead, while 90000 passes
                                        // through as 90000.
                                        playerSrvice.seekTo((int) pos == pos ? (int)pos : Integer.MAX_VALUE);
                                        if (mSession != null) {
                                            // After a seek the session shows STATE_NONE at the
                                            // requested position. The next start, pause or
                                            // prepared message replaces that state, but a progress
                                            // tick keeps mLastState.
                                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                                    .setActions(getMediaSessionActions())
                                                    .setState(PlaybackStateCompat.STATE_NONE, pos, mTempo, SystemClock.elapsedRealtime())
                                                    .build();
                                            mSession.setPlaybackState(playbackState);
                                        }

                                    }

                                });
                                // Declares that this session takes media buttons and transport
                                // controls, which the callback above handles.
                                mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                                        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

                                // Tapping the session's UI launches the PendingIntent from
                                // getPlayOutIntent. When that method returns null, the session has
                                // no activity to launch.
                                mSession.setSessionActivity(getPlayOutIntent());

                                // Session extras for external hosts: one boolean flag, plus
                                // fast-forward and backward interval values of 15.
                                Bundle extras = new Bundle();
                                extras.putBoolean("hicar.media.bundle.NOT_FOR_HICAR", true);
                                extras.putInt("fast_forward_interval", 15);
                                extras.putInt("backward_interval", 15);
                                mSession.setExtras(extras);
                                mSession.setActive(true);
                                // Hands the new session to the player service if one exists at
                                // this moment.
                                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                if (playerSrvice != null) {
                                    playerSrvice.onSessionCreated(mSession);
                                }
                            }
                        }
                        break;
                        case STATE_SOUND_PREPARED: {
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_SOUND_PREPARED");
                            if (mSession == null) {
                                return;
                            }
                            // Uses the state from getStateOnPrepared at position 0. The session
                            // shows playing only if the last media key was PLAY; otherwise it
                            // stays paused until the next start or progress message.
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(getStateOnPrepared(), 0, mTempo, SystemClock.elapsedRealtime())
                                    .build();

                            mSession.setPlaybackState(playbackState);
                        }
                        break;
                        case STATE_SOUND_SWITCH: {
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_SOUND_SWITCH");
                            if (mSession == null) {
                                return;
                            }
                            // Between tracks the session shows STATE_NONE with only the base
                            // actions. Seeking is therefore not offered until the next prepared or
                            // start message.
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getLeastActions())
                                    .setState(PlaybackStateCompat.STATE_NONE, 0, mTempo, SystemClock.elapsedRealtime())
                                    .build();

                            mSession.setPlaybackState(playbackState);
                        }
                        break;
                        case STATE_SOUND_LIKE_STATE_CHANGE:
                            if (isMediaSessionInValid()) {
                                return;
                            }
                            // Needs the builder saved by addMetaData. After onSoundSwitch clears
                            // it, like changes are ignored until new metadata has been built. The
                            // heart rating goes under both rating keys, and the full metadata is
                            // sent again.
                            if (msg.obj instanceof Boolean && mMediaMetadataCompatBuilder != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    mMediaMetadataCompatBuilder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating((Boolean)msg.obj));
                                    mMediaMetadataCompatBuilder.putRating(MediaMetadataCompat.METADATA_KEY_RATING, RatingCompat.newHeartRating((Boolean)msg.obj));
                                    mSession.setMetadata(mMediaMetadataCompatBuilder.build());
                                }
                            }
                            break;

                        case STATE_PUSH_NOTIFICATION_HARMONY: {
                            Logger.d(TAG, "mSession.setPlaybackState________huwei");
                            if (mSession == null) {
                                return;
                            }
                            // Publishes playing, then registers and activates the session, then
                            // publishes paused at the same arg1 position. The final state and
                            // mLastState are paused, so the current item shows as a paused
                            // control.
                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_PLAYING, msg.arg1, mTempo, SystemClock.elapsedRealtime())
                                    .build();
                            mSession.setPlaybackState(playbackState);
                            register(mSession);
                            mSession.setActive(true);

                            playbackState = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_PAUSED, msg.arg1, mTempo)
                                    .build();

                            mSession.setPlaybackState(playbackState);

                            mLastState = PlaybackStateCompat.STATE_PAUSED;
                            Logger.d(TAG, "mSession.setPlaybackState________huwei_1");
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ConstantsOpenSdk.isDebug) {
                        throw new RuntimeException("MediaControlManagerCompat 有异常" + e);
                    }
                }
            }
        };
    }

    /**
     * Reads and consumes the last key code stored by wireControlReceiver. If it was
     * KEYCODE_MEDIA_PLAY, the code is reset to -1, so only the first prepare after that key
     * reports playing.
     */
    private int getStateOnPrepared() {
        if (wireControlReceiver != null
                && wireControlReceiver.mKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            wireControlReceiver.mKeyCode = -1; // 重置，其他的都是等待 onPrepare之后的更新进度触发，只有播放才需要直接在 prepare里更新状态
            return PlaybackStateCompat.STATE_PLAYING;
        } else {
            return PlaybackStateCompat.STATE_PAUSED;
        }
    }

    /**
     * Loads the activity class by name without initializing it. If the class is missing, the
     * exception is caught and null is returned, and the session is still set up.
     */
    private PendingIntent getPlayOutIntent() {
        try {
            Class<?> t = Class.forName("com.calvotix.ting.android.host.activity.MainActivity", false, MediaControlManagerCompat.class.getClassLoader());
            Intent notificationIntent = new Intent(mContext, t);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("notification_entry", "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            notificationIntent.setAction("com.ximalaya.ting.android.PULL_UP_AND_START");
            return PendingIntent.getActivity(mContext, 0, notificationIntent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers wireControlReceiver for ACTION_MEDIA_BUTTON at priority 10000, posts STATE_INIT to
     * create the session, then registers the like receiver. The receiver registration is in a try,
     * so a failure there does not stop session creation.
     */
    public void initMediaControl() {
        IntentFilter receiverIF = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        receiverIF.setPriority(10000);
        try {
            mContext.registerReceiver(wireControlReceiver, receiverIF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(STATE_INIT);
        registerLikeSoundBroadCast(mContext);
    }

    /**
     * The session is released later, on the handler thread, while both receivers are unregistered
     * immediately on the caller's thread.
     */
    public void release() {
        mHandler.sendEmptyMessage(STATE_RELEASE);
        if (wireControlReceiver != null
                && mContext != null) {
            try {
                mContext.unregisterReceiver(wireControlReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unRegisterLikeSoundReceiver(mContext);
    }

    /**
     * Posts a progress tick carrying the position given by the caller. Nothing is posted while no
     * player service exists.
     */
    public void updateProcess(int currPosition) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = STATE_UPDATE_PROCESS;
        msg.arg1 = currPosition;
        mHandler.sendMessage(msg);
    }

    /**
     * Samples the radio, live and sketch video flags on the caller's thread before posting. The
     * handler then builds the action set for the newly prepared item.
     */
    public void onSoundPrepared() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        mIsRadioPlaying = playerSrvice.isPlayingRadio();
        mIsLivePlaying = playerSrvice.isPlayingLive();
        mIsSketchVideoPlaying = playerSrvice.isSketchVideo();
        mHandler.sendEmptyMessage(STATE_SOUND_PREPARED);
    }

    /**
     * Drops the saved metadata builder, so a like change meant for the previous item cannot be
     * applied before addMetaData builds metadata for the new one.
     */
    public void onSoundSwitch() {
        mMediaMetadataCompatBuilder = null;
        mHandler.sendEmptyMessage(STATE_SOUND_SWITCH);
    }

    /**
     * Acts only when OsUtil.isHarmonyOs() is true and the service is playing. Buffering is shown
     * as paused, with arg2 = 1 so the service refreshes its view, and metadata is sent again
     * unless the system notification style is in use.
     */
    @Override
    public void onBufferingStart() {
        if (!OsUtil.isHarmonyOs()) {
            return;
        }
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null || !playerSrvice.isPlaying()) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = STATE_PAUSE_PLAY;
        Logger.logToFile("MediaControlManagerCompat onBufferingStart");
        msg.arg1 = playerSrvice.getPlayCurrPosition();
        msg.arg2 = 1;
        mHandler.sendMessage(msg);
        //huawei notification
        if (!NotificationStyleUtils.isSystemStyle()) {
            addMetaData(playerSrvice);
        }
    }

    @Override
    public void onBufferingStop() {
        if (!OsUtil.isHarmonyOs()) {
            return;
        }
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        Message msg = Message.obtain();
        boolean isPlaying = playerSrvice.isPlaying();
        msg.what = isPlaying ? STATE_START_PLAY :  STATE_PAUSE_PLAY;
        Logger.logToFile("MediaControlManagerCompat onBufferingStop() = "+ msg.what);
        msg.arg1 = playerSrvice.getPlayCurrPosition();
        msg.arg2 = 1;
        mHandler.sendMessage(msg);
        //huawei notification
        if (!NotificationStyleUtils.isSystemStyle()) {
            addMetaData(playerSrvice);
        }
    }

    /**
     * Points media buttons at WireControlReceiver through a broadcast PendingIntent with an
     * explicit component, request code 0 and flags 0. The session is also set to play locally on
     * STREAM_MUSIC.
     */
    private void register(MediaSessionCompat mediaSession) {
        if (mediaSession == null) {
            return;
        }
        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        try {
            buttonIntent.setComponent(new ComponentName(mContext, WireControlReceiver.class));
            PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, buttonIntent, 0);
            mediaSession.setMediaButtonReceiver(pi);
            mediaSession.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the position now, so the handler's STATE_PLAYING is anchored at the position from when
     * startPlay was called. Metadata is refreshed unless the system notification style is on.
     */
    public void startPlay() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = STATE_START_PLAY;
        Logger.logToFile("MediaControlManagerCompat startPlay()");
        msg.arg1 = playerSrvice.getPlayCurrPosition();
        mHandler.sendMessage(msg);
        //huawei notification
        if (!NotificationStyleUtils.isSystemStyle()) {
            addMetaData(playerSrvice);
        }
    }

    @Override
    public void openHarmonyOsNotification(Context context) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        IPushGuardUbtTrace stat = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        if (PushGuardPlayerManager.getInstance().getCurrentPlayableModel() == null) {
            if (stat != null) {
                stat.traceHarmonyOsNotify(3);
            }
            return;
        } else {
            TelephonyManager telephonyManager = SystemServiceManager.getTelephonyManager(context);
            if (telephonyManager != null && (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState()
                    || TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState())) {
                if (stat != null) {
                    stat.traceHarmonyOsNotify(1);
                }
                return;
            }
            if (playerSrvice.mPlayerAudioFocusControl != null &&
                    playerSrvice.mPlayerAudioFocusControl.getAudioManager() != null &&
                    playerSrvice.mPlayerAudioFocusControl.getAudioManager().isMusicActive()) {
                if (stat != null) {
                    stat.traceHarmonyOsNotify(2);
                }
                return;
            }
        }
        // The first-time flag is set only while mFromHarmonyAutoNotification is still false.
        // STATE_START_PLAY clears it again, so traceHarmonyFirstPlayNotificationClick reports at
        // most one click before playback begins.
        if (!PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotification) {
            PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotificationFirstTime = true;
        }
        PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotification = true;
        if (stat != null) {
            stat.traceHarmonyOsNotify(0);
        }
        Message msg = Message.obtain();
        msg.what = STATE_PUSH_NOTIFICATION_HARMONY;
        msg.arg1 = playerSrvice.getPlayCurrPosition();
        mHandler.sendMessage(msg);

        if (!NotificationStyleUtils.isSystemStyle()) {
            //huawei notification
            addMetaData(playerSrvice);
        }

    }
    /**
     * Loads the cover bitmap asynchronously, then builds the metadata on MyAsyncTask, so it
     * reaches the session after any state message posted at the same time. The builder is kept for
     * later like updates only if the session is still active.
     */
    private void addMetaData(XmPlayerService playerSrvice) {
        Track mCurrentTrack = (Track) playerSrvice.getPlayListControl().getCurrentPlayableModel();
        if (mCurrentTrack == null) {
            return;
        }
        // Width and height of 0 are passed to getBitmapByUrl. A null or recycled bitmap still
        // produces text metadata, just without artwork.
        FileUtilBase.getBitmapByUrl(XmNotificationCreater.useSmallBitmapForRemote(), mContext, mCurrentTrack, 0, 0, bitmap ->
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                            boolean isShowMediaSessionBgView = true;
                            XmPlayerConfig xmCarPlayerConfig = XmPlayerConfig.getInstance(mContext);
                            if (xmCarPlayerConfig != null){
                                isShowMediaSessionBgView = xmCarPlayerConfig.isShowMediaSessionBgView();
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Artwork goes under METADATA_KEY_ART only when the player config
                                // allows the background view; the default is true when there is no
                                // config. The display icon is set whenever a usable bitmap exists.
                                if (isShowMediaSessionBgView) {
                                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                                }
                                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap);
                            }
                            if (mCurrentTrack.getAlbum() != null) {
                                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mCurrentTrack.getAlbum().getAlbumTitle());
                            }
                            if (mCurrentTrack.getAnnouncer() != null) {
                                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mCurrentTrack.getAnnouncer().getNickname());
                                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mCurrentTrack.getAnnouncer().getNickname());
                            }
                            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mCurrentTrack.getTrackTitle());
                            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mCurrentTrack.getTrackTitle());
                            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playerSrvice.getDuration());
                            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, mCurrentTrack.getValidCover());
                            // Heart ratings are added only for items whose kind is "track", and
                            // only on KitKat or later.
                            if ("track".equals(mCurrentTrack.getKind())) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    builder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(mCurrentTrack.isLike()));
                                    builder.putRating(MediaMetadataCompat.METADATA_KEY_RATING, RatingCompat.newHeartRating(mCurrentTrack.isLike()));
                                }
                            }
                            // Checked after building, so metadata is not pushed to a session that
                            // became missing or inactive while the bitmap was loading.
                            if (isMediaSessionInValid()) {
                                return;
                            }
                            mMediaMetadataCompatBuilder = builder;
                            MediaMetadataCompat mediaMetadataCompat = builder.build();
                            mSession.setMetadata(mediaMetadataCompat);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Also called from the session's onPause when the service is already idle, so that the session
     * still shows paused.
     */
    public void pausePlay() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = STATE_PAUSE_PLAY;
        Logger.logToFile("MediaControlManagerCompat pausePlay()");
        msg.arg1 = playerSrvice.getPlayCurrPosition();
        mHandler.sendMessage(msg);
    }

    /**
     * Needs no position, so unlike the other posting methods it posts even when no player service
     * exists.
     */
    public void stopPlay() {
        mHandler.sendEmptyMessage(STATE_STOP_PLAY);
    }

    /**
     * Takes effect from the next posted state; the state already in the session keeps its old
     * speed.
     */
    public void setTempo(float tempo) {
        mTempo = tempo;
    }

    /**
     * Runs on the caller's thread, not the handler thread. When an ad starts, the session is set
     * paused at position 0 and speed 1.0 straight away; when an ad ends, only the flag is cleared,
     * and the next posted message restores the state.
     */
    public void setAdsPlayStatus(boolean isAdPlaying) {
        Logger.d(TAG, "mIsAdPlaying = " + mIsAdPlaying);
        mIsAdPlaying = isAdPlaying;
        if (mSession != null) {
            if (mIsAdPlaying) {
                PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                        .setActions(getMediaSessionActions())
                        .setState(PlaybackStateCompat.STATE_PAUSED, 0, 1.0f, SystemClock.elapsedRealtime())
                        .build();
                mSession.setPlaybackState(playbackState);
                mLastState = PlaybackStateCompat.STATE_PAUSED;
            }
        }
    }

    /**
     * Forwards each transport click to the IPushGuardUbtTrace service when the router provides
     * one; otherwise nothing happens.
     */
    public void traceNotificationClick(String opt) {
        IPushGuardUbtTrace stat = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
        if (stat != null) {
            stat.traceNotificationClick(true, true, opt);
        }
    }

    /**
     * Reports only the first transport click after an automatic notification, on HarmonyOS and
     * before playback has started. It clears the first-time flag, so later clicks are not
     * reported.
     */
    public void traceHarmonyFirstPlayNotificationClick(String opt) {
        if (PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotificationFirstTime &&
                OsUtil.isHarmonyOs() && !PushGuardPlayerManager.getInstance().mHasPlayedForHarmony) {
            PushGuardPlayerManager.getInstance().mFromHarmonyAutoNotificationFirstTime = false;
            IPushGuardUbtTrace stat = RouterServiceManager.getInstance().getService(IPushGuardUbtTrace.class);
            if (stat != null) {
                stat.traceHarmonyFirstPlayNotificationClick(opt);
            }
        }
    }

    public void setIsWireControl(boolean isWireControl) {
        this.isWireControl = isWireControl;
    }

    /**
     * Returns null until STATE_INIT has run on the handler thread, and keeps returning the
     * released session after STATE_RELEASE.
     */
    public MediaSessionCompat getSession() {
        return mSession;
    }

    /**
     * A session that exists but is not active counts as invalid, including after release has
     * called setActive(false).
     */
    private boolean isMediaSessionInValid() {
        return mSession == null || !mSession.isActive();
    }

    /**
     * Starts from getLeastActions and adds seeking only for plain audio. For example, with an ad,
     * radio, live, video mode or sketch video, ACTION_SEEK_TO is left out; for live and sketch
     * video the result is 0.
     */
    private long getMediaSessionActions() {
        long actions = getLeastActions();
        boolean isPlayingVideo = false;
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            isPlayingVideo = playerSrvice.isVideoMode();
        }
        if (!mIsAdPlaying && !mIsRadioPlaying && !mIsLivePlaying && !isPlayingVideo && !mIsSketchVideoPlaying) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        return actions;
    }

    /**
     * Live and sketch video get no actions at all. An active mix source gets only play, pause and
     * play/pause. Everything else also gets play from media ID, skip to next and previous, and
     * stop.
     */
    private long getLeastActions() {
        if (mIsLivePlaying || mIsSketchVideoPlaying) {
            return 0L;
        }
        if (MixPlayerService.getMixService() != null &&
                MixPlayerService.getMixService().getPlaySource() != null) {
            return PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE;
        }
        return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_STOP;
    }


    /**
     * The last metadata builder sent by addMetaData, reused by the like-change case to send
     * metadata again with a new rating and cleared by onSoundSwitch. It is written from the
     * MyAsyncTask thread and the onSoundSwitch caller, and read on the handler thread.
     */
    private MediaMetadataCompat.Builder mMediaMetadataCompatBuilder;

    /**
     * Receives like-state broadcasts for the current item. Registered in initMediaControl and
     * unregistered in release.
     */
    private LikeSoundBroadCast mLikeSoundBroadCast = new LikeSoundBroadCast();

    private void registerLikeSoundBroadCast(Context mContext) {
        if (mContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("action_like_state_change");
        mContext.registerReceiver(mLikeSoundBroadCast, filter);
    }

    private void unRegisterLikeSoundReceiver(Context mContext) {
        if (mContext == null) {
            return;
        }
        mContext.unregisterReceiver(mLikeSoundBroadCast);
    }

    /**
     * Boxes the value into msg.obj as a Boolean, which the handler case checks with instanceof
     * before applying it.
     */
    public void onLikeStateChange(boolean value) {
        XmPlayerService mPlayerService = XmPlayerService.getPlayerSrvice();
        if (mPlayerService == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = STATE_SOUND_LIKE_STATE_CHANGE;
        msg.obj = value;
        mHandler.sendMessage(msg);
    }

    /**
     * Applies a like change only when the broadcast's track id is positive and equals the current
     * play model's data id. A missing id defaults to 0 and is ignored, and a missing like state
     * defaults to false.
     */
    private class LikeSoundBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("action_like_state_change".equals(action)) {
                long trackId = intent.getLongExtra("param_like_track_id", 0);
                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                if (trackId > 0 && playerSrvice != null && playerSrvice.getCurrPlayModel() != null
                        && playerSrvice.getCurrPlayModel().getDataId() == trackId) {
                    boolean likeState = intent.getBooleanExtra("param_like_track_state", false);
                    onLikeStateChange(likeState);
                }
            }
        }
    }
}
