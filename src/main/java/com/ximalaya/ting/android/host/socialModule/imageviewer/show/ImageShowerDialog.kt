/*
 * Shows the TransitionParams list as a full-screen swipeable image viewer that opens at the given
 * position. onCreate inflates the layout, widens the window on pads and then calls initUi, which
 * builds the adapter, attaches it to the pager, refreshes the page indicator and registers for
 * foldable-screen width changes. Item views report loading through ImageDisplayListener, which
 * disables and re-enables the download button. When the transition animation reports its end, the
 * dialog notifies dismissCallback, closes itself and clears the animation and adapter state. A
 * screen width change rebuilds the adapter at the current page.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.show

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.PadAdaptUtil
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.listener.DismissCallback
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.socialModule.imageviewer.ViewerContextProvider
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationCallback
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.ImageDisplayListener
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.FileUtil
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.IImageItemView
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.ImageItemView
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.ImageItemView4LongImage
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.ImageViewAdapter
import com.ximalaya.ting.android.host.util.common.FoldableScreenCompatUtil
import com.ximalaya.ting.android.host.util.common.IScreenConfigChangedListener
import com.ximalaya.ting.android.host.view.other.MyViewPager

import kotlin.jvm.JvmStatic

/**
 * position must lie in 0 until list.size, because initAdapter creates mItemViewAdapter only for
 * such a position and initUi reads the adapter right afterwards.
 */
