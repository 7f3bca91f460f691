/*
 * Stores extra parameters for iting links: binding a link runs a caller-supplied parser on it and
 * keeps the result, both as the current entry and in a map keyed by the link, so later lookups can
 * return it.
 */
package com.ximalaya.ting.android.host.manager.iting

/**
 * 一些需要区分iting链接所携带的参数，来做一些操作
 * 通过绑定启动iting链接的入口，获取到对应iting链接所携带的参数
 *
 */
object ITingExtraUriParamsManager {
    private var curITingUrl: String? = null
    private var curExtraParams: HashMap<String, String>? = null
    private val itingExtraParamRecord = mutableMapOf<String, HashMap<String, String>>()

    @JvmStatic
    fun bindITingUriScheme(
        scheme: String,
        callBack: ((String) -> HashMap<String, String>?)? = null
    ) {
        curITingUrl = scheme
        // A missing callback or a null result clears the current params. A lookup of this same
        // link then returns null, even if an earlier bind recorded a map for it.
        curExtraParams = callBack?.invoke(scheme)
        curExtraParams?.run {
            itingExtraParamRecord[scheme] = this
        }
    }

    @JvmStatic
    fun getExtraParams(scheme: String): HashMap<String, String>? {
        if (scheme == curITingUrl) {
            return curExtraParams
        }
        if (itingExtraParamRecord.containsKey(scheme)) {
            return itingExtraParamRecord[scheme]
        }
        return null
    }
}
