package com.ximalaya.ting.android.liveav.lib.listener;

import com.ximalaya.ting.android.liveav.lib.data.SoundLevelInfo;

import java.util.List;

/**
 * @说明 含所有回调的基类接口
 */
public interface IXmAVEventListener extends IPublishListener, IRoomListener, IStreamListener {

    /**
     * 音频信息回调，可用于本地录制
     * @param typeFlag 可用来区分是 背景音回调 还是 混流后的音频数据回调
     * @param data 声音数据
     * @param dataLen 接口说明 Length of a frame of data in bytes.
     * @param channels 多少通道
     * @param sampleRate 采样率
     */
    void onAudioRecordCallback(int typeFlag, byte[] data, int dataLen, int channels, int sampleRate);


    /**
     * 采集用户说话音量波形 -开启后回调
     * @param volume 音量
     */
    void onCaptureSoundLevel(int volume);

    /**
     * 采集其他用户 说话音量波形 -开启后回调
     * @param soundLevelInfoList 音量分贝
     */
    void onCaptureOtherSoundLevel(List<SoundLevelInfo> soundLevelInfoList);

    /**
     * 接收到对方的sei消息
     * @param payload
     */
    void onRecvMediaSideInfo(String payload);

    /**
     * 错误回调
     * @param errorCode 错误码
     * @param errorRecoveryCode
     * @param errorRecoveryMsg
     */
    void onError(int errorCode, int errorRecoveryCode, String errorRecoveryMsg);

    /**
     * 播流的网络数据
     * @param streamId
     * @param quality
     * @param networkLevel
     */
    default void onNetworkQuality(String streamId,int quality,int networkLevel){

    }

    /**
     * 播流的网络数据
     * @param quality
     * @param fps
     * @param level
     */
    void onPlayNetworkQuality(int quality, float fps, int level);
}
