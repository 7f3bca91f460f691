/*
 * Immutable member display entry; every field has a default, so a no-argument instance works.
 */
package com.ximalaya.ting.android.host.model.vip

data class MemberInfo2(
    val userId: Long = 0,
    val isFamilyOwner: Boolean = false,
    val name: String = "",
    val logo: String = "",
    val tag: String = "",
    val isEmpty: Boolean = false,
    val isArrow: Boolean = false
)
