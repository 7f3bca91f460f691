/*
 * Single-method callback taking an integer state, optional message and parameters defaulting to
 * null.
 */
package com.ximalaya.ting.android.host.manager.play

interface AiSoundTransformStateListener {
    fun onSoundTransformStateChanged(state: Int, message: String?, params: StateChangeParams? = null)
}
