/*
 * Every field has a default, so a vote definition can be built with no arguments.
 */
package com.ximalaya.ting.android.host.model.play

data class SequentialVoteInfo(
        val id: Long = 0,
        val title: String? = null,
        val sequentialVoteUserNum: Long = 0,
        val subVotes: List<SubVote>? = null,
        val suggestiveText: String? = null
)
