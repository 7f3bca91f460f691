/*
 * Implements the IXmAVService live audio/video contract on top of the Agora RTC engine.
 * initAvService creates one RtcEngine, and mRtcEventHandler turns the engine's callbacks into
 * IXmAVEventListener calls. joinRoom and leaveRoom enter and leave a channel, and the local user
 * always joins as a broadcaster. The anchor's mix is pushed to a CDN by RTMP transcoding built in
 * hostUpdateMixInputStream, with retries driven by onRtmpStreamingStateChanged and
 * retryPublishStreamToCdn. Side info travels over an ordered data stream created on first send,
 * and a main-thread handler re-posts an NTP timestamp message while publishing. The flags
 * isPublish, isConnected, isMixSuccess and isCreateDataStream are shared between engine callbacks
 * and API calls; onLeaveChannel and unInit reset them, and unInit destroys the engine on a
 * background thread that the next init joins first.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora;

import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.data.VideoAvConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.impl.agora.audio.AgoraAudioEffectManagerImpl;
import com.ximalaya.ting.android.liveav.lib.impl.agora.audio.AgoraLiveBGMPlayerImpl;
import com.ximalaya.ting.android.liveav.lib.impl.agora.audio.AgoraSoundEffectPlayerImpl;
import com.ximalaya.ting.android.liveav.lib.impl.agora.audio.MusicPlayer;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PushDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PushDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.listener.AbsHeadSetAndPhoneCallMonitor;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;

import io.agora.mediaplayer.IMediaPlayer;
import io.agora.mediaplayer.IMediaPlayerObserver;
import io.agora.mediaplayer.data.PlayerUpdatedInfo;
import io.agora.mediaplayer.data.SrcInfo;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.DataStreamConfig;
import io.agora.rtc2.IMetadataObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.UserInfo;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.WatermarkOptions;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the service API, this class receives onPhoneCallState and onHeadSetPlug, which change
 * mic, speaker and in-ear state only while the user is publishing.
 */
public class AgoraAvServiceImpl extends AbsHeadSetAndPhoneCallMonitor implements IXmAVService {
    private final String TAG="AgoraAvServiceImpl";
    /**
     * mUserId starts as "" and stays "" when the init config has no user id. initAvService
     * compares it with TextUtils.equals to skip a repeated init, and onJoinChannelSuccess parses
     * it to a long for the delay record.
     */
    private String mAppId,mUserId="",mWaterMarkImagePath;
    private long mBizRoomId=0;
    /**
     * Null before init and again right after unInit. Nearly every API method returns early or
     * returns a failure value while it is null.
     */
    private RtcEngine mRtcEngine;
    /**
     * Set by unInit to the thread running RtcEngine.destroy(). createAgoraRtcEngine joins it and
     * then clears it.
     */
    private Thread mDestroyThread;
    /**
     * The config from the last joinRoom. It supplies the room id, the stream id (parsed as the int
     * uid), the mix id and the mix config. Neither leaving nor unInit clears it, so isAnchor keeps
     * answering from the last join.
     */
    private JoinRoomConfig mJoinRoomConfig;
    /**
     * Holds sdkAppKey after init until joinRoom replaces it with the config's token. refreshToken
     * passes its token straight to the engine and does not update this field.
     */
    private String mToken;
    private Application mApplication;
    private SDKInitStatus mSDKInitStatus =SDKInitStatus.WAIT_INIT;
    private int mBusinessId;
    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per event. The null
     * checks before each loop stay valid because addAvEventListener recreates the list when it is
     * null.
     */
    private List<IXmAVEventListener> mXmAvEventListeners=new ArrayList<>();
    /**
     * The audience list last passed to hostUpdateMixInputStream. The state-0 retry in
     * onRtmpStreamingStateChanged rebuilds the mix from it.
     */
    private List<StreamInfo> mAudienceStreams;
    /**
     * The player used only for FLV/CDN playback, separate from the KTV music player in
     * mXmMusicPlayer. stopPlayingFlvStream and unInit destroy it.
     */
    private IMediaPlayer mMediaPlayer;
    private IXmAudioEffectManager mXmAudioEffectManager;
    private IKtvMusicPlayer mXmMusicPlayer;
    private VideoAvConfig mVideoAvConfig;
    private boolean isOnlyAudioPublish=true;//标记当前直播是纯音频直播还是音视频直播
    private boolean mEnableCamera=false;//是否开启摄像头采集
    private boolean isCameraFront=true;//标记当前摄像头采集是前置还是后置
    private boolean mEnableMic=true;//是否开启麦克风采集
    private boolean mEnableSpeaker=true;//是否播放耳机输出的声音
    /**
     * Changes only when enableInEarMonitoring returns exactly 0. onHeadSetPlug keeps the wanted
     * value across an unplug, so the field can be true while monitoring is actually off.
     */
    private boolean mEnableLoopback;
    private boolean mIsCalling=false;//当前是否有电话来电
    /**
     * A nullable Boolean, so null means no saved state, as opposed to a saved "off".
     * onPhoneCallState sets it when a call starts and clears it when the call ends.
     */
    private Boolean mEnableMicBeforeCalling;//在电话来电之前，麦克风采集的状态
    /**
     * Speaker state saved at call start and restored, then cleared to null, at call end.
     */
    private Boolean mEnableSpeakerBeforeCalling;
    /**
     * The latest volume reported for uid 0 (the local user) in onAudioVolumeIndication. It is
     * updated only while at least one listener is registered.
     */
    private int myVolume;
    private boolean mEnablePreviewMirror=true;//是否开启了本地预览镜像模式
    /**
     * A one-shot payload: onReadyToSendMetadata returns it once as UTF-8 bytes and clears it to
     * null.
     */
    private String mMetadata;
    /**
     * 5*60*1000 = 300000 ms. setSendTimestampInterval can replace it with any value of at least
     * 10000 ms.
     */
    private long mSendTimestampInterval=5*60*1000;//5分钟发一下时间戳

    /**
     * Stays 0 until sendMediaSideInfo first creates the data stream; unInit sets it back to 0.
     */
    private int mDataStreamId;//用于发送avmediaside的streamId

    /**
     * isPublish becomes true only when the joined uid equals the config's stream id.
     * isCreateDataStream guards the one-time data stream creation. isConnected follows connection
     * state changes. isMixSuccess is true only after the RTMP push reports state 2. onLeaveChannel
     * and unInit clear all four.
     */
    private boolean isPublish, isCreateDataStream, isConnected, isMixSuccess;


