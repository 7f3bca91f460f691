/*
 * Drives a dialog list of room hosts that the current user can applaud. Tapping an avatar checks
 * login and self-applause, then sends the praise through the room's mic service. On success it
 * logs a click, plays the applause animation on the matching on-screen row, and fetches the
 * remaining praise count for the caller. Rows register in praiseListeners only while their avatar
 * is attached to the window, so notifyPraised reaches only visible rows. Each bind first removes
 * the attach and animator listeners left by the previous bind, so a recycled holder keeps one of
 * each.
 */
package com.ximalaya.chitchat.adapter

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class PraiseBottomDlgAdapter(
    var mContext: Context,
    var hostList: List<UserMultiModel>,
    var onPraiseClick: (Int) -> Unit,
    var mRoomId: Long,
    var onErrorCallBack: (Int) -> Unit
) : RecyclerView.Adapter<PraiseBottomDlgAdapter.PraiseViewHolder>() {
    /**
     * Keyed by holder, so a holder has at most one entry. An entry is added when the avatar
     * attaches and removed when it detaches, and it holds the user from that holder's latest bind.
     */
    private val praiseListeners = mutableMapOf<Any, PrasiseListener>()

    inner class PraiseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userAvatar: UserNameImageView = itemView.findViewById(R.id.chit_iv_avatar)
        val nickName: TextView = itemView.findViewById(R.id.chit_tv_name)
        val praise: XmLottieAnimationView = itemView.findViewById(R.id.chit_lottie_praise)
        val praiseMask: View = itemView.findViewById(R.id.chit_praise_mask)
        // Kept so the next bind can remove it. Without this, a recycled holder would gather
        // listeners that register handlers for earlier users.
        var attachListener: View.OnAttachStateChangeListener? = null
        // Kept for removal on rebind. Otherwise old animator listeners would pile up on the reused
        // Lottie view.
        var praiseAnimListener: Animator.AnimatorListener? = null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PraiseViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(
                R.layout.chit_item_praise_bottom_dlg,
                parent,
                false
            )
        return PraiseViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PraiseViewHolder,
        position: Int
    ) {
        val userModel = hostList[position]
        // Exposure is logged on every bind, including rebinds of the same position.
        XMTraceApi.Trace()
            .setMetaId(48122)
            .setServiceId("slipPage")
            .put("currPage", "房间详情页")
            .put("exploreType", "MC房间-鼓掌选择弹框面板")
            .put("roomId", "$mRoomId")
            .put("anchorId", "${userModel.userId}")
            .createTrace()


        holder.userAvatar.setOnClickListener {
            // A user who is not logged in gets onErrorCallBack(-2), and nothing is sent.
            if (!UserInfoMannage.hasLogined()) {
                onErrorCallBack(-2)
                return@setOnClickListener
            }

            // Applauding your own uid is refused with a toast before any request is made.
            if (userModel.userId == UserInfoMannage.getUid()) {
                CustomToast.showToast("不能给自己鼓掌哦~")
                return@setOnClickListener
            }

            // While the praise animation is visible, the row counts as just applauded and taps do
            // nothing. A null micService also makes the tap do nothing.
            if (holder.praise.visibility != View.VISIBLE) {
                RoomStateManager.getInstance().micService?.let {
                    it.sendPraise(userModel.userId, object : ISendResultCallback<PraiseResult> {
                        override fun onSuccess(t: PraiseResult?) {

                            XMTraceApi.Trace()
                                .setMetaId(48121)
                                .setServiceId("dialogClick")
                                .put("currPage", "房间详情页")
                                .put("roomId", "$mRoomId")
                                .put("anchorId", "${userModel.userId}")
                                .createTrace()

                            // The animation starts before the count request, so it does not wait
                            // on the network.
                            notifyPraised(userModel.userId)
                            CommonRequestM.getRestPraiseCount(object : IDataCallBack<Int> {
                                override fun onSuccess(result: Int?) {
                                    result?.let {
                                        // Negative counts are dropped and zero or more go to
                                        // onPraiseClick. For example, a result of 3 calls
                                        // onPraiseClick(3). Errors from the count request are
                                        // ignored.
                                        if (it < 0) return
                                        onPraiseClick(it)
                                    }
                                }

                                override fun onError(
                                    code: Int,
                                    message: String
                                ) {

                                }

                            })
                        }

                        override fun onError(
                            errorCode: Int,
                            errorMessage: String
                        ) {
                            // Code 10010 also raises onErrorCallBack(-1). Every send error shows
                            // its message in a toast.
                            if (errorCode == 10010) {
                                onErrorCallBack(-1)
                            }
                            CustomToast.showToast("$errorMessage")
                        }

                    })
                }
            }
        }

        holder.userAvatar.displayUserInfo(
            userModel.avatar,
            userModel.nickname
        )

        holder.nickName.text = userModel.nickname

        // Removes the previous bind's attach listener before adding a new one. Without this, a
        // reused avatar would register several handlers.
        holder.attachListener?.let { holder.userAvatar.removeOnAttachStateChangeListener(it) }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                // Replaces any entry for this holder with a handler bound to this bind's
                // userModel.
                praiseListeners.put(holder, object :
                    PrasiseListener {

                    override fun onReceivePraised(uid: Long) {
                        showPraise(uid, userModel, holder)
                    }
                })
            }

            override fun onViewDetachedFromWindow(v: View?) {
                praiseListeners.remove(holder)
            }
        }
        holder.userAvatar.addOnAttachStateChangeListener(attachListener)
        holder.attachListener = attachListener

        holder.praiseAnimListener?.let { holder.praise.removeAnimatorListener(it) }
        val praiseAnimListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // End and cancel both hide the animation and the mask. This restores the state in
            // which the visibility check in the click handler allows another send.
            override fun onAnimationEnd(animation: Animator?) {
                holder.praise.visibility = View.INVISIBLE
                holder.praiseMask.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
                holder.praise.visibility = View.INVISIBLE
                holder.praiseMask.visibility = View.INVISIBLE
            }

            // The visibility set here is what blocks repeat taps while the animation runs.
            override fun onAnimationStart(animation: Animator?) {
                holder.praise.visibility = View.VISIBLE
                holder.praiseMask.visibility = View.VISIBLE
            }
        }
        holder.praise.addAnimatorListener(praiseAnimListener)
        holder.praiseAnimListener = praiseAnimListener
    }

    override fun getItemCount(): Int {
        return hostList.size
    }

    /**
     * Only the row whose user matches uid reacts. A running animation is not restarted. The view
     * is made visible right away, and playback is posted so it starts on a later turn of the
     * message loop.
     */
    fun showPraise(
        uid: Long,
        userModel: UserMultiModel,
        holder: PraiseViewHolder
    ) {
        if (uid == userModel.userId) {
            if (!holder.praise.isAnimating) {
                holder.praise.visibility = View.VISIBLE
                holder.praise.post { holder.praise.playAnimation() }
            }
        }
    }

    /**
     * Every registered row gets the uid, and showPraise filters it, so only rows that show that
     * user animate.
     */
    fun notifyPraised(toUserId: Long) {
        for (prasiseListener in praiseListeners) {
            prasiseListener.value.onReceivePraised(toUserId)
        }
    }

    /**
     * Implemented once per attached row in onBindViewHolder and stored in praiseListeners.
     */
    interface PrasiseListener {
        /**
         * 收到鼓掌
         * @param uid
         */
        fun onReceivePraised(uid: Long)
    }
}
