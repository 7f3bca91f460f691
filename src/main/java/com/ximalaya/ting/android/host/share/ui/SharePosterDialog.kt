/*
 * Shows a full-screen dialog where the user swipes through poster cards for a track and shares the
 * selected card as an image. initUi builds a blurred cover background, a horizontal snapping card
 * list and a bottom row of share targets, then loadData fills the list from fetched poster info or
 * a fallback source card. Swiping updates mCurPosition, which the share path reads: doShare
 * captures the visible card as a scaled bitmap, shareAndStat fetches a content model for stats,
 * and the per-target methods send the bitmap. newInstance sets the activity, content model and
 * listener before the dialog is shown.
 */
package com.ximalaya.ting.android.host.share.ui

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.Blur
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseFullScreenDialogFragment
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareViewNew
import com.ximalaya.ting.android.host.manager.share.ShareWay
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.manager.share.assist.ShareProcessStatics
import com.ximalaya.ting.android.host.model.share.ShareContentModel
import com.ximalaya.ting.android.host.share.adapter.SharePosterAdapter
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.model.SharePosterInfo
import com.ximalaya.ting.android.host.share.model.SharePosterModel
import com.ximalaya.ting.android.host.share.model.ShareSrcInfo
import com.ximalaya.ting.android.host.share.util.ShareDialogItemDecoration
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.ShareUtils
import com.ximalaya.ting.android.host.util.common.CommonUtil
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmutil.Logger

class SharePosterDialog : BaseFullScreenDialogFragment<SharePosterDialog>(), IFullScreenShareDialog {

    companion object {
        const val TAG = "SharePosterDialog"

        /**
         * Fields are assigned directly after construction. isFromDialog decides whether a
         * source-info card is ever added and whether an empty result falls back to one.
         */
        fun newInstance(
            activity: Activity?,
            wrapContentModel: ShareWrapContentModel?,
            shareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener,
            isFromDialog: Boolean
        ): SharePosterDialog {
            val sharePosterDialog = SharePosterDialog()
            sharePosterDialog.mActivity = activity
            sharePosterDialog.mShareWrapContentModel = wrapContentModel
            sharePosterDialog.mShareDstTypeSelectListener = shareDstTypeSelectListener
            sharePosterDialog.mIsFromDialog = isFromDialog
            return sharePosterDialog
        }
    }

    private var mActivity: Activity? = null
    private var mShareWrapContentModel: ShareWrapContentModel? = null
    private var mOnDismissListener: IOnDismissListener? = null
    private var mShareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener? = null
    private var mShareContentModelForStat: ShareContentModel? = null

    /**
     * When true, bindData never appends srcInfo and bindEmptyData leaves the adapter untouched;
     * loadData also passes its negation to loadSharePosterInfo.
     */
    private var mIsFromDialog: Boolean = false
    /**
     * Index of the snapped card; it keys both caches and drives mIsSharePoster, getItem and
     * getCurPosterShareWay.
     */
    private var mCurPosition = 0
    /**
     * Fixed values sent as strings to getShareContentForPoster and startShareProcess, and copied
     * onto the wrap model after a successful content fetch.
     */
    private val mShareSrcType = 7
    private val mShareSubType = 1015

