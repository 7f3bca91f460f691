/*
 * Holds a listen list's three cover URLs, title and id, read by Gson under the same JSON names.
 */
package com.ximalaya.ting.android.host.model

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils

data class TingListModel(
    @SerializedName("coverLarge")
    var coverLarge: String,
    @SerializedName("coverMiddle")
    var coverMiddle: String,
    @SerializedName("coverSmall") var
    coverSmall: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("listenlistId")
    var listenlistId: Long
) {
    /**
     * Returns the first non-empty cover, largest first; with an empty coverLarge and a set
     * coverMiddle it returns coverMiddle, and with all empty it returns "".
     */
    fun getValidCover(): String = when {
        !TextUtils.isEmpty(coverLarge) -> coverLarge
        !TextUtils.isEmpty(coverMiddle) -> coverMiddle
        !TextUtils.isEmpty(coverSmall) -> coverSmall
        else -> ""
    }
}
