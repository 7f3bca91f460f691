/*
 * Declares three no-argument callbacks, onAdRequestBegin, onAdPlaying and onAdEnd, for a listener
 * to implement.
 */
package com.ximalaya.ting.android.opensdk.player.manager

interface ISoundPatchAdStateListener {
    fun onAdRequestBegin()
    fun onAdEnd()
    fun onAdPlaying()
}
