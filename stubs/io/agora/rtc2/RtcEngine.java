// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
// The engine keeps the settings it is given and reports channel events to the
// IRtcEngineEventHandler on its own callback thread, as the SDK does: joinChannel succeeds
// (connecting -> connected, onJoinChannelSuccess), leaveChannel reports onLeaveChannel, token
// renewal and role changes succeed. Anything that needs media answers as the SDK does when the
// media cannot be used: audio mixing reports AUDIO_MIXING_STATE_FAILED, effects and CDN
// streaming return ERR_NOT_SUPPORTED, media players fail to open.
package io.agora.rtc2;

import android.os.SystemClock;
import android.view.View;

import io.agora.mediaplayer.IMediaPlayer;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.WatermarkOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A singleton: create keeps the first config and its event handler until destroy. Every event runs
 * on one single-thread executor, so events arrive in the order they were posted. The stored token,
 * role and encoder settings are never read back or sent anywhere, unlike the SDK.
 */
public class RtcEngine {
    private static RtcEngine sInstance;

    private final RtcEngineConfig config;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "AgoraStandIn-callback"));
    private final AtomicInteger nextDataStreamId = new AtomicInteger(1);
    private final AtomicInteger nextPlayerId = new AtomicInteger(1);
    private final IAudioEffectManager audioEffectManager = new StandInAudioEffectManager();
    private volatile String channelId;
    private volatile int localUid;
    private volatile long joinStartMs;
    private volatile int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private volatile String token;
    private volatile VideoEncoderConfiguration videoEncoderConfiguration;
    private volatile int audioMixingPlayoutVolume = 100;
    private volatile int audioMixingPublishVolume = 100;

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an app id");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(config);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            // shutdown() lets callbacks that are already queued run, but any later post is
            // dropped; a following create builds a fresh instance.
            sInstance.callbackThread.shutdown();
            sInstance = null;
        }
    }

    /**
     * Returns a fixed label rather than the SDK's real version string.
     */
    public static String getSdkVersion() {
        return "4.x-standin";
    }

    private void post(Runnable r) {
        final IRtcEngineEventHandler handler = config.mEventHandler;
        // Events are silently dropped when the config has no handler or after destroy() has shut
        // the executor down.
        if (handler == null || callbackThread.isShutdown()) {
            return;
        }
        callbackThread.execute(r);
    }

    private IRtcEngineEventHandler handler() {
        return config.mEventHandler;
    }

    public int joinChannel(String token, final String channelId, final int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) {
            return -2;
        }
        if (options != null && options.clientRoleType != null) {
            clientRole = options.clientRoleType;
        }
        this.token = token;
        this.channelId = channelId;
        this.localUid = uid;
        this.joinStartMs = SystemClock.elapsedRealtime();
        // Join always succeeds: the token and app id are never checked, whereas the SDK reports an
        // invalid token as a failed connection. elapsed is the time from this call until the
        // callback runs.
        post(() -> {
            handler().onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
            handler().onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler().onJoinChannelSuccess(channelId, uid, (int) (SystemClock.elapsedRealtime() - joinStartMs));
        });
        return 0;
    }

    public int leaveChannel() {
        if (channelId == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // totalDuration is whole seconds since the last join, e.g. 65400 ms gives 65; users is
        // fixed at 1, whereas the SDK reports the real counts.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinStartMs) / 1000);
        stats.users = 1;
        channelId = null;
        post(() -> {
            handler().onLeaveChannel(stats);
            handler().onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (options != null && options.clientRoleType != null) {
            clientRole = options.clientRoleType;
        }
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -2;
        }
        // The role is only stored; no role-change callback fires, unlike the SDK.
        clientRole = role;
        return 0;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.videoEncoderConfiguration = configuration;
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setVoiceBeautifierPreset(int preset) {
        return 0;
    }

    public int setAudioEffectPreset(int preset) {
        return 0;
    }

    public static View CreateRendererView(android.content.Context context) {
        return new android.view.SurfaceView(context);
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return -Constants.ERR_NOT_SUPPORTED;
    }

    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) {
        return -Constants.ERR_NOT_SUPPORTED;
    }

    public int startRtmpStreamWithTranscoding(String url, LiveTranscoding transcoding) {
        return -Constants.ERR_NOT_SUPPORTED;
    }

    public int updateRtmpTranscoding(LiveTranscoding transcoding) {
        return -Constants.ERR_NOT_SUPPORTED;
    }

    public int stopRtmpStream(String url) {
        return 0;
    }

    public int createDataStream(DataStreamConfig config) {
        // Ids count up from 1 across the engine's life, even outside a channel, and the config is
        // ignored.
        return nextDataStreamId.getAndIncrement();
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        // Returns 0 once joined but delivers nothing, so onStreamMessage never fires on any peer.
        return channelId == null ? -Constants.ERR_NOT_INITIALIZED : 0;
    }

    public IMediaPlayer createMediaPlayer() {
        return new StandInMediaPlayer(nextPlayerId.getAndIncrement());
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        return startAudioMixing(filePath, loopback, cycle, 0);
    }

    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        post(() -> handler().onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED,
                Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    public int getAudioMixingDuration() {
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        audioMixingPlayoutVolume = volume;
        audioMixingPublishVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        audioMixingPlayoutVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        audioMixingPublishVolume = volume;
        return 0;
    }

    public int getAudioMixingPlayoutVolume() {
        return audioMixingPlayoutVolume;
    }

    public int getAudioMixingPublishVolume() {
        return audioMixingPublishVolume;
    }

    private static final class StandInAudioEffectManager implements IAudioEffectManager {
        private volatile double effectsVolume = 100;

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
            return -Constants.ERR_NOT_SUPPORTED;
        }

        @Override
        public int stopAllEffects() {
            return 0;
        }

        @Override
        public int pauseAllEffects() {
            return 0;
        }

        @Override
        public int resumeAllEffects() {
            return 0;
        }

        @Override
        public int setEffectsVolume(double volume) {
            effectsVolume = volume;
            return 0;
        }

        @Override
        public double getEffectsVolume() {
            return effectsVolume;
        }
    }

    /** A media player without a media engine: opening fails with PLAYER_ERROR_NOT_SUPPORTED. */
    private final class StandInMediaPlayer implements IMediaPlayer {
        private final int id;
        private final java.util.List<io.agora.mediaplayer.IMediaPlayerObserver> observers =
                new java.util.concurrent.CopyOnWriteArrayList<>();
        private volatile io.agora.mediaplayer.Constants.MediaPlayerState state =
                io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_IDLE;

        StandInMediaPlayer(int id) {
            this.id = id;
        }

        private void setState(io.agora.mediaplayer.Constants.MediaPlayerState s,
                              io.agora.mediaplayer.Constants.MediaPlayerError e) {
            state = s;
            if (!callbackThread.isShutdown()) {
                callbackThread.execute(() -> {
                    for (io.agora.mediaplayer.IMediaPlayerObserver o : observers) {
                        o.onPlayerStateChanged(s, e);
                    }
                });
            }
        }

        @Override
        public int getMediaPlayerId() {
            return id;
        }

        @Override
        public int open(String url, long startPos) {
            // State changes at once, so getState() already reads PLAYER_STATE_FAILED when open
            // returns 0; observers get OPENING then FAILED afterwards on the callback thread,
            // unlike the SDK, where state moves as the media actually loads.
            setState(io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_OPENING,
                    io.agora.mediaplayer.Constants.MediaPlayerError.PLAYER_ERROR_NONE);
            setState(io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_FAILED,
                    io.agora.mediaplayer.Constants.MediaPlayerError.PLAYER_ERROR_NOT_SUPPORTED);
            return 0;
        }

        @Override
        public int play() {
            return -Constants.ERR_NOT_SUPPORTED;
        }

        @Override
        public int pause() {
            return -Constants.ERR_NOT_SUPPORTED;
        }

        @Override
        public int resume() {
            return -Constants.ERR_NOT_SUPPORTED;
        }

        @Override
        public int stop() {
            if (state != io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_IDLE) {
                setState(io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_STOPPED,
                        io.agora.mediaplayer.Constants.MediaPlayerError.PLAYER_ERROR_NONE);
            }
            return 0;
        }

        @Override
        public int seek(long newPos) {
            return -Constants.ERR_NOT_SUPPORTED;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getPlayPosition() {
            return 0;
        }

        @Override
        public io.agora.mediaplayer.Constants.MediaPlayerState getState() {
            return state;
        }

        @Override
        public int setPlayerOption(String key, int value) {
            return 0;
        }

        @Override
        public int registerPlayerObserver(io.agora.mediaplayer.IMediaPlayerObserver observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
            return 0;
        }

        @Override
        public int unRegisterPlayerObserver(io.agora.mediaplayer.IMediaPlayerObserver observer) {
            observers.remove(observer);
            return 0;
        }

        @Override
        public int selectAudioTrack(int index) {
            return 0;
        }

        @Override
        public int setAudioDualMonoMode(io.agora.mediaplayer.Constants.AudioDualMonoMode mode) {
            return 0;
        }

        @Override
        public int adjustPlayoutVolume(int volume) {
            return 0;
        }

        @Override
        public int adjustPublishSignalVolume(int volume) {
            return 0;
        }

        @Override
        public int destroy() {
            // Clears observers and resets to IDLE without any callback, so a later stop() sends
            // nothing.
            observers.clear();
            state = io.agora.mediaplayer.Constants.MediaPlayerState.PLAYER_STATE_IDLE;
            return 0;
        }
    }
}
