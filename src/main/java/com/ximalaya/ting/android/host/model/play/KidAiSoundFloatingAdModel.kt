/*
 * Holds a floating ad's URL, button text and description, each defaulting to an empty string.
 */
package com.ximalaya.ting.android.host.model.play

data class KidAiSoundFloatingAdModel(
    val adUrl:String? = "",
    val buttonDesc:String? = "",
    val adDesc:String? = ""
)
