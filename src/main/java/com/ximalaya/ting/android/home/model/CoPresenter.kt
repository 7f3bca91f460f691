/*
 * Describes one co-presenter read from JSON and lets it be passed between Android components
 * through a Parcel. writeToParcel writes the three strings in field order, and
 * Creator.createFromParcel reads them back in that same order, so both sides must change together.
 */
package com.ximalaya.ting.android.home.model

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.android.host.model.user.UserModel
import com.google.gson.annotations.SerializedName

data class CoPresenter(
    @SerializedName("avatarUrl")
    val avatarUrl: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("role")
    val role: String
) : UserModel(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(avatarUrl)
            writeString(displayName)
            writeString(role)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which Android looks up by reflection when it
         * rebuilds this type from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CoPresenter> = Creator()
    }

    class Creator : Parcelable.Creator<CoPresenter> {
        override fun createFromParcel(parcel: Parcel): CoPresenter {
            // Each !! throws NullPointerException if a null string was read.
            return CoPresenter(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CoPresenter?> {
            return arrayOfNulls(size)
        }
    }
}
