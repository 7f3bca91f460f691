/*
 * Binds a replay card into a home list row by filling text labels, a horizontal user list and a
 * click handler. Epoxy looks up the row's views once in ItemHolder.bindView, and bind then only
 * pushes card data into those cached views.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.model.replay.RoomReplayCard
import com.calvotix.ting.android.host.util.ScheduleTimeUtil
import com.calvotix.ting.android.host.util.StringUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.replay.ReplayRelativelayout
import com.ximalaya.ting.android.replay.ReplayUserAdapter

@EpoxyModelClass
abstract class HomeReplayItemModel : EpoxyModelWithHolder<HomeReplayItemModel.ItemHolder>() {
    override fun getDefaultLayout(): Int = R.layout.main_home_item_replay_fm

    /**
     * This field is excluded from Epoxy's generated equals and hashCode, so a new context alone
     * never marks the row as changed. It must be set before bind, or reading the lateinit throws.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var context: Context

    /**
     * This is the only hashed attribute, so the diff treats the row as changed when the card is
     * not equal to the previous one.
     */
    @EpoxyAttribute
    lateinit var roomReplayCard: RoomReplayCard

    @EpoxyAttribute(DoNotHash)
    var clickListener: ((RoomReplayCard) -> Unit)? = null

    override fun bind(holder: ItemHolder) {
        val data = roomReplayCard
        holder.tvTime.text = ScheduleTimeUtil.getReplayDayTime(data.roomCreateTime)
        // A null or empty club name hides the label instead of leaving a blank gap.
        holder.tvClub.visibility = if (data.clubName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvClub.text = data.clubName
        holder.tvTitle.text = data.roomTitle
        holder.tvDes.text = "${StringUtil.getReplayNumStrWithW(data.playsCount)} 次收听 · ${StringUtil.getReplayNumStrWithW(data.speakerCount)}人发言"
        holder.rvUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each bind sets a new layout manager and adapter. A null user list becomes an empty list,
        // and a non-null list is copied into a mutable one.
        holder.rvUser.adapter = ReplayUserAdapter(context, data.users?.toMutableList() ?: arrayListOf(), false)
        holder.container.setOnClickListener {
            // The card captured in this bind is passed to the callback, and a null listener makes
            // the click do nothing.
            clickListener?.invoke(data)
        }
        holder.tvTime.visibility = View.GONE
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var tvTime: TextView
        lateinit var tvClub: TextView
        lateinit var tvTitle: TextView
        lateinit var tvDes: TextView
        lateinit var ivPlay: ImageView
        lateinit var rvUser: RecyclerView
        lateinit var container: ReplayRelativelayout

        override fun bindView(itemView: View) {
            // The root view must be a ReplayRelativelayout, or this cast throws.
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
