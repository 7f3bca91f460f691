/*
 * Holds vote option data that converts itself into an Option.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.socialModule.view.Option

data class VoteOption(
    val id: Long = 0,
    val content: String? = null,
    var voteCount: Long = 0,
    var selected: Boolean = false,

    //图片投票使用
    val pictureUrl: String? = null) {
    /**
     * A null content becomes an empty string, and voteCount is narrowed to Int with toInt.
     */
    fun convert2Option() = Option(id, content ?: "", voteCount.toInt(), pictureUrl)
}
