package com.ximalaya.chitchat.model.create

/**
 * Description: 信令语聊房类型Item
 *
 */
data class RoomTypeItem(
    var type: Int,

    var clubId: Long,

    var image: String = "",

    var buttonTitle: String = "",

    var descKey: String = "",

    var name: String = "",

    var selected: Boolean,

    var clubRoleType: Int = 0

)
