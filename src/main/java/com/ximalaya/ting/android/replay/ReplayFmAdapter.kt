/*
 * Binds replay list entries into rows that show an optional club, the title, play and speaker
 * counts and a horizontal avatar row. The time view is hidden before any data is applied, so the
 * time text set later never shows. User entries from ReplayListModel are converted into the host
 * replay User type before they are handed to ReplayUserAdapter. Each bind sets a click listener
 * that records a click trace and opens playback for the room. Each bind also records an exposure
 * trace.
 */
package com.ximalaya.ting.android.replay

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.host.model.replay.ReplayListModel
import com.calvotix.ting.android.host.model.replay.User as ReplayUser
import com.calvotix.ting.android.host.util.ScheduleTimeUtil
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class ReplayFmAdapter(var context: Context, var list: List<ReplayListModel.Data>) :
    BaseRecyclerAdapter<ReplayListModel.Data>(context, list) {

    /**
     * Empty, because the listener that convert puts on each item view handles taps.
     */
    override fun onClick(
        view: View?,
        model: ReplayListModel.Data?,
        position: Int,
        holder: CommonRecyclerViewHolder?
    ) {
    }

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_home_item_replay_fm
    }

    override fun convert(
        holder: CommonRecyclerViewHolder?,
        data: ReplayListModel.Data?,
        position: Int
    ) {
        if (null != holder) {
            holder.getConvertView().apply {
                val tvTime = holder.getView(R.id.main_replay_time) as TextView
                val tvClub = holder.getView(R.id.main_replay_club) as TextView
                val tvTitle = holder.getView(R.id.main_replay_title) as TextView
                val tvDsp = holder.getView(R.id.main_replay_des) as TextView
                val ivPlay = holder.getView(R.id.main_replay_iv_play) as ImageView
                val recyclerView = holder.getView(R.id.main_replay_users) as RecyclerView


                    // This is set before the data check, so the time view stays gone for every
                    // row, null data included.
                    tvTime.visibility = View.GONE


                data?.apply {
                    // The text is still filled in, but it is not displayed while the view is gone.
                    tvTime.text = ScheduleTimeUtil.getReplayDayTime(this.roomCreateTime)
                    // Unlike HorizontalReplayAdapter, this leaves the title margin unchanged
                    // whether or not the club line shows.
                    if (!TextUtils.isEmpty(this.clubName)) {
                        tvClub.text = this.clubName
                        tvClub.visibility = View.VISIBLE
                    } else {
                        tvClub.visibility = View.GONE
                    }
                    tvTitle.text = this.roomTitle
                    tvDsp.text = StringUtil.getReplayNumStrWithW(this.playsCount).toString() +
                            "次收听 · " +
                            StringUtil.getReplayNumStrWithW(this.speakerCount) + "人发言"
                    recyclerView.layoutManager = LinearLayoutManager(this@ReplayFmAdapter.context, RecyclerView.HORIZONTAL, false)
                    // Copies eight fields of each user, in constructor order, into a ReplayUser; a
                    // null users list yields an empty list.
                    val userAdapter = ReplayUserAdapter(this@ReplayFmAdapter.context, this.users?.map { ReplayUser(it.avatar, it.followerCount, it.mute, it.nickname, it.realName, it.robotType, it.uid, it.userType) } ?: ArrayList())
                    recyclerView.adapter = userAdapter

                    // Captures this entry's roomId; rebinding the holder replaces the listener.
                    setOnClickListener { v ->
                        XMTraceApi.Trace()
                            .click(41235)
                            .put("roomId", this.roomId.toString() + "")
                            .put("currPage", "回放列表页")
                            .createTrace()

                        PlayTools.checkToPlayFragment(
                            true,
                            null,
                            null,
                            true,
                            this.roomId
                        )

                    }
                    // Fires on every bind, so a row that is bound again is recorded again.
                    XMTraceApi.Trace()
                        .setMetaId(41234)
                        .setServiceId("slipPage")
                        .put("roomId", data?.roomId.toString() + "")
                        .put("currPage", "回放列表页")
                        .put("exploreType", "回放列表页")
                        .createTrace()
                }

            }
        }
    }
}
