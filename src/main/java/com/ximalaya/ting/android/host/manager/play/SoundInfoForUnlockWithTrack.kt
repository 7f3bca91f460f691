/*
 * Holds a mode plus two nullable patch URLs; all three fields are mutable.
 */
package com.ximalaya.ting.android.host.manager.play

data class SoundInfoForUnlockWithTrack(
        var mode:String,
        var patchUrl:String?,
        var patchUrlWithSample:String?
)
