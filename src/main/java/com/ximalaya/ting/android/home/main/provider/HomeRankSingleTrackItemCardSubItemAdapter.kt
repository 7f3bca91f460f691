/*
 * Binds up to three tracks of one ranking card, each row showing title, author nickname, cover and
 * a rank badge. Tapping a row opens ReplayShowNoteFragment for the track, while tapping the play
 * area goes through playTrack to pause, resume or start it; both log click trace 62739 tagged with
 * rankTitle and a label that tells the two targets apart. updatePlayUi reads the XmPlayerManager
 * state at bind time to pick the play or pause icon and the title color, so a row shows later
 * playback changes only after it is bound again.
 */
package com.ximalaya.ting.android.home.main.provider

import android.content.Context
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
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeRankSingleTrackItemCardSubItemAdapter (var item: List<TrackM>, val rankTitle: String)
    : RecyclerView.Adapter<CommonRecyclerViewHolder>() {
    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        val track = item[position]
        holder.setText(R.id.main_tv_track_title, track.trackTitle)
        (holder.getView(R.id.main_item_album_title) as TextView).also {
            it.text = track.nickname
        }

        // The listen count view is always cleared, so recycled rows never keep an old number.
        holder.setText(R.id.main_item_listen_number, "")
        (holder.getView(R.id.main_iv_item_cover_track) as ImageView).also {
            // Covers load at 70 by 70 dp, with the default album drawable shown until then or on
            // failure.
            ImageManager.from(BaseApplication.getMyApplicationContext())
                .displayImageNotIncludeDownloadCacheSizeInDp(
                    it, track.validCover,
                    R.drawable.host_default_album, 70, 70
                )
        }
        (holder.getView(R.id.main_show_notes_play_layout_wrap) as ViewGroup).also {
            it.setOnClickListener {
                playTrack(track)
                XMTraceApi.Trace().click(62739).put("audioId", track.getDataId().toString())
                    .put("currPage", "首页")
                    .put("tabName", rankTitle)
                    .put("item", "播放按钮")
                    .createTrace()
            }
        }
        holder.convertView.setOnClickListener {
            FragmentStarter.startFragment(ReplayShowNoteFragment.newInstance(track.getDataId()))
            XMTraceApi.Trace().click(62739).put("audioId", track.getDataId().toString())
                .put("currPage", "首页")
                .put("tabName", rankTitle)
                .put("item", "标题")
                .createTrace()
        }
        // Runs after the title text is set, so its color choice is the last write to the title
        // view.
        updatePlayUi(holder, track.getDataId())
        (holder.getView(R.id.main_iv_rank_number) as ImageView).also {
            // Positions 0 to 2 get the first, second and third rank badges; any other position
            // hides the badge.
            when(position){
                0 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.main_home_signle_rank_number_1)
                }
                1 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.main_home_signle_rank_number_2)
                }
                2 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.main_home_signle_rank_number_3)
                }
                else -> {
                    // INVISIBLE rather than GONE keeps the badge's space, so text in every row
                    // stays aligned.
                    it.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Matches the player's current sound to trackId by dataId and styles the row from that.
     */
    private fun updatePlayUi(
        holder: CommonRecyclerViewHolder,
        trackId: Long
    ) {
        var playingCurrTrack = false
        val currSound =
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).currSound
        if (currSound != null && currSound.dataId == trackId) {
            playingCurrTrack = true
        }

        var playBtn = holder.getView(R.id.main_iv_show_notes_play_btn) as ImageView?
        if (playBtn != null) {
            // The pause icon shows only when the player is playing and its current sound is this
            // track; a paused current track shows the play icon.
            if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                    .isPlaying && playingCurrTrack
            ) {
                playBtn.setImageResource(R.drawable.host_btn_pause_btn_n_fill_n_24)
            } else {
                playBtn.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24)
            }
            // The tint is set on every bind, whichever icon was chosen.
            playBtn.setColorFilter(
                ContextCompat.getColor(
                    BaseApplication.getMyApplicationContext(),
                    R.color.host_color_8d8ae1
                )
            )
        }

        var txtTitle = holder.getView(R.id.main_tv_track_title) as TextView?
        if (txtTitle != null) {
            // The title is highlighted whenever this track is the current sound, even while
            // paused, and reset to the dark color otherwise so recycled rows lose an old
            // highlight.
            if (playingCurrTrack) {
                txtTitle.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.getMyApplicationContext(),
                        R.color.host_color_8d8ae1
                    )
                )
            } else {
                txtTitle.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.getMyApplicationContext(),
                        R.color.host_color_131313
                    )
                )
            }
        }
    }

    /**
     * Three cases: this track is current and playing, so pause; it is current but not playing, so
     * resume; otherwise add it through PlayTools.addTrackBundle.
     */
    private fun playTrack(mTrack: TrackM) {
        val context: Context = BaseApplication.getMyApplicationContext()
        val track = mTrack as Track
        if (PlayTools.isCurrentTrackPlaying(context, track)) {
            PlayTools.pause(context)
        } else if (PlayTools.isCurrentTrack(context, track)) {
            PlayTools.play(context)
        } else {
            PlayTools.addTrackBundle(track, false, true)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val inflater = LayoutInflater.from(BaseApplication.getMyApplicationContext())
        val itemView = inflater.inflate(R.layout.main_home_item_rank_single_track_cards_item, parent, false)
        return CommonRecyclerViewHolder(parent.context, itemView)
    }

    override fun getItemCount(): Int {
        // Caps the rows at three: five tracks show three rows, two tracks show two.
        if (item.size > 3) {
            return 3
        }

        return item.size
    }
}
