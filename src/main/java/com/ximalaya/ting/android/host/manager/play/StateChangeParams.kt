/*
 * Carries an optional track id, which is null by default.
 */
package com.ximalaya.ting.android.host.manager.play

data class StateChangeParams(
    val trackId: Long? = null,
)
