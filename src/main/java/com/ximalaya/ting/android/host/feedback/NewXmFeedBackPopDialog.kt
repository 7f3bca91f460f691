/*
 * Shows a full-screen feedback and dislike dialog. Each parent reason with sub-reasons becomes an
 * optional divider, a title row and a two-column grid of choices. showDialog copies every builder
 * setting onto a new instance before showing it, because initUi reads those fields when it builds
 * the view. Tapping a choice posts a dislike request built from mRequestMap, records a click
 * trace, notifies the listener, can show a toast, and then dismisses after a short delay. The
 * listener hears about the dismissal at most once, because it is cleared after the first
 * onDialogDismiss call.
 */
package com.ximalaya.ting.android.host.feedback

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseCustomDialogFragment
import com.ximalaya.ting.android.host.fragment.other.inter.IDialogBackListener
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.XmFeedBackPopModel
import com.ximalaya.ting.android.host.model.XmFeedInnerModel
import com.ximalaya.ting.android.read.utils.checkActivity
import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace
import com.ximalaya.ting.android.xmutil.SystemServiceManager
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.ceil

/**
 * @Description:  反馈 Dialog.
 */
class NewXmFeedBackPopDialog : BaseCustomDialogFragment() {

    /**
     * 反馈交互监听
     */
    private var mOnFeedBackListener: IOnFeedBackListener? = null

    private var mDialogType = DIALOG_TYPE_NORMAL
    /**
     * When true, a tapped choice shows its toast from inside the dialog; when false, the caller is
     * left to react through onFeedBack.
     */
    private var mShowToastInner: Boolean = true
    /**
     * Handed to every grid adapter that createDataContainer creates.
     */
    private var mAnchorName: String? = null
    /**
     * Must be non-null by the time initUi runs, since createDataContainer dereferences it with !!.
     */
    private var mFeedDataList: List<XmFeedBackPopModel>? = null
    /**
     * Only the title back icon sets this to true, and dismiss() then passes it to onDialogDismiss.
     */
    private var isUserBack = false
    /**
     * Chooses the enter animation and dialog style in getCustomLayoutParams, and whether the back
     * key is consumed.
     */
    private var isDirectShow = true
    private var showTitle: Boolean = true;
    /**
     * The title row is shown only when showTitle is true and this text is non-empty.
     */
    private var titleContent: String? = null;

    companion object {
        const val DIALOG_TYPE_NORMAL = "normal"
        const val DIALOG_TYPE_ADVERTISE = "advertise"
        const val PARENT_TYPE_FEED_BACK = "FEED_BACK"
        const val PARENT_TYPE_DISLIKE = "DISLIKE"

        // dislike二级选项的类型
        const val DISLIKE_TYPE_ANCHOR = "ANCHOR" //主播
        const val DISLIKE_TYPE_CONTENT = "CONTENT" //内容类型
        const val DISLIKE_TYPE_THIS_CONTENT = "THISCONTENT" //当前内容

        private const val WINDOW_ARROW_HEIGHT_DP = 30

        /**
         * Returns without doing anything when the builder has no fragment2. Otherwise the dialog
         * is attached to that fragment's child fragment manager, and the vibration is requested
         * after show has been called.
         */
        fun showDialog(build: NewXmFeedBackDialogBuild) {
            if (build.fragment2 == null) {
                return
            }

            val dialog =
                NewXmFeedBackPopDialog()
            dialog.mDialogType = build.dialogType
            dialog.mShowToastInner = build.showToastInner
            dialog.mAnchorName = build.anchorName
            dialog.mRequestMap = build.requestMap
            dialog.mTraceMap = build.traceMap
            dialog.mOnFeedBackListener = build.onFeedBackListener
            dialog.mFeedDataList = build.feedDataList
            dialog.isDirectShow = build.isDirectShow
            dialog.showTitle = build.showTitle
            dialog.titleContent = build.titleContent
            dialog.show(build.fragment2!!.childFragmentManager, "new_xm_feedback")
            // 反馈弹窗打开，震动反馈
            if (build.vibratorEnable) {
                doVibratorAction()
            }
        }

        /**
         * Vibrates with a duration argument of 50 through the main activity, and is skipped when
         * there is no main activity.
         */
        private fun doVibratorAction() {
            if (BaseApplication.getMainActivity() == null) return;
            SystemServiceManager.setVibrator(BaseApplication.getMainActivity() as Context, 50);
        }
    }

    override fun getContainerLayoutId() = R.layout.host_dialog_xm_feed_back_new

