package com.ximalaya.chitchat.fragment.room.im

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * A mark (打点) set in a recorded room: who set it and when. The server answers the mark request
 * with it, and it travels to the others as the JSON content of a RoomMarkMsg. A mark is valid
 * only with a tagTime, a userName and a uid other than 0.
 */
data class Mark(
    /** Time of the mark in the room's recording, in milliseconds. */
    @SerializedName("tagTime")
    val tagTime: Long = 0,

    @SerializedName("uid")
    val uid: Long? = null,

    @SerializedName("userName")
    val userName: String? = null
) {
    /** The notice shown for the mark, e.g. "小明 在 12:05 标记了打点". */
    fun appendMarkMessageContent(): String {
        val totalSeconds = tagTime / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        val time = if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
        return "${userName ?: ""} 在 $time 标记了打点"
    }
}
