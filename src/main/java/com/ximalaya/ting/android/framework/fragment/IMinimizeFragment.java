package com.ximalaya.ting.android.framework.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Room类型Fragment接口
 */
public interface IMinimizeFragment {

    /**
     * 普通聊天房
     */
    int TYPE_CHAT_ROOM = 1;

    /**
     * 听课/上课
     */
    int TYPE_TRACK_PLAY_PAGE = 2;

    /**
     * 回放房，即答疑类型房间
     */
    int TYPE_REPLAY_ROOM = 3;

    /**
     * 离开房间的时候，有确认框的类型：创建房间
     */
    int LEAVE_CONFIRM_TYPE_CREATE_ROOM = 1;

    /**
     * 离开房间的时候，有确认框的类型：听课
     */
    int LEAVE_CONFIRM_TYPE_PLAY_TRACK = 2;

    /**
     * 离开房间的时候，没有确认框
     */
    int LEAVE_CONFIRM_TYPE_NONE = 3;

    /**
     * 获取房间类型，有三种类型
     * 1. 聊天房，即TYPE_CHAT_ROOM
     * 2. 听课/上课，TYPE_TRACK_PLAY_PAGE
     * 3. 答疑类型, 即TYPE_REPLAY_ROOM
     * @see #TYPE_CHAT_ROOM
     * @see #TYPE_TRACK_PLAY_PAGE
     * @see #TYPE_REPLAY_ROOM
     */
    int getType();



    /**
     * The name is kept as it stands; this method is separate from Fragment.setArguments.
     */
    void setArguments2(Bundle arguments);

    /**
     * In mini state, RoomStackFragment reports no full-screen top page and lets back presses pass
     * to the host.
     */
    boolean isMini();

    void hideRoom();

    void exitMini();

    /**
     * 设置mini播放条距离底部距离
     */
    void updateMiniBarBottomMargin(int bottomMargin, @Nullable Runnable callback);

    /**
     * Checks whether the given id refers to the room this fragment holds.
     */
    boolean isSameRoom(long iChatRoomId);

    /**
     * 离开房间时，需要进行类型确认
     * @param confirmType {@link #LEAVE_CONFIRM_TYPE_CREATE_ROOM}, {@link #LEAVE_CONFIRM_TYPE_PLAY_TRACK}
     *                    , {@link #LEAVE_CONFIRM_TYPE_NONE}
     * @param callback 离开房间后需要处理
     */
    void leaveRoom(int confirmType, @Nullable Runnable callback);
}
