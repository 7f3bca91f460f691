/*
 * Shows a bottom-anchored dialog for a subscription reward, either a limited free-listening period
 * (type 4) or an annual-card coupon (type 5), and records exposure and click traces. Callers use
 * showDialog, which closes any current copy, checks the input and passes a DialogRecord to
 * GlobalDialogManager. The manager builds the dialog through buildAndShowThis, which stores it in
 * the shared weak dialogReference. Its buttons close it through dismissDialog, and dismissing a
 * type-4 dialog sends a local broadcast with the album id. A copy restored from saved state closes
 * at once.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.dialog.GlobalDialogManager
import com.ximalaya.ting.android.host.model.SubscriptionRewardGiftModel
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

import java.lang.ref.WeakReference

/**
 * 订阅奖励弹窗，展示限免或优惠券奖励
 */
class SubscriptionRewardDialog private constructor(private val model: SubscriptionRewardGiftModel) : BaseDialogFragment<SubscriptionRewardDialog>(), View.OnClickListener {

    /**
     * For the system's re-creation of the dialog only; such a copy has lost its model and closes
     * at once.
     */
    constructor() : this(SubscriptionRewardGiftModel())

    companion object {
        const val TAG = "SubscriptionRewardDialog"

        // Read once when the companion is initialised, so every trace from every instance in the
        // process carries the same request id.
        private val mRequestId = XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).requestId

        // Weak, so a closed dialog can be collected; it points only at the most recently built
        // dialog and is null before the first build.
        private var dialogReference: WeakReference<SubscriptionRewardDialog>? = null

        // Returns false for a null fragment, a null model or an invalid model, and otherwise
        // returns the manager's answer. The dialog is only created when the manager calls
        // buildAndShowThis.
        fun showDialog(fragment: BaseFragment2?, model: SubscriptionRewardGiftModel?): Boolean {
            // Runs before validation, so an earlier dialog closes even when the new request is
            // then rejected.
            dismissDialog()

            fragment ?: return false
            model ?: return false
            if (!model.isValid()) {
                return false
            }

            return GlobalDialogManager.getInstance().checkAbleToShowSimple(DialogRecord(fragment, model))

        }

