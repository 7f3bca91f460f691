/*
 * Topic card for the play timeline, holding ids plus an optional talk or vote detail.
 */
package com.ximalaya.ting.android.host.model.play

data class TopicCardDetail(val topicId: Long = 0,
                           val topicTitle: String? = null,
                           val talkId: Long = 0,
                           val talkCardDetail: TalkCardDetail? = null,
                           val voteCardDetail: VoteCardDetail? = null) : IPlayTimelineDetail {
    /**
     * Valid with either detail or both; ids and title alone don't count.
     */
    override fun isValid(): Boolean {
        return talkCardDetail != null || voteCardDetail != null
    }
}
