/*
 * Single entry point that a caller uses for the whole audio and video feature: it adds up the
 * room, device, pushing, playing and in-room messaging contracts and adds the service lifecycle
 * and wiring on top. initAvService is the only member here that receives the app id, the
 * Application, the InitConfig and the IZegoSoLoader, and it reports the login result through an
 * Integer callback. Listeners, callbacks and the audio preprocessor are attached later through
 * separate setters. Only startPublishOnAuxChannelForBgm has a body here, and it is empty, so it
 * does nothing unless an implementation overrides it.
 */
package com.ximalaya.ting.android.liveav.lib.api;

import android.app.Application;

import com.ximalaya.ting.android.liveav.lib.IUserDataCallback;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess;
import com.ximalaya.ting.android.liveav.lib.constant.SDKInitStatus;
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;

/**
 * @description: 推流能力service 需要 SDK 外层实现
 *
 * 1.推流部分
 * 2.拉流部分
 * 3.其它
 */
public interface IXmAVService extends IXmAVRoom, IXmAVDeviceOperator, IXmAVLivePusher, IXmAVLivePlayer, IXmAVIM {
    /**
     * @param application
     * @param iLoginCallback callback after login-in the Video service
     */
    void initAvService(int appId, Application application, InitConfig initData, IZegoSoLoader soLoader, IXmLiveDataCallBack<Integer> iLoginCallback);
    
    /**
     * 刷新Token
     * @param token
     */
    void refreshToken(String token);

    /**
     * Returns the user id held by the implementing service, as a String.
     */
    String getUserId();

    /**
     * Reports the initialisation state as an SDKInitStatus, so callers can check it directly
     * instead of relying only on the login callback given to initAvService.
     */
    SDKInitStatus getInitStatus();
    
    /**
     * Counterpart of initAvService; getInitStatus is the member that reports the resulting state.
     */
    void unInit();

    /**
     * 设置发送时间间隔
     */
    void setSendTimestampInterval(long interval);

    /**
     * 获取服务实例
     */
    IXmAVService getXmAVService();

    /**
     * 是否是主播（推流端）
     */
    boolean isAnchor();

    /**
     * 设置是否测试环境
     */
    void setTestEnv(boolean testEnv);

    /**
     * 设置用户数据回调
     */
    void setUserDataCallback(IUserDataCallback userDataCallback);

    /**
     * 添加业务方监听callback
     */
    void addAvEventListener(IXmAVEventListener xmAvEventListener);

    /**
     * 移除业务方监听callback
     */
    void removeAvEventListener(IXmAVEventListener xmAvEventListener);

    /**
     * 在辅助通道上发布伴奏
    **/
    default void startPublishOnAuxChannelForBgm(){};

    /**
     * 开启音频录制回调
    **/
    void enableAudioRecordCallback(XmAudioRecordConfig config);

    /**
     * 设置混流信息回调
     * @param mixLayoutInfoCallback
     */
    void setMixLayoutInfoCallback(IMixLayoutInfoCallback mixLayoutInfoCallback);

    /**
     * 设置音频帧预处理器
    **/
    void setAudioFramePreProcessor(IXmAudioPreprocess audioFramePreProcessor);

    /**
     *  设置业务模式
     * @param xmBusinessMode 业务模式
     */
    void setBusinessMode(XmBusinessMode xmBusinessMode);

    /**
     * 上传SDK相关日志
     */
    void uploadLog();
}
