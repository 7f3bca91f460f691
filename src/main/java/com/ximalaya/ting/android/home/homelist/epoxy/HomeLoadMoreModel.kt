/*
 * Epoxy footer model for the home list that shows either a loading view or a tappable load-more
 * text, chosen by showLoadingView. A tap calls clickListener and swaps to the loading view itself,
 * without changing showLoadingView, so the holder's views and the model's state can differ until
 * the next bind.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.view.refreshload.CommonFooterLoadingView
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.ting.android.main.R

/**
 * 加载更多
 */
@EpoxyModelClass(layout = R.layout.main_home_room_load_more)
abstract class HomeLoadMoreModel : EpoxyModelWithHolder<HomeLoadMoreModel.ItemHolder>() {

    @EpoxyAttribute
    var showLoadingView = false

    @EpoxyAttribute
    var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.main_home_room_load_more

    override fun bind(holder: ItemHolder) {
        if (showLoadingView) {
            gone(holder.tvLoadMore)
            visible(holder.pbLoadMore)
        } else {
            visible(holder.tvLoadMore)
            gone(holder.pbLoadMore)
            // The swap is local to the holder: the text comes back only when the model is bound
            // again with showLoadingView false, and a null clickListener still hides the text.
            holder.tvLoadMore.setOnClickListener {
                clickListener?.invoke()
                gone(holder.tvLoadMore)
                visible(holder.pbLoadMore)
            }
        }
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var tvLoadMore: TextView
        lateinit var pbLoadMore: CommonFooterLoadingView
        lateinit var itemView: View
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvLoadMore = itemView.findViewById(R.id.main_home_load_more_txt)
            pbLoadMore = itemView.findViewById(R.id.main_home_load_more_loading_view)
        }
    }
}
