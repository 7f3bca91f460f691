package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 * @description : AssistantContent Msg
 */
data class AssistantContentNotify (
    var roomId: Long = 0,
    var robotId: Long = 0
) : ImMessage()
