/*
 * Adapts the Zego live-room SDK to IXmAVService. It starts the engine, downloading its native
 * library first when needed, then joins a room and publishes the local stream. It also plays room
 * and CDN streams, builds stream mixes and passes SDK callbacks on to every registered
 * IXmAVEventListener. Init runs initAvService, then setSdkContextBeforeInitInternal, then
 * initInternal, whose success callback calls setSdkConfigAfterSdkInitDone; joinRoom needs that
 * step done, since it creates the mixer. A successful login starts publishing, and a successful
 * publish starts a periodic NTP timestamp sent as media side info, which receivers turn into delay
 * records.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego;

import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.liveav.lib.IUserDataCallback;
import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess;
import com.ximalaya.ting.android.liveav.lib.beauty.IXmBeautyManager;
import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.constant.SDKInitStatus;
import com.ximalaya.ting.android.liveav.lib.constant.VideoBeautifyType;
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode;
import com.ximalaya.ting.android.liveav.lib.constant.XmVideoViewMode;
import com.ximalaya.ting.android.liveav.lib.data.IMRoomMessage;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.IMUserState;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.SoundLevelInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.data.VideoAvConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmLiveAudioFrame;
import com.ximalaya.ting.android.liveav.lib.impl.zego.audio.ZegoAudioEffectManagerImpl;
import com.ximalaya.ting.android.liveav.lib.impl.zego.beauty.ZegoBeautyManager;
import com.ximalaya.ting.android.liveav.lib.impl.zego.data.Buffer;
import com.ximalaya.ting.android.liveav.lib.impl.zego.ktv.KtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PlayDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PlayDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PullDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PullDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PushDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PushDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.RtcDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.RtcDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.SdkErrorModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.SdkErrorStatistic;
import com.ximalaya.ting.android.liveav.lib.impl.zego.util.ZegoUtils;
import com.ximalaya.ting.android.liveav.lib.listener.AbsHeadSetAndPhoneCallMonitor;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IZegoSoDownloadCallback;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.audioaux.ZegoAudioAux;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixImageInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;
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
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the headset and phone-call monitor base class, so onPhoneCallState and onHeadSetPlug are
 * overridden here. registerReceivers and unregisterReceivers come from that base. Session state
 * lives in the fields below and is reset by leaveRoomInternal and unInit. Every delayed task is
 * posted to the one main-looper mHandler.
 */
public class ZegoAVServiceImpl extends AbsHeadSetAndPhoneCallMonitor implements IXmAVService {
    public final String TAG = "ZegoAVServiceImpl";

    /**
     * Two mix state codes that the mix callback treats the same way: with either code and a
     * non-empty nonExistInputList, listeners get onMixNotExitStreams with the missing inputs.
     */
    public static final int ERROR_MIX_STREAM_NO_EXIST = 150;
    public static final int ERROR_MIX_STREAM_NO_EXIST_NEW = 82000150;
    /**
     * Publish-time video defaults, applied by startPublish only when setVideoAvConfig has stored
     * no config. AUDIO_BITRATE is the audio bitrate of every publish and the default audio bitrate
     * of every mix output.
     */
    private static final int VIDEO_FPS = 20;
    private static final int VIDEO_BITRATE = 1500000;
    private static final int AUDIO_BITRATE = 128000;

    /**
     * Handler delays in milliseconds. The join-room timeout fires 15 s after joinRoom, and the
     * capture sound level is polled every 0.5 s while enabled.
     */
    private static final long ROOM_JOIN_TIME_OUT = 15_000L;
    private static final long CAPTURE_SOUND_LEVEL_CALLBACK_INTERVAL = 500L;

    private Application mApplication;
    private ZegoStreamMixer mZegoStreamMixer;
    private ZegoLiveRoom mZegoLiveRoom;
    private JoinRoomConfig mJoinRoomConfig;
    private IMixLayoutInfoCallback mMixLayoutInfoCallback;
    private IUserDataCallback mUserDataCallback;
    private ZegoMixStreamInfo mStreamInfo;
    private String mAppId;
    /**
     * Selects the branch in configZegoAfterInit, the extra MyClub config strings before init, and
     * the media-side flag values. unInit resets it to Default.
     */
    private XmBusinessMode mXmBusinessMode = XmBusinessMode.Default;
    private int mBusinessId;
    private String mUserId = "";
    /**
     * Room id taken from InitConfig. It is only used in the init-failure error record; records
     * made after joining take the room id from mJoinRoomConfig.
     */
    private long mBizRoomId = 0L;
    private IZegoSoLoader mZegoSoLoader;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * breaking the loop that is notifying it.
     */
    private CopyOnWriteArrayList<IXmAVEventListener> mXmAvEventListeners = new CopyOnWriteArrayList<>();
    /**
     * When true, muting only silences audio. When false and logged in, both mute methods also stop
     * or restart publishing so that it follows mEnableMic.
     */
    private boolean mEnableMicOffPublish = true;
    /**
     * mHasPublish is set by startPublish and cleared by stopPublish, so stopPublishing is only
     * called for a publish that was started. isPublish marks the session: it is true from the end
     * of joinRoom until a leave, disconnect, login failure or publish failure, and it gates every
     * timed runnable.
     */
    private boolean mHasPublish;
    private boolean isPublish;
    private boolean mIsLoginRoom = false;
    private boolean mEnableMic = true;
    private boolean mIsCalling = false;
    private boolean mEnableCamera = true;
    private boolean mEnableSpeaker = true;
    private boolean mEnableCameraFront;
    private boolean mEnableCaptureSoundLevel;
    private boolean mEnablePreviewMirror;
    private boolean isOnlyAudioPublish = true;
    private boolean mEnableLoopback;
    /**
     * True while a join-room timeout is pending. The timeout runnable reports only if this is
     * still set when it fires.
     */
    private boolean mRoomJoinTimeoutCheck;
    private VideoBeautifyType mEnableBeautifying = VideoBeautifyType.NONE;
    /**
     * Tri-state. Null leaves the mix config's own singleStreamPassThrough, and a value is applied
     * only to audio-only mixes. unInit resets it to null.
     */
    private Boolean mSingleStreamPassThrough;
    /**
     * Mic and speaker states saved when a call starts while publishing, and restored when the call
     * ends. Null means nothing is saved.
     */
    private Boolean mEnableMicBeforeCalling;
    private Boolean mEnableSpeakerBeforeCalling;

    private IXmAudioPreprocess mAudioFramePreProcessor;
    private boolean isEnableNoiseSuppress;
    private boolean isEnableHeadsetAEC;
    private boolean isEnableAEC;
    private boolean isEnableAGC;
    private SDKInitStatus mSDKInitStatus = SDKInitStatus.WAIT_INIT;
    private ZegoMediaSideInfo mZegoMediaSideInfo;
    /**
     * mStartTimeInMs is set when init completes. mSendTimestampInterval is the period of the
     * timestamp runnable: 5 * 60 * 1000 = 300000 ms by default, changeable by
     * setSendTimestampInterval to any value of at least 10000 ms.
     */
    private long mStartTimeInMs = 0;
    private long mSendTimestampInterval = 5 * 60 * 1000;
    /**
     * Set when joinRoom starts. The first successful publish turns the gap into a push-delay
     * record and resets this to 0, so later publishes in the same session record nothing.
     */
    private long mStartPublishTime = 0;
    /**
     * Start time of each stream play, keyed by stream id. The first success removes the entry and
     * records the pull delay; a failure while publishing just removes it.
     */
    private Map<String, Long> mPullStreamTime = new HashMap<>();
    private ZegoAudioAux mZegoAudioAux;
    private boolean mPublishBgmOnAuxChannel;
    /**
     * Volumes that setPlayVolume applied, keyed by stream id. Mix inputs copy them. Stopping a
     * stream's playback drops its entry, and unInit drops the map.
     */
    private Map<String, Integer> mVolumeStreamInfo;
    /**
     * URL of the current CDN flv play. Media side info arriving on FAKE_STREAM_ID produces a
     * play-delay record only while this is set.
     */
    private String mPlayFlvUrl;
    /**
     * SDK publish quality plus one, so 0 means no report yet. The value is sent inside every
     * timestamp payload.
     */
    private int mPushQuality;
    /**
     * SDK play quality plus one, keyed by stream id, used in RTC delay records. A stream that is
     * missing gives 0.
     */
    private Map<String, Integer> mPlayQualityMap;
    /**
     * Video filter factory and channel index stored by setVideoFilterFactory.
     * setSdkContextBeforeInitInternal applies them before each init.
     */
    private ZegoVideoFilterFactory mZegoVideoFilterFactory;
    private int mChannelIndex;
    private int mAudioDeviceMode;
    private boolean isInitAudioPreProcess = false;
    private boolean isTestEnv=false;
    private ZegoAvConfig mZegoVideoAvConfig;
    private IZegoMixStreamExCallback mZegoMixStreamExCallback;
    /**
     * Sentinels: -1 and -2 mean no external audio source. The source is set before init only when
     * both values are above them.
     */
    private int mPublishChannelIndex=-1;
    private int mSourceType=-2;
    /**
     * Read by hostUpdateMixInputStream: when this code is in MIX_IMAGE_ERROR_CODE, the next mix
     * uses DEFAULT_AVATAR for every input image.
     */
    private int mLsatMixStateCode; // 最近一次混流的结果
    private ZegoMixStreamConfig mZegoMixStreamConfig; // 最近一次混流配置
    /**
     * Play info of the last CDN flv play, kept so the player callback can retry it.
     */
    private ZegoStreamExtraPlayInfo mLastPlayStreamInfo;
    private IKtvMusicPlayer mKtvMusicPlayer;
    private IXmAudioEffectManager mXmAudioEffectManager;
    private IXmBeautyManager mXmBeautyManager;

    /**
     * Fixed stream id used to play CDN flv streams. The player and media-side callbacks use it to
     * tell a CDN play apart from room streams.
     */
    private static final String FAKE_STREAM_ID = "chitchat-10000-10000";
    private final String DEFAULT_AVATAR = "preset-id://2326982070_live_xmly220424.png";
    /**
     * Mix state codes that make the mix callback fire onErrorMixStreamsImage, and that make the
     * next mix swap input image URLs for DEFAULT_AVATAR.
     */
    private final List<Integer> MIX_IMAGE_ERROR_CODE = new ArrayList<>(Arrays.asList(82000141, 82000142, 10005034, 10005035, 100005036)) ;

