/*
 * Parcelable pair of an activity error code and its message.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OldLimitPartFree(
    val activityErrorCode:Int,
    val activityErrorMsg:String
) :Parcelable
