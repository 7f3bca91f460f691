package com.ximalaya.ting.android.mc.replay.data

/**
 * Each entry carries its own fixed type code, so reordering entries changes ordinal but never
 * type.
 */
@Suppress("unused")
enum class TReplayEventType(val type: Int) {
    // 录播数据配置信息
    ROOM_SNAPSHOT(1),

    // 卡片信息
    ROOM_BASEINFO(2),

    // 公告
    ROOM_TOPIC(3),

    // 用户进入房间
    USER_JOIN(4),

    // 用户退出房间
    USER_LEAVE(5),

    // 用户角色更新
    USER_ROLE(6),

    // 用户名称更新
    USER_NAME(7),

    // 用户头像更新
    USER_LOGO(8),

    // 直播间点赞信息
    PRAISE_INFO(9),

    // 直播间link卡片
    PINNED_LINK(10),
    // 用户禁言更新
    USER_MUTE_UPDATE(11)
}
