package com.ximalaya.ting.android.liveim.ktv.data.enterconfig;

/**
 * 进房信息的大致所需信息
 */
public interface IKtvEnterRoomConfig {
    /**
     * 获取appId
     *
     * @return
     */
    String getAppId();

    /**
     * 获取appKey
     *
     * @return
     */
    String getAppKey();

    /**
     * 获取当前房间的ID
     *
     * @return
     */
    long getRoomId();

    /**
     * 获取当前用户id
     *
     * @return
     */
    String getUserId();

    /**
     * 获取token
     *
     * @return
     */
    String getToken();

    /**
     * 获取版本
     *
     * @return
     */
    String getVersion();

    /**
     * 获取设备ID
     *
     * @return
     */
    String getDeviceId();

    /**
     * 获取当前用户名
     *
     * @return
     */
    String getName();

    /**
     * 获取扩展信息
     *
     * @return
     */
    String getExtend();

    /**
     * KtvEnterRoomConfig returns mSendTimestampInterval unchanged, so this is 0 when that field is
     * never set.
     */
    long getSendTimestampInterval();

    /**
     * 是否开启AGC自动音量调整
     *
     * @return
     */
    boolean getEnableAGC();

    /**
     * 系统麦克风的采集音量
     *
     * @return
     */
    int getCaptureVolume();

    /**
     * 是否是主播角色
     *
     * @return
     */
    boolean isAnchor();

    /**
     * 获取混流ID
     *
     * @return
     */
    String getMixId();

    /**
     * 获取库文件路径
     *
     * @return
     */
    String getLibFilePath();

    /**
     * KtvEnterRoomConfig always returns false here and has no field behind it.
     */
    boolean getEnableMicOffPublish();
}
