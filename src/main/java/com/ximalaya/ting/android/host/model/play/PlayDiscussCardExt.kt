/*
 * Plain mutable holder of the ids, counters and flags for a discussion card; every field has a
 * default, so it can be built empty and filled in later.
 */
package com.ximalaya.ting.android.host.model.play

data class PlayDiscussCardExt(
    var talkId: Long = 0,
    var voteId: Long = 0,
    var mailBoxId: Long = 0,
    var sequentialVoteId: Long = 0,
    var personaId: Long = 0L,
    var anchorId: Long = 0L,
    var sourceType: Int = 0,
    var interactiveUserCount: Int = 0,
    var confessing: Int = 0,
    var subType: String? = null,
    var isHighLightTime: Boolean = false,//是否与高光时刻相关
    var isPKVote: Boolean = false,//是否形象pk投票
    var isFigureVote: Boolean = false, //是否形象投票
    var watchingContentNodes: String? = null
)
