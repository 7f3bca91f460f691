/*
 * Parcelable landing URL plus mutable button flag, with parcel code generated by @Parcelize.
 */
package com.ximalaya.ting.android.host.model.live

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyClubRoomInfo(
    val landingUrl: String,
    var showButton: Boolean
) : Parcelable
