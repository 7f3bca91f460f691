/*
 * One sub-vote, with a required id, an optional name and a nullable item list.
 */
package com.ximalaya.ting.android.host.model.play

data class SubVote(
        val subVoteId: Long,
        val subVoteName: String? = null,
        val subVoteItems: List<SubVoteItem>? = null
)
