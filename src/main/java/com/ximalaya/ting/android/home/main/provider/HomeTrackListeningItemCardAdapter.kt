/*
 * Adapter for the TrackM cards inside one home card described by homeItemModel. Each bind sizes
 * the card, fills the title, album name and a 70dp cover, and wires the card click to the
 * show-notes page. It then applies the same play toggle and highlight logic as the guess-you-like
 * row through its own updatePlayUi. Every click sends two traces, one for the track and one for
 * the card using homeItemModel's refId and title, and every bind sends an exposure trace.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.home.model.HomeItemModel
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * item and homeItemModel are plain vars. Replacing item does not notify the RecyclerView by
 * itself. Clicks read homeItemModel when they happen, so assigning a new model changes later
 * reports.
 */
class HomeTrackListeningItemCardAdapter constructor(
    var item: List<TrackM>, val itemWith: Int, var homeItemModel: HomeItemModel
) : RecyclerView.Adapter<CommonRecyclerViewHolder>() {

    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        val trackM = item[position]
        //卡片
        val cardParent = holder.getView<ViewGroup>(R.id.main_csl_item_root_view_track)
        val layoutParams = cardParent.layoutParams
        // Width and right padding are reset on every bind, so a recycled holder that was widened
        // for the last group returns to itemWith.
        layoutParams.width = itemWith
        var itemRightSpace = 0
        val itemMaxNum = 3
        if (layoutParams != null) {
            val itemBottomSpace: Int = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 16f)
            // Cards from position 3 on that fall in the final group get full screen width and 29dp
            // right padding. The final group has size % 3 cards, or 3 when size divides evenly. So
            // size 7 widens only position 6, size 6 widens positions 3 to 5, and size 3 or fewer
            // widens nothing because of the position check.
            if (position >= itemMaxNum) {
                val itemMinCount = if (item.size % itemMaxNum != 0) item.size % itemMaxNum else itemMaxNum
                val ifHas6Items: Boolean = position >= item.size - itemMinCount
                if (ifHas6Items) {
                    layoutParams.width = com.calvotix.ting.android.host.util.BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext())
                    itemRightSpace = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 29f)
                }
            }
            cardParent.layoutParams = layoutParams
            // Top padding is always 0 and bottom padding always 16dp; left padding keeps the
            // layout's value.
            cardParent.setPadding(
                cardParent.getPaddingLeft(), 0, itemRightSpace, itemBottomSpace
            )
        }

        holder.setText(R.id.main_tv_track_title, trackM.trackTitle)
        BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 226f)
        val albumTitle = holder.getView<TextView>(R.id.main_item_album_title)
        // The listen-count view is always hidden in this card.
        holder.setVisibility(R.id.main_item_listen_number, View.GONE)

        holder.setText(R.id.main_item_album_title, trackM.albumTitle)
        val iv_item_cover_track = holder.getView<ImageView>(R.id.main_iv_item_cover_track)
        ImageManager.from(BaseApplication.getMyApplicationContext()).displayImageNotIncludeDownloadCacheSizeInDp(
            iv_item_cover_track, trackM.validCover, R.drawable.host_default_album, 70, 70
        )
        //点击item跳转详情页
        holder.getConvertView().setOnClickListener {
            // The card click opens the show-notes page for this track, then sends the per-track
            // click and the per-card click, both tagged with the title item.
            FragmentStarter.startFragment(
                ReplayShowNoteFragment.newInstance(
                    trackM.dataId
                )
            )

            // item标签内容点击
            XMTraceApi.Trace()
                .click(65406)
                .put("audioId", trackM.dataId.toString())
                .put("currPage", "首页")
                .put("item", "标题")
                .createTrace()
            XMTraceApi.Trace()
                .click(65403)
                .put("cardID", homeItemModel.refId)
                .put("type", "1")
                .put("currPage", "首页")
                .put("cardName", homeItemModel.title)
                .put("item", "标题")
                .createTrace()
            McLogger.debugLog("首页埋点：", "65406,声音听单-item点击，title=${trackM.trackTitle},trackId=${trackM.dataId}")
        }

        // Installs the play toggle and paints the icon and title colour from the player's current
        // sound at bind time. The exposure trace after it fires on every bind with exploreType 0.
        updatePlayUi(holder, trackM)

        //声音听单-item曝光
        XMTraceApi.Trace()
            .setMetaId(65405)
            .setServiceId("slipPage")
            .put("audioId", trackM.dataId.toString())
            .put("currPage", "首页")
            .put("exploreType", "0")
            .put("item", "标题")
            .createTrace()

        McLogger.debugLog("首页埋点：", "65405,声音听单-item曝光，title=${trackM.trackTitle},trackId=${trackM.dataId}")
    }

    /**
     * Uses the same toggle as the guess-you-like row: pause if this track is current and playing,
     * resume if current but stopped, otherwise pass it to addTrackBundle. A button click sends
     * both traces with the play-button item and no tab name.
     */
    private fun updatePlayUi(holder: CommonRecyclerViewHolder, trackM: TrackM) {
        holder.getView<ViewGroup>(R.id.main_show_notes_play_layout_wrap).setOnClickListener {
            val context = BaseApplication.getMyApplicationContext()
            trackM.let {
                if (PlayTools.isCurrentTrackPlaying(context, it as Track)) {
                    PlayTools.pause(context)
                } else if (PlayTools.isCurrentTrack(context, it)) {
                    PlayTools.play(context)
                } else {
                    PlayTools.addTrackBundle(trackM as Track, false, true)
                }

                XMTraceApi.Trace()
                    .click(65406)
                    .put("audioId", trackM.dataId.toString())
                    .put("currPage", "首页")
                    .put("item", "播放按钮")
                    .createTrace()
                XMTraceApi.Trace()
                    .click(65403)
                    .put("cardID", homeItemModel.refId)
                    .put("type", "1")
                    .put("currPage", "首页")
                    .put("cardName", homeItemModel.title)
                    .put("item", "播放按钮")
                    .createTrace()
                McLogger.debugLog("首页埋点：", "65406,声音听单-播放按钮点击，title=${trackM.trackTitle},trackId=${trackM.dataId}")
            }
        }
        // A null current sound gives isCurrent false. The pause icon appears only while the player
        // is playing this dataId. The title colour follows isCurrent alone, so a paused current
        // track stays highlighted.
        val currTrackId = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).currSound?.dataId
        val isCurrent = currTrackId == trackM.dataId
        holder.getView<ImageView>(R.id.main_iv_show_notes_play_btn)?.let {
            if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying){
                if (isCurrent) {
                    it.setImageResource(R.drawable.host_btn_pause_btn_n_fill_n_24)
                } else {
                    it.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24)
                }
            } else it.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24)
            it.setColorFilter(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_color_8d8ae1))
        }
        holder.getView<TextView>(R.id.main_tv_track_title)?.let {
            it.setTextColor(ContextCompat.getColor(
                BaseApplication.getMyApplicationContext(), if (isCurrent) R.color.host_color_8d8ae1 else R.color.host_color_131313
            ))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val view: View = LayoutInflater.from(BaseApplication.getMyApplicationContext())
            .inflate(R.layout.main_home_item_track_listening_cards_item, parent, false)
        return CommonRecyclerViewHolder(parent.context, view)
    }

    override fun getItemCount(): Int {
        return item.size
    }

}