    /**
     * 悬浮窗容器
     */
    private var mRealView: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is cleared before the base class's view creation runs.
        parentNeedBg = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initUi(view: View?, savedInstanceState: Bundle?) {
        // Looked up before createDataContainer, which appends every section to this container
        // through !!.
        mRealView = mContainerView.findViewById(R.id.host_dialog_real_container)
        // 给整个弹窗设置点击事件，点击其他区域关闭弹窗
        mContainerView.setOnClickListener {
            delayDismiss()
        }
        createDataContainer()
        traceOnShow()
        // Always reports true here, because reaching initUi means the view was built.
        mOnFeedBackListener?.onDialogShow(true)

        var llTitle = mContainerView.findViewById<View>(
            R.id.host_ll_title
        );
        if (llTitle != null) {
            // Example: if showTitle is true but titleContent is null, the row is GONE, yet the
            // back icon listener below is still attached.
            llTitle.visibility =
                if ( !(showTitle && !titleContent.isNullOrEmpty())  ) View.GONE else View.VISIBLE
        }

        if (showTitle) {
            var host_iv_back = mContainerView.findViewById<View>(
                R.id.host_iv_back
            )
            if (host_iv_back != null) {
                host_iv_back.setOnClickListener {
                    // Calls dismiss() directly instead of delayDismiss, so the listener gets true
                    // rather than the false that delayDismiss reports first.
                    isUserBack = true;
                    dismiss()
                }
            }
            if (!titleContent.isNullOrEmpty()) {
                val tvTitle =
                    mContainerView.findViewById<TextView>(R.id.host_tv_title)
                if (tvTitle != null) {
                    tvTitle.setText(titleContent)
                }
            }
        }

        var hostTvCancel = mContainerView.findViewById<View>(R.id.host_tv_cancel);
        if (hostTvCancel != null) {
            hostTvCancel.setOnClickListener {
                delayDismiss()
            }
        }
    }

    private var mWindowHeightInDp = 300

