package com.ximalaya.ting.android.liveim.ktv.api;

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicCopyRightFunction;
import com.ximalaya.ting.android.liveim.ktv.data.enterconfig.IKtvEnterRoomConfig;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvRoomEventListener;
import com.ximalaya.ting.android.liveim.ktv.interf.IRtcSDKPrepareFunc;
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSEIManager;
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSyncLyricManager;

/**
 * KTV包内，组件间的对外接口协议
 */
public interface IXmKtvService extends IClientService ,IKtvMicManageService,IKtvSongManageService,IKtvSongSourceService {

    //===========================初始化==========================

    void isTestEnvironment(boolean isTest);

    /**
     * The two login setters share one signature. Nothing here says which one an implementation
     * uses.
     */
    void urlForLogin(String appId, String token);

    void urlForLoginOld(String appId, String token);

    void setKtvRoomEventListener(IKtvRoomEventListener listener);

    /**
     * 传递用户入房间信息
     *
     * @param config 入房间配置类
     */
    void setEnterChatRoomConfig(IKtvEnterRoomConfig config);

    /**
     * Only the function is stored here. The order against initRtcService and joinChatRoom is left
     * to the implementation.
     */
    void setRtcSDKPrepareFunc(IRtcSDKPrepareFunc prepareFunc);

    /**
     * 注册活动的IM事件监听
     */
    void registerImListener();

    /**
     * 初始化rtc服务
     *
     * @param onResultCallBack 监听rtcSDK初始化结果
     */
    void initRtcService(IKtvEnterRoomConfig config, IKtvResultCallBack<Integer> onResultCallBack);

    /**
     * 是否已经初始化rtc sdk
     */
    boolean isRtcSDKInited();

    /**
     * 是否已经初始化版权sdk
     */
    @Deprecated
    boolean isMusicCopyRightInited();

    /**
     * 初始化版权sdk
     *
     * @param userId    user id for copyright sdk
     * @param userToken user token for copyright sdk
     */
    @Deprecated
    void initMusicCopyRight(String userId, String userToken, IKtvResultCallBack<Integer> callBack);

    /**
     * join chat room
     */
    void joinChatRoom();

    IMusicCopyRightFunction getMusicCopyRightManager();

    /**
     * Both player getters have the same return type. Nothing here requires them to return the same
     * object.
     */
    IKtvMusicPlayer getMusicPlayer();

    /**
     * @return KtvMusicPlayer instance
     */
    IKtvMusicPlayer getKtvMusicPlayer();



    /**
     * get audio recored and play back config manager<p/>
     * @return IXmAudioEffectManager
     */
    IXmAudioEffectManager getAudioEffectManager();

    /**
     * sync lyric progress manager
     */
    KtvSyncLyricManager getKtvSyncLyricManager();

    /**
     * sei processor
     */
    KtvSEIManager getKtvSEIManager();

    //===========================麦克风模块操作==========================

    /**
     * 设置采集音量
     */
    void setCaptureVolume(int volume);

    /**
     * 本地声音流开关
     */
    void enableMic(boolean enable);

    /**
     * Paired with enableMic. This call only queries and changes nothing.
     */
    boolean getMicEnabled();

    /**
     * 耳返，听到本地声音
     */
    void enableLoopback(boolean enable);

    /**
     * Paired with enableLoopback. This call only queries and changes nothing.
     */
    boolean getLoopbackEnabled();

    /**
     * 发送同步消息数据
     * @param content data
     */
    void sendMediaSideInfo(String content);

    /**
     * This takes a seat number and a user like the seat operations, yet it is declared here rather
     * than in IKtvMicManageService.
     */
    void openAudiMic(int micNo, long uid, IKtvResultCallBack<Integer> callBack);

    //===========================退出==========================
    /**
     * leave room
     */
    void leaveRoom();

    /**
     * uninit resource loader
     */

    void unInitMusicResManager();

    /**
     * IXmKtvService extends IClientService, so an implementation can be given another client
     * service to work with.
     */
    void bindConnectionService(IClientService connectionService);
}
