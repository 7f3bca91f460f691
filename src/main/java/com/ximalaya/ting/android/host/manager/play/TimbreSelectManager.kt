/*
 * Decides whether the timbre feedback options may be offered, and records the user's responses in
 * key-value storage. The config is read once, lazily, from the configure center, falling back to
 * DEFAULT_CONFIG, and parsed with Gson. getTimbreSelectOptions returns the options only when four
 * stored checks all pass: today's show count is under the limit, no close happened within the
 * cooldown days, the album is not recorded, and the timbre is not recorded. The save methods write
 * the very keys those checks read, so the limits only see what the save methods have stored.
 */
package com.ximalaya.ting.android.host.manager.play

import com.google.gson.Gson
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.model.play.TimbreSelectConfig
import com.ximalaya.ting.android.host.model.play.TimbreSelectOption
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import java.text.SimpleDateFormat
import java.util.Locale

class TimbreSelectManager {
    companion object {

        /**
         * Evaluated once per process. A null or empty config string, or a parse failure, leaves
         * this null for the rest of the process, and getTimbreSelectOptions then always returns
         * null.
         */
        private val mTimbreConfig by lazy {
            val config = ConfigureCenter.getInstance().getString("toc", "timbre_feedback", DEFAULT_CONFIG)
            if (config.isNullOrEmpty()) null else try {
                Gson().fromJson(config, TimbreSelectConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun getTimbreSelectOptions(albumId: Long, timbre: String?): List<TimbreSelectOption>? {
            val config = mTimbreConfig ?: return null
            if (config.options.isNullOrEmpty()) {
                return null
            }

            // Non-positive config values fall back to the defaults: cancel_cd 0 becomes 7 days,
            // and maxtimes_day -1 becomes 2 shows.
            val cancelCd = if (config.cancel_cd <= 0) CANCEL_CD else config.cancel_cd
            val maxTimesOneDay = if (config.maxtimes_day <= 0) MAXTIMES_DAY else config.maxtimes_day

            // 每天弹窗次数是否超限
            if (isInTimbreSelectViewShowTimeAndCount(maxTimesOneDay)) {
                return null
            }

            // 关闭弹窗是否未超过cd
            if (isInTimbreSelectViewCloseTime(cancelCd)) {
                return null
            }

            // 是否在专辑选择里
            if (isInTimbreSelectViewSelectedAlbumId(albumId)) {
                return null
            }

            // 是否在音色选择里
            if (isInTimbreSelectViewSelectedTimbre(timbre)) {
                return null
            }
            return config.options
        }

        fun saveTimbreSelectViewShowTimeAndCount() {
            // The stored value has the form "yyyy-MM-dd,count", using the local date.
            val timeAndCount: String = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(
                KEY_TIMBRE_SELECT_VIEW_SHOWN_TIME_AND_COUNT, ""
            )
            // 今天是否有展示
            val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())

            var date : String?= null
            var count = 1

            // A value without a comma, such as the empty string on the first show, leaves date
            // null. The comparison below then fails and the count restarts at 1. A non-numeric
            // count part throws from toInt.
            if (timeAndCount.contains(",")) {
                date = timeAndCount.split(",")[0]
                count  = timeAndCount.split(",")[1].toInt()
            }

            // If the stored date is today with count 1, the new value is today with count 2. If
            // the stored date is any earlier day, the new value is today with count 1.
            val timeAndCount2 = if (calendar == date)
                calendar + "," + (count + 1)
            else  calendar + "," +  1
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_TIMBRE_SELECT_VIEW_SHOWN_TIME_AND_COUNT, timeAndCount2)
        }

        fun saveTimbreSelectViewCloseTime() {
            // Only the day is stored, so the cooldown check measures from midnight of the closing
            // day, not from the exact moment of closing.
            val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_TIMBRE_SELECT_VIEW_CLOSE_TIME, calendar)
        }

        fun saveTimbreSelectViewSelectedAlbumId(albumId: Long?) {
            // Null or non-positive album ids are not recorded.
            if (albumId == null || albumId <= 0) {
                return
            }
            val albumHash = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_TIMBRE_SELECTED_ALBUM, "")

            // The list is built by appending ",id", so it starts with an empty element: "" becomes
            // ",5", then ",5,7". Matching is by whole element, so 5 does not match 55.
            val albumArray = albumHash.trim().split(",")
            if (!albumArray.contains(albumId.toString())) {
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_TIMBRE_SELECTED_ALBUM, albumHash + "," + albumId)
            }
        }

        fun saveTimbreSelectViewSelectedTimbre(timbre: String?) {
            if (TextUtils.isEmpty(timbre))  {
                return
            }

            val timbreHash = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_TIMBRE_SELECTED_TIMBRE, "")
            val timbreArray = timbreHash.trim().split(",")
            // Uses the same append-only comma list as the album ids, compared element by element.
            if (!timbreArray.contains(timbre)) {
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_TIMBRE_SELECTED_TIMBRE, timbreHash + "," + timbre)
            }
        }


        fun isInTimbreSelectViewShowTimeAndCount(maxTimesOneDay: Int): Boolean{
            val timeAndCount: String = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(
                KEY_TIMBRE_SELECT_VIEW_SHOWN_TIME_AND_COUNT, "")
            // Only a value that splits into exactly two parts is checked. Anything else counts as
            // under the daily limit.
            if (timeAndCount.isNotEmpty() && timeAndCount.split(",").size == 2) {
                val date = timeAndCount.split(",")[0]
                val count: String = timeAndCount.split(",")[1]
                val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())

                // Returns true only when the stored date is today and the count has reached the
                // limit. With a limit of 2, a stored count of 2 for today blocks further shows
                // until the date changes.
                if (calendar == date && maxTimesOneDay <= count.toInt()) {
                    return true
                }
            }
            return false
        }


        fun isInTimbreSelectViewCloseTime(cancelDay: Int) : Boolean{
            val time: String = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_TIMBRE_SELECT_VIEW_CLOSE_TIME, "")
            if (TextUtils.isEmpty(time)) {
                return false
            }
            val calendar = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            var nowTime: Long = System.currentTimeMillis()
            var closeTime: Long = 0


            try {
                // parse yields local midnight of the stored day. If parsing fails, closeTime stays
                // 0, so the difference is the whole epoch time and the check returns false for any
                // realistic cancelDay.
                closeTime = calendar.parse(time).time
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With cancelDay 7, shows are blocked until exactly 7 × 24 hours after midnight of the
            // closing day.
            return nowTime - closeTime <= ONE_DAY_MS * cancelDay
        }

        /**
         * With nothing recorded, "" splits to a single empty element, so no id string matches it.
         */
        fun isInTimbreSelectViewSelectedAlbumId(albumId: Long): Boolean {
            val albumHash = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_TIMBRE_SELECTED_ALBUM, "")
            val albumArray = albumHash.trim().split(",")
            return albumArray.contains(albumId.toString())
        }

        fun isInTimbreSelectViewSelectedTimbre(timbre: String?): Boolean {
            val timbreHash = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_TIMBRE_SELECTED_TIMBRE, "")
            val timbreArray = timbreHash.trim().split(",")
            return timbreArray.contains(timbre)
        }

        // 弹窗关闭cd时间
        private const val CANCEL_CD = 7
        // 每天的弹窗次数
        private const val MAXTIMES_DAY = 2
        private const val KEY_TIMBRE_SELECT_VIEW_SHOWN_TIME_AND_COUNT =
            "key_timbre_select_view_shown_time_and_count"
        private const val KEY_TIMBRE_SELECT_VIEW_CLOSE_TIME = "key_timbre_select_view_close_time"
        private const val KEY_TIMBRE_SELECTED_ALBUM = "key_timbre_selected_album"
        private const val KEY_TIMBRE_SELECTED_TIMBRE = "key_timbre_selected_timbre"

        private const val ONE_DAY_MS = 24 * 3600 * 1000L

        /**
         * The fallback JSON used when the configure center returns nothing for the key. Its fields
         * are what TimbreSelectConfig is parsed from.
         */
        const val DEFAULT_CONFIG = """
                {
                  "show": true,
                  "title": "您对当前演绎音色满意吗",
                  "cancel_cd": 7,
                  "maxtimes_day": 2,
                  "options": [
                    {
                      "type": 0,
                      "name": "😃\n满意，继续听",
                      "isSwitch": false,
                      "name_v2": "满意"
                    },
                    {
                      "type": 1,
                      "name": "😊\n去尝试别的",
                      "isSwitch": true,
                      "name_v2": "试试别的"
                    },
                    {
                      "type": 2,
                      "name": "😞\n不满意，去切换",
                      "isSwitch": true,
                      "name_v2": "不满意"
                    }
                  ]
                }
            """

    }
}
