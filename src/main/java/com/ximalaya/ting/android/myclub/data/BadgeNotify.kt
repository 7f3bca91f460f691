package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 * @description : 徽章
 */
data class BadgeNotify(
        var uids:MutableList<Long> = mutableListOf(),
        var isOn:Boolean = true
) : ImMessage()