    private val mBackgroundView: ShareDialogBackgroundView by lazy(LazyThreadSafetyMode.NONE) {
        findViewByID(R.id.host_share_background_view)
    }
    private val mTvSubtitle: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewByID(R.id.host_tv_subtitle)
    }
    private val mRvSharePoster: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewByID(R.id.host_rv_share_poster)
    }
    private val mSharePosterAdapter: SharePosterAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SharePosterAdapter()
    }
    /**
     * Created on first access, which initBottomShare triggers from initUi, so context and activity
     * are available. Its click callback routes every chosen target to doShare. If
     * getSharePosterView returns something other than ShareViewNew this is null, no share row is
     * added and isShareDirectly calls are skipped.
     */
    private val mShareView: ShareViewNew? by lazy(LazyThreadSafetyMode.NONE) {
        val builder = ShareViewNew.Builder()
            .horizontalMargin(BaseUtil.dp2px(context, 20F))
            .itemMargin(BaseUtil.dp2px(context, 30F))
            .textColor(0xFF333333.toInt())
            .build()
        ShareUtils.getSharePosterView(activity, mShareWrapContentModel, builder) { shareType ->
            doShare(shareType)
        } as? ShareViewNew
    }
    private val mTvClose: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewByID(R.id.host_tv_close)
    }

    /**
     * True when the current card is anything but ShareSrcInfo, false on an empty adapter. With two
     * posters plus a source card, positions 0 and 1 give true and position 2 gives false, so
     * doShare ignores clicks there.
     */
    private val mIsSharePoster: Boolean
        get() = if (mSharePosterAdapter.itemCount == 0) {
            false
        } else {
            mSharePosterAdapter.getItem(mCurPosition) !is ShareSrcInfo
        }

    /**
     * Captured bitmaps per card position, so sharing the same card again skips the screenshot and
     * scaling.
     */
    private val mCacheBitmap = mutableMapOf<Int, Bitmap?>()

    /**
     * Content models converted from SharePosterModel per position, used when shareAndStat produced
     * no model.
     */
    private val mCacheShareContentModel = mutableMapOf<Int, ShareContentModel?>()

    override fun initUi() {
        setBackground()
        initRvShareCard()
        initBottomShare()
        findViewByID<View>(R.id.host_v_mask).setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                this.dismiss()
            }
        }
        mTvClose.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                this.dismiss()
            }
        }
    }

    /**
     * Downloads the track cover off the main thread, blurs it with radius 10 and extracts a
     * dominant colour, falling back to DKGRAY, which is then darkened.
     */
    private fun setBackground() {
        MyAsyncTask.execute {
            ImageManager.from(mActivity).downloadBitmap(
                mShareWrapContentModel?.soundInfo?.validCover
            ) { _, bitmap ->
                //模糊效果
                val blurBitmap = Blur.fastBlur(mActivity, bitmap, 10)
                // canUpdateUi is checked here and again after posting, because the dialog can go
                // away between colour extraction and the posted UI run.
                LocalImageUtil.getDomainColor(bitmap, Color.DKGRAY) { domainColor ->
                    if (!canUpdateUi()) {
                        return@getDomainColor
                    }
                    val darkMutedColor = ColorUtil.covertColorToDarkMuted(domainColor)
                    HandlerManager.postOnUIThread {
                        if (!canUpdateUi()) {
                            return@postOnUIThread
                        }
                        // The colour is stored in the shared manager before the adapter is
                        // notified, and onDismiss resets it.
                        ShareDialogDataManager.setCardBackgroundColor(darkMutedColor)
                        mSharePosterAdapter.notifyBackgroundColorLoaded()
                        mBackgroundView.setImageAndColor(blurBitmap, darkMutedColor)
                    }
                }
            }
        }
    }

    /**
     * Lays cards out horizontally with 20dp decoration and snaps one card at a time; each page
     * selection moves mCurPosition and re-syncs the share row and shareWay to that card.
     */
    private fun initRvShareCard() {
        mRvSharePoster.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvSharePoster.addItemDecoration(
            ShareDialogItemDecoration(
                BaseUtil.dp2px(BaseApplication.mAppInstance, 20f),
                BaseUtil.dp2px(BaseApplication.mAppInstance, 20f)
            )
        )
        mRvSharePoster.adapter = mSharePosterAdapter

        ViewPagerSnapHelper().apply {
            setOnScrollListener(object : ViewPagerSnapHelper.OnScrollListener {
                override fun onPagerSelected(position: Int) {
                    // NO_POSITION is mapped to 0 so getItem and the caches never receive a
                    // negative index.
                    mCurPosition = if (position != RecyclerView.NO_POSITION) position else 0
                    mShareView?.isShareDirectly(mIsSharePoster)
                    // Keeps the wrap model's shareWay matching the visible card: custom poster,
                    // system poster, or link for the source card.
                    mShareWrapContentModel?.shareWay = this@SharePosterDialog.getCurPosterShareWay()
                    Logger.d(TAG, "curPosition: $position")
                }
            })
            attachToRecyclerView(mRvSharePoster)
        }
    }

    private fun initBottomShare() {
        mShareView?.let { findViewByID<FrameLayout>(R.id.host_share_container).addView(it as View) }
    }

    /**
     * Results arriving after the UI can no longer update are dropped; any error falls back to
     * bindEmptyData.
     */
    override fun loadData() {
        ShareDialogDataManager.loadSharePosterInfo(mShareWrapContentModel?.soundInfo?.dataId, !mIsFromDialog,
            object : IDataCallBack<SharePosterInfo> {
                override fun onSuccess(info: SharePosterInfo?) {
                    if (!canUpdateUi()) {
                        return
                    }
                    bindData(info)
                }

                override fun onError(code: Int, message: String?) {
                    if (!canUpdateUi()) {
                        return
                    }
                    bindEmptyData()
                }
            }
        )
    }

    /**
     * Builds the list from non-null posters in order, then appends srcInfo last when not opened
     * from a dialog. Two posters plus srcInfo give three items, so initShareItem picks the
     * narrower multi-card width. An empty list falls back to bindEmptyData.
     */
    private fun bindData(info: SharePosterInfo?) {
        if (info == null) {
            bindEmptyData()
        } else {
            mTvSubtitle.text = info.shareTitle
            val dataList = mutableListOf<Any?>()
            info.posters?.forEach {
                if (it != null) {
                    dataList.add(it)
                }
            }
            val shareSrcInfo = info.srcInfo
            if (!mIsFromDialog && shareSrcInfo != null) {
                dataList.add(shareSrcInfo)
            }
            if (dataList.isEmpty()) {
                bindEmptyData()
            } else {
                mSharePosterAdapter.setDataList(dataList)
                initShareItem()
            }
            mSharePosterAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows a single ShareSrcInfo card made from the track title, cover and album title. With only
     * that card mIsSharePoster is false, so the share row works in its non-direct mode and doShare
     * returns early.
     */
    private fun bindEmptyData() {
        if (mIsFromDialog) {
            return
        }
        // Without soundInfo nothing can be shown, so the adapter is left as it was.
        val soundInfo = mShareWrapContentModel?.soundInfo ?: return
        val trackTitle = soundInfo.trackTitle
        val validCover = soundInfo.validCover
        val albumTitle = StringUtil.realString(soundInfo.album?.albumTitle)
        val srcInfo = ShareSrcInfo(trackTitle, validCover, albumTitle)
        mSharePosterAdapter.setDataList(listOf(srcInfo))
        initShareItem()
        mSharePosterAdapter.notifyDataSetChanged()
    }

    /**
     * With several cards the width leaves 20dp on one side and 79dp on the other, so the next card
     * peeks in; a single card gets 20dp on each side. On a 1080px screen at density 3 that is
     * 1080-60-237 = 783px versus 1080-120 = 960px.
     */
    private fun initShareItem() {
        val itemWidth = if (mSharePosterAdapter.itemCount > 1) {
            BaseUtil.getScreenWidth(context) -
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 20) -
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 79)
        } else {
            BaseUtil.getScreenWidth(context) -
                    2 * BaseUtil.dp2px(BaseApplication.mAppInstance, 20)
        }
        mSharePosterAdapter.setItemWidth(itemWidth)
        initShareViewShareType()
    }

    private fun initShareViewShareType() {
        mShareView?.isShareDirectly(mIsSharePoster)
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_dialog_share_poster
    }

    override val windowAnimation: Int get() {
        return R.style.host_popup_window_animation_fade
    }

    override fun isShowing(): Boolean {
        return this.dialog != null && this.dialog!!.isShowing
    }

    override fun setDismissListener(listener: IOnDismissListener?) {
        mOnDismissListener = listener
    }

    /**
     * Tells the listener about the dismissal with false and resets the shared card colour set by
     * setBackground.
     */
    override fun onDismiss(dialog: DialogInterface) {
        Logger.d("NewShareDialog", "dialog dismiss")
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(false)
        ShareDialogDataManager.resetCardBackgroundColor()
    }

    /**
     * Reuses the cached bitmap for the current card or captures a new one; a null capture shows a
     * retry toast. Two target names share the same path, and unknown names do nothing.
     */
    private fun doShare(shareType: AbstractShareType) {
        if (!mIsSharePoster) {
            return
        }
        val bitmap = mCacheBitmap[mCurPosition] ?: getShareContentBitmap()
        if (bitmap == null) {
            CustomToast.showToast("生成海报失败，请重试")
            return
        }
        when (shareType.enName) {
            "weixin", "share_wx_group" ->
                shareAndStat("weixin") { shareToWX(bitmap) }
            "weixinGroup" ->
                shareAndStat("weixinGroup") { shareToWX(bitmap, true) }
            "qq" ->
                shareAndStat("qq") { shareToQQ(bitmap) }
            "tSina" ->
                shareAndStat("tSina") { shareToWB(bitmap) }
        }
    }

    /**
     * Expects the card's item view to hold a ScrollView whose first child is the full poster
     * content. Returns null if the card is not laid out or the structure differs.
     */
    private fun getShareContentBitmap(): Bitmap? {
        val curPosition = mCurPosition
        val layoutManager = mRvSharePoster.layoutManager
        val lm: LinearLayoutManager? = if (layoutManager is LinearLayoutManager) layoutManager else null
        val view = lm?.findViewByPosition(curPosition) ?: return null
        val viewGroup = if (view is ViewGroup) view else null
        val scrollView = viewGroup?.getChildAt(0) as? ScrollView ?: return null
        val childAt = scrollView.getChildAt(0) ?: return null
        val contentWidth = childAt.width
        val contentHeight = childAt.height
        val screenWidth = BaseUtil.getScreenWidth(context)
        // Captures the whole content, not just the visible part, then scales it to screen width.
        // Content 900px wide on a 1080px screen gives scale 1.2, so 900x2400 becomes 1080x2880.
        val newBitmap = LocalImageUtil.takeLongScreenShot(scrollView, 0, 0, contentWidth, contentHeight)
        // 得到scrollview截取长图的原始尺寸比例。
        val scale = screenWidth.toFloat() / contentWidth
        // 将原始尺寸按照比例放大。
        val shareBitmap = changeSize(newBitmap, scale.toFloat())
        shareBitmap ?: return null
        val canvas = Canvas()
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        canvas.drawBitmap(shareBitmap, 0f, 0f, paint)
        // Stored under the position read at the start, so a later swipe cannot mis-key the cache.
        mCacheBitmap[curPosition] = shareBitmap
        return shareBitmap
    }

    /**
     * Returns null for a null bitmap or a ratio of zero or less; otherwise scales both axes
     * equally with filtering off.
     */
    fun changeSize(original: Bitmap?, ratio: Float): Bitmap? {
        if (original == null || 0f >= ratio) {
            return null
        }
        val matrix = Matrix()
        matrix.setScale(ratio, ratio)
        return Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, false)
    }

    /**
     * Only SharePosterModel items convert; a source card or missing item yields null and nothing
     * is cached.
     */
    private fun getShareContentModel(): ShareContentModel? {
        val curPosition = mCurPosition
        val posterModel = mSharePosterAdapter.getItem(curPosition) as? SharePosterModel ?: return null
        val contentModel = posterModel.convertToShareContentModel()
        mCacheShareContentModel[curPosition] = contentModel
        return contentModel
    }

    /**
     * bizType "c_poster" maps to CUSTOM_POSTER and any other poster to SYS_POSTER; non-poster
     * items map to LINK.
     */
    private fun getCurPosterShareWay(): ShareWay {
        val posterItem = mSharePosterAdapter.getItem(mCurPosition)
        return if (posterItem is SharePosterModel) {
            if (posterItem.bizType == "c_poster") ShareWay.CUSTOM_POSTER else ShareWay.SYS_POSTER
        } else {
            ShareWay.LINK
        }
    }

    /**
     * Clears the previous stat model so a stale one is never reused, then runs the share action
     * directly when there is no target name or track id. Otherwise it fetches a content model
     * first. On success the model is stored for the share methods, the wrap model is updated, the
     * action runs and the share process is started. On error the action still runs and the share
     * methods fall back to per-card models.
     */
    private fun shareAndStat(shareDstName: String?, something: () -> Unit) {
        mShareContentModelForStat = null
        if (shareDstName == null) {
            something()
            return
        }
        val trackId = mShareWrapContentModel?.soundInfo?.dataId ?: run {
            something()
            return
        }
        // Read before the async request, so swiping while it runs does not change the reported
        // way.
        val shareWay = getCurPosterShareWay()
        ShareUtils.getShareContentForPoster(shareDstName, trackId.toString(),
            mShareSrcType.toString(), mShareSubType.toString(), object : IDataCallBack<ShareContentModel>{
                override fun onSuccess(model: ShareContentModel?) {
                    mShareContentModelForStat = model
                    mShareContentModelForStat?.let {
                        it.thirdPartyName = shareDstName
                        it.shareFrom = 45
                    }
                    mShareWrapContentModel?.let {
                        it.shareWay = shareWay
                        it.paramType = mShareSrcType
                        it.paramSubType = mShareSubType
                    }
                    something()
                    ShareProcessStatics.startShareProcess(
                        activity,
                        mShareSrcType.toString(),
                        mShareSubType.toString(),
                        trackId.toString(),
                        model,
                        shareWay,
                        true
                    )
                }

                override fun onError(code: Int, message: String?) {
                    something()
                }
            }
        )
    }

    /**
     * Picks the content model in order: the stat model, the per-position cache, then a fresh
     * conversion. toCircle selects the group destination name, and the bitmap travels on the wrap
     * model.
     */
    private fun shareToWX(bitmap: Bitmap?, toCircle: Boolean = false) {
        var shareContentModel = mShareContentModelForStat
        if (shareContentModel == null) {
            shareContentModel = mCacheShareContentModel[mCurPosition] ?: getShareContentModel()
        }
        if (shareContentModel != null && mShareWrapContentModel != null) {
            mShareWrapContentModel!!.shareDstName = if (toCircle) "weixinGroup" else "weixin"
            mShareWrapContentModel?.bitmap = bitmap
            shareContentModel.shareFrom = 45
            ShareUtils.shareImageToWx(mActivity, shareContentModel, mShareWrapContentModel)
        } else {
            CustomToast.showToast("分享失败")
        }
    }

    /**
     * Returns silently without storage permission. Otherwise it saves the bitmap to the gallery
     * and only shares after the save reports true; false or an error shows a failure toast.
     */
    private fun shareToQQ(bitmap: Bitmap?) {
        if (!CommonUtil.checkStoragePermission()) return
        var shareContentModel = mShareContentModelForStat
        if (shareContentModel == null) {
            shareContentModel = mCacheShareContentModel[mCurPosition] ?: getShareContentModel()
        }
        if (activity == null || shareContentModel == null) {
            CustomToast.showToast("分享失败")
            return
        }
        val dataId = mShareWrapContentModel?.soundInfo?.dataId
        // The timestamp keeps each saved file distinct; a null dataId appears as "null" in the
        // name.
        val fileName = "xmly_share_poster_${dataId}_${System.currentTimeMillis()}.jpg"
        val imgPath =
            "${MainApplication.getMyApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)}" +
                    "/喜马拉雅/" + fileName
        LocalImageUtil.saveBitmap2SysGallery(bitmap, null, fileName, object : IDataCallBack<Boolean> {
                override fun onSuccess(success: Boolean?) {
                    if (success == true) {
                        ShareUtils.shareImage2QQ(activity, imgPath, bitmap, mShareWrapContentModel,
                            shareContentModel)
                    } else {
                        CustomToast.showFailToast("分享失败")
                    }
                }

                override fun onError(code: Int, message: String) {
                    CustomToast.showFailToast("分享失败")
                }
            })
    }

    /**
     * Uses the same model fallback as shareToWX but also needs an attached activity; otherwise it
     * shows a failure toast.
     */
    private fun shareToWB(bitmap: Bitmap?) {
        var shareContentModel = mShareContentModelForStat
        if (shareContentModel == null) {
            shareContentModel = mCacheShareContentModel[mCurPosition] ?: getShareContentModel()
        }
        if (activity != null && shareContentModel != null) {
            ShareUtils.shareBitmapToWB(activity, bitmap, shareContentModel,
                mShareWrapContentModel)
        } else {
            CustomToast.showToast("分享失败")
        }
    }
}
