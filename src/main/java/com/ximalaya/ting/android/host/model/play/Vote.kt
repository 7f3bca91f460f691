/*
 * Holds vote data and its options. totalVotedCount is recomputed on every read by summing each
 * option's voteCount.
 */
package com.ximalaya.ting.android.host.model.play

data class Vote(
    val id: Long = 0,
    val title: String? = null,
    var isFigureVote: Boolean = false, //是否为数字投票
    var isPKVote: Boolean = false,
    var totalCount: Long = 0,
    var voteUserNum: Int = 0,
    val options: List<VoteOption>? = null,

    //告白墙
    val confessionVoteInfo: ConfessionVoteInfo? = null) {
    /**
     * Independent of the totalCount property. For example, options with 3 and 5 votes give 8, and
     * null options give 0.
     */
    val totalVotedCount: Long
        get() {
            var totalCount: Long = 0
            if (options != null) {
                for (option in options) {
                    totalCount += option.voteCount
                }
            }
            return totalCount
        }
}
