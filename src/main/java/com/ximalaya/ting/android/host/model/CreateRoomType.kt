/*
 * Mutable model of a room-creation option, each field defaulting to an empty string or zero.
 */
package com.ximalaya.ting.android.host.model

class CreateRoomType(
    var buttonTitle: String = "",
    var descKey: String = "",
    var clubId: Long = 0L,
    var cover: String = "",
    var name: String = "",
    var type: Int = 0,
    var clubRoleType: Int = 0
)
