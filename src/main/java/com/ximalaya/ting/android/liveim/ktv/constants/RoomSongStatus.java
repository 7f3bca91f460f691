/*
 * Source-only IntDef of a room's song stage, running from 0 idle through 1 waiting and 2 in
 * progress to 3 performance ended. Unlike PlaySongStatus, it adds the idle value 0.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        RoomSongStatus.STATUS_EMPTY,
        RoomSongStatus.STATUS_WAIT,
        RoomSongStatus.STATUS_ING,
        RoomSongStatus.STATUS_STOP})
@Retention(RetentionPolicy.SOURCE)
public @interface RoomSongStatus {
    /**
     * "空闲"状态
     */
    int STATUS_EMPTY = 0;
    /**
     * "等待"状态
     */
    int STATUS_WAIT = 1;
    /**
     * "进行中"状态
     */
    int STATUS_ING = 2;
    /**
     * 演出结束
     */
    int STATUS_STOP = 3;
}
