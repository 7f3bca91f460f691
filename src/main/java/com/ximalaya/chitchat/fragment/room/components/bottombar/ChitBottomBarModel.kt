/*
 * Defines the integer type codes for bottom-bar entries and a data model holding an entry's label,
 * type, icon resource, hand count and animation flag. getTraceTitle maps a type code to a label,
 * and the four role predicates decide whether an entry belongs in a given role's bar. Some
 * predicates read RoomStateManager's room info on every call, so their result can change when that
 * room info changes.
 */
@file:JvmName("ChitBottomBarModelKt")
@file:JvmMultifileClass

package com.ximalaya.chitchat.fragment.room.components.bottombar

import com.ximalaya.chitchat.manager.RoomStateManager

/**
 * Codes run from 1000 to 1010, and getTraceTitle and the role predicates compare against these
 * exact values, so a new code must be added to them to take effect.
 */
const val TYPE_BOTTOM_BAR_HEAD_TYPE = 1000

const val TYPE_BOTTOM_BAR_MARK_TYPE = 1001

const val TYPE_BOTTOM_BAR_MIC_TYPE = 1002

const val TYPE_BOTTOM_BAR_OUTLINE_TYPE = 1003

const val TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE = 1004

const val TYPE_BOTTOM_BAR_INVITE_TYPE = 1005

const val TYPE_BOTTOM_BAR_RAISE_TYPE = 1006

const val TYPE_BOTTOM_BAR_MORE_TYPE = 1007

const val TYPE_BOTTOM_BAR_FOOT_TYPE = 1008

const val TYPE_BOTTOM_BAR_TIP_TYPE = 1009

const val TYPE_BOTTOM_BAR_PRAISE_TYPE = 1010


/**
 * Only type is read-only, and this is a data class, so equals and hashCode also cover the mutable
 * name, resId, handNumber and animation fields.
 */
data class ChitBottomBarModel(
    var name: String? = null,
    val type: Int? = null,
    var resId: Int = 0,
    var handNumber: Int = 0,
    var animation: Boolean = false
) {
    fun getTraceTitle(): String {
        return when (this.type) {
            TYPE_BOTTOM_BAR_MARK_TYPE -> {
                "标记"
            }
            TYPE_BOTTOM_BAR_MIC_TYPE -> {
                // The mic entry's title is its current name, so it follows any later rename, and a
                // null name throws NullPointerException here.
                name!!
            }
            TYPE_BOTTOM_BAR_OUTLINE_TYPE -> {
                "大纲"
            }
            TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE -> {
                "申请"
            }
            TYPE_BOTTOM_BAR_INVITE_TYPE -> {
                "邀请"
            }
            TYPE_BOTTOM_BAR_RAISE_TYPE -> {
                // Only a name equal to this literal is returned as is; any other name, null
                // included, yields the fixed cancel label.
                if ("上麦" == name) {
                    name!!
                } else {
                    "取消上麦"
                }
            }
            TYPE_BOTTOM_BAR_MORE_TYPE -> {
                "更多"
            }
            TYPE_BOTTOM_BAR_TIP_TYPE -> {
                "赞赏"
            }
            TYPE_BOTTOM_BAR_PRAISE_TYPE -> {
                "鼓掌"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 观众模型
     */
    fun isAudienceType(raiseEnable: Boolean = false): Boolean {
        // Head, invite and praise always pass; raise passes only with raiseEnable true; tip and
        // foot pass only when the room's tipEnable is true, and a null roomInfo counts as false.
        return (this?.type == TYPE_BOTTOM_BAR_HEAD_TYPE || (this?.type == TYPE_BOTTOM_BAR_RAISE_TYPE && raiseEnable)
                || this?.type == TYPE_BOTTOM_BAR_INVITE_TYPE || ((this?.type == TYPE_BOTTOM_BAR_TIP_TYPE || this?.type == TYPE_BOTTOM_BAR_FOOT_TYPE)
            && RoomStateManager.getInstance().roomInfo?.tipEnable == true) || this?.type == TYPE_BOTTOM_BAR_PRAISE_TYPE)
    }

    /**
     * 观众模型
     */
    fun isTipAudienceType(raiseEnable: Boolean = false): Boolean {
        // Checked clause by clause, this is the same rule as isAudienceType.
        return (this?.type == TYPE_BOTTOM_BAR_HEAD_TYPE || (this?.type == TYPE_BOTTOM_BAR_RAISE_TYPE && raiseEnable)
                || this?.type == TYPE_BOTTOM_BAR_INVITE_TYPE || ((this?.type == TYPE_BOTTOM_BAR_TIP_TYPE || this?.type == TYPE_BOTTOM_BAR_FOOT_TYPE)
                && RoomStateManager.getInstance().roomInfo?.tipEnable == true) || this?.type == TYPE_BOTTOM_BAR_PRAISE_TYPE)
    }

    /**
     * 嘉宾模型
     */
    fun isSpeakerType(): Boolean {
        // Unlike the audience rule, foot passes unconditionally and only tip waits on tipEnable,
        // while raise and the raise-hand list never pass; type 1007 gives true here but false in
        // isAudienceType.
        return (this?.type == TYPE_BOTTOM_BAR_HEAD_TYPE || this?.type == TYPE_BOTTOM_BAR_MARK_TYPE
                || this?.type == TYPE_BOTTOM_BAR_MIC_TYPE || this?.type == TYPE_BOTTOM_BAR_OUTLINE_TYPE
                || this?.type == TYPE_BOTTOM_BAR_INVITE_TYPE || this?.type == TYPE_BOTTOM_BAR_MORE_TYPE
                || this?.type == TYPE_BOTTOM_BAR_FOOT_TYPE || (this?.type == TYPE_BOTTOM_BAR_TIP_TYPE
            && RoomStateManager.getInstance().roomInfo?.tipEnable == true) || this?.type == TYPE_BOTTOM_BAR_PRAISE_TYPE)
    }

    /**
     * 主持模型
     */
    fun isHostType(): Boolean {
        // Differs from isSpeakerType by admitting the raise-hand list (1004) and rejecting invite
        // (1005).
        return (this?.type == TYPE_BOTTOM_BAR_HEAD_TYPE || this?.type == TYPE_BOTTOM_BAR_MARK_TYPE
                || this?.type == TYPE_BOTTOM_BAR_MIC_TYPE || this?.type == TYPE_BOTTOM_BAR_OUTLINE_TYPE
                || this?.type == TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE
                || this?.type == TYPE_BOTTOM_BAR_MORE_TYPE || this?.type == TYPE_BOTTOM_BAR_FOOT_TYPE || (this?.type == TYPE_BOTTOM_BAR_TIP_TYPE
            && RoomStateManager.getInstance().roomInfo?.tipEnable == true) || this?.type == TYPE_BOTTOM_BAR_PRAISE_TYPE)
    }
}
