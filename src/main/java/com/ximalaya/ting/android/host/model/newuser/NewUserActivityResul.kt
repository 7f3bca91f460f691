/*
 * Top-level response built by NewUserActiveManager.parse; sendResultMap leads on to the lottery
 * data.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewUserActivityResul(
    val msg:String,
    val refreshMainPage :Boolean,
    val sendResultMap: SendResultMap?
) :Parcelable