    /**
     * Stores the status and notifies each listener, so init success, init failure and unInit each
     * show up as onSDKInitStatusChanged.
     */
    private void setSDKInitStatus(SDKInitStatus SDKInitStatus) {
        mSDKInitStatus = SDKInitStatus;
        if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
            for (IXmAVEventListener listener : mXmAvEventListeners) {
                listener.onSDKInitStatusChanged(SDKInitStatus);
            }
        }
    }

    /**
     * Must run before initSDK. It gives the SDK its native library path, log folder, app context
     * and log file size, sets the user, and applies config strings and hardware codec requirements
     * that take effect at init.
     */
    private void setSdkContextBeforeInitInternal(String sdkUserId, int maxChannels, Application application) {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public String getSoFullPath() {
                // Returns null when no loader was passed.
                if (mZegoSoLoader != null) {
                    return mZegoSoLoader.getSoFullPath();
                }
                return null;
            }

            @Override
            public String getLogPath() {
                // Prefers an external files folder named zegoLog and falls back to the internal
                // files folder. It returns null only if both are unavailable.
                File dir = application.getExternalFilesDir("zegoLog");
                if (dir == null) {
                    dir = application.getFilesDir();
                }
                return dir != null ? dir.getAbsolutePath() : null;
            }

            @Override
            public Application getAppContext() {
                return application;
            }

            @Override
            public IZegoLogHookCallback getLogHookCallback() {
                return null;
            }

            @Override
            public long getLogFileSize() {
                return 5 * 1000 * 1000;
            }

            @Override
            public String getSubLogFolder() {
                return null;
            }
        });
        // The same id is passed as both user id and user name.
        ZegoLiveRoom.setUser(sdkUserId, sdkUserId);
        ZegoLiveRoom.setVerbose(true);
        ZegoLiveRoom.setConfig("audio_loopback_after_prep=true");
        ZegoLiveRoom.setConfig("music_detection_mode=2");
        // Extra config strings applied only in MyClub mode; every other mode skips them.
        if (mXmBusinessMode == XmBusinessMode.MyClub) {
            /**
             * 厅内配置
             */
            ZegoLiveRoom.setConfig("audio_capture_dummy=true");
            ZegoLiveRoom.setConfig("start_dummy_no_permission=true");

        }
        // max_channels is set only for a positive value, so 0 or a negative maxChannels leaves the
        // SDK default.
        if (maxChannels > 0) {
            ZegoLiveRoom.setConfig("max_channels=" + maxChannels);
        }
        ZegoLiveRoom.requireHardwareDecoder(true);
        ZegoLiveRoom.requireHardwareEncoder(true);
        // Stored by setVideoFilterFactory and setAudioSource, so both are applied again at every
        // init. unInit clears the stored values.
        if (mZegoVideoFilterFactory != null) {
            ZegoExternalVideoFilter.setVideoFilterFactory(mZegoVideoFilterFactory, mChannelIndex);
        }
        if (mPublishChannelIndex > -1 && mSourceType > -2) {
            ZegoExternalAudioDevice.setAudioSource(mPublishChannelIndex, mSourceType);
        }
    }

    /**
     * Applies the mode-specific audio device mode, echo-cancellation settings, traffic control and
     * sound-level cycle. It runs after each successful init and again from setBusinessMode when
     * the mode changes after init. Each branch also stores the device mode and the headset-AEC
     * flag, so the getters report what was applied.
     */
    private void configZegoAfterInit(XmBusinessMode xmBusinessMode) {
        if (xmBusinessMode == null || mZegoLiveRoom == null) return;
        switch (xmBusinessMode) {
            case PiaXi:
            case KTV:
                ZegoLiveRoom.setAudioDeviceMode(2);
                mAudioDeviceMode = 2;
                mZegoLiveRoom.setAECMode(0);
                mZegoLiveRoom.enableAECWhenHeadsetDetected(false);
                isEnableHeadsetAEC = false;
                mZegoLiveRoom.enableTrafficControl(7, true);
                ZegoSoundLevelMonitor.getInstance().setCycle(300);
                break;
            case MyClub:
                ZegoLiveRoom.setAudioDeviceMode(5);
                mAudioDeviceMode = 5;
                mZegoLiveRoom.enableAECWhenHeadsetDetected(true);
                isEnableHeadsetAEC = true;
                mZegoLiveRoom.enableTrafficControl(4, true);
                break;
            default:
                // Other modes keep a device mode from InitConfig or setAudioDeviceMode when it is
                // in 1..8; otherwise 3 is applied and stored. Example: config.audioDeviceMode 0
                // gives 3, while 6 is kept as 6.
                if (mAudioDeviceMode > 0 && mAudioDeviceMode <= 8) {
                    ZegoLiveRoom.setAudioDeviceMode(mAudioDeviceMode);
                } else {
                    ZegoLiveRoom.setAudioDeviceMode(3);
                    mAudioDeviceMode = 3;
                }
                mZegoLiveRoom.enableAECWhenHeadsetDetected(true);
                isEnableHeadsetAEC = true;
                ZegoSoundLevelMonitor.getInstance().setCycle(300);
                break;
        }
    }

    /**
     * Returns 0 for valid input, 1 when the app id does not parse as a long, and 2 when the key is
     * empty. initInternal passes the code to callBack.onError. Example: "12a" gives 1, and "123"
     * with an empty key gives 2.
     */
    private int checkInitConfigParams(String sdkAppId, String sdkAppKey) {
        try {
            long appId = Long.parseLong(sdkAppId);
        } catch (Exception e) {
            e.printStackTrace();
            LiveLogUtil.logInit("Init AppId Illegal!:appId=" + sdkAppId);
            return 1;
        }
        if (TextUtils.isEmpty(sdkAppKey)) {
            LiveLogUtil.logInit("Init AppKey Is Empty!appKey=" + sdkAppKey);
            return 2;
        }
        return 0;
    }

    private void initInternal(String appId, String appKey, IXmLiveDataCallBack<Integer> callBack) {
        int checkErrorCode = checkInitConfigParams(appId, appKey);
        if (checkErrorCode != 0) {
            if (callBack != null) {
                callBack.onError(checkErrorCode, "Init Params Illegal!");
            }
            return;
        }
        // Cannot throw here, because checkInitConfigParams already parsed the same string.
        long realAppId = Long.parseLong(appId);
        byte[] signKey = null;
        try {
            // ISO-8859-1 maps each char to one byte. If the conversion throws, signKey stays null
            // and init ends with error 2.
            signKey = appKey.getBytes(Charset.forName("ISO-8859-1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (signKey == null) {
            if (callBack != null) {
                callBack.onError(2, "Init AppKey Illegal!");
            }
            LiveLogUtil.logInit("Init AppKey Illegal! signKey==null");
            return;
        }
        // The test-environment flag from setTestEnv must be set before initSDK to take effect.
        ZegoLiveRoom.setTestEnv(isTestEnv);
        // Reuses an engine object from an earlier init. unInit nulls it, so the next init creates
        // a fresh one.
        if (mZegoLiveRoom == null) {
            mZegoLiveRoom = new ZegoLiveRoom();
        }
        mZegoLiveRoom.initSDK(realAppId, signKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Post-init settings are applied before callBack.onSuccess, so the caller gets an
                // engine that is already configured.
                if (errorCode == 0) {
                    setSDKInitStatus(SDKInitStatus.INIT_DONE);
                    setSdkConfigAfterSdkInitDone();
                    if (callBack != null) {
                        callBack.onSuccess(errorCode);
                    }
                } else {
                    // Long.parseLong(mUserId) throws for an empty or non-numeric user id. The
                    // catch skips only the error record; the failure is still reported below.
                    try {
                        SdkErrorStatistic.getInstance().postSdkErrorRecord(new SdkErrorModel(mBusinessId, "zego", mBizRoomId+
                                "", Long.parseLong(mUserId), "", SdkErrorModel.INIT_FAILED, errorCode, "4.7.4"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    setSDKInitStatus(SDKInitStatus.INIT_FAIL);
                    if (callBack != null) {
                        callBack.onError(errorCode, "Init Error! Code = " + errorCode);
                    }
                    LiveLogUtil.logInit("Init Error! Code = " + errorCode);
                    // unInit after INIT_FAIL moves the status to WAIT_INIT, so listeners see
                    // INIT_FAIL followed by WAIT_INIT.
                    unInit();
                }
            }
        });
    }

    /**
     * Runs once per successful init. It creates the mixer, aux and media-side helpers that
     * joinRoom, mixing and side info need. It also applies the business mode, echo cancellation,
     * noise suppression, the default AV config, and every callback registration.
     */
    private void setSdkConfigAfterSdkInitDone() {
        if (mZegoLiveRoom == null) return;
        mStartTimeInMs = System.currentTimeMillis();
        mZegoStreamMixer = new ZegoStreamMixer();
        mZegoAudioAux = new ZegoAudioAux();
        mZegoMediaSideInfo = new ZegoMediaSideInfo();

        if (mXmBusinessMode != null) {
            configZegoAfterInit(mXmBusinessMode);
        }
        mZegoLiveRoom.enableAEC(true);
        isEnableAEC = true;
        mZegoLiveRoom.enableNoiseSuppress(true);
        isEnableNoiseSuppress = true;
        mZegoLiveRoom.enableDTX(false);
        mZegoLiveRoom.setLatencyMode(2);

        // With no VideoAvConfig the engine starts at preset 5, 30 fps and bitrate 2400000.
        // startPublish later replaces this with its own defaults, VIDEO_FPS and VIDEO_BITRATE.
        ZegoAvConfig config = null;
        if (mZegoVideoAvConfig == null) {
            config = new ZegoAvConfig(5);
            config.setVideoFPS(30);
            config.setVideoBitrate(2400000);
            mZegoLiveRoom.setAVConfig(config);
        }else {
            mZegoLiveRoom.setAVConfig(mZegoVideoAvConfig);
        }
        mZegoLiveRoom.setVideoKeyFrameInterval(3);

        mZegoLiveRoom.setZegoRoomCallback(mZegoRoomCallback);
        mZegoLiveRoom.setZegoLivePublisherCallback(mZegoLivePublisherCallback);
        mZegoLiveRoom.setZegoLivePlayerCallback(mZegoLivePlayerCallback);
        mZegoLiveRoom.setZegoAudioRecordCallback(mZegoAudioRecordCallback2);
        mZegoLiveRoom.setZegoIMCallback(mZegoIMCallback);
        mZegoStreamMixer.setMixStreamExCallback(mZegoMixStreamExCallback);
        mZegoLiveRoom.setAudioVADStableStateCallback(mZegoCheckAudioVADCallback);
        // The audio prep callback is registered only when InitConfig.isOpenAudioPreProcess was
        // set, so a preprocessor set later works only if this flag was on at init.
        if (isInitAudioPreProcess) {
            mZegoLiveRoom.setAudioPrepCallback(mZegoAudioPrepCallback, produceZegoExtPrepSet());
        } else {
            mZegoLiveRoom.setAudioPrepCallback(null, null);
        }
    }

    /**
     * Frame format requested for the prep callback: not encoded, 44100 sample rate, one channel.
     * samples is passed as 0.
     */
    private ZegoExtPrepSet produceZegoExtPrepSet() {
        ZegoExtPrepSet extPrepSet = new ZegoExtPrepSet();
        extPrepSet.encode = false;
        extPrepSet.sampleRate = 44100;
        extPrepSet.channel = 1;
        extPrepSet.samples = 0;
        return extPrepSet;
    }


    /**
     * Missing provider, app, config, app id or key throw IllegalArgumentException. A missing
     * loader is reported through callBack with code 10. A repeat call with the same app id after a
     * finished init succeeds at once. A different app id shuts down the running engine before
     * starting again.
     */
    @Override
    public void initAvService(int rtcProviderType, Application application, InitConfig config, IZegoSoLoader zegoSoLoader, IXmLiveDataCallBack<Integer> callBack) {
        if (rtcProviderType != 0) {
            throw new IllegalArgumentException("rtcProviderType有误");
        }
        if (application == null) {
            throw new IllegalArgumentException("Application不能为空");
        }
        if (config == null) {
            throw new IllegalArgumentException("XmAVInitConfig不能为空");
        }
        if (TextUtils.isEmpty(config.sdkAppId)) {
            throw new IllegalArgumentException("XmAVInitConfig.appId不能为空");
        }
        if (TextUtils.isEmpty(config.sdkAppKey)) {
            throw new IllegalArgumentException("XmAVInitConfig.appKey不能为空");
        }
        if (zegoSoLoader == null) {
            if (callBack != null) callBack.onError(10, "IZegoSoLoader不能为空");
            return;
        }
        // The timestamp payload and the delay maths need corrected NTP time, so a correction
        // starts here when the time is not yet correct.
        if (!NtpUtil.getInstance().isTimeCorrect()) {
            NtpUtil.getInstance().correctTime();
        }
        // A null or empty userId becomes "". That empty mUserId later makes Long.parseLong throw
        // in the statistics code.
        if (TextUtils.isEmpty(config.userId)) {
            config.userId = "";
        }
        mUserId = config.userId;
        mZegoSoLoader = zegoSoLoader;

        if (TextUtils.equals(mAppId, config.sdkAppId) && getInitStatus() == SDKInitStatus.INIT_DONE) {
            if (callBack != null) {
                callBack.onSuccess(0);
            }
            return;
        }

        if (mZegoLiveRoom != null && !TextUtils.isEmpty(mAppId) && getInitStatus() == SDKInitStatus.INIT_DONE) {
            mZegoLiveRoom.unInitSDK();
        }

        mApplication = application;
        mAppId = config.sdkAppId;
        mBusinessId = config.appId;
        mBizRoomId = config.roomId;
        mAudioDeviceMode = config.audioDeviceMode;
        mPublishBgmOnAuxChannel = config.publishBgmOnAuxChannel;
        isInitAudioPreProcess = config.isOpenAudioPreProcess;

        initLogUtil();

        // When the native library is not yet downloaded, init waits for the async download. A
        // failed download reports code 10 and leaves the status unchanged.
        if (mZegoSoLoader != null && !mZegoSoLoader.isSoDownloaded()) {
            mZegoSoLoader.downloadSoAsync(new IZegoSoDownloadCallback() {
                @Override
                public void onSoDownloadSuccess() {
                    setSdkContextBeforeInitInternal(config.userId, config.maxChannels, application);
                    initInternal(config.sdkAppId, config.sdkAppKey, callBack);
                }

                @Override
                public void onSoDownloadFailed(int errorCode, String errorInfo) {
                    if (callBack != null) {
                        callBack.onError(10, "So load failed!");
                    }
                }
            });
        } else {
            setSdkContextBeforeInitInternal(config.userId, config.maxChannels, application);
            initInternal(config.sdkAppId, config.sdkAppKey, callBack);
        }
    }

    private void initLogUtil() {
        LiveLogUtil.initLogUtil(mApplication);
        LiveLogUtil.setAppId(mBusinessId);
    }

    /**
     * Setting the same mode again does nothing. Before init the mode is only stored;
     * setSdkConfigAfterSdkInitDone applies it.
     */
    @Override
    public void setBusinessMode(XmBusinessMode xmBusinessMode) {
        if (mXmBusinessMode != null && mXmBusinessMode == xmBusinessMode) return;
        mXmBusinessMode = xmBusinessMode;
        if (mSDKInitStatus == SDKInitStatus.INIT_DONE) {
            configZegoAfterInit(xmBusinessMode);
        }
    }

    /**
     * A null engine reports WAIT_INIT whatever the field holds, which covers the time before the
     * first init and after unInit.
     */
    @Override
    public SDKInitStatus getInitStatus() {
        if (mZegoLiveRoom == null) {
            return SDKInitStatus.WAIT_INIT;
        }
        return mSDKInitStatus;
    }

    /**
     * Null clears the stored config, so init and startPublish fall back to their defaults.
     * Otherwise the values go into a preset 5 config that is used at the next init or publish.
     */
    @Override
    public void setVideoAvConfig(VideoAvConfig videoAvConfig) {
        if (videoAvConfig == null) {
            mZegoVideoAvConfig = null;
            return;
        }
        mZegoVideoAvConfig = new ZegoAvConfig(5);
        mZegoVideoAvConfig.setVideoFPS(videoAvConfig.mVideoFPS);
        mZegoVideoAvConfig.setVideoBitrate(videoAvConfig.mVideoBitrate);
        mZegoVideoAvConfig.setVideoCaptureResolution(videoAvConfig.mVideoCaptureResolutionWidth, videoAvConfig.mVideoCaptureResolutionHeight);
        mZegoVideoAvConfig.setVideoEncodeResolution(videoAvConfig.mVideoEncodeResolutionWidth, videoAvConfig.mVideoEncodeResolutionHeight);
    }

    /**
     * Works only after setVideoAvConfig. It changes bitrate and resolutions on the stored config
     * (fps stays) and applies it at once. It returns false when the argument, the stored config or
     * the engine is null.
     */
    @Override
    public boolean updateVideoAvConfig(VideoAvConfig videoAvConfig) {
        if (videoAvConfig == null || mZegoVideoAvConfig == null || mZegoLiveRoom == null) {
            return false;
        }
        mZegoVideoAvConfig.setVideoBitrate(videoAvConfig.mVideoBitrate);
        mZegoVideoAvConfig.setVideoCaptureResolution(videoAvConfig.mVideoCaptureResolutionWidth, videoAvConfig.mVideoCaptureResolutionHeight);
        mZegoVideoAvConfig.setVideoEncodeResolution(videoAvConfig.mVideoEncodeResolutionWidth, videoAvConfig.mVideoEncodeResolutionHeight);
        return mZegoLiveRoom.setAVConfig(mZegoVideoAvConfig);
    }

    @Override
    public void setSingleStreamPassThrough(boolean singleStreamPassThrough) {
        mSingleStreamPassThrough = singleStreamPassThrough;
    }

    /**
     * Unlike the two-argument form, this leaves even when isPublish is false.
     */
    @Override
    public void leaveRoom(boolean stopMix) {
        leaveRoomInternal(stopMix);
    }

    /**
     * Fires 15 s after joinRoom. It reports onError(3, 100001) only when the session is still
     * active and neither login completion nor reconnect has cleared the check.
     */
    private final Runnable mRoomJoinCallbackTimeoutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            log(true, "mRoomJoinCallbackTimeoutCheckRunnable , mRoomJoinTimeoutCheck?" + mRoomJoinTimeoutCheck);
            if (isPublish && mRoomJoinTimeoutCheck) {
                log(true, "login zego room time out!");
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onError(3, 100001, "加入房间超时");
                    }
                }
            }
        }
    };

    /**
     * Arming removes any pending timeout first, so at most one is pending at a time.
     */
    private void roomJoinTimeoutCheck(boolean check) {
        log("roomJoinTimeoutCheck: " + check);
        mRoomJoinTimeoutCheck = check;
        if (mRoomJoinTimeoutCheck) {
            mHandler.removeCallbacks(mRoomJoinCallbackTimeoutCheckRunnable);
            mHandler.postDelayed(mRoomJoinCallbackTimeoutCheckRunnable, ROOM_JOIN_TIME_OUT);
        } else {
            mHandler.removeCallbacks(mRoomJoinCallbackTimeoutCheckRunnable);
        }
    }

    /**
     * Polls getMyVolume and reschedules itself every 500 ms. It reposts only after notifying
     * listeners, so the loop ends once publishing stops, capture sound level is turned off, or no
     * listener is registered.
     */
    private final Runnable mCaptureSoundLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPublish || !mEnableCaptureSoundLevel) {
                return;
            }
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                int captureSoundLevel = getMyVolume();
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onCaptureSoundLevel(captureSoundLevel);
                }
                mHandler.postDelayed(mCaptureSoundLevelRunnable, CAPTURE_SOUND_LEVEL_CALLBACK_INTERVAL);
            }
        }
    };

    /**
     * Turns media side info on for the given publish channel, with flag values that differ for
     * MyClub, and attaches the receive callback. joinRoom passes isOnlyAudioPublish as enable and
     * channel 0.
     */
    private void activateMediaSideInfoForPublishChannel(boolean enable, int index) {
        if (mZegoMediaSideInfo != null) {
            if (mXmBusinessMode == XmBusinessMode.MyClub) {
                mZegoMediaSideInfo.setMediaSideFlags(true, enable, 2, 0, index);
            } else {
                mZegoMediaSideInfo.setMediaSideFlags(true, enable, 1, 1, index);
            }
            mZegoMediaSideInfo.setZegoMediaSideCallback(mZegoMediaSideCallback);
        }
    }

    /**
     * Counterpart of activateMediaSideInfoForPublishChannel: clears the flags for the channel and
     * detaches the receive callback.
     */
    private void releaseMediaSideInfoForPublishChannel(boolean enable, int index) {
        if (mZegoMediaSideInfo != null) {
            if (mXmBusinessMode == XmBusinessMode.MyClub) {
                mZegoMediaSideInfo.setMediaSideFlags(false, enable, 2, 0, index);
            } else {
                mZegoMediaSideInfo.setMediaSideFlags(false, enable, index);
            }
            mZegoMediaSideInfo.setZegoMediaSideCallback(null);
        }
    }

    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig) {
        joinRoom(joinRoomConfig, joinRoomConfig.isOnlyAudioPublish());
    }

    /**
     * Requires a finished init: the method returns when the engine is null, and the mixer used
     * below exists only after setSdkConfigAfterSdkInitDone. isPublish is false during setup and
     * true at the end, before login completes, so the timeout and sound-level runnables treat the
     * session as active from here.
     */
    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig, boolean isOnlyAudioPublish) {
        if (mZegoLiveRoom == null) {
            return;
        }
        mStartPublishTime = System.currentTimeMillis();
        mJoinRoomConfig = joinRoomConfig;
        isPublish = false;
        log(true, "joinRoom");
        LiveLogUtil.logPushStream("joinRoom:roomId=" + mJoinRoomConfig.getRoomId() + " userId=" + mJoinRoomConfig.getUserId() + "  streamId=" + joinRoomConfig.getStreamId() + "  isOnlyAudioPublish=" + mJoinRoomConfig.isOnlyAudioPublish());
        this.isOnlyAudioPublish = isOnlyAudioPublish;
        roomJoinTimeoutCheck(true);
        // An anchor logs in with role 1 and everyone else with role 2. Publishing starts in
        // mZegoLoginCompletionCallback, not here.
        mZegoLiveRoom.loginRoom(mJoinRoomConfig.getRoomId(), isHost() ? 1 : 2, mZegoLoginCompletionCallback);
        mZegoLiveRoom.enableMic(true);

        // Registered again because leaveRoomInternal clears the room, record, VAD and sound-level
        // callbacks, and a second join needs them back.
        mZegoLiveRoom.setZegoRoomCallback(mZegoRoomCallback);
        mZegoLiveRoom.setZegoLivePublisherCallback(mZegoLivePublisherCallback);
        mZegoLiveRoom.setZegoLivePlayerCallback(mZegoLivePlayerCallback);
        mZegoLiveRoom.setZegoAudioRecordCallback(mZegoAudioRecordCallback2);
        mZegoLiveRoom.setZegoIMCallback(mZegoIMCallback);
        mZegoStreamMixer.setMixStreamExCallback(mZegoMixStreamExCallback);
        ZegoSoundLevelMonitor.getInstance().setCallback(mZegoSoundLevelCallback);
        activateMediaSideInfoForPublishChannel(this.isOnlyAudioPublish, 0);
        mZegoLiveRoom.setRoomConfig(false, true);

        isPublish = true;
    }

    /**
     * Leaves only while publishing, then resets the audio-only flag to its default of true.
     */
    @Override
    public void leaveRoom(boolean stopMix, boolean releaseSideInfo) {
        if (isPublish) {
            leaveRoomInternal(stopMix, releaseSideInfo);
            isOnlyAudioPublish = true;
        }
    }


    /**
     * Main-looper handler shared by the timeout, sound-level, timestamp and CDN-retry runnables,
     * so all of them run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On success, marks the room as joined, starts publishing the own stream and the -bgm aux
     * stream when enabled, and sends the room's streams to listeners. On failure, resets the
     * session flags, reports onError(3, code) and files an error record. Both paths cancel the
     * join timeout first.
     */
    private final IZegoLoginCompletionCallback mZegoLoginCompletionCallback = new IZegoLoginCompletionCallback() {
        @Override
        public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
            log(errorCode != 0, "onLoginCompletion ", " stateCode", errorCode);
            roomJoinTimeoutCheck(false);
            if (errorCode == 0) {
                mIsLoginRoom = true;
                log("加入房间成功");
                LiveLogUtil.logPushStream("Login Room Success! roomId=" + mJoinRoomConfig.getRoomId());
                startPublish(isOnlyAudioPublish);
                if (shouldPublishBGMOnAuxChannel()) {
                    startPublish2ForBGM();
                }
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onLoginRoomCompletion(convertStreamInfo(zegoStreamInfos));
                    }
                }
            } else {
                mIsLoginRoom = false;
                log(true, "加入房间失败");
                LiveLogUtil.logPushStream("Login Room Error! stateCode=" + errorCode + "  roomId=" + mJoinRoomConfig.getRoomId());
                isPublish = false;
                isOnlyAudioPublish = true;
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onError(3, errorCode, "加入房间失败");
                    }
                }

                SdkErrorStatistic.getInstance().postSdkErrorRecord(new SdkErrorModel(mBusinessId, "zego", mJoinRoomConfig.getRoomId(),
                        Long.parseLong(mUserId),
                        "",
                        SdkErrorModel.JOIN_ROOM_FAILED,
                        errorCode, "4.7.4"));
            }
        }
    };

    /**
     * Receiving end of sendMediaSideInfo. The first four bytes are skipped and the rest is decoded
     * as a string. A JSON payload with type 1000 becomes a delay sample, worked out against this
     * device's NTP clock. Example: payload currentTime 1000000 and local NTP time 1000250 give a
     * delay of 250.
     */
    private IZegoMediaSideCallback mZegoMediaSideCallback = new IZegoMediaSideCallback() {
        @Override
        public void onRecvMediaSideInfo(String streamID, ByteBuffer dataInfo, int dataLength) {
            // Requires at least four bytes and a length within the buffer limit; anything else is
            // dropped silently.
            if (dataInfo == null || dataLength < 4 || dataLength > dataInfo.limit()) {
                return;
            }
            // 跳过前四个字节，其余为媒体次要信息内容
            getIntFrom(dataInfo, dataLength);
            // Example: dataLength 20 gives validLen 16, so bytes 4..19 are copied into a pooled
            // buffer that is returned once decoded. The String uses the default charset, the same
            // one sendMediaSideInfo uses to encode.
            int validLen = dataLength - 4;
            ByteBuffer validDataInfo = Buffer.obtain(validLen);
            for (int i = 0; i < validLen; i++) {
                validDataInfo.put(dataInfo.get(i + 4));
            }
            String sideInfoStr = new String(validDataInfo.array(), 0, validLen);
            Buffer.recycle(validDataInfo);
            try {
                if (mJoinRoomConfig != null) {
                    JSONObject jsonObject = new JSONObject(sideInfoStr);
                    // These checks match the fields that mSendTimestampRunnable writes. Local NTP
                    // time must also be corrected, or the delay would mix two clocks.
                    if (jsonObject.has("currentTime") && NtpUtil.getInstance().isTimeCorrect() && jsonObject.has("streamId") && jsonObject.has("type") && jsonObject.optInt("type") == 1000) {
                        long currentTime = NtpUtil.getInstance().getCurrentTimeMillis();
                        long delay = currentTime - jsonObject.optLong("currentTime");
                        // A payload on the CDN stream gives a play-delay record, and only while a
                        // flv URL is set and the delay is positive. Any other stream gives an RTC
                        // delay record carrying its play quality; a non-positive delay is only
                        // logged.
                        if (FAKE_STREAM_ID.equals(streamID)) {
                            if (!TextUtils.isEmpty(mPlayFlvUrl) && delay > 0) {
                                PlayDelayModel model = new PlayDelayModel(mBusinessId,
                                        mPlayFlvUrl,
                                        delay,
                                        0,
                                        "4.7.4",
                                        "zego",
                                        System.currentTimeMillis(),
                                        currentTime,
                                        jsonObject.optLong("localTime", 0),
                                        jsonObject.optLong("currentTime", 0),
                                        jsonObject.optString("version", ""),
                                        jsonObject.optInt("pushQuality", 0));
                                PlayDelayStatistic.getInstance().postPlayDelayRecord(model);
                                LiveLogUtil.log(TAG, "zego播放器rtmp延迟:" + model.toString());
                            }
                        } else {
                            if (delay > 0) {
                                RtcDelayModel model = new RtcDelayModel(mBusinessId,
                                        "zego",
                                        mJoinRoomConfig.getRoomId(),
                                        Long.parseLong(mUserId),
                                        jsonObject.optString("streamId"),
                                        delay,
                                        "4.7.4",
                                        System.currentTimeMillis(),
                                        currentTime,
                                        mPlayQualityMap != null && mPlayQualityMap.containsKey(streamID) ? mPlayQualityMap.get(streamID) : 0,
                                        jsonObject.optLong("localTime", 0),
                                        jsonObject.optLong("currentTime", 0),
                                        jsonObject.optString("version", ""),
                                        jsonObject.optInt("pushQuality", 0));
                                RtcDelayStatistic.getInstance().postRtcDelayRecord(model);
                                LiveLogUtil.log(TAG, "rtc延迟:" + model.toString());
                            } else {
                                LiveLogUtil.log(TAG, "rtc异常延迟:" + "delay:" + delay + "  本地时间:" + System.currentTimeMillis() + "  对时时间:" + currentTime);
                            }
                        }
                        LiveLogUtil.log(TAG, "onRecvMediaSideInfo:" + sideInfoStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners get the decoded string for every message that passes the length check,
            // whether or not it was timestamp JSON or parsed at all.
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onRecvMediaSideInfo(sideInfoStr);
                }
            }
        }
    };

    /**
     * With an enabled preprocessor, the frame is converted, processed and converted back. A null
     * result, or a disabled or absent preprocessor, returns a copy of the input frame. A null
     * frame or buffer is returned unchanged.
     */
    private final IZegoAudioPrepCallback2 mZegoAudioPrepCallback = new IZegoAudioPrepCallback2() {
        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame audioFrame) {
            if (null == audioFrame || null == audioFrame.buffer) {
                return audioFrame;
            }

            if (mAudioFramePreProcessor != null && mAudioFramePreProcessor.isEnableAudioPreProcess()) {
                XmLiveAudioFrame xmAudioFrame = ZegoUtils.convertZegoAudioToXmFrame(audioFrame);
                XmLiveAudioFrame processedFrame = mAudioFramePreProcessor.doAudioFramePreprocess(xmAudioFrame);
                if (processedFrame != null) {
                    return ZegoUtils.convertXmAudioToZegoFrame(processedFrame);
                }
                return ZegoUtils.copyZegoAudioFrame(audioFrame);
            } else {
                return ZegoUtils.copyZegoAudioFrame(audioFrame);
            }
        }
    };

    private IZegoLivePublisherCallback mZegoLivePublisherCallback = new IZegoLivePublisherCallback() {
        @Override
        public void onPublishStateUpdate(int errorCode, String streamId, HashMap<String, Object> info) {
            log(errorCode != 0, "onPublishStateUpdate stateCode:", errorCode, " streamID:", streamId);
            boolean isSuccess = (errorCode == 0);
            // Only the own main stream id drives the join-success and publish-failure events.
            // Other ids, such as the -bgm aux stream, go straight to the status tail below.
            if (!checkStreamId(streamId)) {
            } else if (errorCode == 0) {
                if (mStartPublishTime > 0) {
                    // 拿到streamId 说明推流成功 埋点，统计结束时间
                    long consumeTime = System.currentTimeMillis() - mStartPublishTime;
                    try {
                        PushDelayModel model = new PushDelayModel(mBusinessId, "zego", mJoinRoomConfig.getRoomId(),
                                Long.parseLong(mUserId),
                                streamId,
                                consumeTime,
                                "4.7.4");
                        PushDelayStatistic.getInstance().postPushDelayRecord(model);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    mStartPublishTime = 0;
                }

                // A successful publish starts the timestamp loop, and listeners get onJoinRoom
                // here rather than on login.
                startSendTimeTagTask();
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onJoinRoom();
                    }
                }
            } else {
                mStartPublishTime = 0;
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onError(4, errorCode, "推流失败");
                    }
                }
            }
            // Runs for every stream id: success starts the sound-level monitor, and failure clears
            // isPublish and files an error record.
            if (isSuccess) {
                ZegoSoundLevelMonitor.getInstance().start();
                LiveLogUtil.logPushStream("Push Stream Success! streamId=" + streamId);
            } else {
                isPublish = false;
                LiveLogUtil.logPushStream("Push Stream Failed! stateCode=" + errorCode + "  streamId=" + streamId);

                SdkErrorStatistic.getInstance().postSdkErrorRecord(new SdkErrorModel(mBusinessId, "zego", mJoinRoomConfig.getRoomId(),
                        Long.parseLong(mUserId),
                        streamId,
                        SdkErrorModel.PUSH_FAILED,
                        errorCode, "4.7.4"));
            }
        }

        @Override
        public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality zegoPublishStreamQuality) {
            // Example: SDK quality 0 is stored as 1 and sent to listeners as 0. A null report
            // stores 0, skips the listeners and skips the log.
            mPushQuality = zegoPublishStreamQuality != null ? zegoPublishStreamQuality.quality + 1 : 0;
            Logger.logNoUI("onPublishQualityUpdate", "onPublishQualityUpdate: " + streamId + ", streamQuality: " + mPushQuality);
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                if (zegoPublishStreamQuality != null) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onPushNetworkQuality(zegoPublishStreamQuality.rtt, (float) zegoPublishStreamQuality.akbps, mPushQuality - 1);
                    }
                }
            }
            // Forced logging when the stored value is above 2, that is SDK quality 2 or higher.
            if (mPushQuality != 0) Logger.log(mPushQuality > 2, "onPublishQualityUpdate" + streamId + ", streamQuality: " + mPushQuality);
        }

        @Override
        public void onJoinLiveRequest(int i, String s, String s1, String s2) {

        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1) {

        }

        @Override
        public void onCaptureVideoFirstFrame() {

        }

        @Override
        public void onCaptureAudioFirstFrame() {

        }
    };


    {
        // Assigned in an instance initializer, which runs during construction, so the callback
        // exists before setSdkConfigAfterSdkInitDone or joinRoom registers it with the mixer.
        mZegoMixStreamExCallback = new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int stateCode, String mixStreamId, ZegoMixStreamResultEx retInfo) {
                log(true, "onMixStreamExConfigUpdate: " + stateCode + ", " + mixStreamId);
                // 记录最近一次混流
                mLsatMixStateCode = stateCode;
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    // Listeners get onMixStreamConfigUpdate(0) on success. Any other code is
                    // logged, reported as onError(6, code) and filed as an error record. All of
                    // this happens only when a listener is registered.
                    if (stateCode == 0) {
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onMixStreamConfigUpdate(stateCode);
                        }
                    } else {
                        LiveLogUtil.logMixStream("Mix Stream Failed! stateCode=" + stateCode + " mixStreamID=" + mixStreamId);
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onError(6, stateCode, "混流失败");
                        }
                        SdkErrorStatistic.getInstance().postSdkErrorRecord(new SdkErrorModel(mBusinessId, "zego", mJoinRoomConfig.getRoomId(),
                                Long.parseLong(mUserId),
                                mixStreamId,
                                SdkErrorModel.MIX_FAILED,
                                stateCode, "4.7.4"));
                    }
                }
                // Lists the mix inputs the server could not find, for either form of the no-exist
                // code.
                if ((stateCode == ERROR_MIX_STREAM_NO_EXIST || stateCode == ERROR_MIX_STREAM_NO_EXIST_NEW) && retInfo != null && retInfo.nonExistInputList != null && !retInfo.nonExistInputList.isEmpty()) {
                    if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onMixNotExitStreams(retInfo.nonExistInputList);
                        }
                    }
                }

                // Image-related codes; the stored state code also makes the next mix use
                // DEFAULT_AVATAR.
                if(MIX_IMAGE_ERROR_CODE.contains(stateCode)) {
                    if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onErrorMixStreamsImage();
                        }
                    }
                }

            }
        };
    }

    /**
     * Room events. Kick-out, disconnect and stream updates are passed on only for the joined room,
     * as checked by checkChannelName.
     */
    private IZegoRoomCallback mZegoRoomCallback = new IZegoRoomCallback() {
        @Override
        public void onKickOut(int reason, String roomID, String customReason) {
            log(true, "onKickOut ", " reason:", reason, " roomID:", roomID + ", customReason:" + customReason);
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty() && checkChannelName(roomID)) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onKickOut();
                }
            }
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            log(true, "onDisconnect ", " errorCode:", errorCode, " roomID:", roomID);
            // isPublish is cleared for any disconnect, before the room check, which ends the
            // sound-level and timestamp loops at their next run.
            isPublish = false;
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty() && checkChannelName(roomID)) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onDisconnect(errorCode, roomID);
                }
            }
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
            log(true, "onReconnect, errorCode = " + errorCode + ", roomID = " + roomID);
            LiveLogUtil.logPushStream("onReconnect, errorCode=" + errorCode + "  roomID=" + roomID);
            // A reconnect cancels a pending join timeout, so a slow login that recovers is not
            // reported as a timeout.
            roomJoinTimeoutCheck(false);
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onReconnect();
                }
            }
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
            log(true, "onTempBroken, errorCode = " + errorCode + ", roomID = " + roomID);
        }

        @Override
        public void onStreamUpdated(int stateCode, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
            // Ignores other rooms and empty lists. State codes other than 2001 and 2002 are
            // ignored.
            if (!checkChannelName(roomID) || zegoStreamInfos == null || zegoStreamInfos.length <= 0) {
                return;
            }
            // 2001：新增流，2002：删除流
            switch (stateCode) {
                case 2001:
                    if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onStreamAdd(convertStreamInfo(zegoStreamInfos));
                        }
                    }
                    break;
                case 2002:
                    if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                        for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                            avEventListener.onStreamDelete(convertStreamInfo(zegoStreamInfos));
                        }
                    }
                    break;
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
            // One listener call per stream, with extraInfo passed on raw and no room check.
            if (streamList != null && streamList.length > 0 && mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (ZegoStreamInfo zegoStreamInfo : streamList) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onStreamExtraInfoUpdate(new StreamInfo(zegoStreamInfo.userID, zegoStreamInfo.streamID, zegoStreamInfo.extraInfo));
                    }
                }
            }
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
            if (mIMMessageListener != null) {
                mIMMessageListener.onRecvCustomCommand(userId, userName, content, roomId);
            }
        }

        // Network quality goes both to the IM listener and to every AV event listener.
        @Override
        public void onNetworkQuality(String userID, int txQuality, int rxQuality) {
            if (mIMMessageListener != null) {
                mIMMessageListener.onNetworkQuality(userID, txQuality, rxQuality);
            }
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onNetworkQuality(userID, txQuality, rxQuality);
                }
            }
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }

        @Override
        public void onTokenWillExpired(String s, int i) {

        }

        @Override
        public void onFatalError(int i) {

        }
    };

    private final IZegoLivePlayerCallback mZegoLivePlayerCallback = new IZegoLivePlayerCallback() {
        // CDN retry counter, held by this callback object. It is reset on any play success and
        // when retrying stops.
        private int mCdnRetryCount = 0;
        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
            log(stateCode != 0, "onPlayStateUpdate ", " stateCode:", stateCode, " streamID:", streamID, " playErrorStreamId:", streamID);
            if (stateCode == 0) {
                mCdnRetryCount = 0;
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onStreamPlaySuccess(streamID);
                    }
                }
                LiveLogUtil.logPullStream("Play Stream Succeed!  streamID=" + streamID);
                // Example: play started at T and success at T+800 ms give a pull delay of 800. The
                // entry is removed, so a later success records nothing.
                if (mPullStreamTime != null && mPullStreamTime.containsKey(streamID) && mJoinRoomConfig != null) {
                    long time = System.currentTimeMillis() - mPullStreamTime.remove(streamID);
                    PullDelayModel model = new PullDelayModel(mBusinessId,
                            "zego",
                            mJoinRoomConfig.getRoomId(),
                            Long.parseLong(mUserId),
                            streamID,
                            time,
                            "4.7.4");
                    PullDelayStatistic.getInstance().postPullDelayRecord(model);
                }
                return;
            }

            LiveLogUtil.logPullStream("Pull Stream Failed! stateCode=" + stateCode + "  streamID=" + streamID);
            if (mJoinRoomConfig != null) {
                SdkErrorStatistic.getInstance().postSdkErrorRecord(new SdkErrorModel(mBusinessId, "zego", mJoinRoomConfig.getRoomId(),
                        Long.parseLong(mUserId),
                        streamID,
                        SdkErrorModel.PULL_FAILED,
                        stateCode, "4.7.4"));
            }

            // While publishing, a failure is reported and its timing entry dropped. Otherwise the
            // last CDN flv play is retried.
            if (isPublish) {
                if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onStreamPlayFailed(streamID);
                    }
                }
                if (mPullStreamTime != null && mPullStreamTime.containsKey(streamID)) {
                    mPullStreamTime.remove(streamID);
                }
            } else {
                // Retries after 1000 ms only with a stored flv info holding a non-empty first URL,
                // a join config with a stream id, and an engine. Because && stops early,
                // mCdnRetryCount++ runs only when the other checks pass; counts 0, 1 and 2 retry,
                // so three retries, then the counter resets.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLastPlayStreamInfo != null && mLastPlayStreamInfo.flvUrls != null && mLastPlayStreamInfo.flvUrls.length > 0 && !TextUtils.isEmpty(mLastPlayStreamInfo.flvUrls[0])
                                && mJoinRoomConfig != null && !TextUtils.isEmpty(mJoinRoomConfig.getStreamId())
                                && mCdnRetryCount++ < 3 && mZegoLiveRoom != null) {
                            mZegoLiveRoom.startPlayingStream(FAKE_STREAM_ID, null, mLastPlayStreamInfo);
                        } else {
                            mCdnRetryCount = 0;
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality zegoPlayStreamQuality) {
            // Listeners get the raw SDK quality, while the map stores quality plus one for the RTC
            // delay records.
            if (zegoPlayStreamQuality == null) return;
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onPlayNetworkQuality(zegoPlayStreamQuality.rtt, (float) zegoPlayStreamQuality.akbps, zegoPlayStreamQuality.quality);
                }
            }
            if (mPlayQualityMap == null) {
                mPlayQualityMap = new HashMap<>();
            }
            if (streamId != null) {
                mPlayQualityMap.put(streamId, zegoPlayStreamQuality.quality + 1);
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

        }

        @Override
        public void onVideoSizeChangedTo(String s, int i, int i1) {

        }
    };

    /**
     * Passes recorded audio to listeners, moving the SDK's type argument to the first position.
     */
    private IZegoAudioRecordCallback2 mZegoAudioRecordCallback2 = new IZegoAudioRecordCallback2() {
        @Override
        public void onAudioRecordCallback(byte[] data, int sampleRate, int numOfChannels, int bitDepth, int type) {
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onAudioRecordCallback(type, data, sampleRate, numOfChannels, bitDepth);
                }
            }
        }
    };

    private IZegoCheckAudioVADCallback mZegoCheckAudioVADCallback = new IZegoCheckAudioVADCallback() {
        @Override
        public void onAudioPrepVADStateUpdate(int i) {

        }

        // Only VAD state 1 is forwarded. The monitor is switched on by
        // mutePublishStreamAudioOnly(true).
        @Override
        public void onCapturedAudioVADStateUpdate(int vadState) {
            if (vadState == 1 && mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    avEventListener.onCapturedVoiceVADStateUpdate();
                }
            }
        }
    };

    /**
     * Set in joinRoom and cleared on leave. It carries the sound levels of remote streams and of
     * local capture.
     */
    private IZegoSoundLevelCallback mZegoSoundLevelCallback = new IZegoSoundLevelCallback() {
        // Capture sound levels are logged at most once per 30000 ms; listeners still get every
        // update.
        private long lastRecordSoundLevelTime;

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
            List<SoundLevelInfo> soundLevelInfos = new ArrayList<>();
            for (ZegoSoundLevelInfo soundLevelInfo : zegoSoundLevelInfos) {
                soundLevelInfos.add(new SoundLevelInfo(soundLevelInfo.streamID, soundLevelInfo.soundLevel));
            }

            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                if (soundLevelInfos.size() > 0) {
                    for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                        avEventListener.onCaptureOtherSoundLevel(soundLevelInfos);
                    }
                }
            }
        }

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                    // The float level is truncated to int, so 42.9 becomes 42.
                    avEventListener.onCaptureSoundLevel((int) zegoSoundLevelInfo.soundLevel);
                }
                if (System.currentTimeMillis() - lastRecordSoundLevelTime > 30000) {
                    lastRecordSoundLevelTime = System.currentTimeMillis();
                    LiveLogUtil.log(TAG, "onCaptureSoundLevel:" + zegoSoundLevelInfo.soundLevel);
                }
            }
        }
    };

    /**
     * ScaleToFill maps to 2, ScaleAspectFill to 1, and any other mode to 0. It returns false
     * without an engine, mode or stream id.
     */
    @Override
    public boolean setViewMode(XmVideoViewMode xmVideoViewMode, String streamID) {
        if (mZegoLiveRoom == null) return false;
        if (xmVideoViewMode == null || TextUtils.isEmpty(streamID)) return false;
        int viewMode = 0;
        switch (xmVideoViewMode) {
            case ScaleToFill:
                viewMode = 2;
                break;
            case ScaleAspectFill:
                viewMode = 1;
                break;
        }
        LiveLogUtil.log(TAG, "setViewMode:" + viewMode + "  streamID:" + streamID);
        return mZegoLiveRoom.setViewMode(viewMode, streamID);
    }


    /**
     * On success the volume is remembered, so later mixes carry the same volume for that stream.
     */
    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        if (mZegoLiveRoom == null) return false;
        LiveLogUtil.logPullStream("setPlayVolume:volume=" + volume + "   streamID=" + streamId);
        boolean result = mZegoLiveRoom.setPlayVolume(volume, streamId);
        if (result) {
            if (mVolumeStreamInfo == null) {
                mVolumeStreamInfo = new HashMap<>();
            }
            mVolumeStreamInfo.put(streamId, volume);
        }
        return result;
    }

    /**
     * Wraps one user id and stream id into a one-element array in the SDK's form.
     */
    private ZegoStreamInfo[] buildStreamPlayInfo(String userID, String streamID) {
        ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
        zegoStreamInfo.userID = userID;
        zegoStreamInfo.streamID = streamID;
        return new ZegoStreamInfo[]{zegoStreamInfo};
    }

    /**
     * Converts the list in order, copying only user id and stream id.
     */
    private ZegoStreamInfo[] buildStreamPlayInfo(List<StreamInfo> streamInfoList) {
        ZegoStreamInfo[] zegoStreamInfos = new ZegoStreamInfo[streamInfoList.size()];
        int i = 0;
        for (StreamInfo streamInfo : streamInfoList) {
            ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
            zegoStreamInfo.userID = streamInfo.userId;
            zegoStreamInfo.streamID = streamInfo.streamId;
            zegoStreamInfos[i] = zegoStreamInfo;
            i++;
        }
        return zegoStreamInfos;
    }

    /**
     * Detaches every callback before unInitSDK and then drops the engine, so late SDK events find
     * no handler. Listeners stay registered, and the audio-effect and beauty managers are kept.
     */
    @Override
    public void unInit() {

        // These resets run even when no engine exists.
        mEnableMic = true;
        mSingleStreamPassThrough = null;
        mXmBusinessMode = XmBusinessMode.Default;
        NtpUtil.getInstance().setTimeCorrect(false);
        if (mZegoLiveRoom != null) {
            log("unInitSDK");
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            if (mAudioFramePreProcessor != null) {
                mAudioFramePreProcessor.release();
            }
            mZegoLiveRoom.setAudioPrepCallback(null, null);
            mZegoLiveRoom.setZegoIMCallback(null);
            mZegoLiveRoom.setAudioVADStableStateCallback(null);
            if (mZegoStreamMixer != null) {
                mZegoStreamMixer.setMixStreamExCallback(null);
            }
            if (mZegoAudioAux != null) {
                mZegoAudioAux.setZegoAuxCallbackEx(null);
            }
            // Side info is released while the engine still exists.
            releaseMediaSideInfoForPublishChannel(true, 0);
            mZegoLiveRoom.unInitSDK();
            mZegoLiveRoom = null;
            ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        }

        // Pending join timeout and sound-level poll are cancelled after the engine is gone.
        roomJoinTimeoutCheck(false);
        enableCaptureSoundLevel(false);

        mMixLayoutInfoCallback = null;
        setSDKInitStatus(SDKInitStatus.WAIT_INIT);
        mIsLoginRoom = false;
        mPlayFlvUrl = null;
        mPushQuality = 0;
        mPlayQualityMap = null;
        mVolumeStreamInfo = null;
        mZegoVideoFilterFactory = null;
        mChannelIndex = 0;
        mPublishChannelIndex = -1;
        mSourceType = -2;
        // The KTV player is destroyed. getZegoKtvPlayer creates a new one only after the next
        // init.
        if (mKtvMusicPlayer != null) {
            mKtvMusicPlayer.destroy();
            mKtvMusicPlayer = null;
        }
    }

    /**
     * Values below 10000 are ignored. Example: 5000 keeps the old period and 60000 replaces it.
     * The new period applies from the next reschedule.
     */
    @Override
    public void setSendTimestampInterval(long interval) {
        if (interval >= 10000) {
            mSendTimestampInterval = interval;
        }
    }

    /**
     * Full leave. It stops publishing, with an optional mix stop, and the BGM channel, logs out,
     * releases side info and detaches the room callbacks. It also turns aux off, resets session
     * state, unregisters receivers and tells listeners onLeaveRoom.
     */
    private void leaveRoomInternal(boolean stopMix) {
        if (mZegoLiveRoom != null) {
            stopPublish(stopMix);
            stopPublish2ForBgm();
            mZegoLiveRoom.enableLoopback(false);
            mIsLoginRoom = false;
            mZegoLiveRoom.logoutRoom();
            releaseMediaSideInfoForPublishChannel(true, 0);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            mZegoLiveRoom.setAudioVADStableStateCallback(null);
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            ZegoSoundLevelMonitor.getInstance().stop();
        }
        if (mZegoAudioAux != null) {
            mZegoAudioAux.enableAux(false);
        }
        isPublish = false;
        mRoomJoinTimeoutCheck = false;
        mStreamInfo = null;
        mZegoMixStreamConfig = null;
        mStartPublishTime = 0;
        // Pending pull timings are dropped so a later session starts clean.
        mPullStreamTime.clear();
        unregisterReceivers();
        if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
            for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                avEventListener.onLeaveRoom();
            }
        }
        LiveLogUtil.log(TAG, "leaveRoomInternal:" + stopMix);
    }

    /**
     * Same steps as the one-argument form, but releaseSideInfo is passed on as the release flag.
     * It leaves mIsLoginRoom, mStartPublishTime and mPullStreamTime as they are.
     */
    private void leaveRoomInternal(boolean stopMix, boolean releaseSideInfo) {
        if (isPublish) {
            log(true, "stopPublish, stopMix? " + stopMix);
        }

        if (mZegoLiveRoom != null) {
            stopPublish(stopMix);
            stopPublish2ForBgm();
            if (mZegoAudioAux != null) {
                mZegoAudioAux.enableAux(false);
            }
            mZegoLiveRoom.enableLoopback(false);
            mZegoLiveRoom.logoutRoom();
            log("logoutRoom");
            releaseMediaSideInfoForPublishChannel(releaseSideInfo, 0);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            mZegoLiveRoom.setAudioVADStableStateCallback(null);
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            ZegoSoundLevelMonitor.getInstance().stop();
        }
        isPublish = false;
        mRoomJoinTimeoutCheck = false;
        mStreamInfo = null;
        mZegoMixStreamConfig = null;
        unregisterReceivers();
        if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
            for (IXmAVEventListener avEventListener : mXmAvEventListeners) {
                avEventListener.onLeaveRoom();
            }
        }
    }

    /**
     * Calls stopPublishing only for a publish that was started. A host also stops the mix when
     * asked and turns loopback off. The flag reset and the end of the timestamp loop happen in
     * every case.
     */
    private void stopPublish(boolean stopMix) {
        if (mHasPublish && mZegoLiveRoom != null) {
            if (isHost()) {
                if (stopMix) {
                    stopMixStreams();
                }
                mZegoLiveRoom.enableLoopback(false);
            }
            log("stopPublishing");
            mZegoLiveRoom.stopPublishing();
        }
        mHasPublish = false;
        stopSendTimeTagTask();
    }

    /**
     * Channel 1 matches startPublish2ForBGM; this runs only while BGM publishing on the aux
     * channel is enabled.
     */
    private void stopPublish2ForBgm() {
        if(mZegoLiveRoom != null && shouldPublishBGMOnAuxChannel()) {
            mZegoLiveRoom.stopPublishing(1);
        }
    }

    /**
     * Stops the mix by resending the last config with an empty input list. It does nothing when no
     * mix has been sent since joining.
     */
    private void stopMixStreams() {
        if (mZegoMixStreamConfig == null || mZegoStreamMixer == null || mJoinRoomConfig == null) return;
        mZegoMixStreamConfig.inputStreamList = new ZegoMixStreamInfo[0];
        mZegoStreamMixer.mixStreamEx(mZegoMixStreamConfig, mJoinRoomConfig.getRoomId());
    }

    /**
     * A listener already registered is not added again.
     */
    @Override
    public void addAvEventListener(IXmAVEventListener avEventListener) {
        if (mXmAvEventListeners == null) {
            mXmAvEventListeners = new CopyOnWriteArrayList<>();
        }
        if (!mXmAvEventListeners.contains(avEventListener)) {
            this.mXmAvEventListeners.add(avEventListener);
        }
    }

    @Override
    public void removeAvEventListener(IXmAVEventListener avEventListener) {
        if (mXmAvEventListeners != null) {
            this.mXmAvEventListeners.remove(avEventListener);
        }
    }

    /**
     * Sent on channel 0 as default-charset bytes in a direct buffer. The receiving callback drops
     * the first four bytes before decoding.
     */
    @Override
    public void sendMediaSideInfo(String data) {
        if (!TextUtils.isEmpty(data) && mZegoMediaSideInfo != null) {
            byte[] bytes = data.getBytes();
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytes.length);
            byteBuffer.put(bytes);
            mZegoMediaSideInfo.sendMediaSideInfo(byteBuffer, bytes.length, false, 0);
        }
    }

    @Override
    public void sendSEI(String data) {
        sendMediaSideInfo(data);
    }

    /**
     * Passes the SDK state code to the callback; the target URL is not passed on.
     */
    @Override
    public void addPublishCdnUrl(String streamId, String url, final IXmPublisherUpdateCdnUrlCallback callback) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId) || TextUtils.isEmpty(url)) return;
        mZegoLiveRoom.addPublishTarget(url, streamId, new IZegoUpdatePublishTargetCallback() {
            @Override
            public void onUpdatePublishTargetState(int stateCode, String targetURL) {
                if (callback != null) {
                    callback.onPublisherUpdateCdnUrlResult(stateCode);
                }
            }
        });
    }

    @Override
    public void removePublishCdnUrl(String streamId, String url, final IXmPublisherUpdateCdnUrlCallback callback) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId) || TextUtils.isEmpty(url)) return;
        mZegoLiveRoom.deletePublishTarget(url, streamId, new IZegoUpdatePublishTargetCallback() {
            @Override
            public void onUpdatePublishTargetState(int stateCode, String targetURL) {
                if (callback != null) {
                    callback.onPublisherUpdateCdnUrlResult(stateCode);
                }
            }
        });
    }

    /**
     * Compares the string form of the joined room id with the callback's room id; false before any
     * joinRoom.
     */
    private boolean checkChannelName(String roomId) {
        return mJoinRoomConfig != null && String.valueOf(mJoinRoomConfig.getRoomId()).equals(roomId);
    }


    @Override
    public void setMixLayoutInfoCallback(IMixLayoutInfoCallback mixLayoutInfoCallback) {
        this.mMixLayoutInfoCallback = mixLayoutInfoCallback;
    }

    @Override
    public void setUserDataCallback(IUserDataCallback userDataCallback) {
        mUserDataCallback = userDataCallback;
    }

    /**
     * Builds mix inputs in one of two ways. With a layout callback, the callback decides the
     * layout. Without one, the own stream comes first, followed by every remote stream. The
     * finished config is kept for stopMixStreams and sent to the mixer for the joined room.
     */
    @Override
    public void hostUpdateMixInputStream(List<StreamInfo> streamList) {
        if (mZegoLiveRoom == null) return;
        LiveLogUtil.logMixStream("hostUpdateMixInputStream:"+streamList);
        ZegoMixStreamInfo[] mixStreamInfos = null;
        boolean hasVideoStream = false;
        if (mMixLayoutInfoCallback != null) {
            // The callback gets the own stream, with its audio-only flag, together with the remote
            // list, and returns positioned inputs.
            StreamInfo streamInfo = new StreamInfo(mJoinRoomConfig.getUserId(), mJoinRoomConfig.getStreamId(), mJoinRoomConfig.getExtraInfo(), isOnlyAudioPublish);
            MixStreamLayoutInfo[] mixStreamLayoutInfos = mMixLayoutInfoCallback.getMixStreamInfo(streamInfo, streamList);
            if (mixStreamLayoutInfos != null && mixStreamLayoutInfos.length > 0) {
                mixStreamInfos = new ZegoMixStreamInfo[mixStreamLayoutInfos.length];
                for (int i = 0; i < mixStreamLayoutInfos.length; i++) {
                    MixStreamLayoutInfo mixStreamLayoutInfo = mixStreamLayoutInfos[i];
                    ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
                    mixStreamInfo.streamID = mixStreamLayoutInfo.streamID;
                    mixStreamInfo.top = mixStreamLayoutInfo.top;
                    mixStreamInfo.bottom = mixStreamLayoutInfo.bottom;
                    mixStreamInfo.left = mixStreamLayoutInfo.left;
                    mixStreamInfo.right = mixStreamLayoutInfo.right;
                    if (!TextUtils.isEmpty(mixStreamLayoutInfo.imageUrl)) {
                        ZegoMixImageInfo zegoMixImageInfo = new ZegoMixImageInfo();
                        // 上次混流因图片出错时使用默认头像
                        if (MIX_IMAGE_ERROR_CODE.contains(mLsatMixStateCode)) {
                            zegoMixImageInfo.url = DEFAULT_AVATAR;
                        } else {
                            zegoMixImageInfo.url = mixStreamLayoutInfo.imageUrl;
                        }
                        mixStreamInfo.imageInfo = zegoMixImageInfo;
                    }
                    if (mVolumeStreamInfo != null && mVolumeStreamInfo.containsKey(mixStreamLayoutInfo.streamID)) {
                        mixStreamInfo.volume = mVolumeStreamInfo.get(mixStreamLayoutInfo.streamID);
                        LiveLogUtil.logMixStream("视频流音量：streamId=" + mixStreamLayoutInfo.streamID + "   volume=" + mixStreamInfo.volume);
                    }
                    mixStreamInfos[i] = mixStreamInfo;
                }
            } else {
                // An empty layout falls back to the own stream alone, cached in mStreamInfo and
                // sized to the mix config output when one exists.
                mixStreamInfos = new ZegoMixStreamInfo[1];
                if (mStreamInfo == null) {
                    mStreamInfo = buildMixStreamInfo(mJoinRoomConfig.getStreamId());
                    if (mJoinRoomConfig.getMixConfig() != null) {
                        mStreamInfo.right = mJoinRoomConfig.getMixConfig().outputWidth;
                        mStreamInfo.bottom = mJoinRoomConfig.getMixConfig().outputHeight;
                    }
                }
                mixStreamInfos[0] = mStreamInfo;
            }

            // hasVideoStream becomes true as soon as one remote stream is not audio-only, which
            // raises the audio-only output bitrate.
            for (StreamInfo info : streamList) {
                if (!info.isOnlyAudioPublish) {
                    hasVideoStream = true;
                    break;
                }
            }
        } else {
            // Example: two remote streams give three inputs, each with rect 0..1. The own stream
            // is sized to the mix output only when publishing video.
            int streamLength = 0;
            if (streamList != null) {
                streamLength = streamList.size();
            }
            mixStreamInfos = new ZegoMixStreamInfo[streamLength + 1];
            if (mStreamInfo == null) {
                mStreamInfo = buildMixStreamInfo(mJoinRoomConfig.getStreamId());
                if (!isOnlyAudioPublish) {
                    if (mJoinRoomConfig.getMixConfig() != null) {
                        mStreamInfo.right = mJoinRoomConfig.getMixConfig().outputWidth;
                        mStreamInfo.bottom = mJoinRoomConfig.getMixConfig().outputHeight;
                    }
                }
            }
            mixStreamInfos[0] = mStreamInfo;
            if (streamLength > 0) {
                int j = 1;
                for (StreamInfo streamInfo : streamList) {
                    ZegoMixStreamInfo mixStreamInfo = buildMixStreamInfo(streamInfo.streamId);
                    mixStreamInfos[j] = mixStreamInfo;
                    j++;
                }
            }
        }
        mZegoMixStreamConfig = buildCompleteMixStreamInfo(mixStreamInfos, hasVideoStream);
        log(true, "updateMixInputStreams infos.length :", mixStreamInfos.length + "\n" + mZegoMixStreamConfig.outputAudioBitrate);
        if (mZegoStreamMixer != null) {
            mZegoStreamMixer.mixStreamEx(mZegoMixStreamConfig, mJoinRoomConfig.getRoomId());
        } else {
            log(true, "混流失败 mZegoStreamMixer 为空");
        }
    }

    /**
     * Audio-only comes from isOnlyAudio in the extraInfo JSON and defaults to true, also when
     * extraInfo is empty or not valid JSON. A null array returns null.
     */
    private List<StreamInfo> convertStreamInfo(ZegoStreamInfo[] streamList) {
        if (streamList == null) return null;
        List<StreamInfo> streamInfoList = new ArrayList<>();
        for (ZegoStreamInfo zegoStreamInfo : streamList) {
            if (TextUtils.isEmpty(zegoStreamInfo.extraInfo)) {
                streamInfoList.add(new StreamInfo(zegoStreamInfo.userID, zegoStreamInfo.streamID, zegoStreamInfo.extraInfo, true));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(zegoStreamInfo.extraInfo);
                    streamInfoList.add(new StreamInfo(zegoStreamInfo.userID, zegoStreamInfo.streamID, zegoStreamInfo.extraInfo, jsonObject.optBoolean("isOnlyAudio", true)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    streamInfoList.add(new StreamInfo(zegoStreamInfo.userID, zegoStreamInfo.streamID, zegoStreamInfo.extraInfo, true));
                }

            }
        }
        return streamInfoList;
    }

    /**
     * Fills one URL output targeting the join config's mix id. For audio-only publishing it uses
     * fixed defaults, with MixStreamConfig overriding all but the bitrate. For video publishing it
     * takes every value from MixStreamConfig and turns pass-through off.
     */
    private ZegoMixStreamConfig buildCompleteMixStreamInfo(ZegoMixStreamInfo[] mixStreamInfo, boolean hasVideoStream) {
        ZegoMixStreamConfig mixStreamConfig = new ZegoMixStreamConfig();
        mixStreamConfig.inputStreamList = mixStreamInfo;

        mixStreamConfig.outputAudioBitrate = AUDIO_BITRATE;
        mixStreamConfig.outputList = new ZegoMixStreamOutput[]{new ZegoMixStreamOutput()};
        mixStreamConfig.outputList[0].isUrl = true;
        mixStreamConfig.outputList[0].target = mJoinRoomConfig.getMixId();
        mixStreamConfig.outputList[0].encodeProfile = 2;

        if (isOnlyAudioPublish) {

            mixStreamConfig.outputRateControlMode = 0;
            mixStreamConfig.outputQuality = 23;
            // 2000000 when any remote stream has video, otherwise 1000. MixStreamConfig does not
            // override this on the audio-only path.
            if (hasVideoStream) {
                mixStreamConfig.outputBitrate = 2000000;
            } else {
                mixStreamConfig.outputBitrate = 1000;
            }
            mixStreamConfig.outputAudioConfig = 1;
            mixStreamConfig.outputFps = 20;
            mixStreamConfig.outputWidth = 720;
            mixStreamConfig.outputHeight = 1280;
            MixStreamConfig config = mJoinRoomConfig.getMixConfig();
            if (config != null) {
                mixStreamConfig.outputRateControlMode = config.outputRateControlMode;
                mixStreamConfig.outputQuality = config.outputQuality;
                mixStreamConfig.outputAudioConfig = config.outputAudioConfig;
                mixStreamConfig.outputFps = config.outputFps;
                mixStreamConfig.outputWidth = config.outputWidth;
                mixStreamConfig.outputHeight = config.outputHeight;
            }
        } else {
            MixStreamConfig config = mJoinRoomConfig.getMixConfig();
            if (config != null) {
                mixStreamConfig.outputRateControlMode = config.outputRateControlMode;
                mixStreamConfig.outputBitrate = config.outputBitrate;
                mixStreamConfig.outputQuality = config.outputQuality;
                mixStreamConfig.outputAudioConfig = config.outputAudioConfig;
                mixStreamConfig.outputFps = config.outputFps;
                mixStreamConfig.outputWidth = config.outputWidth;
                mixStreamConfig.outputHeight = config.outputHeight;
                mixStreamConfig.outputAudioBitrate = config.outputAudioBitrate;
            }
            mixStreamConfig.singleStreamPassThrough = false;
        }
        // The pass-through set by setSingleStreamPassThrough is applied to audio-only mixes only.
        if (mSingleStreamPassThrough != null && isOnlyAudioPublish) {
            mixStreamConfig.singleStreamPassThrough = mSingleStreamPassThrough;
            log(true, "singleStreamPassThrough=" + mSingleStreamPassThrough);
        }
        // User data and its length come from the callback on every build.
        if (mUserDataCallback != null) {
            mixStreamConfig.userData = mUserDataCallback.getUserData();
            mixStreamConfig.lenOfUserData = mUserDataCallback.getLenOfUserData();
        }

        return mixStreamConfig;
    }

    /**
     * Full-frame rect: top 0, bottom 1, left 0, right 1. A remembered play volume is copied in.
     */
    private ZegoMixStreamInfo buildMixStreamInfo(String streamId) {
        ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
        mixStreamInfo.streamID = streamId;
        mixStreamInfo.top = 0;
        mixStreamInfo.bottom = 1;
        mixStreamInfo.left = 0;
        mixStreamInfo.right = 1;
        if (mVolumeStreamInfo != null && mVolumeStreamInfo.containsKey(streamId)) {
            mixStreamInfo.volume = mVolumeStreamInfo.get(streamId);
            LiveLogUtil.logMixStream("音频流音量：streamId=" + streamId + "   volume=" + mixStreamInfo.volume);
        }
        return mixStreamInfo;
    }

    /**
     * Enabling posts the poll at once; it then repeats every 500 ms.
     */
    @Override
    public void enableCaptureSoundLevel(boolean enable) {
        mEnableCaptureSoundLevel = enable;
        if (enable) {
            mHandler.post(mCaptureSoundLevelRunnable);
        } else {
            mHandler.removeCallbacks(mCaptureSoundLevelRunnable);
        }
    }


    /**
     * The value is only stored and read at the next mute call. This always returns true.
     */
    @Override
    public boolean enableMicOffPublish(boolean enable) {
        mEnableMicOffPublish = enable;
        return true;
    }

    /**
     * Example: after enableMicOffPublish(false) and while logged in, mute true calls
     * enableMic(false), so mEnableMic becomes false and publishing stops. Mute false restarts it
     * if the mic turns on.
     */
    @Override
    public void mutePublishStreamAudio(boolean mute) {
        if (mZegoLiveRoom == null) return;
        enableMic(!mute);
        mZegoLiveRoom.muteAudioPublish(mute);
        LiveLogUtil.log(TAG, "mutePublishStreamAudio:" + mute);
        if (mEnableMicOffPublish || !mIsLoginRoom) return;
        if (mEnableMic) {
            startPublish(isOnlyAudioPublish);
        } else {
            stopPublish(false);
        }
    }

    private boolean isHost() {
        return mJoinRoomConfig != null && mJoinRoomConfig.getRole() == Role.ANCHOR;
    }

    private boolean checkStreamId(String streamId) {
        return mJoinRoomConfig != null && String.valueOf(mJoinRoomConfig.getStreamId()).equals(streamId);
    }

    /**
     * Silences the publish but keeps the mic on, and turns on VAD monitoring while muted, so
     * speech under mute reaches listeners as onCapturedVoiceVADStateUpdate.
     */
    @Override
    public void mutePublishStreamAudioOnly(boolean mute) {
        if (mZegoLiveRoom == null) {
            return;
        }
        mZegoLiveRoom.muteAudioPublish(mute);
        mZegoLiveRoom.enableCapturedAudioVADStableStateMonitor(mute);

        LiveLogUtil.log(TAG, "mutePublishStreamAudioOnly:" + mute);
        if (mEnableMicOffPublish || !mIsLoginRoom) {
            return;
        }
        if (mEnableMic) {
            startPublish(isOnlyAudioPublish);
        } else {
            stopPublish(false);
        }
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        if (mZegoLiveRoom == null) return;
        mZegoLiveRoom.muteVideoPublish(mute);
        LiveLogUtil.log(TAG, "mutePublishStreamVideo:" + mute);
    }

    @Override
    public void startLocalPreview(View videoView) {
        if (mZegoLiveRoom == null) return;
        // Preview view mode 1 and camera on. Traffic control uses 7 for PiaXi and KTV and 3 for
        // every other mode.
        mZegoLiveRoom.setPreviewViewMode(1);
        mZegoLiveRoom.enableCamera(true);
        if (mXmBusinessMode ==XmBusinessMode.PiaXi || mXmBusinessMode ==XmBusinessMode.KTV) {
            mZegoLiveRoom.enableTrafficControl(7, true);
        } else {
            mZegoLiveRoom.enableTrafficControl(3, true);
        }
        mZegoLiveRoom.setPreviewView(videoView);
        mZegoLiveRoom.startPreview();
        LiveLogUtil.log(TAG, "startLocalPreview:" + videoView);
    }


    @Override
    public void stopLocalPreview() {
        if (mZegoLiveRoom == null) return;
        mZegoLiveRoom.stopPreview();
        LiveLogUtil.log(TAG, "stopLocalPreview");
    }

    /**
     * Records the start time, so the player callback can file the pull delay.
     */
    @Override
    public void startPlayAudioStream(String streamId) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId)) return;
        if (mPullStreamTime != null) {
            mPullStreamTime.put(streamId, System.currentTimeMillis());
        }
        mZegoLiveRoom.startPlayingStream(streamId, null);
    }

    @Override
    public void stopPlayAudioStream(String streamId) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId)) return;
        if (mVolumeStreamInfo != null) {
            mVolumeStreamInfo.remove(streamId);
        }
        mZegoLiveRoom.stopPlayingStream(streamId);
    }

    @Override
    public void startPlayVideoStream(String streamId, View videoView) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId)) return;
        if (mPullStreamTime != null) {
            mPullStreamTime.put(streamId, System.currentTimeMillis());
        }
        mZegoLiveRoom.startPlayingStream(streamId, videoView);
        mZegoLiveRoom.setViewMode(1, streamId);
        LiveLogUtil.logPullStream("startPlayStream:" + streamId + " " + videoView);
    }

    /**
     * When the SDK rejects the new view, the stream is stopped and played again with it, which
     * also resets its pull timing.
     */
    @Override
    public void updatePlayView(String streamId, View playView) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId)) return;
        LiveLogUtil.logPullStream("updatePlayView:" + streamId + "  " + playView);
        boolean result = mZegoLiveRoom.updatePlayView(streamId, playView);
        if (!result) {
            LiveLogUtil.logPullStream("updatePlayView failed" + streamId + "  " + playView);
            stopPlayVideoStream(streamId);
            startPlayVideoStream(streamId, playView);
        } else {
            mZegoLiveRoom.setViewMode(1, streamId);
        }
    }

    @Override
    public void stopPlayVideoStream(String streamId) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(streamId)) return;
        if (mVolumeStreamInfo != null) {
            mVolumeStreamInfo.remove(streamId);
        }
        LiveLogUtil.logPullStream("stopPlayStream:" + streamId);
        mZegoLiveRoom.stopPlayingStream(streamId);
    }


    /**
     * Null without an engine. Otherwise the manager is created once and kept, even across unInit.
     */
    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        if (mZegoLiveRoom == null) return null;
        if (mXmAudioEffectManager == null) {
            mXmAudioEffectManager = new ZegoAudioEffectManagerImpl();
        }
        return mXmAudioEffectManager;
    }

    @Override
    public IKtvMusicPlayer getAgoraMusicPlayer() {
        return null;
    }

    /**
     * Null without an engine. The player is created once per init, and unInit destroys it.
     */
    @Override
    public IKtvMusicPlayer getZegoKtvPlayer() {
        if (mZegoLiveRoom == null) {
            return null;
        }
        if (mKtvMusicPlayer == null) {
            ZegoMediaPlayer mediaPlayer = new ZegoMediaPlayer();
            mKtvMusicPlayer = new KtvMusicPlayer(mediaPlayer);
        }
        return mKtvMusicPlayer;
    }

    /**
     * Created even before init and kept for the object's lifetime.
     */
    @Override
    public IXmBeautyManager getBeautyManager() {
        if (mXmBeautyManager == null) {
            mXmBeautyManager = new ZegoBeautyManager(this);
        }
        return mXmBeautyManager;
    }

    @Override
    public void enableCameraBeautify(VideoBeautifyType videoBeautifyType) {
        log(true, "enableCameraBeautify ", videoBeautifyType + ", isStart: " + isPublish);
        if (mZegoLiveRoom == null) {
            return;
        }
        boolean result = false;
        // Each enum value maps to a numeric beautify mode. The stored type changes only when the
        // SDK accepts it.
        switch (videoBeautifyType) {
            case NONE:
                result = mZegoLiveRoom.enableBeautifying(0);
                break;
            case POLISH_ONLY:
                result = mZegoLiveRoom.enableBeautifying(1);
                break;
            case WHITEN_ONLY:
                result = mZegoLiveRoom.enableBeautifying(2);
                break;
            case POLISH_FULL_WHITE:
                result = mZegoLiveRoom.enableBeautifying(3);
                break;
            case POLISH_SKIN_WHITE:
                result = mZegoLiveRoom.enableBeautifying(5);
                break;
        }
        if (result) {
            mEnableBeautifying = videoBeautifyType;
        }
    }

    @Override
    public VideoBeautifyType getCameraBeautifyEnabled() {
        return mEnableBeautifying;
    }

    /**
     * Example: enableMic(true) that the SDK rejects leaves mEnableMic false. enableMic(false)
     * always stores false.
     */
    @Override
    public void enableMic(boolean enable) {
        log(true, "enableMic ", enable + ", isStart: " + isPublish);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.enableMic(enable);
        mEnableMic = result && enable;
    }

    @Override
    public boolean getMicEnabled() {
        return mEnableMic;
    }

    @Override
    public void enableCamera(boolean enable) {
        log(true, "enableCamera ", enable + ", isStart: " + isPublish);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.enableCamera(enable);
        mEnableCamera = result && enable;
    }

    @Override
    public boolean getCameraEnabled() {
        return mEnableCamera;
    }

    @Override
    public void enablePreviewMirror(boolean mirror) {
        log(true, "enablePreviewMirror ", mirror + ", isStart: " + isPublish);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.enablePreviewMirror(mirror);
        mEnablePreviewMirror = result && mirror;
    }

    @Override
    public boolean getPreviewMirrorEnabled() {
        return mEnablePreviewMirror;
    }

    @Override
    public boolean setVideoMirrorMode(int mode) {
        if (mZegoLiveRoom == null) return false;
        // Only modes 0..3 are applied, to channel 0; other values are ignored.
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
            mZegoLiveRoom.setVideoMirrorMode(mode, 0);
        }
        return false;
    }

    @Override
    public void enableCameraFront(boolean enable) {
        log(true, "enableCameraFront ", enable + ", isStart: " + isPublish);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.setFrontCam(enable);
        mEnableCameraFront = result && enable;
    }

    @Override
    public boolean getCameraFrontEnabled() {
        return mEnableCameraFront;
    }

    @Override
    public void enableAudioRecordCallback(XmAudioRecordConfig config) {
        if (config == null || mZegoLiveRoom == null) return;
        ZegoAudioRecordConfig recordConfig = new ZegoAudioRecordConfig();
        recordConfig.channels = config.channels;
        recordConfig.mask = config.mask;
        recordConfig.sampleRate = config.sampleRate;
        mZegoLiveRoom.enableSelectedAudioRecord(recordConfig);
    }

    /**
     * Watermark calls need a finished init and return false otherwise.
     */
    @Override
    public boolean setWaterMarkImagePath(String filePath) {
        if (mSDKInitStatus != SDKInitStatus.INIT_DONE) return false;
        LiveLogUtil.log(TAG, "setWaterMarkImagePath:" + filePath);
        return ZegoLiveRoom.setWaterMarkImagePath(filePath);
    }

    @Override
    public boolean setPreviewWaterMarkRect(Rect rect) {
        if (mSDKInitStatus != SDKInitStatus.INIT_DONE) return false;
        LiveLogUtil.log(TAG, "setPreviewWaterMarkRect:" + rect);
        return ZegoLiveRoom.setPreviewWaterMarkRect(rect);
    }

    @Override
    public boolean setPublishWaterMarkRect(Rect rect) {
        if (mSDKInitStatus != SDKInitStatus.INIT_DONE) return false;
        LiveLogUtil.log(TAG, "setPublishWaterMarkRect:" + rect);
        return ZegoLiveRoom.setPublishWaterMarkRect(rect);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        log(true, "enableSpeaker(静音开关) ", enable);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.enableSpeaker(enable);
        mEnableSpeaker = result && enable;
    }

    @Override
    public boolean getSpeakerEnabled() {
        return mEnableSpeaker;
    }

    /**
     * The loopback volume is set to 100 after every call, whether turning loopback on or off.
     */
    @Override
    public void enableLoopback(boolean enable) {
        log(true, "enableLoopback(返听开关) ", enable);
        if (mZegoLiveRoom == null) return;
        boolean result = mZegoLiveRoom.enableLoopback(enable);
        mEnableLoopback = result && enable;
        mZegoLiveRoom.setLoopbackVolume(100);
    }

    @Override
    public boolean getLoopbackEnabled() {
        return mEnableLoopback;
    }

    /**
     * true routes playback to the built-in speaker and false routes it away.
     */
    public void setSpeakerDevice(boolean defaultDevice) {
        log(true, "setSpeakerDevice(播放设备选择) ", defaultDevice);
        if (mZegoLiveRoom == null) {
            return;
        }
        mZegoLiveRoom.setBuiltInSpeakerOn(defaultDevice);
    }


    @Override
    public void enableAux(boolean enable) {
        log(true, "enableAux ", enable);
        if (mZegoAudioAux == null) return;
        // The SDK result is only logged, not stored.
        boolean result = mZegoAudioAux.enableAux(enable);
        log(true, "enableAux ", enable + ", result: " + result);

    }

    @Override
    public void setAuxVolume(int volume) {
        if (mZegoAudioAux == null) return;
        mZegoAudioAux.setAuxVolume(volume);
    }

    @Override
    public void setAudioFramePreProcessor(IXmAudioPreprocess audioPreprocess) {
        // Used by the prep callback only if that callback was registered at init.
        mAudioFramePreProcessor = audioPreprocess;
    }

    /**
     * Pauses the audio module (e.g. while the system plays a call); resumeModule restarts it.
     */
    @Override
    public void pauseModule() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.pauseModule(ZegoLiveRoom.MODULE_TYPE_AUDIO);
        }
    }

    @Override
    public void resumeModule() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.resumeModule(ZegoLiveRoom.MODULE_TYPE_AUDIO);
        }
    }

    @Override
    public void enableNoiseSuppress(boolean isEnable) {
        // The stored flags follow the SDK result; a rejected call keeps the old value.
        if (mZegoLiveRoom != null && mZegoLiveRoom.enableNoiseSuppress(isEnable)) {
            isEnableNoiseSuppress = isEnable;
        }
    }

    @Override
    public boolean getNoiseSuppressEnabled() {
        return isEnableNoiseSuppress;
    }

    @Override
    public void enableAGC(boolean isEnable) {
        if (mZegoLiveRoom != null && mZegoLiveRoom.enableAGC(isEnable)) {
            isEnableAGC = isEnable;
        }
    }

    @Override
    public boolean getAGCEnabled() {
        return isEnableAGC;
    }

    @Override
    public void enableAEC(boolean isEnable) {
        if (mZegoLiveRoom != null && mZegoLiveRoom.enableAEC(isEnable)) {
            isEnableAEC = isEnable;
        }
    }

    @Override
    public boolean getAECEnabled() {
        return isEnableAEC;
    }

    @Override
    public void enableDTX(boolean isEnable) {
        if (mZegoLiveRoom != null) {
            // DTX is not tracked; there is no getter for it.
            mZegoLiveRoom.enableDTX(isEnable);
        }
    }

    /**
     * Echo cancellation while a headset is plugged in.
     */
    @Override
    public void enableHeadsetAEC(boolean isEnable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableAECWhenHeadsetDetected(isEnable);
            isEnableHeadsetAEC = isEnable;
        }
    }

    @Override
    public boolean getHeadsetAECEnabled() {
        return isEnableHeadsetAEC;
    }

    /**
     * Zego takes the audio device mode (1..8) before init; a mode set later applies at the next
     * init.
     */
    @Override
    public void setAudioDeviceMode(int mode) {
        // Out-of-range values are ignored. After init, PiaXi, KTV and MyClub modes override the
        // stored value in configZegoAfterInit.
        if (mode > 0 && mode <= 8) {
            mAudioDeviceMode = mode;
            ZegoLiveRoom.setAudioDeviceMode(mode);
        }
    }

    @Override
    public int getCurrentAudioDeviceMode() {
        return mAudioDeviceMode;
    }

    /**
     * The external audio source of a publish channel; applied now when the engine runs, and at
     * every init.
     */
    @Override
    public void setAudioSource(int publishChannelIndex, int sourceType) {
        // Stored even without an engine, so the next init applies it.
        mPublishChannelIndex = publishChannelIndex;
        mSourceType = sourceType;
        if (mZegoLiveRoom != null) {
            ZegoExternalAudioDevice.setAudioSource(publishChannelIndex, sourceType);
        }
    }

    /**
     * Plays a CDN flv stream without joining the RTC room. A failed play is retried from the
     * player callback with the same play info.
     */
    @Override
    public boolean startPlayFlvStreamCdnOnly(String url) {
        if (mZegoLiveRoom == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // The info is kept so the player callback can retry this exact play.
        ZegoStreamExtraPlayInfo info = new ZegoStreamExtraPlayInfo();
        info.flvUrls = new String[]{url};
        mLastPlayStreamInfo = info;
        mPlayFlvUrl = url;
        return mZegoLiveRoom.startPlayingStream(FAKE_STREAM_ID, null, info);
    }

    @Override
    public boolean stopPlayingFlvStream() {
        // Clearing the info first stops further CDN retries. The method returns false without an
        // engine.
        mLastPlayStreamInfo = null;
        mPlayFlvUrl = null;
        return mZegoLiveRoom != null && mZegoLiveRoom.stopPlayingStream(FAKE_STREAM_ID);
    }

    /**
     * Bounds of the receive jitter buffer.
     */
    @Override
    public void setRecvBufferLevelLimit(int netLimit, int internalCache) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setRecvBufferLevelLimit(netLimit, internalCache);
        }
    }

    /**
     * Kept for the next init: Zego takes the external video filter before the engine starts.
     * Anything but a ZegoVideoFilterFactory clears it; bufferType is the channel it filters.
     */
    @Override
    public <T> void setVideoFilterFactory(T factory, int bufferType) {
        mZegoVideoFilterFactory = factory instanceof ZegoVideoFilterFactory ? (ZegoVideoFilterFactory) factory : null;
        mChannelIndex = bufferType;
    }

    @Override
    public void uploadLog() {
        // Upload needs a finished init; before that the call does nothing.
        if (mSDKInitStatus != SDKInitStatus.INIT_DONE) return;
        ZegoLiveRoom.uploadLog();
    }

    @Override
    public void setCaptureVolume(int volume) {
        if (mZegoLiveRoom == null) return;
        mZegoLiveRoom.setCaptureVolume(volume);
    }

    @Override
    public int getCaptureSoundLevel() {
        return getMyVolume();
    }

    /**
     * Returns 0 without an engine or while the mic is off; otherwise the SDK level truncated to
     * int.
     */
    public int getMyVolume() {
        int volume = 0;
        if (mZegoLiveRoom != null && mEnableMic) {
            float captureSoundLevel = mZegoLiveRoom.getCaptureSoundLevel();
            volume = (int) captureSoundLevel;
            log("ent_player , getCaptureSoundLevel: " + captureSoundLevel);
        }
        return volume;
    }

    @Override
    public boolean isPublish() {
        return isPublish;
    }

    /**
     * Outside publishing, only the call state is tracked. While publishing, the mic and speaker
     * states are saved at call start and restored afterwards, and the speaker is off during the
     * call. A repeated state is ignored.
     */
    @Override
    public void onPhoneCallState(boolean isCalling) {
        log("ZegoAVServiceImpl onPhoneCallState isCalling:"+isCalling);
        if(isPublish()) {
            if (isCalling == mIsCalling) return;
            mIsCalling = isCalling;
            if (isCalling) {
                // Example: mic on and a call starts, so true is saved and the mic turns off. When
                // the call ends, enableMic(true) runs and the saved value is cleared.
                mEnableMicBeforeCalling = mEnableMic;
                enableMic(false);
            } else {
                if (mEnableMicBeforeCalling != null) {
                    enableMic(mEnableMicBeforeCalling);
                    mEnableMicBeforeCalling = null;
                } else {
                    enableMic(mEnableMic);
                }
            }
            if (isCalling) {
                mEnableSpeakerBeforeCalling = mEnableSpeaker;
                enableSpeaker(false);
            } else {
                // Falls back to the current speaker state when nothing was saved.
                enableSpeaker(mEnableSpeakerBeforeCalling != null ? mEnableSpeakerBeforeCalling : mEnableSpeaker);
                mEnableSpeakerBeforeCalling = null;
            }
        }else{
            mIsCalling = isCalling;
        }
    }

    /**
     * Unplugging turns loopback off, keeping mEnableLoopback as it was, and routes audio to the
     * speaker. Plugging in re-enables loopback if it was on, moving audio off the speaker first
     * when needed.
     */
    @Override
    public void onHeadSetPlug(boolean isHeadSetOn) {
        log("ZegoAVServiceImpl onHeadSetPlug  isHeadSetOn: "+isHeadSetOn);
        if(isPublish()) {
            if(!isHeadSetOn) {
                // enableLoopback(false) would store false, so the previous value is put back;
                // plugging the headset in again then turns loopback back on.
                boolean enableLoopbackBeforeUnplug = mEnableLoopback;
                enableLoopback(false);
                mEnableLoopback = enableLoopbackBeforeUnplug;
                if (!isSpeakerphoneOn(mApplication)) {
                    log("耳机拔出后，扬声器没有打开");
                } else {
                    log("耳机拔出后，扬声器已经打开");
                }
                setSpeakerDevice(true);
            }else if(mEnableLoopback){
                if(isSpeakerphoneOn(mApplication)){
                    setSpeakerDevice(false);
                    log("插上耳机，扬声器没有关闭！");
                }
                enableLoopback(true);
            }
        }
    }

    /**
     * Called after login, and from the mute methods when mic-off publishing is disabled. It
     * requires mJoinRoomConfig, enables VAD, turns the camera on only for video publishing,
     * applies audio bitrate and AV config, and starts publishing the join stream.
     */
    private void startPublish(boolean isOnlyAudioPublish) {
        if (mZegoLiveRoom == null) return;
        mHasPublish = true;
        mZegoLiveRoom.enableVAD(true);
        mZegoLiveRoom.enableCamera(!isOnlyAudioPublish);
        // Publish type 2 for the anchor and 0 for everyone else.
        int pubType = isHost() ? 2 : 0;
        mZegoLiveRoom.setAudioBitrate(AUDIO_BITRATE);
        if (mZegoVideoAvConfig == null) {
            ZegoAvConfig config = new ZegoAvConfig(5);
            config.setVideoFPS(VIDEO_FPS);
            config.setVideoBitrate(VIDEO_BITRATE);
            mZegoLiveRoom.setAVConfig(config);
        }else {
            mZegoLiveRoom.setAVConfig(mZegoVideoAvConfig);
        }
        mZegoLiveRoom.startPublishing(mJoinRoomConfig.getStreamId(), "publishTitle", pubType, mJoinRoomConfig.getExtraInfo());
        // Paired with unregisterReceivers in both leaveRoomInternal forms.
        registerReceivers(mApplication);
    }

    /**
     * 在辅助通道推伴奏流
     */
    @Override
    public void startPublishOnAuxChannelForBgm() {
        // The flag stays set, so later logins also publish the BGM stream and leaves stop it.
        mPublishBgmOnAuxChannel = true;
        startPublish2ForBGM();
    }

    private void startPublish2ForBGM() {
        // 开启辅助通道推伴奏
        if(mZegoLiveRoom == null) return;

        // Publishes on channel 1 under the own stream id plus "-bgm"; for example, "s1" becomes
        // "s1-bgm". mJoinRoomConfig must be set.
        mZegoLiveRoom.startPublishing2(mJoinRoomConfig.getStreamId()+"-bgm", "publishTitle",
                 0, 1);
    }

    private boolean shouldPublishBGMOnAuxChannel() {
        return mPublishBgmOnAuxChannel;
    }

    private void log(String str) {
        log(false, str);
    }

    /**
     * Every log overload goes through Logger; force marks messages that are always logged.
     */
    private void log(boolean force, Object... args) {
        Logger.log(force, args);
    }

    private void log(boolean force, String str) {
        Logger.log(force, str);
    }

    @Override
    public void setTestEnv(boolean isTestEnv) {
        // Read by initInternal, so it applies at the next init.
        this.isTestEnv = isTestEnv;
    }

    @Override
    public boolean isAnchor() {
        return mJoinRoomConfig != null && mJoinRoomConfig.getRole() == Role.ANCHOR;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    private IMMessageListener mIMMessageListener;

    @Override
    public boolean sendCustomCommand(IMUser[] userList, String data, ICustomCommandListener listener) {
        if(mZegoLiveRoom == null) return false;
        ZegoUser[] zegoUsers = convert(userList);
        // Converts the target users and passes the SDK's send result to the listener. It returns
        // false without an engine.
        return mZegoLiveRoom.sendCustomCommand(zegoUsers, data, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int errorCode, String roomId) {
                if (listener != null) {
                    listener.onSendCustomCommand(errorCode, roomId);
                }
            }
        });
    }

    @Override
    public void sendRoomMessage(String message, final IMessageSendListener messageSendListener) {
        // Uses category 100 and priority 100.
        sendRoomMessage(100, 100, message, messageSendListener);
    }

    @Override
    public void sendRoomMessage(int messageCategory, final int messagePriority, String message, final IMessageSendListener messageSendListener) {
        if(mZegoLiveRoom == null) return;
        mZegoLiveRoom.sendRoomMessage(messageCategory, messagePriority, message, new IZegoRoomMessageCallback() {
            @Override
            public void onSendRoomMessage(int stateCode, String roomId, long messageId) {
                if (messageSendListener != null) {
                    messageSendListener.onSendRoomMessage(stateCode, roomId, messageId);
                }
            }
        });
    }

    /**
     * The raw engine; null before init and after unInit.
     */
    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    /**
     * Null or empty input gives an empty array. Each user keeps only id and name.
     */
    private ZegoUser[] convert(IMUser[] userList) {
        if (userList == null || userList.length == 0) {
            return new ZegoUser[0];
        }

        ZegoUser[] zegoUsers = null;

        zegoUsers = new ZegoUser[userList.length];
        for (int i = 0; i < userList.length; i++) {
            ZegoUser zegoUser = new ZegoUser();
            IMUser imUser = userList[i];
            zegoUser.userID = imUser.userID;
            zegoUser.userName = imUser.userName;
            zegoUsers[i] = zegoUser;
        }

        return zegoUsers;
    }

    @Override
    public void setMessageListener(final IMMessageListener messageReceiver) {
        mIMMessageListener = messageReceiver;
    }

    /**
     * IM events go only to the listener from setMessageListener, and are dropped while none is
     * set.
     */
    private final IZegoIMCallback mZegoIMCallback = new IZegoIMCallback() {
        @Override
        public void onUserUpdate(ZegoUserState[] userStateList, int type, String roomId) {
            if (mIMMessageListener != null) {
                mIMMessageListener.onUserUpdate(convert(userStateList), type);
            }

        }

        @Override
        public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] messageList) {
            if (mIMMessageListener != null) {
                mIMMessageListener.onRecvRoomMessage(roomId, convert(messageList));
            }

        }

        // Big-room messages are ignored.
        @Override
        public void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] messageList) {

        }

        @Override
        public void onUpdateOnlineCount(String roomId, int count){
            if (mIMMessageListener != null) {
                mIMMessageListener.onUpdateOnlineCount(roomId, count);
            }
        }
    };

    /**
     * Null or empty input gives null, and each null element becomes an empty IMUserState.
     */
    public static IMUserState[] convert(ZegoUserState[] userStates) {
        if (userStates == null || userStates.length == 0) {
            return null;
        }
        IMUserState[] imUserStates = new IMUserState[userStates.length];
        for (int i = 0; i < userStates.length; i++) {
            imUserStates[i] = convert(userStates[i]);
        }

        return imUserStates;
    }

    private static IMUserState convert(ZegoUserState userState) {
        if (userState == null) {
            return new IMUserState();
        }
        IMUserState userState1 = new IMUserState();
        userState1.roomRole = userState.roomRole;
        userState1.updateFlag = userState.updateFlag;
        userState1.userID = userState.userID;
        userState1.userName = userState.userName;
        return userState1;
    }

    /**
     * Null or empty input gives null, and each null element becomes an empty IMRoomMessage.
     */
    private IMRoomMessage[] convert(ZegoRoomMessage[] roomMessages) {
        if (roomMessages == null || roomMessages.length == 0) {
            return null;
        }
        IMRoomMessage[] roomMessages1 = new IMRoomMessage[roomMessages.length];
        for (int i = 0; i < roomMessages.length; i++) {
            roomMessages1[i] = convert(roomMessages[i]);
        }
        return roomMessages1;
    }

    private IMRoomMessage convert(ZegoRoomMessage roomMessage) {
        if (roomMessage == null) {
            return new IMRoomMessage();
        }
        IMRoomMessage roomMessage1 = new IMRoomMessage();
        roomMessage1.fromUserID = roomMessage.fromUserID;
        roomMessage1.fromUserName = roomMessage.fromUserName;
        roomMessage1.messageID = roomMessage.messageID;
        roomMessage1.content = roomMessage.content;
        roomMessage1.messageType = roomMessage.messageType;
        roomMessage1.messageCategory = roomMessage.messageCategory;
        roomMessage1.messagePriority = roomMessage.messagePriority;
        return roomMessage1;
    }

    /**
     * 读取前四个字节组成的大端 int 值
     *
     * @param dataInfo
     * @param dataLength
     * @return 数据长度不足 4 个字节时返回 -1
     */
    public int getIntFrom(ByteBuffer dataInfo, int dataLength) {
        int ret;
        if (dataInfo == null || dataLength < 4 || dataInfo.limit() < 4) {
            return -1;
        }
        // Masking with 0xFF stops sign extension. Example: bytes 00 00 01 2C give 256 + 44 = 300,
        // while an unmasked byte 0x80 would read as -128.
        ret = (dataInfo.get(0) & (0xFF)) << 24
                | (dataInfo.get(1) & 0xFF) << 16
                | (dataInfo.get(2) & 0xFF) << 8
                | dataInfo.get(3) & 0xFF;
        return ret;
    }

    /**
     * Sends the NTP timestamp payload that mZegoMediaSideCallback turns into delay records, then
     * reschedules itself.
     */
    private Runnable mSendTimestampRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPublish) {
                return;
            }

            // Sends only with corrected NTP time and the mic on; otherwise this run skips sending
            // and the loop carries on.
            if (NtpUtil.getInstance().isTimeCorrect() && mEnableMic) {
                JSONObject jsonObject = new JSONObject();
                try {
                    long currentTime = NtpUtil.getInstance().getCurrentTimeMillis();
                    jsonObject.put("type", 1000);
                    jsonObject.put("currentTime", currentTime);
                    jsonObject.put("streamId", mJoinRoomConfig.getStreamId());
                    jsonObject.put("localTime", System.currentTimeMillis());
                    jsonObject.put("version", "4.7.4");
                    jsonObject.put("pushQuality", mPushQuality);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMediaSideInfo(jsonObject.toString());
                LiveLogUtil.log(TAG, "sendMediaSideInfo:" + jsonObject.toString());
            }
            // Reschedules while publishing. stopPublish, through stopSendTimeTagTask, ends the
            // loop.
            startSendTimeTagTask();
        }
    };

    /**
     * 启动发送时间戳定时任务
     */
    public void startSendTimeTagTask() {
        // Removing first keeps exactly one pending run, even when a second publish success
        // restarts the loop.
        stopSendTimeTagTask();
        mHandler.postDelayed(mSendTimestampRunnable, mSendTimestampInterval);
    }

    /**
     * 停止发送时间戳定时任务
     */
    public void stopSendTimeTagTask() {
        mHandler.removeCallbacks(mSendTimestampRunnable);
    }

    @Override
    public IXmAVService getXmAVService() {
        return this;
    }

    @Override
    public void refreshToken(String token) {
    }

    @Override
    public void setLoopbackVolume(int volume) {
    }
}
