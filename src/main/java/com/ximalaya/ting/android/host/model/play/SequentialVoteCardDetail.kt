/*
 * Combines a vote definition, a selection map and an optional result into a timeline entry that
 * always reports itself as valid.
 */
package com.ximalaya.ting.android.host.model.play

data class SequentialVoteCardDetail(
        val sequentialVoteInfo: SequentialVoteInfo?,
        val userSelectInfo: Map<Long, Long>? = null,
        val sequentialVoteResult: SequentialVoteResult? = null,
        val sourceType: Int = 0
) : IPlayTimelineDetail {
    /**
     * A result counts only when it is present and its item name is non-empty.
     */
    fun hasVoteResult(): Boolean = sequentialVoteResult != null && sequentialVoteResult.isValid()

    fun hasSelectInfo(): Boolean = userSelectInfo != null && !userSelectInfo.isEmpty()

    override fun isValid(): Boolean = true
}
