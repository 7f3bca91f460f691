package com.calvotix.ting.android.host.model.track

import com.ximalaya.ting.android.host.model.user.UserModel

/**
 * @intro ：听过用户信息
 */
data class ListenedInfoModel(
    val num: Int = 0,
    val users: List<UserModel>? = null
)
