/*
 * Shows a section header with a title and a "more" label in an Epoxy list, and sends a visibility
 * trace whose meta id depends on the title. bind copies both strings into the TextViews looked up
 * by ItemHolder and hooks the optional callback to the "more" label only. titleStr is lateinit and
 * is read by both bind and the visibility callback, so it must be set first.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

abstract class HomeSectionTitleModel : EpoxyModelWithHolder<HomeSectionTitleModel.ItemHolder>() {

    @EpoxyAttribute
    lateinit var titleStr: String

    /**
     * Can be null; TextView shows null text as empty, and so does the empty-string default.
     */
    @EpoxyAttribute
    var moreStr: String? = ""

    /**
     * When null, tapping the "more" label does nothing.
     */
    @EpoxyAttribute
    var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout() = R.layout.main_home_item_schedule_title

    override fun bind(holder: ItemHolder) {
        holder.tvMore.text = moreStr
        holder.tvTitle.text = titleStr
        // Only the "more" label reacts to taps; the title does not.
        holder.tvMore.setOnClickListener {
            clickListener?.let { click ->
                click()
            }
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: ItemHolder) {
        // Epoxy visibility state 4: the item is fully visible
        if (visibilityState == 4) {
            // The meta id is 62779 only when titleStr exactly equals the literal it is compared
            // with, and 41227 for any other title.
            XMTraceApi.Trace()
                .setMetaId(if ("即将开始" == titleStr) 62779 else 41227)
                .setServiceId("slipPage")
                .put("currPage", "播客开放麦频道页")
                .put("exploreType", "播客开放麦频道页")
                .createTrace()
        }
    }

    class ItemHolder : EpoxyHolder() {

        lateinit var itemView: View

        lateinit var tvTitle: TextView

        lateinit var tvMore: TextView

        /**
         * Both TextViews come from the inflated header layout by id and are cached so bind does
         * not search the view tree again.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvTitle = itemView.findViewById(R.id.main_tv_title)
            tvMore = itemView.findViewById(R.id.main_tv_expand_more)
        }
    }
}
