/*
 * Serializable avatar record whose nullable strings default to empty when a constructor argument
 * is left out.
 */
package com.ximalaya.ting.android.host.model.account

import java.io.Serializable

data class UserAvatarInfo(
    val avatarUrl: String? = "",
    val itingUrl: String? = "",
    val title: String? = "",
    val subTitle: String? = "",
) : Serializable
