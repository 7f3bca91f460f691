/*
 * Immutable holder of a track id and three nullable strings.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch

data class AutoPlayTraceModel(
	val trackId: Long = 0,
	val recSrc: String? = "",
	val recTrack: String? = "",
	val traceId: String? ="")
