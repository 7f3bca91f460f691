/*
 * A dialog that invites the user to rate the app in a market app or to open the feedback page, and
 * that closes on any accepted click. Its window style is set in onCreateView, when the dialog
 * object already exists, and its buttons are wired in onActivityCreated. Choosing either action
 * stores MAX_SHOW_TIME as the show count, so AppRaisedChecker.check returns false from then on;
 * the close button only dismisses.
 */
package com.ximalaya.ting.android.host.fragment.other.raised

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.FragmentManager

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MMKVRaiseUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper

/**
 * 引导用户去应用市场评价或进入意见反馈的弹窗
 */
class RaisedDialogFragmentNew : BaseDialogFragment<RaisedDialogFragmentNew>(), View.OnClickListener {

    /**
     * These are the triggerType values for AppRaisedChecker.check: TRIGGER_PLAYED_TIME selects the
     * play-time rule, and any other value is allowed only for the first showing.
     */
    companion object {
        //分享时
        const val TRIGGER_SHARE = 0
        //发布评论时
        const val TRIGGER_COMMENT = 1
        //播放了一定时长后
        const val TRIGGER_PLAYED_TIME = 2

        @JvmStatic
        fun showRaise(manager: FragmentManager, tag: String, triggerType: Int): Boolean {
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        configDialogStyle()
        return inflater.inflate(R.layout.host_dialog_layout_app_raised1, container, false)
    }

    private fun configDialogStyle() {
        dialog?.apply {
            // The feature is requested here because the dialog content is attached after
            // onCreateView, and requesting a window feature after content is set throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawableResource(R.color.host_transparent)
            }
        }
        // Leaving the dialog cancelable lets the back key close it without changing the stored
        // count.
        isCancelable = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val encourageButton = findViewById(R.id.host_encouragebutton)
        val swearButton = findViewById(R.id.host_swearbutton)
        val close = findViewById(R.id.close)
        encourageButton.setOnClickListener(this)
        swearButton.setOnClickListener(this)
        close.setOnClickListener(this)

        AutoTraceHelper.bindData(encourageButton, "default", "")
        AutoTraceHelper.bindData(swearButton, "default", "")
        AutoTraceHelper.bindData(close, "default", "")
    }

    override fun onClick(v: View?) {
        val view: View = v ?: return
        // takeIf yields null when OneClickHelper rejects a repeated click, and the whole block,
        // dismiss included, is then skipped.
        view.takeIf { OneClickHelper.getInstance().onClick(it) }?.also {
            when (it.id) {
                R.id.host_encouragebutton -> {
                    //跳转应用市场
                    activity?.let { act ->
                        val uri = Uri.parse("market://details?id=${act.packageName}")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // When no app can handle the market link, a failure toast is shown
                        // instead, but neverShowed still runs.
                        if (intent.resolveActivity(act.packageManager) != null) {
                            startActivity(intent)
                        } else {
                            CustomToast.showFailToast("暂未安装应用市场")
                        }
                        neverShowed()
                    }
                }
                R.id.host_swearbutton -> {
                    //跳转到意见反馈界面
                    (activity as? MainActivity)?.let { mainAc ->
                        try {
                            val mainActionRouter: MainActionRouter? = Router.getActionRouter("main")
                            val iMainFragmentAction: IMainFragmentAction? = mainActionRouter?.fragmentAction
                            if (iMainFragmentAction != null) {
                                mainAc.startFragment(iMainFragmentAction.newFeedBackMainFragment())
                            } else {
                                mainAc.startFragment(null)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // This runs even when the router lookup throws, because the exception is
                        // caught above.
                        neverShowed()
                    }
                }
            }
            // Runs for every accepted click, whether it was close or either action.
            dismiss()
        }
    }

    private fun neverShowed() {
        // Stores MAX_SHOW_TIME itself rather than adding one, so the limit is reached whatever the
        // earlier count was.
        MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).saveShowedTimes(AppRaisedChecker.MAX_SHOW_TIME)
    }

}
