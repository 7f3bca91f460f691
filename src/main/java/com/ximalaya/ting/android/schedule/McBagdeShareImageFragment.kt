/*
 * Shows a badge poster built from a BadgeDescModel and lets the user share it to WeChat or save it
 * to the phone. initUi fills the badge name, icon, avatar, rule, an obtained-date/rank line and a
 * QR code for the share short URL. On the first share or save tap, the poster container is drawn
 * into a bitmap that later taps reuse. WeChat sharing first writes that bitmap to an app-private
 * file that is kept and reused, while saving asks for storage permission and writes to the public
 * Pictures folder. The private file is deleted when the view is destroyed, and page view, exit and
 * button clicks are reported through XMTraceApi.
 */
package com.ximalaya.ting.android.schedule

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.model.share.ShareContentModel
import com.ximalaya.ting.android.host.util.QRImageUtil
import com.ximalaya.ting.android.host.util.RouteServiceUtil
import com.ximalaya.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.model.user.BadgeDescModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class McBagdeShareImageFragment : BaseFragment2(), View.OnClickListener {

    companion object {
        /**
         * The model is stored in a plain property, not in the argument Bundle, so it must be set
         * before initUi runs; if it is null, the !! dereferences there throw.
         */
        fun newInstance(badgeDescModel: BadgeDescModel): McBagdeShareImageFragment {
            return McBagdeShareImageFragment()
                .apply {
                    this.badgeDescModel = badgeDescModel
                }
        }
    }

    /**
     * Both are lazy, so the share manager is first built on the first share tap, when mActivity is
     * already available; it reads the bitmap that generateSharePoster stores on the wrap model.
     */
    private val mShareWrapContentModel by lazy { ShareWrapContentModel(45) }
    private val mShareManager by lazy { ShareManager(mActivity, mShareWrapContentModel) }

    private lateinit var mRootView: View
    private lateinit var mIvScanCode: ImageView
    private lateinit var mHotArea: View
    private var mShareContentModel: ShareContentModel? = null
    /**
     * Rendered once by generateSharePoster and never redrawn, so later changes to the poster views
     * do not reach shares or saves.
     */
    private var mShareOutBitmap: Bitmap? = null
    /**
     * Set only after a successful WeChat-path save; while the file exists, later shares reuse it
     * instead of writing again.
     */
    private var mCachedPoster: File? = null
    private lateinit var ivBadgeImage: ImageView
    private lateinit var tvBadgeName: TextView
    private lateinit var tvBadgeObtainCause: TextView
    private lateinit var tvBadgeObtainTime: TextView
    private lateinit var tvBadgeUserName: TextView
    private lateinit var tvBadgeUserAvatar: XmImageLoaderView
    var badgeDescModel: BadgeDescModel? = null


    override fun isShowPlayButton(): Boolean {
        return false
    }

    override fun darkStatusBar(): Boolean = false

    override fun getContainerLayoutId(): Int {
        return R.layout.chit_fra_share_bagde_share_image
    }

    override fun initUi(bundle: Bundle?) {
        // Pushes the title bar below the status bar when the status bar colour can be changed, so
        // the title is not drawn under it.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            findViewById<FrameLayout>(R.id.chit_title_fl).setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0)
        }
        mRootView = findViewById<View>(R.id.chit_root_rl)
        findViewById<ImageView>(R.id.chit_iv_back).setOnClickListener {
            finishFragment()
        }
        findViewById<TextView>(R.id.chit_tv_share_wx_friend).setOnClickListener(this)
        findViewById<TextView>(R.id.chit_tv_share_wx_group).setOnClickListener(this)
        findViewById<TextView>(R.id.chit_tv_share_download).setOnClickListener(this)
        mIvScanCode = findViewById<ImageView>(R.id.chit_invite_iv)
        mHotArea = findViewById<View>(R.id.chit_poster_container_rl)

        ivBadgeImage = findViewById<ImageView>(R.id.chit_iv_badge_image)
        tvBadgeName = findViewById<TextView>(R.id.chit_iv_badge_name)
        tvBadgeObtainCause = findViewById<TextView>(R.id.chit_iv_badge_obtain_cause)
        tvBadgeObtainTime = findViewById<TextView>(R.id.chit_iv_badge_obtain_time)
        tvBadgeUserName = findViewById<TextView>(R.id.chit_iv_badge_user_name)
        tvBadgeUserAvatar = findViewById<XmImageLoaderView>(R.id.chit_iv_badge_user_avatar)


        tvBadgeUserName.text = badgeDescModel!!.realName
        val badgeName = badgeDescModel!!.badgeInfo.name
        // Shrinks long badge names so they fit the 190dp width, as worked out by
        // calculateAutoTextSizeSp.
        val calculateAutoTextSizeSp = calculateAutoTextSizeSp(badgeName)
        tvBadgeName.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            calculateAutoTextSizeSp.toFloat()
        )
        tvBadgeName.text = badgeDescModel!!.badgeInfo.name
        Glide.with(requireContext())
            .load(badgeDescModel!!.badgeInfo.icon)
            .placeholder(R.drawable.chit_ic_badge_item_def)
            .into(ivBadgeImage)

        tvBadgeUserAvatar.load(badgeDescModel!!.avatar)

        tvBadgeObtainCause.text = badgeDescModel!!.badgeInfo.rule
        val sb = StringBuilder()
        // Status 0 shows only the not-obtained text. Otherwise the date and rank parts are added
        // only when positive, with a separator only if both are present: a positive receivedAt and
        // rank 5 give "<date>获得  /  全站第5枚". If both are zero or less, the line is empty.
        if (badgeDescModel!!.badgeInfo.status == 0) {
            sb.append("尚未获得该勋章")
        } else {
            if (badgeDescModel!!.badgeInfo.receivedAt > 0) {
                sb.append(TimeHelper.convertTimeNormal2(badgeDescModel!!.badgeInfo.receivedAt))
                sb.append("获得")
            }
            if (badgeDescModel!!.badgeInfo.receiveRank > 0) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("  /  ")
                }
                sb.append("全站第")
                sb.append(badgeDescModel!!.badgeInfo.receiveRank)
                sb.append("枚")
            }
        }
        tvBadgeObtainTime.text = sb.toString()
        tvBadgeObtainTime.text = sb.toString()

        val shareVo = badgeDescModel!!.shareVo
        // The QR code is drawn only when the share short URL is non-empty; otherwise the QR view
        // keeps its layout content.
        if (!TextUtils.isEmpty(shareVo?.shortUrl)) {
            fillQrView(badgeDescModel!!.shareVo?.shortUrl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 释放缓存的海报
        if (haveValidCachedPoster()) {
            mCachedPoster?.delete()
        }
    }

    /**
     * Measures the name with a fake-bold paint at each whole size from 24sp down to 12sp and
     * returns the first that fits. For example, if 190dp is 570px and the name measures 575px at
     * 23sp but 550px at 22sp, the result is 22. Names still too wide at 12sp get 12.
     */
    private fun calculateAutoTextSizeSp(showText: String): Int {
        var realWidth = BaseUtil.dp2px(activity, 190f)
        var textPaint = Paint()
        textPaint.isFakeBoldText = true
        for (curTextSize in 24 downTo 12) {
            textPaint.textSize = (BaseUtil.sp2px(activity, curTextSize)).toFloat()
            val calWidth = textPaint.measureText(showText, 0, showText.length).toInt()
            if (calWidth <= realWidth) {
                return curTextSize
            }
        }
        return 12
    }

    private fun haveValidCachedPoster(): Boolean {
        return mCachedPoster?.exists() ?: false
    }

    override fun onClick(v: View) {
        // Returns early when OneClickHelper rejects the click, so repeated taps do not start
        // duplicate saves or shares.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        if (v.id == R.id.chit_iv_back) {
            finishFragment()
            return
        }
        bottomAction(v.id)
    }

    private fun bottomAction(id: Int) {
        // Every bottom button first makes sure the poster bitmap exists, because both the save and
        // share paths read mShareOutBitmap.
        if (mShareOutBitmap == null) {
            generateSharePoster()
        }
        // Saving to the phone has its own permission-gated path and never touches mCachedPoster.
        if (id == R.id.chit_tv_share_download) {
            statShareClickEvent("存到手机")
            checkPermission2Save()
            return
        }
        if (!haveValidCachedPoster()) {
            // Writes to the app's external "poster" directory, or to internal files if that is
            // unavailable. Sharing starts only in the success callback, so a failed write shows a
            // toast and shares nothing.
            val dir = context?.getExternalFilesDir("poster") ?: context?.filesDir
            val name = getFileName()
            LocalImageUtil.saveBitmap2SysGallery(
                mShareOutBitmap,
                dir,
                name,
                object : IDataCallBack<Boolean> {
                    override fun onSuccess(isSuccess: Boolean?) {
                        if (isSuccess == true) {
                            mCachedPoster = File(dir!!.absolutePath, name)
                            toShare(id)
                        } else {
                            NotifyBar.showFailToast("保存失败,请重试")
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        NotifyBar.showFailToast("保存失败,请重试")
                    }
                })
        } else {
            toShare(id)
        }
    }

    private fun getFileName(): String {
        // Names carry month-day_hour-minute-second, so two saves within the same second produce
        // the same file name.
        return "MyClub-" + SimpleDateFormat("MM-dd_HH-mm-ss").format(Date(System.currentTimeMillis())) + ".jpg"
    }

    private fun toShare(id: Int) {
        // Each WeChat target sets its destination name on both the wrap model and the content
        // model before sharing; any other id does nothing.
        if (id == R.id.chit_tv_share_wx_friend) {
            statShareClickEvent("微信好友")
            mShareWrapContentModel.shareDstName = "weixin"
            mShareContentModel?.thirdPartyName = "weixin"
            mShareManager.shareBitmapToWxDirectly(mShareContentModel)
        } else if (id == R.id.chit_tv_share_wx_group) {
            statShareClickEvent("朋友圈")
            mShareWrapContentModel.shareDstName = "weixinGroup"
            mShareContentModel?.thirdPartyName = "weixinGroup"
            mShareManager.shareBitmapToWxDirectly(mShareContentModel)
        }
    }

    override fun getPageLogicName(): String = ""


    protected fun fillQrView(url: String?) {
        val bitmap =
            BitmapFactory.decodeResource(this.resources, -1)
        val logo: Bitmap? = bitmap
        // Builds an 85dp square QR with no margin into a file, then decodes that file back into a
        // bitmap. If the path is null or decoding fails, the view is left unchanged.
        val qrPath =
            createQRCodeImage(url, logo, BaseUtil.dp2px(context, 85f), 0)
        if (!qrPath.isNullOrEmpty()) {
            var qrBitmap: Bitmap? = null
            qrBitmap = loadBitmapFromPath(qrPath)
            if (qrBitmap != null) {
                mIvScanCode.setImageBitmap(qrBitmap)
            }
        }
    }

    /**
     * 根据文件完成路径加载bitmap.
     */
    private fun loadBitmapFromPath(curImagePath: String): Bitmap? {
        // Returns null when the file is missing or cannot be read; the exception is printed and
        // not rethrown.
        var bitmap: Bitmap? = null
        var fis: FileInputStream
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

    private fun createQRCodeImage(
        content: String?,
        centerBitmap: Bitmap?,
        width: Int,
        margin: Int
    ): String? {
        // Gives up with null when there is no storage path manager or the image directory is
        // empty.
        val storagePathManager =
            RouteServiceUtil.getStoragePathManager() ?: return null
        val curImagePath = storagePathManager.curImagePath
        if (TextUtils.isEmpty(curImagePath)) {
            return null
        }
        var qrPath = curImagePath
        // The fixed name means each call overwrites the previous QR file.
        qrPath += "/qrcode.jpg"
        val create = QRImageUtil.createQRImage(
            content,
            width,
            width,
            margin,
            centerBitmap,
            McColorUtils.parseColor("#000000"),
            qrPath
        )
        // The path is returned only when createQRImage reports success, so callers never load a
        // stale or absent file.
        return if (create) qrPath else null
    }

    private fun generateSharePoster() {
        // Uses the container's measured size, so it needs the layout to have been measured;
        // Bitmap.createBitmap throws if either side is 0. The whole view tree is drawn into an
        // ARGB_8888 bitmap.
        val width = mHotArea.measuredWidth
        val height = mHotArea.measuredHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        mHotArea.draw(canvas)
        mShareOutBitmap = bitmap
        mShareWrapContentModel.bitmap = bitmap
    }

    private fun checkPermission2Save() {
        // Maps each requested permission to the message shown when it is denied.
        val samples = HashMap<String, Int>()
        samples[Manifest.permission.WRITE_EXTERNAL_STORAGE] =
            com.ximalaya.ting.android.host.R.string.host_deny_perm_write_sdcard
        checkPermission(samples, object : IMainFunctionAction.IPermissionListener {
            override fun havedPermissionOrUseAgree() {
                // Writes to the shared public Pictures directory, which is why this path needs the
                // write-storage permission first.
                val dir =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString())
                val name = getFileName()
                LocalImageUtil.saveBitmap2SysGallery(
                    mShareOutBitmap,
                    dir,
                    name,
                    object : IDataCallBack<Boolean> {
                        override fun onSuccess(isSuccess: Boolean?) {
                            if (isSuccess == true) {
                                NotifyBar.showToast("已保存至图库")
                            } else {
                                NotifyBar.showFailToast("保存失败,请重试")
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            NotifyBar.showFailToast("保存失败,请重试")
                        }
                    }
                )
            }

            override fun userReject(noRejectPermiss: MutableMap<String, Int>?) {

            }
        })
    }

    override fun loadData() {
        refreshUi()
    }

    private fun statShareClickEvent(shareChannel: String) {
        traceShareButtonClick(shareChannel)
    }

    /**
     * A page view is reported on every resume and an exit on every stop, so each visible period
     * produces one pair.
     */
    override fun onMyResume() {
        super.onMyResume()
        tracePageShown()
    }

    override fun onStop() {
        super.onStop()
        tracePageExit()
    }

    private fun traceShareButtonClick(buttom: String) {
        // The item field carries the channel label passed by statShareClickEvent.
        XMTraceApi.Trace().click(65881).put("item", buttom)
            .put("currPage", userTrackPageName)
            .createTrace()
    }

    private fun tracePageShown() {
        XMTraceApi.Trace().pageView(65879, userTrackPageName).put(
            "currPage", userTrackPageName
        ).createTrace()
    }


    private fun tracePageExit() {
        XMTraceApi.Trace().pageExit2(65880).put(
            "currPage", userTrackPageName
        ).createTrace()
    }

    /**
     * The same page name is sent as currPage by all three trace calls.
     */
    private val userTrackPageName: String
        private get() = "生成勋章海报页"

    private fun refreshUi() {

    }
}
