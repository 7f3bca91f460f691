/*
 * Callbacks for playback lifecycle events: buffering, start, pause, stop, completion, switch.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base

interface IPreInstallPlayerListener {
    fun onBufferingStart()

    fun onPlayStart()

    fun onPlayPause()

    fun onPlayStop()

    fun onPlayComplete()

    fun onSoundSwitch()
}
