/*
 * Mailbox counters; the unread and new counts can change, the totals cannot.
 */
package com.ximalaya.ting.android.host.model.postbox

data class MailBoxSummary(
        var unReadCount:Long ,
        val commentCount: Long ,
        val likeCount:Long,
        var newCommentCount:Long,
        var newLikeCount:Long
)
