/*
 * Provides one process-wide facade that forwards the IXmAVService calls to a single underlying
 * service built by the Zego factory. The constructor gets the factory, asks it for a service and
 * loads the zegoliveroom native library only when a service came back; initAvService repeats the
 * factory step and then hands initialisation to that service. Most other methods first call
 * checkNoService and, when there is no underlying service, return a neutral value (false, null, 0
 * or -1) instead of forwarding. Several calls also pass through checkAndLog, which writes the
 * service's toString and a message to the debug log before the call is forwarded.
 */
package com.ximalaya.ting.android.liveav.lib;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess;
import com.ximalaya.ting.android.liveav.lib.beauty.IXmBeautyManager;
import com.ximalaya.ting.android.liveav.lib.constant.SDKInitStatus;
import com.ximalaya.ting.android.liveav.lib.constant.VideoBeautifyType;
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode;
import com.ximalaya.ting.android.liveav.lib.constant.XmVideoViewMode;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.data.VideoAvConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.factory.IXmAVServiceFactory;
import com.ximalaya.ting.android.liveav.lib.impl.zego.ZegoAVServiceFactory;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;

import java.util.List;

public class XmAVSdk implements IXmAVService {

    /**
     * Tag for the debug lines written by checkAndLog; it is an instance field, but only one
     * instance exists through getInstance.
     */
    public final String TAG  = "XmAVSdk";

    /**
     * Factory that produced the current delegate; it is fetched again on every initAvService call
     * with provider type 0.
     */
    private IXmAVServiceFactory mLibFactory;
    /**
     * Delegate for the calls of this facade. It stays null when the factory is null or creates
     * nothing, and then most methods return defaults. The constructor and initAvService write it,
     * and every method reads it without taking a lock.
     */
    private IXmAVService        mAVLibService;
    /**
     * When non-null, this listener is registered again on the delegate during initAvService,
     * before that call is forwarded.
     */
    private IXmAVEventListener mEventListener;
    /**
     * volatile, so the double-checked locking in getInstance shows other threads a fully
     * constructed object rather than a partly built one.
     */
    private static volatile XmAVSdk instance = null;

