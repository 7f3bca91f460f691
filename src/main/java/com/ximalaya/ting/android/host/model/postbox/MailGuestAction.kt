/*
 * Carries a guest's nickname, action text and small avatar, parcelled as three strings in
 * declaration order.
 */
package com.ximalaya.ting.android.host.model.postbox

import android.os.Parcel
import android.os.Parcelable

/**
 * 信件-界面顶部寄信/留言的人头像
 */
data class MailGuestAction(
         val nickname: String? = null,
         val action: String? = null,
         val smallHeader: String? = null
)  : Parcelable {

    /**
     * True only when both nickname and action are non-null and non-empty. smallHeader is not
     * checked, so a guest with no avatar still counts as valid.
     */
    fun isValid(): Boolean {
        return !nickname.isNullOrEmpty() && !action.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(action)
        parcel.writeString(smallHeader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MailGuestAction> {
        /**
         * Reads the strings back in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): MailGuestAction {
            return MailGuestAction(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<MailGuestAction?> {
            return arrayOfNulls(size)
        }
    }
}
