/*
 * Epoxy footer model shown at the end of the home list when no items remain. Binding only attaches
 * clickListener to the follow text view, and a null listener makes taps do nothing.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R

/**
 * 位于列表尾部底部已经没有更多的布局
 */
@EpoxyModelClass(layout = R.layout.main_home_room_footer_no_more)
abstract class HomeNoMoreModel : EpoxyModelWithHolder<HomeNoMoreModel.ItemHolder>() {

    @EpoxyAttribute
    var clickListener:(() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.main_home_room_footer_no_more

    override fun bind(holder: ItemHolder) {
        holder.tvFollow.setOnClickListener {
            clickListener?.invoke()
        }
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var tvFollow: TextView
        lateinit var itemView: View
        /**
         * Looks the follow view up once per holder, so bind only has to wire the click.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvFollow = itemView.findViewById(R.id.main_tv_follow)
        }
    }
}