    /**
     * Private, so getInstance is the only way in; the delegate is built eagerly on the first
     * getInstance call, before any initAvService.
     */
    private XmAVSdk() {
        // The factory result is checked for null before it is asked for a service, so a missing
        // factory leaves mAVLibService null instead of throwing here.
        mLibFactory = ZegoAVServiceFactory.get();
        if (mLibFactory != null) {
            mAVLibService = mLibFactory.createXmAVService();
        }

        // The native library is loaded only when a delegate exists. A failed load is logged
        // through LiveLogUtil and swallowed, so construction still finishes and getInstance still
        // returns an object.
        if(mAVLibService != null) {
            try {
                System.loadLibrary("zegoliveroom");
            } catch (UnsatisfiedLinkError e) {
                LiveLogUtil.log("Java_ZegoLiveRoom", "load zegoliveroom native library failed:" + e.toString());
            }
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static XmAVSdk getInstance() {
        if (instance == null) {
            synchronized (XmAVSdk.class) {
                if (instance == null) {
                    instance = new XmAVSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Only provider type 0 takes effect. Any other value, for example 1, calls callBack.onError
     * with code -1 and returns without touching the factory or the delegate, so callBack must be
     * non-null in that case. For type 0 the factory is fetched again and the delegate replaced
     * with whatever it creates; the stored listener is then added, and only after that are all
     * arguments forwarded to the delegate's own initAvService.
     */
    @Override
    public void initAvService(int provierType, Application application, InitConfig config, IZegoSoLoader zegoSoLoader, IXmLiveDataCallBack<Integer> callBack) {
        // only provider type 0 (Zego) is supported
        if ( provierType == 0) {
            mLibFactory = ZegoAVServiceFactory.get();
            if (mLibFactory != null) {
                mAVLibService = mLibFactory.createXmAVService();
            }
            // Registration happens before the delegate's initialisation is forwarded, so the
            // listener is already on the new delegate when that initialisation runs.
            if (mEventListener != null) {
                addAvEventListener(mEventListener);
            }
        }else {
            callBack.onError(-1, "输入的RtcProviderType有误！");
            return;
        }
        // If the factory gave no service, this returns silently and callBack is never called,
        // neither with success nor with an error.
        if (mAVLibService != null) {
            mAVLibService.initAvService(provierType, application, config, zegoSoLoader, callBack);
        }
    }

    @Override
    public void setBusinessMode(XmBusinessMode businessMode) {
        // Same guard as in most methods: with no delegate the call does nothing, and the caller
        // gets no error.
        if (checkNoService()) {
            return;
        }
        mAVLibService.setBusinessMode(businessMode);
    }

    @Override
    public SDKInitStatus getInitStatus() {
        // Without a delegate the status reads WAIT_INIT, so callers see a not-yet-initialised
        // state rather than a null.
        if (mAVLibService == null) return SDKInitStatus.WAIT_INIT;

        return mAVLibService.getInitStatus();
    }

    @Override
    public void addAvEventListener(IXmAVEventListener eventListener) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.addAvEventListener(eventListener);
    }

    @Override
    public void removeAvEventListener(IXmAVEventListener eventListener) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.removeAvEventListener(eventListener);
    }

    @Override
    public void setMixLayoutInfoCallback(IMixLayoutInfoCallback iMixLayoutInfoCallback) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setMixLayoutInfoCallback(iMixLayoutInfoCallback);
    }

    @Override
    public void setUserDataCallback(IUserDataCallback userDataCallback) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setUserDataCallback(userDataCallback);
    }

    @Override
    public void setVideoAvConfig(VideoAvConfig config) {
        // A direct null check with the same effect as checkNoService.
        if (mAVLibService == null) {
            return;
        }
        mAVLibService.setVideoAvConfig(config);
    }

    @Override
    public boolean updateVideoAvConfig(VideoAvConfig config) {
        // false here means no delegate exists, as well as any false result the delegate itself
        // returns.
        if (mAVLibService == null) {
           return false;
        }
        return mAVLibService.updateVideoAvConfig(config);
    }

    @Override
    public void setSingleStreamPassThrough(boolean isAudioSingleSteam) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setSingleStreamPassThrough(isAudioSingleSteam);
    }

    @Override
    public void hostUpdateMixInputStream(List<StreamInfo> streamList) {
        // With no delegate the stream list is dropped; nothing is stored for later.
        if (mAVLibService == null) return;
        mAVLibService.hostUpdateMixInputStream(streamList);
    }

    @Override
    public void leaveRoom(boolean isFromAnchor) {
        if (checkNoService()) {
            return;
        }
        // checkAndLog runs only after the guard, so its IllegalStateException cannot be reached
        // from here; it only writes the debug line.
        checkAndLog("leaveRoom");
        mAVLibService.leaveRoom(isFromAnchor);
    }

    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("joinRoom");
        mAVLibService.joinRoom(joinRoomConfig);
    }

