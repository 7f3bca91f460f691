/*
 * Immutable value pairing a record id with its text content.
 */
package com.ximalaya.ting.android.host.model.play

data class MailContent(val recordId:Long,val content:String)
