package com.ximalaya.ting.android.host.listener;

/**
 * Paired callbacks for entering and leaving a room, both keyed by roomId.
 */
public interface IRoomStateListener {

    /**
     * 进入房间时回调
     * @param roomId
     */
    void onEnterRoom(long roomId);

    /**
     * 退出房间时回调
     * @param roomId
     */
    void onExitRoom(long roomId);

}
