/*
 * Holds one timeline card from the play timeline, with vote and lottery fields filled by bizType.
 * The card image URL is read lazily from the ext JSON and cached, and toPlayTimelineCard maps the
 * card to the smaller PlayTimelineCard.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.social.LotteryCondition
import com.ximalaya.ting.android.host.util.GsonUtils
import org.json.JSONObject

data class TimelineCard(
    val bizId: Long = 0,
    val bizType: Int = 0,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val sourceType: Int = 0,
    val targetUrl :String?=null,

    val title: String? = null,
    val ext: String? = null,
    //BIZ_TYPE_VOTE
    var totalCount: Int = 0,
    val opinion: CommentModel? = null,
    val voteModify: Int = 0,
    val isFigureVote: Boolean = false,
    val options: List<VoteOption>? = null,
    val confessionVoteInfo: ConfessionVoteInfo? = null,
    var voteUserNum: Int = 0,
    // BIZ_TYPE_LOTTERY
    val lotteryInfo: String? = null,
    val feedId: Long = 0,
    val lotteryId: Long = 0,
    var hasJoined: Boolean = false,
    var hasDrawn: Boolean = false,
    val condition: List<LotteryCondition>? = null,
    val isPKVote: Boolean = false,
    val subtitle: String? = null,
    var sequentialVoteUserNum: Int = 0,
    val suggestiveText: String? = null,

    val userSelectInfo: Map<Long, Long>? = null,
    // 过程性投票结果
    val sequentialVoteResult: SequentialVoteResult? = null
) {
    /**
     * Transient fields are skipped by Gson, and because they sit outside the constructor, equals,
     * hashCode and copy ignore them.
     */
    @Transient
    private var xmRequestId: String? = null

    fun getXmRequestId() = xmRequestId

    fun setXmRequestId(xmRequestId: String?) {
        this.xmRequestId = xmRequestId
    }

    companion object {
        /**
         * Only types 1 to 4 pass, so 5 gives false.
         */
        fun isValidType(type: Int) = validType.contains(type)

        private val validType = arrayOf(1, 2, 3, 4)

        const val TRACE_CONT_TYPE = "card"
    }

    // Lazily resolved from the first IMAGE node in ext; empty when none is found
    @Transient
    var imageUrl : String? = null
    get() {
        // Null means not yet parsed; storing "" when nothing is found stops later calls from
        // parsing again.
        if(field == null) {
            field = if (!ext.isNullOrEmpty()) {
                // Bad JSON in ext or in the node list yields null nodes, so the result is "".
                val nodes = try {
                    GsonUtils.parseList(JSONObject(ext).optString("watchingContentNodes"),
                        WatchingContentNode::class.java)
                } catch (e: Exception) {
                    null
                }
                // Takes the first node whose nodeType is exactly "IMAGE", then the url of its
                // first meta.
                nodes?.find { true == it?.nodeType?.equals("IMAGE") }?.metas?.getOrNull(0)?.url ?: ""
            } else ""
        }
        return field
    }

    fun isValidType() = isValidType(bizType)

    /**
     * A null options list, or one with no selected option, counts as not voted.
     */
    fun hasVoted() = options?.find { it?.selected == true } != null

    /**
     * bizId is passed twice, once as a string and once as a number.
     */
    fun toPlayTimelineCard(): PlayTimelineCard {
        return PlayTimelineCard(
           bizId.toString(),
           bizId,
           bizType,
           null,
            title,
            startTime,
            endTime
        )
    }
}
