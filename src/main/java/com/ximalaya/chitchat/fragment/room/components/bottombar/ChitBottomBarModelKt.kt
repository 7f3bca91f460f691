/*
 * Factory functions that build a fresh ChitBottomBarModel for each kind of bottom-bar entry. Each
 * pairs a type code with a label read from string resources and an icon drawable, leaving
 * handNumber at 0 and animation false.
 */
@file:JvmName("ChitBottomBarModelKt")
@file:JvmMultifileClass

package com.ximalaya.chitchat.fragment.room.components.bottombar

import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.main.R

/**
 * 构造标记model
 * @return ChitBottomBarModel
 */
fun createMarkBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_mark), TYPE_BOTTOM_BAR_MARK_TYPE, R.drawable.chit_host_ic_invite_mark)
}

/**
 * 构造开麦model
 * @return ChitBottomBarModel
 */
fun createMicBottomBar(): ChitBottomBarModel {
    // The label comes from the close-mic string, and getTraceTitle returns the name for this type,
    // so renaming the entry later also changes its trace title.
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_close_mic), TYPE_BOTTOM_BAR_MIC_TYPE, R.drawable.live_icon_enable_mic)
}

/**
 * 构造大纲model
 * @return ChitBottomBarModel
 */
fun createOutLineBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_outline), TYPE_BOTTOM_BAR_OUTLINE_TYPE, R.drawable.chit_host_icon_outline)
}

/**
 * 构造申请列表model
 * @return ChitBottomBarModel
 */
fun createRaiseHandBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_apply_for), TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE, R.drawable.host_ic_invite_list)
}

/**
 * 构造邀请model
 * @return ChitBottomBarModel
 */
fun createInviteBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_invite), TYPE_BOTTOM_BAR_INVITE_TYPE, R.drawable.live_icon_invite)
}

/**
 * 构造上麦model
 * @return ChitBottomBarModel
 */
fun createRaiseBottomBar(): ChitBottomBarModel {
    // getTraceTitle returns this entry's name only when it equals a fixed literal, so the trace
    // title depends on this resource's text.
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_up_mic), TYPE_BOTTOM_BAR_RAISE_TYPE, R.drawable.live_icon_un_raise_hand)
}

/**
 * 构造更多model
 * @return ChitBottomBarModel
 */
fun createMoreBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel("", TYPE_BOTTOM_BAR_MORE_TYPE, R.drawable.host_ic_more_three_dots)
}

/**
 * 构造头部标识model
 * @return ChitBottomBarModel
 */
fun createHeadBottomBar(): ChitBottomBarModel {
    // Head and foot markers carry an empty name and the default resId of 0, so they have no icon
    // resource.
    return ChitBottomBarModel("", TYPE_BOTTOM_BAR_HEAD_TYPE)
}

/**
 * 构造底部标识model
 * @return ChitBottomBarModel
 */
fun createFootBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel("", TYPE_BOTTOM_BAR_FOOT_TYPE)
}

/**
 * Same text as the tip label in getTraceTitle, but that method uses its own literal rather than
 * this constant.
 */
const val TYPE_BOTTOM_BAR_TIP_TITLE = "赞赏"

/**
 * 构造赞赏model
 * @return ChitBottomBarModel
 */
fun createTipBottomBar(): ChitBottomBarModel {
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_reward), TYPE_BOTTOM_BAR_TIP_TYPE, R.drawable.host_ic_coins_big)
}

/**
 * 构造赞赏新model
 * @return ChitBottomBarModel
 */
fun createPraiseBottomBar(): ChitBottomBarModel {
    // Shares the reward label with the tip entry, and only the type code (1010 vs 1009) and icon
    // differ; unlike tip, praise passes every role predicate without checking tipEnable.
    return ChitBottomBarModel(ToolUtil.getCtx().getString(R.string.main_chitchat_room_reward), TYPE_BOTTOM_BAR_PRAISE_TYPE, R.drawable.host_ic_praise)
}
