/*
 * Mutable persona card model for the play timeline whose isValid always reports true, so every
 * instance counts as usable.
 */
package com.ximalaya.ting.android.host.model.play

data class PersonaCardDetail(
    var id: Long = 0,
    var anchorId: Long = 0,
    var nickName: String? = null,
    var ptitle: List<String>? = null,
    var intro: String? = null,
    var coverPath: String? = null,
    var followed: Boolean? = false,
) : IPlayTimelineDetail {
    override fun isValid(): Boolean {
        return true
    }
}