    /**
     * Sends the pending mMetadata string at most once, and turns metadata received from remote
     * users into onRecvMediaSideInfo calls.
     */
    private IMetadataObserver mMetadataObserver=new IMetadataObserver() {
        @Override
        public int getMaxMetadataSize() {
            LiveLogUtil.log(TAG,"getMaxMetadataSize");
            // The upper limit, in bytes, of one metadata payload this observer hands to the
            // engine.
            return 1024;
        }

        @Override
        public byte[] onReadyToSendMetadata(long timeStampMs, int sourceType) {
            LiveLogUtil.log(TAG,"onReadyToSendMetadata:data="+mMetadata+"  uid="+sourceType);

            // mMetadata is copied and cleared before encoding, so each string goes out exactly
            // once. Null or empty text falls through to the empty array.
            if (!TextUtils.isEmpty(mMetadata)) {
                try {
                    String temp=mMetadata;
                    mMetadata=null;

                    LiveLogUtil.log(TAG,"onReadyToSendMetadata:data="+temp+"  uid="+sourceType);

                    return temp.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // An empty array means nothing to send this round. UTF-8 is a charset every Java
            // platform must support, so the catch above does not fire in practice.
            return new byte[0];
        }

        @Override
        public void onMetadataReceived(byte[] buffer, int uid, long timeStampMs) {
            try {
                String temp=new String(buffer,"utf-8");

                LiveLogUtil.log(TAG,"onMetadataReceived:"+temp);

                if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                    for(IXmAVEventListener listener:mXmAvEventListeners){
                        listener.onRecvMediaSideInfo(temp);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    private int errorCount=0;
    private boolean isRetry=false;


    /**
     * Passed as mEventHandler in createAgoraRtcEngine. Callbacks that only call super have no
     * effect beyond the base handler.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LiveLogUtil.log(TAG, "onJoinChannelSuccess:channel="+channel+" uid="+uid);
            // For example, stream id "12345" and uid 12345 match, so isPublish becomes true. A
            // stream id such as "012345" would not match, because String.valueOf(12345) gives
            // "12345".
            if(mJoinRoomConfig!=null&&mJoinRoomConfig.getStreamId().equals(String.valueOf(uid))){
                isPublish=true;
            }

            // startSendTimeTagTask removes any pending post before posting, so joining again keeps
            // a single timestamp loop. The first timestamp goes out one interval after the join.
            startSendTimeTagTask();
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onJoinRoom();
                    // Each listener gets onJoinRoom and then onLoginRoomCompletion with an empty
                    // list. Remote users are reported one by one later, through onUserJoined.
                    listener.onLoginRoomCompletion(new ArrayList<>());
                }
            }

            // The delay record needs mUserId as a long, so it is skipped when the id (such as the
            // empty string stored for a missing user id) does not parse.
            try {
                PushDelayStatistic.getInstance().postPushDelayRecord(new PushDelayModel(mBusinessId,"Agora", mJoinRoomConfig.getRoomId(),Long.parseLong(mUserId),mUserId,elapsed,"3.7.9"));
            } catch (NumberFormatException e) {
                LiveLogUtil.log(TAG, "postPushDelayRecord skipped: userId="+mUserId);
            }

            // When getAgoraMusicPlayer has already created the KTV player, the same options are
            // applied again for the joined channel. The player's audio track is then published
            // next to the microphone, whether the player was made before or after joining.
            if(mXmMusicPlayer!=null){
                ChannelMediaOptions channelMediaOptions=new ChannelMediaOptions();
                channelMediaOptions.clientRoleType=Constants.CLIENT_ROLE_BROADCASTER;
                channelMediaOptions.publishMediaPlayerId=mXmMusicPlayerId;
                channelMediaOptions.publishMicrophoneTrack=true;
                channelMediaOptions.publishMediaPlayerAudioTrack=true;

                mRtcEngine.updateChannelMediaOptions(channelMediaOptions);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            LiveLogUtil.log(TAG, "onRejoinChannelSuccess:channel="+channel+"  uid="+uid);
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onReconnect();
                }
            }

            if(mXmMusicPlayer!=null){
                ChannelMediaOptions channelMediaOptions=new ChannelMediaOptions();
                channelMediaOptions.clientRoleType=Constants.CLIENT_ROLE_BROADCASTER;
                channelMediaOptions.publishMediaPlayerId=mXmMusicPlayerId;
                channelMediaOptions.publishMicrophoneTrack=true;
                channelMediaOptions.publishMediaPlayerAudioTrack=true;

                mRtcEngine.updateChannelMediaOptions(channelMediaOptions);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            LiveLogUtil.log(TAG, "onLeaveChannel");
            isCreateDataStream = false;
            isPublish = false;
            isConnected = false;
            isMixSuccess=false;

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onLeaveRoom();
                }
            }
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            LiveLogUtil.log(TAG, "onUserInfoUpdated: uid="+ uid+"  userInfo.uid="+userInfo.uid +"  userInfo.userAccount="+userInfo.userAccount);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LiveLogUtil.log(TAG, "onUserJoined:uid="+ uid);

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                StreamInfo streamInfo=new StreamInfo(String.valueOf(uid),String.valueOf(uid),"");
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onStreamAdd(Collections.singletonList(streamInfo));
                }
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            LiveLogUtil.log(TAG, "onUserOffline:uid="+ uid);

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                StreamInfo streamInfo=new StreamInfo(String.valueOf(uid),String.valueOf(uid),"");

                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onStreamDelete(Collections.singletonList(streamInfo));
                }
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            LiveLogUtil.log(TAG, "onConnectionStateChanged    state="+state+"   reason="+reason);
            //1：连接已断开
            isConnected= state != 1;

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                if(state==5){//5：连接失败，通知断开
                    for(IXmAVEventListener listener:mXmAvEventListeners){
                        listener.onDisconnect(reason, mJoinRoomConfig.getRoomId());
                    }
                }
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            LiveLogUtil.log(TAG, "onConnectionLost");
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            LiveLogUtil.log(TAG, "onTokenPrivilegeWillExpire");
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onError(8,0,"");
                }
            }
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            LiveLogUtil.log(TAG, "token is expired!");
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onError(7,0,"");
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(AudioVolumeInfo info:speakers){
                    if(info.uid==0){//uid为0代表是本人
                        myVolume=info.volume;
                        for(IXmAVEventListener listener:mXmAvEventListeners){
                            listener.onCaptureSoundLevel(info.volume);
                        }

                        // The log is throttled to one line per 30000 ms. Because
                        // lastRecordSoundLevelTime starts at 0 and wall-clock millis are far
                        // larger, the first report always logs; the next one logs only after 30 s
                        // more.
                        if(System.currentTimeMillis()-lastRecordSoundLevelTime>30*1000){
                            lastRecordSoundLevelTime = System.currentTimeMillis();
                            LiveLogUtil.log(TAG, "onCaptureSoundLevel:" + info.volume);
                        }
                    }
                }
            }
        }

        // The time of the last logged capture level, used only by the throttle in
        // onAudioVolumeIndication.
        private long lastRecordSoundLevelTime=0;

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            super.onFirstLocalAudioFramePublished(elapsed);
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            super.onChannelMediaRelayEvent(code);
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            super.onCameraFocusAreaChanged(rect);
        }

        @Override
        public void onCameraExposureAreaChanged(Rect rect) {
            super.onCameraExposureAreaChanged(rect);
        }

        @Override
        public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] vecRectangle) {
            super.onFacePositionChanged(imageWidth, imageHeight, vecRectangle);
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            super.onAudioQuality(uid, quality, delay, lost);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onPlayNetworkQuality(stats.networkTransportDelay, stats.receivedBitrate, stats.quality);
                }
            }
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            super.onAudioMixingStateChanged(state, reason);
            LiveLogUtil.log(TAG, "onAudioMixingStateChanged:state="+state+"  reason="+reason);

            if(mXmAudioEffectManager!=null){
                ((AgoraLiveBGMPlayerImpl) mXmAudioEffectManager.getLiveBGMPlayer()).onAudioMixingStateChanged(state, reason);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();

            if(mXmAudioEffectManager!=null){
                ((AgoraLiveBGMPlayerImpl) mXmAudioEffectManager.getLiveBGMPlayer()).onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);

            if(mXmAudioEffectManager!=null){
                ((AgoraSoundEffectPlayerImpl) mXmAudioEffectManager.getSoundEffectPlayer()).onAudioEffectFinished(soundId);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            LiveLogUtil.log(TAG, "onUserMuteAudio  uid="+uid+"  muted="+muted);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            LiveLogUtil.log(TAG, "onRtmpStreamingStateChanged:url"+url+"   state:"+state+"  errorCode:"+errCode);
            switch (state) {
                case 0:
                    //只有混流状态码为0的时候才重试
                    if(errCode==100&&isRetry){
                        LiveLogUtil.log(TAG, "重试混流");
                        hostUpdateMixInputStream(mAudienceStreams);
                        isRetry=false;
                    }
                    break;
                case 2:
                    // Every success resets the retry budget, so later failures get three fresh
                    // retries.
                    errorCount=0;
                    //为running时，才算是混流成功
                    isMixSuccess=true;
                    LiveLogUtil.log(TAG, "rtmp steam publish success");

                    if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                        for(IXmAVEventListener listener:mXmAvEventListeners){
                            listener.onMixStreamConfigUpdate(errCode);
                        }
                    }
                    break;
                case 4:
                    //如果是以下几种错误，尝试重新发起一下混流
                    if(errCode==3||errCode==4||errCode==5||errCode==14){
                        retryPublishStreamToCdn(errCode);
                        return;
                    }

                    isMixSuccess=false;
                    mRtcEngine.stopRtmpStream(mJoinRoomConfig.getMixId());

                    if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                        for(IXmAVEventListener listener:mXmAvEventListeners){
                            listener.onError(6, errCode, "混流失败");
                        }
                    }
                    break;
                case 5:
                    // State 5 always spends one unit of the retry budget, whatever the error code.
                    retryPublishStreamToCdn(errCode);
                    break;
            }
        }

        @Override
        public void onTranscodingUpdated() {
            LiveLogUtil.log(TAG,"onTranscodingUpdated");
            super.onTranscodingUpdated();
        }

        @Override
        public void onStreamInjectedStatus(String url, int uid, int status) {
            super.onStreamInjectedStatus(url, uid, status);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            LiveLogUtil.log(TAG,"onStreamMessage:uid="+uid+"  streamId="+streamId+"  data="+new String(data,Charset.forName("UTF-8")));

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onRecvMediaSideInfo(new String(data,Charset.forName("UTF-8")));
                }
            }
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            LiveLogUtil.log(TAG,"onStreamMessageError:uid="+uid+"   streamId="+streamId+"  error="+error);
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
        }

        @Override
        public void onIntraRequestReceived() {
            super.onIntraRequestReceived();
        }

        @Override
        public void onUplinkNetworkInfoUpdated(UplinkNetworkInfo info) {
            super.onUplinkNetworkInfoUpdated(info);
        }

        @Override
        public void onDownlinkNetworkInfoUpdated(DownlinkNetworkInfo info) {
            super.onDownlinkNetworkInfoUpdated(info);
        }
    };

    /**
     * The budget is counted in errorCount. The post-increment lets counts 0, 1 and 2 through, so
     * there are three retries: the first failure takes errorCount from 0 to 1 and retries, the
     * third takes it from 2 to 3 and retries, and the fourth finds 3, reports error 6 and resets
     * the count to 0.
     */
    private void retryPublishStreamToCdn(int errCode) {
        isMixSuccess=false;

        if(errorCount++<3){
            // Only an anchor with an engine and a join config retries. Any other role still uses
            // up the budget but stops nothing until the budget is spent.
            if(mRtcEngine!=null&&mJoinRoomConfig!=null&&mJoinRoomConfig.getRole()== Role.ANCHOR){
                isRetry=true;
                // Stopping the stream with isRetry set makes the resulting state-0 callback
                // rebuild the mix from scratch.
                mRtcEngine.stopRtmpStream(mJoinRoomConfig.getMixId());
            }
        }else{
            // Resetting the count lets a later failure start a new round of three retries after
            // this one is reported.
            errorCount=0;
            mRtcEngine.stopRtmpStream(mJoinRoomConfig.getMixId());

            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onError(6, errCode, "混流失败");
                }
            }
        }
    }

    @Override
    public void initAvService(int rtcProviderType, Application application, InitConfig initConfig, IZegoSoLoader zegoSoLoader, IXmLiveDataCallBack<Integer> callBack) {
        if(rtcProviderType!=1){
            throw new IllegalArgumentException("rtcProviderType有误");
        }

        if(application==null){
            throw new IllegalArgumentException("Application不能为空");
        }

        if(initConfig==null){
            throw new IllegalArgumentException("XmAVInitConfig不能为空");
        }

        if(TextUtils.isEmpty(initConfig.sdkAppId)){
            throw new IllegalArgumentException("XmAVInitConfig.appId不能为空");
        }

        //初始化时，如果当前时间未矫正，进行一次NTP对时
        if(!NtpUtil.getInstance().isTimeCorrect()){
            NtpUtil.getInstance().correctTime();
        }

        // A null or empty user id is stored as "", so the repeat check below compares "" with ""
        // rather than null with "".
        if (TextUtils.isEmpty(initConfig.userId)) {
            initConfig.userId="";
        }

        // An init with the same app id and user id on an engine that finished init reports success
        // code 0 and keeps the existing engine. A different user id, or a status other than
        // INIT_DONE, creates a new engine.
        if (TextUtils.equals(mAppId,initConfig.sdkAppId) && TextUtils.equals(mUserId, initConfig.userId) && getInitStatus() == SDKInitStatus.INIT_DONE ) {
            if(callBack!=null){
                callBack.onSuccess(0);
            }
            return;
        }

        mApplication=application;
        mBusinessId =initConfig.appId;

        // The log utility needs mApplication and mBusinessId, which are set just above, before any
        // engine log line is written.
        initLogUtil();
        LiveLogUtil.log(TAG,"init Agora AvService");
        LiveLogUtil.log(TAG,"Install AgoraSDK Done!");

        createAgoraRtcEngine(application, initConfig, callBack);
    }

    private void initLogUtil() {
        LiveLogUtil.initLogUtil(mApplication);
        LiveLogUtil.setAppId(mBusinessId);
    }

    /**
     * Copies the config into the fields, waits for any pending destroy, builds an RtcEngineConfig,
     * and creates the engine. It reports success code 0, error 9 when create returns null, or
     * error 1 with the stack trace when an exception is thrown.
     */
    private void createAgoraRtcEngine(Application application, InitConfig initConfig, IXmLiveDataCallBack<Integer> callBack) {
        mApplication = application;
        mAppId = initConfig.sdkAppId;
        mUserId = initConfig.userId;
        mBusinessId =initConfig.appId;
        mBizRoomId=initConfig.roomId;

        // The app key acts as the token until joinRoom replaces it with the config's token.
        this.mToken=initConfig.sdkAppKey;

        try {
            // A destroy still running from unInit must finish before a new engine is created.
            if(mDestroyThread!=null){
                mDestroyThread.join();
                mDestroyThread=null;
            }
            RtcEngineConfig rtcEngineConfig=new RtcEngineConfig();
            rtcEngineConfig.mContext = mApplication;
            rtcEngineConfig.mAppId = mAppId;
            //直播场景
            rtcEngineConfig.mChannelProfile = 1;
            rtcEngineConfig.mEventHandler = mRtcEventHandler;
            // The audio scenario is fixed to the engine's game-streaming profile for every room.
            rtcEngineConfig.mAudioScenario= Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING);

            // A custom native library path is used only when one is given; otherwise the engine
            // loads its libraries from the default location.
            if(!TextUtils.isEmpty(initConfig.libFilePath)){
                rtcEngineConfig.mNativeLibPath=initConfig.libFilePath;
            }

            mRtcEngine = RtcEngine.create(rtcEngineConfig);

            if(mRtcEngine==null){
                LiveLogUtil.log(TAG,"init Agora SDK failed, RtcEngine.create is Null");
                setSDKInitStatus(SDKInitStatus.INIT_FAIL);
                if(callBack!=null){
                    callBack.onError(9, "RtcEngine.create is Null");
                }
            }else{
                setSDKInitStatus(SDKInitStatus.INIT_DONE);

                if(callBack!=null){
                    callBack.onSuccess(0);
                }
            }
        } catch (Exception e) {
            LiveLogUtil.log(TAG,"init Agora SDK failed:"+ e.toString());
            setSDKInitStatus(SDKInitStatus.INIT_FAIL);

            if(callBack!=null){
                callBack.onError(1, Log.getStackTraceString(e));
            }
            e.printStackTrace();
        }
    }

    private void setSDKInitStatus(SDKInitStatus status) {
        this.mSDKInitStatus = status;
    }

    @Override
    public SDKInitStatus getInitStatus() {
        return mSDKInitStatus;
    }

    @Override
    public void addAvEventListener(IXmAVEventListener listener) {
        if(mXmAvEventListeners==null){
            mXmAvEventListeners=new ArrayList<>();
        }

        mXmAvEventListeners.add(listener);
    }

    @Override
    public void removeAvEventListener(IXmAVEventListener listener) {
        if(mXmAvEventListeners!=null)
            mXmAvEventListeners.remove(listener);
    }

    /**
     * Supplies the video mix layout. While it is null, hostUpdateMixInputStream falls back to the
     * 1x1 audio layout. unInit clears it.
     */
    private IMixLayoutInfoCallback mMixLayoutInfoCallback;

    /**
     * 获取直播混流布局信息的实现类
     * @param callback
     */
    @Override
    public void setMixLayoutInfoCallback(IMixLayoutInfoCallback callback){
        this.mMixLayoutInfoCallback=callback;
    }

    @Override
    public void refreshToken(String token) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG, "refreshToken");
        mRtcEngine.renewToken(token);
    }

    @Override
    public boolean isAnchor() {
        return mJoinRoomConfig!=null&&mJoinRoomConfig.getRole()==Role.ANCHOR;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean updateVideoAvConfig(VideoAvConfig config) {
        return false;
    }

    @Override
    public synchronized void unInit() {
        isConnected=false;
        isRetry=false;
        mMetadata=null;
        mWaterMarkImagePath=null;
        mXmAudioEffectManager=null;
        mEnablePreviewMirror=true;
        mEnableMic=true;
        mEnableSpeaker=true;
        // With isPublish false, a timestamp post that is still pending runs once, sees the flag
        // and does not post again, so the loop ends without stopSendTimeTagTask.
        isPublish=false;
        mEnableCamera=false;
        mEnableLoopback=false;
        isCreateDataStream=false;
        isMixSuccess=false;
        mDataStreamId=0;

        if(mMediaPlayer!=null){
           mMediaPlayer.destroy();
           mMediaPlayer=null;
        }

        if(mXmMusicPlayer!=null){
            mXmMusicPlayer.destroy();
            mXmMusicPlayer=null;
        }

        setSDKInitStatus(SDKInitStatus.WAIT_INIT);
        mMixLayoutInfoCallback=null;

        if(mRtcEngine!=null){
            // The reference is dropped before the destroy starts, so API calls made while the
            // destroy runs return early instead of using the old engine.
            mRtcEngine=null;

            //在子线程中销毁引擎
            mDestroyThread=new Thread(new Runnable() {
                @Override
                public void run() {
                    LiveLogUtil.log(TAG,"RtcEngine.destroy()");
                    // The static destroy works without the dropped reference. createAgoraRtcEngine
                    // joins this thread, so a new engine is never created while this destroy is
                    // still running.
                    RtcEngine.destroy();
                }
            });
            mDestroyThread.start();
        }
    }

    @Override
    public void setSendTimestampInterval(long timeInterval) {
        if(timeInterval>=10*1000){
            mSendTimestampInterval=timeInterval;
        }
    }

    @Override
    public void joinRoom(JoinRoomConfig config) {
        joinRoom(config, config.isOnlyAudioPublish());
    }

    @Override
    public void joinRoom(JoinRoomConfig config, boolean isOnlyAudioPublish) {
        if(mRtcEngine==null){
            return;
        }
        this.mJoinRoomConfig = config;
        this.isOnlyAudioPublish=isOnlyAudioPublish;
        this.mToken=config.getToken();

        LiveLogUtil.log(TAG,"joinRoom:channelId="+config.getRoomId());
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

        if(!this.isOnlyAudioPublish){
            // The encoder settings come from setVideoAvConfig. When none were given, the engine
            // keeps its current encoder settings.
            if(mVideoAvConfig!=null){
                VideoEncoderConfiguration configuration=new VideoEncoderConfiguration();
                configuration.bitrate=mVideoAvConfig.mVideoBitrate;
                configuration.frameRate=mVideoAvConfig.mVideoFPS;
                configuration.dimensions=new VideoEncoderConfiguration.VideoDimensions(mVideoAvConfig.mVideoEncodeResolutionWidth, mVideoAvConfig.mVideoEncodeResolutionHeight);
                mRtcEngine.setVideoEncoderConfiguration(configuration);
            }

            // With the camera flag off, the video module is turned on here. With the camera
            // already on, only the local video stream is unmuted.
            if(!mEnableCamera){
                mRtcEngine.enableVideo();
            }else{
                mRtcEngine.muteLocalVideoStream(false);
            }
        }

        ChannelMediaOptions options=new ChannelMediaOptions();

        //不自动订阅远端音频
        options.autoSubscribeAudio=false;

        //不自动订阅远端视频
        options.autoSubscribeVideo=false;

        // 已连接且在推流时无需重复加入频道
        if(isConnected&& isPublish){
            LiveLogUtil.log(TAG, "无需重复加入房间");
            return;
        }

        // The stream id must parse as an int, because it becomes the local uid;
        // onJoinChannelSuccess compares that uid with the same stream id. A negative return is
        // reported as error 3.
        int tempCode =mRtcEngine.joinChannel(mToken, mJoinRoomConfig.getRoomId(), Integer.valueOf(mJoinRoomConfig.getStreamId()), options);

        if(tempCode<0){
            LiveLogUtil.log(TAG,"joinChannel failed");
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onError(3, 0, "加入房间失败");
                }
            }
        }
    }

