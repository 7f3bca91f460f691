/*
 * Announcement chat message with default community-rules text; the default highLight appears
 * inside the default message, and the message type comes from LocalMsgType.ANNOUNCE.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.ximalaya.ting.android.myclub.data.UserInfo

data class AnnounceMessage(
    override val msgId: Long = -100000L,
    override val timestamp: Long = 0L,
    override val sender: UserInfo? = null,
    val message: String = "为营造文明、理性、友善的平台氛围，请遵守本平台《社区公约》，" +
            "如发现任何传播违法、违规、低俗暴力等相关信息，我们将封号处理。",
    val highLight: String = "《社区公约》"
) : ImMessage {
    /**
     * Declared in the class body, so msgType stays out of equals, hashCode and copy.
     */
    override val msgType: Int
        get() = LocalMsgType.ANNOUNCE.value
}
