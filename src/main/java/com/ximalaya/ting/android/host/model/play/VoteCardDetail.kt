/*
 * Timeline entry wrapping a vote; valid whenever a vote is present.
 */
package com.ximalaya.ting.android.host.model.play

data class VoteCardDetail(
    var vote: Vote? = null,
    val sourceType: Int = 0) : IPlayTimelineDetail {
    override fun isValid(): Boolean = vote != null
}
