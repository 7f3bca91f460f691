/*
 * Holds one AI voice entry's settings and statuses, with helpers that turn pay and conversion
 * codes into Chinese display labels. The companion constants mirror the numeric status codes
 * described on the constructor fields.
 */
package com.ximalaya.ting.android.host.model.play

data class KidAiSoundBean(
    val soundDesc: String = "", //简介
    val soundCategory: Int,
    val soundRole: String = "",
    val aiTrackConvertStatus: Int,  //音色定制状态 0:未定制 1：定制中 2：定制成功 3：定制失败
    val soundPayType: Int,   //付费类型：0 免费
    val soundProduceStatus: Int,   //配音生成状态  0：未生成 1：生成中 2：生成成功 3：生成失败
    val soundRoleName: String = "",
    val soundProduceTime: Long,
    val soundHeaderPic: String = "",
    val limitFree: Boolean,   //是否限免，true：是，false：否
    val canUseAiTrack: Boolean, //音色播放音频
    val canAiProduceSound: Boolean, //配音播放音频
) {

    companion object {
        const val COVERT_STATE_NO = 0  /// 未定制
        const val COVERT_STATE_COVERT = 1  //  定制中
        const val COVERT_STATE_SUCCESS = 2  // 定制成功
        const val COVERT_STATE_FAIL = 3  // 定制失败

        const val PRODUCE_STATE_NO = 0 //配音未生成  0：未生成
        const val PRODUCE_STATE_MAKE = 1 //配音生成中  1：生成中
        const val PRODUCE_STATE_SUCCESS = 2 //  2：生成成功
        const val PRODUCE_STATE_FAIL = 3 //   3：生成失败
    }


    /**
     * Pay type 0 gives "免费" whatever limitFree is. Any other value gives "限免" when limitFree is
     * true, otherwise "会员".
     */
    fun getPaymentType() = run {
        if (soundPayType == 0) {
            "免费"
        } else {
            if (limitFree) {
                "限免"
            } else {
                "会员"
            }
        }

    }

    //是否可以点击加载音色音频
    fun ifClickToLoad() = aiTrackConvertStatus == COVERT_STATE_NO
            || aiTrackConvertStatus == COVERT_STATE_FAIL

    fun getTimbreState() = run {
        // Codes outside 0–3 fall to the else branch and yield an empty label. ifClickToLoad
        // likewise returns false for such codes.
        when (aiTrackConvertStatus) {
            COVERT_STATE_NO -> "未定制"
            COVERT_STATE_COVERT -> "定制中"
            COVERT_STATE_SUCCESS -> "定制成功"
            COVERT_STATE_FAIL -> "定制失败"
            else -> ""
        }
    }

}
