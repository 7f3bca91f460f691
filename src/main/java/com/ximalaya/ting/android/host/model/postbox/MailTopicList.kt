/*
 * A page of mailbox topics, with an empty default list and paging counts.
 */
package com.ximalaya.ting.android.host.model.postbox

data class MailTopicList(
         val list: List<MailBoxInfo> = emptyList(),
         val maxPageId:Int,
         val pageId:Int,
         val pageSize:Int,
         val topCount:Int,
         val totalCount:Int
)
