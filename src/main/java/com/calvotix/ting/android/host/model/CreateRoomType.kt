/*
 * Mutable room-creation option whose fields all default to empty text or zero.
 */
package com.calvotix.ting.android.host.model

class CreateRoomType(
        var buttonTitle: String = "",
        var descKey: String = "",
        var clubId: Long = 0,
        var cover: String = "",
        var name: String = "",
        var type: Int = 0,
        var clubRoleType: Int = 0
)
