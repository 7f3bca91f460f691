/*
 * Shows a user's tab as one list that mixes section titles, tracks and albums, each held in an
 * ItemModel whose viewType decides both the layout and how its object is cast. The viewType picks
 * a layout through getConvertViewId, and convert sends each row to bindTitle, bindTrack or
 * bindAlbum. Those bind methods also attach click handlers that open fragments through the "main"
 * action router, play or queue tracks, and toggle album subscriptions. Partial updates arrive as
 * payloads in onBindViewHolder: track rows refresh only their play state, while album rows are
 * rebound in full.
 */
package com.calvotix.ting.android.host.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.track.TrackAlbumModel
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.util.TimeUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.play.CommonTrackItemView
import com.calvotix.ting.android.host.view.play.PlayButtonView
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.read.bean.ItemModel
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Starts with an empty list, so rows appear only once the base adapter's data is filled. For TEXT
 * rows the object must be a Pair<String, String>, for TRACK rows a Track and for ALBUM rows a
 * TrackAlbumModel, because convert casts without checking. mFragment is used only to find and
 * close a parent DialogFragment.
 */
class UserTabTrackAdapter(context: Context, val mFragment: BaseFragment2) :
    BaseRecyclerAdapter<ItemModel<Any>>(context, ArrayList<ItemModel<Any>>()) {
    /**
     * These values must match the viewType stored in each ItemModel, since getItemViewType returns
     * that field unchanged.
     */
    companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_TRACK = 1
        const val VIEW_TYPE_ALBUM = 2
    }

    /**
     * Any viewType other than the three constants falls back to the track layout, but convert
     * binds nothing for such a row.
     */
    override fun getConvertViewId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_TEXT -> {
                R.layout.host_tab_item_track_title
            }
            VIEW_TYPE_TRACK -> {
                R.layout.host_tab_item_track
            }
            VIEW_TYPE_ALBUM -> {
                R.layout.host_tab_item_track_album
            }
            else -> {
                R.layout.host_tab_item_track
            }
        }
    }

    /**
     * An object whose type does not match its viewType throws ClassCastException here.
     */
    override fun convert(holder: CommonRecyclerViewHolder, data: ItemModel<Any>, position: Int) {
        val viewType = data.viewType
        when (viewType) {
            VIEW_TYPE_TEXT -> {
                bindTitle(holder, data.`object` as Pair<String, String>, position)
            }
            VIEW_TYPE_TRACK -> {
                bindTrack(holder, data.`object` as Track, position)
            }
            VIEW_TYPE_ALBUM -> {
                bindAlbum(holder, data.`object` as TrackAlbumModel, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].viewType
    }

    /**
     * The pair's first value fills the title and the second fills the count text, both passed
     * through as given.
     */
    private fun bindTitle(holder: CommonRecyclerViewHolder, data: Pair<String, String>, position: Int) {
        holder.setText(R.id.tv_title, data.first)
        holder.setText(R.id.tv_num, data.second)
    }

    /**
     * Also called from the payload path of onBindViewHolder, so it must be safe to run again on a
     * row that is already bound: it resets the visibility, margins, texts and listeners each time.
     */
    private fun bindAlbum(holder: CommonRecyclerViewHolder, data: TrackAlbumModel, position: Int) {
        val ivCover = holder.getView(R.id.host_iv_track_cover) as XmImageLoaderView
        ivCover.load(data.cover)

        holder.setText(R.id.host_tv_intro, data.shortIntro)

        val albumTv = holder.getView(R.id.host_tv_album_name) as TextView

        //短简介为空时隐藏，并调整专辑名的下边距
        if (StringUtil.isEmpty(data.shortIntro)) {
            holder.setVisible(R.id.host_tv_intro, false)
            (albumTv.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin = dp2px(mContext, 8f)
        } else {
            holder.setVisible(R.id.host_tv_intro, true)
            (albumTv.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin = dp2px(mContext, 0f)
        }

        holder.setText(R.id.host_tv_album_name, data.title)

        // A count of 0 or less shows the no-subscription text; otherwise the formatted count is
        // followed by the subscription suffix.
        holder.setText(
                R.id.host_tv_num,
                if (data.subscribedCount <= 0) "暂无订阅" else StringUtil.parsePlayTimesToString2(
                        data.subscribedCount
                ) + "订阅"
        )

        holder.itemView.setOnClickListener {
            try {
                XMTraceApi.Trace()
                        .click(63317)
                        .put("albumName", data.title)
                        .put("albumId", data.albumId.toString())
                        .put("currPage", "个人主页")
                        .createTrace()

                // When the list is hosted in a fragment inside a dialog, the dialog is closed
                // first so the album page does not open under it; dismissAllowingStateLoss avoids
                // an exception if state was already saved.
                if (mFragment != null
                ) {
                    if (mFragment?.parentFragment is DialogFragment) {
                        val parent = mFragment?.parentFragment
                        (parent as DialogFragment).dismissAllowingStateLoss()
                    }
                }

                // If the router or its fragmentAction is missing, fm stays null and that null is
                // still passed to startFragment; any exception in the whole handler is caught and
                // only printed.
                val router = Router.getActionRouter("main") as MainActionRouter?
                var fm: Fragment? = null
                val fragmentAction: IMainFragmentAction? = router?.fragmentAction
                if (fragmentAction != null) {
                    fm = fragmentAction.newAlbumDetailsFragment(data.albumId)
                }
                FragmentStarter.startFragment(fm)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }


        val tvAction = holder.getView(R.id.chit_tv_action) as TextView
        // The album owner (uid equal to the logged-in uid) gets a "view" button that opens the
        // album details without tracking or dismissing any dialog. All other users get a subscribe
        // toggle instead.
        if (data.uid.toLong() == UserInfoMannage.getUid()) {
            tvAction.setBackgroundResource(R.drawable.chit_bg_1a8d8ae1_r4)
            tvAction.text = "查看"
            tvAction.setTextColor(Color.parseColor("#8D8AE1"))
            tvAction.setOnClickListener {
                val router = Router.getActionRouter("main") as MainActionRouter?
                var fm: Fragment? = null
                val fragmentAction: IMainFragmentAction? = router?.fragmentAction
                if (fragmentAction != null) {
                    fm = fragmentAction.newAlbumDetailsFragment(data.albumId)
                }
                FragmentStarter.startFragment(fm)
            }
        } else {
            // The text, colour and background chosen here must stay in step with the same three
            // lines in onAlbumSubscriberSuccess.
            tvAction.text = if (data.subscribed) "已订阅" else "＋ 订阅"
            tvAction.setTextColor(Color.parseColor(if (data.subscribed) "#ffACACAF" else "#8D8AE1"))
            tvAction.setBackgroundResource(
                    if (data.subscribed) R.drawable.chit_bg_1a8d8ae1_r4 else R.drawable.chit_bg_12acacaf_r4
            )

            tvAction.setOnClickListener {
                // The current subscribed state is passed in. On success, data.subscribed flips and
                // the text, colour and background follow the new state.
                McAlbumEventManager.doAlbumSubscriberAction(
                    data.subscribed, data.albumId, object : McAlbumEventManager.OnAlbumSubscriberActionCallBack {
                        override fun onAlbumSubscriberSuccess(isCollect: Boolean, albumId: Long) {
                            data.subscribed = !data.subscribed
                            tvAction.text = if (data.subscribed) "已订阅" else "＋ 订阅"
                            tvAction.setTextColor(Color.parseColor(if (data.subscribed) "#ffACACAF" else "#8D8AE1"))
                            tvAction.setBackgroundResource(
                                    if (data.subscribed) R.drawable.chit_bg_1a8d8ae1_r4 else R.drawable.chit_bg_12acacaf_r4
                            )
                        }

                        override fun onAlbumSubscriberError(code: Int, message: String?) {
                            // On failure data.subscribed is left unchanged, so the button keeps
                            // its old state and only the server message is shown.
                            ToastUtil.showToast(message)
                        }
                    }
                )
            }
        }
    }

    /**
     * Binds the cover, title, update time, counts and three click targets; the play button's state
     * is refreshed separately through PlayerSnapshot payloads.
     */
    private fun bindTrack(holder: CommonRecyclerViewHolder, data: Track, position: Int) {
        val cover = holder.getView(R.id.host_iv_track_cover) as XmImageLoaderView
        val playBtn = holder.getView(R.id.host_view_play_pause) as PlayButtonView
        val title = holder.getView(R.id.host_tv_track_title) as TextView
        val updateTime = holder.getView(R.id.host_track_update_time_tv) as TextView

        cover.load(data.coverUrlMiddle)

        title.text = data.trackTitle
        updateTime.text = TimeUtil.getFriendlyTimeStr(data.updatedAt)

        // lineCount is only known after layout, so the check is posted. A one-line title gets an
        // 8dp bottom margin and a wrapped title gets 6dp; requestLayout is needed because the
        // margin is changed after the layout pass.
        title.post {
            if(title.lineCount == 1){
                (title.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin = dp2px(mContext, 8f)
            }else{
                (title.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin = dp2px(mContext, 6f)
            }
            title.requestLayout()
        }

        val commonTrackView = holder.getView(R.id.host_view_common_track) as CommonTrackItemView
        commonTrackView.bindTrack(data)
        // The add-to-player button is shown unless trackStatus is 2.
        val canPlay: Boolean = data.trackStatus != 2

        val playNum = holder.getView(R.id.host_track_play_num) as TextView
        val commendNum = holder.getView(R.id.host_track_comment_num) as TextView

        holder.setVisible(R.id.host_iv_add_to_player, canPlay)
        // Play and comment counts are hidden when they are zero or negative, though their text is
        // still set.
        holder.setVisible(R.id.host_track_play_num, data.playCount > 0)
        holder.setVisible(R.id.host_track_comment_num, data.commentCount > 0)

        playNum.text = StringUtil.getFriendlyNumStr(data.playCount)
        commendNum.text = StringUtil.getFriendlyNumStr(data.commentCount)

        holder.getView<View>(R.id.host_iv_add_to_player).setOnClickListener {
            PlayTools.addTrack(data, false, false)
        }
        playBtn.setOnClickListener {
            // Tapping the button while this track is playing pauses playback; in any other state
            // it calls PlayTools.addTrackBundle with the track.
            if (PlayTools.isCurrentTrackPlaying(mContext, data)) {
                PlayTools.pause(mContext)
            } else {
                PlayTools.addTrackBundle(data, false, true)
            }
        }

        holder.convertView.setOnClickListener {
            try {
                // router!! throws when the main router is missing; the catch below turns that into
                // a printed stack trace and no navigation.
                val router: IActionRouter? = Router.getActionRouter("main")
                FragmentStarter.startFragment(
                    (router!! as MainActionRouter).fragmentAction.newShowNotesFragment(data.dataId)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty payload list means a full rebind through the base adapter; a non-empty list is
     * handled here without calling super.
     */
    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (mDatas[position].viewType == VIEW_TYPE_TRACK) {
            if (mDatas[position].`object` !is Track) {
                return
            }
            val data = mDatas[position].`object` as Track

            // Only the last payload is checked here. Example: a snapshot for this track with
            // isPlaying gives status 1, with isLoading gives 2, and otherwise 0; a snapshot for
            // another track resets the button to 0.
            if (!ToolUtil.isEmptyCollects(payloads) && payloads.get(payloads.size - 1) is PlayerSnapshot) {
                val snapshot = payloads.get(payloads.size - 1) as PlayerSnapshot
                val playBtn = holder.getView(R.id.host_view_play_pause) as PlayButtonView
                if (snapshot.isTrack && snapshot.id == data.dataId) {
                    if (snapshot.isPlaying) {
                        playBtn.setStatus(1, true)
                    } else if (snapshot.isLoading) {
                        playBtn.setStatus(2, true)
                    } else {
                        playBtn.setStatus(0, true)
                    }
                } else {
                    playBtn.setStatus(0, false)
                }
            }

            val commonTrackView = holder.getView(R.id.host_view_common_track) as CommonTrackItemView
            //同一类型的 payload 只保留最后一个
            val trackPayloads: MutableList<Any> = ArrayList<Any>(2)
            for (payload in payloads) {
                for (i in trackPayloads.indices) {
                    if (trackPayloads[i].javaClass == payload.javaClass) {
                        trackPayloads.removeAt(i)
                        break
                    }
                }
                trackPayloads.add(payload)
            }
            for (payload in trackPayloads) {
                if (payload is PlayerSnapshot) {
                    commonTrackView.refreshPlayStatus(payload)
                    commonTrackView.refreshIfInPlayer(false)
                } else if (payload is Boolean) {
                    commonTrackView.refreshIfInPlayer(payload)
                }
            }
        } else if (mDatas[position].viewType == VIEW_TYPE_ALBUM) {
            if (mDatas[position].`object` !is TrackAlbumModel) {
                return
            }
            val data = mDatas[position].`object` as TrackAlbumModel
            bindAlbum(holder, data, position)
        }
    }

    /**
     * Left empty; every row and button reacts through the listeners set in bindAlbum and
     * bindTrack.
     */
    override fun onClick(view: View?, model: ItemModel<Any>?, position: Int, holder: CommonRecyclerViewHolder?) {

    }


}
