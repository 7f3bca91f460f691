// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is played; a stream published in a joined room is
// announced (the publish succeeds, carrying no media) and listed by publishedStreams() until stopped. The selected
// audio record reads the device's microphone (android.media.AudioRecord) and hands each buffer to the audio record
// callback.
package com.zego.zegoliveroom;

import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoCheckAudioVADCallback;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Bookkeeping stands in for the native engine: initSDK's result gates loginRoom, the joined room
 * id gates publishing, the audio record and messages, and published stream ids go into a set
 * shared by all instances, while most settings return a fixed value and have no effect.
 */
public class ZegoLiveRoom {
    /** Error code reported for publishing and playing: there is no media engine in this build. */
    public static final int ERROR_NO_MEDIA_ENGINE = 10000105;
    /** Error code for a call made before initSDK succeeded or outside a room. */
    public static final int ERROR_NOT_LOGIN = 10000101;

    /** What the app tells the SDK about itself before initSDK. */
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public interface SDKContextEx extends SDKContext {
        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    private static SDKContext sContext;
    private static String sUserId;
    private static String sUserName;
    private static boolean sTestEnv;
    private static final HashMap<String, String> sConfig = new HashMap<>();
    /** The streams this app publishes now, as Zego's server would list them (all instances). */
    private static final Set<String> sPublished = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String roomId;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private volatile IZegoAudioRecordCallback2 audioRecordCallback;
    private volatile Thread audioRecordThread;
    private IZegoIMCallback imCallback;
    private IZegoCheckAudioVADCallback vadCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private ZegoAvConfig avConfig;
    private int captureVolume = 100;
    /** This instance's published stream by channel index. */
    private final HashMap<Integer, String> publishing = new HashMap<>();

    public static boolean setSDKContext(SDKContext context) {
        sContext = context;
        return true;
    }

    public static boolean setUser(String userID, String userName) {
        sUserId = userID;
        sUserName = userName;
        return userID != null && !userID.isEmpty();
    }

    public static void setVerbose(boolean verbose) {
    }

    public static void setConfig(String config) {
        if (config == null) {
            return;
        }
        int eq = config.indexOf('=');
        if (eq > 0) {
            sConfig.put(config.substring(0, eq), config.substring(eq + 1));
        }
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setTestEnv(boolean test) {
        sTestEnv = test;
    }

    public static boolean setWaterMarkImagePath(String path) {
        return false;
    }

    public static boolean setPreviewWaterMarkRect(Rect rect) {
        return false;
    }

    public static boolean setPublishWaterMarkRect(Rect rect) {
        return false;
    }

    public static void uploadLog() {
    }

    public static String version() {
        // A fixed string, unlike the SDK, which reports its own version here.
        return "standin";
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** Initialises the (absent) engine; reports success to the callback on the main thread. */
    public boolean initSDK(long appID, byte[] appSignature, final IZegoInitSDKCompletionCallback callback) {
        // Only a null or empty signature gives -1; appID is ignored and nothing is checked with a
        // server, unlike the SDK, which validates the app credentials.
        final int code = (appSignature == null || appSignature.length == 0) ? -1 : 0;
        initialized = code == 0;
        if (callback != null) {
            post(() -> callback.onInitSDK(code));
        }
        return true;
    }

    public boolean unInitSDK() {
        stopAudioRecord();
        initialized = false;
        logoutRoom();
        return true;
    }

    /** Joins the room; the completion reports success with no streams, as an empty room would. */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || roomID == null || roomID.isEmpty()) {
            return false;
        }
        roomId = roomID;
        if (callback != null) {
            post(() -> callback.onLoginCompletion(0, new ZegoStreamInfo[0]));
        }
        return true;
    }

    public boolean logoutRoom() {
        stopAudioRecord();
        roomId = null;
        for (Integer channel : new HashSet<>(publishing.keySet())) {
            stopPublishing(channel);
        }
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
        return true;
    }

    public boolean setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
        return true;
    }

    public void setAudioVADStableStateCallback(IZegoCheckAudioVADCallback callback) {
        vadCallback = callback;
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet config) {
        audioPrepCallback = callback;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return config != null;
    }

    public boolean setVideoKeyFrameInterval(int intervalSecond) {
        return true;
    }

    public boolean setAECMode(int mode) {
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public boolean enableDTX(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    /** Module types for pauseModule / resumeModule. */
    public static final int MODULE_TYPE_AUDIO = 0x1;

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }

    public void setRecvBufferLevelLimit(int minLevel, int maxLevel) {
    }

    /** Beauty is not rendered; the values are taken. */
    public boolean setPolishStep(float step) {
        return true;
    }

    public boolean setPolishFactor(float factor) {
        return true;
    }

    public boolean setWhitenFactor(float factor) {
        return true;
    }

    public boolean setSharpenFactor(float factor) {
        return true;
    }

    public boolean enableVAD(boolean enable) {
        return true;
    }

    public void setLatencyMode(int mode) {
    }

    public boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return true;
    }

    public boolean enableLoopback(boolean enable) {
        return true;
    }

