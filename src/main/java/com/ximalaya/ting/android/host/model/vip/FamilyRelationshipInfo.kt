package com.ximalaya.ting.android.host.model.vip

/**
 * 家庭关系信息
 *
 * @property joinFamilyAt 成员加入家庭时间
 * @property curUid 当前用户id
 */
data class FamilyRelationshipInfo(
    var memberInfoList: ArrayList<MemberInfo> = arrayListOf(),
    var ownerInfo: MemberInfo? = null,
    var joinFamilyAt: Long = 0,
    var curUid: Long = 0,
)
