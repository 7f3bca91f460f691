/*
 * Shows a one-time guide popup that highlights a short-play tab rectangle and places a tappable
 * tip beside it, with title and body text taken from remote configuration. The companion decides
 * eligibility: isEnableShowTabGuidePopupView loads the config into the shared settingGuideTitle
 * and settingGuideContent, then checks a debug override, the stored shown flag and an A/B switch.
 * show then builds the popup over the top MainActivity, fills the tip from those shared strings,
 * reports an exposure trace, stores the shown flag, and finally lays out the hole and tip from the
 * same rectangle. Tapping the tip runs the caller's runnable and reports a click; tapping
 * elsewhere only closes the popup.
 */
package com.ximalaya.ting.android.host.socialModule.manager

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.view.guide.GuideHoleModel
import com.ximalaya.ting.android.host.view.guide.GuideView
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

import org.json.JSONObject

/**
 *
 * 短剧顶部导航引导
 */
class HomePageShortPlayTabGuideManager(fragment: BaseFragment2) {
    private var mGuideView: GuideView? = null
    private var mLlTip: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    private var mFragment: BaseFragment2? = null

    init {
        mFragment = fragment
    }

    /**
     * requestId is passed through to both trace events, and runnable runs only when the tip itself
     * is tapped. Returns silently when likeRect is null or the fragment is not UI-ready and really
     * visible.
     */
    fun show(likeRect: Rect?, requestId: String, runnable: Runnable?) {
        if (!canUpdateUi() || likeRect == null) {
            return
        }
        initIfNeeded(runnable, requestId)
        updateViews(likeRect)
    }

    /**
     * 初始化
     */
    private fun initIfNeeded(runnable: Runnable?, requestId: String) {
        mFragment ?: return
        val activity0 = BaseApplication.getTopActivity()
        // Setup stops if the top activity is not a MainActivity, leaving any earlier popup and
        // view fields untouched.
        val activity = if (activity0 is MainActivity) {
            activity0
        } else {
            null
        }
        activity ?: return
        val popupWindow = this.popupWindow
        // A popup still showing from an earlier call is dismissed before it is replaced.
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        this.popupWindow = PopupWindow(activity)
        //加载布局
        val mPopView = LayoutInflater.from(activity)
            .inflate(R.layout.host_layout_short_play_tab_guide, null)
        this.popupWindow?.contentView = mPopView
        this.popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // A tap on the background closes the guide without running the runnable or reporting a
        // click.
        mPopView.setOnClickListener {
            this.popupWindow?.dismiss()
            ViewUtil.setHaveDialogShowNoSendListener(false)
        }
        this.popupWindow?.isClippingEnabled = false
        this.popupWindow?.isOutsideTouchable = true
        this.popupWindow?.isFocusable = true
        this.popupWindow?.setAnimationStyle(0)
        val colorDrawable = ColorDrawable(Color.parseColor("#00000000"))
        this.popupWindow?.setBackgroundDrawable(colorDrawable)
        doInit(mPopView, runnable, requestId)
        ToolUtil.showPopWindow(this.popupWindow, activity.window.decorView, 0, 0, 0)
        // Exposure is reported and the shown flag saved right after display, before any user
        // interaction.
        reportShow(requestId)
        saveTabGuideHasDisplayed()
    }

