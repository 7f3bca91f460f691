/*
 * One page of mails, with page number, last page and total.
 */
package com.ximalaya.ting.android.host.model.postbox

data class MailList(
         val maxPageId:Int,
         val pageId:Int,
         val totalCount:Int,
         val list: List<Mail>? = null
)
