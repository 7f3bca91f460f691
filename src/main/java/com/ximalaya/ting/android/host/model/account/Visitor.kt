/*
 * Visitor record with two logo strings and a uid, all non-null, defaulting to empty or zero.
 */
package com.ximalaya.ting.android.host.model.account

data class Visitor(
    val smallLogo: String = "",
    val middleLogo: String = "",
    val uid: Long = 0
)
