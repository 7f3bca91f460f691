/*
 * Outcome sent to XPlayPage action callbacks; Gson maps it from a "success" field.
 */
package com.ximalaya.ting.android.host.fragment.play.data

import com.google.gson.annotations.SerializedName

data class XResult(
    @SerializedName("success")
    val success: Boolean
)
