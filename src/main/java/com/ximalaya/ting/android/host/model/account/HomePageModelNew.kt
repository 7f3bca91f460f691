package com.ximalaya.ting.android.host.model.account

import com.ximalaya.ting.android.host.model.myspace.MineModuleItemInfo
import com.ximalaya.ting.android.host.model.user.GiftInfo

/**
 * 新版本首页数据模型(用于支持多种模式的数据描述)
 */
data class HomePageModelNew(
    var moduleInfos: ArrayList<MineModuleItemInfo> = ArrayList(),
    val serviceModule: MineModuleItemInfo? = null,
    var giftInfo: GiftInfo? = null,
    var useMultiMode: Boolean? = false, // 标记是否使用多模式

    // 免费听信息
    var freeListenV2: FreeListenV2? = null
) : HomePageModel()
