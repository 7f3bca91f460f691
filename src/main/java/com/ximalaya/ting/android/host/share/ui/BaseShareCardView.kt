/*
 * Abstract base for the cards shown in the share dialog: init stores the activity, card model,
 * share content and its track, inflates the subclass layout, then runs initUi, picks a background
 * color and calls bindData. Subclasses supply the layout id, view lookup and data binding, and may
 * override the click, background color and lifecycle hooks. A click is debounced and traced, then
 * routed to one of three places: the share-destination listener for common share types, a hybrid
 * web page when the model has a link, or the subclass onItemClick.
 */
package com.ximalaya.ting.android.host.share.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.util.ShareCardType
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XMTraceApi

abstract class BaseShareCardView {
    /**
     * These lateinit fields are set only by a successful init, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mActivity: Activity
    protected lateinit var mModel: ShareCardModel
    protected lateinit var mTrack: Track
    private lateinit var mContentView: View
    /**
     * Fallback card color, used only when the track has no valid cover.
     */
    private val mDefaultCardBackgroundColor = 0xff7a393a.toInt()
    private var mShareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener? = null
    protected lateinit var mShareWrapContentModel: ShareWrapContentModel

    /**
     * Returns null and assigns nothing when the activity, model or share content is null. Without
     * a listener, clicks go to the link or to onItemClick.
     */
    fun init(activity: Activity?, model: ShareCardModel?, shareWrapContentModel: ShareWrapContentModel?,
             parent: ViewGroup, shareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener? = null): View? {

        if (activity == null || model == null || shareWrapContentModel == null) {
            return null
        }

        mModel = model
        mShareWrapContentModel = shareWrapContentModel
        mTrack = shareWrapContentModel.soundInfo
        mActivity = activity
        mShareDstTypeSelectListener = shareDstTypeSelectListener
        // Inflated with attachToRoot false, so parent supplies layout params but the caller must
        // add the returned view itself.
        mContentView = LayoutInflater.from(mActivity).inflate(getContainerLayoutId(), parent, false)

        // Set click event
        mContentView.setOnClickListener(mOnContentClickListener)
        AutoTraceHelper.bindData(mContentView, "default", model)

        // initUi must run first, because onBackgroundColorLoaded and bindData in subclasses use
        // the views it looks up.
        initUi()
        myBindData()
        return mContentView
    }

    /**
     * Created as a property, so it exists at construction, before init attaches it. If
     * OneClickHelper rejects a repeated click, nothing runs, not even tracing.
     */
    private val mOnContentClickListener = View.OnClickListener { v ->
        if (!OneClickHelper.getInstance().onClick(v)) {
            return@OnClickListener
        }

        traceOnShareCardClick(mModel.bizType, mModel.srcType)
        ShareDialogNewUtil.onShareCardClick(mActivity)

        // The listener takes precedence only for common share types; otherwise a non-empty linkUrl
        // wins over onItemClick.
        if (mShareDstTypeSelectListener != null
                && ShareDialogNewUtil.isCommonShareType(mModel.bizType)) {
            // 点击直接跳转三方分享的，直接跳转到三方分享目标类型上
            val shareType = ShareDialogNewUtil.queryAndAddShareTypeByShareCardType(mModel.bizType)
            mShareDstTypeSelectListener?.onShareDstType(shareType)
        } else {
            if (mModel.linkUrl.isNotEmpty()) {
                // With a link but a host that is not MainActivity, the click does nothing and
                // onItemClick is not called.
                if (mActivity is MainActivity) {
                    NativeHybridFragment.start(mActivity as MainActivity, mModel.linkUrl, true)
                }
            } else {
                onItemClick(mModel)
            }
        }
    }

    open fun onDestroy() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    protected open fun onItemClick(model: ShareCardModel) {
    }

    /**
     * A track with an empty cover gets the default color. Otherwise the cached color from
     * ShareDialogDataManager is used, and zero means no callback at all. bindData runs in every
     * case.
     */
    private fun myBindData() {
        val coverPath = mTrack.getValidCover()
        if (coverPath.isEmpty()) {
            onBackgroundColorLoaded(mDefaultCardBackgroundColor)
        } else {
            val bgColor = ShareDialogDataManager.getCardBackgroundColor()
            if (bgColor != 0) {
                onBackgroundColorLoaded(bgColor)
            }
        }
        bindData()
    }

    protected abstract fun getContainerLayoutId(): Int

    protected abstract fun initUi()

    protected abstract fun bindData()

    /**
     * The view type is inferred from the assignment, and the lookup needs the content view
     * inflated by init.
     */
    protected fun <T : View> findViewById(id: Int): T {
        return mContentView.findViewById(id)
    }

    open fun onBackgroundColorLoaded(bgColor: Int) {
    }

    /**
     * Does nothing when the host is not MainActivity or the fragment is null.
     */
    protected fun startFragment(fragment: BaseFragment2?) {
        if (mActivity is MainActivity && fragment != null) {
            (mActivity as MainActivity).startFragment(fragment)
        }
    }

    private fun traceOnShareCardClick(shareCard: String, srcType: Long) {
        // Known card types map to a fixed label; any other type sends an empty Item value.
        val itemTitle = when (shareCard) {
            ShareCardType.KA_CHA.shareCardBizType -> "咔嚓"
            ShareCardType.POSTER.shareCardBizType -> "海报"
            ShareCardType.HIGHLIGHTS.shareCardBizType -> "精彩片段"
            else -> ""
        }

        XMTraceApi.Trace()
            .setMetaId(25406)
            .setServiceId("dialogClick")
            .put("currPage", "shareVip")
            .put("Item", itemTitle)
            .put("srcChannel", srcType.toString())
            .createTrace()
    }
}
