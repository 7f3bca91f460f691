/*
 * Wraps an optional list of mail contents, which defaults to null rather than an empty list.
 */
package com.ximalaya.ting.android.host.model.play

data class Mail(
    val list: List<MailContent>? = null
)
