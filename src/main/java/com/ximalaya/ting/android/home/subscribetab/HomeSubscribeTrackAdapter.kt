/*
 * Shows a feed of subscribed tracks in a RecyclerView list and reports taps on a row, its play
 * button or its add-to-player button through three optional callbacks. convert casts each holder
 * to TrackViewHolder and fills it from one SubscribeTrackItem, including the play state and
 * whether the track is already queued. onClick sorts taps by view id. notifyPlayListChanged
 * compares the player queue with a snapshot kept from its previous call, and updateItemById
 * refreshes only the rows whose ids entered or left the queue.
 */
package com.ximalaya.ting.android.home.subscribetab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.util.TimeUtil
import com.calvotix.ting.android.host.view.play.PlayButtonView
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.home.main.HomePlayHelper
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackItem
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.server.McHostPlayTools
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

/**
 * 首页订阅流-语音流adapter
 */
class HomeSubscribeTrackAdapter(context: Context? = ToolUtil.getCtx(),
    data: List<SubscribeTrackItem>? = null) : BaseRecyclerAdapter<SubscribeTrackItem>(context,
    data) {
    /**
     * Each view is looked up with findViewById only on first access and then cached for the life
     * of the holder. The context defaults to the item view's own context.
     */
    class TrackViewHolder(itemView: View, context: Context = itemView.context): CommonRecyclerViewHolder(context, itemView) {
        val hostIvCover : ImageFilterView by lazy {
            itemView.findViewById<ImageFilterView>(R.id.host_iv_cover)
        }
        val hostIvPlay : PlayButtonView by lazy {
            itemView.findViewById<PlayButtonView>(R.id.host_iv_play)
        }
        val hostTvAlbumTitle : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_album_title)
        }
        val hostTvTime : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_time)
        }
        val hostIvAddToPlayer : ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.host_iv_add_to_player)
        }
        val hostTvTrackTitle : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_track_title)
        }
        val hostTvIntro : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_intro)
        }
        val hostIvDuration : ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.host_iv_duration)
        }
        val hostTvDuration : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_duration)
        }
        val hostIvPlayCount : ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.host_iv_play_count)
        }
        val hostTvPlayCount : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_play_count)
        }
        val hostIvCommentCount : ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.host_iv_comment_count)
        }
        val hostTvCommentCount : TextView by lazy {
            itemView.findViewById<TextView>(R.id.host_tv_comment_count)
        }

        /**
         * Uses the item's trackId to set the play button's state through HomePlayHelper.
         */
        fun updatePlayStatus(item: SubscribeTrackItem) {
            HomePlayHelper.instance.updatePlayIvStatus(itemView.context, hostIvPlay, true, item.trackId)
        }

        /**
         * Marks the add-to-player button selected when McHostPlayTools.hasAddDaiBoList reports the
         * track's dataId.
         */
        fun updatePlayListStatus(item: SubscribeTrackItem) {
            hostIvAddToPlayer.isSelected = McHostPlayTools.hasAddDaiBoList(item.toTrack().dataId)
        }
    }

    /**
     * When a callback is null, the matching tap does nothing.
     */
    var itemClick: ((item: SubscribeTrackItem) -> Unit)? = null
    var playClick: ((holder: TrackViewHolder, item: SubscribeTrackItem) -> Unit)? = null
    var addPlayClick: ((holder: TrackViewHolder, item: SubscribeTrackItem) -> Unit)? = null

    /**
     * Holds the queue ids seen by the last notifyPlayListChanged call. It starts empty, so the
     * first call treats every queued id as changed.
     */
    private val mPlayList: MutableList<Long> by lazy {
        mutableListOf<Long>()
    }

    fun clearList() {
        mDatas.clear()
    }

    fun addList(list: List<SubscribeTrackItem>) {
        mDatas.addAll(list)
    }

    /**
     * viewType is ignored, so every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        return TrackViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_home_subscribe_tab_track_item, parent, false))
    }

    override fun onClick(v: View?,
        model: SubscribeTrackItem?,
        pos: Int,
        holder: CommonRecyclerViewHolder?) {
        // This guard allows the holder to be passed to the callbacks as a TrackViewHolder.
        if (model == null || holder !is TrackViewHolder) return
        // When OneClickHelper rejects the click, no callback runs.
        if (!OneClickHelper.getInstance().onClick(v)) return
        // Any id other than the two buttons, such as the row root, counts as a tap on the item.
        when(v?.id) {
            R.id.host_iv_play -> {
                playClick?.invoke(holder, model)
            }
            R.id.host_iv_add_to_player -> {
                addPlayClick?.invoke(holder, model)
            }
            else -> {
                itemClick?.invoke(model)
            }
        }
    }

    override fun getConvertViewId(viewType: Int): Int {
        return 0
    }

    override fun convert(holder: CommonRecyclerViewHolder?,
        data: SubscribeTrackItem?,
        position: Int) {
        // The cast holds because onCreateViewHolder only creates TrackViewHolder instances.
        this.onBindViewHolder(holder as TrackViewHolder, position, data)
    }

    private fun onBindViewHolder(holder: TrackViewHolder, position: Int, trackItem: SubscribeTrackItem?) {
        trackItem ?: return
        holder.apply {
            hostTvAlbumTitle.text = trackItem.albumTitle ?: " "
            Glide.with(hostIvCover)
                .load(trackItem.cover ?: "")
                .placeholder(R.drawable.host_default_album_73)
                .into(hostIvCover)
            hostTvTrackTitle.text = trackItem.title ?: ""
            hostTvIntro.apply {
                text = trackItem.intro ?: ""
                // The text is reset even when hidden, so a recycled row does not keep text from
                // the track it showed before.
                visibility = if (trackItem.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            hostTvTime.text = TimeUtil.getFriendlyTimeStr(trackItem.publishAt)
            hostTvDuration.text = run {
                // The item's duration is in seconds and is scaled to milliseconds, so 90 becomes
                // 90000. A null or blank result falls back to "0秒".
                val duration = StringUtil.toDuration(trackItem.duration * 1000L)
                if (!duration.isNullOrBlank()) {
                    duration
                } else {
                    "0秒"
                }
            }
            hostTvCommentCount.apply {
                val friendCommentCount = StringUtil.getFriendCommentCount(trackItem.commentCount)
                val commentCountText = if (!friendCommentCount.isNullOrBlank()) {
                    friendCommentCount
                } else {
                    "0"
                }
                text = commentCountText
                // When the text is "0", the icon and the count are both set INVISIBLE rather than
                // GONE, so the row keeps its layout space.
                if ("0" == commentCountText) {
                    hostIvCommentCount.visibility = View.INVISIBLE
                    hostTvCommentCount.visibility = View.INVISIBLE
                } else {
                    hostIvCommentCount.visibility = View.VISIBLE
                    hostTvCommentCount.visibility = View.VISIBLE
                }
            }
            hostTvPlayCount.text = StringUtil.parsePlayTimesToString2(trackItem.playCount)
            // Only a trackStatus of 2 hides the add-to-player button. INVISIBLE keeps its space in
            // the row.
            val visibility = trackItem.trackStatus != 2
            hostIvAddToPlayer.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
            updatePlayListStatus(trackItem)
            updatePlayStatus(trackItem)
            // The play button carries the trackId as its tag.
            hostIvPlay.tag = trackItem.trackId

            // All three views share one listener path, and onClick tells them apart by view id.
            setClickListener(holder.itemView, trackItem, holder, position)
            setClickListener(holder.hostIvPlay, trackItem, holder, position)
            setClickListener(holder.hostIvAddToPlayer, trackItem, holder, position)
        }
    }

    /**
     * Finds the first item whose trackId matches. If outerAdapter is set, that adapter is notified
     * at the item's index in mDatas, which is passed on unchanged. Otherwise this adapter is
     * notified. When no item matches, nothing is notified.
     */
    fun updateItemById(id: Long) {
        outerAdapter.let {outer ->
            mDatas.firstOrNull { item ->
                id == item.trackId
            }?.let { targetItem ->
                outer?.notifyItemChanged(mDatas.indexOf(targetItem)) ?: let {
                    notifyItemChanged(mDatas.indexOf(targetItem))
                    return
                }
            }
        }
    }

    fun notifyPlayListChanged() {
        // Reads the dataId of each track in the player queue. A null queue counts as empty.
        val list = XmPlayerManager.getInstance(ToolUtil.getCtx()).getPlayList()?.map {
            it.dataId
        }?.toMutableList() ?: mutableListOf()
        // Only ids that entered or left the queue are refreshed. For example, old [1, 2] and new
        // [2, 3] refresh the rows for 1 and 3.
        findDifferences(mPlayList, list).forEach {
            updateItemById(it)
        }
        // The snapshot is replaced only after the refresh, so the next call compares against this
        // queue.
        mPlayList.clear()
        mPlayList.addAll(list)
    }

    private fun findDifferences(list1: MutableList<Long>, list2: List<Long>): List<Long> {
        val set1 = list1.toSet()
        val set2 = list2.toSet()
        // This computes the symmetric difference of the two lists. Converting to sets drops
        // duplicates, so an id repeated in one list still appears at most once.
        return (set1 union set2).minus(set1 intersect set2).toList()
    }
}
