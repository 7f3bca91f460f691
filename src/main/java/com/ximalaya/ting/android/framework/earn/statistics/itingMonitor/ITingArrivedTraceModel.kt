/*
 * Reads query parameters from a push URL to decide the direct-landing mode of a push arrival. Call
 * initTraceType first: it caches msg_type, then parses the directLanding parameter as an integer.
 * It resets that value to the normal mode unless msg_type is in a fixed set. Both URL readers
 * remove every space before parsing and swallow parse errors, which leaves the result null.
 */
package com.ximalaya.ting.android.framework.earn.statistics.itingMonitor

import android.net.Uri
import android.text.TextUtils

/**
 * As a data class, equals, hashCode and toString use only pushUrl, because msgType and
 * directLanding are declared in the body.
 */
data class ITingArrivedTraceModel(val pushUrl: String?) {
    var msgType: String? = null
    var directLanding: Int = 0

    /**
     * Until this runs, msgType stays null and directLanding stays 0.
     */
    fun initTraceType() {
        initMsgType()
        val param = getPushParam("directLanding")
        try {
            if (param != null) {
                // A value such as "abc" throws NumberFormatException, which is caught, so
                // directLanding keeps its previous value.
                directLanding = Integer.parseInt(param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For example, msg_type=52&directLanding=1 keeps 1, while msg_type=99 or a missing
        // msg_type forces 0.
        if (TextUtils.isEmpty(msgType) || (!msgType.equals("11")
                        && (!msgType.equals("13"))
                        && (!msgType.equals("52"))
                        && (!msgType.equals("74"))
                        && (!msgType.equals("94"))
                        && (!msgType.equals("146"))
                        && (!msgType.equals("217"))
                        && (!msgType.equals("330"))
                        && (!msgType.equals("201"))
                        && (!msgType.equals("421"))
                        && (!msgType.equals("14"))
                        )) {
            directLanding = DIRECTLANDING_TYPE_NORMAL
        }
    }

    /**
     * A found value is cached; if the URL has no msg_type, it stays null and is parsed again on
     * the next call.
     */
    private fun initMsgType(): String? {
        if (msgType != null) {
            return msgType
        }
        if (TextUtils.isEmpty(pushUrl)) {
            return null
        }
        try {
            val url = Uri.parse(pushUrl!!.replace(" ".toRegex(), ""))
            msgType = url.getQueryParameter("msg_type")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return msgType
    }

    /**
     * Returns null for an empty URL or key, or when the key is absent.
     */
    fun getPushParam(key: String?): String? {
        if (TextUtils.isEmpty(pushUrl) || TextUtils.isEmpty(key)) {
            return null
        }
        var param: String? = null
        try {
            val url = Uri.parse(pushUrl!!.replace(" ".toRegex(), ""))
            param = url.getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return param
    }

    companion object {
        /**
         * 直达落地类型：0-正常
         */
        val DIRECTLANDING_TYPE_NORMAL = 0

        /**
         * 直达落地类型：1-直接落地OK
         */
        val DIRECTLANDING_TYPE_OK = 1

        /**
         * 直达落地类型：2-仅需再跳首页
         */
        val DIRECTLANDING_TYPE_ONLY_JUMP_HOME = 2
    }
}
