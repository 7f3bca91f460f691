/*
 * Carries a cover path, title, type code and URL, and writes them to and reads them from a Parcel
 * in that same order.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class BackContent(
    val coverPath: String = "",
    val title: String = "",
    val type: Int,
    val url: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverPath)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(url)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BackContent> {

        override fun createFromParcel(parcel: Parcel): BackContent = BackContent(parcel)

        override fun newArray(size: Int): Array<BackContent?> = arrayOfNulls(size)

    }

}

/**
 * CREATOR calls this private function as if it were a constructor. A null string read from the
 * parcel makes !! throw.
 */
private fun BackContent(parcel: Parcel): BackContent {
    return BackContent(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
}
