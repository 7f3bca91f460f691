/*
 * Adds the avatar, intro, subscription flag and publish time to the inherited TrackM fields; only
 * intro is nullable.
 */
package com.calvotix.ting.android.host.model.track

import com.google.gson.annotations.SerializedName

/**
 * avatarUrl and subscribed get the JVM getter names getPlayInfoAvatarUrl and
 * getPlayInfoSubscribed, not the default ones.
 */
data class TrackPlayInfo(
    @SerializedName("avatarUrl")
    @get:JvmName("getPlayInfoAvatarUrl")
    val avatarUrl: String,
    @SerializedName("intro")
    val intro: String?,
    @SerializedName("subscribed")
    @get:JvmName("getPlayInfoSubscribed")
    val subscribed: Boolean,
    @SerializedName("publishAt")
    val publishAt: Long
) : TrackM()
