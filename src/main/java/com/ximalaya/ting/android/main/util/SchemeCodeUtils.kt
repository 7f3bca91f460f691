/*
 * Reads share-command codes from the clipboard, filters them with getRealSchemeCodeStr, and
 * resolves them with a GET to the shareCommand endpoint. A code can be stashed in MMKV as
 * RawSchemeCode JSON and parsed later by parseSchemeCode(activity). Every onSuccess deletes the
 * stashed code. A usable result also stores the command string, so the same code is not sent
 * again. For an unexpired result that carries a scheme, the scheme goes to SchemaHandler and the
 * clipboard is cleared at once and again three seconds later.
 */
package com.ximalaya.ting.android.main.util

import android.app.Activity

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.util.constant.UrlConstants
import com.google.gson.JsonSyntaxException
import com.ximalaya.chit.sharecommand.model.RawSchemeCode
import com.ximalaya.chit.sharecommand.model.SchemeCodeParseModel
import com.ximalaya.chit.sharecommand.util.CommonClipUtil
import com.ximalaya.chit.sharecommand.util.IGetClipContentCallback
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.schema.SchemaHandler
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SchemeCodeUtils {

    private const val KEY_RAW_SCHEME_CODE = "key_raw_scheme_code"
    private const val KEY_LAST_PARSED_COMMAND_CODE = "key_last_parsed_command_code"
    /**
     * For example, a 33-character code not starting with xm or XM is rejected, while any
     * xm-prefixed code passes regardless of length.
     */
    private const val DECODE_SCHEME_CODE_CLIP_CHECK_LIMIT = 32

    fun storeSchemeCode(activity: Activity) {
        // Only text that getRealSchemeCodeStr accepts is stored, replacing any earlier stored
        // code; the clipboard itself is left untouched.
        CommonClipUtil.getClipContent(activity, object : IGetClipContentCallback {
            override fun onGetClipContent(clipData: String?) {
                val realClipData = getRealSchemeCodeStr(clipData)
                if (realClipData != null) {
                    MMKVUtil.getInstance().saveString(KEY_RAW_SCHEME_CODE, RawSchemeCode(realClipData).getJsonStr())
                }
            }
        })
    }

    /**
     * 删除存储的原始口令码
     */
    internal fun removeSchemeCode() {
        MMKVUtil.getInstance().removeByKey(KEY_RAW_SCHEME_CODE)
    }

    private fun getRawSchemeCodeModel(): RawSchemeCode? {
        val rawSchemeCodeStr = MMKVUtil.getInstance().getString(KEY_RAW_SCHEME_CODE)
        if (rawSchemeCodeStr.isNullOrEmpty()) {
            return null
        }
        return RawSchemeCode.convert(rawSchemeCodeStr)
    }

    /**
     * 解析口令码
     */
    fun parseSchemeCode(activity: Activity) {
        val rawSchemeCodeModel = getRawSchemeCodeModel()
        if (rawSchemeCodeModel == null) {
            return
        }
        // An expired stored code is still sent to the server; expiry only blocks the navigation
        // step.
        parseSchemeCode(activity, rawSchemeCodeModel.rawSchemeCode, rawSchemeCodeModel.isExpired())
    }

    /**
     * 解析口令码实现
     */
    fun parseSchemeCode(activity: Activity, schemeCodeStr: String, isExpired: Boolean) {
        //与上次已解析的口令相同时不再请求服务端
        val lastParsedCmd = MMKVUtil.getInstance().getString(KEY_LAST_PARSED_COMMAND_CODE)
        // A repeat of a non-empty saved command clears the clipboard and returns before any
        // request, so the stored raw code stays in MMKV.
        if (lastParsedCmd.isNullOrEmpty().not() && lastParsedCmd.contentEquals(schemeCodeStr)) {
            CommonClipUtil.clearClipBoard(activity)
            return
        }

        val token_cmd_Api = UrlConstants.getServerNetAddressHost() + "command-service/shareCommand"
        val params: MutableMap<String, String> = mutableMapOf("command" to schemeCodeStr)
        CommonRequestM.baseGetRequest(token_cmd_Api,
            params,
            object : IDataCallBack<SchemeCodeParseModel> {
                override fun onSuccess(result: SchemeCodeParseModel?) {
                    result?.let {
                        // The code is remembered and the viewSuccess trace is sent only when
                        // command and extData are both non-empty; otherwise the same code can be
                        // requested again.
                        if (it.command.isNullOrEmpty().not() && it.extData.isNullOrEmpty().not()) {
                            MMKVUtil.getInstance().saveString(KEY_LAST_PARSED_COMMAND_CODE, schemeCodeStr)
                            XMTraceApi.Trace().setMetaId(38085)
                                .setServiceId("viewSuccess")
                                .put("command", it.command)
                                .put("pageUrl", it.link)
                                .createTrace()

                            //未过期的口令跳转到对应页面并清空剪贴板
                            if (isExpired.not()) {
                                if (it.extraData?.scheme.isNullOrEmpty().not()) {
                                    SchemaHandler.getInstance().handSchema(it.extraData?.scheme)
                                    CommonClipUtil.clearClipBoard(activity)
                                    // This coroutine runs on its own scope, tied to no lifecycle,
                                    // and keeps the activity reference until the delay ends.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        delay(3000L)
                                        CommonClipUtil.clearClipBoard(activity)
                                    }
                                }
                            }
                        }
                    }

                    //删除存储的口令码
                    removeSchemeCode()
                }

                // On error nothing is saved or removed, so a stored raw code remains for a later
                // parseSchemeCode(activity).
                override fun onError(code: Int, message: String?) {
                }
            }, { json ->
                try {
                    CommonRequestM.SHAREGSON.fromJson(json, SchemeCodeParseModel::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        )
    }

    fun checkAndParseSchemeCode(activity: Activity) {
        CommonClipUtil.getClipContent(activity, object : IGetClipContentCallback {
            override fun onGetClipContent(clipData: String?) {
                val realClipData = getRealSchemeCodeStr(clipData)
                // A clipboard code takes precedence and is treated as unexpired; the stored raw
                // code is used only when the clipboard holds nothing acceptable.
                if (realClipData == null) {
                    parseSchemeCode(activity)
                    return
                }

                parseSchemeCode(activity, realClipData, false)
            }
        })
    }

    /**
     * The string is URL-decoded; if it contains #, the trimmed text between the first and last #
     * is kept. For example, "copy #ab12# now" gives "ab12", and a single # keeps everything after
     * it. Null input, empty results, overlong non-xm text and any exception all return null.
     */
    fun getRealSchemeCodeStr(str: String?): String? {
        try {
            var schemeCodeStr: String
            if (str != null) {
                // URLDecoder also turns + into a space, and a malformed % escape throws, which
                // lands in the catch.
                schemeCodeStr = URLDecoder.decode(str, "UTF-8")
                if (schemeCodeStr.isEmpty()) {
                    return null
                }

                if (schemeCodeStr.contains("#")) {
                    //当识别到含有#的口令时，截取第一个#与最后一个#之间的串
                    schemeCodeStr = schemeCodeStr.substringAfter("#").substringBeforeLast("#").trim()
                }

                //非xm开头的口令只允许长度在{DECODE_SCHEME_CODE_CLIP_CHECK_LIMIT}以内，以预防剪贴板是文本不是口令的情况
                if (schemeCodeStr.isEmpty()) {
                    return null
                }

                if (schemeCodeStr.startsWith(prefix = "xm", ignoreCase = true) ||
                    schemeCodeStr.length <= DECODE_SCHEME_CODE_CLIP_CHECK_LIMIT
                )
                    return schemeCodeStr
                else
                    return null

            } else {
                return null
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The clipboard is cleared only when it holds text that getRealSchemeCodeStr accepts; MMKV
     * state is not touched.
     */
    fun clearRawSchemeCodeFromClipBoard(activity: Activity) {
        CommonClipUtil.getClipContent(activity, object : IGetClipContentCallback {
            override fun onGetClipContent(clipData: String?) {
                val realClipData = getRealSchemeCodeStr(clipData)
                if (realClipData != null) {
                    CommonClipUtil.clearClipBoard(activity)
                }
            }
        })
    }
}