    @Override
    public void leaveRoom(boolean clearCanvas) {
        leaveRoom(clearCanvas, isOnlyAudioPublish);
    }

    @Override
    public void leaveRoom(boolean clearCanvas, boolean onlyAudio) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"leaveChannel");

        if(!onlyAudio){
            mEnableCamera=false;
            mRtcEngine.disableVideo();
        }

        // Cleared at once, not only in onLeaveChannel, so a send made before that callback arrives
        // creates a new data stream.
        isCreateDataStream=false;
        mRtcEngine.leaveChannel();
    }

    @Override
    public boolean isPublish() {
        return isPublish;
    }

    @Override
    public void enableAudioRecordCallback(XmAudioRecordConfig recordConfig) {
        if(mRtcEngine==null){
            return;
        }
    }

    @Override
    public void setAudioFramePreProcessor(IXmAudioPreprocess preprocess) {

    }

    @Override
    public void setTestEnv(boolean isTest) {

    }

    @Override
    public void setUserDataCallback(IUserDataCallback callback) {

    }

    @Override
    public void setAuxVolume(int volume) {

    }

    @Override
    public void enableAux(boolean enable) {

    }

    @Override
    public boolean sendCustomCommand(IMUser[] members, String command, ICustomCommandListener customCommandListener) {
        return false;
    }

    @Override
    public void enableCaptureSoundLevel(boolean enable) {
        if(mRtcEngine==null){
            return;
        }

        LiveLogUtil.log(TAG,"enableCaptureSoundLevel:enable="+enable);

        // When enabled, reports every 200 ms with smoothing 3. The local level arrives as uid 0 in
        // onAudioVolumeIndication.
        mRtcEngine.enableAudioVolumeIndication(enable?200:0, 3, false);
    }

    @Override
    public boolean enableMicOffPublish(boolean enable) {
        return false;
    }

    @Override
    public void enableMic(boolean enable) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"enableMic:enable="+enable);

        mRtcEngine.enableLocalAudio(enable);

        mEnableMic=enable;
    }

    @Override
    public boolean getMicEnabled() {
        return mEnableMic;
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"enableSpeaker="+enable);

        //通过调节播放音量开关声音输出
        int result=mRtcEngine.adjustPlaybackSignalVolume(enable?100:0);
        if(result>=0){
            mEnableSpeaker=enable;
        }
    }

    @Override
    public boolean getSpeakerEnabled() {
        return mEnableSpeaker;
    }

    @Override
    public void enableLoopback(boolean enable) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"enableLoopback="+enable);
        int result=mRtcEngine.enableInEarMonitoring(enable);
        if(result==0){
            mEnableLoopback=enable;
        }
    }

    @Override
    public boolean getLoopbackEnabled() {
        return mEnableLoopback;
    }

    @Override
    public void setLoopbackVolume(int volume) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"setLoopbackVolume="+volume);
        mRtcEngine.setInEarMonitoringVolume(volume);
    }

    @Override
    public void setCaptureVolume(int volume) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"setCaptureVolume="+volume);

        mRtcEngine.adjustRecordingSignalVolume(volume);
    }

    @Override
    public int getCaptureSoundLevel() {
        return 0;
    }

    @Override
    public void enableAEC(boolean enable) {

    }

    @Override
    public boolean getAECEnabled() {
        return false;
    }

    @Override
    public void enableAGC(boolean enable) {

    }

    @Override
    public boolean getAGCEnabled() {
        return false;
    }

    @Override
    public void enableHeadsetAEC(boolean enable) {

    }

    @Override
    public boolean getHeadsetAECEnabled() {
        return false;
    }

    @Override
    public void enableNoiseSuppress(boolean enable) {

    }

    @Override
    public boolean getNoiseSuppressEnabled() {
        return false;
    }

    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        return false;
    }

    @Override
    public void setSingleStreamPassThrough(boolean enable) {

    }

    @Override
    public void setRecvBufferLevelLimit(int minBufferLevel, int maxBufferLevel) {

    }

    @Override
    public void enableDTX(boolean enable) {

    }

    /**
     * The external audio source of a publish channel is a Zego feature; the Agora room publishes
     * the microphone (and the KTV player) only.
     */
    @Override
    public void setAudioSource(int publishChannelIndex, int sourceType) {
        LiveLogUtil.log(TAG, "setAudioSource not used on Agora: " + publishChannelIndex + ", " + sourceType);
    }

    /**
     * Video filters are Zego filter factories; the Agora room takes none.
     */
    @Override
    public <T> void setVideoFilterFactory(T factory, int bufferType) {
        LiveLogUtil.log(TAG, "setVideoFilterFactory not used on Agora");
    }

    /**
     * Agora keeps its log in the app's files; there is no upload to the vendor from here.
     */
    @Override
    public void uploadLog() {
        LiveLogUtil.log(TAG, "uploadLog not used on Agora");
    }

    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        if(mRtcEngine==null){
            return null;
        }

        if(mXmAudioEffectManager==null){
            mXmAudioEffectManager=new AgoraAudioEffectManagerImpl(mRtcEngine);
        }
        return mXmAudioEffectManager;
    }

    @Override
    public void enableCamera(boolean enable) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"enableCamera="+enable);

        int result=mRtcEngine.enableLocalVideo(enable);
        if(result>=0){
            this.mEnableCamera=enable;
        }
    }

    @Override
    public boolean getCameraEnabled() {
        return mEnableCamera;
    }


    @Override
    public void enableCameraBeautify(VideoBeautifyType type) {

    }

    @Override
    public VideoBeautifyType getCameraBeautifyEnabled() {
        return null;
    }

    @Override
    public void enablePreviewMirror(boolean enable) {
        if(mRtcEngine==null){
            return;
        }

        LiveLogUtil.log(TAG,"enablePreviewMirror="+enable);

        //RENDER_MODE_HIDDEN = 1；镜像模式：0 自动，2 关闭
        int result=mRtcEngine.setLocalRenderMode(1,enable? 0:2);

        if(result>=0){
            this.mEnablePreviewMirror=enable;
        }
    }

    @Override
    public boolean getPreviewMirrorEnabled() {
        return mEnablePreviewMirror;
    }

    @Override
    public boolean setVideoMirrorMode(int mirrorMode) {
        if(mRtcEngine==null){
            return false;
        }
        LiveLogUtil.log(TAG,"setVideoMirrorMode="+mirrorMode);

        VideoEncoderConfiguration configuration=new VideoEncoderConfiguration();
        if(mVideoAvConfig!=null){
            configuration.bitrate=mVideoAvConfig.mVideoBitrate;
            configuration.frameRate=mVideoAvConfig.mVideoFPS;
            configuration.dimensions=new VideoEncoderConfiguration.VideoDimensions(mVideoAvConfig.mVideoEncodeResolutionWidth, mVideoAvConfig.mVideoEncodeResolutionHeight);
        }

        switch (mirrorMode){
            case 0:
                configuration.mirrorMode=VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO;
                break;
            case 1:
                configuration.mirrorMode=VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED;
                break;
            case 2:
                configuration.mirrorMode=VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED;
                break;
        }

        int result=mRtcEngine.setVideoEncoderConfiguration(configuration);

        return result>=0;
    }

    @Override
    public void enableCameraFront(boolean front) {
        if(mRtcEngine==null){
            return;
        }
        LiveLogUtil.log(TAG,"enableCameraFront="+front);

        if(front==isCameraFront){
            return;
        }

        int result=mRtcEngine.switchCamera();
        if(result>=0){
            isCameraFront=front;
        }
    }

    @Override
    public boolean getCameraFrontEnabled() {
        return isCameraFront;
    }

    @Override
    public boolean startPlayFlvStreamCdnOnly(String url) {
        if(mRtcEngine==null){
            return false;
        }
        boolean isNewPlayer=mMediaPlayer==null;
        if(mMediaPlayer==null){
            mMediaPlayer=mRtcEngine.createMediaPlayer();
        }

        LiveLogUtil.log(TAG,"startPlayFlvStreamCdnOnly:"+url);

        // The option is set on every call, so it applies to each URL opened on a reused player as
        // well.
        mMediaPlayer.setPlayerOption("sei_data_with_uuid",1);
        if(isNewPlayer) mMediaPlayer.registerPlayerObserver(new IMediaPlayerObserver() {
            @Override
            public void onPlayerStateChanged(io.agora.mediaplayer.Constants.MediaPlayerState mediaPlayerState, io.agora.mediaplayer.Constants.MediaPlayerError mediaPlayerError) {
                LiveLogUtil.log(TAG,"onPlayerStateChanged:"+mediaPlayerState+"  mediaPlayerError:"+mediaPlayerError);

                switch (mediaPlayerState){
                    // Opening is asynchronous, so play is called here once the engine reports the
                    // source as ready.
                    case PLAYER_STATE_OPEN_COMPLETED:
                        mMediaPlayer.play();
                        break;
                }
            }

            @Override
            public void onPositionChanged(long l) {

            }

            @Override
            public void onPlayerEvent(io.agora.mediaplayer.Constants.MediaPlayerEvent mediaPlayerEvent, long elapsedTime, String message) {

            }

            @Override
            public void onMetaData(io.agora.mediaplayer.Constants.MediaPlayerMetadataType mediaPlayerMetadataType, byte[] bytes) {
                LiveLogUtil.log(TAG,"onMetaData:mediaPlayerMetadataType="+mediaPlayerMetadataType+"    data:"+new String(bytes, Charset.forName("utf-8")));
            }

            @Override
            public void onPlayBufferUpdated(long l) {

            }

            @Override
            public void onPreloadEvent(String src, io.agora.mediaplayer.Constants.MediaPlayerPreloadEvent mediaPlayerPreloadEvent) {

            }

            @Override
            public void onAgoraCDNTokenWillExpire() {

            }

            @Override
            public void onPlayerSrcInfoChanged(SrcInfo srcInfo, SrcInfo srcInfo1) {

            }

            @Override
            public void onPlayerInfoUpdated(PlayerUpdatedInfo playerUpdatedInfo) {

            }

            @Override
            public void onAudioVolumeIndication(int i) {

            }
        });
        // The second argument is the start position, so playback starts from the beginning of the
        // stream.
        int result = mMediaPlayer.open(url,0);
        boolean flag= result >= 0;

        LiveLogUtil.log(TAG,"startPlayFlvStreamCdnOnly result="+flag);

        return flag;
    }

    @Override
    public boolean stopPlayingFlvStream() {
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.destroy();
            mMediaPlayer=null;
        }
        return true;
    }

    @Override
    public void resumeModule() {
        if (mRtcEngine == null) {
            return;
        }
        LiveLogUtil.log(TAG,"resumeModule");

        mRtcEngine.muteAllRemoteAudioStreams(false);
        mRtcEngine.muteAllRemoteVideoStreams(false);
    }

    @Override
    public void pauseModule() {
        if (mRtcEngine == null) {
            return;
        }
        LiveLogUtil.log(TAG,"pauseModule");

        mRtcEngine.muteAllRemoteAudioStreams(true);
        mRtcEngine.muteAllRemoteVideoStreams(true);
    }

    @Override
    public void startPlayAudioStream(String streamId) {
        if(mRtcEngine==null||TextUtils.isEmpty(streamId)){
            return;
        }
        LiveLogUtil.log(TAG,"startPlayAudioStream:streamId="+streamId);

        int result = mRtcEngine.muteRemoteAudioStream(Integer.valueOf(streamId), false);
        if(result<0){
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener listener : mXmAvEventListeners) {
                    listener.onStreamPlayFailed(streamId);
                }
            }
        }
    }

    @Override
    public void stopPlayAudioStream(String streamId) {
        LiveLogUtil.log(TAG,"stopPlayAudioStream:streamId="+streamId);
        if(mRtcEngine==null||TextUtils.isEmpty(streamId)){
            return;
        }
        mRtcEngine.muteRemoteAudioStream(Integer.valueOf(streamId), true);
    }

    @Override
    public void startPlayVideoStream(String streamId, View canvas) {
        LiveLogUtil.log(TAG,"startPlayVideoStream:streamId="+streamId);

        if(mRtcEngine==null||TextUtils.isEmpty(streamId)||canvas==null){
            return;
        }

        int result = mRtcEngine.muteRemoteVideoStream(Integer.valueOf(streamId), false);

        if(result>=0){
            // Set up remote view
            mRtcEngine.setupRemoteVideo(new VideoCanvas(canvas, VideoCanvas.RENDER_MODE_FIT,Integer.valueOf(streamId)));
        }else{
            if (mXmAvEventListeners != null && !mXmAvEventListeners.isEmpty()) {
                for (IXmAVEventListener listener : mXmAvEventListeners) {
                    listener.onStreamPlayFailed(streamId);
                }
            }
        }
    }

    @Override
    public synchronized void stopPlayVideoStream(String streamId) {
        LiveLogUtil.log(TAG,"stopPlayVideoStream:streamId="+streamId);

        if(mRtcEngine==null||TextUtils.isEmpty(streamId)||mSDKInitStatus!=SDKInitStatus.INIT_DONE){
            return;
        }
        mRtcEngine.muteRemoteVideoStream(Integer.valueOf(streamId), true);
    }

    @Override
    public boolean setViewMode(XmVideoViewMode viewMode, String streamId) {
        if(mRtcEngine==null){
            return false;
        }
        LiveLogUtil.log(TAG,"setViewMode:streamId="+streamId+" mode="+viewMode);

        //RENDER_MODE_HIDDEN = 1  RENDER_MODE_FIT = 2
        int result;
        switch (viewMode){
            case ScaleAspectFill:
                result=mRtcEngine.setRemoteRenderMode(Integer.valueOf(streamId),1,0);
                break;
            default:
                result=mRtcEngine.setRemoteRenderMode(Integer.valueOf(streamId),2,0);
                break;
        }
        return result>=0;
    }

    @Override
    public void updatePlayView(String streamId, View canvas) {

    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
        enableMic(!mute);
    }

    @Override
    public void mutePublishStreamAudioOnly(boolean mute) {
        enableMic(!mute);
    }

    @Override
    public void startLocalPreview(View canvas) {
        LiveLogUtil.log(TAG,"startLocalPreview");
        if(mRtcEngine==null){
            return;
        }

        if(!mEnableCamera){
            enableCamera(true);
        }

        mRtcEngine.setupLocalVideo(new VideoCanvas(canvas, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        mRtcEngine.startPreview();
    }

    @Override
    public void stopLocalPreview() {
        LiveLogUtil.log(TAG,"stopLocalPreview");

        if(mRtcEngine==null){
            return;
        }
        mRtcEngine.disableVideo();
        mEnableCamera=false;
        mRtcEngine.stopPreview();
    }

    @Override
    public boolean setWaterMarkImagePath(String path) {
        LiveLogUtil.log(TAG,"setWaterMarkImagePath:"+path);
        if(mRtcEngine==null||TextUtils.isEmpty(path)){
            return false;
        }
        this.mWaterMarkImagePath=path;
        return true;
    }

    @Override
    public boolean setPreviewWaterMarkRect(Rect rect) {
        LiveLogUtil.log(TAG,"setPreviewWaterMarkRect:"+rect.toString());

        if(mRtcEngine==null||TextUtils.isEmpty(mWaterMarkImagePath)){
            return false;
        }

        boolean result=false;

        WatermarkOptions options=new WatermarkOptions();
        options.visibleInPreview=true;

        WatermarkOptions.Rectangle rectangle=new WatermarkOptions.Rectangle();
        rectangle.x=rect.left;
        rectangle.y=rect.top;
        rectangle.width=rect.right-rect.left;
        rectangle.height=rect.bottom-rect.top;

        options.positionInPortraitMode=rectangle;

        if(mRtcEngine.addVideoWatermark(mWaterMarkImagePath, options)>=0){
            result=true;
        }

        return result;
    }

    @Override
    public boolean setPublishWaterMarkRect(Rect rect) {
        return setPreviewWaterMarkRect(rect);
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        LiveLogUtil.log(TAG,"mutePublishStreamVideo:mute="+mute);
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.muteLocalVideoStream(mute);
    }

    @Override
    public void sendRoomMessage(String message, IMessageSendListener messageSendListener) {

    }

    @Override
    public void sendRoomMessage(int roomId, int type, String message, IMessageSendListener messageSendListener) {

    }

    @Override
    public void setMessageListener(IMMessageListener messageListener) {

    }

    @Override
    public IXmAVService getXmAVService() {
        return this;
    }

    @Override
    public void hostUpdateMixInputStream(List<StreamInfo> addStreamIds) {
        LiveLogUtil.log(TAG,"hostUpdateMixInputStream");
        mAudienceStreams = addStreamIds;

        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate= LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels=2;
        transcoding.audioBitrate=mJoinRoomConfig.getMixConfig().outputAudioBitrate;
        // userCount counts the host on top of the list, so two audience streams give 3.
        transcoding.videoBitrate=1;
        transcoding.width= mJoinRoomConfig.getMixConfig().outputWidth;
        transcoding.height= mJoinRoomConfig.getMixConfig().outputHeight;
        transcoding.userCount=addStreamIds.size()+1;

        // In audio-only mode, without a layout callback, or with no audience, every uid is added
        // as a 1x1 box at the default position. That is enough for its audio to be mixed.
        if (isOnlyAudioPublish || mMixLayoutInfoCallback == null || addStreamIds.isEmpty()) {
            //处于语音直播混流状态或者非主播连麦模式混流状态下
            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = Integer.valueOf(mJoinRoomConfig.getStreamId());
            user.height = 1;
            user.width = 1;
            transcoding.addUser(user);

            if (addStreamIds.size() > 0) {
                for (StreamInfo stream : addStreamIds) {
                    LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
                    user1.uid = Integer.valueOf(stream.streamId);
                    user1.height = 1;
                    user1.width = 1;
                    transcoding.addUser(user1);
                }
            }
        } else {
            //处于视频直播混流状态
            StreamInfo host=new StreamInfo(mJoinRoomConfig.getUserId(), mJoinRoomConfig.getStreamId(),mJoinRoomConfig.getExtraInfo(),false);
            MixStreamLayoutInfo[] inputStreamList = mMixLayoutInfoCallback.getMixStreamInfo(host, addStreamIds);
            for (MixStreamLayoutInfo layoutInfo : inputStreamList) {
                LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
                user.uid = Integer.valueOf(layoutInfo.streamID);
                user.x = layoutInfo.left;
                user.y = layoutInfo.top;
                user.width = layoutInfo.right - layoutInfo.left;
                user.height = layoutInfo.bottom - layoutInfo.top;
                transcoding.addUser(user);
            }
        }

        LiveLogUtil.log(TAG,"setLiveTranscoding:"+transcoding.getUsers());

        // Once a push is running, an update is tried first and a success returns at once. A
        // rejected update stops the push and falls through to start a new one.
        if(isMixSuccess){
            int result=mRtcEngine.updateRtmpTranscoding(transcoding);

            if(result<0){
                LiveLogUtil.log(TAG,"updateRtmpTranscoding:"+mJoinRoomConfig.getMixId());
                mRtcEngine.stopRtmpStream(mJoinRoomConfig.getMixId());
            }else{
                return;
            }
        }

        // A successful start only logs here; isMixSuccess turns true later, when the push reports
        // state 2. A rejected start is reported as error 6 with code -1.
        int setResult=mRtcEngine.startRtmpStreamWithTranscoding(mJoinRoomConfig.getMixId(), transcoding);

        if (setResult >= 0) {
            LiveLogUtil.log(TAG,"addPublishStreamUrl:"+mJoinRoomConfig.getMixId());

        } else {
            LiveLogUtil.log(TAG,"setLiveTranscoding failed");
            if(mXmAvEventListeners!=null&&!mXmAvEventListeners.isEmpty()){
                for(IXmAVEventListener listener:mXmAvEventListeners){
                    listener.onError(6, -1, "");
                }
            }
        }
    }

    @Override
    public void sendSEI(String content) {
        sendMediaSideInfo(content);
    }

    @Override
    public void sendMediaSideInfo(String content) {
        if(mRtcEngine==null||mJoinRoomConfig==null){
            return;
        }

        if(!isCreateDataStream){
            DataStreamConfig dataStreamConfig=new DataStreamConfig();
            dataStreamConfig.syncWithAudio=true;
            dataStreamConfig.ordered=true;

            mDataStreamId=mRtcEngine.createDataStream(dataStreamConfig);
            isCreateDataStream=true;

            LiveLogUtil.log(TAG,"createDataStream:StreamId="+mDataStreamId);
        }

        if(isPublish&&!TextUtils.isEmpty(content))
            mRtcEngine.sendStreamMessage(mDataStreamId,content.getBytes());

    }

    @Override
    public void setVideoAvConfig(VideoAvConfig config) {
        mVideoAvConfig = config;
    }

    @Override
    public void addPublishCdnUrl(String url, String param, IXmPublisherUpdateCdnUrlCallback callback) {

    }

    @Override
    public void removePublishCdnUrl(String url, String param, IXmPublisherUpdateCdnUrlCallback callback) {

    }

    @Override
    public void onPhoneCallState(boolean isCalling) {
        if(isPublish()){
            if(isCalling==mIsCalling){
                return;
            }

            mIsCalling=isCalling;

            //当有电话打进来时关闭本地麦克风采集，电话结束后恢复本地麦克风采集
            if(isCalling){
                mEnableMicBeforeCalling=mEnableMic;
                enableMic(false);
            }else{
                // With no saved state, the current mic flag is applied again, which reasserts the
                // state the engine already has.
                if(mEnableMicBeforeCalling!=null){
                    enableMic(mEnableMicBeforeCalling);

                    mEnableMicBeforeCalling=null;
                }else{
                    enableMic(mEnableMic);
                }
            }

            if(isCalling){
                mEnableSpeakerBeforeCalling=mEnableSpeaker;
                enableSpeaker(false);
            }else{
                enableSpeaker(mEnableSpeakerBeforeCalling!=null?mEnableSpeakerBeforeCalling:mEnableSpeaker);
                mEnableSpeakerBeforeCalling=null;
            }
        }
    }

    @Override
    public void onHeadSetPlug(boolean isHeadSetPlug) {
        if(isPublish()){
            if (!isHeadSetPlug) {
                boolean enableLoopbackBeforeUnplug=mEnableLoopback;
                enableLoopback(false);
                // Restoring the flag undoes the change enableLoopback(false) just made to it, so
                // it keeps the user's choice rather than the hardware state.
                mEnableLoopback=enableLoopbackBeforeUnplug;
            }else{
                if(mEnableLoopback){
                    if (isSpeakerphoneOn(mApplication)) {
                        // mEnableLoopback is true at this point, so this passes false and takes
                        // the audio off the speakerphone before monitoring starts.
                        setSpeakerDevice(!mEnableLoopback);
                    }
                    enableLoopback(true);
                }
            }
        }
    }

    @Override
    public void setAudioDeviceMode(int mode){
    }

    /**
     * A public helper outside the service interface. It switches the speakerphone route and is
     * ignored before init.
     */
    public void setSpeakerDevice(boolean enableSpeaker){
        if (null == mRtcEngine){
            return;
        }
        mRtcEngine.setEnableSpeakerphone(enableSpeaker);
    }

    @Override
    public int getCurrentAudioDeviceMode(){
        return 0;
    }

    @Override
    public IKtvMusicPlayer getZegoKtvPlayer() {
        return null;
    }

    @Override
    public IKtvMusicPlayer getAgoraMusicPlayer() {
        if(mRtcEngine==null){
            return null;
        }

        if(mXmMusicPlayer==null){
            IMediaPlayer iMediaPlayer=mRtcEngine.createMediaPlayer();

            mXmMusicPlayer=new MusicPlayer(iMediaPlayer);

            ChannelMediaOptions channelMediaOptions=new ChannelMediaOptions();
            channelMediaOptions.clientRoleType=Constants.CLIENT_ROLE_BROADCASTER;
            mXmMusicPlayerId=iMediaPlayer.getMediaPlayerId();
            channelMediaOptions.publishMediaPlayerId=mXmMusicPlayerId;
            channelMediaOptions.publishMicrophoneTrack=true;
            channelMediaOptions.publishMediaPlayerAudioTrack=true;

            mRtcEngine.updateChannelMediaOptions(channelMediaOptions);
        }

        return mXmMusicPlayer;
    }

    /**
     * Read by the join and rejoin handlers to republish the KTV player's track.
     */
    private int mXmMusicPlayerId;

    @Override
    public IXmBeautyManager getBeautyManager() {
        return null;
    }

    @Override
    public void setBusinessMode(XmBusinessMode mode) {

    }

    /**
     * Bound to the main looper, so the timestamp runnable always runs on the main thread.
     */
    private final Handler mHandler =new Handler(Looper.getMainLooper());

    /**
     * Each run ends the loop when not publishing. Otherwise it sends one timestamp when NTP time
     * is corrected and the mic is on, and schedules the next run even if it sent nothing.
     */
    private Runnable mSendTimestampRunnable=new Runnable() {
        @Override
        public void run() {
            if(!isPublish){
                return;
            }

            //NTP已对时且开麦时才发送时间戳
            if(NtpUtil.getInstance().isTimeCorrect()&&mEnableMic){
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("currentTime", NtpUtil.getInstance().getCurrentTimeMillis());
                    jsonObject.put("streamId", mJoinRoomConfig.getStreamId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The receiver gets the JSON text followed by "END", for example
                // {"currentTime":...,"streamId":"12345"}END.
                sendMediaSideInfo(jsonObject.toString()+"END");
            }

            startSendTimeTagTask();
        }
    };

    /**
     * Removing any pending post first keeps at most one post queued. Its first run comes one
     * interval after the call, 300000 ms by default.
     */
    public void startSendTimeTagTask() {
        stopSendTimeTagTask();
        mHandler.postDelayed(mSendTimestampRunnable, mSendTimestampInterval);
    }

    /**
     * Removes only a pending post; a run already executing still schedules its next post.
     */
    public void stopSendTimeTagTask() {
        mHandler.removeCallbacks(mSendTimestampRunnable);
    }
}
