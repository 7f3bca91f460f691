/*
 * Holds a pop-up ad's picture URL, button text and target URL, each defaulting to an empty string.
 */
package com.ximalaya.ting.android.host.model.play

data class KidVipPopAdModel(
    val buttonDesc:String? = "",
    val picUrl:String? = "",
    val skipUrl:String? = ""
)
