/*
 * Shows a full-screen, non-cancelable share-success overlay with the sharer's avatar and nickname,
 * passed through fragment arguments, and a line of text picked at random from remote
 * configuration. A Lottie animation drives its lifetime: its start launches a five-second
 * ValueAnimator that fades the content in and out, and its end or cancellation dismisses the
 * dialog. onResume starts the Lottie playback and onPause cancels it, so pausing during playback
 * also closes the dialog. A tap anywhere on the layout dismisses it as well.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.xmutil.Logger

class ShareSuccessDialogFragment : BaseDialogFragment<ShareSuccessDialogFragment>() {

    companion object {
        private const val BUNDLE_KEY_AVATAR_URL = "key_avatar_url"
        private const val BUNDLE_KEY_NICKNAME = "key_nickname"

        /**
         * Values go into the arguments bundle so onCreate can read them back, including after the
         * fragment is recreated.
         */
        fun newInstance(avatarUrl: String, nickname: String): ShareSuccessDialogFragment {
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_AVATAR_URL, avatarUrl)
            bundle.putString(BUNDLE_KEY_NICKNAME, nickname)

            val instance = ShareSuccessDialogFragment()
            instance.arguments = bundle
            return instance
        }
    }

    private var mAvatarUrl: String = ""
    private var mNickname: String = ""

    private var mAnimator: ValueAnimator? = null
    private var mContentLay: View? = null
    private var mLottieView: XmLottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments

        // Missing arguments fall back to empty strings rather than null.
        mAvatarUrl = arguments?.getString(BUNDLE_KEY_AVATAR_URL) ?: ""
        mNickname = arguments?.getString(BUNDLE_KEY_NICKNAME) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false

        val window = dialog?.window

        // The window's content view is passed only to supply layout parameters; attachToRoot is
        // false, so the returned view is not added there.
        val view = inflater.inflate(R.layout.host_dialog_share_success, window?.findViewById(android.R.id.content), false)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view?.setOnClickListener {
            if (canUpdateUi()) {
                dismiss()
            }
        }

        // Kept so the animator can fade the whole layout, which is also the tap-to-dismiss target.
        mContentLay = view
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so mContentLay and findViewById already refer to the inflated
        // layout.
        initUI()
    }

    private fun initUI() {
        // Content starts fully transparent and stays so until the Lottie animation starts the
        // fade-in animator.
        mContentLay?.alpha = 0F
        initAnimator()

        val avatarIv = findViewById(R.id.host_iv_avatar) as? ImageView
        val nicknameTv = findViewById(R.id.host_tv_nickname) as? TextView
        val contentTv = findViewById(R.id.host_tv_content) as? TextView
        mLottieView = findViewById(R.id.host_iv_lottie) as? XmLottieAnimationView
        mLottieView?.addAnimatorListener(object :Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                mAnimator?.start()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (canUpdateUi()) {
                    // Cancelling stops the fade animator from writing alpha after the dialog
                    // closes.
                    mAnimator?.cancel()
                    dismiss()
                }
            }

            // Reached when onPause cancels a running Lottie animation, so pausing mid-play
            // dismisses the dialog.
            override fun onAnimationCancel(animation: Animator) {
                mAnimator?.cancel()
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        ImageManager.from(context).displayImage(avatarIv, mAvatarUrl, R.drawable.host_default_avatar_210,
                BaseUtil.dp2px(context, 68F), BaseUtil.dp2px(context, 68F))
        nicknameTv?.text = mNickname

        val jsonObject = ConfigureCenter.getInstance().getJson("toc", "shareSuccess")

        val jsonArray = jsonObject?.optJSONArray("list")
        // A missing config object or list yields length 0 and the built-in fallback text.
        val len = jsonArray?.length() ?: 0

        var content: String? = null
        if (len != 0) {
            // Uniform pick among the indexes; with 3 entries the index is 0, 1 or 2.
            val index = (0 until len).random()

            content = jsonArray?.optString(index)
            contentTv?.text = content

            Logger.d("ShareSuccessDialogFragment", "len: $len, index: $index, content: $content")
        } else {
            contentTv?.text = "感谢帮我分享节目"

            Logger.d("ShareSuccessDialogFragment", "no data")
        }


    }

    private fun initAnimator() {
        // Counts 0 to 5000 over 5000 ms, so the value roughly tracks elapsed milliseconds; alpha
        // ramps up over the first 250 and down over the last 250.
        mAnimator = ValueAnimator.ofInt(0, 5000).apply {

            addUpdateListener {
                val value = it.animatedValue as Int

                when {
                    // fade in
                    value in 0..250 -> mContentLay?.alpha = value / 250F
                    // fade out
                    value in 4750..5000 -> {
                        // Example: value 4875 gives 1 - 125/250 = 0.5; at 5000 both the content
                        // and the Lottie view reach 0.
                        val alpha = 1 - (value - 4750) / 250F
                        mContentLay?.alpha = alpha
                        mLottieView?.alpha = alpha
                    }
                    else -> mContentLay?.alpha = 1F
                }
            }
        }
        mAnimator?.duration = 5000L
    }

    override fun onResume() {
        super.onResume()
        fitStatusBar()
        mLottieView?.playAnimation()
    }

    override fun onPause() {
        super.onPause()
        mLottieView?.cancelAnimation()
    }

    /**
     * hideStatusBar and darkStatusBar both return false, so the path taken makes the bar
     * transparent, keeps it shown and applies the non-dark color setting.
     */
    private fun fitStatusBar() {
        val window = dialog?.window ?: return

        StatusBarManager.canChangeColor(window)
        StatusBarManager.transparencyBar(window)
        if (hideStatusBar()) {
            StatusBarManager.hideStatusBar(window, true)
        } else {
            StatusBarManager.hideStatusBar(window, false)
            if (darkStatusBar()) {
                StatusBarManager.setStatusBarColor(window, true)
            } else {
                StatusBarManager.setStatusBarColor(window, false)
            }
        }
    }

    private fun hideStatusBar(): Boolean {
        return false
    }

    private fun darkStatusBar(): Boolean {
        return false
    }
}