    /**
     * Builds the sections in list order and keeps a running height estimate in dp. It starts at 32
     * and adds 32 per divider, 20 per title and 41 per grid row. Example: two parents with 3 and 2
     * choices give 32 + (20 + 2·41) + (32 + 20 + 1·41) = 227.
     */
    private fun createDataContainer() {
        var highCount = 32
        for ((index, model) in mFeedDataList!!.withIndex()) {
            // A parent with null or empty subReasons adds no views and no height.
            val childList = model.subReasons ?: continue
            if (childList.isNullOrEmpty()) {
                continue
            }
            // 如果不是第一个，并且二级数据长度不等于0，就插入分割线
            if (index > 0) {
                val horizontalView = View(requireContext())
                horizontalView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                (horizontalView.layoutParams as? MarginLayoutParams)?.topMargin =
                    BaseUtil.dp2px(requireContext(), 16f)
                (horizontalView.layoutParams as? MarginLayoutParams)?.bottomMargin =
                    BaseUtil.dp2px(requireContext(), 16f)
                horizontalView.setBackgroundColor(
                    requireContext().resources.getColor(R.color.host_color_f0f0f0_000000)
                )
                mRealView!!.addView(horizontalView)
                highCount += 32
            }
            val tvTitle = TextView(requireContext())
            tvTitle.includeFontPadding = false
            tvTitle.gravity = Gravity.CENTER_VERTICAL
            tvTitle.text = model.name
            tvTitle.maxLines = 1
            tvTitle.ellipsize = TextUtils.TruncateAt.END
            tvTitle.compoundDrawablePadding = BaseUtil.dp2px(requireContext(), 6f)
            tvTitle.textSize = 16f
            tvTitle.setTextColor(
                requireContext().resources.getColor(R.color.host_color_131313_dcdcdc)
            )
            // Any codeType other than the two parent types gets a title with no icon.
            if (model.codeType == PARENT_TYPE_DISLIKE) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.host_feed_back_icon_dislike, 0, 0, 0
                )
            } else if (model.codeType == PARENT_TYPE_FEED_BACK) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.host_feed_back_icon_feed, 0, 0, 0
                )
            }
            mRealView!!.addView(tvTitle)
            highCount += 20

            val gridView = GridView(requireContext())
            gridView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (gridView.layoutParams as? MarginLayoutParams)?.topMargin =
                BaseUtil.dp2px(requireContext(), 16f)
            gridView.numColumns = 2
            gridView.verticalSpacing = BaseUtil.dp2px(requireContext(), 8f)
            gridView.horizontalSpacing = BaseUtil.dp2px(requireContext(), 8f)
            val adapter = NewXmFeedItemAdapter(
                requireContext(),
                childList,
                model.name
            )
            // The adapter receives albumId from the request map, which may be null when the caller
            // supplied none.
            adapter.albumId = mRequestMap?.get("albumId")
            adapter.anchorName = mAnchorName

            // Items that are not an XmFeedInnerModel are ignored. Otherwise the order is: post the
            // request, trace the click, notify the listener, show the optional toast, then start
            // the delayed dismiss.
            gridView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val model = adapter.getItem(position) as? com.ximalaya.ting.android.host.model.XmFeedInnerModel
                        ?: return@OnItemClickListener
                    postData(model)
                    traceOnItemClick(model.parentName + "-" + model.name)
                    mOnFeedBackListener?.onFeedBack(position, model)
                    // Toast text falls back from the item's toast to its parent's toast, and then
                    // to the fixed message.
                    if (mShowToastInner) {
                        CustomToast.showToast(
                            if (!TextUtils.isEmpty(model.toast)) {
                                model.toast
                            } else if (!TextUtils.isEmpty(model.parentToast)) {
                                model.parentToast
                            } else {
                                "为你减少相似内容推荐"
                            }
                        )
                    }
                    delayDismiss()
                }
            gridView.adapter = adapter
            mRealView!!.addView(gridView)
            // Rows are the choice count divided by two, rounded up. For example, 5 choices give
            // ceil(2.5) = 3 rows, which adds 123.
            highCount += ceil(childList.size / 2.toDouble()).toInt() * 41

        }
        mWindowHeightInDp = highCount
    }

    /**
     * Sends nothing when mRequestMap is null or empty. Otherwise it sends a one-element JSONArray
     * as a string. Level and id come from anchorId when the item's codeType is
     * DISLIKE_TYPE_ANCHOR, else from trackId when present, else from albumId.
     */
    private fun postData(model: XmFeedInnerModel) {
        if (mRequestMap.isNullOrEmpty()) {
            return
        }
        val list = JSONArray()
        val jsonObj = JSONObject()
        try {
            if (model!!.codeType == DISLIKE_TYPE_ANCHOR) {
                jsonObj.put("level", "anchor")
                jsonObj.put("id", mRequestMap!!["anchorId"])
            } else {
                if (mRequestMap!!["trackId"] != null) {
                    jsonObj.put("level", "track")
                    jsonObj.put("id", mRequestMap!!["trackId"])
                } else {
                    jsonObj.put("level", "album")
                    jsonObj.put("id", mRequestMap!!["albumId"])
                }
            }
            // filter is sent as the string "true", and the timestamp is the current epoch
            // milliseconds sent as a string.
            jsonObj.put("source", mRequestMap!!["source"])
            jsonObj.put("filter", "true")
            jsonObj.put("name", model.parentName)
            jsonObj.put("value", model.name)
            jsonObj.put("timeStamp", System.currentTimeMillis().toString())

            // 附加卡片信息
            val contentType = mRequestMap!!["card_contentType"]
            val props = JSONObject()
            props.put("card_contentType", contentType)
            props.put("card_bizType", mRequestMap!!["card_bizType"])
            props.put("card_id", mRequestMap!!["card_id"])
            jsonObj.put("props", props)
        } catch (throwable: Throwable) {
            // 组装失败时忽略，照常上报
        }
        list!!.put(jsonObj)
        CommonRequestM.dislikeForNewRecommendPage(list.toString(), null)
    }

    /**
     * Supplied by the builder. The keys read here are albumId, trackId, anchorId, source and the
     * card_ entries.
     */
    private var mRequestMap: Map<String, String>? = null

    /**
     * 设置弹窗的背景颜色透明度
     * @param transparent 背景暗度
     */
    private fun setDialogBackgroundTransparent(transparent: Float) {
        // Does nothing until the dialog and its window exist.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置背景颜色透明度
        window.setDimAmount(transparent)
    }


    /**
     * The dialog fills the screen and is pinned to the top. Direct show slides in from the bottom;
     * otherwise it slides in from the right.
     */
    override fun getCustomLayoutParams(): BaseCustomDialogFragment.FragmentDialogParams {
        val customLayoutParams = super.getCustomLayoutParams()
        // 设置成占满屏幕的高度
        customLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        customLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        customLayoutParams.canceledOnTouchOutside = true
        if (isDirectShow) {
            customLayoutParams.animationRes = R.style.host_popup_window_from_bottom_animation
            customLayoutParams.style = R.style.host_share_dialog
        } else {
            customLayoutParams.animationRes = R.style.host_popup_window_from_right_animation
            customLayoutParams.style = R.style.TransparentDialog
        }
        customLayoutParams.gravity = Gravity.TOP
        customLayoutParams.dialogBackListener = object : IDialogBackListener {
            // In direct-show mode, returning false leaves the back key to the default handling.
            // Otherwise the key is consumed and the dialog closes through delayDismiss.
            override fun interceptBackEvent(): Boolean {
                if (isDirectShow) {
                    return false
                } else {
                    delayDismiss()
                    return true
                }
            }
        }
        return customLayoutParams
    }

    override fun loadData() {
    }

    override fun getLoadingView(): View? {
        return null
    }

    override fun getNoContentView(): View? {
        return null
    }

    override fun getNetworkErrorView(): View? {
        return null
    }

    /**
     * Reports false to the listener immediately, then dismisses 100 ms later only if
     * context.checkActivity() returns true. Because the listener is cleared first, the
     * onDialogDismiss call made from dismiss() finds null, so the listener gets a single false.
     */
    private fun delayDismiss() {
        execDismissListen(false)
        HandlerManager.postOnUIThreadDelay({
            if (context.checkActivity()) {
                dismiss()
            }
        }, 100)
    }

    /**
     * Reports isUserBack. When the dismissal came through delayDismiss, the listener has already
     * been notified and cleared.
     */
    override fun dismiss() {
        super.dismiss()
        execDismissListen(isUserBack)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so that the full-screen window keeps a transparent status bar.
        fitStatusBar()
    }


    private fun fitStatusBar() {
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // 修改状态栏颜色为透明
        StatusBarManager.canChangeColor(window)
        StatusBarManager.transparencyBar(window)
    }

    // 执行反馈监听的dismiss
    private fun execDismissListen(isUserBack: Boolean) {
        // Clearing the reference means later dismiss paths make no further callbacks.
        mOnFeedBackListener?.onDialogDismiss(isUserBack)
        this.mOnFeedBackListener = null
    }

    /**
     * When this is null, both traceOnShow and traceOnItemClick return without recording anything.
     * Its entries are added to each trace as extra parameters.
     */
    private var mTraceMap: Map<String, String>? = null

    /**
     * 展示
     */
    fun traceOnShow() {
        // Records the show event, adding albumId and trackId only when the request map contains
        // them.
        if (mTraceMap == null) {
            return
        }
        val trace =
            Trace().setMetaId(62917).setServiceId("slipPage")
        if (mRequestMap?.get("albumId") != null) {
            trace.put("albumId", mRequestMap?.get("albumId"))
        }
        if (mRequestMap?.get("trackId") != null) {
            trace.put("trackId", mRequestMap?.get("trackId"))
        }
        addUbtV2Data(trace, mTraceMap)
        trace.createTrace()
    }

    /**
     * 点击
     */
    fun traceOnItemClick(item: String) {
        if (mTraceMap == null) {
            return
        }
        // Item holds "parentName-name", for example "A-B" for choice B under parent A.
        val trace = Trace().click(62916).put("Item", item)
        if (mRequestMap?.get("albumId") != null) {
            trace.put("albumId", mRequestMap?.get("albumId"))
        }
        if (mRequestMap?.get("trackId") != null) {
            trace.put("trackId", mRequestMap?.get("trackId"))
        }
        addUbtV2Data(trace, mTraceMap)
        trace.createTrace()
    }

    /** 添加额外传入的ubtV2打点参数  */
    fun addUbtV2Data(trace: Trace, map: Map<String, String>?) {
        // Does nothing for a null or empty map; otherwise every entry is put onto the trace.
        if (map.isNullOrEmpty()) {
            return
        }
        for (entry in map?.entries!!.iterator()) {
            trace.put(entry.key, entry.value)
        }
    }

    /**
     * onDialogShow and onFeedBack must be implemented, while onDialogDismiss is optional and does
     * nothing by default.
     */
    abstract class IOnFeedBackListener {
        /**
         * dialog展示
         */
        abstract fun onDialogShow(showSuccess: Boolean)

        abstract fun onFeedBack(
            feedPosition: Int,
            model: XmFeedInnerModel
        )

        /**
         * dialog消失
         */
        open fun onDialogDismiss(isUserBack: Boolean = false) {

        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change closes the dialog and reports the current isUserBack value to
        // the listener.
        dismiss()
    }

}
