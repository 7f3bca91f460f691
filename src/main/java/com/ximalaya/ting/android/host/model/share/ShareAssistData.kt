/*
 * Result code and message, defaulting to -1 and an empty string.
 */
package com.ximalaya.ting.android.host.model.share

data class ShareAssistData(
        val code:Int = -1,
        val msg:String = ""){
}
