package com.ximalaya.ting.android.liveav.lib.api;

import android.graphics.Rect;
import android.view.View;

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.beauty.IXmBeautyManager;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.data.VideoAvConfig;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;

import java.util.List;

/**
 * @description: 推流接口（非发布类）
 */
interface IXmAVLivePusher {
    /**
     * 设置音视频编码配置
     *
     * @param config 音视频编码配置
     */
    void setVideoAvConfig(VideoAvConfig config);

    /**
     * 开始本地视频预览
     *
     * @param previewVideoView 预览的view
     */
    void startLocalPreview(View previewVideoView);

    /**
     * 停止视频的预览
     */
    void stopLocalPreview();

    /**
     * 静音设置推流的画面数据
     *
     * @param mute 是否静音
     */
    void mutePublishStreamVideo(boolean mute);

    /**
     * 静音发布的音频流
     *
     * @param mute 是否静音
     */
    void mutePublishStreamAudio(boolean mute);

    /**
     * 静音发布的音频流
     *
     * @param mute 是否静音
     */
    void mutePublishStreamAudioOnly(boolean mute);

    /*
     * 设置是否单路透传
     */
    void setSingleStreamPassThrough(boolean enable);

    /**
     * 主播更新混流输入流信息
     *
     * @param inputStreamList 需要混流的流列表
     */
    void hostUpdateMixInputStream(List<StreamInfo> inputStreamList);

    /**
     * 发送媒体辅助信息
     *
     * @param info 要发送的自定义的辅助信息
     */
    void sendMediaSideInfo(String info);

    /**
     * 发送自定义信息
     *
     * @param info 要发送的自定义信息
     */
    void sendSEI(String info);

    /**
     * 增加一个推流CDN地址
     *
     * @param streamId CDN流id
     * @param webStreamUrl CDN对应的url
     * @param webStreamCallback 回调
     */
    void addPublishCdnUrl(String streamId, String webStreamUrl, IXmPublisherUpdateCdnUrlCallback webStreamCallback);

    /**
     * 减少一个推流CDN地址
     *
     * @param streamId CDN流id
     * @param webStreamUrl CDN对应的url
     * @param webStreamCallback 回调
     */
    void removePublishCdnUrl(String streamId, String webStreamUrl, IXmPublisherUpdateCdnUrlCallback webStreamCallback);


    /**
     * 设置水印图片的路径
     *
     * @param url 图片路径
     * @return 操作结果
     */
    boolean setWaterMarkImagePath(String url);

    /**
     * 设置预览水印（图片）的位置和大小
     *
     * @param rect 水印图片的位置和大小
     */
    boolean setPreviewWaterMarkRect(Rect rect);


    /**
     * 设置推流水印（图片）的位置和大小
     *
     * @param rect 水印图片的位置和大小
     */
    boolean setPublishWaterMarkRect(Rect rect);

    /**
     * 获取美颜管理器
     */
    IXmBeautyManager getBeautyManager();

    /**
     * 获取音效管理器
     * 提供音效选择
     */
    IXmAudioEffectManager getAudioEffectManager();

    /**
     * 获取KTV播放器
     */
    IKtvMusicPlayer getZegoKtvPlayer();

    /**
     * 获取Agora KTV播放器
     */
    IKtvMusicPlayer getAgoraMusicPlayer();

    /**
     * 更新视频推流配置
     */
    boolean updateVideoAvConfig(VideoAvConfig videoAvConfig);
}
