/*
 * Pairs the current vote with the last published one; either may be null.
 */
package com.ximalaya.chitchat.model

data class VoteInfoWithLastPublished(
    val lastVoteInfoVo: VoteInfo? = null,
    val voteInfoVo: VoteInfo? = null
)
