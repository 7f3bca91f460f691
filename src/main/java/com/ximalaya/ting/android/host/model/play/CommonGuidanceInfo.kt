/*
 * Holds one guidance entry that Gson fills from the JSON keys named in each SerializedName, and
 * offers companion lookups over lists of such entries. findTarget returns the first entry whose
 * guidanceType equals a requested string, starting either from a PlayingSoundInfo or from a list
 * directly. getIntType turns some of the companion's type strings into integer codes. The fields
 * are plain mutable properties with no checks, so null or zero mean the key was missing from the
 * JSON.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 *      class: 引导信息，统一封装，包括各种引导feed的配置
 */
class CommonGuidanceInfo {

    /**
     * 背景图片地址，适用于feed
     */
    @SerializedName("image")
    var backgroundImage: String? = null

    /**
     * 文案，适用于feed
     */
    @SerializedName("text")
    var text: String? = null

    @SerializedName("explainText")
    var explainText: String? = null

    /**
     * This string is what findTarget compares, exactly and case-sensitively, against the companion
     * constants.
     */
    @SerializedName("guidanceType")
    var guidanceType: String? = null

    /**
     * An integer stored apart from guidanceType; nothing in this class derives it from
     * guidanceType.
     */
    @SerializedName("type")
    var type = 0

    @SerializedName("buttons")
    var buttonList: List<YellowZoneModel.ButtonInfo>? = null

    /**
     * 显示多少秒就消失，-1表示一直显示
     */
    @SerializedName("displayTimes")
    var displayTimes: Int = 0

    /**
     * 自动隐藏倒计时,到点后自动隐藏
     */
    @SerializedName("countdown")
    var expireTime: Long = 0

    /**
     * 额外的扩展字段
     */
    @SerializedName("extraInfo")
    var extraInfo: Map<String, String>? = null

    /**
     * 背景颜色
     */
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null

    /**
     * 角标图
     */
    @SerializedName("businessLogo")
    var businessLogo: PlayBusinessLogo? = null

    /**
     * These strings are guidanceType values. Only four of them get a non-zero code from
     * getIntType.
     */
    companion object {
        const val TYPE_TIME_LIMIT_LISTEN_TIPS: String = "TIME_LIMIT_LISTEN_TIPS"
        const val TYPE_TIME_LIMIT_LISTEN_PLAY_ZONE: String = "TIME_LIMIT_LISTEN_PLAY_ZONE"
        const val TLL_ONE_DAY_MODEL_PLAY_ZONE: String = "TLL_ONE_DAY_MODEL_PLAY_ZONE"
        const val TYPE_AD_OFF_TIPS: String = "AD_OFF_PLAY_ZONE"
        const val TYPE_VIP_FLOAT_LAYER: String = "VIP_FLOAT_LAYER"
        const val TYPE_SOUND_EFFECTS_OPEN_PLAY_ZONE: String = "SOUND_EFFECTS_OPEN_PLAY_ZONE"
        const val TYPE_SOUND_EFFECTS_OPEN_FLOAT_LAYER: String = "SOUND_EFFECTS_OPEN_FLOAT_LAYER"
        const val TYPE_SS_TONE_OPEN_PLAY_ZONE: String = "SS_TONE_OPEN_PLAY_ZONE"
        const val TYPE_SS_TONE_OPEN_FLOAT_LAYER: String = "SS_TONE_OPEN_FLOAT_LAYER"
        const val TYPE_AD_PRIVILEGE_FLOAT: String = "AD_PRIVILEGE_FLOAT"
        const val TYPE_SHQ_PRIVILEGE_FLOAT: String = "SHQ_PRIVILEGE_FLOAT"
        const val TYPE_SURROUND_SOUND_BAR: String = "SURROUND_SOUND_BAR"
        const val TYPE_SURROUND_SOUND_FLOAT_LAYER: String = "SURROUND_SOUND_FLOAT_LAYER"
        const val CHILD_VIP_SLEEP_FLOAT_LAYER: String = "CHILD_VIP_SLEEP_FLOAT_LAYER"
        const val CHILD_VIP_SLEEP_END_FLOAT_LAYER: String = "CHILD_VIP_SLEEP_END_FLOAT_LAYER"
        const val CHILD_VIP_WHITE_LIST_BAR: String = "CHILD_VIP_WHITE_LIST_BAR"
        const val GUIDE_TYPE_SAMPLE_PLAY_ZONE: String = "SAMPLE_PLAY_ZONE"
        const val WHOLE_APP_LISTEN_TIPS: String = "WHOLE_APP_LISTEN_TIPS"
        const val TIME_LIMIT_LISTEN_PLAY_ZONE_V2: String = "TIME_LIMIT_LISTEN_PLAY_ZONE_V2"
        const val TIME_LIMIT_LISTEN_PLAY_ZONE_V3: String = "TIME_LIMIT_LISTEN_PLAY_ZONE_V3"

        @JvmStatic
        fun findTarget(soundInfo: PlayingSoundInfo?, type: String?): CommonGuidanceInfo? {
            // A null soundInfo or a null list both reach the list overload as null, so either case
            // returns null.
            return findTarget(soundInfo?.commonGuidanceInfos, type)
        }

        @JvmStatic
        fun findTarget(commonGuidanceInfos: MutableList<CommonGuidanceInfo>?, type: String?): CommonGuidanceInfo? {
            // Returning early on a null list avoids iterating nothing and keeps the result null.
            if (commonGuidanceInfos == null) {
                return null
            }
            // Without this check, a null type would match the first entry whose guidanceType is
            // also null.
            if (type == null) {
                return null
            }

            // A linear scan in list order, so if several entries share a guidanceType, the
            // earliest one wins.
            for (info in commonGuidanceInfos) {
                if (type == info?.guidanceType) {
                    return info
                }
            }

            return null
        }

        /**
         * 将字符串类型转换为对应的整型类型，未知类型返回0
         */
        fun getIntType(stringType: String?): Int {
            // For example, "SAMPLE_PLAY_ZONE" gives 33. TIME_LIMIT_LISTEN_PLAY_ZONE_V3 has a
            // constant but no branch, so it falls through to 0. This function is not @JvmStatic,
            // so Java code reaches it through Companion.
            if (stringType != null) {
                when (stringType) {
                    TYPE_TIME_LIMIT_LISTEN_TIPS -> {
                        return 34
                    }

                    TYPE_TIME_LIMIT_LISTEN_PLAY_ZONE -> {
                        return 38
                    }

                    GUIDE_TYPE_SAMPLE_PLAY_ZONE -> {
                        return 33
                    }

                    TIME_LIMIT_LISTEN_PLAY_ZONE_V2 -> {
                        return 53
                    }
                }
            }

            return 0
        }
    }
}
