/*
 * Epoxy model for a plain secondary heading in the replay user list. `bind` writes the `title`
 * attribute into the one text view that the holder looked up in `bindView`.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R

@EpoxyModelClass(layout = R.layout.live_chit_item_type_second_title)
abstract class SecondTitleEModel : EpoxyModelWithHolder<SecondTitleEModel.RoomTitleHolder>() {

    /**
     * Defaults to empty, so a model built without a title binds blank text and does not throw.
     */
    @EpoxyAttribute
    var title: String = ""

    override fun getDefaultLayout(): Int = R.layout.live_chit_item_type_second_title

    override fun bind(holder: RoomTitleHolder) {
        holder.tvTitle?.text = title
    }


    /**
     * Has the same name as the holder in `RoomTitleEModel`, but it is a separate nested class that
     * only looks up `live_chit_tv_title`.
     */
    class RoomTitleHolder : EpoxyHolder() {
        var tvTitle: TextView? = null
        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(R.id.live_chit_tv_title)
        }

    }
}