    /**
     * Forwards both arguments unchanged. Unlike the one-argument overload, it writes no debug
     * line.
     */
    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig, boolean enableBeauty) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.joinRoom(joinRoomConfig, enableBeauty);
    }

    /**
     * Same guard and logging as the one-argument leaveRoom; the enableBeauty flag is handed to the
     * delegate as is.
     */
    @Override
    public void leaveRoom(boolean isFromAnchor, boolean enableBeauty) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("leaveRoom");
        mAVLibService.leaveRoom(isFromAnchor, enableBeauty);
    }

    @Override
    public boolean setViewMode(final XmVideoViewMode mode, String streamId) {
        // Returns false without a delegate; otherwise the delegate's own boolean is returned.
        if (checkNoService()) {
            return false;
        }
        checkAndLog("setViewMode");
        return mAVLibService.setViewMode(mode, streamId);
    }

    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("setPlayVolume");
        return mAVLibService.setPlayVolume(volume, streamId);
    }

    @Override
    public void enableCamera(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableCamera： " + enable);
        mAVLibService.enableCamera(enable);
    }

    /**
     * The delegate getter is called twice, once for the log line and once for the return value, so
     * the logged and returned values come from separate calls.
     */
    @Override
    public boolean getCameraEnabled() {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("getCameraEnabled: " + mAVLibService.getCameraEnabled());
        return mAVLibService.getCameraEnabled();
    }

    @Override
    public void enableCameraBeautify(VideoBeautifyType beautify) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableCameraBeautify： " + beautify);
        mAVLibService.enableCameraBeautify(beautify);
    }

    @Override
    public VideoBeautifyType getCameraBeautifyEnabled() {
        // null means no delegate; callers must handle null before using the returned type.
        if (checkNoService()) {
            return null;
        }
        checkAndLog("getCameraBeautifyEnabled: " + mAVLibService.getCameraBeautifyEnabled());
        return mAVLibService.getCameraBeautifyEnabled();
    }

    @Override
    public void enablePreviewMirror(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enablePreviewMirror： " + enable);
        mAVLibService.enablePreviewMirror(enable);
    }

    /**
     * As in getCameraEnabled, the logged value and the returned value come from two separate
     * delegate calls.
     */
    @Override
    public boolean getPreviewMirrorEnabled() {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("getPreviewMirrorEnabled: " + mAVLibService.getPreviewMirrorEnabled());
        return mAVLibService.getPreviewMirrorEnabled();
    }

    @Override
    public boolean setVideoMirrorMode(int mirrorMode) {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("setVideoMirrorMode: " + mirrorMode);
        return mAVLibService.setVideoMirrorMode(mirrorMode);
    }

    @Override
    public void enableCameraFront(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableCameraFront： " + enable);
        mAVLibService.enableCameraFront(enable);
    }

    /**
     * No debug line here, unlike the setter enableCameraFront.
     */
    @Override
    public boolean getCameraFrontEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getCameraFrontEnabled();
    }

    /**
     * false comes either from the missing delegate or from the delegate rejecting the path; the
     * caller cannot tell which.
     */
    @Override
    public boolean setWaterMarkImagePath(String watermarkFilePath) {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.setWaterMarkImagePath(watermarkFilePath);
    }

    @Override
    public boolean setPreviewWaterMarkRect(Rect rect) {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.setPreviewWaterMarkRect(rect);
    }

    @Override
    public boolean setPublishWaterMarkRect(Rect rect) {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.setPublishWaterMarkRect(rect);
    }

    /**
     * Content is forwarded unchanged; with no delegate it is discarded without notice.
     */
    @Override
    public void sendMediaSideInfo(String content) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.sendMediaSideInfo(content);
    }

    @Override
    public void sendSEI(String sei) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.sendSEI(sei);
    }

    /**
     * With no delegate, callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void addPublishCdnUrl(String targetUrl, String streamId, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.addPublishCdnUrl(targetUrl, streamId, callback);
    }

    @Override
    public void removePublishCdnUrl(String targetUrl, String streamId, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.removePublishCdnUrl(targetUrl, streamId, callback);
    }

    /**
     * Returns 0 without a delegate, which looks the same as a measured level of 0.
     */
    @Override
    public int getCaptureSoundLevel() {
        if (checkNoService()) {
            return 0;
        }
        return mAVLibService.getCaptureSoundLevel();
    }

    @Override
    public void enableAGC(boolean enable) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.enableAGC(enable);
    }

    @Override
    public boolean getAGCEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getAGCEnabled();
    }

    @Override
    public void enableDTX(boolean enable) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.enableDTX(enable);
    }

    @Override
    public void enableAEC(boolean enable) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.enableAEC(enable);
    }

    @Override
    public boolean getAECEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getAECEnabled();
    }

    @Override
    public void enableHeadsetAEC(boolean enable) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.enableHeadsetAEC(enable);
    }

    @Override
    public boolean getHeadsetAECEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getHeadsetAECEnabled();
    }

    @Override
    public void enableNoiseSuppress(boolean enable) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.enableNoiseSuppress(enable);
    }

    @Override
    public boolean getNoiseSuppressEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getNoiseSuppressEnabled();
    }

    @Override
    public void setAudioDeviceMode(int mode) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setAudioDeviceMode(mode);
    }

    /**
     * Returns -1 without a delegate, a value that marks the missing service.
     */
    @Override
    public int getCurrentAudioDeviceMode() {
        if (checkNoService()) {
            return -1;
        }
        return mAVLibService.getCurrentAudioDeviceMode();
    }

    @Override
    public boolean startPlayFlvStreamCdnOnly(String streamUrl) {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.startPlayFlvStreamCdnOnly(streamUrl);
    }

    @Override
    public boolean stopPlayingFlvStream() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.stopPlayingFlvStream();
    }

    /**
     * Both buffer limits are forwarded as given; no range check or ordering between them happens
     * here.
     */
    @Override
    public void setRecvBufferLevelLimit(int recvStartBufferLevel, int recvMaxBufferLevel) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setRecvBufferLevelLimit(recvStartBufferLevel, recvMaxBufferLevel);
    }

    @Override
    public void resumeModule() {
        if (checkNoService()) {
            return;
        }
        mAVLibService.resumeModule();
    }

    @Override
    public void pauseModule() {
        if (checkNoService()) {
            return;
        }
        mAVLibService.pauseModule();
    }

    /**
     * The generic factory object is passed through untyped; any type check is left to the
     * delegate.
     */
    @Override
    public <T> void setVideoFilterFactory(T videoFilterFactory, int mainStreamType) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setVideoFilterFactory(videoFilterFactory, mainStreamType);
    }

    @Override
    public void setAudioSource(int audioSource, int audioChannels) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setAudioSource(audioSource,audioChannels);
    }

    /**
     * The delegate reference is kept after unInit, so later calls on this facade still reach the
     * same delegate.
     */
    @Override
    public void unInit() {
        if (checkNoService()) {
            return;
        }
        checkAndLog("unInit");
        mAVLibService.unInit();
    }

    @Override
    public void setSendTimestampInterval(long interval) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setSendTimestampInterval(interval);
    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.mutePublishStreamAudio(mute);
    }

    @Override
    public void mutePublishStreamAudioOnly(boolean mute) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.mutePublishStreamAudioOnly(mute);
    }

    /**
     * Logs through checkAndLog, then hands the view to the delegate; with no delegate the view is
     * not used.
     */
    @Override
    public void startLocalPreview(View view) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("stopLocalPreview");
        mAVLibService.startLocalPreview(view);
    }

    @Override
    public void stopLocalPreview() {
        if (checkNoService()) {
            return;
        }
        checkAndLog("stopLocalPreview");
        mAVLibService.stopLocalPreview();
    }

    @Override
    public void startPlayAudioStream(String streamId) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.startPlayAudioStream(streamId);
    }

    @Override
    public void stopPlayAudioStream(String streamId) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.stopPlayAudioStream(streamId);
    }

    /**
     * Logs through checkAndLog before forwarding the stream id and view to the delegate.
     */
    @Override
    public void startPlayVideoStream(String streamId, View view) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("stopLocalPreview");
        mAVLibService.startPlayVideoStream(streamId,view);
    }

    @Override
    public void stopPlayVideoStream(String streamId) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("stopLocalPreview");
        mAVLibService.stopPlayVideoStream(streamId);
    }

    @Override
    public void updatePlayView(String streamId,View view) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("updatePlayView");
        mAVLibService.updatePlayView(streamId, view);
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.mutePublishStreamVideo(mute);
    }

    /**
     * null means no delegate; the manager otherwise comes straight from the delegate.
     */
    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        if (checkNoService()) {
            return null;
        }
        return mAVLibService.getAudioEffectManager();
    }

    /**
     * Returns null without a delegate; otherwise returns the delegate's player, which may itself
     * be null.
     */
    @Override
    public IKtvMusicPlayer getAgoraMusicPlayer() {
        if (checkNoService()) {
            return null;
        }
        return mAVLibService.getAgoraMusicPlayer();
    }

    /**
     * Same null rule as getAgoraMusicPlayer, for the delegate's other music player.
     */
    @Override
    public IKtvMusicPlayer getZegoKtvPlayer() {
        if (checkNoService()) {
            return null;
        }
        return mAVLibService.getZegoKtvPlayer();
    }

    @Override
    public IXmBeautyManager getBeautyManager() {
        if (checkNoService()) {
            return null;
        }
        return mAVLibService.getBeautyManager();
    }

    @Override
    public void enableCaptureSoundLevel(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableCaptureSoundLevel: " + enable);
        mAVLibService.enableCaptureSoundLevel(enable);
    }

    /**
     * Returns false without a delegate; otherwise the delegate's result.
     */
    @Override
    public boolean enableMicOffPublish(boolean enable) {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.enableMicOffPublish(enable);
    }

    @Override
    public void enableMic(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableMic: " + enable);
        mAVLibService.enableMic(enable);
    }

    @Override
    public boolean getMicEnabled() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.getMicEnabled();
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableSpeaker: " + enable);
        mAVLibService.enableSpeaker(enable);
    }

    /**
     * The logged value and the returned value come from two separate delegate calls, as in
     * getCameraEnabled.
     */
    @Override
    public boolean getSpeakerEnabled() {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("getSpeakerEnabled: " + mAVLibService.getSpeakerEnabled());
        return mAVLibService.getSpeakerEnabled();
    }

    @Override
    public void enableLoopback(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableLoopback: " + enable);
        mAVLibService.enableLoopback(enable);
    }

    /**
     * The delegate getter is called once for the log and once for the result.
     */
    @Override
    public boolean getLoopbackEnabled() {
        if (checkNoService()) {
            return false;
        }
        checkAndLog("getLoopbackEnabled: " + mAVLibService.getLoopbackEnabled());
        return mAVLibService.getLoopbackEnabled();
    }

    /**
     * The volume is logged and forwarded as given; no range is enforced here.
     */
    @Override
    public void setLoopbackVolume(int volume) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("setLoopbackVolume: " + volume);
        mAVLibService.setLoopbackVolume(volume);
    }

    @Override
    public void enableAux(boolean enable) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableAux: " + enable);
        mAVLibService.enableAux(enable);
    }

    @Override
    public void setAuxVolume(int volume) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("setAuxVolume: " + volume);
        mAVLibService.setAuxVolume(volume);
    }

    @Override
    public void setCaptureVolume(int volume) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("setCaptureVolume: " + volume);
        mAVLibService.setCaptureVolume(volume);
    }

    /**
     * Throws IllegalStateException when there is no delegate. Every caller in this class checks
     * checkNoService first, so here it only writes the delegate's toString, a newline and msg at
     * debug level through Logger.d.
     */
    private void checkAndLog(String msg) {
        if (mAVLibService == null) {
            throw new IllegalStateException("AVLib implement is null, check init method params");
        }
        Logger.d(TAG, mAVLibService.toString() + "\n" + msg);
    }

    /**
     * Returns the raw delegate with no guard, so the result can be null before a service has been
     * created.
     */
    @Override
    public IXmAVService getXmAVService() {
        return mAVLibService;
    }

    @Override
    public boolean isPublish() {
        // false covers both "no delegate" and "delegate not publishing".
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.isPublish();
    }

    @Override
    public void setTestEnv(boolean testEnv) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.setTestEnv(testEnv);
    }

    @Override
    public boolean isAnchor() {
        if (checkNoService()) {
            return false;
        }
        return mAVLibService.isAnchor();
    }

    /**
     * null means no delegate, or whatever the delegate returns.
     */
    @Override
    public String getUserId() {
        if (checkNoService()) {
            return null;
        }
        return mAVLibService.getUserId();
    }

    /**
     * With no delegate the token is dropped; it is not kept for a later init.
     */
    @Override
    public void refreshToken(String token) {
        if (checkNoService()) {
            return;
        }
        mAVLibService.refreshToken(token);
    }

    /**
     * The config object is included in the debug line through string concatenation, then
     * forwarded.
     */
    @Override
    public void enableAudioRecordCallback(XmAudioRecordConfig config) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("enableAudioRecordCallback: " + config);
        mAVLibService.enableAudioRecordCallback(config);
    }


    @Override
    public void sendRoomMessage(String msg, IMessageSendListener listener) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("sendRoomMessage");
        mAVLibService.sendRoomMessage(msg, listener);
    }

    /**
     * Passes type, category, content and listener unchanged; with no delegate the listener is
     * never called.
     */
    @Override
    public void sendRoomMessage(int msgType, int msgCategory, String content, IMessageSendListener listener) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("sendRoomMessage with type and category");
        mAVLibService.sendRoomMessage(msgType, msgCategory, content, listener);
    }

    /**
     * Uses a direct null check and returns false without a delegate; this path writes no debug
     * line.
     */
    @Override
    public boolean sendCustomCommand(IMUser[] toUserList, String msg, ICustomCommandListener listener) {
        if (mAVLibService == null) return false;
        return mAVLibService.sendCustomCommand(toUserList, msg, listener);
    }

    @Override
    public void setMessageListener(IMMessageListener listener) {
        if (checkNoService()) {
            return;
        }
        // The listener is forwarded after the debug line; with no delegate it is never registered.
        checkAndLog("getBGMPlayer");
        mAVLibService.setMessageListener(listener);
    }

    @Override
    public void startPublishOnAuxChannelForBgm() {
        if (checkNoService()) {
            return;
        }
        checkAndLog("startPublishOnAuxChannelForBgm");
        mAVLibService.startPublishOnAuxChannelForBgm();
    }

    /**
     * Forwards only when a delegate exists; otherwise the call does nothing.
     */
    @Override
    public void uploadLog() {
        if (checkNoService()) {
            return;
        }
        mAVLibService.uploadLog();
    }

    /**
     * The preprocessor is forwarded as given after the debug line.
     */
    @Override
    public void setAudioFramePreProcessor(IXmAudioPreprocess audioPreprocess) {
        if (checkNoService()) {
            return;
        }
        checkAndLog("setAudioFramePreProcessor");
        mAVLibService.setAudioFramePreProcessor(audioPreprocess );
    }

    /**
     * True exactly when the delegate is null; callers treat true as "return the default now".
     */
    private boolean checkNoService() {
        if (mAVLibService == null)return true;
        return false;
    }
}
