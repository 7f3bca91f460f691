/*
 * Lottery part of the response; parse treats code 0 with non-null backContent as showable.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewUserLottery (
    val activityErrorCode:Int,
    val activityErrorMsg:String = "",
    val backContent: BackContent?
) :Parcelable
