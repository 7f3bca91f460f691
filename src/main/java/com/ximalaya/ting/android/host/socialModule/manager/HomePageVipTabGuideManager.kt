/*
 * Shows a one-time full-screen guide over the main activity that dims the screen, cuts a rounded
 * rectangular hole around a supplied rect and places a tip below it. show first checks that the
 * owning fragment can still update its UI. initIfNeeded then builds a fresh PopupWindow from the
 * guide layout, shows it over the decor view and records in MMKV that the guide was displayed.
 * updateViews hands the hole model to GuideView and moves the tip, using the views doInit found.
 * show does not read the saved flag, so callers must check isEnableShowNewVipTabGuidePopupView
 * before calling it.
 */
package com.ximalaya.ting.android.host.socialModule.manager

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.NovelTabAbManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.view.guide.GuideHoleModel
import com.ximalaya.ting.android.host.view.guide.GuideView
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

class HomePageVipTabGuideManager(fragment: BaseFragment2) {

    companion object {

        /**
         * The MMKV key for the flag that marks the guide as already shown; it is written once the
         * popup is displayed.
         */
        const val KEY_NEW_TAB_GUIDE_DISPLAYED = "key_new_vip_tab_guide_displayed"

        fun saveNewVipTabGuideHasDisplayed() {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveBoolean(KEY_NEW_TAB_GUIDE_DISPLAYED, true)
        }

        /**
         * Returns true only when the flag has never been saved and
         * NovelTabAbManager.showNovelTab() is true; the MMKV read comes first and short-circuits
         * the A/B check.
         */
        fun isEnableShowNewVipTabGuidePopupView(): Boolean {
            return !MmkvCommonUtil.getInstance(
                BaseApplication.getMyApplicationContext()
            ).getBoolean(KEY_NEW_TAB_GUIDE_DISPLAYED, false) && NovelTabAbManager.showNovelTab()
        }
    }

    /**
     * The fragment passed to the constructor; canUpdateUi reads its state to decide whether show
     * may touch views.
     */
    private var mFragment: BaseFragment2? = null
    /**
     * These views and the popup are replaced on each initIfNeeded call that reaches a
     * MainActivity.
     */
    private var mGuideView: GuideView? = null
    private var mLlTip: LinearLayout? = null
    private var popupWindow: PopupWindow? = null

    init {
        this.mFragment = fragment
    }

    /**
     * likeRect is used as is for the hole and the tip margins, so it must be given in the
     * coordinates of the full-window popup, which starts at 0,0 of the decor view.
     */
    fun show(likeRect: Rect?) {
        if (canUpdateUi() && likeRect != null) {
            initIfNeeded()
            updateViews(likeRect)
        }
    }

    private fun initIfNeeded() {
        if (mFragment != null) {
            val activity = BaseApplication.getTopActivity()
            if (activity is MainActivity) {
                // An earlier popup still on screen is dismissed before the field is overwritten,
                // so repeated show calls leave one guide visible.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
                popupWindow = PopupWindow(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.host_layout_vip_tab_guide, null)
                popupWindow!!.contentView = view
                popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
                // A tap anywhere on the guide closes it and clears the ViewUtil dialog flag.
                view.setOnClickListener {
                    popupWindow?.dismiss()
                    ViewUtil.setHaveDialogShowNoSendListener(false)
                }

                // With clipping off, the MATCH_PARENT popup may draw over the system bar areas;
                // the empty background together with outside-touch and focus settings lets taps
                // outside the content close the popup.
                popupWindow!!.isClippingEnabled = false
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.isFocusable = true
                popupWindow!!.animationStyle = 0
                popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                doInit(view)
                ToolUtil.showPopWindow(popupWindow, activity.window.decorView, 0, 0, 0)
                // The flag is saved as soon as the popup is shown, whether or not the user taps
                // it.
                saveNewVipTabGuideHasDisplayed()
            }
        }
    }

    private fun doInit(view: View) {
        mGuideView = view.findViewById<GuideView>(R.id.host_bg_guide_view)
        mLlTip = view.findViewById<LinearLayout>(R.id.host_ll_tip)
    }

    private fun updateViews(rect: Rect) {
        val guideHoleModels: List<GuideHoleModel>? = getGuideHoleModels(rect)
        // GuideView is only updated when the list is non-empty, which is the case for any non-null
        // rect.
        if (!ToolUtil.isEmptyCollects(guideHoleModels)) {
            mGuideView!!.setGuideHoleModels(guideHoleModels)
            mGuideView!!.postInvalidate()
        }
        updatePromptViewLayout(rect)
    }

    private fun updatePromptViewLayout(rect: Rect) {
        val layoutParams = mLlTip?.layoutParams
        var params: RelativeLayout.LayoutParams? = if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
        // Example: with rect.bottom 300 and 18dp equal to 54px, the tip's top margin is 354, and
        // its left edge sits at the hole's horizontal center.
        val topYMargin = rect.bottom + BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 18f)
        params?.topMargin = topYMargin
        params?.leftMargin = rect.centerX()
        mLlTip?.layoutParams = params
    }


    /**
     * Example: rect (100, 200, 300, 260) gives center (200, 230), top and bottom offsets of 30,
     * horizontal offset 100 and an 8dp corner radius. Returns null for a null rect.
     */
    private fun getGuideHoleModels(rect: Rect?): List<GuideHoleModel>? {
        if (rect != null) {
            val guideHoleModels: MutableList<GuideHoleModel> = ArrayList<GuideHoleModel>()
            val guideHoleModel = GuideHoleModel()
            guideHoleModel.centerX = (rect.centerX()).toFloat()
            guideHoleModel.centerY = (rect.centerY()).toFloat()
            guideHoleModel.holeShape = GuideView.HoleShape.RECTANGULAR
            guideHoleModel.ovalVerticalTopOffset = (rect.height() / 2).toFloat()
            guideHoleModel.ovalVerticalBottomOffset = (rect.height() / 2).toFloat()
            guideHoleModel.ovalHorizontalOffset = rect.width() / 2f
            guideHoleModel.roundRectRadius = (BaseUtil.dp2px(BaseApplication.mAppInstance, 8)).toFloat()
            guideHoleModels.add(guideHoleModel)
            return guideHoleModels
        }
        return null
    }

    private fun canUpdateUi(): Boolean {
        // The fragment must exist, be able to update its UI and be really visible; otherwise show
        // does nothing.
        return mFragment != null && mFragment!!.canUpdateUi() && mFragment!!.isRealVisable()
    }
}
