/*
 * Draws a subclass-supplied poster view into a bitmap, then either saves that bitmap to the public
 * Pictures directory or writes it to an app directory and shares it through an ACTION_SEND intent.
 * Subclasses supply the poster view (mHotArea), the QR image view (mScanIv) and an optional
 * background resource. Each bottom-bar tap goes from onClick to bottomAction, which redraws the
 * bitmap and deletes the previous share file. The download button then asks for storage permission
 * and saves the bitmap. Every other button writes a new file and passes its FileProvider URI to
 * toShare. fillQrView writes a QR image to the storage manager's image directory and loads it back
 * into mScanIv.
 */
package com.ximalaya.ting.android.schedule

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.util.QRImageUtil
import com.ximalaya.ting.android.host.util.RouteServiceUtil
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

abstract class BasePosterFragment : BaseFragment2(), View.OnClickListener {
    protected var mPosterParent: FrameLayout? = null
    /**
     * Latest rendering from generateSharePoster; both the save and the share paths read it, so it
     * is rebuilt before either runs.
     */
    private var mShareOutBitmap: Bitmap? = null
    /**
     * Path of the last file written for sharing; assigned only after a confirmed write, and
     * deleted on the next tap and in onDestroyView.
     */
    private var mCachedPoster: File? = null
    override fun getContainerLayoutId(): Int {
        return R.layout.main_fra_share_poster
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Adds top padding equal to the status bar height so the title row sits below the bar.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            findViewById<FrameLayout>(R.id.main_title_fl)
                .setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0)
        }
        findViewById<ImageView>(R.id.host_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.main_tv_share_sina).setOnClickListener(this)
        findViewById<TextView>(R.id.main_tv_share_friend).setOnClickListener(this)
        findViewById<TextView>(R.id.main_tv_share_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.main_tv_share_download).setOnClickListener(this)
        mPosterParent = findViewById(R.id.main_poster_container_fl)
        // With a navigation bar present the bottom row gets 28dp horizontal and 5dp vertical
        // padding.
        if (BaseUtil.hasNavBar(activity)) {
            findViewById<View>(R.id.main_bottom_ll)
                .setPadding(
                    BaseUtil.dp2px(28f), BaseUtil.dp2px(5f),
                    BaseUtil.dp2px(28f), BaseUtil.dp2px(5f)
                )
        }
    }

    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        if (haveValidCachedPoster()) {
            mCachedPoster?.delete()
        }
    }

    private fun haveValidCachedPoster(): Boolean {
        return mCachedPoster != null && mCachedPoster!!.exists()
    }

    override fun onClick(v: View) {
        // Returns early whenever OneClickHelper reports that this click should not be handled.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        if (R.id.host_iv_back == v.id) {
            finishFragment()
        } else {
            bottomAction(v.id)
        }
    }

    private fun bottomAction(id: Int) {
        // The bitmap is built again on every tap, so content that loads later, such as the QR
        // code, appears in the shared or downloaded image.
        generateSharePoster()
        // The previous share file is removed here, so the haveValidCachedPoster check below is
        // false once the delete succeeds and a fresh file is written.
        if (haveValidCachedPoster()) {
            mCachedPoster?.delete()
        }
        if (id == R.id.main_tv_share_download) {
            checkPermission2Save()
        } else {
            // Sharing needs a file. It is written on each tap to the app's external "poster"
            // directory, or to internal filesDir when that directory is null.
            if (!haveValidCachedPoster()) {
                val dir = context?.getExternalFilesDir("poster")
                    ?: context?.filesDir
                // Read once because the getter makes a new timestamp on every call; the write and
                // the File built in onSuccess must use the same name.
                val fileName = this.fileName
                LocalImageUtil.saveBitmap2SysGallery(
                    mShareOutBitmap,
                    dir,
                    fileName,
                    object : IDataCallBack<Boolean?> {
                        override fun onSuccess(ok: Boolean?) {
                            if (ok == true) {
                                // mCachedPoster is set only after the bitmap was saved, so toShare
                                // always receives a path that was just written.
                                val absolutePath = dir!!.absolutePath
                                mCachedPoster = File(absolutePath, fileName)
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
    }

    /**
     * Names have one-second resolution: a save at 14:05:09 yields "MyClub-<MM>-<dd>_14-05-09.jpg",
     * and two saves within the same second get the same name.
     */
    private val fileName: String
        private get() {
            val format = SimpleDateFormat("MM-dd_HH-mm-ss")
            val createTime = format.format(Date(System.currentTimeMillis()))
            return "MyClub-$createTime.jpg"
        }

    /**
     * Turns mCachedPoster into a content URI under the authority "<package>.fileprovider" and logs
     * the URI and path under the "chit-poster" tag before building the intent.
     */
    private fun toShare(i: Int) {
        val packageName = mContext.packageName
        val authority = "$packageName.fileprovider"
        val uri = FileProvider.getUriForFile(mContext, authority, mCachedPoster!!)
        val s = String.format(
            "分享到三方使用的URL [uri = %s] [file = %s]",
            uri.toString(),
            mCachedPoster!!.absolutePath
        )
        XDCSCollectUtil.statErrorToXDCS("chit-poster", s)
        val intent = Intent()
        // Each share button targets one fixed activity; an id that matches none leaves the
        // component unset.
        if (i == R.id.main_tv_share_sina) {
            intent.component = ComponentName(
                "com.sina.weibo",
                "com.sina.weibo.composerinde.ComposerDispatchActivity"
            )
        } else if (i == R.id.main_tv_share_friend) {
            intent.component = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        } else if (i == R.id.main_tv_share_wechat) {
            intent.component = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }
        // When the target activity cannot be started, the exception is caught and a toast says the
        // app is not installed.
        try {
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Throwable) {
            NotifyBar.showToast("你还没有安装对应的app哦")
        }
    }

    /**
     * Zero means no background; generateSharePoster applies the resource only for nonzero values.
     */
    protected open fun getBackgroundRes(): Int {
        return 0
    }

    /**
     * The view drawn into the poster; its measured width and height size the bitmap, so it must be
     * laid out before any button tap.
     */
    protected abstract val mHotArea: View?

    /**
     * 生成缩略二维码view
     */
    protected fun fillQrView(url: String) {
        val icon = BitmapFactory.decodeResource(this.resources, -1)
        // Requests an 85dp square QR image with offset 0.
        val filePath = createQRCodeImage(
            url, icon,
            BaseUtil.dp2px(
                context, 85f
            ), 0
        )
        if (!filePath.isNullOrEmpty()) {
            // Decoded from the written file; when it is missing or cannot be decoded, mScanIv
            // keeps its current image.
            val bitmap = loadBitmapFromPath(filePath)
            if (bitmap != null) {
                mScanIv!!.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or read; the exception is printed and not
     * rethrown.
     */
    private fun loadBitmapFromPath(curImagePath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val fis = FileInputStream(curImagePath)
            bitmap = BitmapFactory.decodeStream(fis)
            fis.close()
        } catch (e1: FileNotFoundException) {
            e1.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Returns the path of "qrcode.jpg" under the storage manager's current image directory, or
     * null when there is no manager, the directory is empty, or QRImageUtil reports failure. Each
     * call writes to the same file name.
     */
    private fun createQRCodeImage(
        url: String?,
        centerBitmap: Bitmap?,
        widthPix: Int,
        offSet: Int
    ): String? {
        val storagePathManager =
            RouteServiceUtil.getStoragePathManager() ?: return null
        val curImagePath = storagePathManager.curImagePath
        if (TextUtils.isEmpty(curImagePath)) return null
        val qrPath = "$curImagePath/qrcode.jpg"
        val create = QRImageUtil.createQRImage(
            url,
            widthPix,
            widthPix,
            offSet,
            centerBitmap,
            McColorUtils.parseColor("#000000"),
            qrPath
        )
        return if (create) {
            qrPath
        } else {
            null
        }
    }

    /**
     * Copies the drawing cache into a standalone immutable ARGB_8888 bitmap before destroying the
     * cache, so the result outlives the cache.
     */
    private fun captureView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val cachedBitmap = view.drawingCache
        val bitmap = cachedBitmap.copy(Bitmap.Config.ARGB_8888, false)
        view.destroyDrawingCache()
        return bitmap
    }

    private fun generateSharePoster() {
        // 将海报 view 绘制成分享用的 bitmap
        if (getBackgroundRes() != 0) {
            mHotArea!!.setBackgroundResource(getBackgroundRes())
        }
        // Bitmap.createBitmap rejects a zero width or height, so this step requires mHotArea to
        // have been measured.
        val bitmap = Bitmap.createBitmap(
            mHotArea!!.measuredWidth, mHotArea!!.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        mHotArea!!.draw(canvas)
        mShareOutBitmap = bitmap
        if (getBackgroundRes() != 0) {
            mHotArea!!.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE, with a resource message shown on denial; the save runs only
     * in havedPermissionOrUseAgree, and a rejection does nothing.
     */
    private fun checkPermission2Save() {
        val arrayMap: MutableMap<String?, Int?> = HashMap(1)
        arrayMap["android.permission.WRITE_EXTERNAL_STORAGE"] =
            R.string.host_deny_perm_write_sdcard
        checkPermission(arrayMap, object : IMainFunctionAction.IPermissionListener {
            override fun havedPermissionOrUseAgree() {
                // Target is the shared Pictures directory, so the image appears in the system
                // gallery.
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .toString()
                )
                LocalImageUtil.saveBitmap2SysGallery(mShareOutBitmap, file,
                    fileName, object : IDataCallBack<Boolean?> {
                        override fun onSuccess(ok: Boolean?) {
                            if (ok == true) {
                                NotifyBar.showToast("已保存至图库")
                            } else {
                                NotifyBar.showFailToast("保存失败,请重试")
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            NotifyBar.showFailToast("保存失败,请重试")
                        }
                    })
            }

            override fun userReject(noRejectPermiss: Map<String?, Int?>?) {}
        })
    }

    protected abstract val mScanIv: ImageView?
}
