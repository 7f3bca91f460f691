/*
 * Shows an album's tracks in a RecyclerView list and turns taps on a row into playback, queue and
 * show-notes actions. A full bind in convert fills the cover, title, description, publish time,
 * duration and the play and comment counts, then sets the title padding by whether a description
 * is visible. A payload bind in onBindViewHolder refreshes only play state. The last
 * PlayerSnapshot sets the play button, and the last payload of each type drives the shared track
 * view. onClick picks its action from the view that was tapped and posts a trace event before
 * acting.
 */
package com.ximalaya.ting.android.album

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.track.TrackPlayInfo
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.util.TimeUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.play.CommonTrackItemView
import com.calvotix.ting.android.host.view.play.PlayButtonView
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Items are nullable TrackPlayInfo entries held in a list that starts empty, and both bind paths
 * skip the data fields for a null entry.
 */
class AlbumTrackListAdapter(context: Context?) :
        BaseRecyclerAdapter<TrackPlayInfo?>(context, ArrayList()) {

    /**
     * Every view type uses the same row layout, so viewType is ignored.
     */
    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.main_album_item_track
    }

    override fun convert(holder: CommonRecyclerViewHolder, data: TrackPlayInfo?, position: Int) { // iv_pic
        val ivPic = holder.getView<View>(R.id.host_iv_track_cover) as XmImageLoaderView // pause play
        val pausePlayView = holder.getView<View>(R.id.host_view_play_pause) as PlayButtonView
        val tvTitle = holder.getView<View>(R.id.host_tv_track_title) as TextView
        val trackDesc = holder.getView<View>(R.id.host_tv_track_desc) as TextView
        val tvTime = holder.getView<View>(R.id.host_track_update_time_tv) as TextView
        val trackDuration = holder.getView<View>(R.id.host_track_duration) as TextView
        val mCommonTrack = holder.getView<View>(R.id.host_view_common_track) as CommonTrackItemView
        val mTvPlayNum = holder.getView<View>(R.id.host_track_play_num) as TextView
        val mTvCommentNum = holder.getView<View>(R.id.host_track_comment_num) as TextView

        if (data != null) {
            // 时长按分钟显示, 不足一分钟显示为1分钟
            val duration = data.duration / 60
            trackDuration.setText(
                    (if (duration > 0) duration else 1).toString() + "分钟")
            // The cast needs each item to also be a Track, or it throws ClassCastException.
            mCommonTrack.bindTrack(data as Track)
            ivPic.load(data.validCover)
            tvTitle.setText(data.trackTitle)
            tvTime.setText(TimeUtil.getFriendlyTimeStr(data.publishAt))
            data.trackStatus
            holder.setText(R.id.host_tv_track_desc, if (data.intro != null) data.intro else "")
            // Play and comment counts are hidden when zero or below, but their text is still set.
            holder.setVisible(R.id.host_track_play_num, data.playCount > 0)
            holder.setVisible(R.id.host_track_comment_num, data.commentCount > 0)
            mTvPlayNum.setText(StringUtil.getFriendlyNumStr(data.playCount))
            mTvCommentNum.setText(StringUtil.getFriendlyNumStr(data.commentCount))
            val addPlayer = holder.getView<View>(R.id.host_iv_add_to_player)
            setClickListener(addPlayer, data, holder, position)
        }
        // The description text is read back from the view, so a null item keeps the text from an
        // earlier binding of this recycled row.
        if (StringUtil.isEmpty(trackDesc.text.toString())) {
            trackDesc.visibility = View.GONE
            // With no description, a one-line title gets 8dp of bottom padding and a longer title
            // 6dp. With a description, the padding drops to 0.
            if (tvTitle.lineCount == 1) {
                tvTitle.setPadding(0, 0, 0, mContext!!.dp2px(8f))
            } else {
                tvTitle.setPadding(0, 0, 0, mContext!!.dp2px(6f))
            }
        } else {
            trackDesc.visibility = View.VISIBLE
            tvTitle.setPadding(0, 0, 0, mContext!!.dp2px(0f))
        }
        // The play/pause and whole-row listeners are set even when data is null, so onClick can
        // receive a null track.
        setClickListener(pausePlayView, data, holder, position)
        setClickListener(holder.convertView, data, holder, position)
    }

    /**
     * An empty payload list means a full rebind through the superclass. Otherwise only the
     * play-related views of the row are refreshed.
     */
    override fun onBindViewHolder(
            holder: CommonRecyclerViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        if (ToolUtil.isEmptyCollects(payloads)) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // A null item at this position leaves the row unchanged.
        val track = mDatas[position] ?: return
        if (!ToolUtil.isEmptyCollects(payloads)) {
            // Only the last payload steers the play button. If it is a PlayerSnapshot for this
            // track's dataId, the status becomes 1 while playing, 2 while loading and 0 otherwise,
            // each passed with true. A snapshot for any other track resets the button to 0 with
            // false.
            val param1 = payloads[payloads.size - 1]
            if (param1 is PlayerSnapshot) {
                val ps = payloads[payloads.size - 1] as PlayerSnapshot
                val closePlayView = holder.getView<View>(R.id.host_view_play_pause) as PlayButtonView
                if (ps.isTrack() && ps.id == track.dataId) {
                    if (ps.isPlaying()) {
                        closePlayView.setStatus(1, true)
                    } else if (ps.isLoading()) {
                        closePlayView.setStatus(2, true)
                    } else {
                        closePlayView.setStatus(0, true)
                    }
                } else {
                    closePlayView.setStatus(0, false)
                }
            }
        }
        val mCommonTrack = holder.getView<View>(R.id.host_view_common_track) as CommonTrackItemView
        // 同一类型的payload只保留最后一个
        val list: MutableList<Any> = ArrayList(2)
        for (payload in payloads) {
            for (i in list.indices) {
                if (list[i].javaClass == payload.javaClass) {
                    list.removeAt(i)
                    break
                }
            }
            list.add(payload)
        }
        // Order matters here. With [true, snapshotB] the snapshot runs last and sets in-player to
        // false, while [snapshotB, true] ends with true.
        for (payload in list) {
            if (payload is PlayerSnapshot) {
                mCommonTrack.refreshPlayStatus(payload)
                mCommonTrack.refreshIfInPlayer(false)
            } else if (payload is Boolean) {
                mCommonTrack.refreshIfInPlayer(payload as Boolean)
            }
        }
    }

    /**
     * The tapped view picks the action: the add-to-player icon queues the track, the row opens
     * show notes, and any other view, such as the play/pause button, toggles playback. Each path
     * posts a click trace first.
     */
    override fun onClick(view: View, track: TrackPlayInfo?, position: Int, holder: CommonRecyclerViewHolder) {
        if (view.id == R.id.host_iv_add_to_player) {
            XMTraceApi.Trace()
                    .click(63249)
                    .put("audioId", track?.dataId.toString())
                    .put("albumId", track?.albumId.toString())
                    .put("currPage", "专辑详情页").createTrace()
            PlayTools.addTrack(track as Track?, false, false)
        } else if (view === holder.convertView) {
            try {
                XMTraceApi.Trace()
                        .click(63248)
                        .put("audioId", track?.dataId.toString())
                        .put("albumId", track?.albumId.toString())
                        .put("currPage", "专辑详情页").createTrace()
                // A missing or differently typed main router throws here, and the catch prints the
                // stack trace so no fragment opens. A null track asks for show notes with id -1.
                val actionRouter: IActionRouter? = Router.getActionRouter("main")
                FragmentStarter.startFragment(
                        (actionRouter!! as MainActionRouter).fragmentAction.newShowNotesFragment(track?.dataId ?: -1L) as Fragment?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // 点击了播放/暂停按钮
            XMTraceApi.Trace()
                    .click(63308)
                    .put("audioId", track?.dataId.toString())
                    .put("albumId", track?.albumId.toString())
                    .put("currPage", "专辑详情页").createTrace()

            // If this track is already playing, the tap pauses it. Otherwise the track goes to
            // PlayTools.addTrackBundle.
            if (PlayTools.isCurrentTrackPlaying(mContext, track as Track?)) {
                if (view === holder.convertView) {
                    PlayTools.checkToPlayFragment(true, null)
                } else {
                    PlayTools.pause(mContext)
                }
            } else {
                PlayTools.addTrackBundle(track as Track?, view === holder.convertView, true)
            }
        }
    }
}
