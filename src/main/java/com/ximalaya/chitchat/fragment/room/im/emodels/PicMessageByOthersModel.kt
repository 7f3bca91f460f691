/*
 * Epoxy model for a picture message sent by another user. Epoxy inflates the layout named in
 * getDefaultLayout into a PicMessageHolder. bind hands the message, theme flag and both click
 * listeners to that holder, which does the view work.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.chitchat.fragment.room.im.PicMessage
import com.ximalaya.ting.android.main.R

@EpoxyModelClass
abstract class PicMessageByOthersModel :EpoxyModelWithHolder<PicMessageHolder>() {

    @EpoxyAttribute
    lateinit var message: PicMessage

    @EpoxyAttribute
    lateinit var onPictureClickListener: View.OnClickListener

    @EpoxyAttribute
    var darkTheme: Boolean = false

    @EpoxyAttribute
    lateinit var onUserClickListener: View.OnClickListener

    override fun getDefaultLayout(): Int {
        return R.layout.chit_item_discuss_picture_by_others
    }

    override fun bind(holder: PicMessageHolder) {
        // The holder takes the user listener before the picture listener, the reverse of the field
        // order above; swapping them would send avatar taps to the picture handler.
        holder.bind(message, darkTheme, onUserClickListener,onPictureClickListener)
    }
}
