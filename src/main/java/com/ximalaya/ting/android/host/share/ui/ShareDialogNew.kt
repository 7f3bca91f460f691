/*
 * Shows a full-screen share dialog with a horizontal list of share destinations and a row of share
 * cards over a blurred, darkened copy of the track cover. The activity, content model and
 * destination listener are handed in through newInstance; onViewCreated then builds the views and
 * starts both the background work and the card data request. A default card is posted once layout
 * is done, and cards loaded from the network replace it. Only the first scheduled fade-in of the
 * card row runs. Picking a destination dismisses the dialog, records the choice on the model,
 * sends a local broadcast and calls the listener. onDismiss tells the dismiss listener whether a
 * destination was picked and clears pending work.
 */
package com.ximalaya.ting.android.host.share.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.Blur
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.PadAdaptUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.share.adapter.ShareDialogNewAdapter
import com.ximalaya.ting.android.host.share.callback.IOnShareTypeSelectListener
import com.ximalaya.ting.android.host.share.manager.ShareCardViewManager
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.util.ShareDialogItemDecoration
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

class ShareDialogNew : BaseDialogFragment<ShareDialogNew>(), IFullScreenShareDialog {
    companion object {
        const val TAG = "NewShareDialog"

        /**
         * Stores the activity, model and listener straight into the new instance's fields, since
         * the dialog reads them while it builds its window and views.
         */
        fun newInstance(
            activity: Activity?,
            wrapContentModel: ShareWrapContentModel?,
            shareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener
        ): ShareDialogNew {
            val shareDialogNew = ShareDialogNew()
            shareDialogNew.mActivity = activity
            shareDialogNew.mWrapContentModel = wrapContentModel
            shareDialogNew.mShareDstTypeSelectListener = shareDstTypeSelectListener
            return shareDialogNew
        }
    }

    private var mActivity: Activity? = null
    private lateinit var mBackgroundView: ShareDialogBackgroundView
    private lateinit var mShareAwardView: ShareDialogAwardView
    private lateinit var mTvClose: TextView
    private lateinit var mTvShareOther: TextView
    private lateinit var mRvShareDst: RecyclerView
    private lateinit var mShareCardContent: LinearLayout
    private lateinit var mShareAdapterNew: ShareDialogNewAdapter
    private var mWrapContentModel: ShareWrapContentModel? = null
    private var mShareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener? = null
    private var mOnDismissListener: IOnDismissListener? = null
    /**
     * Set when a destination is picked and passed to the dismiss listener, so that it can tell a
     * share apart from a plain close.
     */
    private var mIsClickShareDst = false
    /**
     * Holds the cards currently attached to mShareCardContent, in the same order; they receive
     * resume, pause and background-color callbacks.
     */
    private val mShareCardList = ArrayList<BaseShareCardView>()
    /**
     * Once network cards have arrived, this stops the posted default card from replacing them.
     */
    private var mShareCardDataLoaded = false
    /**
     * Keeps the fade-in of the card row to a single run per dialog.
     */
    private var mHasAnimatedShareCardLayout = false

    /**
     * Sets the flag before animating, so any later animateShareCardLayout call returns at once.
     * The animation fades the title and card row from 0 to 1 over 1000 ms. It skips frames once
     * the UI can no longer be updated.
     */
    private val mShareCardLayoutAnimRunnable = Runnable {
        mHasAnimatedShareCardLayout = true
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener {
            if (!canUpdateUi()) {
                return@addUpdateListener
            }
            val value = it.animatedValue as Float
            mTvShareOther.alpha = value
            mShareCardContent.alpha = value
        }
        valueAnimator.start()
    }

    private val mOnClickListener = View.OnClickListener {
        // OneClickHelper filters out rapid repeat clicks. The close text and the mask behind the
        // content both close the dialog.
        if (!OneClickHelper.getInstance().onClick(it)) {
            return@OnClickListener
        }
        when (it.id) {
            R.id.host_tv_close,
            R.id.host_v_mask -> closeDialog()
        }
    }

