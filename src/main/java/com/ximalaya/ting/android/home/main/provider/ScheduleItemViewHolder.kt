/*
 * Builds row views for recommended schedules and reuses them through a small cache. getItemView
 * takes a cached view or inflates a new one. It then rebinds the title, the sign-up badge, the
 * organizer line and two start-time labels, and sends an exposure trace. Callers hand views back
 * through recycleItem. Because views are reused, each field is set on both branches of its
 * condition, so no earlier schedule's state shows through.
 */
package com.ximalaya.ting.android.home.main.provider

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.LiveDateUtils
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList

class ScheduleItemViewHolder {
    private val sdf: SimpleDateFormat
    private val sdf2: SimpleDateFormat
    private val mMaxCacheSize = 10
    /**
     * Holds views handed back by recycleItem. Views are pushed and taken at the head, so the most
     * recently returned view is reused first.
     */
    private val mItemViewsCache: LinkedList<View>
    fun getItemView(context: Context, scheduleModel: ScheduleModel): View {
        val itemView: View
        // The size check keeps poll from returning null on an empty cache.
        itemView = if (mItemViewsCache.size >= 1) mItemViewsCache.poll() else createItem(context)

        //title
        val titleView = itemView.findViewById<TextView>(R.id.main_home_schedule_title)
        titleView.text = scheduleModel.title

        val signUp = itemView.findViewById<TextView>(R.id.main_home_schedule_signing_up)
        // The badge and divider share one flag, so the divider never shows without the badge.
        signUp.visibility = if (scheduleModel.scheduleSignUpAble) View.VISIBLE else View.GONE
        val divider = itemView.findViewById<View>(R.id.main_home_schedule_divider)
        divider.visibility = if (scheduleModel.scheduleSignUpAble) View.VISIBLE else View.GONE

        //name
        val scheduleNameTv = itemView.findViewById<TextView>(R.id.main_home_schedule_name)
        // A non-empty community name wins and gets the club icon. Otherwise the icon is cleared,
        // since a reused view may still carry it, and the guest-based name is shown instead.
        if (scheduleModel.communityInfo != null && !TextUtils.isEmpty(scheduleModel.communityInfo.communityName)) {
            scheduleNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_club_icon, 0, 0, 0)
            scheduleNameTv.text = scheduleModel.communityInfo.communityName
        } else {
            scheduleNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            val name = getName(scheduleModel)
            scheduleNameTv.text = name
        }
        //time1
        val time1 = itemView.findViewById<TextView>(R.id.main_home_schedule_time1)
        // The start day shows as a fixed word for today or tomorrow, or as month-day via sdf
        // otherwise. time2 always shows the hour and minute in 24-hour form.
        if (LiveDateUtils.isToday(scheduleModel.startTime)) {
            time1.text = "今天"
        } else if (LiveDateUtils.isTomorrow(scheduleModel.startTime)) {
            time1.text = "明天"
        } else {
            // Date(long) takes milliseconds since the epoch, so startTime is read in that unit.
            val date1 = Date(scheduleModel.startTime)
            time1.text = sdf.format(date1)
        }
        //time2
        val time2 = itemView.findViewById<TextView>(R.id.main_home_schedule_time2)
        val date2 = Date(scheduleModel.startTime)
        time2.text = sdf2.format(date2)
        // The exposure trace fires on each getItemView call, including when a cached view is
        // rebound.
        XMTraceApi.Trace()
                .setMetaId(31550)
                .setServiceId("slipPage")
                .put("scheduleId", scheduleModel.id.toString() + "")
                .put("currPage", "首页")
                .createTrace()
        return itemView
    }

    fun createItem(context: Context): View {
        // The view is inflated without a parent, so it gets no layout params from the XML root.
        // They are set here instead: full width, wrapped height and 6dp above and below.
        val itemView = LayoutInflater.from(context).inflate(R.layout.main_item_home_recommend_schedule, null)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = BaseUtil.dp2px(context, 6f)
        params.bottomMargin = BaseUtil.dp2px(context, 6f)
        itemView.layoutParams = params
        // The time block's background has a 12dp radius on three corners, a square fourth corner
        // and a fixed fill colour.
        val drawable: Drawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(context, 12f).toFloat(), BaseUtil.dp2px(context, 12f).toFloat(), BaseUtil.dp2px(context, 12f).toFloat(), 0f)
                .color(McColorUtils.parseColor("#f2f5f7")).build()
        itemView.findViewById<View>(R.id.main_home_schedule_time_layout).background = drawable
        return itemView
    }

    fun recycleItem(itemView: View) {
        // Once 10 views are cached, further returned views are dropped, which caps how many idle
        // rows stay in memory.
        if (mItemViewsCache.size >= mMaxCacheSize) return
        mItemViewsCache.addFirst(itemView)
    }

    /**
     * Returns the organizer text. It is empty for a null model or a null guest list. Otherwise it
     * is the community name, or up to two guest names joined by a full-width comma and followed by
     * a suffix. For guests A, B and C, the result is A and B joined, plus the multi-person suffix;
     * the third name is never shown.
     */
    private fun getName(scheduleModel: ScheduleModel?): String {
        if (scheduleModel == null) {
            return ""
        }
        if ((scheduleModel.communityInfo != null
                        && !TextUtils.isEmpty(scheduleModel.communityInfo.communityName))) {
            return scheduleModel.communityInfo.communityName
        }
        if (scheduleModel.guests == null) {
            return ""
        }
        val guestList = scheduleModel.guests
        val size = guestList.size
        return if (size > 0) {
            if (scheduleModel.guests.size == 1) {
                scheduleModel.guests[0].realName + "发起"
            } else if (scheduleModel.guests.size == 2) {
                scheduleModel.guests[0].realName + "，" + scheduleModel.guests[1].realName + "发起"
            } else {
                scheduleModel.guests[0].realName + "，" + scheduleModel.guests[1].realName + " 等人发起"
            }
        } else ""
    }

    /**
     * Both formatters use the device's default locale and time zone.
     */
    init {
        sdf = SimpleDateFormat("MM-dd")
        sdf2 = SimpleDateFormat("HH:mm")
        mItemViewsCache = LinkedList()
    }
}
