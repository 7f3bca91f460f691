// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
// Callback base class the app extends; every callback is empty by default, as in the SDK.
package io.agora.rtc2;

import android.graphics.Rect;

/**
 * Callback base plus holder classes; each holder keeps only a few of the SDK's fields, left at
 * zero unless the engine fills them.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public double voicePitch;
    }

    public static class AgoraFacePositionInfo {
        public int x;
        public int y;
        public int width;
        public int height;
        public int distance;
    }

    public static class LastmileProbeResult {
        public short state;
        public int rtt;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
        public int numChannels;
        public int receivedSampleRate;
        public int receivedBitrate;
        public int totalFrozenTime;
        public int frozenRate;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
        public int txPacketLossRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
    }

    public static class UplinkNetworkInfo {
        public int video_encoder_target_bitrate_bps;
    }

    public static class DownlinkNetworkInfo {
        public int lastmile_buffer_delay_time_ms;
        public int bandwidth_estimation_bps;
        public int total_downscale_level_count;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onConnectionLost() {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onRequestToken() {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onActiveSpeaker(int uid) {}
    public void onFirstLocalAudioFramePublished(int elapsed) {}
    public void onVideoStopped() {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onChannelMediaRelayStateChanged(int state, int code) {}
    public void onChannelMediaRelayEvent(int code) {}
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {}
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}
    public void onAudioRouteChanged(int routing) {}
    public void onCameraReady() {}
    public void onCameraFocusAreaChanged(Rect rect) {}
    public void onCameraExposureAreaChanged(Rect rect) {}
    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {}
    public void onAudioQuality(int uid, int quality, short delay, short lost) {}
    public void onRtcStats(RtcStats stats) {}
    public void onLastmileQuality(int quality) {}
    public void onLastmileProbeResult(LastmileProbeResult result) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onAudioMixingStateChanged(int state, int reason) {}
    public void onAudioMixingFinished() {}
    public void onAudioEffectFinished(int soundId) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {}
    public void onTranscodingUpdated() {}
    public void onStreamInjectedStatus(String url, int uid, int status) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onMediaEngineLoadSuccess() {}
    public void onMediaEngineStartCallSuccess() {}
    public void onNetworkTypeChanged(int type) {}
    public void onIntraRequestReceived() {}
    public void onUplinkNetworkInfoUpdated(UplinkNetworkInfo info) {}
    public void onDownlinkNetworkInfoUpdated(DownlinkNetworkInfo info) {}
    public void onError(int err) {}
}
