/*
 * Supplies the WebView user agent through three layers: a memory field, an MMKV copy tagged with
 * the SDK_INT it was saved under, and a fresh query of the X5 WebSettings. getDefaultUserAgent
 * uses the "hook_websetting_user_agent" flag to choose between this cached path and a direct,
 * uncached query. Fresh queries go through getUAByWebSettings, which can run the lookup on a
 * worker thread with a 3 second wait. saveUAToSP fills both the stored copy and the memory field.
 * Empty or failed lookups fall back to DeviceUtil.getSystemUserAgent, and that value is never
 * cached.
 */
package com.ximalaya.ting.android.host.util.fixWebview

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tencent.smtt.sdk.WebSettings
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger

object WebUtil {
    /**
     * Stays null until a non-empty agent is found. It is written by saveUAToSP, which may run on
     * the worker thread.
     */
    private var userAgentByWebView: String? = null

    @JvmStatic
    fun getDefaultUserAgent(context: Context): String {
        var userAgent = ""
        val hookUA = MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .getBoolean("hook_websetting_user_agent", true)

        userAgent = if (hookUA) {
            getUserAgentByWebView(context)
        } else {
            // This path neither reads nor writes any cache, and an exception yields an empty
            // string.
            try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        Logger.log("getDefaultUserAgent : 触发缓存调用  hookUA=$hookUA  ua=$userAgent")
        return userAgent
    }

    fun getUserAgentByWebView(context: Context): String {

        // 内存缓存
        if (!TextUtils.isEmpty(userAgentByWebView)) {
            // Memory hit, so no MMKV or WebView access is needed.
            return userAgentByWebView!!
        }

        val savedUA = MmkvCommonUtil.getInstance(context)
            .getStringCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT")
        val saveOsVersion = MmkvCommonUtil.getInstance(context)
            .getIntCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION")

        // 系统版本升级后需要重新获取，防止出现系统版本升级后，userAgent不正确或者无法取到的情况
        val sysVersionChanged = android.os.Build.VERSION.SDK_INT != saveOsVersion

        // For example, an agent saved under SDK 33 on a device now running SDK 34 is ignored and
        // fetched again.
        if (!TextUtils.isEmpty(savedUA) && !sysVersionChanged) {
            userAgentByWebView = savedUA
            return savedUA
        }
        try {
            val userAgent = getUAByWebSettings(context)
            Logger.log("DeviceUtil : userAgent $userAgent")
            // An empty result returns the system agent without storing it, so the next call tries
            // WebSettings again.
            if (!TextUtils.isEmpty(userAgent)) {
                userAgentByWebView = userAgent
                return userAgent!!
            } else {
                return DeviceUtil.getSystemUserAgent()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return DeviceUtil.getSystemUserAgent()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return DeviceUtil.getSystemUserAgent()
        }
    }

    fun getUAByWebSettings(context: Context): String? {

        val useThread = MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .getBoolean("get_web_ua_use_thread", false)

        Logger.log("getUAByWebSettings : useThread=$useThread")

        if (useThread) {
            try {
                // The thread hands its result back only through MMKV, which the caller reads after
                // join.
                val getUAThread = Thread {
                    Thread.currentThread().priority = Thread.MAX_PRIORITY
                    val userAgent = WebSettings.getDefaultUserAgent(context)
                    saveUAToSP(context, userAgent)
                }
                getUAThread.setName("DeviceUtil_getDefaultUserAgent_Thread")
                getUAThread.start()
                // Waits at most 3000 ms. If the thread is still running, the read below returns
                // whatever is stored, which can be the outdated value just rejected, or empty.
                getUAThread.join(3 * 1000)
                return MmkvCommonUtil.getInstance(context)
                    .getStringCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT")
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                return null
            }

        } else {
            // Runs on the calling thread, and any exception propagates to the catches in
            // getUserAgentByWebView.
            val userAgent = WebSettings.getDefaultUserAgent(context)

            saveUAToSP(context, userAgent)
            return MmkvCommonUtil.getInstance(context)
                .getStringCompat("TINGMAIN_KEY_WEBVIEW_USEAGENT")
        }
    }

    /**
     * An empty agent is skipped, so the earlier stored value and its OS version are kept. Saving
     * SDK_INT lets a later OS upgrade invalidate this copy.
     */
    private fun saveUAToSP(context: Context, userAgent: String) {
        if (TextUtils.isEmpty(userAgent)) {
            return
        }
        MmkvCommonUtil.getInstance(context)
            .saveString("TINGMAIN_KEY_WEBVIEW_USEAGENT", userAgent)
        MmkvCommonUtil.getInstance(context).saveInt(
            "TINGMAIN_KEY_WEBVIEW_USEAGENT_SAVE_OS_VERSION",
            android.os.Build.VERSION.SDK_INT
        )

        userAgentByWebView = userAgent
    }
}
