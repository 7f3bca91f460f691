/*
 * Binds a horizontal list of ScheduleModel cards. Each bind logs an exposure trace, sizes the card
 * by how many items the adapter holds, and sets a click that logs and opens the schedule detail
 * through the "main" action router. It then fills in the title, shows either a day-and-time label
 * or a looping animation depending on status, and lists the guest names. The two date formatters
 * are fields shared by every bind. Guest names are set in a posted runnable, because their width
 * cap depends on sibling widths that are only known after layout.
 */
package com.ximalaya.chitchat.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.LiveDateUtils
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.text.SimpleDateFormat
import java.util.Date

class FriendNeighborsLiveAdapter(val fragment: BaseFragment2, data: List<ScheduleModel>) :
    BaseRecyclerAdapter<ScheduleModel>(fragment.requireContext(), data) {

    /**
     * Used only when the start time is neither today nor tomorrow. Its output gets a trailing
     * space so the hour and minute can follow it.
     */
    private val sdf = SimpleDateFormat("MM-dd")
    /**
     * Always appended after the day label. For example, a start today at 19:30 shows the today
     * label followed by "19:30".
     */
    private val sdf2 = SimpleDateFormat("HH:mm")

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_home_view_friend_neighbor_live_item
    }

    override fun convert(holder: CommonRecyclerViewHolder, data: ScheduleModel?, position: Int) {

        // Sent on every bind, so a row that scrolls away and back is reported again. A null model
        // is written as the text "null" by the string template.
        XMTraceApi.Trace()
            .setMetaId(63399)
            .setServiceId("slipPage")
            .put("scheduleId", "${data?.id}")
            .put("currPage", "友邻动态页")
            .put("isDuplicateView", "2")
            .createTrace()

        val cardView: View = holder.getView(R.id.main_card_view)
        // With exactly one item, the card fills the width at 62dp tall with a 14dp end margin.
        // With any other count, each card is a fixed 282dp by 62dp.
        itemCount.let {
            if (it == 1) {
                cardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dp2px(mContext, 62f)
                ).apply {
                    marginEnd = dp2px(mContext, 14f)
                }
            } else {
                cardView.layoutParams = LinearLayout.LayoutParams(
                    dp2px(mContext, 282f),
                    dp2px(mContext, 62f)
                )
            }
        }


        // The listener captures this bind's data. A later bind replaces it, so a recycled card
        // opens the schedule it currently shows.
        cardView.setOnClickListener {
            XMTraceApi.Trace()
                .click(63398)
                .put("scheduleId", "${data!!.id}")
                .put("currPage", "友邻动态页")
                .createTrace()

            // Any exception from routing is caught and printed, so the tap does not crash. A null
            // router or function action skips the call through the safe calls.
            try {
                (Router.getActionRouter("main") as MainActionRouter?)?.functionAction?.showScheduleDetail(
                    fragment as Fragment,
                    data.id,
                    data
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        data?.let {
            // Builds a 4dp-rounded badge in a fixed purple with one corner left square, and sets
            // it as the live-state background.
            val drawableBuilder =
                ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(
                        BaseUtil.dp2px(mContext, 4f).toFloat(), BaseUtil.dp2px(mContext, 4f).toFloat(),
                        BaseUtil.dp2px(mContext, 4f).toFloat(), 0f
                    )
                    .color(McColorUtils.parseColor("#8D8AE1"))
                    .build()
            holder.getView<View>(R.id.main_live_state).background = drawableBuilder


            //主题
            holder.setText(R.id.main_tv_title, it.title)

            //时间
            val str: String = if (LiveDateUtils.isToday(it.startTime)) {
                "今天"
            } else if (LiveDateUtils.isTomorrow(it.startTime)) {
                "明天"
            } else {
                "${sdf.format(Date(it.startTime))} "
            }
            val liveTime: View = holder.getView(R.id.main_layout_date)
            val liveState: XmLottieAnimationView =
                holder.getView<View>(R.id.main_live_chit_lottie_listen) as XmLottieAnimationView
            val tvSchedule = holder.getView<View>(R.id.main_tv_schedule)
            // Status 0 shows the formatted day and time and hides the animation. Any other status
            // hides the date views and plays the Lottie view with a repeat count of Int.MAX_VALUE,
            // so it keeps looping.
            if (it.status == 0) {
                holder.setText(R.id.main_tv_date, str + sdf2.format(Date(it.startTime)))
                liveTime.visibility = View.VISIBLE
                tvSchedule.visibility = View.VISIBLE
                liveState.visibility = View.GONE
            } else {
                liveTime.visibility = View.GONE
                tvSchedule.visibility = View.GONE
                liveState.visibility = View.VISIBLE
                liveState.repeatCount = Int.MAX_VALUE
                liveState.playAnimation()
            }

            //主持人
            val tvStart = holder.getView(R.id.main_tv_start) as TextView
            val tvNames = holder.getView(R.id.main_tv_name) as TextView
            // Posting waits until the parent and tvStart have been measured, then caps the names
            // to the parent width minus tvStart. Guests are joined with "、", so guests A and B
            // show as "A、B".
            tvNames.post {
                tvNames.maxWidth =
                    (tvNames.parent as View).width - tvStart.width
                tvNames.text = it.guests.joinToString("、") { guest -> guest.realName }
            }
        }
    }

    /**
     * Taps are handled by the card listener set in convert, so this override does nothing.
     */
    override fun onClick(
        view: View?,
        model: ScheduleModel?,
        position: Int,
        holder: CommonRecyclerViewHolder
    ) {

    }
}
