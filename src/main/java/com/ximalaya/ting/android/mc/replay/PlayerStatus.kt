/*
 * Lets replay code poll the player's current position and whether playback is running.
 */
package com.ximalaya.ting.android.mc.replay

interface PlayerStatus {
    fun currentPosition(): Int

    fun isPlaying(): Boolean
}