    private val mOnShareTypeSelectListener = object : IOnShareTypeSelectListener {
        override fun onShareTypeSelected(shareType: AbstractShareType?) {
            // On a landscape phone the activity is switched back to portrait before the share goes
            // ahead; pads keep their orientation.
            if (DeviceUtil.isLandscape(mActivity) && !PadAdaptUtil.isPad(mActivity) && mActivity != null) {
                mActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // Set before dismiss() so that onDismiss reports a selection and not a cancel.
            mIsClickShareDst = true
            dismiss()
            // A null type still closes the dialog but only shows a failure toast. No broadcast,
            // listener call or trace follows.
            if (shareType == null) {
                CustomToast.showFailToast("无效的选择，请重新尝试！")
                return
            }
            // Writes the chosen destination's enName onto the shared model, then announces it
            // through a local broadcast before calling the caller's listener and logging the
            // click.
            mWrapContentModel?.shareDstName = shareType.enName
            if (mActivity != null) {
                val intent = Intent("com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE").apply {
                    putExtra("key_share_dest_type", shareType.enName)
                }
                LocalBroadcastManager.getInstance(mActivity!!).sendBroadcast(intent)
            }
            mShareDstTypeSelectListener?.onShareDstType(shareType)
            traceOnShareTypeClick(shareType.title)
        }
    }

    /**
     * Logs the dialog's exposure once the window is actually shown.
     */
    private val mOnShowListener = DialogInterface.OnShowListener {
        Logger.d(TAG, "dialog show")
        traceOnNewShareDialogShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.host_dialog_share_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
        setDataForView()
    }

    private fun initUi(view: View) {
        mBackgroundView = view.findViewById(R.id.host_share_background_view)
        mBackgroundView.setDefaultColor(Color.DKGRAY)
        mShareAwardView = view.findViewById(R.id.host_view_share_award)
        // Posted so that the award view starts only after layout, and not at all if the fragment
        // can no longer update its UI.
        mShareAwardView.post {
            if (!canUpdateUi()) {
                return@post
            }
            mShareAwardView.init(this, mWrapContentModel)
        }
        val layoutParams = mShareAwardView.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the award view below the status bar by that bar's height when the status bar
        // color can be changed.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            layoutParams.topMargin += BaseUtil.getStatusBarHeight(mActivity)
        }
        mShareAwardView.layoutParams = layoutParams
        mTvClose = view.findViewById(R.id.host_tv_close)
        view.findViewById<View>(R.id.host_v_mask).setOnClickListener(mOnClickListener)
        mTvClose.setOnClickListener(mOnClickListener)
        AutoTraceHelper.bindData(mTvClose, "default", "取消")
        initShareDstLayout(view)
        initShareCardLayout(view)
    }

    private fun initShareDstLayout(view: View) {
        mRvShareDst = view.findViewById(R.id.host_rv_share_dst)
        // Horizontal, non-reversed list. The decoration takes spacing values of 30 dp and 20 dp.
        mRvShareDst.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        mRvShareDst.addItemDecoration(
            ShareDialogItemDecoration(
                BaseUtil.dp2px(mActivity, 30f),
                BaseUtil.dp2px(mActivity, 20f)
            )
        )
        // The destination list is built from the activity and the content model, and every
        // selection goes through mOnShareTypeSelectListener.
        val shareList = ShareDialogDataManager.initShareTypeList(mActivity, mWrapContentModel)
        mShareAdapterNew = ShareDialogNewAdapter(shareList)
        mShareAdapterNew.addListener(mOnShareTypeSelectListener)
        mRvShareDst.adapter = mShareAdapterNew
    }

    private fun initShareCardLayout(view: View) {
        mTvShareOther = view.findViewById(R.id.host_tv_share_other_title)
        mShareCardContent = view.findViewById(R.id.main_share_card_content)
        // After layout, shows the default card and schedules the fade-in 500 ms later. If network
        // cards already arrived, addShareCard skips the default.
        mShareCardContent.post {
            if (!canUpdateUi()) {
                return@post
            }
            val defaultCard = ShareDialogDataManager.getDefaultShareCard()
            addShareCard(defaultCard, false)
            animateShareCardLayout(500)
        }
    }

