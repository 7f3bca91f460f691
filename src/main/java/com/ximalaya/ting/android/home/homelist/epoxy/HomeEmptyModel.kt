/*
 * Empty-state row for the home room list that greets the user by userName and forwards taps on the
 * follow view to clickListener.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R

@EpoxyModelClass
abstract class HomeEmptyModel : EpoxyModelWithHolder<HomeEmptyModel.ItemHolder>() {

    /**
     * Must be assigned before bind, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var userName: String
    var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.main_home_room_empty

    override fun bind(holder: ItemHolder) {
        holder.tvRealName.text = "Hi，$userName"
        // The lambda reads clickListener when the tap happens, so a null listener makes the tap a
        // no-op.
        holder.tvFollow.setOnClickListener {
            clickListener?.invoke()
        }
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvRealName: TextView
        lateinit var tvFollow: TextView

        /**
         * Both lookups run once per holder, and each bind reuses the cached views.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvRealName = itemView.findViewById(R.id.main_tv_real_name)
            tvFollow = itemView.findViewById(R.id.main_tv_follow)
        }
    }
}
