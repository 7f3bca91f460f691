package com.ximalaya.ting.android.host.model.game

/**
 * Only two values, so a when over it needs just these branches.
 */
enum class GameState{
    START, //开始
    END //退出
}
