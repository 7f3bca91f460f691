/*
 * Holds an optional id, name and update time, each null when not given.
 */
package com.calvotix.ting.android.host.model.user

data class UserSourceModel(
    val id: Int? = null,
    val name: String? = null,
    val updateAt: Long? = null
)