    private fun setDataForView() {
        // The background is loaded even when there is no track info. Without soundInfo no card
        // data is requested, so only the default card is shown.
        setBackground()
        if (mWrapContentModel?.soundInfo == null) {
            return
        }
        ShareDialogDataManager.loadShareCardData(mWrapContentModel!!.soundInfo.dataId, object : IDataCallBack<MutableList<ShareCardModel>> {
            override fun onSuccess(data: MutableList<ShareCardModel>?) {
                if (!canUpdateUi()) {
                    return
                }
                // An empty or null result leaves the default card in place and does not set
                // mShareCardDataLoaded.
                if (!data.isNullOrEmpty()) {
                    mShareCardDataLoaded = true
                    setDataForShareCardLayout(data)
                }
            }

            override fun onError(code: Int, message: String?) {
                // A failed load only shows the server's message; the default card stays.
                CustomToast.showFailToast(message)
            }
        })
    }

    // Blurs the track cover and derives a dark muted background color from it
    private fun setBackground() {
        // Runs the cover download and blur away from the main thread. DKGRAY is the fallback color
        // if no dominant color is found.
        MyAsyncTask.execute {
            val imageManager = ImageManager.from(mActivity)
            imageManager.downloadBitmap(mWrapContentModel?.soundInfo?.validCover) { _, bitmap ->
                val blurBitmap = Blur.fastBlur(mActivity, bitmap, 10)
                LocalImageUtil.getDomainColor(bitmap, Color.DKGRAY) { result ->
                    if (!canUpdateUi()) {
                        return@getDomainColor
                    }
                    val bgColor = ColorUtil.covertColorToDarkMuted(result)
                    // Applies the results on the UI thread. The shared card color is stored before
                    // the cards are notified, so cards built later can read it too.
                    HandlerManager.postOnUIThread {
                        ShareDialogDataManager.setCardBackgroundColor(bgColor)
                        notifyBackgroundColorLoaded(bgColor)
                        mBackgroundView.setImageAndColor(blurBitmap, bgColor)
                    }
                }
            }
        }
    }

    /**
     * Forwards the computed background color to every card currently shown.
     */
    private fun notifyBackgroundColorLoaded(bgColor: Int) {
        mShareCardList.forEach {
            it.onBackgroundColorLoaded(bgColor)
        }
    }

    private fun setDataForShareCardLayout(data: List<ShareCardModel?>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        addShareCard(data, true)
        animateShareCardLayout()
    }

    /**
     * Replaces every card shown with cards built from dataList. Null entries, bizTypes with no
     * matching card view, and cards whose init returns no view are all skipped, which keeps
     * mShareCardList in step with the child views. For example, three models with one null and one
     * unknown bizType give one card. A default (fromNet false) list is dropped once network data
     * has loaded.
     */
    private fun addShareCard(dataList: List<ShareCardModel?>, fromNet: Boolean) {
        if (dataList.isEmpty()) {
            return
        }
        if (!fromNet && mShareCardDataLoaded) {
            return
        }
        mShareCardContent.removeAllViews()
        mShareCardList.clear()
        val layoutParams = ShareCardViewManager.getShareCardViewLayoutParams()
        dataList.forEach {
            if (it == null) {
                return@forEach
            }
            val shareCard = ShareCardViewManager.getShareCardView(it.bizType) ?: return@forEach
            val contentView = shareCard.init(mActivity, it, mWrapContentModel, mShareCardContent, mShareDstTypeSelectListener)
            if (contentView != null) {
                mShareCardContent.addView(contentView, layoutParams)
                mShareCardList.add(shareCard)
            }
        }
    }

