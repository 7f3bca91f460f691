/*
 * Shows a fixed-size dialog with a rule text and one acknowledge button. newInstance stores the
 * text in the arguments. onViewCreated copies it into mRuleText before binding it, so parseBundle
 * must run before initUi. A tap on the button dismisses unless OneClickHelper rejects it, and an
 * outside tap also cancels the dialog.
 */
package com.ximalaya.ting.android.host.share.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil

/**
 * 展示分享规则文案的弹窗
 */
class ShareVipRuleDialogFragment : BaseDialogFragment<ShareVipRuleDialogFragment>() {
    companion object {
        private const val KEY_RULE_TEXT = "key_rule_text"

        /**
         * Only packs the text; callers show the returned instance themselves.
         */
        fun newInstance(ruleText: String): ShareVipRuleDialogFragment {
            return ShareVipRuleDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_RULE_TEXT, ruleText)
                }
            }
        }
    }

    /**
     * Stays empty until parseBundle runs in onViewCreated.
     */
    private var mRuleText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.host_dialog_share_vip_rule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseBundle()
        initUi(view)

    }

    private fun parseBundle() {
        // A missing arguments bundle or a missing key both yield an empty string, so the rule view
        // shows no text rather than its layout default.
        mRuleText = arguments?.getString(KEY_RULE_TEXT, "") ?: ""
    }

    private fun initUi(contentView: View) {
        contentView.findViewById<TextView>(R.id.host_tv_rule).apply {
            text = mRuleText
        }
        contentView.findViewById<TextView>(R.id.host_tv_know).apply {
            setOnClickListener {
                if (!OneClickHelper.getInstance().onClick(it)) {
                    return@setOnClickListener
                }
                dismiss()
            }
        }
    }


    /**
     * Sizes the window to 280 by 390 dp with a transparent background and no decor padding, so the
     * inflated layout alone defines the visible card.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(
                    BaseUtil.dp2px(this@ShareVipRuleDialogFragment.context, 280f),
                    BaseUtil.dp2px(this@ShareVipRuleDialogFragment.context, 390f)
                )

            }
        }
        // Runs after the size and background are set, so it receives the already configured
        // window.
        ShareDialogNewUtil.fitStatusBar(dialog.window)
        return dialog
    }
}
