/*
 * Holds the settings for a second-level dislike feedback dialog. A caller can build one directly
 * or through either factory. Both factories copy the ad flag, anchor name and listener onto a
 * fresh instance. createAdBuild also switches dialogType from "normal" to "advertise". Every other
 * field keeps its default until a caller assigns it.
 */
package com.ximalaya.ting.android.host.feedback.model

import com.ximalaya.ting.android.host.feedback.NewXmFeedBackPopDialog

class DisLikeLeve2Build {
    /**
     * Kept private so Kotlin generates no JVM accessors that would clash with isFromAd() and
     * setFromAd() below.
     */
    private var isFromAd = false
    var vibratorEnable = false // 震动 默认是关闭震动
    var anchorName: String? = ""
    var onFeedBackListener: NewXmFeedBackPopDialog.IOnFeedBackListener? = null
    var showToastInner = true
    var requestMap: Map<String, String>? = null
    var traceMap: Map<String, String>? = null
    /**
     * Stays "normal" unless createAdBuild sets "advertise" or a caller assigns it.
     */
    var dialogType = "normal"
    var showTitle = true

    fun isFromAd(): Boolean {
        return isFromAd
    }

    fun setFromAd(fromAd: Boolean) {
        isFromAd = fromAd
    }

    companion object {

        /**
         * 创建普通二次的builder
         */
        @JvmStatic
        fun createCommonBuild(
            isFromAd: Boolean,
            anchorName: String?,
            onFeedBackListener: NewXmFeedBackPopDialog.IOnFeedBackListener? = null
        ): DisLikeLeve2Build {
            // Unlike createAdBuild, this leaves dialogType at "normal", and the other fields keep
            // their defaults.
            val build = DisLikeLeve2Build()
            build.setFromAd(isFromAd)
            build.anchorName = anchorName
            build.onFeedBackListener = onFeedBackListener
            return build
        }

        /**
         * 创建广告二次弹框的builder
         *
         * @param isFromAd 是否为广告
         * @param anchorName 主播名
         * @param onFeedBackListener 回调
         * @return result
         */
        @JvmStatic
        fun createAdBuild(
            isFromAd: Boolean,
            anchorName: String?,
            onFeedBackListener: NewXmFeedBackPopDialog.IOnFeedBackListener? = null
        ): DisLikeLeve2Build {
            val build = DisLikeLeve2Build()
            build.setFromAd(isFromAd)
            build.anchorName = anchorName
            build.onFeedBackListener = onFeedBackListener
            build.dialogType = "advertise"
            return build
        }
    }
}
