/*
 * Pairs entrance status records with user info, both nullable and defaulting to null.
 */
package com.ximalaya.ting.android.host.data.model.feed

data class DynamicEntranceModel(
    var entranceStatusRecords: List<EntranceStatusRecord>? = null,
    var userInfo: UserInfo? = null
)
