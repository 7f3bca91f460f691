package com.ximalaya.ting.android.host.view.expression

/**
 * 类说明：点赞或点踩
 */
enum class AttitudeExpressionStatus(val value: Int) {
    //未做处理
    NOTHING(0),

    //点赞
    LIKED(1),

    //点踩
    HATED(2)
}
