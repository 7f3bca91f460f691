/*
 * Shows a full-screen, transparent dialog that plays a praise Lottie animation while a number
 * counts up to praiseCount, then closes itself. onCreateDialog and onCreateView remove the title
 * and background, onStart stretches the window and sets the dim, and onViewCreated loads the
 * animation and starts showEffect. The shared handler drives the count steps. Ending or cancelling
 * the animation dismisses the dialog, and onDismiss runs dismissCallBack and drops the handler so
 * no queued step fires afterwards.
 */
package com.ximalaya.chitchat.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ximalaya.ting.android.host.util.DialogFragmentUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R

/**
 * 送出点赞对话框
 */
class PraiseEffectDlg(var praiseAnimationUrl: String = "",var praiseCount: Int = 0,var dismissCallBack: () -> Unit = {}) : DialogFragment() {

    private lateinit var mPraiseLottie: XmLottieAnimationView

    private lateinit var mPraiseRoot:RelativeLayout

    private lateinit var mTvPraiseCount:TextView

    // Shared by showEffect, the animator listener and onDismiss; it is null before onViewCreated
    // and after dismissal, and every use goes through ?. so a late call does nothing.
    internal var handler: Handler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            // The no-title feature must be requested before the dialog gets its content view,
            // which is why it is done here and not in onStart.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.chit_dlg_praise_effect, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            // Uses the host's full-screen style when a context exists; otherwise it falls back to
            // the default dialog.
            Dialog(it, com.ximalaya.ting.android.host.R.style.full_screen_dialog)
        } ?: kotlin.run { super.onCreateDialog(savedInstanceState) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A copy the system recreates has lost its url, count and callback, so it closes at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        mPraiseLottie = view.findViewById(R.id.chit_room_lottie_praise)
        // An empty url selects the bundled praise.json asset instead of a remote animation.
        if( TextUtils.isEmpty(praiseAnimationUrl) ){
            mPraiseLottie.setAnimation("praise.json")
        }else{
            mPraiseLottie.setAnimationFromUrl(praiseAnimationUrl)
        }

        mPraiseRoot = view.findViewById(R.id.chit_room_root_praise)
        mTvPraiseCount = view.findViewById(R.id.chit_room_tv_praise_count)
        mTvPraiseCount.typeface = Typeface.createFromAsset(resources.assets, "fonts/xm_mc_d_font.ttf")

        val callback: Animator.AnimatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Cancels any count steps still queued, so the number stops where it is when the
                // dialog goes.
                handler?.removeCallbacksAndMessages(null)
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
                handler?.removeCallbacksAndMessages(null)
                dismiss()
            }
            override fun onAnimationRepeat(animation: Animator) {}
        }
        mPraiseLottie.addAnimatorListener(callback)
        // The no-argument Handler binds to the current thread's looper, which here is the main
        // thread, so the queued steps can update the TextView.
        handler = Handler()
        showEffect()
    }

    private fun showEffect() {
        var animI = 0
        // The count starts five below the target: with praiseCount 12 the first text is 7.
        mTvPraiseCount.text = (praiseCount - (5 - animI)).toString() + ""
        // Posting to the root view defers playback until the view has been attached and laid out.
        mPraiseRoot.post(PraiseEffectDlg@{
            mPraiseLottie.playAnimation()
        })

        // Each step, 200 ms apart, raises animI by one and stops rescheduling at 5, so for 12 the
        // text goes 8, 9, 10, 11, 12 over about one second and ends on praiseCount.
        handler?.postDelayed(object : Runnable {
            override fun run() {
                mTvPraiseCount.text = (praiseCount - (5 - ++animI)).toString() + ""
                if (animI < 5) {
                    handler?.postDelayed(this, 200)
                }
            }
        }, 200)

    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the handler is cleared, and it runs on every dismissal,
        // including the immediate one for a recreated copy.
        dismissCallBack.invoke()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDismiss(dialog)
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.CENTER
                // The window fills the screen and dims what is behind it with a 0.3 dim amount
                // before fitStatusBar is applied to it.
                layoutParams.dimAmount = 0.3f
                window.attributes = layoutParams

                DialogFragmentUtil.fitStatusBar(this.dialog?.window,false,false)
            }
        }
    }

}
