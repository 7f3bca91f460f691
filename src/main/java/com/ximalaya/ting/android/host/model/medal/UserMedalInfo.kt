/*
 * Bundles a user's medals; currentWearMedal and enterTitle are the only nullable fields.
 */
package com.ximalaya.ting.android.host.model.medal

data class UserMedalInfo(
    val userMedalCount: Int = 0,
    val currentWearMedal: MedalBasicInfo? = null,
    val userMedalList: List<MedalBasicInfo> = emptyList(),
    val urlLink: String = "",
    val enterTitle: String? = "",
)
