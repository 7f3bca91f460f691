/*
 * Decides whether a return button is shown after an iting link is opened. checkIfNeedAddReturnBtn
 * reads a back URL and an optional button label from the link and fills the shared btnText,
 * backUrl and isBackKeyToChannel fields. It does this only when some installed activity can open
 * that back URL. shouldShowReturnBtn reads those fields, and reset clears them.
 */
package com.ximalaya.ting.android.host.manager.iting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.ximalaya.ting.android.xmutil.Logger
import java.net.URLDecoder

/**
 * 提供支持从iting链接进入且存在返回字段的情况下，返回按钮展示逻辑
 * 返回按钮显示的两个判断条件，需要两个同时满足：
 * 1. 如果跳转到首页的实际操作失败，或者入口iting进来的链接没有携带返回链接，则不显示返回
 * 2. 入口iting携带了按钮文案字段，则显示文案字段指定的文案，如果没有指定文案则使用默认"返回"
 * 3. 如果iting链接携带了【wlfh_backchannel】字段，则表示点击返回键需要直接返回上一次的主频道而不是关闭整个页面
 */
object ItingReturnBtnManager {
    private const val DEFAULT_BTN_TEXT = "返回"
    private const val BACK_TO_CHANNEL_ARGS = "wlfh_backchannel"

    var btnText: String = "" // 按钮文案
    var backUrl: String = "" // 点击返回按钮打开的url

    var isBackKeyToChannel = false // 是否需要点击返回键直接回到上一个频道页

    private val BACK_URL_KEY_NAME_LIST = listOf("backurl", "back_url", "backURL", "back_URL")
    private val SCHEMA_TO_BTN_TEXT_MAP = mapOf(
        "snssdk141" to "今日头条", // 今日头条
        "snssdk35" to "今日头条Lite", // 今日头条lite
        "snssdk32" to "西瓜视频", // 西瓜视频
        "snssdk1128" to "抖音", // 抖音
        "snssdk1112" to "火山小视频" // 火山小视频
    )

    /**
     * Returns without touching the stored state when there is no context or no non-blank back URL.
     * Exceptions from decoding, parsing or resolving are logged, and the fields keep their
     * previous values.
     */
    fun checkIfNeedAddReturnBtn(context: Context?, uri: Uri) {
        context ?: return
        val btnNameFromUri = uri.getQueryParameter("btn_name")
        val backUrlFromUri = parseBackUrlFromUri(uri)
        if (backUrlFromUri.isNullOrBlank()) {
            return
        }
        try {
            val decodeBtnName = if (btnNameFromUri.isNullOrBlank()) null else URLDecoder.decode(btnNameFromUri, "utf-8")
            val decodeBackUrl = URLDecoder.decode(backUrlFromUri, "utf-8")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(decodeBackUrl))
            val packageManager = context.packageManager
            // MATCH_DEFAULT_ONLY limits resolution to activities that accept implicit ACTION_VIEW
            // intents. If nothing resolves, no field is changed.
            val info = packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (info?.activityInfo != null) {
                btnText = decodeBtnName ?: parseBtnNameFromBackUrl(decodeBackUrl)
                backUrl = decodeBackUrl
                // Only the parameter's presence counts, so even an empty value sets the flag.
                // Nothing here sets it back to false; only reset does.
                if (uri.getQueryParameter(BACK_TO_CHANNEL_ARGS) != null) {
                    isBackKeyToChannel = true
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun parseBackUrlFromUri(uri: Uri): String? {
        return BACK_URL_KEY_NAME_LIST.firstNotNullOfOrNull { keyName ->
            uri.getQueryParameter(keyName)?.takeIf { it.isNotEmpty() }
        }
    }

    private fun parseBtnNameFromBackUrl(url: String): String {
        // A URL without "://" uses the whole string as the key, which normally falls through to
        // the default label.
        val urlScheme = url.split("://").getOrNull(0)
        return SCHEMA_TO_BTN_TEXT_MAP[urlScheme] ?: DEFAULT_BTN_TEXT
    }

    fun shouldShowReturnBtn(): Boolean {
        return btnText.isNotBlank() && backUrl.isNotBlank()
    }

    fun reset() {
        btnText = ""
        backUrl = ""
        isBackKeyToChannel = false
    }
}
