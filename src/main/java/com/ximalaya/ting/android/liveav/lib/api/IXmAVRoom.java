package com.ximalaya.ting.android.liveav.lib.api;

import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;

/**
 * @description: 音视频房间内操作接口
 */
interface IXmAVRoom {
    /**
     * Login and join room
     *
     * @param data
     */
    void joinRoom(JoinRoomConfig data);


    /**
     *
     * Login and join room , long-link
     *
     * @param data
     * @param longLink
     */
    void joinRoom(JoinRoomConfig data, boolean longLink);

    /**
     * 是否发布
     * @return 是否发布
     */
    boolean isPublish();

    /**
     * 退出房间
     *
     * @param isLogout 是否退出登录
     */
    void leaveRoom(boolean isLogout);

    /**
     * 退出房间（支持长连接）
     *
     * @param isLogout 是否退出登录
     * @param longLink 是否长连接
     */
    void leaveRoom(boolean isLogout, boolean longLink);
}
