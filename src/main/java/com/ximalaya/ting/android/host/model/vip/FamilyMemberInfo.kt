package com.ximalaya.ting.android.host.model.vip

/**
 * @property canShare 是否可分享    true  可分享
 * @property awardRule 奖励规则
 * @property shareTitle 分享文案
 * @property seatQuantity 席位数
 * @property curUid 当前用户id
 */
data class FamilyMemberInfo(
    val shareTitle: String = "",
    val seatQuantity: Int = 0,
    val canShare: Boolean = false,
    val awardRule: String = "",
    val familyMemberInfos: List<MemberInfo2> = emptyList(),
    var curUid: Long = 0
)
