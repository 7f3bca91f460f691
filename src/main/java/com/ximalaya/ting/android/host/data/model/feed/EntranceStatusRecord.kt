/*
 * One entrance status record whose optional text fields default to empty, with nested metadata
 * under numeric JSON keys.
 */
package com.ximalaya.ting.android.host.data.model.feed

import com.google.gson.annotations.SerializedName

data class EntranceStatusRecord(
    val typeId: Int,
    val id: Long,
    val avatar: String = "",
    val iconText: String = "",
    val imgIconText: String = "",
    val expireTime: Long,
    val unreadNum: Int,
    val avatarSource: String = "",
    val ubtInfos: InfoMeta? = null,
    val feedId: Long
) {
    /**
     * Gson maps the JSON keys "932" and "45598" onto these fields, and absent keys leave them
     * null.
     */
    data class InfoMeta(
        @SerializedName("932")
        val meta932: ChildData?,
        @SerializedName("45598")
        val meta45598: ChildData?
    )

    data class ChildData(
        val isDealHunter: Boolean = false
    )
}
