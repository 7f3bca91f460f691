/*
 * Holds a popup's type code, link, picture, title, subtitle, body text and button label, and
 * flattens them into an Android Parcel so they can pass between components. The secondary
 * constructor reads the fields back in exactly the order writeToParcel writes them, and CREATOR
 * hands that constructor to the framework.
 */
package com.ximalaya.ting.android.host.model.myspace

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.host.util.kt.StringUtil

data class MySpacePopupInfo(
    val type: Int = -1,
    val linkUrl: String = "",
    val pic: String = "",
    val title: String = "",
    val subtitle: String = "",
    val content: String = "",
    val buttonContent: String = ""
): Parcelable {

    /**
     * Reads must follow the writeToParcel order: one Int, then six strings. Each string goes
     * through StringUtil.realString before it reaches the non-null String parameters.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        StringUtil.realString(parcel.readString()),
        StringUtil.realString(parcel.readString()),
        StringUtil.realString(parcel.readString()),
        StringUtil.realString(parcel.readString()),
        StringUtil.realString(parcel.readString()),
        StringUtil.realString(parcel.readString())

    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(linkUrl)
        parcel.writeString(pic)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(content)
        parcel.writeString(buttonContent)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<MySpacePopupInfo> {

        override fun createFromParcel(parcel: Parcel): MySpacePopupInfo = MySpacePopupInfo(parcel)

        override fun newArray(size: Int): Array<MySpacePopupInfo?> = arrayOfNulls(size)

    }

}
