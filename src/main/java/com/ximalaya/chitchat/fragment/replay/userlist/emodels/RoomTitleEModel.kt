/*
 * Epoxy model for the replay room header: the room title and an optional club row with avatar,
 * name and a follow button. `bind` chooses the club row's visibility from the avatar and title,
 * and chooses the follow icon and click behaviour from `clubRoleType`. Every view state is set in
 * both branches, so recycled views do not keep an earlier row's state.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.main.R

@EpoxyModelClass(layout = R.layout.chitchat_replay_room_title)
abstract class RoomTitleEModel : EpoxyModelWithHolder<RoomTitleEModel.RoomTitleHolder>() {

    /**
     * Must be set before binding, or `bind` throws `UninitializedPropertyAccessException`.
     */
    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    var clubAvatar: String? = null

    @EpoxyAttribute
    var clubTitle: String? = null

    /**
     * Only 0 selects the clickable follow icon; any other value shows the following icon with no
     * listener.
     */
    @EpoxyAttribute
    var clubRoleType = 0

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClubFollowClickListener: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClubItemClickListener: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.chitchat_replay_room_title

    override fun bind(holder: RoomTitleHolder) {
        // The club row is hidden only when both values are null or blank. For example, an avatar
        // URL with a null title still shows the row, with empty name text.
        if (clubAvatar.isNullOrBlank() && clubTitle.isNullOrBlank()) {
            holder.clubLayout?.visibility = View.GONE
        } else {
            holder.clubLayout?.visibility = View.VISIBLE
            holder.clubAvatar?.load(clubAvatar)
            holder.clubTitle?.text = clubTitle ?: ""
        }
        holder.tvTitle?.text = title
        if (clubRoleType == 0) {
            holder.clubFollow?.setOnClickListener(onClubFollowClickListener)
            holder.clubFollow?.setImageResource(R.drawable.host_ic_player_follow)
        } else {
            // The listener is cleared explicitly because the view may be recycled from a row that
            // had one.
            holder.clubFollow?.setOnClickListener(null)
            holder.clubFollow?.isClickable = false
            holder.clubFollow?.setImageResource(R.drawable.host_ic_player_following)
        }
        // Set even when the club row is hidden; a GONE view gets no clicks, so this does no harm.
        holder.clubLayout?.setOnClickListener(onClubItemClickListener)
    }


    class RoomTitleHolder : EpoxyHolder() {
        var clubLayout: View? = null
        var clubAvatar: XmImageLoaderView? = null
        var clubTitle: TextView? = null
        var clubFollow: ImageView? = null
        var tvTitle: TextView? = null
        override fun bindView(itemView: View) {
            clubLayout = itemView.findViewById(R.id.live_chit_club_layout)
            clubAvatar = itemView.findViewById(R.id.live_chit_club_avatar)
            clubTitle = itemView.findViewById(R.id.live_chit_club_name)
            clubFollow = itemView.findViewById(R.id.live_chit_follow_club)
            tvTitle = itemView.findViewById(R.id.title)
        }

    }
}
