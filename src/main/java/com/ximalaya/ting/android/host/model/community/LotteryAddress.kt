/*
 * Holds a lottery contact's name, mobile number and address; each Gson field is optional and
 * defaults to null.
 */
package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName

data class LotteryAddress(
        @SerializedName("contactName")
        val contactName: String? = null,
        @SerializedName("mobile")
        val mobile: String? = null,
        @SerializedName("address")
        val address: String? = null
) {
}
