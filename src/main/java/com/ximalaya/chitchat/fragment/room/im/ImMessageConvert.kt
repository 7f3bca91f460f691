/*
 * Turns raw chat messages, whose payload is a JSON string, into UI messages and writes UI content
 * back as JSON through one shared Gson instance. Each to*Message method copies id, timestamp and
 * sender from the ChatMsg and parses only the payload. Parse errors are swallowed and leave
 * defaults, so a broken payload still yields a displayable message.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.myclub.data.ChatMsg
import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode

object ImMessageConvert {

    private val gson = Gson()

    private var stringMap: Type = object : TypeToken<Map<String, String>>() {}.type

    fun toTxtMessage(message: ChatMsg): TextMessage {
        var content = ""
        var uid = ""
        var giftType = ""
        var tipAmount = 0L
        var realName = ""
        try {
            // The payload is read as a flat string map; malformed or null content throws inside
            // the try and leaves every field at its empty default.
            gson.fromJson<Map<String, String>>(message.msgContent, stringMap).let {
                content = it["content"] ?: ""
                uid = it["uid"] ?: ""
                realName = it["realName"] ?: ""
                it["giftType"]?.let { 
                    giftType = it
                }
                // Tip amounts are rounded to whole units: "12.5" becomes 13, while a non-numeric
                // value or one beyond Long range gives null and keeps 0.
                it["tipAmount"]
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { runCatching { BigDecimal(it).setScale(0, RoundingMode.HALF_UP).longValueExact() }.getOrNull() }
                    ?.let { 
                        tipAmount = it    
                    }
                Unit
            }
        } catch (ignore: Exception) {

        }
        return TextMessage(
            msgId = message.msgId,
            timestamp = message.timestamp,
            sender = message.userInfo,
            text = content
        ).apply { 
            this.uid = uid
            this.giftType = giftType
            this.tipAmount = tipAmount
            this.realName = realName
        }
    }

    fun toPicMessage(message: ChatMsg): PicMessage {
        val picture = try {
            // Any failure, such as a payload that is not an object, leaves pic null rather than
            // dropping the message.
            gson.fromJson(message.msgContent, Picture::class.java)
        } catch (e: Throwable) {
            null
        }
        return PicMessage(
            msgId = message.msgId,
            timestamp = message.timestamp,
            sender = message.userInfo,
            pic = picture
        )
    }

    fun toSysMessage(message: ChatMsg): SystemMessage {
        var content = ""
        try {
            gson.fromJson<Map<String, String>>(message.msgContent, stringMap).let {
                content = it["content"] ?: ""
            }
        } catch (ignore: Exception) {
        }
        return SystemMessage(
            msgId = message.msgId,
            timestamp = message.timestamp,
            sender = message.userInfo,
            message = content
        )
    }
    
    /**
     * Pairs the given content with the current user's uid and returns it as JSON.
     */
    fun toConvertOutLine(outLineContent: String?): String {
        return outLineToJson(OutLine(outLineContent, uid = UserInfoManager.getUid()))
    }

    /**
     * Fallback for unrecognized types: a text message with fixed placeholder text, so something is
     * still shown.
     */
    fun toUnKnownMessage(message: ChatMsg): TextMessage {
        val content = "[版本太低，请升级后查看]"
        return TextMessage(
            msgId = message.msgId,
            timestamp = message.timestamp,
            sender = message.userInfo,
            text = content
        )
    }

    /**
     * 转化为JSON字符串
     */
    fun pictureToJson(picture: Picture): String {
        return gson.toJson(picture)
    }

    fun textToJson(text: String): String {
        // Writes the same content key that toTxtMessage reads back.
        val map = mapOf("content" to text)
        return gson.toJson(map)
    }

    private fun outLineToJson(outLine: OutLine?): String {
        return gson.toJson(outLine)
    }

    /**
     * A null mark serializes to the JSON literal null.
     */
    fun markToJson(text: Mark?): String {
        return gson.toJson(text)
    }

    fun jsonToMark(msgContent: String?): Mark? {
        // Unlike the to*Message parsers, parse errors here are not caught and reach the caller.
        return gson.fromJson(msgContent, Mark::class.java)
    }

    fun jsonConvertOutLine(outLineContent: String?): OutLine {
        return gson.fromJson(outLineContent, OutLine::class.java)
    }

}
