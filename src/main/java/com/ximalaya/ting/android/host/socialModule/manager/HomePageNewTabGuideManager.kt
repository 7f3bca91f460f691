/*
 * Shows a one-time full-screen guide popup over the top MainActivity: a GuideView background with
 * a rounded hole around a given tab-bar rectangle, and a tip placed just below that hole. show
 * first checks that the fragment can update its UI. It then calls initIfNeeded, which builds and
 * displays the popup and finds its views through doInit, and then updateViews, which positions the
 * hole and the tip from the same rectangle. That order matters because updateViews works on the
 * views that doInit stores. Displaying the popup also writes a persistent flag under
 * KEY_NEW_TAB_GUIDE_DISPLAYED.
 */
package com.ximalaya.ting.android.host.socialModule.manager

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.view.guide.GuideHoleModel
import com.ximalaya.ting.android.host.view.guide.GuideView
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

/**
 *
 * 首页：tab弹窗引导
 */
class HomePageNewTabGuideManager(fragment: BaseFragment2) {
    /**
     * These view references are filled by doInit each time a popup is built and read by
     * updateViews; they stay null until initIfNeeded gets past its early returns.
     */
    private var mGuideView: GuideView? = null
    private var mLlTip: LinearLayout? = null
    private var mTvTip: TextView? = null
    private var popupWindow: PopupWindow? = null
    private var mFragment: BaseFragment2? = null

    init {
        mFragment = fragment
    }

    /**
     * Does nothing when likeRect is null or the fragment is not both UI-ready and really visible;
     * otherwise each call builds a fresh popup.
     */
    fun show(likeRect: Rect?) {
        if (!canUpdateUi() || likeRect == null) {
            return
        }
        initIfNeeded()
        updateViews(likeRect)
    }

    /**
     * 初始化
     */
    private fun initIfNeeded() {
        mFragment ?: return
        // Only a MainActivity on top is used as host; any other top activity, or none, stops setup
        // before the existing popup is touched.
        val activity0 = BaseApplication.getTopActivity()
        val activity = if (activity0 is MainActivity) {
            activity0
        } else {
            null
        }
        activity ?: return
        val popupWindow = this.popupWindow
        // An earlier popup still on screen is dismissed first, so repeated calls never stack two
        // guides.
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        this.popupWindow = PopupWindow(activity)
        //加载布局
        val mPopView = LayoutInflater.from(activity).inflate(R.layout.host_layout_new_tab_guide, null)
        this.popupWindow?.contentView = mPopView
        this.popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Tapping anywhere on the full-screen content closes the guide and calls
        // ViewUtil.setHaveDialogShowNoSendListener with false.
        mPopView.setOnClickListener {
            this.popupWindow?.dismiss()
            ViewUtil.setHaveDialogShowNoSendListener(false)
        }
        // With clipping off and a fully transparent background, the MATCH_PARENT content can
        // extend past the window bounds and the hole view shows through cleanly.
        this.popupWindow?.isClippingEnabled = false
        this.popupWindow?.isOutsideTouchable = true
        this.popupWindow?.isFocusable = true
        this.popupWindow?.setAnimationStyle(0)
        val colorDrawable = ColorDrawable(Color.parseColor("#00000000"))
        this.popupWindow?.setBackgroundDrawable(colorDrawable)
        doInit(mPopView)
        ToolUtil.showPopWindow(this.popupWindow, activity.window.decorView, 0, 0, 0)
        // The flag is written as soon as the popup is shown, not on dismissal, so the guide counts
        // as seen even if it is never tapped.
        saveNewTabGuideHasDisplayed()
    }

