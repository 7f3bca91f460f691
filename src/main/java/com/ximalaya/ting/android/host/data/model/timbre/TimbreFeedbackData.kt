/*
 * Holds a mutable title and an optional list of option strings, both with defaults.
 */
package com.ximalaya.ting.android.host.data.model.timbre

data class TimbreFeedbackData(
    var title:String = "",
    val options:List<String>? = null
)
