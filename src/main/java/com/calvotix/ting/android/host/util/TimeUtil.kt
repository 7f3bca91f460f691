/*
 * Turns a past millisecond timestamp into a short Chinese relative-time label, falling back to a
 * month/day or full date for anything older than a week.
 */
package com.calvotix.ting.android.host.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {
    @JvmStatic
    fun getFriendlyTimeStr(time: Long): String {
        val now = System.currentTimeMillis()
        var timeStr = "刚刚"
        // A zero, negative or future time skips every branch and returns "刚刚".
        if (time > 0 && now >= time) {
            // All buckets below use whole seconds and integer division. For example, 7,200 s gives
            // minute 120 and hour 2, so the label is "2小时前".
            val diff = (now - time) / 1000 // 毫秒换算为秒
            val year = diff / (60 * 60 * 24 * 365)
            val month = diff / (60 * 60 * 24 * 30)
            val day = diff / (60 * 60 * 24)
            val hour = diff / 3600
            val minute = diff / 60
            val nowCalendar = Calendar.getInstance()
            nowCalendar.time = Date(now)
            val timeCalendar = Calendar.getInstance()
            val date = Date(time)
            timeCalendar.time = date
            val nowYear = nowCalendar[Calendar.YEAR]
            val timeYear = timeCalendar[Calendar.YEAR]
            if (diff < 5 * 60) { // < 5min 刚刚
                timeStr = "刚刚"
            } else if (minute < 60) { //1-59min前
                timeStr = minute.toString() + "分钟前"
            } else if (hour < 24) {
                timeStr = hour.toString() + "小时前"
            } else if (day <= 7) {
                // Seven full days still land here; eight days switch to a date, and the year is
                // shown only when it differs from the current calendar year.
                timeStr = day.toString() + "天前"
            } else if (nowYear == timeYear) { // 大于7天，且今年
                // SimpleDateFormat uses the default locale and time zone.
                timeStr = SimpleDateFormat("MM/dd").format(date)
            } else { // 大于7天，且不是今年
                val simpleDateFormat =
                    SimpleDateFormat("yyyy/MM/dd")
                timeStr = simpleDateFormat.format(Date(time))
            }
        }
        return timeStr
    }
}
