/*
 * Epoxy model that shows one audience member's avatar and nickname in the replay user list. The
 * generated subclass stores the attributes, `bind` copies them into views that
 * `LiveAvatarHolder.bindView` found once per inflated item, and the nickname goes through the
 * host's shared name binder.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.mc.replay.data.UserProfile

@EpoxyModelClass(layout = R.layout.live_chit_item_type_small_user)
abstract class AudienceAvatarEModel : EpoxyModelWithHolder<AudienceAvatarEModel.LiveAvatarHolder>() {

    @EpoxyAttribute
    lateinit var userModel: UserProfile

    /**
     * DoNotHash keeps the listener out of the model's equality check, so a new listener instance
     * on each rebuild does not count as a change and does not force a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClickListener: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.live_chit_item_type_small_user

    override fun bind(holder: LiveAvatarHolder) {
        holder.userAvatar?.setOnClickListener(onClickListener)
        holder.userAvatar?.displayUserInfo(userModel.avatar, "")
        // The profile is copied into a new host `UserModel` with only the uid and the nickname (as
        // `realName`), because the shared binder takes that type. This local val shadows the
        // attribute, which is why the `this@` qualifier is needed.
        val userModel = UserModel().apply {
            uid = this@AudienceAvatarEModel.userModel.uid
            realName = this@AudienceAvatarEModel.userModel.nickname
        }
        // The `!!` throws if the inflated layout has no `live_chit_tv_name` view.
        McUserInfoUiBindCommonManager.bindCommonRealName(holder.nickName!!, userModel, 4)
    }

    /**
     * Keeps the view lookups from `bindView` so that `bind` does not search the view tree each
     * time a row is recycled.
     */
    class LiveAvatarHolder : EpoxyHolder() {
        var userAvatar: UserNameImageView? = null
        var nickName: TextView? = null
        override fun bindView(itemView: View) {
            userAvatar = itemView.findViewById(R.id.live_chit_iv_avatar)
            nickName = itemView.findViewById(R.id.live_chit_tv_name)
        }
    }
}
