package com.ximalaya.chitchat.manager

import android.os.CountDownTimer

/**
 * Count-down of a paid room's trial. RoomStateManager cancels it on release.
 */
object PaidRoomCountDownManager {

    private var mTimer: CountDownTimer? = null

    /** Stops a running count-down; harmless when none runs. */
    fun cancel() {
        mTimer?.cancel()
        mTimer = null
    }
}
