/*
 * Links the framework ChatMsg to the UI ImMessage, picking a converter by message type, and turns
 * UI message content back into the JSON the converter parses.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import com.ximalaya.ting.android.myclub.data.ChatMsg

/**
 * 将IM框架层的ChatMsg转化为UI层的ImMessage
 */
fun ChatMsg.toImMessage(): ImMessage {
    // Any type other than text, picture or system falls through to the unknown converter.
    return when (msgType) {
        ChatMsgType.MSG_TYPE_TXT.value -> ImMessageConvert.toTxtMessage(this)
        ChatMsgType.MSG_TYPE_PIC.value -> ImMessageConvert.toPicMessage(this)
        ChatMsgType.MSG_TYPE_SYS.value -> ImMessageConvert.toSysMessage(this)
        else -> ImMessageConvert.toUnKnownMessage(this)
    }
}

/**
 * Unknown types also arrive as TextMessage, so they serialize as their placeholder text; a missing
 * picture or any other type yields an empty string.
 */
fun ImMessage.contentStr() = when (this) {
    is TextMessage -> ImMessageConvert.textToJson(text)
    is PicMessage -> pic?.toJson() ?: ""
    else -> ""
}

fun Picture.toJson(): String = ImMessageConvert.pictureToJson(this)
