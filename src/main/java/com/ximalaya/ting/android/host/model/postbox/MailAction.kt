/*
 * Records one reply to a message with its author, avatar, time and content. uid and createdAt have
 * no defaults, so callers must supply them.
 */
package com.ximalaya.ting.android.host.model.postbox

import androidx.annotation.Keep

@Keep
data class MailAction(
    /** 评论发表者uid */
    val uid: Long,
    /** 评论发表者昵称 */
    val nickname: String? = null,
    /** 评论发表者头像 */
    val smallHeader: String? = null,
    /** 评论创建时间 */
    val createdAt: Long,
    val content: String? = null
) {
}
