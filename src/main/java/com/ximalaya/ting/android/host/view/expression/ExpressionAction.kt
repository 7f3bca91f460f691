package com.ximalaya.ting.android.host.view.expression

/**
 * 类说明：点赞点踩动作
 */
enum class ExpressionAction {
    //点赞
    LIKE,

    //取消点赞
    CANCEL_LIKE,

    //点踩
    HATE,

    //取消点踩
    CANCEL_HATE
}
