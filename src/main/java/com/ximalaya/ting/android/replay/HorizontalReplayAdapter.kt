/*
 * Binds up to three replay room cards into fixed-width horizontal items. Each item shows the time,
 * an optional club, the title, play and speaker counts and a nested horizontal avatar row. The
 * host must call setItemHorizontalOffsetToScreen before binding, because convert copies the width
 * computed there into every item. Each bind installs a click listener that records a click trace
 * and opens playback for the room. It also records an exposure trace and posts a height correction
 * that runs after layout.
 */
package com.ximalaya.ting.android.replay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.model.replay.RoomReplayCard
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.ScheduleTimeUtil
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HorizontalReplayAdapter(var context: Context, var list: List<RoomReplayCard>) :
    BaseRecyclerAdapter<RoomReplayCard>(context, list) {
    /**
     * Item width in pixels. It stays 0 until setItemHorizontalOffsetToScreen runs, and convert
     * applies it as is.
     */
    private var mItemWidth = 0
    private var mItemHorizontalOffsetToScreen = 0

    fun setItemHorizontalOffsetToScreen(itemHorizontalOffsetToScreen: Int) {
        mItemHorizontalOffsetToScreen = itemHorizontalOffsetToScreen
        // Leaves the offset as a margin on both sides: a 1080px screen with an offset of 60 gives
        // items 960px wide.
        mItemWidth = BaseUtil.getScreenWidth(mContext) - mItemHorizontalOffsetToScreen * 2
    }

    /**
     * Left empty, because taps are handled by the listener that convert sets on the whole item
     * view.
     */
    override fun onClick(
        view: View?,
        model: RoomReplayCard?,
        position: Int,
        holder: CommonRecyclerViewHolder?
    ) {

    }

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_home_item_replay_horizontal
    }

    override fun convert(holder: CommonRecyclerViewHolder?, data: RoomReplayCard?, position: Int) {
        if (null != holder) {
            holder.getConvertView().apply {
                val layoutParams: ViewGroup.LayoutParams = getLayoutParams()
                layoutParams.width = mItemWidth
                val tvTime = holder.getView(R.id.main_replay_time) as TextView
                val tvClub = holder.getView(R.id.main_replay_club) as TextView
                val tvTitle = holder.getView(R.id.main_replay_title) as TextView
                val tvDsp = holder.getView(R.id.main_replay_des) as TextView
                val ivPlay = holder.getView(R.id.main_replay_iv_play) as ImageView
                val recyclerView = holder.getView(R.id.main_replay_users) as RecyclerView
                val llTitle = holder.getView(R.id.main_replay_title_ll) as LinearLayout
                // With null data the views keep whatever the recycled holder showed before; only
                // the posted height step still runs.
                data?.apply{
                    tvTime.setText(ScheduleTimeUtil.getReplayDayTime(this.roomCreateTime))
                    val params = tvTitle.getLayoutParams() as LinearLayout.LayoutParams
                    if (!TextUtils.isEmpty(this.clubName)) {
                        tvClub.setText(this.clubName)
                        tvClub.setVisibility(View.VISIBLE)
                        // The title gets a 4dp top margin under a visible club line and a 12dp
                        // margin when the club line is gone.
                        params.setMargins(0, BaseUtil.dp2px(4f), 0, 0)
                    } else {
                        tvClub.setVisibility(View.GONE)
                        params.setMargins(0, BaseUtil.dp2px(12f), 0, 0)
                    }
                    tvTitle.setLayoutParams(params)
                    tvTitle.setText(this.roomTitle)
                    tvDsp.setText(
                        StringUtil.getReplayNumStrWithW(this.playsCount)
                                + "次收听 · " + StringUtil.getReplayNumStrWithW(this.speakerCount)
                                + "人发言"
                    )
                    // A fresh layout manager and ReplayUserAdapter are set on every bind, and a
                    // null user list becomes an empty one.
                    recyclerView.setLayoutManager(LinearLayoutManager(this@HorizontalReplayAdapter.context, RecyclerView.HORIZONTAL, false))
                    recyclerView.setAdapter(ReplayUserAdapter(this@HorizontalReplayAdapter.context, this.users?: ArrayList(), true))
                    // The listener captures this card and its position, so rebinding the holder
                    // replaces it with the new card's values.
                    setOnClickListener { v ->
                        XMTraceApi.Trace()
                            .click(41226)
                            .put("orderIndex", position.toString() + "")
                            .put("roomId", this.roomId.toString() + "")
                            .put("currPage", "首页")
                            .createTrace()

                        PlayTools.checkToPlayFragment(
                            true,
                            null,
                            null,
                            true,
                            this.roomId
                        )
                    }
                    // The exposure trace is sent each time convert runs, so a card that is bound
                    // again records it again.
                    XMTraceApi.Trace()
                        .setMetaId(41225)
                        .setServiceId("slipPage")
                        .put("orderIndex", position.toString() + "")
                        .put("roomId", data?.roomId.toString() + "")
                        .put("currPage", "首页")
                        .put("exploreType", "首页")
                        .createTrace()
                }
                // Posted so the child views have been laid out with the new content; before layout,
                // getHeight() returns 0.
                this.post {
                    // The required height is 60dp plus the title block, the description and the
                    // avatar row. The height is only raised here, never lowered. Example: where
                    // 60dp is 180px, children of 60, 45 and 90px need 375px, which replaces a
                    // 300px height.
                    if (BaseUtil.dp2px(60f) + llTitle.getHeight() + tvDsp.getHeight() + recyclerView.getHeight() > layoutParams.height) {
                        layoutParams.height = (BaseUtil.dp2px(60f) + llTitle.getHeight()
                                + tvDsp.getHeight() + recyclerView.getHeight())
                    }
                    setLayoutParams(layoutParams)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Caps the row at three cards: five cards show three, and two cards show two.
        return if (getData().size <= 3) getData().size else 3
    }
}
