/*
 * Renders one room replay card inside a horizontal home list. bind fills the time, club, title, a
 * play-and-speaker count line and a horizontal row of users from roomReplayCard, and sends taps on
 * the root view to clickListener. When the card becomes fully visible, onVisibilityStateChanged
 * sends a trace event carrying replayIndex and the room id. ItemHolder looks up its views once in
 * bindView, which Epoxy runs before bind, so bind can use them directly.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.VisibilityState
import com.calvotix.ting.android.host.model.replay.RoomReplayCard
import com.calvotix.ting.android.host.model.replay.User
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.ScheduleTimeUtil
import com.calvotix.ting.android.host.util.StringUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.replay.ReplayRelativelayout
import com.ximalaya.ting.android.replay.ReplayUserAdapter
import com.ximalaya.ting.android.xmtrace.XMTraceApi

@EpoxyModelClass(layout = R.layout.main_home_item_replay_horizontal)
abstract class HomeHorizontalReplayItemModel : EpoxyModelWithHolder<HomeHorizontalReplayItemModel.ItemHolder>() {

  @EpoxyAttribute()
  lateinit var context: Context

  @EpoxyAttribute
  lateinit var roomReplayCard: RoomReplayCard

  @EpoxyAttribute
  var replayIndex: Int = 0

  /**
   * DoNotHash keeps the lambda out of Epoxy's equals and hashCode, so a new lambda instance alone
   * does not make the model count as changed.
   */
  @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
  var clickListener: ((RoomReplayCard) -> Unit)? = null

  override fun bind(holder: ItemHolder) {
    roomReplayCard?.let {item ->
      val container = holder.container
      holder.tvTime.text = ScheduleTimeUtil.getReplayDayTime(item.roomCreateTime)
      holder.tvClub.apply {
        // INVISIBLE rather than GONE keeps the club label's space, so the layout stays the same
        // whether or not a club name exists.
        visibility = if (!item.clubName.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
      }
      holder.tvClub.text = item.clubName
      holder.tvTitle.text = item.roomTitle
      holder.tvDes.text = "${StringUtil.getReplayNumStrWithW(item.playsCount)} 次收听 · ${StringUtil.getReplayNumStrWithW(item.speakerCount)}人发言"
      // A new layout manager and adapter are set on every bind, so a recycled holder never shows
      // the users of the card it showed before.
      holder.rvUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
      // A null user list becomes an empty list. toMutableList gives the adapter its own list,
      // separate from the card's.
      holder.rvUser.adapter = ReplayUserAdapter(context, item.users?.toMutableList() ?: ArrayList<User>(), false)
      container.setOnClickListener {
        clickListener?.invoke(item)
      }
      // This replaces the root's layout params on every bind. The width is the screen width minus
      // 60dp: for example, on a 1080px screen where dp2px gives 180px, the card is 900px wide and
      // its height wraps its content.
      container.layoutParams = RecyclerView.LayoutParams(BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
  }

  override fun onVisibilityStateChanged(visibilityState: Int, holder: ItemHolder) {
    when (visibilityState) {
      // Only the fully visible state is logged, and other states are ignored. Nothing here
      // suppresses repeats, so each return to this state logs again.
      VisibilityState.FULL_IMPRESSION_VISIBLE -> {
        XMTraceApi.Trace()
          .setMetaId(41225)
          .setServiceId("slipPage")
          .put("orderIndex", "" + replayIndex)
          .put("roomId", "" + roomReplayCard.roomId)
          .put("currPage", "首页")
          .put("exploreType", "首页")
          .createTrace()
      }

    }
  }

  override fun getDefaultLayout(): Int {
    return R.layout.main_home_item_replay_horizontal
  }

  class ItemHolder : EpoxyHolder() {
    lateinit var container: ReplayRelativelayout
    lateinit var tvTime: TextView
    lateinit var tvClub: TextView
    lateinit var tvTitle: TextView
    lateinit var tvDes: TextView
    lateinit var ivPlay: ImageView
    lateinit var rvUser: RecyclerView

    override fun bindView(itemView: View) {
      // The layout root must be a ReplayRelativelayout; any other root makes this cast throw.
      container = itemView as ReplayRelativelayout
      tvTime = itemView.findViewById(R.id.main_replay_time)
      tvClub = itemView.findViewById(R.id.main_replay_club)
      tvTitle = itemView.findViewById(R.id.main_replay_title)
      tvDes = itemView.findViewById(R.id.main_replay_des)
      ivPlay = itemView.findViewById(R.id.main_replay_iv_play)
      rvUser = itemView.findViewById(R.id.main_replay_users)
    }
  }
}
