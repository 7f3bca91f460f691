/*
 * Wraps optional invitation text for a share that unlocks a track; invitationInfo stays null
 * unless it is supplied.
 */
package com.ximalaya.ting.android.host.model.share

/**
 * 分享解锁邀请的声音的分享数据
 *
 */
data class ShareUnlockTrackInfo(
    val invitationInfo: InvitationInfo? = null
) {

    /**
     * Each text field defaults to an empty string.
     */
    data class InvitationInfo(
        val title:String = "", // 标题
        val content:String = "", // 内容
        val hint:String = "" // 用于提示分享用户解锁后才能查看的原因
    )
}
