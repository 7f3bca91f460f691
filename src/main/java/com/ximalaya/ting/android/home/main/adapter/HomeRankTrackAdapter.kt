/*
 * Binds one ranking page of podcast track rows. A full bind sends an exposure trace and sets the
 * rank image, cover, name, title and a right padding that depends on whether the page is last. It
 * also wires click handlers that forward to the constructor callbacks. The play/pause view's tag
 * stores the track id, so later partial binds carrying a PlayerSnapshot payload can refresh just
 * the play state through HomePlayHelper without rebinding the row.
 */
package com.ximalaya.ting.android.home.main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.play.CommonPlayPauseViewSimple
import com.calvotix.ting.android.host.view.play.IPlayPauseView
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.home.main.HomePlayHelper
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeRankTrackAdapter(
        context: Context,
        data: List<HomeItemCommonInfo.PodcastTracksModel>?,
        val isLastPage: Boolean,
        private val itemClick: ((Int, HomeItemCommonInfo.PodcastTracksModel, View) -> Unit)?,
        private val itemPlayClick: ((Int, Track, View) -> Unit)?
) : BaseRecyclerAdapter<HomeItemCommonInfo.PodcastTracksModel>(context, data) {
    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_home_item_rank_info
    }

    override fun onClick(v: View?, model: HomeItemCommonInfo.PodcastTracksModel?, position: Int, holder: CommonRecyclerViewHolder?) {
        
    }

    /**
     * Partial-bind path: for each PlayerSnapshot payload it reads the track id back from the
     * play/pause tag set in the full bind, or uses -1 when the tag is not a Long; other payload
     * types are skipped.
     */
    override fun convert(vh: CommonRecyclerViewHolder, item: HomeItemCommonInfo.PodcastTracksModel?, position: Int, payloads: MutableList<Any>?) {
        super.convert(vh, item, position, payloads)
        val cpvpsp = vh.getView<CommonPlayPauseViewSimple>(R.id.main_programs_view_play_pause)
        payloads?.forEach {
            when (it) {
                is PlayerSnapshot -> {
                    HomePlayHelper.instance.updatePlayIvStatus(vh.itemView.context, cpvpsp,
                            it.isTrack, (cpvpsp.tag as? Long) ?: -1L)
                }
                else -> return@forEach
            }
        }
    }

    override fun convert(vh: CommonRecyclerViewHolder, item: HomeItemCommonInfo.PodcastTracksModel, position: Int) {
        // Sent on every full bind, so a recycled row that is bound again reports its exposure
        // again.
        XMTraceApi.Trace()
            .setMetaId(62740)
            .setServiceId("slipPage")
            .put("item", "首页-排行榜-节目卡片")
            .put("audioId", item.trackId.toString())
            .put("currPage", "首页")
            .put("exploreType", "首页")
            .createTrace()
        // Minimal Track built from the row model; this is the object the play click hands to
        // itemPlayClick.
        val itemTrack = Track().apply {
            this.dataId = item.trackId
            this.duration = item.duration
            this.kind = "track"
            this.isUpdateStatus = true
            this.trackTitle = item.trackTitle
            this.coverUrlLarge = item.trackCoverUrl
            this.coverUrlMiddle = item.trackCoverUrl
            this.coverUrlLarge = item.trackCoverUrl
        }
        // Positions 0, 1 and 2 get the first-, second- and third-place drawables; no image is set
        // here for later positions.
        when (position) {
            0 -> vh.setImageResource(R.id.iv_num, R.drawable.main_rank_1)
            1 -> vh.setImageResource(R.id.iv_num, R.drawable.main_rank_2)
            2 -> vh.setImageResource(R.id.iv_num, R.drawable.main_rank_3)
        }
        vh.getView<XmImageLoaderView>(R.id.main_programs_iv_track_cover).load(item.trackCoverUrl)
        // The listener captures the position and item from bind time.
        vh.itemView.setOnClickListener {
            itemClick?.invoke(position, item, it)
        }
        val llRoot = vh.getView<View>(R.id.ll_root)
        // Only the last page uses 20dp right padding; other pages use 70dp, so a middle page's
        // rows end 50dp further from the right edge.
        if (isLastPage) {
            llRoot.setPadding(dp2px(llRoot.context, 20f), 0, dp2px(llRoot.context, 20f), 0)
        } else {
            llRoot.setPadding(dp2px(llRoot.context, 20f), 0, dp2px(llRoot.context, 70f), 0)
        }
        vh.getView<CommonPlayPauseViewSimple>(R.id.main_programs_view_play_pause).let { playPause ->
            playPause.tag = itemTrack.dataId
            playPause.setOnClickListener { v ->
                itemPlayClick?.invoke(position, itemTrack, v)
            }
            // The initial play state is computed with isTrack true from the same track id that the
            // snapshot path later reads from the tag.
            HomePlayHelper.instance.updatePlayIvStatus(vh.itemView.context,
                    playPause as IPlayPauseView, true, item.trackId)
        }
        vh.getView<TextView>(R.id.main_programs_name).text = item.nickname
        vh.getView<TextView>(R.id.main_programs_title).text = item.trackTitle
    }
}
