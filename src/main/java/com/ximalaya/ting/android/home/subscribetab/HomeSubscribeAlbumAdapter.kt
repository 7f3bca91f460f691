package com.ximalaya.ting.android.home.subscribetab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.home.model.subscribe.SubscribeAlbumItem
import com.ximalaya.ting.android.main.R

/**
 * 首页订阅流-专辑横条adapter. The first item is "all" (albumId -100); exactly one item is selected
 * (isSel), and an unread item shows a red point. A tap on another item selects it and is passed to
 * itemClick.
 */
class HomeSubscribeAlbumAdapter(context: Context?, data: List<SubscribeAlbumItem>? = null) :
    BaseRecyclerAdapter<SubscribeAlbumItem>(context, data ?: ArrayList()) {

    class AlbumViewHolder(itemView: View, context: Context = itemView.context) : CommonRecyclerViewHolder(context, itemView) {
        val hostIvCover: ImageView by lazy { itemView.findViewById<ImageView>(R.id.host_iv_cover) }
        val hostTvTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.host_tv_album_title) }
        val hostIvRedPoint: View by lazy { itemView.findViewById<View>(R.id.host_iv_red_point) }
    }

    var itemClick: ((holder: AlbumViewHolder, item: SubscribeAlbumItem, position: Int) -> Unit)? = null

    /** Position of the selected item, 0 ("all") after a reset. */
    private var lastSelPosition = 0

    /** Selection goes back to the first item ("all"); the items' flags are set by the next data. */
    fun resetLastSelPosition() {
        lastSelPosition = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_home_subscribe_tab_album_item, parent, false))
    }

    /** The layout is inflated in onCreateViewHolder, so no id is supplied here. */
    override fun getConvertViewId(viewType: Int): Int {
        return 0
    }

    override fun convert(holder: CommonRecyclerViewHolder?, data: SubscribeAlbumItem?, position: Int) {
        if (holder !is AlbumViewHolder || data == null) return
        if (data.isSel) {
            lastSelPosition = position
        }
        holder.itemView.isSelected = data.isSel
        if (data.albumId == SubscribeAlbumItem.ALBUM_ALL) {
            holder.hostTvTitle.text = "全部"
            holder.hostIvCover.setImageResource(R.drawable.main_ic_subscribe_album_all)
        } else {
            holder.hostTvTitle.text = data.albumTitle ?: ""
            Glide.with(holder.hostIvCover)
                .load(data.coverMiddle ?: data.coverSmall ?: "")
                .placeholder(R.drawable.host_default_album_73)
                .into(holder.hostIvCover)
        }
        holder.hostIvRedPoint.isInvisible = !data.unread
        setClickListener(holder.itemView, data, holder, position)
    }

    override fun onClick(v: View?, model: SubscribeAlbumItem?, pos: Int, holder: CommonRecyclerViewHolder?) {
        if (model == null || holder !is AlbumViewHolder) return
        val position = holder.adapterPosition.takeIf { it != androidx.recyclerview.widget.RecyclerView.NO_POSITION } ?: pos
        if (model.isSel) return
        mDatas.getOrNull(lastSelPosition)?.let {
            it.isSel = false
            notifyItemChanged(lastSelPosition)
        }
        model.isSel = true
        lastSelPosition = position
        notifyItemChanged(position)
        itemClick?.invoke(holder, model, position)
    }
}
