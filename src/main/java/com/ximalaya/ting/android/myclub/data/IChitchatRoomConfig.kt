package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess
import com.ximalaya.ting.android.liveim.base.model.AppType

/**
 * Read-only settings for one room; nullable members may be absent.
 */
interface IChitchatRoomConfig {
    val appId: String
    val appKey: String

    val token:String

    //房间的id
    val roomId: Long

    //用户 id
    val userId: String
    /**
     * May be null, unlike userId.
     */
    val realName: String?

    //房间的stream id
    val streamId: String

    //扩展信息
    val extend:String

    // 版本
    val  version:String

    //应用类型
    val appType: AppType

    //是否打开音频前处理
    val isOpenAudioPreProcess: Boolean

    //是否需要开启 aec 功能
    val isEnableAEC:Boolean

    //是否需要开启降噪功能
    val isEnableNoiseSuppress:Boolean

    //AGC 功能
    val enableAGC:Boolean

    //拉流的 flv 地址
    val flvUrl:String

    //音频前处理
    val xmAudioPreprocess: IXmAudioPreprocess?

    //音频设备模式
    val audioDeviceMode: Int

    //zego 需要的SO库
    val zegoSoLoader: IZegoSoLoader?

    //采集音量
    val captureVolume: Int

    // 是否在辅助通道推送背景音乐
    val isPublishBgmOnAuxChannel: Boolean
    /**
     * 最大的拉流数量
     */
    val maxChannels:Int

    /**
     * 关闭麦克风时是否继续推流
     */
    val enableMicOffPublish: Boolean

    /**
     * 设备ID
     */
    val deviceId:String?

    val sendTimestampInterval:Long

    val muteStrategy:Int

    /**
     * May be null.
     */
    val playerConfig :PlayerConfig?

    class PlayerConfig{
        // Every PlayerConfig field starts at 0, so an unset value reads as zero.
        var type :Int = 0
        //缓存大小
        var bufferMaxSize:Long = 0
        //读取文件大小
        var readFileSize:Long = 0
        //写数据时的延迟
        var dataWriteDelay:Long = 0
        //zego 播放器最大缓冲
        var zegoMaxBuffer:Long = 0
        //zego 播放器最小缓冲
        var zegoMinBuffer:Long = 0
    }
}
