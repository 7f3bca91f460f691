/*
 * Maps an item's status code to the label for its bottom button, with one method for MC items and
 * one for live items.
 */
package com.ximalaya.ting.android.host.socialModule.util

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.model.social.DynamicLiveInfoBean
import com.ximalaya.ting.android.host.model.social.DynamicMCInfoBean

object DyncFeedItemUtil {

    fun getMcBtnText(mcInfoBean: DynamicMCInfoBean?): String? {
        // A null bean or status gives null, and a status or reserveButtonType not listed here also
        // ends in null.
        val status = mcInfoBean?.status?:return null

        when (status) {
            9 -> return "立即加入"
            5 -> {
                when (mcInfoBean!!.reserveButtonType) {
                    1 -> return "立即预约"
                    2 -> return "已预约"
                    3 -> return "查看预告"
                    4 -> return "已结束"
                }
            }
            1 -> return "已结束"
            2 -> return "查看回放"
        }
        return null
    }

    fun getLiveBtnText(liveInfoBean: DynamicLiveInfoBean?): String? {
        liveInfoBean?:return null

        val myUid = UserInfoMannage.getUid()
        // In status 5 the owner check runs first, so the current user's own item never shows the
        // reserved label. Unlisted statuses get a fixed fallback label rather than null.
        return when (liveInfoBean?.status?:return null) {
            9 ->    "正在直播"
            1  ->   "直播已结束"
            2  ->   getBottomBtnTextOnLiveOver(liveInfoBean)
            5  ->   when {
                        liveInfoBean.uid == myUid ->    "查看预告"
                        liveInfoBean.isHasReserved ->   "已预约"
                        else ->                         "立即预约"
                    }
            else ->  "其他"
        }
    }


    private fun getBottomBtnTextOnLiveOver(liveInfoBean: DynamicLiveInfoBean): String {
        // bizType 1 picks a different label from every other bizType.
        return when {
            (liveInfoBean.bizType == 1) -> "立即回听"
            else -> "查看回放"
        }
    }
}
