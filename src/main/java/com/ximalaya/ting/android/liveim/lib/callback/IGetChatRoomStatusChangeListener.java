package com.ximalaya.ting.android.liveim.lib.callback;

/**
 * A room's fetched status is delivered in one call carrying all details.
 */
public interface IGetChatRoomStatusChangeListener {

    /**
     * 获取直播间状态
     *
     * @param roomId     直播间ID
     * @param lastActive 最后活跃时间戳 ms
     * @param gid        禁言组ID
     * @param text       状态的具体描述
     */
    void onGetChatRoomStatus(long roomId, long lastActive, int gid, String text);

}
