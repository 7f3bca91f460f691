/*
 * Methods and integer codes shared by minimizable pages: getType returns one of the TYPE_ codes,
 * and leaveRoom takes a LEAVE_CONFIRM_TYPE_ code together with a callback to run as well.
 */
package com.calvotix.ting.android.host.fragment;

import android.os.Bundle;

public interface IMinimizeFragment {

    int TYPE_CHAT_ROOM = 1;
    int TYPE_TRACK_PLAY_PAGE = 2;
    int TYPE_REPLAY_ROOM = 3;

    /**
     * NONE is 3, listed before the other two codes, not 0.
     */
    int LEAVE_CONFIRM_TYPE_NONE = 3;
    int LEAVE_CONFIRM_TYPE_CREATE_ROOM = 1;
    int LEAVE_CONFIRM_TYPE_PLAY_TRACK = 2;

    void setArguments2(Bundle args);

    void leaveRoom(int leaveConfirmType, Runnable leaveRoomExtraCallback);

    void hideRoom();

    void updateMiniBarBottomMargin(int bottomMargin, Runnable onUpdated);

    int getType();

    boolean isMini();

    void exitMini();

    boolean isSameRoom(long roomId);
}
