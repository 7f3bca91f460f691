/*
 * Builds an invitation poster for one schedule, lets the user share it as an image to two "weixin"
 * destinations, and saves it to the public Pictures folder. newInstance stores the schedule id,
 * type and optional share URL. initUi binds the views, then loadData fetches the poster info and
 * refreshUi fills the poster, the host row and, through convertShareUrl, the share link and QR
 * image. Each share or save click snapshots the poster container into mShareOutBitmap, which both
 * the save path and the share path read. The share path also writes that bitmap to mCachedPoster,
 * which is deleted on the next click or when the view is destroyed.
 */
package com.ximalaya.ting.android.schedule

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager
import com.calvotix.ting.android.host.model.schedule.ScheduleInvitationPosterInfo
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.ScheduleTimeUtil
import com.calvotix.ting.android.host.view.UserNameRoundImageView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.bottomsheetpack.util.invisible
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.ting.android.easyfloat.utils.DisplayUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.share.McShareManager
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.model.share.ShareContentModel
import com.ximalaya.ting.android.host.util.QRImageUtil
import com.ximalaya.ting.android.host.util.RouteServiceUtil
import com.ximalaya.ting.android.host.util.X5Util
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.host.view.other.RichWebView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One onClick serves the back button, the two share buttons and the save button; anything other
 * than back is routed to bottomAction.
 */
class SchedulePosterFragmentNew : BaseFragment2(), View.OnClickListener {

    /**
     * Sent with both the poster-info and short-URL requests and attached to every trace event;
     * only newInstance sets it, so it stays 0 otherwise.
     */
    private var mScheduleId: Long = 0
    /**
     * A value of 1 makes refreshUi show the guest invitation line; any other value shows the
     * subscriber number. The field starts at 1, but newInstance defaults to 2.
     */
    private var mType: Int = 1
    /**
     * Possibly URL-encoded share link. When it is empty, convertShareUrl requests a short URL
     * instead. refreshUi replaces it with the poster's own shareUrl whenever poster info is
     * present.
     */
    private var mShareUrl: String = ""
    /**
     * Created by whichever callback arrives first, loadData or convertShareUrl, while the other
     * only updates its fields. Until then it is null, so toShare's safe-call assignments are
     * skipped and a null model is passed on.
     */
    private var mShareContentModel: ShareContentModel? = null
    /**
     * Receives the rendered bitmap from generateSharePoster and the destination name from toShare
     * before each share.
     */
    private val mShareWrapContentModel by lazy {
        ShareWrapContentModel(45)
    }
    /**
     * Poster file written only for sharing; set only after a successful write.
     */
    private var mCachedPoster: File? = null
    /**
     * Built lazily on the first share, once mActivity is available, from the same wrap-model
     * instance that generateSharePoster and toShare later change.
     */
    private val mShareManager by lazy {
        ShareManager(mActivity, mShareWrapContentModel)
    }

    private val mLayoutInflater by lazy { LayoutInflater.from(mContext) }
    /**
     * Zero width with weight 1 splits mHostContainer evenly, so five cells each take one fifth.
     * One instance is reused for every cell.
     */
    private val mHostViewLayoutParams by lazy {
        LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { weight = 1f }
    }

    /**
     * The lateinit views are all assigned in initUi; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRootView: View
    /**
     * Poster container. Only what it draws ends up in the shared or saved image.
     */
    private lateinit var mHotArea: View
    private lateinit var mIvScheduleCover: ImageView
    private lateinit var mTvScheduleTime: TextView
    private lateinit var mRichContentContainer: FrameLayout
    private lateinit var mHostContainer: LinearLayout
    private lateinit var mIvSplitLine: AppCompatImageView
    private lateinit var mIvInviterAvatar: UserNameRoundImageView
    private lateinit var mTvInviterName: TextView
    private lateinit var mTvInviterCode: TextView
    private lateinit var mIvScanCode: ImageView
    /**
     * Latest poster info from loadData, read by refreshUi.
     */
    private var mScheduleModel: ScheduleInvitationPosterInfo? = null

