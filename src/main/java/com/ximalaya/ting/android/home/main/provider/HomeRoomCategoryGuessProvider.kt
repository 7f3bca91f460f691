/*
 * Fills one guess-you-like track row on the home feed and keeps its play button in step with the
 * global player. bindViewData sets the title, album name, optional recommendation line and cover,
 * wires the row click to the show-notes page, sends an exposure trace, then hands off to
 * updatePlayUi. updatePlayUi installs the play toggle and paints the icon and title colour from
 * XmPlayerManager's current sound. onPlayerStatusChanged calls it again on an already bound
 * holder, so the row refreshes without a full rebind.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.home.main.HomeFragment
import com.ximalaya.ting.android.home.main.IHomePlayerStatusListener
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.main.PodItemType
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.read.bean.ItemModel
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * 首页模块：猜你喜欢-声音模块
 *
 */
class HomeRoomCategoryGuessProvider(val fragment: BaseFragment2?) : IViewHolderProvider<HomeItemCommonInfo.GuessYouLikeTracksModel>, IHomePlayerStatusListener {

    override fun createViewHolderLayoutId(): Int  = R.layout.main_home_guess_track_item_new_v1

    override fun bindViewData(
        item: HomeItemCommonInfo.GuessYouLikeTracksModel,
        vh: CommonRecyclerViewHolder,
        position: Int
    ) {
        val trackM = item.trackM

        // Read once per bind. The row-click trace below captures this value, so a tab name set
        // later on the HomeFragment is not seen until the row is bound again; any other fragment
        // type leaves it empty.
        var tabName = ""
        if (fragment is HomeFragment && fragment.guessTabName != null) {
            tabName = fragment.guessTabName!!
        }

        vh.itemView.setOnClickListener {
            fragment!!.startFragment(
                ReplayShowNoteFragment.newInstance(
                    trackM.dataId
                )
            )
            XMTraceApi.Trace()
                .click(62752)
                .put("audioId", trackM.dataId.toString())
                .put("currPage", "首页")
                .put("tabName", tabName)
                .put("item", "标题")
                .createTrace()
        }
        vh.getView<TextView>(R.id.host_tv_track_title)
            .text = item.trackTitle
        vh.getView<TextView>(R.id.host_tv_track_name)
            .text = item.albumTitle
        val trackIntro = vh.getView<TextView>(R.id.host_tv_track_intro)
        // A null or empty recommendation hides the intro with GONE so it takes no space, and the
        // old text is cleared so a recycled holder carries none over.
        if (!TextUtils.isEmpty(item.recommendContent)) {
            trackIntro.text = item.recommendContent
            trackIntro.visibility = View.VISIBLE
        } else {
            trackIntro.text = ""
            trackIntro.visibility = View.GONE
        }
        vh.getView<XmImageLoaderView>(R.id.host_iv_track_cover)
            .load(item.albumCoverUrl)
        updatePlayUi(vh, trackM)

        // This exposure trace fires on every bind, so a row that is rebound, for example after
        // scrolling back, is reported again.
        XMTraceApi.Trace()
            .setMetaId(62753)
            .setServiceId("slipPage")
            .put("audioId", trackM.dataId.toString())
            .put("currPage", "首页")
            .put("tabName", tabName)
            .put("exploreType", "首页")
            .put("item", "标题")
            .createTrace()
    }

    /**
     * Called from bindViewData and from onPlayerStatusChanged. Each call replaces the play-button
     * listener and recomputes the icon and colours, so it can safely run any number of times on
     * the same holder.
     */
    private fun updatePlayUi(holder: CommonRecyclerViewHolder, trackM: TrackM) {
        holder.getView<ViewGroup>(R.id.main_show_notes_play_layout_wrap).setOnClickListener {
            val context = BaseApplication.getMyApplicationContext()
            // If this track is current and playing, it is paused. If it is current but stopped, it
            // resumes. Otherwise it is handed to PlayTools.addTrackBundle.
            trackM.let {
                if (PlayTools.isCurrentTrackPlaying(context, it as Track)) {
                    PlayTools.pause(context)
                } else if (PlayTools.isCurrentTrack(context, it)) {
                    PlayTools.play(context)
                } else {
                    PlayTools.addTrackBundle(trackM as Track, false, true)
                }
                // Unlike the row click, the tab name is read at click time, so it reflects the
                // fragment's current value.
                val tabName = (fragment as? HomeFragment)?.guessTabName ?: ""
                XMTraceApi.Trace().click(62752)
                    .put("audioId", trackM.dataId.toString())
                    .put("currPage", "首页")
                    .put("item", "播放按钮")
                    .put("tabName", tabName)
                    .createTrace()
            }
        }
        // With no current sound the id is null and isCurrent is false, so the row shows the play
        // icon and the default title colour.
        val currTrackId = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).currSound?.dataId
        val isCurrent = currTrackId == trackM.dataId
        holder.getView<ImageView>(R.id.main_iv_show_notes_play_btn)?.let {
            // The pause icon needs both checks. If the player is playing track 5, only the row
            // whose dataId is 5 shows pause. When playback is paused, that row shows play but
            // keeps the highlighted title, since the title colour depends on isCurrent alone.
            if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying){
                if (isCurrent) {
                    it.setImageResource(R.drawable.host_btn_pause_btn_n_fill_n_24)
                } else {
                    it.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24)
                }
            } else it.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24)
            it.setColorFilter(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_color_8d8ae1))
        }
        holder.getView<TextView>(R.id.host_tv_track_title)?.let {
            it.setTextColor(ContextCompat.getColor(
                BaseApplication.getMyApplicationContext(), if (isCurrent) R.color.host_color_8d8ae1 else R.color.host_color_131313
            ))
        }
    }

    override fun onPlayerStatusChanged(
        holder: CommonRecyclerViewHolder,
        snapshot: PlayerSnapshot,
        data: ItemModel<Any>,
        position: Int
    ) {
        // Only snapshots with eventFrom 1, 2, 3, 4 or 6 refresh the row, and only for a
        // category-guess item carrying a GuessYouLikeTracksModel. Any other event or item leaves
        // the holder untouched.
        if((snapshot.eventFrom == 1 || snapshot.eventFrom == 2 || snapshot.eventFrom == 3 || snapshot.eventFrom == 4 || snapshot.eventFrom == 6)
            && PodItemType.VIEW_TYPE_CATEGORY_GUESS == data.viewType && data.`object` is HomeItemCommonInfo.GuessYouLikeTracksModel) {
            val guessModel = data.`object` as HomeItemCommonInfo.GuessYouLikeTracksModel
            updatePlayUi(holder, guessModel.trackM)
            McLogger.debugLog("首页模块:猜你喜欢-声音模块：onPlayerStatusChanged=trackId:${snapshot.id}")
        }
    }
}