class ImageShowerDialog(
        context: Context, private val list: List<TransitionParams>,
        private val position: Int
        ) : XmBaseDialog<ImageShowerDialog>(context, R.style.full_screen_dialog),ImageDisplayListener,
    AnimationCallback, View.OnClickListener, IScreenConfigChangedListener {
    // Views
    private lateinit var mIndicatorTv: TextView
    private lateinit var mDownloadBtn: ImageView
    private lateinit var mViewPager: MyViewPager
    /**
     * Invoked from onTransactionAnimationEnd before the dialog dismisses itself.
     */
    var dismissCallback: DismissCallback? = null
    // Data
    private lateinit var mItemViewAdapter: ImageViewAdapter


    companion object {
        @JvmStatic
        fun newInstance(
                context: Context,
                list: List<TransitionParams>,
                position: Int
        ): ImageShowerDialog {
            return ImageShowerDialog(context, list, position)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.host_fra_image_shower)
        window?.setWindowAnimations(R.style.host_popup_window_animation_fade)
        // On a pad the window width becomes the top activity's match-parent width. Writing
        // attributes back through the setter is what makes the window apply the edited
        // LayoutParams.
        if(Utils.isPad()) {
            window?.run {
                attributes.width = PadAdaptUtil.getMatchParentWidth(MainApplication.getTopActivity())
                attributes = attributes
            }
        }
        initUi()
    }

    override fun onStart() {
        super.onStart()
        // Fits the status bar on every start, not only on first creation.
        ShareDialogNewUtil.fitStatusBar(window)
    }

    fun initUi() {
        mIndicatorTv = findViewById(R.id.host_image_shower_indicator_tv)
        mDownloadBtn = findViewById(R.id.host_image_shower_download_iv)
        mDownloadBtn.setOnClickListener(this)

        mViewPager = findViewById(R.id.host_image_shower_vp)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator()
            }
        })
        initAdapter(position)
        // Looks up the preview drawable cache for the starting item before the adapter is attached
        // to the pager.
        FileUtil.findPreViewDrawableCache(
                Utils.getCollectionsData(
                        list,
                        position
                )
        )
        mViewPager.adapter = mItemViewAdapter
        // The jump is not animated, so the viewer opens directly on the tapped image. At position
        // 0 no page change fires, so the explicit updateIndicator call below is still needed.
        mViewPager.setCurrentItem(position, false)
        updateIndicator()
        // The key is the simple class name, and dismiss removes the listener with the same key.
        FoldableScreenCompatUtil.addListener(this::class.java.simpleName, this)
    }

    private fun initAdapter(position: Int) {
        if (position < 0 || position >= list.size) {
            return
        }
        // Only the starting page gets a pre-built view, and long images use the dedicated
        // long-image view.
        val view: IImageItemView = if (list[position].isLongImage) {
            ImageItemView4LongImage(context)
        } else {
            ImageItemView(context)
        }
        // Both the adapter and this view report to the dialog, so the download button follows
        // loading on every page.
        view.setInitView(true)
        mItemViewAdapter = ImageViewAdapter(list)
        mItemViewAdapter.setInitItemView(position, view)
        mItemViewAdapter.setDisplayListener(this)
        mItemViewAdapter.setAnimationCallback(this)
        view.setPageCallback(this)
        view.setDisplayListener(this)
    }

    /**
     * The download runs only inside the permission callback. If permission is granted, the current
     * page's view saves its image when loaded and otherwise shows a wait toast. If permission is
     * denied, only a toast appears.
     */
    private fun downloadCurrentImage() {
        ViewerContextProvider.self().permissionRequest?.requestPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE){
                granted->
            if (granted) {
                // A null view for the current page leads to no action and no toast.
                val cur = mItemViewAdapter.getCurrentMoveView(mViewPager.currentItem)
                if(null !=cur){
                    if (cur.isImageLoaded) {
                        cur.download()
                    } else {
                        ToastCompat.makeText(BaseApplication.getMyApplicationContext(), "图片加载中，请稍等", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                ToastCompat.makeText(BaseApplication.getMyApplicationContext(), "存储权限被禁止，无法保存图片", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With currentItem 2 and 5 items, the text reads "3 / 5". With no items, the indicator becomes
     * INVISIBLE, so its layout space is kept.
     */
    private fun updateIndicator() {
        if (mItemViewAdapter.count <= 0) {
            mIndicatorTv.setText("")
            mIndicatorTv.setVisibility(View.INVISIBLE)
            return
        }
        mIndicatorTv.setVisibility(View.VISIBLE)
        val indicator = (mViewPager.currentItem + 1).toString() + " / " + (mItemViewAdapter.count).toString()
        mIndicatorTv.text = indicator
    }
    /**************************** 控制加载状态：下载按钮状态*/

    override fun onDisplayStart() {
        // The download button stays disabled while an image loads. onDisplayComplete shows it and
        // enables it again.
        mDownloadBtn.isEnabled = (false)
    }

    override fun onDisplayProgress(current: Int, total: Int) {

    }

    override fun onDisplayComplete() {
        mDownloadBtn.setVisibility(View.VISIBLE)
        mDownloadBtn.isEnabled = (true)
    }

    override fun dismiss() {
        // The listener is removed first, so a width change after closing no longer rebuilds the
        // adapter.
        FoldableScreenCompatUtil.removeListener(this::class.java.simpleName)
        super.dismiss()
    }

    override fun onTransactionAnimationStart() {
    }

    /**
     * The order matters: the callback runs first, then the dialog dismisses, and only then are the
     * animation references and adapter contents released.
     */
    override fun onTransactionAnimationEnd() {
        dismissCallback?.onDismiss()
        dismiss()
        TransitionMagic.clearAnimationRef()
        mItemViewAdapter.clear()
    }

    /********************** 事件处理 */

    override fun onClick(v: View?) {
        // OneClickHelper filters out rapid repeated clicks before the view id is dispatched.
        if (v != null && OneClickHelper.getInstance().onClick(v)) {
            when (v.id) {
                R.id.host_image_shower_download_iv ->{
                    downloadCurrentImage()
                }

            }
        }
    }

    /**
     * initAdapter creates a fresh adapter and initial view for the current page, which is
     * reattached and restored without animation.
     */
    override fun onScreenWidthChanged(config: Configuration) {
        val currentPosition = mViewPager.currentItem
        initAdapter(currentPosition)
        mViewPager.adapter = mItemViewAdapter
        mViewPager.setCurrentItem(currentPosition, false)
    }
}
