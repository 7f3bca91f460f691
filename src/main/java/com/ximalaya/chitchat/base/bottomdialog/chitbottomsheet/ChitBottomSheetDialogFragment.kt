/*
 * Shows a bottom sheet dialog made from up to three optional section builders (header, body and
 * footer), which it takes from a ChitBottomSheetBuilder. onCreateView inflates the layout and adds
 * each section's view to its container. It then creates a ChitBottomSheetBehaviorController over
 * the wrapped container and passes it the internal callback lis. The controller's slide and state
 * events then drive footer scrolling, the once-only onAfterShow hooks, forwarding to registered
 * listeners, and dismissal. Both dismiss overrides go through sDismiss, which notifies the
 * sections and delays the real dismissal when a notify bar is attached to this container.
 */
package com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.ximalaya.ting.android.easyfloat.utils.DisplayUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.main.R

/**
 * The builder is not kept: its values are copied into fields below when the fragment is
 * constructed.
 */
class ChitBottomSheetDialogFragment(builder: ChitBottomSheetBuilder) : DialogFragment() {
    companion object {
        /**
         * buildContent tests peekHeight > -1, so this value means no fixed peek height and lets
         * the height be measured or wrap its content.
         */
        const val UNDEFINE_PEEK_HEIGHT = -1
        @JvmStatic
        fun dismissAll(activity: FragmentActivity?) {
            // Only fragments directly in the activity's fragment manager are reached. Each
            // dismissal goes through the overridden dismissAllowingStateLoss, so it may be
            // delayed.
            activity?.supportFragmentManager?.fragments?.forEach {
                if (it is ChitBottomSheetDialogFragment) {
                    it.dismissAllowingStateLoss()
                }
            }
        }
        
        /**
         * With show = false the caller must call show itself. The default tag is shared, so
         * several sheets may be shown under the same tag.
         */
        fun builder(parent: FragmentActivity, tag:String? ="ChitBottomSheetDialogFragment", show: Boolean = true,  action: ChitBottomSheetBuilder.() -> Unit): ChitBottomSheetDialogFragment {
            val builder = ChitBottomSheetBuilder(parent).apply {
                action()
            }
            return ChitBottomSheetDialogFragment(builder).apply { if(show) show(parent.supportFragmentManager, tag) }
        }
    }

    /**
     * Set to true by onHidden, sDismiss and close, and reset to false in onCreate and
     * onDestroyView. It is only exposed through the accessors below.
     */
    private var isDismissing: Boolean = false

    fun setDismissing(isDismissing: Boolean) {
        this.isDismissing = isDismissing
    }

    fun isDismissing(): Boolean {
        return isDismissing
    }

    /**
     * This is a var because, when skipCollapsed is false and the content is not scrollable,
     * buildContent replaces it with the measured container height.
     */
    private var peekHeight = builder.peekHeight
    private val expand = builder.expand
    private val outsideTouchable = builder.outsideTouchable
    private val onDismiss = builder.onDismiss // 关闭后回调
    private val isHideable = builder.isHideable
    private val skipCollapsed = builder.skipCollapsed
    private val contentScrollable = builder.contentScrollable
    private lateinit var mRootContainerView: View
    /**
     * Created on the first listenStatus call. While it is null, every forwarding call is skipped.
     */
    private var statusCallbacks: MutableList<ChitBottomSheetStatusCallback>? = null

    /**
     * Looks the view up under the root on every call, so each container getter needs onCreateView
     * to have run; otherwise the lateinit root throws.
     */
    private inline fun <reified T : View> findView(@IdRes id: Int): T {
        return mRootContainerView.findViewById<T>(id)
    }

    /**
     * Makes the onAfterShow hooks fire once per instance: on the first onCollapsed for sheets that
     * start collapsed, on the first onExpand for sheets that start expanded, or in expand() when
     * skipCollapsed is set.
     */
    private var firstShowFlag = true

    private var mHeaderBuilder: ChitBottomSheetSectionBuilder? = builder.headerBuilder
    private var mBodyBuilder: ChitBottomSheetSectionBuilder? = builder.bodyBuilder
    private var mFooterBuilder: ChitBottomSheetSectionBuilder? = builder.footerBuilder

