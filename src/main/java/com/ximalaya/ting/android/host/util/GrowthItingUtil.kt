/*
 * Saves a landing-page content id together with the time it was saved, and reads it back only on
 * the same natural day. The value is stored in MMKV as one "timestamp|contentId" string. The
 * getter splits it and checks the timestamp with DateTimeUtil.calNaturalDiffDay, so the id lapses
 * when the day changes rather than after a fixed span.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.util.common.DateTimeUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

class GrowthItingUtil {
    companion object {

        var hasLauncherPage = false

        /**
         * [growthContentId] 落地页的ContentId
         */
        @JvmStatic
        fun setGrowthContentId(growthContentId: String) {
            val application = BaseApplication.getMyApplicationContext() ?: return
            // 保存格式：时间戳|contentId
            val value = "${System.currentTimeMillis()}|$growthContentId"
            MmkvCommonUtil.getInstance(application).saveString(
                "key_iting_growth_content_id_and_time",
                value
            )
        }

        @JvmStatic
        fun getGrowthContentId(): String? {
            val application = BaseApplication.getMyApplicationContext() ?: return null
            val value = MmkvCommonUtil.getInstance(application)
                .getString("key_iting_growth_content_id_and_time", "")
            // The result starts as an empty string, so a missing or stale entry returns "". Null
            // comes back only when there is no application context or the stored string has no
            // part after '|'.
            var result: String? = ""
            if (value.isNullOrEmpty()) return result
            // Only the segment between the first and second '|' is returned, e.g.
            // "1700000000000|a|b" yields "a".
            val values = value.split("|")
            val valueTime = values.getOrNull(0)?.toLong() ?: 0L
            if (valueTime > 0) {
                // Any nonzero day difference leaves the result as "".
                val isTodaySet = DateTimeUtil.calNaturalDiffDay(valueTime) == 0L
                if (isTodaySet) {
                    result = values.getOrNull(1)
                }
            }
            return result
        }
    }
}
