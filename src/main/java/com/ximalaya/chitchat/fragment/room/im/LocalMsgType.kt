package com.ximalaya.chitchat.fragment.room.im

/**
 * Message types that exist only in the app's own list (not sent over the wire), numbered apart
 * from the wire types of ChatMsgType (1, 2, 1000).
 */
enum class LocalMsgType(val value: Int) {
    /** The room announcement shown at the top of the discussion. */
    ANNOUNCE(-100)
}
