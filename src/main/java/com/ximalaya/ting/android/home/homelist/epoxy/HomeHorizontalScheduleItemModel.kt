/*
 * Shows one ScheduleModel in a horizontal list, using a ScheduleInfoCard as the root view. Each
 * bind sets the card's time formatter, width, flags, model, name width limit and click routing. A
 * trace with the schedule id is sent when the card becomes fully visible. ItemHolder casts the
 * root once and turns off the user live title when the view is created, so that setting is applied
 * once per view instead of on every bind.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.VisibilityState
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.schedule.records.DetailScheduleTime
import com.ximalaya.ting.android.schedule.records.ScheduleInfoCard
import com.ximalaya.ting.android.xmtrace.XMTraceApi

@EpoxyModelClass(layout = R.layout.main_home_item_horizontal_schedule)
abstract class HomeHorizontalScheduleItemModel : EpoxyModelWithHolder<HomeHorizontalScheduleItemModel.ItemHolder>() {

  @EpoxyAttribute
  lateinit var scheduleModel: ScheduleModel

  @EpoxyAttribute
  var itemNameMaxWith = 0

  @EpoxyAttribute
  var scheduleIndex: Int = 0

  /**
   * Excluded from hashing, so replacing the lambda alone does not make Epoxy treat the model as
   * changed.
   */
  @EpoxyAttribute( EpoxyAttribute.Option.DoNotHash)
  var clickListener: ((ScheduleModel) -> Unit?)? = null

  override fun bind(holder: ItemHolder) {
    // A fresh DetailScheduleTime is created on every bind, not shared between cards.
    holder.scheduleInfoCard.setScheduleTime(DetailScheduleTime())
    holder.scheduleInfoCard.setCardWidth(BaseUtil.getScreenWidth(holder.scheduleInfoCard.context) - BaseUtil.dp2px(60f))
    true.let { holder.scheduleInfoCard.setNeedShowScheduleDialogAfterSignUp(it) }
    true.let { holder.scheduleInfoCard.setHasSolidHeight(it) }
    // The model is handed over only after the time formatter, width and flags are already in
    // place.
    holder.scheduleInfoCard.setScheduleModel(scheduleModel)
    holder.scheduleInfoCard.setItemNameMaxWith(itemNameMaxWith)
    holder.scheduleInfoCard.setOnClickListener {
      clickListener?.invoke(scheduleModel)
    }
    // The safe call changes the width only if the view already has layout params; otherwise only
    // setCardWidth applies the width.
    holder.scheduleInfoCard.layoutParams?.apply {
      width = BaseUtil.getScreenWidth(holder.scheduleInfoCard.context) - BaseUtil.dp2px(60f)
    }

  }

  override fun onVisibilityStateChanged(visibilityState: Int, holder: ItemHolder) {
    when (visibilityState) {
      // Only the fully visible state is logged, and a trace is sent each time the card reaches it.
      VisibilityState.FULL_IMPRESSION_VISIBLE -> {
        XMTraceApi.Trace()
          .setMetaId(62776)
          .setServiceId("slipPage")
          .put("scheduleId", "" + scheduleModel.id)
          .put("currPage", "播客开放麦频道页")
          .put("exploreType", "播客开放麦频道页")
          .createTrace()
      }

    }
  }

  override fun getDefaultLayout(): Int {
    return R.layout.main_home_item_horizontal_schedule
  }


  class ItemHolder : EpoxyHolder() {
    lateinit var scheduleInfoCard: ScheduleInfoCard

    override fun bindView(itemView: View) {
      // The layout root must be a ScheduleInfoCard, or this cast throws.
      scheduleInfoCard = itemView as ScheduleInfoCard
      scheduleInfoCard.setShowUserLiveTitle(false)
    }
  }
}
