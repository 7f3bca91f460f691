/*
 * Fills a vertical container with one card per schedule in recommendSchedules. On each bind, the
 * existing cards are handed to a private cache of up to ten views and detached. Then every
 * schedule takes a cached or newly inflated card, which getItemView fills with title, sign-up
 * state, name and start time, and which gets a click wired to onItemClick. The cache helper is
 * created lazily from mContext, so mContext must be set before the first bind.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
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

@EpoxyModelClass(layout = R.layout.main_home_item_schedules_container)
abstract class HomeRecommendSchedulesModel : EpoxyModelWithHolder<HomeRecommendSchedulesModel.ItemHolder>() {

    @EpoxyAttribute
    var onItemClick: ((ScheduleModel) -> Unit)? = null

    @EpoxyAttribute
    lateinit var mContext:Context

    @EpoxyAttribute
    lateinit var recommendSchedules: List<ScheduleModel>

    override fun getDefaultLayout(): Int = R.layout.main_home_item_schedules_container

    override fun bind(holder: ItemHolder) {
        // Hand the old item views back to the cache before re-filling the container
        if (holder.container.childCount > 0) {
            (holder.container.childCount - 1 downTo 0).forEach {
                // Children are walked from last to first and recycleItem adds to the front, so
                // with three children the cache ends as child 0, 1, 2 and the first schedule
                // reuses child 0.
                val item = holder.container.getChildAt(it)
                mScheduleViewsHolder.recycleItem(item)
            }
            // Detaching is needed because a cached view still attached to this container cannot be
            // added to it again.
            holder.container.removeAllViews()
        }

        recommendSchedules?.let {
            it.forEach { item ->
                val itemView = mScheduleViewsHolder.getItemView(item)
                holder.container.addView(itemView)


                // The listener captures this schedule and replaces any listener the reused card
                // kept from an earlier schedule.
                itemView.setOnClickListener {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

    /**
     * Created on first access, so the cache lives as long as this model instance.
     */
    private val mScheduleViewsHolder: ScheduleItemViewHolder by lazy {
        ScheduleItemViewHolder(mContext)
    }




    class ItemHolder : EpoxyHolder() {

        lateinit var container: LinearLayout

        override fun bindView(itemView: View) {
            // The layout root itself is the LinearLayout that holds the cards, so the cast fails
            // if that root type changes.
            container = itemView as LinearLayout
        }
    }

    /**
     * Hands out filled schedule cards, reusing views from a LinkedList cache that keeps at most
     * mMaxCacheSize entries.
     */
    private class ScheduleItemViewHolder(private var mContext: Context) {

        private val mItemViewsCache: LinkedList<View> = LinkedList()
        private val mMaxCacheSize = 10

        /**
         * The start time is split into a month-day part and an hour-minute part, both in the
         * device's default time zone.
         */
        private val sdf: SimpleDateFormat = SimpleDateFormat("MM-dd")
        private val sdf2: SimpleDateFormat = SimpleDateFormat("HH:mm")

        fun getItemView(scheduleModel: ScheduleModel): View {
            // poll gives null on an empty cache, and that falls back to inflating a new card.
            val itemView = mItemViewsCache.poll() ?: createItem()
            itemView.findViewById<TextView>(R.id.main_home_schedule_title).text =
                    scheduleModel.title

            val tvSignUp = itemView.findViewById<TextView>(R.id.main_home_schedule_signing_up)
            val divider = itemView.findViewById<View>(R.id.main_home_schedule_divider)

            // The sign-up label and its divider are shown or hidden together, and both branches
            // set visibility so a reused card keeps nothing from its last schedule.
            tvSignUp.visibility =
                    if (scheduleModel.scheduleSignUpAble) View.VISIBLE else View.GONE
            divider.visibility =
                    if (scheduleModel.scheduleSignUpAble) View.VISIBLE else View.GONE

            val tvName = itemView.findViewById<TextView>(R.id.main_home_schedule_name)
            // A non-empty community name wins and adds the club icon; otherwise the icon is
            // cleared, since the card may carry it from an earlier use.
            if (scheduleModel.communityInfo != null && !TextUtils.isEmpty(scheduleModel.communityInfo.communityName)) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_club_icon, 0, 0, 0)
                tvName.text = scheduleModel.communityInfo.communityName
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvName.text = getName(scheduleModel)
            }

            val tvTime1 = itemView.findViewById<TextView>(R.id.main_home_schedule_time1)
            // Today and tomorrow get word labels, and any other day falls back to the two-digit
            // month and day from sdf.
            if (LiveDateUtils.isToday(scheduleModel.startTime)) {
                tvTime1.text = "今天"
            } else if (LiveDateUtils.isTomorrow(scheduleModel.startTime)) {
                tvTime1.text = "明天"
            } else {
                val date = Date(scheduleModel.startTime)
                tvTime1.text = sdf.format(date)
            }

            val tvTime2 = itemView.findViewById<TextView>(R.id.main_home_schedule_time2)
            val date = Date(scheduleModel.startTime)
            tvTime2.text = sdf2.format(date)

            // A trace event is sent every time a card is filled, so each rebind reports every
            // schedule again.
            XMTraceApi.Trace()
                    .setMetaId(31550)
                    .setServiceId("slipPage")
                    .put("scheduleId", "" + scheduleModel.id)
                    .put("currPage", "首页")
                    .createTrace()
            return itemView
        }

        fun createItem(): View {
            // The view is inflated without a parent, so its layout params are set here: full
            // width, content height and 3dp top and bottom margins.
            val itemView =
                    LayoutInflater.from(mContext).inflate(R.layout.main_item_home_recommend_schedule, null)
            val layoutParam = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParam.topMargin = BaseUtil.dp2px(mContext, 3f)
            layoutParam.bottomMargin = BaseUtil.dp2px(mContext, 3f)
            itemView.layoutParams = layoutParam

            // The time area gets a background built from three 12dp corner radii and a fourth of
            // 0.
            val drawable: Drawable?
            drawable = ViewDrawableUtil.MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(mContext, 12f).toFloat(), BaseUtil.dp2px(mContext, 12f).toFloat(), BaseUtil.dp2px(mContext, 12f).toFloat(), 0f)
                    .color(McColorUtils.parseColor("#f2f5f7"))
                    .build();

            itemView.findViewById<View>(R.id.main_home_schedule_time_layout).background = drawable

            return itemView
        }

        fun recycleItem(itemView: View) {
            // Once ten views are cached, further recycled views are not kept.
            if (mItemViewsCache.size >= mMaxCacheSize) {
                return
            }
            mItemViewsCache.addFirst(itemView)
        }

        /**
         * A null schedule, null guests or an empty guest list give an empty string. One guest
         * gives that realName with an initiator suffix, two give both names joined by a comma, and
         * three or more give the first two names with an "and others" suffix.
         */
        private fun getName(scheduleModel: ScheduleModel?): String {
            val scheduleName = ""
            if (scheduleModel == null) {
                return ""
            }

            if (scheduleModel.communityInfo != null && !TextUtils.isEmpty(scheduleModel.communityInfo.communityName)) {
                return scheduleModel.communityInfo.communityName
            }

            val guests =
                    if (scheduleModel.guests != null) scheduleModel.guests else return scheduleName
            return if (guests.size > 0) {
                when (guests.size) {
                    1 -> guests[0].realName + "发起"
                    2 -> guests[0].realName + "，" + guests[1].realName + "发起"
                    else -> guests[0].realName.toString() + "，" + guests[1].realName + " 等人发起"
                }
            } else {
                scheduleName
            }
        }
    }

}
