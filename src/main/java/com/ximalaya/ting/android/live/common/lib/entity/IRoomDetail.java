package com.ximalaya.ting.android.live.common.lib.entity;

import android.os.Parcelable;

/**
 * The detail of a room as the room components read it (ChitRoomDetail for the audio room).
 */
public interface IRoomDetail extends Parcelable {

    long getRoomId();

    /** The uid of the room's host. */
    long getHostUid();

    /** The room's status as the server reports it (1 = ended). */
    int getStatus();
}
