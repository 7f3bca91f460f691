/*
 * Shows the framework's no-network layout as a list row and forwards taps on its retry button to
 * clickListener so the caller can reload.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R

@EpoxyModelClass
abstract class HomeErrorModel : EpoxyModelWithHolder<HomeErrorModel.ItemHolder>() {

    var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.framework_view_no_network

    override fun bind(holder: ItemHolder) {
        // clickListener is read when the button is tapped, so leaving it null turns a retry tap
        // into a no-op.
        holder.tvRetry.setOnClickListener {
            clickListener?.invoke()
        }
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvRetry: TextView

        /**
         * The retry id comes from the framework layout returned by getDefaultLayout, so the two
         * must stay in step.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvRetry = itemView.findViewById(R.id.framework_btn_no_network_retry)
        }
    }
}