    private fun doInit(view: View) {
        mGuideView = view.findViewById(R.id.host_bg_guide_view)
        mLlTip = view.findViewById(R.id.host_ll_tip)
        mTvTip = view.findViewById(R.id.host_tv_tip)
        // The span range 0 to 4 covers the first four characters, 分类导航, which are drawn at 16sp in
        // #ff4444; the rest of the text keeps the layout's style.
        val hintSsb = SpannableString("分类导航 改版啦\n快来体验吧～")
        hintSsb.setSpan(
            AbsoluteSizeSpan(BaseUtil.sp2px(BaseApplication.mAppInstance, 16)),
            0,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        hintSsb.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff4444")),
            0,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTvTip?.text = hintSsb
    }


    /**
     * 更新视图
     */
    private fun updateViews(rect: Rect) {
        val models: MutableList<GuideHoleModel>? = getGuideHoleModels(rect)
        // The hole list is applied only when non-empty; with a non-null rect it always holds one
        // model.
        if (!ToolUtil.isEmptyCollects(models)) {
            mGuideView?.setGuideHoleModels(models)
            mGuideView?.postInvalidate()
        }
        //更新提示文案位置
        updatePromptViewLayout(rect)
    }

    /**
     * 更新提示文案位置
     */
    private fun updatePromptViewLayout(rect: Rect) {
        val lp = mLlTip?.layoutParams
        val rlp = if (lp is RelativeLayout.LayoutParams) lp else null
        // The tip's top margin sits 12dp below the rectangle's bottom, so a bottom of 300px at
        // density 3 gives 336px; it is applied only when the tip's parent uses RelativeLayout
        // params.
        val margin =
            rect.bottom + BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12F)
        rlp?.topMargin = margin

        mLlTip?.layoutParams = rlp
    }


    /**
     * 获取背景的镂空区域数据
     */
    private fun getGuideHoleModels(rect: Rect?): MutableList<GuideHoleModel>? {
        rect ?: return null
        val list = ArrayList<GuideHoleModel>()

        //镂空-矩形
        val squareHoleModel = GuideHoleModel()
        // The hole is centred horizontally on the screen, not on rect, and spans the full width
        // less 4dp on each side: on a 1080px screen at density 3, an offset of 528 puts the edges
        // at 12 and 1068.
        squareHoleModel.centerX = (BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()) / 2).toFloat()
        squareHoleModel.centerY = (rect.centerY()).toFloat()
        squareHoleModel.holeShape = GuideView.HoleShape.RECTANGULAR
        squareHoleModel.ovalVerticalTopOffset = (rect.height() / 2).toFloat()
        // The bottom offset adds 5dp, so for a rect running from 200 to 300px the hole runs from
        // 200 down to 315 at density 3.
        squareHoleModel.ovalVerticalBottomOffset =
            (rect.height() / 2 + BaseUtil.dp2px(BaseApplication.mAppInstance, 5)).toFloat()
        squareHoleModel.ovalHorizontalOffset =
            (BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()) / 2 - BaseUtil.dp2px(BaseApplication.mAppInstance, 4)).toFloat()
        squareHoleModel.roundRectRadius = (BaseUtil.dp2px(BaseApplication.mAppInstance, 6)).toFloat()
        list.add(squareHoleModel)
        return list
    }


    private fun canUpdateUi(): Boolean {
        // A null fragment compares as not true, so it yields false.
        if (mFragment?.canUpdateUi() == true && mFragment?.isRealVisable == true) {
            return true
        }
        return false
    }

    companion object {
        /**
         * 新tab栏弹窗引导是否已展示的存储key
         */
        const val KEY_NEW_TAB_GUIDE_DISPLAYED = "key_new_tab_guide_displayed"

        /**
         * 保存弹窗tab的icon显示状态（保证只显示一次）
         */
        fun saveNewTabGuideHasDisplayed() {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveBoolean(KEY_NEW_TAB_GUIDE_DISPLAYED, true)
        }

        /**
         * 判断是否需要展示首页tab按钮的弹窗
         */
        fun isEnableShowNewTabGuidePopupView(): Boolean {
            // Returns false in every case, so callers gated on it never display this guide.
            return false
        }
    }
}
