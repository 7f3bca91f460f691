/*
 * Holds the trace state for one push arrival, from its raw fields to a message type derived from
 * the push URL. initTraceType passes that derived type to PushArrivedTraceManager and stores the
 * resulting trace type. getPushParam reads any other query parameter from the same URL, and
 * copyNewModel duplicates the whole state.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import android.net.Uri
import android.text.TextUtils

data class PushArrivedTraceModel(
        val messageId: String?,
        var msgType: Int,
        val pushUrl: String?,
        var isHotStart: Boolean, //是否热启
        var directLanding: Int,  //直接落地页信息
        var clickTime: Long
) {
    var traceType: Int = 0

    var traceStatus: Int = 0

    var showPageName: String? = null  //当前页面
    var realMsgType: String? = null

    /**
     * pageName切换时间（上一个pageName）
     */
    var startPageTime: Long = 0L


    /**
     * Copies the body properties by hand as well, because a data class copy() carries over only
     * the constructor properties.
     */
    fun copyNewModel(): PushArrivedTraceModel {
        val clone =  PushArrivedTraceModel(messageId, msgType, pushUrl, isHotStart, directLanding, clickTime)
        clone.showPageName=showPageName
        clone.realMsgType=realMsgType
        clone.traceStatus=traceStatus
        clone.traceType=traceType
        clone.startPageTime=startPageTime
        clone.isHotStart=isHotStart
        return clone
    }

    /**
     * 初始化报文类型
     */
    fun initTraceType(): Int {
        traceType = PushArrivedTraceManager.instance.initTraceType(getMsgTypeInReal())
        return traceType
    }

    /**
     *  msg_type真实类型（衍生类型）
     */
    private fun getMsgTypeInReal(): String? {
        // A non-null result is cached here, so the URL is parsed at most once; a null result leads
        // to parsing again on the next call.
        if (realMsgType != null) {
            return realMsgType
        }

        if (TextUtils.isEmpty(pushUrl)) {
            return null
        }
        try {
            // Spaces are removed before parsing; if parsing throws, realMsgType stays null and
            // null is returned.
            val uri = Uri.parse(pushUrl!!.replace(" ".toRegex(), ""))
            realMsgType = uri.getQueryParameter("msg_type")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return realMsgType
    }

    fun getPushParam(paramName: String?): String? {
        // Returns null for an empty URL or parameter name, and also when parsing throws or the
        // parameter is absent.
        if (TextUtils.isEmpty(pushUrl) || TextUtils.isEmpty(paramName)) {
            return null
        }
        try {
            val uri = Uri.parse(pushUrl!!.replace(" ".toRegex(), ""))
            return uri.getQueryParameter(paramName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    companion object{
        const val DIRECTLANDING_TYPE_NORMAL = 0 //无跳转逻辑
        const val DIRECTLANDING_TYPE_OK = 1 //正常直接落地跳转
        const val DIRECTLANDING_TYPE_ONLY_JUMP_HOME = 2 //仅回退到首页


    }
}
