/*
 * Mutable settings bundle for SDK initialisation: credentials, user identity, audio device and
 * preprocessing choices, library path, mute strategy, channel limit and room. Every field is
 * public, and any field left unset keeps the Java zero value.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class InitConfig {

    public String sdkAppId;
    /**
     * 申请的appKey，每一个appKey会绑定一个包名
     * 可申请多个包名与appKey对应
     */
    public String sdkAppKey;

    public String userId;
    public String nickName;

    public int audioDeviceMode; //0: 使用系统推荐模式，1：默认StandardMode

    public boolean isOpenAudioPreProcess; //是否使用前置处理器

    public String libFilePath;

    public int appId;//直播交互app id

    public boolean publishBgmOnAuxChannel;

    public int  muteStrategy;// 麦克风mute时使用的策略
    public int maxChannels; // 最大频道数
    public long roomId;
}
