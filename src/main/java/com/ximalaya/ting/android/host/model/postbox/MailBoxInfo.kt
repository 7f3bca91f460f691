/*
 * Holds one mailbox topic, with its title and the icon and texts shown before and after a like,
 * and passes it between Android components as a Parcelable. writeToParcel writes the seven fields
 * in constructor order, and CREATOR reads them back in that same order.
 */
package com.ximalaya.ting.android.host.model.postbox

import android.os.Parcel
import android.os.Parcelable

data class MailBoxInfo(
        val recordId: Long = 0,
        val title: String? = null,
        val subTitle: String? = null,
        var likeIcon: String? = null, //可变
        var likeBeforeText: String? = null, // 可变，点赞前文案
        var likeAfterText: String? = null, // 可变，点赞后文案
        val type: Long = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MailBoxInfo> {
        override fun createFromParcel(parcel: Parcel): MailBoxInfo {
            // The reads must mirror writeToParcel exactly: one long, then five strings, then one
            // long. Reordering either side shifts every later field.
            return MailBoxInfo(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<MailBoxInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString accepts null, so null titles or like texts come back as null after the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recordId)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(likeIcon)
        parcel.writeString(likeBeforeText)
        parcel.writeString(likeAfterText)
        parcel.writeLong(type)
    }
}
