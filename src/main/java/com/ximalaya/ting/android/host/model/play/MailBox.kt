/*
 * Identifies a mailbox by its record ID, with a required non-null title and subtitle.
 */
package com.ximalaya.ting.android.host.model.play

data class MailBox(
    val recordId: Long,
    val title: String,
    val subTitle: String
)
