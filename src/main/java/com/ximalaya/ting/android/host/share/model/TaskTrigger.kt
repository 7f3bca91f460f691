package com.ximalaya.ting.android.host.share.model

/**
 * backCount is the current share count and shareCount the target; both default to 0.
 */
data class TaskTrigger(
    // 当前分享次数
    var backCount: Long = 0,
    // 领取按钮文案
    var btnTitle: String = "",
    // 目标次数
    var shareCount: Long = 0,
    // 奖励副标题文案
    var awardSubTitle: String = "",
    // 分享提示文案
    var shareTip: String = "",
    // 领取提示文案
    var backTip: String = "",
    // 奖励图片
    var awardPicUrl: String = "",
    // 奖励标题
    var awardTitle: String = "",
    // 限制文案
    var limitTip: String = "",
    // 前置按钮标题
    var beforeBtnTitle: String = ""
)
