package com.ximalaya.ting.android.host.model.postbox

/**
 * 信箱-（主页-信箱-点击信箱里的主题- 显示单个主题对应的信件列表）
 */
data class MailBoxMailListInfo (

         val mails: MailList? = null,

         val mailBox: MailBoxInfo? = null,
         val summary: MailBoxSummary? = null
)
