/*
 * Holds a single unread subscribe count, which stays zero unless set.
 */
package com.ximalaya.ting.android.host.model.user

data class HomeUnRead(
    var unreadSubscribeCountV2: Int = 0,
)
