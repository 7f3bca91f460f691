/*
 * Holds four nullable strings, in sample and unlocked forms, with data-class equality.
 */
package com.ximalaya.ting.android.host.manager.play

data class SoundInfoForUnlockWithTime(
        val soundPatchSample: String?,
        val soundPatch: String?,
        val soundPatchSampleUnlocked: String?,
        val soundPatchUnlocked: String?
)
