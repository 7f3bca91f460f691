/*
 * Holds a virtual-human entry for the play timeline. It counts as valid only when both title and
 * image are non-empty.
 */
package com.ximalaya.ting.android.host.model.play

/**
 * 虚拟人timeline
 */
data class VirtualHumanDetail(
    val characterId: Long = 0,
    val content: String? = null,
    val image: String? = null,
    val link: String? = null,
    val name: String? = null,
    val status: String? = null,
    val title: String? = null) : IPlayTimelineDetail {
    override fun isValid(): Boolean = !title.isNullOrEmpty() && !image.isNullOrEmpty()
}
