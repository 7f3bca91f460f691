/*
 * Holds the user's dealHunter flag, which can change after construction.
 */
package com.ximalaya.ting.android.host.data.model.feed

data class UserInfo(
    var dealHunter: Boolean

)
