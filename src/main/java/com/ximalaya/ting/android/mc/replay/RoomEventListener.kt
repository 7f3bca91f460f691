package com.ximalaya.ting.android.mc.replay

import com.ximalaya.ting.android.mc.replay.data.RoomSnapshot

/**
 * Callbacks for when room data starts loading and when a room snapshot arrives.
 */
interface RoomEventListener {
    fun onLoading()
    fun onSnapShot(snapShot: RoomSnapshot)
}
