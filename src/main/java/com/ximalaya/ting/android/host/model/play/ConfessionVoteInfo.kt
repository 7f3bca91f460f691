/*
 * Data holder for a confession vote. Only continuousConfessionCount can change after construction.
 */
package com.ximalaya.ting.android.host.model.play

data class ConfessionVoteInfo(
    val confessedVoteOption: VoteOption? = null,
    val confessionWord: String? = null,
    var continuousConfessionCount: Int = 0,
    val continuousConfessionCountTimeUnit: String? = null
)
