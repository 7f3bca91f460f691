/*
 * Sizes a bitmap to the screen width, capped at 360dp, and shows it on a full-screen, undimmed,
 * transparent window. The window style is set in onCreateView, the size and gravity in onStart,
 * and the views are bound in onActivityCreated through init. The request id is fixed when the
 * object is built, so the show trace and any click trace carry the same id. Taps on the image and
 * on the close button both go through OneClickHelper, which can reject repeated taps.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

/**
 * Full-screen transparent dialog showing one bitmap, with an optional close button. Show and click
 * are reported through traceAction. The defaults serve only the system's re-creation of the
 * dialog, and such a copy closes at once.
 */
class OnlyImageDialogFragment(
    private val mBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8),
    private val mHorizontalMargin: Int = 0,
    private val imgContentDescription: String = "",
    private val showCloseBtn: Boolean = false,
    private val traceAction: ITraceAction? = null,
    private val mImgClickAction: (()-> Unit)? = null): BaseDialogFragment<OnlyImageDialogFragment>() {

    private var mIvImage: ImageView? = null
    private var mIvClose: ImageView? = null
    /**
     * This is the width cap in pixels, computed once from the application context.
     */
    private val mMaxWidth = BaseUtil.dp2px(BaseApplication.mAppInstance, 360)
    /**
     * Read once at construction, so every trace from this instance reports this id.
     */
    private val mXmRequestId = XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).requestId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        configureDialogStyle()

        return inflater.inflate(R.layout.host_dialog_fra_only_image, container, false)
    }

    private fun configureDialogStyle() {
        val dialog = getDialog() ?: return
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window

        window?.apply {
            setWindowAnimations(R.style.host_popup_window_animation_fade)
            setBackgroundDrawableResource(R.color.host_transparent)
            
            // 设置状态栏透明
            if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                // Clearing the translucent flag and enabling system bar backgrounds lets the
                // transparent statusBarColor apply. LAYOUT_STABLE keeps the layout from shifting
                // when system bars change.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window covers the whole screen with no dimming, and the image is centred inside
            // it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes = attributes.apply {
                dimAmount = 0f
                gravity = Gravity.CENTER
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A copy the system recreates has lost its bitmap and actions, so it closes at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        init()
    }

    private fun init(){
        // Example: a 1080px screen with a 40px margin gives 1000px. If 360dp is 1080px, the width
        // is min(1000, 1080) = 1000. A 600x900 bitmap then gets a height of 1000*900/600 = 1500.
        // Multiplying before the integer division keeps the precision.
        val imgWidth = minOf(BaseUtil.getScreenWidth(context) - mHorizontalMargin * 2, mMaxWidth)
        val imgHeight = imgWidth * mBitmap.height / mBitmap.width

        mIvImage = findViewByIdExt(R.id.host_iv_img)
        mIvImage?.apply {
            contentDescription = imgContentDescription
            // If the view has no layout params yet, the computed size is not applied.
            layoutParams?.apply {
                width = imgWidth
                height = imgHeight
            }
            setImageBitmap(mBitmap)
            setOnClickListener {
                if (!OneClickHelper.getInstance().onClick(it)) return@setOnClickListener
                // Order on a tap: dismiss, then the caller's action, then the click trace.
                dismiss()
                mImgClickAction?.invoke()
                traceAction?.traceClick(mXmRequestId)
            }
        }

        mIvClose = findViewByIdExt(R.id.host_iv_close)
        mIvClose?.apply {
            if (showCloseBtn) {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (!OneClickHelper.getInstance().onClick(it)) return@setOnClickListener
                    dismiss()
                }
            } else {
                visibility = View.GONE
            }
        }
        
        // Traced each time init runs, that is, on every onActivityCreated of a copy that was not
        // recreated by the system.
        traceAction?.traceShow(mXmRequestId)
    }

    /**
     * Supplied by the caller. Both methods receive the request id captured at construction.
     */
    interface ITraceAction {
        fun traceShow(xmRequestId: String)
        fun traceClick(xmRequestId: String)
    }
}
