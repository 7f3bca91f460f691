/*
 * Mutable pair of an integer point value and a link URL, both defaulted.
 */
package com.ximalaya.ting.android.host.model.account

data class HomePagePointInfo(
    var point: Int = 0,
    var linkUrl: String = ""
)
