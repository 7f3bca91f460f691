/*
 * A horizontal RecyclerView of share targets that sends a tapped target either to a direct-share
 * callback or to a destination listener. init must run first: it stores the content model and
 * callbacks, sets the layout and spacing, and attaches the adapter with the click listener. On
 * each tap the listener writes the destination name into the shared content model, broadcasts it
 * locally and calls the optional share callback. mIsShareDirectly then picks the branch.
 * changeTypeForPoster flips that flag and swaps the list, and changeShareWrapContentModel edits
 * the same model in place.
 */
package com.ximalaya.ting.android.host.manager.share

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.share.adapter.ShareDialogNewAdapter
import com.ximalaya.ting.android.host.share.callback.IOnShareTypeSelectListener
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.util.ShareDialogItemDecoration
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.view.RecyclerViewCanDisallowInterceptInHost
import com.ximalaya.ting.android.shareservice.AbstractShareType

import kotlin.ReplaceWith

/**
 * 废弃
 * see [SharePanelView]
 * 分享弹窗
 */
@Deprecated(message = "please use SharePanelView", replaceWith = ReplaceWith("SharePanelView"))
class ShareViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerViewCanDisallowInterceptInHost(context, attrs, defStyleAttr) {

    /**
     * Holds spacing and text color for init. Each setter returns the same instance so calls chain,
     * and build returns it unchanged.
     */
    class Builder {
        var horizontalMarginDx = 0
            private set
        var itemMarginDx = 0
            private set
        var textColor = -0x1
            private set
        fun horizontalMargin(margin: Int): Builder {
            horizontalMarginDx = margin
            return this
        }

        fun itemMargin(itemMargin: Int): Builder {
            itemMarginDx = itemMargin
            return this
        }

        fun textColor(color: Int): Builder {
            textColor = color
            return this
        }

        fun build(): Builder {
            return this
        }
    }

    interface IDismissShareDialogCallback {
        fun dismissShareDialog()
    }

    private var mAdapter: ShareDialogNewAdapter? = null
    private var mContentModel: ShareWrapContentModel? = null
    private var mIsShareDirectly = true
    private var mDirectlyShareCallback: ShareManager.Callback? =
        null
    private var mDismissShareDialogCallback: IDismissShareDialogCallback? = null

    private var mOnShareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener? = null
        set(value) {
            field = value
        }

    private var mOnShareCallback: ((AbstractShareType) -> Unit)? = null

    /**
     * Registered on the adapter in init; a null share type is ignored.
     */
    private val mShareItemClickListener = object : IOnShareTypeSelectListener {
        override fun onShareTypeSelected(shareType: AbstractShareType?) {
            shareType ?: return
            val curTypeEnName =
                if (shareType.enName == "share_wx_group") "weixin" else shareType.enName
            mContentModel?.shareDstName = curTypeEnName
            // The extra is read back from the content model, so it is null when init has not set a
            // model.
            val intent = Intent("com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE")
            intent.putExtra(
                "key_share_dest_type",
                mContentModel?.shareDstName
            )
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

            mOnShareCallback?.invoke(shareType)

            // The direct path needs both the flag and a callback. Otherwise the bitmap is cleared,
            // the destination listener is told, and the dialog closes only for types the util
            // accepts. The broadcast and mOnShareCallback run on both paths.
            if (mIsShareDirectly && mDirectlyShareCallback != null) {
                mDirectlyShareCallback?.onShare(shareType)
            } else {
                mContentModel?.bitmap = null
                mOnShareDstTypeSelectListener?.onShareDstType(shareType)
                if (ShareDialogNewUtil.isCurShareTypeNeedDismissShareDialog(curTypeEnName)) {
                    mDismissShareDialogCallback?.dismissShareDialog()
                }
            }
        }
    }

    @JvmOverloads
    fun init(
        shareTypes: ArrayList<AbstractShareType>,
        contentModel: ShareWrapContentModel,
        builder: Builder?,
        listener: ShareManager.OnShareDstTypeSelectListener,
        directlyShareCallback: ShareManager.Callback? = null
    ) {
        mContentModel = contentModel
        mOnShareDstTypeSelectListener = listener
        mDirectlyShareCallback = directlyShareCallback

        overScrollMode = OVER_SCROLL_NEVER
        layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Without a builder, 30dp goes in the item-margin slot and 20dp in the horizontal-margin
        // slot, matching the builder's argument order. A builder's values default to 0.
        addItemDecoration(
            if (builder == null) (ShareDialogItemDecoration(
                BaseUtil.dp2px(
                    context,
                    30.0f
                ), BaseUtil.dp2px(context, 20.0f)
            ))
            else (ShareDialogItemDecoration(
                builder.itemMarginDx,
                builder.horizontalMarginDx
            ))
        )

        mAdapter = ShareDialogNewAdapter(shareTypes, builder?.textColor)

        mAdapter?.addListener(mShareItemClickListener)

        adapter = mAdapter
    }

    /**
     * Private; callers set the callback through the lambda overload below, which wraps it.
     */
    private fun setDismissShareDialogCallback(dismissShareDialogCallback: IDismissShareDialogCallback?) {
        mDismissShareDialogCallback = dismissShareDialogCallback
    }

    fun setDismissShareDialogCallback(callback: () -> Unit) {
        setDismissShareDialogCallback(object : IDismissShareDialogCallback {
            override fun dismissShareDialog() {
                callback.invoke()
            }
        })
    }

    fun setOnShareCallback(callback: ((AbstractShareType) -> Unit)?) {
        mOnShareCallback = callback
    }

    fun isShareDirectly(isShareDirectly: Boolean) {
        mIsShareDirectly = isShareDirectly
    }

    /**
     * 切换主播海报图的分享方式
     */
    fun changeTypeForPoster(isForPoster: Boolean = true) {
        // mIsShareDirectly starts true, so a first call with true returns here and keeps the list
        // passed to init.
        if (mIsShareDirectly == isForPoster) {
            return
        }
        // With no adapter yet, this returns before the flag flips, so the flag and the list stay
        // in step.
        mAdapter ?: return
        val listData = mAdapter?.listData ?: return
        mIsShareDirectly = isForPoster
        // Poster mode also turns direct sharing on, so taps go to the direct callback if one was
        // given. Link mode sends them to the destination listener.
        if (isForPoster) {
            listData.clear()
            listData.addAll(ShareDialogDataManager.getCommonShareTypeListForAnchorPoster())
            mAdapter?.notifyDataSetChanged()
        } else {
            listData.clear()
            listData.addAll(ShareDialogDataManager.getCommonShareTypeListForAnchorLink())
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 修改分享链相关参数
     */
    fun changeShareWrapContentModel(srcId: Long?, srcType: Int?, subType: Int?) {
        // Any null argument aborts the whole update, so the model never gets a partial set of
        // params.
        if (srcId == null || srcType == null || subType == null) {
            return
        }
        mContentModel?.useNetParams = true
        mContentModel?.srcId = srcId
        mContentModel?.paramType = srcType
        mContentModel?.paramSubType = subType
    }
}
