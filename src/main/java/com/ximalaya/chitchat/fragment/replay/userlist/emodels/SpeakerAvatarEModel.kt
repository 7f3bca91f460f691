/*
 * Renders one speaker's large avatar tile in the replay user list as an Epoxy model. bind passes
 * the profile to the holder, which fills the avatar, name, honor, host badge and mic icon.
 * Attaching the view registers the holder as a listener on speakStatusManager, and detaching
 * removes it and cancels the sound wave, so only attached tiles get status updates. On each status
 * change, the holder rechecks mute and speaking for its bound uid, toggles the mic icon and
 * starts, stops or cancels the wave.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.fragment.replay.SpeakStatusManager
import com.ximalaya.chitchat.fragment.room.components.userlist.adapter.SoundWaveView
import com.ximalaya.chitchat.manager.UserHonorHelper
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.mc.replay.data.UserProfile
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

/**
 * 大头像
 */
@EpoxyModelClass
abstract class SpeakerAvatarEModel : EpoxyModelWithHolder<SpeakerAvatarEModel.LiveAvatarHolder>() {

    /**
     * This is not an EpoxyAttribute, so it plays no part in model equality or diffing. bindData
     * and the listener dereference it with !!, so it must be assigned before the model is bound.
     */
    var speakStatusManager: SpeakStatusManager? = null


    @EpoxyAttribute
    lateinit var userModel: UserProfile

    @EpoxyAttribute
    var onClickUser: (UserProfile) -> Unit = {}


    override fun getDefaultLayout(): Int {
        return R.layout.live_chit_item_type_big_user
    }

    override fun bind(holder: LiveAvatarHolder) {
        holder.bindData(userModel)
    }

    override fun onViewAttachedToWindow(holder: LiveAvatarHolder) {
        super.onViewAttachedToWindow(holder)
        speakStatusManager?.addSpeakerInfoListener(holder)
    }

    override fun onViewDetachedFromWindow(holder: LiveAvatarHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.soundWaveView?.cancel()
        speakStatusManager?.removeSpeakerInfoListener(holder)
    }

    /**
     * This is inner so the holder can read the enclosing model's speakStatusManager and
     * onClickUser.
     */
    inner class LiveAvatarHolder : EpoxyHolder(), SpeakStatusManager.SpeakStatusListener {

        var itemView: View? = null
        var soundWaveView: SoundWaveView? = null
        var userAvatar: UserNameImageView? = null
        var host: View? = null
        var nickName: TextView? = null
        var micIc: ImageView? = null
        var llHonor: View? = null
        var tvHonor: TextView? = null
        /**
         * Listener callbacks do nothing until bindData sets this. The click handler reads it at
         * click time, so it reports the profile bound most recently.
         */
        private var bindUserModel: UserProfile? = null

        override fun bindView(itemView: View) {
            this.itemView = itemView
            this.soundWaveView = itemView.findViewById(R.id.live_chit_sound_view)
            userAvatar = itemView.findViewById(R.id.live_chit_iv_avatar)
            host = itemView.findViewById(R.id.live_chit_iv_host)
            nickName = itemView.findViewById(R.id.live_chit_tv_name)
            micIc = itemView.findViewById(R.id.live_chit_iv_mic)
            llHonor = itemView.findViewById(R.id.live_chit_ll_honor)
            tvHonor = itemView.findViewById(R.id.live_chit_tv_honor)
        }

        fun bindData(userModel: UserProfile) {
            bindUserModel = userModel
            userAvatar?.displayUserInfo(userModel.avatar, "")
            val namerModel = UserModel()
            namerModel.uid = userModel.uid
            namerModel.realName = userModel.nickname
            // nickName is found in bindView, so bindView must run before bindData.
            McUserInfoUiBindCommonManager.bindCommonRealName(nickName!!, namerModel, 4)
            UserHonorHelper.instance.updateHonorView(llHonor, tvHonor, userModel.uid)
            // The host badge shows only for roleType 1; any other value, including 2, hides it.
            host?.visibility = if ((userModel.roleType == 1)) View.VISIBLE else View.GONE
            // When muted, the wave is cancelled and the mic icon is shown. When not muted, only
            // the icon is hidden, and the wave is left for onSpeakStatusChanged to start or stop.
            if (speakStatusManager!!.isMute(userModel.uid)) {
                soundWaveView?.cancel()
                micIc?.visibility = View.VISIBLE
            } else {
                micIc?.visibility = View.GONE
            }
            userAvatar?.setOnClickListener {
                onClickUser.invoke(bindUserModel!!)
            }
        }

        override fun onSpeakStatusChanged(speakingIds: List<Long>, mics: List<Long>?) {
            bindUserModel?.let {
                val isMute = speakStatusManager!!.isMute(it.uid)
                val isSpeaking = speakingIds.contains(it.uid)
                micIc?.visibility = if (isMute) View.VISIBLE else View.GONE
                // The wave speed follows the player's current tempo and is refreshed on every
                // status change.
                soundWaveView?.updatePlaySpeed(XmPlayerManager.getInstance(BaseApplication.mAppInstance).tempo)
                // Mute takes priority over speaking, so a muted uid listed in speakingIds still
                // gets cancel rather than start.
                if (isMute) {
                    soundWaveView?.cancel()
                } else {
                    if (isSpeaking) {
                        soundWaveView?.start()
                    } else {
                        soundWaveView?.stop()
                    }
                }
            }

        }
    }
}
