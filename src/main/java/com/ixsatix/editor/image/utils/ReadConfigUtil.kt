/*
 * Reads the configuration asset once and keeps the result for later calls. It is cached only when
 * parsing succeeds, so a missing or incomplete asset is read again on the next call.
 */
package com.ixsatix.editor.image.utils

import android.content.Context
import com.ixsatix.editor.image.bean.GDConfigBean
import org.json.JSONObject

/**
 * Reads the SDK's configuration (thirdParty, thirdCateId, ak, sk) from the asset
 * "GDImageEditorSDKConfiguration.plist": a plist dict of string values, or the same keys as JSON.
 * Null when the asset is missing or lacks a key.
 */
object ReadConfigUtil {

    private const val CONFIG_ASSET = "GDImageEditorSDKConfiguration.plist"

    @Volatile
    private var cached: GDConfigBean? = null

    @JvmStatic
    fun read(context: Context): GDConfigBean? {
        cached?.let { return it }
        val text = try {
            context.assets.open(CONFIG_ASSET).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            LogUtils.d("ReadConfigUtil", "no config: $e")
            return null
        }
        // The format is chosen by the first non-blank character: "{" means JSON, anything else is
        // handled as a plist.
        val values = if (text.trimStart().startsWith("{")) parseJson(text) else parsePlist(text)
        // thirdParty, ak and sk are required; a missing thirdCateId becomes an empty string.
        val thirdParty = values["thirdParty"] ?: return null
        val bean = GDConfigBean(
            thirdParty = thirdParty,
            thirdCateId = values["thirdCateId"] ?: "",
            ak = values["ak"] ?: return null,
            sk = values["sk"] ?: return null
        )
        cached = bean
        return bean
    }

    private fun parseJson(text: String): Map<String, String> {
        val json = JSONObject(text)
        val map = HashMap<String, String>()
        // optString turns number or boolean values into text.
        json.keys().forEach { key -> map[key] = json.optString(key) }
        return map
    }

    private fun parsePlist(text: String): Map<String, String> {
        val map = HashMap<String, String>()
        // Matches only key-string pairs: "<key> ak </key><string> x1 </string>" gives ak to x1,
        // with both sides trimmed. Integer or boolean entries are skipped, and entities such as
        // &amp; are kept as written.
        val regex = Regex("<key>\\s*([^<]*?)\\s*</key>\\s*<string>([^<]*)</string>")
        regex.findAll(text).forEach { match -> map[match.groupValues[1]] = match.groupValues[2].trim() }
        return map
    }
}