    /**
     * Most recent snapshot of mHotArea. It stays null until the first share or save click.
     */
    private var mShareOutBitmap: Bitmap? = null

    override fun getContainerLayoutId(): Int {
        return R.layout.chit_fra_share_schedule_poster_new
    }

    /**
     * Records an exposure trace for each share option that is actually showing, pads the title
     * bar, wires the click listeners, then sizes the cover and looks up the poster views inside
     * mHotArea.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        McShareManager.traceShareDialogPv("预告海报生成页面")
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_sina))) {
            McShareManager.traceClickViewPv("预告海报生成页面", "新浪")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.chit_tv_share_wx_friend))) {
            McShareManager.traceClickViewPv("预告海报生成页面", "微信")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.chit_tv_share_wx_group))) {
            McShareManager.traceClickViewPv("预告海报生成页面", "朋友圈")
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.chit_tv_share_download))) {
            McShareManager.traceClickViewPv("预告海报生成页面", "保存本地")
        }
        // The title bar is pushed down by the status bar height only when the status bar colour
        // can be changed.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            val title = findViewById<FrameLayout>(R.id.chit_title_fl)
            title.setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0)
        }

        mRootView = findViewById(R.id.chit_root_rl)
        val ivBack = findViewById<ImageView>(R.id.chit_iv_back)
        ivBack.setOnClickListener(this)
        findViewById<TextView>(R.id.chit_tv_share_wx_friend).setOnClickListener(this)
        findViewById<TextView>(R.id.chit_tv_share_wx_group).setOnClickListener(this)
        findViewById<TextView>(R.id.chit_tv_share_download).setOnClickListener(this)

        mHotArea = findViewById(R.id.chit_poster_container_rl)
        mIvScheduleCover = mHotArea.findViewById(R.id.chit_iv_poster_cover)
        // The cover is made square, with a side equal to the screen width minus 88dp. For example,
        // a 1080px-wide screen at density 3 gives 1080 - 264 = 816px. Existing params are reused;
        // otherwise new RelativeLayout params are created.
        if (mIvScheduleCover.layoutParams != null) {
            val layoutParams = mIvScheduleCover.layoutParams
            layoutParams.height =
                DisplayUtils.getScreenWidth(requireContext()) - BaseUtil.dp2px(
                    BaseApplication.mAppInstance, 88f
                )
            layoutParams.width =
                DisplayUtils.getScreenWidth(requireContext()) - BaseUtil.dp2px(
                    BaseApplication.mAppInstance, 88f
                )
            mIvScheduleCover.layoutParams = layoutParams
        } else {
            val width =
                DisplayUtils.getScreenWidth(requireContext()) - BaseUtil.dp2px(BaseApplication.mAppInstance, 88f)
            val height = DisplayUtils.getScreenWidth(requireContext()) - BaseUtil.dp2px(BaseApplication.mAppInstance, 88f)
            val layoutParams =
                RelativeLayout.LayoutParams(
                    width,
                    height
                )
            mIvScheduleCover.layoutParams = layoutParams
        }
        // These views are looked up inside mHotArea so that everything they show is part of the
        // captured poster.
        mTvScheduleTime = mHotArea.findViewById(R.id.chit_tv_schedule_time)
        mRichContentContainer = mHotArea.findViewById(R.id.chit_fl_rich_content)
        mHostContainer = mHotArea.findViewById(R.id.chit_host_container)
        mIvSplitLine = mHotArea.findViewById(R.id.chit_iv_split)
        mIvInviterAvatar = mHotArea.findViewById(R.id.chit_iv_inviter_cover)
        mTvInviterName = mHotArea.findViewById(R.id.chit_tv_inviter_name)
        mTvInviterCode = mHotArea.findViewById(R.id.chit_tv_inviter_code)
        mIvScanCode = mHotArea.findViewById(R.id.chit_invite_iv)
    }

    /**
     * Created on the first setRichWebViewText call and reused after that.
     */
    private var mTvRichContent: RichWebView? = null
    /**
     * Creates the web view once and adds it to mRichContentContainer at full width and wrapped
     * height, then loads richStr with fixed styling. If creation throws, the stack trace is
     * printed and the method returns, leaving the text area empty.
     */
    fun setRichWebViewText(richStr: String?) {
        if (mTvRichContent == null) {
            try {
                mTvRichContent = RichWebView(mActivity)
                X5Util.setWebViewLayoutParams(mTvRichContent!!)
                mRichContentContainer.addView(
                    mTvRichContent,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                return
            }
            mTvRichContent?.isVerticalScrollBarEnabled = false
        }
        // Zero margins, 12px grey text at 20 line height on white, so the rich text matches the
        // poster body.
        val attr = RichWebView.RichWebViewAttr().apply {
            marginLeft = 0
            marginRight = 0
            marginTop = 0
            marginBottom = 0
            color = "#666666"
            lineHeight = 20
            backgroundColor = "#FFFFFF"
            fontSize = 12
        }
        mTvRichContent?.setData(richStr, attr)
    }

    /**
     * Removes the share copy of the poster so each visit does not leave a file behind.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (haveValidCachedPoster()) {
            mCachedPoster?.delete()
        }
    }

    /**
     * True only when a file was recorded and still exists on disk.
     */
    private fun haveValidCachedPoster(): Boolean {
        val cachedPoster = mCachedPoster
        return cachedPoster != null && cachedPoster.exists()
    }

    /**
     * When OneClickHelper rejects the click, the method returns and no action runs.
     */
    override fun onClick(v: View) {
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        val id = v.id
        if (id == R.id.chit_iv_back) {
            finishFragment()
        } else {
            bottomAction(id)
        }
    }


    /**
     * The save path goes through the permission check and never uses mCachedPoster. The share path
     * needs the file first and calls toShare only after it is written.
     */
    private fun bottomAction(id: Int) {
        // The poster is rendered again on every share or save click, so content that loads later,
        // such as the QR code arriving from queryScheduleShareUrl, is included in the image.
        generateSharePoster()
        if (haveValidCachedPoster()) {
            mCachedPoster?.delete()
        }
        if (id == R.id.chit_tv_share_download) {
            statShareClickEvent("保存图片")
            checkPermission2Save()
        } else {
            // Sharing needs the poster on disk, so it is written on each click into the app's
            // "poster" external files folder, or internal filesDir when external storage is
            // unavailable.
            if (!haveValidCachedPoster()) {
                // The external "poster" folder is used if it exists; otherwise filesDir is used,
                // and it is null when the fragment has no context.
                val directory = context?.getExternalFilesDir("poster") ?: context?.filesDir
                val fileName = getFileName()
                LocalImageUtil.saveBitmap2SysGallery(
                    mShareOutBitmap,
                    directory,
                    fileName,
                    object : IDataCallBack<Boolean?> {
                        override fun onSuccess(bool: Boolean?) {
                            // Comparing with true treats a null result as a failure.
                            if (true == bool) {
                                // The file is recorded only after a successful write, so
                                // haveValidCachedPoster refers to a real image.
                                mCachedPoster = File(directory!!.absolutePath, fileName)
                                toShare(id)
                            } else {
                                NotifyBar.showFailToast("保存失败,请重试")
                            }
                        }

                        override fun onError(errorCode: Int, message: String?) {
                            NotifyBar.showFailToast("保存失败,请重试")
                        }
                    }
                )
            } else {
                toShare(id)
            }
        }
    }

    /**
     * Uses the default-locale SimpleDateFormat. For example, 3 March at 14:05:09 gives
     * "MyClub-03-03_14-05-09.jpg". The year is not part of the name, so two saves within the same
     * second get the same name.
     */
    private fun getFileName(): String {
        val dateFormat = "MM-dd_HH-mm-ss"
        return "MyClub-" + SimpleDateFormat(dateFormat).format(Date(System.currentTimeMillis())) + ".jpg"
    }

    /**
     * Sets the destination on both the wrap model and the content model, then shares the bitmap
     * directly. Ids other than the two share buttons do nothing here.
     */
    private fun toShare(id: Int) {
        if (id == R.id.chit_tv_share_wx_friend) {
            statShareClickEvent("微信好友")
            mShareWrapContentModel.shareDstName = "weixin"
            mShareContentModel?.thirdPartyName = "weixin"
            mShareManager.shareBitmapToWxDirectly(mShareContentModel)
            McShareManager.traceClick("邀请海报生成页面", "微信")
        } else if (id == R.id.chit_tv_share_wx_group) {
            statShareClickEvent("微信朋友圈")
            mShareWrapContentModel.shareDstName = "weixinGroup"
            mShareContentModel?.thirdPartyName = "weixinGroup"
            mShareManager.shareBitmapToWxDirectly(mShareContentModel)
            McShareManager.traceClick("邀请海报生成页面", "朋友圈")
        }
    }

    /**
     * Writes an 85dp square QR code with zero margin for url to a file, then reads it back into
     * mIvScanCode. If any step fails, the previous image stays.
     */
    protected fun fillQrView(url: String?) {
        val path = createQRCodeImage(
            url, BitmapFactory.decodeResource(resources, -0x1), BaseUtil.dp2px(context, 85f), 0
        )
        if (!path.isNullOrEmpty()) {
            val bitmap = loadBitmapFromPath(path)
            if (bitmap != null) {
                mIvScanCode.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded. The stream is closed only on the
     * success path.
     */
    private fun loadBitmapFromPath(curImagePath: String): Bitmap? {
        var fis: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            fis = FileInputStream(curImagePath)
            bitmap = BitmapFactory.decodeStream(fis)
            fis.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Returns the file path only when QRImageUtil reports success. It returns null when there is
     * no storage manager or the image path is empty. The fixed name qrcode.jpg means each call
     * overwrites the last one.
     */
    private fun createQRCodeImage(
        url: String?, centerBitmap: Bitmap?, width: Int, margin: Int
    ): String? {
        val manager = RouteServiceUtil.getStoragePathManager()
            ?: return null
        val curImagePath = manager.curImagePath
        if (TextUtils.isEmpty(curImagePath)) {
            return null
        }
        val filePath = "$curImagePath/qrcode.jpg"
        val createQRImage = QRImageUtil.createQRImage(
            url, width, width, margin, centerBitmap, McColorUtils.parseColor("#000000"), filePath
        )
        return if (createQRImage) filePath else null
    }

    /**
     * Draws mHotArea at its measured size onto a new ARGB_8888 bitmap, which takes 4 bytes per
     * pixel; a 900x1500 poster needs about 5.4MB. Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height, so mHotArea must already be laid out.
     */
    private fun generateSharePoster() {
        val bitmap = Bitmap.createBitmap(
            mHotArea.measuredWidth, mHotArea.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        mHotArea.draw(canvas)
        mShareOutBitmap = bitmap
        mShareWrapContentModel.bitmap = bitmap
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and, when it is granted, writes mShareOutBitmap to the
     * public Pictures directory. A rejection does nothing.
     */
    private fun checkPermission2Save() {
        checkPermission(
            hashMapOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE to
                        com.ximalaya.ting.android.host.R.string.host_deny_perm_write_sdcard
            ), object : IMainFunctionAction.IPermissionListener {
                override fun havedPermissionOrUseAgree() {
                    //noinspection deprecation
                    val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    val file = File(path)
                    LocalImageUtil.saveBitmap2SysGallery(
                        mShareOutBitmap,
                        file,
                        getFileName(),
                        object : IDataCallBack<Boolean?> {
                            override fun onSuccess(bool: Boolean?) {
                                // As in the share path, a null result counts as a failure.
                                if (true == bool) {
                                    NotifyBar.showToast("已保存至图库")
                                } else {
                                    NotifyBar.showFailToast("保存失败,请重试")
                                }
                            }

                            override fun onError(errorCode: Int, message: String?) {
                                NotifyBar.showFailToast("保存失败,请重试")
                            }
                        }
                    )
                }

                override fun userReject(noRejectPermiss: Map<String, Int>) {}
            })
    }

    /**
     * Shows the loading state and requests the poster info. Null data switches the page to the
     * empty state and an error switches it to the network-error state. Each branch first checks
     * canUpdateUi, so a detached fragment is left untouched.
     */
    override fun loadData() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING)
        ScheduleRequest.queryScheduleInvitationPosterInfo(
            mScheduleId,
            mType,
            object : IDataCallBack<ScheduleInvitationPosterInfo> {
                override fun onSuccess(data: ScheduleInvitationPosterInfo?) {
                    if (data != null) {
                        if (canUpdateUi()) {
                            if (mShareContentModel == null) {
                                ShareContentModel().apply {
                                    this.content = "这活动有点意思，赶紧预约吧~"
                                    // An empty or null title falls back to a fixed default title.
                                    this.title = if (data.title.isNullOrEmpty()) "分享你一个活动" else data.title
                                    mShareContentModel = this
                                }
                            } else {
                                mShareContentModel?.run {
                                    this.title =
                                        if (data.title.isNullOrEmpty()) "分享你一个活动" else data.title
                                }
                            }
                            mScheduleModel = data
                            // The model is stored before refreshUi, which reads it from the field;
                            // refreshUi runs through doAfterAnimation rather than directly.
                            doAfterAnimation { refreshUi() }
                        }
                    } else {
                        if (canUpdateUi()) {
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT)
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (canUpdateUi()) {
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR)
                    }
                }
            }
        )
    }

    /**
     * When no share URL is known, the short URL is requested. Otherwise the stored URL is decoded
     * and used as it is. Both paths put the URL into mShareContentModel and draw it as the QR
     * image.
     */
    private fun convertShareUrl() {
        if (mShareUrl.isEmpty()) {
            ScheduleRequest.queryScheduleShareUrl(
                mScheduleId,
                object : IDataCallBack<ShareUrlModel> {
                    override fun onSuccess(data: ShareUrlModel?) {
                        if (data != null) {
                            if (canUpdateUi()) {
                                if (mShareContentModel == null) {
                                    ShareContentModel().apply {
                                        // url 放在这里
                                        this.content = data.shareContent
                                        this.url = data.shortUrl
                                        mShareContentModel = this
                                    }
                                } else {
                                    mShareContentModel?.content = data.shareContent
                                    mShareContentModel?.url = data.shortUrl
                                }
                                fillQrView(data.shortUrl)
                            }
                        } else {
                            // A null result shows a toast without the canUpdateUi check.
                            NotifyBar.showFailToast("二维码为空")
                        }
                    }

                    // A failed short-URL request leaves the QR image and share URL empty and tells
                    // the user.
                    override fun onError(code: Int, message: String?) {
                        if (canUpdateUi()) {
                            NotifyBar.showFailToast("获取分享链接失败,请重试")
                        }
                    }
                }
            )
        } else {
            // Decodes with UTF-8, so "%2F" becomes "/" and "+" becomes a space.
            val url = URLDecoder.decode(mShareUrl, "UTF-8")
            if (mShareContentModel == null) {
                ShareContentModel().apply {
                    // url 放在这里
                    this.content = "这活动有点意思，赶紧预约吧~"
                    this.url = url
                    mShareContentModel = this
                }
            } else {
                mShareContentModel?.content = "这活动有点意思，赶紧预约吧~"
                mShareContentModel?.url = url
            }
            fillQrView(url)
        }
    }

    /**
     * Fills every poster field from mScheduleModel, then switches the page to the loaded state and
     * shows mHotArea. Nothing happens while the model is null.
     */
    private fun refreshUi() {
        mScheduleModel?.let {
            // 填充海报数据
            val invitationPosterInfo = it.invitationPosterInfo
            if (invitationPosterInfo != null) {
                // 设置content
                setRichWebViewText(invitationPosterInfo.invitationText)
                val imageManager = ImageManager.from(mContext)
                imageManager.displayImage(
                    mIvScheduleCover,
                    invitationPosterInfo.invitationHeaderPic,
                    R.drawable.chit_rect_f0f0f0_r12
                )

                // With type 1 the poster shows a fixed invitation line; otherwise it shows "NO."
                // followed by the subscriber number, such as "NO.12".
                if (mType == 1) {
                    mTvInviterCode.text = "邀请你成为本场嘉宾"
                } else {
                    mTvInviterCode.text = "NO." + invitationPosterInfo.subscribeNum
                }

                // Only a "#RRGGBB" value is used. Otherwise a fixed fallback colour is applied to
                // the root, the poster and the split-line tint alike, so the line blends into the
                // background.
                if (!checkColor(invitationPosterInfo.backgroundColor)) {
                    mRootView.setBackgroundColor(McColorUtils.parseColor("#7875D1"))
                    mHotArea.setBackgroundColor(McColorUtils.parseColor("#7875D1"))
                    ImageViewCompat.setImageTintList(
                        mIvSplitLine,
                        ColorStateList.valueOf(McColorUtils.parseColor("#7875D1"))
                    )
                } else {
                    mRootView.setBackgroundColor(McColorUtils.parseColor(invitationPosterInfo.backgroundColor))
                    mHotArea.setBackgroundColor(McColorUtils.parseColor(invitationPosterInfo.backgroundColor))
                    ImageViewCompat.setImageTintList(
                        mIvSplitLine,
                        ColorStateList.valueOf(McColorUtils.parseColor(invitationPosterInfo.backgroundColor))
                    )
                }
                // 分割线向下偏移自身高度的一半
                mIvSplitLine.post {
                    (mIvSplitLine.layoutParams as? RelativeLayout.LayoutParams)?.run {
                        // This runs after layout so the height is known. For example, a 20px line
                        // gets bottomMargin -10.
                        bottomMargin = (-1F * mIvSplitLine.height / 2).toInt()
                    }
                }
                // When the server gives no inviter, the current user is looked up among the guests
                // by uid. If no guest matches, the inviter name and avatar are left empty.
                var inviter = invitationPosterInfo.loginUserInfo
                if (inviter == null) {
                    val guests = it.guests
                    inviter = guests.find { it.uid == UserInfoMannage.getUid() }
                }
                inviter?.let {
                    McUserInfoUiBindCommonManager.bindCommonRealName(
                        mTvInviterName,
                        it,
                        2
                    )
                    mIvInviterAvatar.displayUserInfo(it.smallLogo, it.realName)
                }
                // Set before convertShareUrl runs, so the poster's link replaces any URL passed to
                // newInstance.
                mShareUrl = invitationPosterInfo.shareUrl
            }
            // Runs even when there is no invitationPosterInfo, in which case only the existing
            // mShareUrl is available.
            convertShareUrl()
            // 时间
            mTvScheduleTime.text =
                "开播时间：" + ScheduleTimeUtil.getYearMonthDayTime(it.startTime) + " " + ScheduleTimeUtil.getHourMinuteTime2(
                    it.startTime
                )
            // 主播 1-5个
            val guests = it.guests
            // The host row always holds five cells. Three guests give 3 filled cells and 2 empty
            // ones. Eight guests give the first 4 plus a "+4" cell.
            if (guests != null) {
                if (guests.size <= 5) {
                    // 1-5个
                    for (userModel in guests) {
                        mHostContainer.addView(
                            createHostView(userModel),
                            mHostViewLayoutParams
                        )
                    }
                    // 补空
                    for (j in guests.size until 5) {
                        mHostContainer.addView(
                            createHostView(null),
                            mHostViewLayoutParams
                        )
                    }
                } else {
                    // 前4个主播
                    for ((index, userModel) in guests.withIndex()) {
                        if (index < 4) {
                            mHostContainer.addView(
                                createHostView(userModel),
                                mHostViewLayoutParams
                            )
                        } else if (index == 4) {
                            mHostContainer.addView(
                                createHostView(null, guests.size - 4),
                                mHostViewLayoutParams
                            )
                        }
                    }
                }
            }
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
            mHotArea.visible()
        }
    }

    /**
     * Accepts only a trimmed string that starts with "#" and is exactly 7 characters long. "#FFF"
     * or "#80FFFFFF" are rejected, as are null and empty values.
     */
    private fun checkColor(color: String?): Boolean {
        if (color.isNullOrEmpty()) {
            return false
        }
        return color.trim().startsWith("#") && color.trim().length == 7
    }

    /**
     * Returns one host cell in one of three states: a user with avatar and name, a "+N" counter
     * when extraCount is positive, or an empty cell. INVISIBLE keeps each cell's space so the row
     * stays evenly spaced.
     */
    private fun createHostView(userModel: UserModel?, extraCount: Int = 0): View {
        val hostView =
            mLayoutInflater.inflate(R.layout.chit_item_schedule_host_new, null)
        val ivAvatar = hostView.findViewById<UserNameRoundImageView>(R.id.chit_iv_avatar)
        val tvName = hostView.findViewById<TextView>(R.id.chit_tv_name)
        val tvMoreHost = hostView.findViewById<TextView>(R.id.chit_tv_more_host)
        val ivHonorContainer =
            hostView.findViewById<View>(R.id.live_chit_ll_honor)
        // The honor badge is hidden in every state.
        ivHonorContainer.visibility = View.GONE
        if (userModel != null) {
            ivAvatar.displayUserInfo(userModel.smallLogo, userModel.realName)
            McUserInfoUiBindCommonManager.bindCommonRealName(
                tvName,
                userModel,
                2
            )
            ivAvatar.visible()
            tvName.visible()
            tvMoreHost.invisible()
        } else {
            if (extraCount > 0) {
                ivAvatar.invisible()
                tvName.invisible()
                tvMoreHost.visible()
                // For example, extraCount 4 shows "+4".
                tvMoreHost.text = "+${extraCount}"
            } else {
                ivAvatar.invisible()
                tvName.invisible()
                tvMoreHost.invisible()
            }
        }
        return hostView
    }

    /**
     * Returning false keeps the light status bar style on this coloured page.
     */
    override fun darkStatusBar(): Boolean {
        return false
    }

    override fun getPageLogicName(): String {
        return ""
    }

    override fun isShowPlayButton(): Boolean {
        return false
    }

    /**
     * Passes the channel label on unchanged as the click trace's item.
     */
    private fun statShareClickEvent(shareChannel: String) {
        traceShareButtonClick(shareChannel)
    }

    /**
     * Records a page view on every resume, not only on the first one.
     */
    override fun onMyResume() {
        super.onMyResume()
        tracePageShown()
    }

    /**
     * onStop and onPause each record their own page-exit event, so leaving the page produces both.
     */
    override fun onStop() {
        super.onStop()
        tracePageExit()
    }

    override fun onPause() {
        super.onPause()
        // Unlike the other traces, this one always sends type "1" rather than getUserType().
        XMTraceApi.Trace()
            .pageExit2(44560)
            .put("scheduleId", mScheduleId.toString())
            .put("type", "1")
            .createTrace()
    }

    /**
     * Sends mType as a string, for example "2".
     */
    private fun getUserType(): String {
        return mType.toString()
    }

    /**
     * Reports the tapped channel with the schedule id and type.
     */
    private fun traceShareButtonClick(buttom: String) {
        XMTraceApi.Trace()
            .click(65122)
            .put("item", buttom)
            .put("scheduleId", mScheduleId.toString())
            .put("type", getUserType())
            .put("currPage", "邀请海报生成页面")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    private fun tracePageShown() {
        XMTraceApi.Trace()
            .pageView(65120, "邀请海报生成页面")
            .put("scheduleId", mScheduleId.toString())
            .put("isDuplicateView", "2")
            .put("currPage", "邀请海报生成页面")
            .createTrace()
    }

    private fun tracePageExit() {
        XMTraceApi.Trace()
            .pageExit2(65121)
            .put("scheduleId", mScheduleId.toString())
            .put("currPage", "邀请海报生成页面")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    companion object {
        /**
         * The only place that sets the schedule id, type and share URL. Its type default of 2
         * differs from the field's default of 1.
         */
        fun newInstance(
            scheduleId: Long,
            type: Int = 2,
            shareUrl: String = ""
        ): SchedulePosterFragmentNew {
            return SchedulePosterFragmentNew().apply {
                mScheduleId = scheduleId
                mShareUrl = shareUrl
                mType = type
            }
        }
    }
}
