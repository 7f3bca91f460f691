/*
 * Wraps an activity error code and message, and parcels them as an Int followed by a String.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class LimitPartFree(
    val activityErrorCode: Int, val activityErrorMsg: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityErrorCode)
        parcel.writeString(activityErrorMsg)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LimitPartFree> {

        override fun createFromParcel(parcel: Parcel): LimitPartFree = LimitPartFree(parcel)

        override fun newArray(size: Int): Array<LimitPartFree?> = arrayOfNulls(size)

    }

}

/**
 * Reads back the Int, then the String, to mirror writeToParcel. A null string from the parcel
 * makes !! throw NullPointerException.
 */
private fun LimitPartFree(parcel: Parcel): LimitPartFree {
    return LimitPartFree(parcel.readInt(), parcel.readString()!!)
}
