/*
 * Shows a horizontal row of recent rooms and turns a stop at the row's right end into a request
 * for more. The scroll listener is added in the same branch that creates the layout manager, so
 * each RecyclerView gets a single listener however often it is rebound. The adapter is replaced on
 * every bind with one over the new room list. Taps and the end-of-row request both go to the
 * nullable listener.
 */
package com.ximalaya.ting.android.home.main.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeRecommendRoom
import com.ximalaya.ting.android.main.R

/**
 * Binds the recently listened rooms row: a horizontal list of room cards (topic, club or first
 * speaker avatar, listener count). A tap opens the room through the listener; letting go of the
 * list after scrolling past its end asks the listener for the full list.
 */
class HomeRoomRecordsProvider(val listener: IHomeRoomRecordsListener?) : IViewHolderProvider<List<HomeRecommendRoom>> {

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_room_records
    }

    override fun bindViewData(item: List<HomeRecommendRoom>, vh: CommonRecyclerViewHolder, position: Int) {
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        // Guarding on the layout manager keeps the listener below from being added again on
        // rebind.
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // canScrollHorizontally(1) is also false when all rooms fit on screen, so in that
                // case any scroll that comes to rest asks for more.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // At the end of the row (cannot scroll further right) a stop means "more".
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollHorizontally(1)) {
                        listener?.onHomeRoomRecordsMoreScroll()
                    }
                }
            })
        }
        rv.adapter = RoomAdapter(item)
    }

    private inner class RoomAdapter(val rooms: List<HomeRecommendRoom>) : RecyclerView.Adapter<CommonRecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_home_item_room_records_item, parent, false)
            return CommonRecyclerViewHolder(parent.context, view)
        }

        override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
            val room = rooms[position]
            holder.setText(R.id.main_tv_room_topic, room.topic ?: "")
            // The listener count is shown as the raw number, with no abbreviation.
            holder.setText(R.id.main_tv_room_listen_count, room.joinCount.toString())
            // The club avatar wins when it is non-empty; otherwise the first speaker's avatar is
            // used. With no speakers the url is null.
            val avatarUrl = if (!TextUtils.isEmpty(room.clubAvatar)) room.clubAvatar else room.avatars.firstOrNull()?.avatar
            ImageManager.from(BaseApplication.getMyApplicationContext())
                .displayImage(holder.getView<ImageView>(R.id.main_iv_room_avatar), avatarUrl, R.drawable.host_default_album)
            // The room is taken at bind time, and the listener is reset on each bind, so a
            // recycled card reports its current room.
            holder.getConvertView().setOnClickListener {
                listener?.onHomeRoomRecordsItemClicked(room)
            }
        }

        override fun getItemCount(): Int = rooms.size
    }
}
