/*
 * Merges the speaker and room callbacks with error, room summary and readiness notifications into
 * one listener type.
 */
package com.ximalaya.ting.android.mc.replay

import com.ximalaya.ting.android.mc.replay.data.ReplayRoomError
import com.ximalaya.ting.android.mc.replay.data.RoomEventSummary

interface ReplayEventListener : SpeakerListener, RoomEventListener {
    fun onError(error: ReplayRoomError)
    fun roomInfo(room: RoomEventSummary)

    /**
     * Takes no data and only signals readiness.
     */
    fun ready()
}