    /**
     * Sends a show trace carrying the request id, once for each popup built.
     */
    private fun reportShow(requestId: String) {
        XMTraceApi.Trace()
            .setMetaId(61408)
            .setServiceId("slipPage")
            .put("currPage", "newHomePage")
            .put("Item", "短剧")
            .put("xmRequestId", requestId)
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * Sends a click trace with the same page, item and request id as the show trace.
     */
    private fun reportClick(requestId: String) {
        XMTraceApi.Trace()
            .click(61407)
            .put("currPage", "newHomePage")
            .put("Item", "短剧")
            .put("xmRequestId", requestId)
            .createTrace()
    }

    private fun doInit(view: View, runnable: Runnable?, requestId: String) {
        mGuideView = view.findViewById(R.id.host_bg_guide_view)
        mLlTip = view.findViewById(R.id.host_ll_tip)
        val mTvTip = view.findViewById<TextView>(R.id.host_tv_tip)
        val mSubTvTip = view.findViewById<TextView>(R.id.host_tv__sub_tip)
        // Config text replaces the layout's own text only when non-empty, so a failed or missing
        // config keeps the layout defaults.
        if (!TextUtils.isEmpty(
                settingGuideTitle
            )
        ) {
            mTvTip.text = settingGuideTitle
        }
        if (!TextUtils.isEmpty(settingGuideContent)) {
            mSubTvTip.text = settingGuideContent
        }

        // The tip has its own listener, so taps on it take this path instead of the background
        // one: dismiss, then run the callback, then report the click.
        mLlTip?.setOnClickListener {
            popupWindow?.dismiss()
            runnable?.run()
            reportClick(requestId)
            ViewUtil.setHaveDialogShowNoSendListener(false)
        }
    }


    /**
     * 更新视图
     */
    private fun updateViews(rect: Rect) {
        // Relies on mGuideView having been found by doInit in the same show call.
        val models: MutableList<GuideHoleModel>? = getGuideHoleModels(rect)
        if (!ToolUtil.isEmptyCollects(models)) {
            mGuideView!!.setGuideHoleModels(models)
            mGuideView!!.postInvalidate()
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
        // The tip sits 18dp below the rectangle's bottom.
        val margin =
            rect.bottom + BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 18F)
        rlp?.topMargin = margin

        // 获取屏幕的宽度
        val screenWidth: Int =
            BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext())
        // 提示框宽度
        val hintViewWidth = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 200F)
        // The tip's left edge starts at the rect's centre X, clamped so that a 200dp tip still
        // fits. On a 1080px screen at density 3, leftMarginMax is 480, so a centre of 900 gives
        // 480 and a centre of 300 gives 300. If the tip is wider than the screen, leftMarginMax is
        // not positive and the centre X is used unclamped.
        val anchorWidth = rect.centerX()
        val leftMarginMax = screenWidth - hintViewWidth
        Logger.d(
            "z_guide",
            "updatePromptViewLayout, leftMarginMax: $leftMarginMax , centerX: $anchorWidth"
        )
        if (leftMarginMax > 0 && anchorWidth > leftMarginMax) {
            rlp?.leftMargin = leftMarginMax
        } else {
            rlp?.leftMargin = anchorWidth
        }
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
        // Unlike the new-tab guide, the hole matches rect exactly: rect (100,50)-(300,150) gives
        // centre (200,100), a horizontal offset of 100 and vertical offsets of 50, with 8dp
        // corners.
        squareHoleModel.centerX = (rect.centerX()).toFloat()
        squareHoleModel.centerY = (rect.centerY()).toFloat()
        squareHoleModel.holeShape = GuideView.HoleShape.RECTANGULAR
        squareHoleModel.ovalVerticalTopOffset = (rect.height() / 2).toFloat()
        squareHoleModel.ovalVerticalBottomOffset = (rect.height() / 2).toFloat()
        squareHoleModel.ovalHorizontalOffset = (rect.width() / 2f)
        squareHoleModel.roundRectRadius = (BaseUtil.dp2px(BaseApplication.mAppInstance, 8)).toFloat()
        list.add(squareHoleModel)
        return list
    }


    /**
     * True only when the fragment exists, can update its UI and is really visible.
     */
    private fun canUpdateUi(): Boolean {
        if (mFragment?.canUpdateUi() == true && mFragment?.isRealVisable == true) {
            return true
        }
        return false
    }

    companion object {
        /**
         * 顶部tab栏引导是否已展示的存储key
         */
        const val KEY_NEW_TAB_GUIDE_DISPLAYED = "key_new_short_play_tab_guide_displayed_0125"
        /**
         * These are shared between openFromSetting, which fills them, and doInit, which reads
         * them. They stay empty until config loads and keep their last values between calls.
         */
        var settingGuideTitle: String = ""
        var settingGuideContent: String = ""
        /**
         * 保存弹窗tab的icon显示状态（保证只显示一次）
         */
        fun saveTabGuideHasDisplayed() {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveBoolean(KEY_NEW_TAB_GUIDE_DISPLAYED, true)
            Logger.d("z_guide", "saveTabGuideHasDisplayed")
        }

        /**
         * Reads the short_play_guide_show A/B flag, defaulting to false when it is unset.
         */
        fun isHitAB(): Boolean {
            return ABTest.getBoolean("short_play_guide_show", false)
        }

        /**
         * 读取配置开关，同时读取弹窗标题和文案
         */
        fun openFromSetting(): Boolean {
            // 从配置中获取
            try {
                // Expects a JSON object with title, content and switch; a missing config, bad JSON
                // or a missing key throws into the catch and yields false. Assignments run in
                // order, so if content or switch is missing, an already parsed title stays in
                // place.
                val load = ConfigureCenter.getInstance()
                    .getString("toc", "short_play_tab_guide")
                Logger.d("z_guide", "openFromSetting, config: $load ")
                val jsonObject = JSONObject(load)
                settingGuideTitle = jsonObject.getString("title") // 弹窗标题
                settingGuideContent =
                    jsonObject.getString("content") // 弹窗文案
                return jsonObject.getBoolean("switch") // 开关
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false // 默认关闭
        }

        /**
         * 判断是否需要展示首页tab按钮的弹窗
         */
        fun isEnableShowTabGuidePopupView(): Boolean {
            // Called first on every check, so the shared title and content are refreshed even when
            // the result is decided by the debug override.
            val openFromSetting = openFromSetting()
            // The debug system property set to 1 forces the guide regardless of the stored flag
            // and the A/B value.
            val debugRequestGuideDialog =
                ToolUtil.getDebugSystemProperty("debug.shixin.short_play_guide", "-1") == "1"
            if (debugRequestGuideDialog) { // debug调试开启
                return true
            }
            val alreadyDisplayed = MmkvCommonUtil.getInstance(
                BaseApplication.getMyApplicationContext()
            ).getBoolean(KEY_NEW_TAB_GUIDE_DISPLAYED, false)
            val hitAB = isHitAB()
            Logger.d(
                "z_guide",
                "isEnableShowTabGuidePopupView, alreadyDisplayed: $alreadyDisplayed, hitAB: $hitAB, openFromSetting: $openFromSetting"
            )
            // Without the override, the guide shows only when it has not yet been marked as
            // displayed and the A/B flag is on.
            return alreadyDisplayed.not() && hitAB
        }
    }
}
