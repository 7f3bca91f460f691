/*
 * Models one replay room event read from JSON, made of a relative timestamp, a type code and the
 * raw payload kept as a JsonObject. Whenever an instance is built, including during
 * deserialization, the init block decodes the payload again: the five user event types fill
 * profile, room topic events fill roomInfo, and any other type leaves both null.
 */
package com.ximalaya.ting.android.mc.replay.data

import android.util.Log
import com.ximalaya.ting.android.mc.replay.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@Serializable
data class RoomEvent(
    @SerialName("relativeTime") val ts: Int,
    val eventType: Int,
    @SerialName("event") val eventRaw: JsonObject
) {
    // Decoded from eventRaw depending on eventType; not part of the serialized form
    @Transient
    var profile: UserProfile? = null
    @Transient
    var roomInfo: RoomInfo? = null

    init {
        Log.d("RoomEvent", this.toString())
        if (
            eventType == TReplayEventType.USER_JOIN.type
            || eventType == TReplayEventType.USER_NAME.type
            || eventType == TReplayEventType.USER_LOGO.type
            || eventType == TReplayEventType.USER_LEAVE.type
            || eventType == TReplayEventType.USER_ROLE.type
        ) {
            // A payload that cannot decode as UserProfile throws from the constructor, so the
            // whole enclosing decode fails.
            profile = json.decodeFromJsonElement<UserProfile?>(eventRaw)
        } else if (eventType == TReplayEventType.ROOM_TOPIC.type) {
            roomInfo = json.decodeFromJsonElement<RoomInfo?>(eventRaw)
        }
    }
}
