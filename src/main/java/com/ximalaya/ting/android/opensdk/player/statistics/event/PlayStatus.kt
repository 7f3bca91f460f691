package com.ximalaya.ting.android.opensdk.player.statistics.event

/**
 * Default state, not playing
 */
internal const val STATUS_NONE = 0
/**
 * Playing
 */
internal const val STATUS_STARTED = 1
/**
 * Pause
 */
internal const val STATUS_PAUSED = 2
/**
 * Stopped
 */
internal const val STATUS_STOPPED = 3
/**
 * End of play
 */
internal const val STATUS_COMPLETED = 4