        fun dismissDialog() {
            // An exception from dismiss is printed and swallowed, so callers never see it.
            try {
                dialogReference?.get()?.dismiss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no dialog window there is nothing to style, so the fragment closes itself and
        // returns no view.
        val window = dialog?.window ?: run {
            dismiss()
            return null
        }
        // Window features must be requested before content is added, which is why this happens
        // here and not later.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation)

        // The content view is given as parent only so the layout's own params resolve;
        // attachToRoot is false because the dialog attaches the returned view itself.
        val contentView = inflater.inflate(R.layout.host_dialog_subscription_record, window.findViewById<View>(android.R.id.content) as ViewGroup, false)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored instance was built by the no-argument constructor with an empty model, so it
        // closes instead of showing blank content.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        ViewStatusUtil.setOnClickListener(view.findViewById(R.id.host_subscription_record_close), this)
        ViewStatusUtil.setOnClickListener(view.findViewById(R.id.host_subscription_record_for_limit_free_btn), this)
        ViewStatusUtil.setOnClickListener(view.findViewById(R.id.host_subscription_record_for_coupon_btn), this)
        // Both panels start hidden, and the when below reveals at most one; any other type shows
        // neither.
        ViewStatusUtil.setVisible(View.GONE, view.findViewById(R.id.host_subscription_record_for_limit_free), view.findViewById(R.id.host_subscription_record_for_coupon))

        val rewardName: String
        val item: String

        // Example: type 4 with limitedDays 7 gives labels "7天" and "7天免费听". Type 5 with a null
        // couponPrice leaves the amount empty, so the value label reads just "元".
        when (model.type) {
            // 限免奖励
            4 -> {
                rewardName = "人品爆棚！获得${model.limitedDays.toString()}天免费听福利"
                item = "去收听"
                ViewStatusUtil.setVisible(View.VISIBLE, view.findViewById(R.id.host_subscription_record_for_limit_free))
                ViewStatusUtil.setText(view.findViewById(R.id.host_subscription_record_for_limit_free_days), "${model.limitedDays.toString()}天")
                ViewStatusUtil.setText(view.findViewById(R.id.host_subscription_record_for_limit_free_label), "${model.limitedDays.toString()}天免费听")
                ImageManager.from(view.context).displayImage(view.findViewById(R.id.host_subscription_record_for_limit_free_cover), model.albumCoverUrl, R.drawable.host_default_album)
            }
            // 优惠券奖励
            5 -> {
                rewardName = "人品爆棚！获得${model.couponPrice ?: ""}元年卡优惠券"
                item = "去使用"
                ViewStatusUtil.setVisible(View.VISIBLE, view.findViewById(R.id.host_subscription_record_for_coupon))
                ViewStatusUtil.setText(view.findViewById(R.id.host_subscription_record_for_coupon_value), "${model.couponPrice ?: ""}元")
                ViewStatusUtil.setText(view.findViewById(R.id.host_subscription_record_for_coupon_label_value), "${model.couponPrice ?: ""}")
            }
            else -> {
                rewardName = ""
                item = ""
            }

        }

        // The exposure trace is sent once per fresh view; for types other than 4 and 5, rewardName
        // and Item are empty strings.
        XMTraceApi.Trace()
                .setMetaId(54783)
                .setServiceId("slipPage")
                .put("currPage", "payAlbumDetail(New)")
                .put("rewardName", rewardName)
                .put("Item", item)
                .put("currAlbumId", model.localAlbumId.toString())
                .put("paidType", if (model.localIsPaid) "付费" else "免费")
                .put("pageType", if (model.localIsAlbumAuthorized) "售后" else "售前")
                .put("contentId", model.localAlbumId.toString())
                .put("contentType", "payAlbumDetail(New)")
                .put("xmRequestId", mRequestId)
                .createTrace()

    }

    //限免奖励关闭的时候，通知专辑权限状态可能变化
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs on every dismissal of a type-4 dialog, whichever button or path closed it.
        if (4 == model.type) {
            val bundle = Bundle()
            bundle.putLong("album_id", model.localAlbumId)

            val intent = Intent()
            // Receivers must register this exact literal action and read the id under the
            // "album_id" key.
            intent.action = "Local.ActionConstants.ACTION_ALBUM_AUTHORITY_STATUS_MAY_CHANGE"
            intent.putExtras(bundle)//把album_id保存进bundle，传递给广播接收者。

            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent)
        }
    }

    override fun onClick(v: View?) {
        // OneClickHelper filters rapid repeat clicks; a rejected click is dropped before any trace
        // or action.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        // A null view maps to 0, which matches no branch.
        when (v?.id ?: 0) {
            R.id.host_subscription_record_close -> {
                dismissDialog()
            }
            R.id.host_subscription_record_for_limit_free_btn -> {
                // Uses the same rewardName and Item strings as the exposure trace in
                // onViewCreated.
                markPointOnClick("人品爆棚！获得${model.limitedDays.toString()}天免费听福利", "去收听")
                onLimitFreeBtnClicked()
            }
            R.id.host_subscription_record_for_coupon_btn -> {
                markPointOnClick("人品爆棚！获得${model.couponPrice ?: ""}元年卡优惠券", "去使用")
                // v is non-null here because its id matched this branch.
                onCouponBtnClicked(v!!)
            }
        }
    }

    /**
     * Click trace; unlike the exposure trace it sends no contentId or contentType.
     */
    private fun markPointOnClick(rewardName: String, item: String) {
        XMTraceApi.Trace()
                .click(54782)
                .put("currPage", "payAlbumDetail(New)")
                .put("rewardName", rewardName)
                .put("Item", item)
                .put("currAlbumId", model.localAlbumId.toString())
                .put("paidType", if (model.localIsPaid) "付费" else "免费")
                .put("pageType", if (model.localIsAlbumAuthorized) "售后" else "售前")
                .put("xmRequestId", mRequestId)
                .createTrace()
    }

    /**
     * Only closes the dialog; for type 4 the broadcast in onDismiss then follows.
     */
    private fun onLimitFreeBtnClicked() {
        dismissDialog()
    }

    private fun onCouponBtnClicked(view: View) {
        // The dialog closes before jumpUrl is opened. The main activity is passed only when it is
        // a MainActivity, otherwise null.
        dismissDialog()
        val activity = BaseApplication.getMainActivity()
        ToolUtil.clickUrlAction(if (activity is MainActivity) activity else null, model.jumpUrl, view)
    }

    /**
     * The queue entry handed to GlobalDialogManager. It holds the page weakly so a waiting record
     * does not keep a destroyed page alive.
     */
    class DialogRecord(fragment: BaseFragment2?, private val model: SubscriptionRewardGiftModel) : GlobalDialogManager.DialogRecord(400L, POSITION_TYPES) {

        private val fragmentReference = WeakReference<BaseFragment2?>(fragment)

        override fun forceDismissThis(): Boolean {
            // Reports success even when no dialog was showing.
            dismissDialog()
            return true
        }

        override fun isThisStillValid(): Boolean {
            // Valid only while the most recently built dialog is still added; a null or collected
            // reference gives false.
            return dialogReference?.get()?.isAdded ?: false
        }

        override fun getForceToShowType(): GlobalDialogManager.ForceToShowType {
            return GlobalDialogManager.ForceToShowType.FORCE_TO_SHOW
        }

        override fun buildAndShowThis(): Int {
            // Returns -1 when the page has been collected or cannot update its UI, and 0 once the
            // dialog is shown.
            val fragment = fragmentReference.get() ?: return -1
            if (!fragment.canUpdateUi()) {
                return -1
            }
            SubscriptionRewardDialog(model).let {
                dialogReference = WeakReference(it)
                // Showing through the page's child fragment manager ties the dialog to that page's
                // lifecycle.
                it.show(fragment.childFragmentManager, TAG)
            }
            return 0
        }

        companion object {
            private val POSITION_TYPES = listOf(1010)
        }

    }

}