    /**
     * A delay of -1 means post at once. Any pending run is removed first, so only one stays
     * queued. For example, the default card queues the fade-in for 500 ms; if network cards arrive
     * after 200 ms, that run is cancelled and a new one is posted at once. After the fade has
     * started, later calls do nothing.
     */
    private fun animateShareCardLayout(delay: Long = -1) {
        if (mHasAnimatedShareCardLayout) {
            return
        }
        HandlerManager.removeCallbacks(mShareCardLayoutAnimRunnable)
        if (delay == -1L) {
            HandlerManager.postOnUIThread(mShareCardLayoutAnimRunnable)
        } else {
            HandlerManager.postOnUIThreadDelay(mShareCardLayoutAnimRunnable, delay)
        }
    }

    /**
     * Dismisses and then broadcasts a cancel, but only when an activity is available to get the
     * local broadcast manager.
     */
    private fun closeDialog() {
        dismiss()
        if (mActivity == null) {
            return
        }
        val intent = Intent("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG")
        LocalBroadcastManager.getInstance(mActivity!!).sendBroadcast(intent)
    }

    override fun isShowing(): Boolean {
        // Reports false when no dialog has been created yet.
        return dialog?.isShowing == true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity the base dialog is used, so the full_screen_dialog style is not
        // applied.
        val dialog = if (mActivity == null)
            super.onCreateDialog(savedInstanceState)
        else
            Dialog(mActivity!!, R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnShowListener(mOnShowListener)
        val window = dialog.window
        if (window != null) {
            // A padding-free, transparent, match-parent window lets the layout's own mask and
            // blurred background fill the screen, with a fade animation on show and hide.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setWindowAnimations(R.style.host_popup_window_animation_fade)
        }
        ShareDialogNewUtil.fitStatusBar(dialog.window)
        return dialog
    }

    override fun setDismissListener(listener: IOnDismissListener?) {
        mOnDismissListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Passes the fragment's resume on to each shown card.
        mShareCardList.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passes the fragment's pause on to each shown card.
        mShareCardList.forEach {
            it.onPause()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Logger.d(TAG, "dialog dismiss")
        super.onDismiss(dialog)
        // Reports whether a destination was picked, detaches the adapter's listener, cancels any
        // queued fade-in and clears the shared card color so that the next dialog does not reuse
        // it.
        mOnDismissListener?.onDismiss(mIsClickShareDst)
        mShareAdapterNew.removeListener()
        HandlerManager.removeCallbacks(mShareCardLayoutAnimRunnable)
        ShareDialogDataManager.resetCardBackgroundColor()
    }

    fun gotoLogin() {
        // Opens login with the fragment's context and closes the share dialog.
        UserInfoMannage.gotoLogin(context)
        dismiss()
    }

    fun clickRecord() {
        // Only a MainActivity host opens the share-record web page and dismisses the dialog. The
        // click event below is logged in every case, with dataId 0 when there is no track.
        if (mActivity is MainActivity) {
            NativeHybridFragment.start(mActivity as? MainActivity, "https://m.app.example/redefine-ambassador-web/router/front/home?sourceId=20110101", true)
            dismiss()
        }
        UserTracking()
            .setSrcPage("track")
            .setSrcPageId(mWrapContentModel?.soundInfo?.dataId ?: 0L)
            .setSrcModule("selectSharePlatform")
            .setItem("button")
            .setItemId("查看分享记录")
            .setId(6785)
            .statIting("event", "trackPageClick")
    }

    /**
     * Exposure trace for the dialog, tagged with page shareVip.
     */
    private fun traceOnNewShareDialogShow() {
        XMTraceApi.Trace()
            .setMetaId(25404)
            .setServiceId("dialogView")
            .put("currPage", "shareVip")
            .createTrace()
    }

    /**
     * Click trace that records the chosen destination's title as the Item.
     */
    private fun traceOnShareTypeClick(shareType: String) {
        XMTraceApi.Trace()
            .setMetaId(25405)
            .setServiceId("dialogClick")
            .put("currPage", "shareVip")
            .put("Item", shareType)
            .createTrace()
    }
}
