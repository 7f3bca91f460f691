/*
 * Bundles a talk card's comments, opinion, vote, watching content and display style for the play
 * timeline, with every field optional.
 */
package com.ximalaya.ting.android.host.model.play

data class TalkCardDetail(
    var hotComments: List<CommentModel>? = null,
    var latestComments: List<CommentModel>? = null,
    var opinion: CommentModel? = null,
    // one of STYLE_A / STYLE_B
    var style: String? = null,
    var talk: Talk? = null,
    var vote: Vote? = null,
    val sourceType: Int = 0,
    val watchingContent: List<WatchingContentNode>? = null
) : IPlayTimelineDetail {

    /**
     * Always reports valid, so a card whose fields are all null still passes.
     */
    override fun isValid(): Boolean {
        return true
    }

    companion object {
        const val STYLE_A = "A"
        const val STYLE_B = "B"
    }
}
