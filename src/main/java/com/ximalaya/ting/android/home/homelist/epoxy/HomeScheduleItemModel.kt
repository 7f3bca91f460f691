/*
 * Renders one schedule as a ScheduleInfoCard inside an Epoxy list, passes card taps to an optional
 * callback and sends a trace event when the item becomes visible. Epoxy calls bind with an
 * ItemHolder whose root view has already been cast to the card, and bind configures the card from
 * the model's attributes. Both bind and the visibility callback read scheduleModel, so it has to
 * be set before either one runs.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.schedule.records.DetailScheduleTime
import com.ximalaya.ting.android.schedule.records.ScheduleInfoCard
import com.ximalaya.ting.android.xmtrace.XMTraceApi

abstract class HomeScheduleItemModel : EpoxyModelWithHolder<HomeScheduleItemModel.ItemHolder>() {

    @EpoxyAttribute
    var scheduleIndex: Int = 0

    /**
     * Set before Epoxy binds or reports visibility; reading an unassigned lateinit throws.
     */
    @EpoxyAttribute
    lateinit var scheduleModel: ScheduleModel

    /**
     * When null, taps on the card do nothing.
     */
    @EpoxyAttribute
    var clickListener: ((ScheduleModel) -> Unit)? = null

    override fun getDefaultLayout(): Int {
        return R.layout.main_home_item_single_schedule
    }

    override fun bind(holder: ItemHolder) {
        // Each bind gives the card a new DetailScheduleTime instead of reusing the one from an
        // earlier bind.
        holder.scheduleInfoCard.setScheduleTime(DetailScheduleTime())
        // Card width is the screen width minus 40dp; for example, a 1080px screen at density 3
        // gives 1080 - 120 = 960px.
        holder.scheduleInfoCard.setCardWidth(
            BaseUtil.getScreenWidth(holder.scheduleInfoCard.context) - BaseUtil.dp2px(40f))
        holder.scheduleInfoCard.setScheduleModel(scheduleModel)
        holder.scheduleInfoCard.setNeedShowScheduleDialogAfterSignUp(true)
        holder.scheduleInfoCard.setDescMaxLines(3)
        // The listener reads scheduleModel when the tap happens, so it reports the model set on
        // this instance.
        holder.scheduleInfoCard.setOnClickListener {
            clickListener?.let {
                it(scheduleModel)
            }
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: ItemHolder) {
        // Epoxy visibility state 4: the item is fully visible
        if (visibilityState == 4) {
            // The schedule id goes into the trace as a string; the page fields are fixed literals.
            XMTraceApi.Trace()
                .setMetaId(62776)
                .setServiceId("slipPage")
                .put("scheduleId", scheduleModel.id.toString())
                .put("currPage", "播客开放麦频道页")
                .put("exploreType", "播客开放麦频道页")
                .createTrace()
        }
    }

    class ItemHolder : EpoxyHolder() {

        lateinit var scheduleInfoCard: ScheduleInfoCard

        override fun bindView(itemView: View) {
            // The layout's root view must be a ScheduleInfoCard, or this cast throws
            // ClassCastException.
            val card = itemView as ScheduleInfoCard
            scheduleInfoCard = card
        }
    }
}
