/*
 * Shows a closable invite tip card. bind writes two strings into text views and wires a tap on the
 * whole card and a tap on the close view to two separate callbacks. Both callbacks are nullable,
 * so a null one turns its tap into a no-op.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.ting.android.main.R

@EpoxyModelClass(layout = R.layout.main_home_layout_invite_tip_card)
abstract class HomeInviteModel : EpoxyModelWithHolder<HomeInviteModel.ItemHolder>() {

  @EpoxyAttribute
  lateinit var inviteCount: String

  @EpoxyAttribute
  lateinit var inviteTip: String

  @EpoxyAttribute( EpoxyAttribute.Option.DoNotHash)
  var clickListener: (() -> Unit?)? = null

  @EpoxyAttribute( EpoxyAttribute.Option.DoNotHash)
  var clickCloseListener: (() -> Unit?)? = null


  override fun bind(holder: ItemHolder) {
    holder.tvInviteCount.text = inviteCount
    holder.tvInviteTip.text = inviteTip
    holder.itemView.setOnClickListener {
      clickListener?.invoke()
    }
    // The close view has its own listener, so a tap on it goes to clickCloseListener and not to
    // the card's clickListener.
    holder.closeView.setOnClickListener{
      clickCloseListener?.invoke()
    }
  }

  override fun getDefaultLayout(): Int {
    return R.layout.main_home_layout_invite_tip_card
  }

  class ItemHolder : EpoxyHolder() {
    /**
     * Keeps the root view so bind can attach the card-wide click listener.
     */
    lateinit var itemView:View

    lateinit var tvInviteCount: TextView

    lateinit var tvInviteTip: TextView

    lateinit var closeView: View

    override fun bindView(itemView: View) {
      this.itemView = itemView
      tvInviteCount = itemView.findViewById(R.id.main_home_invite_card_top_view)
      tvInviteTip = itemView.findViewById(R.id.main_home_invite_card_bottom_view)
      closeView = itemView.findViewById(R.id.main_home_invite_card_close)

    }
  }
}