    private val mWrappedContainer: LinearLayout
        get() = findView(R.id.chit_bs_root)

    private val mHeaderContainer: FrameLayout
        get() = findView(R.id.chit_header_container)
    private val mBodyContainer: FrameLayout
        get() = findView(R.id.chit_body_container)
    private val mFooterContainer: FrameLayout
        get() = findView(R.id.chit_footer_content)

    /**
     * A ViewStub leaves the hierarchy once it is inflated, so this getter only works before that.
     * The mScrollBodyContainer cache prevents a second inflate.
     */
    private val mScrollContainerStub: ViewStub
        get() = findView(R.id.chit_vs_scroll_container)

    private var mScrollBodyContainer: FrameLayout? = null

    /**
     * Stays 0 until the footer's posted runnable runs. Until then, slideOffset * 0 keeps the
     * footer scroll at 0.
     */
    private var bottomHeight = 0

    /**
     * 进度条
     */
    private val mProgressDialog: CommonProgressDialog by lazy {
        CommonProgressDialog(requireContext())
    }

    /**
     * 底部面板控制器
     */
    lateinit var mBehaviorController: ChitBottomSheetBehaviorController

    /**
     * Registered listeners are notified first, then the sheet's own reaction runs.
     */
    private val lis = object : ChitBottomSheetStatusCallback {

        override fun onSlide(slideOffset: Float, lastSlideOffset: Float) {
            statusCallbacks?.forEach {
                it.onSlide(slideOffset, lastSlideOffset)
            }
            if (mFooterBuilder != null) {
                // A negative offset moves the footer with the sliding sheet. For example, -0.5
                // with bottomHeight 120 gives scrollY -60, which draws the footer content 60 px
                // lower. Any offset of 0 or more resets the scroll.
                if (slideOffset < 0F) mFooterContainer.scrollY = (slideOffset * bottomHeight).toInt()
                else mFooterContainer.scrollY = 0
            }

        }

        override fun onCollapsed() {
            if (!expand && firstShowFlag) {
                firstShowFlag = false
                mHeaderBuilder?.onAfterShow()
                mBodyBuilder?.onAfterShow()
                mFooterBuilder?.onAfterShow()
            }
            statusCallbacks?.forEach { it.onCollapsed() }
        }

        override fun onExpand() {
            if (expand && firstShowFlag) {
                firstShowFlag = false
                mHeaderBuilder?.onAfterShow()
                mBodyBuilder?.onAfterShow()
                mFooterBuilder?.onAfterShow()
            }
            statusCallbacks?.forEach { it.onExpand() }
        }

        override fun onHidden() {
            // When the notify bar is attached here, the dismiss waits 2000 ms; otherwise it is
            // posted with no delay. The dismiss then runs sDismiss, which can add another 300 ms.
            isDismissing = true
            statusCallbacks?.forEach { it.onHidden() }
            //通知栏显示在此容器时，推迟Dialog的dismiss动作
            HandlerManager.postOnUIThreadDelay( {dismissAllowingStateLoss()}, if (isNotifyBarShowing()) 2000 else 0)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new creation starts out not dismissing, whatever the earlier state was.
        isDismissing = false
        setStyle(STYLE_NO_TITLE, R.style.chit_user_info_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root must be assigned before buildContent, because every container getter reads from
        // it.
        mRootContainerView = inflater.inflate(R.layout.chit_dlg_bottom_sheet, container, false)
        buildContent()
        return mRootContainerView
    }

    private fun buildContent() {

        // The controller exists only after this point. expand and collapse check for it; close
        // does not.
        mBehaviorController = ChitBottomSheetBehaviorController(mWrappedContainer, lis)
        mBehaviorController.setHideable(isHideable)
        // A sheet that is not hideable also cannot be cancelled by the dialog.
        this.setCancelable(isHideable)
        mBehaviorController.setSkipCollapsed(skipCollapsed)

        // When outsideTouchable is true, a click that reaches the root first closes a notify bar
        // attached here, and only a later click dismisses the sheet.
        mRootContainerView.setOnClickListener {
            if (outsideTouchable) {
                //如果当前通知栏显示在此容器，则dismiss通知栏
                if (isNotifyBarShowing()) {
                    NotifyBarManager.getInstance().dismiss()
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }
        mHeaderBuilder?.apply {
            val headerView = build(requireContext(), this@ChitBottomSheetDialogFragment)
            mHeaderContainer.addView(headerView)
        }
        mBodyBuilder?.let {bodyBuilder->
            if(contentScrollable) {
                if(mScrollBodyContainer==null){
                    mScrollBodyContainer = mScrollContainerStub.inflate().findViewById(R.id.chit_scroll_content)
                }
                mScrollBodyContainer?.apply {
                    addView(bodyBuilder.build(requireContext(), this@ChitBottomSheetDialogFragment))
                }
            }else {
                mBodyContainer.addView(bodyBuilder.build(requireContext(), this@ChitBottomSheetDialogFragment))
            }
        }
        mFooterBuilder?.apply {
            build(requireContext(), this@ChitBottomSheetDialogFragment).apply {
                // The footer height is read after layout, once the view has been added below.
                post {
                    bottomHeight = mFooterContainer.height
                }
            }.let {
                mFooterContainer.addView(it)
            }
        }
        // After layout, the status bar height is added to the top padding and the footer height to
        // the bottom padding. Both are added to the existing padding.
        mFooterContainer.post {
            mWrappedContainer.setPadding(
                mWrappedContainer.paddingLeft,
                mWrappedContainer.paddingTop + BaseUtil.getStatusBarHeight(requireContext()),
                mWrappedContainer.paddingRight,
                mWrappedContainer.paddingBottom + mFooterContainer.height
            )
        }

        // The root's bottom padding grows by the current navigation bar height.
        setContentMarginBottom(DisplayUtils.getNavigationBarCurrentHeight(requireContext()))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Lets the window draw behind the system bars and, on API 28 and above, into
            // short-edge cutouts. The status bar is made transparent.
            dialog?.window?.let {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp = it.attributes
                    lp?.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.attributes = lp
                }
                //将状态栏背景设置透明
                it.statusBarColor = Color.TRANSPARENT
            }
        }
        // With skipCollapsed and fixed content, the height is peekHeight if it is 0 or more,
        // otherwise wrap content. Scrollable content keeps its layout height. Without
        // skipCollapsed, the peek height is first set from peekHeight; fixed content then replaces
        // it after layout. For example, with -1 and an 800 px container, the peek height becomes
        // 800, so the collapsed sheet shows its full content.
        if(skipCollapsed){
            if(!contentScrollable){
                if(peekHeight > -1){
                    mWrappedContainer.layoutParams?.let {
                        it.height = peekHeight
                        mWrappedContainer.layoutParams = it
                    }
                }else{
                    mWrappedContainer.layoutParams?.let {
                        it.height = WindowManager.LayoutParams.WRAP_CONTENT
                        mWrappedContainer.layoutParams = it
                    }
                }
            }
        }else {
            mBehaviorController.peekHeight = peekHeight
            if(!contentScrollable) mWrappedContainer.post {
                peekHeight = mWrappedContainer.height
                mBehaviorController.peekHeight = peekHeight
            }
        }
    }

    private fun setContentMarginBottom(marginBottom: Int) {
        // Adds to the existing bottom padding rather than replacing it.
        mRootContainerView.setPadding(mRootContainerView.paddingLeft, mRootContainerView.paddingTop, mRootContainerView.paddingRight, mRootContainerView.paddingBottom + marginBottom)
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen in both directions, so the root covers the area around the
        // sheet and gets the outside clicks handled above.
        dialog?.window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.windowAnimations = com.ximalaya.ting.android.host.R.style.host_popup_window_from_bottom_animation
            dialog?.window?.attributes = it
        }
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
    }

    @Synchronized
    fun listenStatus(lis: ChitBottomSheetStatusCallback) {
        if (statusCallbacks == null) {
            statusCallbacks = mutableListOf()
        }
        statusCallbacks?.add(lis)
    }

    override fun dismiss() {
        // sDismiss runs at once, so the sections are notified and the flag is set. The real
        // dismissal is posted and waits 300 ms when a notify bar had to be closed.
        HandlerManager.postOnUIThreadDelay( {super.dismiss()}, if (sDismiss()) 300 else 0)
    }

    override fun dismissAllowingStateLoss() {
        HandlerManager.postOnUIThreadDelay( {super.dismissAllowingStateLoss()}, if (sDismiss()) 300 else 0)
    }

    //判断当前通知栏显示的是否为此容器
    private fun isNotifyBarShowing(): Boolean {
        val notifyBarContainer = NotifyBarManager.getInstance()
        // True only when the notify bar's container is this sheet's root view.
        return notifyBarContainer.isSameBarContainer(mRootContainerView)
    }

    private fun sDismiss(): Boolean {
        isDismissing = true
        mHeaderBuilder?.onDismiss()
        mBodyBuilder?.onDismiss()
        mFooterBuilder?.onDismiss()
        var needDelay = false
        if (isNotifyBarShowing()) {
            //高层确保通知栏的view被dismiss
            NotifyBarManager.getInstance().dismiss()
            needDelay = true
        }
        return needDelay
    }

    override fun onDestroyView() {
        // Reading the lazy property creates the progress dialog here if it was never used.
        mProgressDialog.dismiss()
        isDismissing = false
        mHeaderBuilder?.onDestroyView()
        mBodyBuilder?.onDestroyView()
        mFooterBuilder?.onDestroyView()
        // The dismiss callback runs when the view is destroyed, after the sections' onDestroyView
        // and before super.
        onDismiss?.invoke()
        super.onDestroyView()
    }

    /**
     * 展开
     */
    fun expand() {
        // Does nothing before onCreateView. With skipCollapsed, the first-show hooks and the
        // listeners' onExpand are triggered here directly.
        if(this::mBehaviorController.isInitialized) {
            mBehaviorController.expand()
            if(skipCollapsed && firstShowFlag){
                firstShowFlag = false
                mHeaderBuilder?.onAfterShow()
                mBodyBuilder?.onAfterShow()
                mFooterBuilder?.onAfterShow()
                statusCallbacks?.forEach { it.onExpand() }
            }
        }
    }

    /**
     * 折叠
     */
    fun collapse() {
        if(this::mBehaviorController.isInitialized) {
            // With skipCollapsed there is no collapsed state, so collapsing hides the sheet
            // instead.
            if (skipCollapsed) close()
            else mBehaviorController.collapse()
        }
    }

    /**
     * 关闭
     */
    fun close() {
        isDismissing = true
        // Must be called only after onCreateView; otherwise the lateinit controller throws.
        mBehaviorController.hide()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // showInternal is posted to the UI thread. If the view does not exist yet when it runs,
        // expand and collapse do nothing, but the sections' onShow still fires.
        HandlerManager.postOnUIThread { showInternal() }
    }

    /**
     * 设置初始状态
     */
    private fun showInternal() {
        // The sheet starts collapsed only when neither expand nor skipCollapsed is set.
        if (!expand && !skipCollapsed) {
            collapse()
        } else {
            expand()
        }
        mHeaderBuilder?.onShow()
        mBodyBuilder?.onShow()
        mFooterBuilder?.onShow()
    }

    /**
     * 开始loading
     */
    internal fun showLoading() {
        // A dialog that is already showing is not dismissed first; in both cases delayShow is
        // called next.
        if (!mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        mProgressDialog.delayShow()
    }

    /**
     * 停止
     */
    internal fun stopLoading() {
        mProgressDialog.dismiss()
    }

    /**
     * 更新Header
     */
    fun <T : ChitBottomSheetSectionBuilder> updateHeader(f: T.() -> Unit) {
        (mHeaderBuilder as? T)?.let(f)
    }

    /**
     * 更新内容块
     */
    fun <T : ChitBottomSheetSectionBuilder> updateBody(f: T.() -> Unit) {
        (mBodyBuilder as? T)?.let(f)
    }

    /**
     * 更新底部
     */
    fun <T : ChitBottomSheetSectionBuilder> updateFooter(f: T.() -> Unit) {
        (mFooterBuilder as? T)?.let(f)
    }

    /**
     * 设置内容的背景
     */
    fun setBodyBackground(drawable: Drawable) {
        // Sets the fixed body container's background. A scrollable body lives in the stub's
        // container, so this call does not style it.
        mBodyContainer.background = drawable
    }
}
