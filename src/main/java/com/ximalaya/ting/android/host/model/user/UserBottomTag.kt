/*
 * Holds nullable tag fields that default to -1 or an empty string rather than null.
 */
package com.ximalaya.ting.android.host.model.user

data class UserBottomTag(
    var id: Int? = -1,
    var iconText: String? = "",
    var iconExpire: Int? = -1
)
