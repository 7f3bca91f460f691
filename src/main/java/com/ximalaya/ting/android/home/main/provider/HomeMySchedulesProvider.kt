/*
 * Binds one subscribed-schedule entry on the home feed. Each bind records a trace and switches
 * between two layouts by itemType. It also wires the more button and the whole row to the
 * IHomeMySchedulesListener and fills in the title, date, time and reservation count. The two
 * SimpleDateFormat instances belong to the provider and are shared by every row it binds.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.util.LiveDateUtils
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.text.SimpleDateFormat
import java.util.Date

class HomeMySchedulesProvider(
        val listener: IHomeMySchedulesListener?
) : IViewHolderProvider<HomeItemCommonInfo.SubscribedSchedulesModel> {
    private val sdf = SimpleDateFormat("MM-dd")
    private val sdf2 = SimpleDateFormat("HH:mm")
    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_my_schedules
    }

    override fun bindViewData(item: HomeItemCommonInfo.SubscribedSchedulesModel, vh: CommonRecyclerViewHolder, position: Int) {

        XMTraceApi.Trace()
                .setMetaId(64431)
                .setServiceId("slipPage")
                .put("currPage", "首页")
                .put("exploreType", "1")
                .put("isDuplicateView", "2")
                .createTrace()
        val tvTitle = vh.getView<TextView>(R.id.main_tv_title)
        val tvDate = vh.getView<TextView>(R.id.main_tv_date)
        val tvTime = vh.getView<TextView>(R.id.main_tv_time)
        val tvUserCount = vh.getView<TextView>(R.id.main_tv_user_count)

        val subscribeLayout = vh.getView<View>(R.id.main_layout_live)
        val liveLayout = vh.getView<View>(R.id.main_layout_schedules)
        // itemType 1 shows the main_layout_live view with a chat count and a looping animation.
        // Any other value shows main_layout_schedules and hides main_layout_live.
        when (item.itemType) {
            1 -> {
                liveLayout.visibility = View.GONE
                subscribeLayout.visibility = View.VISIBLE

                val tvMsgCount = vh.getView<TextView>(R.id.main_tv_chat_count)
                tvMsgCount.text = "${item.userCount}人热聊中"

                val lottieAnimationView = vh.getView<XmLottieAnimationView>(R.id.live_chit_lottie_listen)
                // A repeat count of Int.MAX_VALUE keeps the animation looping until something
                // stops it.
                lottieAnimationView.repeatCount = Int.MAX_VALUE
                lottieAnimationView.playAnimation()
            }
            else -> {
                liveLayout.visibility = View.VISIBLE
                subscribeLayout.visibility = View.GONE
            }
        }
        vh.getView<View>(R.id.main_btn_more).setOnClickListener {
            listener?.onHomeMySchedulesMoreClicked()

        }
        vh.itemView.setOnClickListener {
            listener?.onHomeMySchedulesItemClicked(item)
        }
        tvTitle.text = item.topic
        item.startTime
        // startTime is used as epoch milliseconds. Today and tomorrow get fixed labels, and any
        // other day is formatted as month-day, such as 03-07, in the default time zone.
        if (LiveDateUtils.isToday(item.startTime)) {
            tvDate.text = "今天"
        } else if (LiveDateUtils.isTomorrow(item.startTime)) {
            tvDate.text = "明天"
        } else {
            val date = Date(item.startTime)
            tvDate.text = sdf.format(date)
        }
        val date = Date(item.startTime)
        // The time is always shown in 24-hour HH:mm form, whichever date label was chosen.
        tvTime.text = sdf2.format(date)
        tvUserCount.text = "${item.userCount}人已预约"
    }
}
