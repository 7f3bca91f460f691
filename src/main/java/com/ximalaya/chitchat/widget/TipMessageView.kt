/*
 * Shows one tip notice as a bar that slides in from the left, stays for a set time and slides back
 * out. setTipMessage binds the TipMsg to the inflated views and calls startShowSequence. That
 * cancels any running sequence, starts the slide-in and posts hideRunnable on handler for the
 * slide-out. When the slide-out ends, the view turns invisible and taskFinished is invoked. The
 * thanks button appears only after the slide-in and only for the tip's recipient, and pending work
 * is cancelled on detach.
 */
package com.ximalaya.chitchat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.room.im.DiscussFragment
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.manager.RoomTipShowManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.TipMsg

class TipMessageView : ConstraintLayout, View.OnClickListener {

    /**
     * Main-looper handler, so the hide step runs on the UI thread. hideRunnable keeps the last
     * posted task so it can be removed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var hideRunnable: Runnable? = null

    /**
     * Time in ms the notice stays fully shown between slide-in and slide-out. It is 5000 until a
     * tip brings a positive displayMs.
     */
    private var mDisplayTime: Int = 5000
    private val animDuration = 250L

    private lateinit var tvAmount: TextView
    private lateinit var tvThx: TextView
    private lateinit var tvToUserName: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvMessage: TextView
    private lateinit var ivAvatar: ImageView

    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null

    private var mTipMsg: TipMsg? = null
    /**
     * Invoked after each slide-out ends, with the view already set invisible.
     */
    var taskFinished: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Inflation must come before initViews, whose findViewById calls need the layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.chit_layout_room_tip_message, this)
        initAnimations()
        initViews()
    }

    private fun initViews() {
        ivAvatar = findViewById(R.id.chit_iv_avatar)
        tvMessage = findViewById(R.id.chit_tv_message)
        tvUsername = findViewById(R.id.chit_tv_username)
        tvAmount = findViewById(R.id.chit_tv_amount)
        tvToUserName = findViewById(R.id.chit_tv_to_username)
        tvThx = findViewById(R.id.chit_tv_thx)
        tvThx.setOnClickListener(this)
        // Both the thanks button and the whole view go to onClick, which tells them apart by view
        // id.
        setOnClickListener(this)
    }

    private fun clickThx(view: View?) {
        // Hidden at once; it reappears only after the next slide-in of a tip addressed to the
        // current user.
        view?.visibility = View.INVISIBLE
        mTipMsg?.let {
            // A thanks message is sent only when the tip has a sender, while thxUserTip is called
            // in either case, even with a null mTipMsg.
            it.fromUser?.let { floatUserInfo ->
                RoomTipShowManager.getInstance().sendTipThxMsg(floatUserInfo)
            }
        }
        RoomTipShowManager.getInstance().thxUserTip(mTipMsg)
        ChitRoomRelationTrace.traceRoomTipClick("感谢")
    }

    private fun initAnimations() {
        // Slides horizontally from one parent width left of its place to its place. fillAfter
        // keeps the end position after the animation stops.
        slideInAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        ).apply {
            duration = animDuration
            fillAfter = true
        }

        // Reverse of the slide-in. With fillAfter the view stays shifted off to the left until the
        // next slide-in starts.
        slideOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        ).apply {
            duration = animDuration
            fillAfter = true
        }
    }

    fun setTipMessage(tipMsg: TipMsg) {
        mTipMsg = tipMsg
        this.visibility = View.VISIBLE
        // The thanks button stays hidden until the slide-in has ended.
        tvThx.visibility = INVISIBLE
        // The placeholder shows until Glide has loaded the sender's logo.
        ivAvatar.setImageResource(R.drawable.chit_placeholder_picture_loading)
        Glide.with(context)
            .load(tipMsg.fromUser?.logo).into(ivAvatar)
        tvUsername.text = (tipMsg.fromUser?.nickName
            ?: "匿名用户")
        tvToUserName.text = (tipMsg.toUser?.nickName
            ?: "匿名用户")
        tvAmount.text = "x" + BaseUtil.formatDoubleValue(tipMsg.tipAmount)
        // INVISIBLE rather than GONE, so the layout keeps the message's space when there is no
        // message.
        if (tipMsg.message != null) {
            tvMessage.text = tipMsg.message
            tvMessage.visibility = View.VISIBLE
        } else {
            tvMessage.visibility = View.INVISIBLE
        }
        // A non-positive displayMs keeps the current value, which may come from an earlier tip:
        // after a tip with 3000, a following tip with 0 also stays 3000 ms.
        mDisplayTime = if (tipMsg.displayMs > 0) tipMsg.displayMs else mDisplayTime
        startShowSequence()
        ChitRoomRelationTrace.traceRoomTipShown()
    }

    private fun startShowSequence() {
        // Remove any existing animations and callbacks
        clearAnimationsAndCallbacks()

        // Start slide in animation
        startAnimation(slideInAnimation)
        slideInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The thanks button is offered only when the tip's recipient id equals the
                // logged-in user's uid.
                if (mTipMsg?.toUser != null && mTipMsg!!.toUser!!.userId == UserInfoMannage.getUid()) {
                    tvThx.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        // Schedule slide out animation
        hideRunnable = Runnable {
            tvThx.visibility = INVISIBLE
            startAnimation(slideOutAnimation)
            slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.INVISIBLE
                    taskFinished?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        // The delay counts from the start of the slide-in, so with the defaults the slide-out
        // starts 250 + 5000 = 5250 ms later.
        handler.postDelayed(
            hideRunnable!!,
            animDuration + mDisplayTime
        ) // Wait for slide in to finish plus display time
    }

    private fun clearAnimationsAndCallbacks() {
        // Clear any ongoing animations
        clearAnimation()

        // Remove pending callbacks
        hideRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending hide so it cannot run on a detached view; taskFinished is then not
        // invoked for that tip.
        clearAnimationsAndCallbacks()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Any click that OneClickHelper rejects is dropped without action.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        if (v.id == R.id.chit_tv_thx) {//感谢
            clickThx(v)
        } else {//跳转消息页
            // Any click other than the thanks button opens DiscussFragment with the room's
            // shortcut texts and the message id tied to the shown tip.
            val decoration = RoomStateManager.getInstance().roomInfo?.decoration
            FragmentStarter.startFragment(
                DiscussFragment.newInstance(
                    decoration?.commentTextShortcuts, false,
                    RoomTipShowManager.getInstance().getMsgIdByTipMsg(mTipMsg)
                ), R.anim.chit_fade_in, R.anim.chit_fade_out
            )
            ChitRoomRelationTrace.traceRoomTipClick("气泡")
        }
    }
}
