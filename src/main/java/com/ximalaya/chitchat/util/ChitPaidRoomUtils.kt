@file:JvmName("ChitPaidRoomUtilsKt")

package com.ximalaya.chitchat.util

import com.ximalaya.chitchat.manager.RoomStateManager

/**
 * Leaves a paid (or members-only) room for good: the room pages close, the main player comes
 * back and the room notification is removed, so no paid sound keeps playing.
 */
fun totallyExitRoom() {
    RoomStateManager.getInstance().release(true, true, true)
}