    public void setLoopbackVolume(int volume) {
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    /** No audio is captured, so the level is always 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public boolean muteAudioPublish(boolean mute) {
        return true;
    }

    public boolean muteVideoPublish(boolean mute) {
        return true;
    }

    public boolean enableCapturedAudioVADStableStateMonitor(boolean enable) {
        return true;
    }

    /**
     * Starts (mask != 0) or stops (mask 0) the audio record: 16-bit PCM from the microphone at the config's rate and
     * channels, handed to the callback once per source the mask selects (1 the capture, 4 the mix of capture and
     * playback, which plays nothing here, so the capture again; 2 the playback, silence).
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        stopAudioRecord();
        if (config == null || config.mask == 0) {
            return true;
        }
        if (roomId == null) {
            return false;
        }
        final int mask = config.mask;
        final int sampleRate = config.sampleRate;
        final int channels = config.channels;
        final int channelMask = channels == 2 ? android.media.AudioFormat.CHANNEL_IN_STEREO
                : android.media.AudioFormat.CHANNEL_IN_MONO;
        final int size = Math.max(android.media.AudioRecord.getMinBufferSize(sampleRate, channelMask,
                android.media.AudioFormat.ENCODING_PCM_16BIT), 2048 * channels);
        final android.media.AudioRecord mic;
        try {
            mic = new android.media.AudioRecord(android.media.MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                    android.media.AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            return false;
        }
        Thread thread = new Thread("zego-audio-record") {
            @Override
            public void run() {
                mic.startRecording();
                byte[] buf = new byte[2048 * channels];
                long start = System.nanoTime();
                long frames = 0;
                while (!isInterrupted()) {
                    int n = mic.read(buf, 0, buf.length);
                    if (n <= 0) {
                        break;
                    }
                    // the engine hands the audio on as it is captured: no faster than its rate
                    frames += n / (2 * channels);
                    long ahead = frames * 1000L / sampleRate - (System.nanoTime() - start) / 1000000L;
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    IZegoAudioRecordCallback2 cb = audioRecordCallback;
                    for (int type = 1; cb != null && type <= 4; type <<= 1) {
                        if ((mask & type) != 0) {
                            byte[] data = type == 2 ? new byte[n] : java.util.Arrays.copyOf(buf, n);
                            cb.onAudioRecordCallback(data, sampleRate, channels, 16, type);
                        }
                    }
                }
                mic.stop();
                mic.release();
            }
        };
        audioRecordThread = thread;
        thread.start();
        return true;
    }

    private void stopAudioRecord() {
        Thread thread = audioRecordThread;
        audioRecordThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean enableBeautifying(int feature) {
        return false;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return true;
    }

    public boolean setVideoMirrorMode(int mode, int channelIndex) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean setPreviewView(View view) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        // Always false: no camera preview is started, unlike the SDK, which starts one and renders
        // it in the preview view.
        return false;
    }

    public boolean stopPreview() {
        return true;
    }

    /** Publishes the stream in the joined room: the publisher callback reports success (the stream carries no media). */
    public boolean startPublishing(final String streamID, String title, int flag, String params) {
        return startPublishing(streamID, 0);
    }

    private boolean startPublishing(final String streamID, int channelIndex) {
        if (roomId == null) {
            return false;
        }
        synchronized (sPublished) {
            sPublished.remove(publishing.put(channelIndex, streamID));
            sPublished.add(streamID);
        }
        final IZegoLivePublisherCallback cb = publisherCallback;
        if (cb != null) {
            post(() -> cb.onPublishStateUpdate(0, streamID, new HashMap<String, Object>()));
        }
        return true;
    }

    public boolean startPublishing2(final String streamID, String title, int flag, int channelIndex) {
        return startPublishing(streamID, channelIndex);
    }

    public boolean stopPublishing() {
        return stopPublishing(0);
    }

    public boolean stopPublishing(int channelIndex) {
        synchronized (sPublished) {
            sPublished.remove(publishing.remove(channelIndex));
        }
        return true;
    }

    /** The ids of the streams published from this app now. */
    public static Set<String> publishedStreams() {
        synchronized (sPublished) {
            return new HashSet<>(sPublished);
        }
    }

    public boolean addPublishTarget(String url, final String streamID, final IZegoUpdatePublishTargetCallback callback) {
        if (callback != null) {
            // Always fails with ERROR_NO_MEDIA_ENGINE, so no stream is relayed to the given URL as
            // the SDK would do; deletePublishTarget, by contrast, always reports 0.
            post(() -> callback.onUpdatePublishTargetState(ERROR_NO_MEDIA_ENGINE, streamID));
        }
        return true;
    }

    public boolean deletePublishTarget(String url, final String streamID, final IZegoUpdatePublishTargetCallback callback) {
        if (callback != null) {
            post(() -> callback.onUpdatePublishTargetState(0, streamID));
        }
        return true;
    }

    /** Playing needs the media engine: the player callback reports ERROR_NO_MEDIA_ENGINE. */
    public boolean startPlayingStream(final String streamID, View view) {
        return startPlayingStream(streamID, view, null);
    }

    public boolean startPlayingStream(final String streamID, View view, ZegoStreamExtraPlayInfo info) {
        if (streamID == null || streamID.isEmpty()) {
            return false;
        }
        final IZegoLivePlayerCallback cb = playerCallback;
        if (cb != null) {
            post(() -> cb.onPlayStateUpdate(ERROR_NO_MEDIA_ENGINE, streamID));
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean updatePlayView(String streamID, View view) {
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        return true;
    }

    /** Custom commands go through the room service; with no service they fail with ERROR_NOT_LOGIN. */
    public boolean sendCustomCommand(ZegoUser[] members, String content, final IZegoCustomCommandCallback callback) {
        if (roomId == null) {
            return false;
        }
        final String room = roomId;
        if (callback != null) {
            post(() -> callback.onSendCustomCommand(ERROR_NOT_LOGIN, room));
        }
        return true;
    }

    public boolean sendRoomMessage(int type, int category, String content, final IZegoRoomMessageCallback callback) {
        if (roomId == null) {
            return false;
        }
        final String room = roomId;
        if (callback != null) {
            post(() -> callback.onSendRoomMessage(ERROR_NOT_LOGIN, room, 0));
        }
        return true;
    }
}
