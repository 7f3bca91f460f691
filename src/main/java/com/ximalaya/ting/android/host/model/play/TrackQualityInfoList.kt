/*
 * Holds a nullable list of TrackQualities, where null and empty differ.
 */
package com.ximalaya.ting.android.host.model.play

data class TrackQualityInfoList(
    val trackQualities: List<TrackQualities>?
)
