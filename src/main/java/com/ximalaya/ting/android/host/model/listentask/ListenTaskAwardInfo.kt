/*
 * Mutable award record whose fields all default, so it builds without arguments.
 */
package com.ximalaya.ting.android.host.model.listentask

data class ListenTaskAwardInfo(

    var status: Int = 0,

    var worth: Int = 0,

    var jumpUrl: String = ""
)
