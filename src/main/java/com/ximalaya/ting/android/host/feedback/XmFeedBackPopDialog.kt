/*
 * Shows a full-screen dimmed dialog with a feedback panel pinned by an arrow to a tapped view.
 * showDialog waits for the anchor's layout, stores its window position and size in the arguments
 * Bundle, sets the reason list, listener and maps straight onto fields, then shows the dialog.
 * initUi reads that geometry back and builds one titled two-column grid per reason group;
 * createDataContainer also estimates the panel height in dp. adjustArrowView then uses that height
 * to place the panel below or above the anchor, or centres it with no arrow. Tapping a reason
 * reports it, traces it, notifies the listener, may show a toast and closes the dialog.
 */
package com.ximalaya.ting.android.host.feedback

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseCustomDialogFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.XmFeedBackPopModel
import com.ximalaya.ting.android.host.model.XmFeedInnerModel
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.SystemServiceManager

import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述：全屏半透明蒙层dialog
 */
class XmFeedBackPopDialog : BaseCustomDialogFragment() {
    /**
     * 获取当前锚点X坐标
     */
    private var mAnchorX = 0
    /**
     * 获取当前锚点Y坐标
     */
    private var mAnchorY = 0
    /**
     * 当前显示的边框高度
     */
    private var mAnchorHeight = 0
    /**
     * 当前边框的宽度
     */
    private var mAnchorWidth = 0
    /**
     * 箭头水平方向的偏移量
     */
    private var mOffsetX = 0
    /**
     * 主体内容的实际窗口
     */
    private var mRealView: LinearLayout? = null
    /**
     * 用于向上筛选dislike的箭头view
     */
    private var mArrowViewTop: View? = null
    /**
     * 用于向下筛选dislike的箭头view
     */
    private var mArrowViewBottom: View? = null
    /**
     * 用于标记当前箭头指向dislike的点
     */
    private var mIvPoint: View? = null
    /**
     * 当前弹出dislike的   主播名称
     */
    private var mAnchorName: String? = null
    /**
     * 标明当前dialog的类型
     */
    private var mDialogType = "normal"

    /**
     * 筛选数据接口返回的列表
     */
    private var mFeedDataList: List<XmFeedBackPopModel>? = null
    /**
     * dislike调起后的相应动作回调接口
     */
    private var mOnFeedBackListener: IOnFeedBackListener? = null
    /**
     * 窗口高度 单位dp
     */
    private var mWindowHeightInDp = 300
    /**
     * 是否在内部处理点击新建回调之后的 Toast
     */
    private var mShowToastInner = true

    /**
     * 请求接口的参数，非必传
     */
    private var mRequestMap: Map<String, String>? = null
    /**
     * 统计打点的数据
     */
    private var mTraceMap: Map<String, String>? = null
    /**
     * 非首次resume调用时，dismiss一下
     */
    private var mFirstResume = true

    /**
     * Holds the only entry point (showDialog), the vibration helper and the string constants that
     * the models' codeType values are compared against.
     */
    companion object {
        /**
         * dialog一般的样式
         */
        const val DIALOG_TYPE_NORMAL = "normal"

        /**
         * 推广样式
         */
        const val DIALOG_TYPE_ADVERTISE = "advertise"

        /**
         * 操作类型：反馈
         */
        const val PARENT_TYPE_FEED_BACK = "FEED_BACK"

        /**
         * 操作类型：不喜欢
         */
        const val PARENT_TYPE_DISLIKE = "DISLIKE"


        /**
         * dislike内容的具体类型
         */
        const val DISLIKE_TYPE_CONTENT = "CONTENT"

        /**
         * dislike主播的具体类型
         */
        const val DISLIKE_TYPE_ANCHOR = "ANCHOR"

        /**
         * 定义窗口箭头的高度单位dp
         */
        private const val WINDOW_ARROW_HEIGHT_DP = 30

        /**
         * 展示dialog的方法
         *
         * @param coverView 最好直接传view
         */
        fun showDialog(
            coverView: View,
            fragment2: BaseFragment2,
            feedDataList: List<XmFeedBackPopModel>,
            anchorName: String?,
            requestMap: Map<String, String>?,
            traceMap: Map<String, String>?,
            onFeedBackListener: IOnFeedBackListener? = null,
            dialogType: String = DIALOG_TYPE_NORMAL,
            showToastInner:Boolean = true,//是否在内部处理回调之后的toast，默认开
                                            vibratorEnable:Boolean = true,
            offsetX:Int = 0
        ) {
            // Deferring to the view's message queue lets the position and measured size be read
            // after the view has been laid out; before that they would still be 0.
            coverView.post {
                val location = IntArray(2)
                // Fills location with window coordinates: x at index 0 and y at index 1.
                // adjustArrowView compares them with the screen size and uses them directly as
                // margins inside the full-screen dialog.
                coverView.getLocationInWindow(location)
                val xmFeedBackPopDialog = XmFeedBackPopDialog()
                val bundle = Bundle()
                bundle.putInt("anchor_x", location[0])
                bundle.putInt("anchor_y", location[1])
                bundle.putInt("anchor_height", coverView.measuredHeight)
                bundle.putInt("anchor_width", coverView.measuredWidth)
                bundle.putInt("offset_x", offsetX)
                // Only the anchor geometry goes into the arguments; the list, maps and listener
                // live on plain fields and are not saved, which is why initUi closes a recreated
                // copy.
                xmFeedBackPopDialog.arguments = bundle
                xmFeedBackPopDialog.mDialogType = dialogType
                xmFeedBackPopDialog.mShowToastInner = showToastInner
                xmFeedBackPopDialog.mAnchorName = anchorName
                xmFeedBackPopDialog.mRequestMap = requestMap
                xmFeedBackPopDialog.mTraceMap = traceMap
                xmFeedBackPopDialog.mOnFeedBackListener = onFeedBackListener
                xmFeedBackPopDialog.mFeedDataList = feedDataList
                xmFeedBackPopDialog.show(fragment2.childFragmentManager, "xm_feedback")
            }
            // Runs at once rather than inside post, so the vibration starts before the dialog is
            // shown.
            if (vibratorEnable) {
                doVibratorAction()
            }
        }

        /**
         * 实现震动
         */
        private fun doVibratorAction() {
            // With no main activity the call returns without vibrating; 50 is passed through
            // unchanged to setVibrator.
            if (BaseApplication.getMainActivity() == null) {
                return
            }
            SystemServiceManager.setVibrator(
                BaseApplication.getMainActivity() as Context?,
                50
            )
        }
    }

    /**
     * dislike数据筛选的回调
     */
    interface IOnFeedBackListener {
        /**
         * 对每一个xm_feed item的点击回调
         * @param feedPosition 被点击的item在其列表中的位置
         * @param model xm_feed item 对应的model
         */
        fun onFeedBack(feedPosition: Int, model: XmFeedInnerModel?)

        /**
         * dialog显示的回调
         * @param showSuccess dialog展示成功
         */
        fun onDialogShow(showSuccess: Boolean)
    }

    /**
     * This layout must contain the container, background, both arrows and the point view that
     * initUi looks up by id.
     */
    override fun getContainerLayoutId(): Int {
        return R.layout.host_dialog_xm_feed_back
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both settings are applied before the base class builds the view. The dim amount is
        // skipped when the dialog or its window is still null at this point.
        parentNeedBg = false
        setDialogBackgroundTransparent(0.3f)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initUi(view: View?, saveBundle: Bundle?) {
        // A copy the system recreates keeps only the anchor geometry and has lost its list, so it
        // closes at once.
        if (mFeedDataList == null) {
            dismissAllowingStateLoss()
            return
        }
        // getInt returns 0 for a missing key and the elvis covers null arguments, so any absent
        // value becomes 0.
        mAnchorX = arguments?.getInt("anchor_x") ?: 0
        mAnchorY = arguments?.getInt("anchor_y") ?: 0
        mAnchorHeight = arguments?.getInt("anchor_height") ?: 0
        mAnchorWidth = arguments?.getInt("anchor_width") ?: 0
        mOffsetX = arguments?.getInt("offset_x") ?: 0
        mRealView = mContainerView.findViewById(R.id.host_dialog_real_container)
        val bgView = mContainerView.findViewById<View>(R.id.host_view_bg)
        mArrowViewTop = mContainerView.findViewById(R.id.host_arrow_iv_top)
        mArrowViewBottom = mContainerView.findViewById(R.id.host_arrow_iv_bottom)
        mIvPoint = mContainerView.findViewById(R.id.host_arrow_iv_point)
        // A tap on the background closes the dialog through the overridden dismiss, which also
        // drops the listener.
        bgView.setOnClickListener {
            dismiss()
        }
        bgView.contentDescription = "关闭负反馈弹窗"
        // The order matters: createDataContainer writes mWindowHeightInDp, which adjustArrowView
        // reads. Called the other way round, placement would use the default of 300 dp.
        createDataContainer()
        adjustArrowView()
        traceOnShow()
        // In this code onDialogShow is only ever called with true.
        if (mOnFeedBackListener != null) {
            mOnFeedBackListener!!.onDialogShow(true)
        }
    }

    /**
     * 创建dialog预览的内容
     */
    private fun createDataContainer() {
        // The estimate is counted in dp and starts at 32. Each divider adds 32, each title 20 and
        // each grid ceil(n/2)×41. For groups of 3 and 2 reasons: 32+20+82 = 134, then +32+20+41
        // gives 227.
        var totalHeight = 32
        for ((position, xmFeedBackPopModel) in mFeedDataList!!.withIndex()) {
            val xmFeedInnerModels = xmFeedBackPopModel.subReasons
            // Groups whose subReasons are null or empty get no views and add no height.
            if (xmFeedInnerModels != null && xmFeedInnerModels.isNotEmpty()) {
                // The test uses the index in the whole list, so a group that follows a skipped
                // first entry still gets a divider above it.
                if (position > 0) {
                    //说明超过第一个板块，在当前板块上边添加分隔线
                    val view = View(requireContext())
                    view.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                    )
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                        BaseUtil.dp2px(requireContext(), 16f)
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                        BaseUtil.dp2px(requireContext(), 16f)
                    view.setBackgroundColor(requireContext().resources.getColor(R.color.host_color_f0f0f0_000000))
                    mRealView!!.addView(view)
                    totalHeight += 32
                }
                val textView = TextView(requireContext())
                textView.includeFontPadding = false
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.text = xmFeedBackPopModel.name
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.typeface = Typeface.create("sans-serif-light", Typeface.BOLD)
                textView.compoundDrawablePadding = BaseUtil.dp2px(requireContext(), 6f)
                textView.textSize = 14f
                textView.setTextColor(requireContext().resources.getColor(R.color.host_color_131313_dcdcdc))
                //按照codeType判断
                if (xmFeedBackPopModel.codeType == PARENT_TYPE_DISLIKE) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.host_feed_back_icon_dislike, 0, 0, 0
                    )
                } else if (xmFeedBackPopModel.codeType == PARENT_TYPE_FEED_BACK) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.host_feed_back_icon_feed, 0, 0, 0
                    )
                }
                mRealView!!.addView(textView)
                totalHeight += 20

                val gridView = GridView(requireContext())
                gridView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (gridView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    BaseUtil.dp2px(requireContext(), 8f)
                // Two columns is the basis of the ceil(n/2) row count in the height estimate.
                gridView.numColumns = 2
                gridView.verticalSpacing = BaseUtil.dp2px(requireContext(), 8f)
                gridView.horizontalSpacing = BaseUtil.dp2px(requireContext(), 8f)
                val xmFeedItemAdapter = XmFeedItemAdapter(requireContext(), xmFeedInnerModels)
                xmFeedItemAdapter.setAnchorName(mAnchorName)
                // i is the position within this group's grid, not across all groups; it is what
                // onFeedBack receives as feedPosition.
                gridView.setOnItemClickListener { _, _, i, _ ->
                    val itemXmFeedInnerModel =
                        xmFeedItemAdapter.getItem(i) as? XmFeedInnerModel ?: return@setOnItemClickListener
                    // The steps run in this order: request, trace, callback, toast, dismiss. The
                    // callback has to come before dismiss, because dismiss clears
                    // mOnFeedBackListener.
                    postData(itemXmFeedInnerModel)
                    traceOnItemClick(itemXmFeedInnerModel.parentName + "-" + itemXmFeedInnerModel.name)
                    if (mOnFeedBackListener != null) {
                        mOnFeedBackListener!!.onFeedBack(i, itemXmFeedInnerModel)
                    }
                    if (mShowToastInner) {
                        // The toast text falls back from the item's toast, to its parentToast, to
                        // a fixed default message.
                        CustomToast.showToast(
                            if (!TextUtils.isEmpty(itemXmFeedInnerModel.toast)) itemXmFeedInnerModel.toast else if (!TextUtils.isEmpty(
                                    itemXmFeedInnerModel.parentToast
                                )
                            ) itemXmFeedInnerModel.parentToast else "为你减少相似内容推荐"
                        )
                    }
                    dismiss()
                }
                gridView.adapter = xmFeedItemAdapter
                mRealView!!.addView(gridView)
                //计算高度
                totalHeight += Math.ceil(xmFeedInnerModels.size.toDouble() / 2.toDouble())
                    .toInt() * 41
            }
        }
        mWindowHeightInDp = totalHeight
    }

    /**
     * 传递数据至后台接口 用于曝光用户爱好
     *
     * @param itemXmFeedInnerModel 当前选中的内容
     */
    private fun postData(itemXmFeedInnerModel: XmFeedInnerModel) {
        // No request is sent when no request map was given or it is empty.
        if (mRequestMap == null || mRequestMap!!.isEmpty()) {
            return
        }
        val dislikeResultArr = JSONArray()
        val dislikeObj = JSONObject()
        try {
            // Picks the level: an ANCHOR codeType uses anchorId; otherwise trackId if present,
            // else albumId. For example, CONTENT with both trackId and albumId present gives level
            // "track" and the trackId.
            if (itemXmFeedInnerModel.codeType == DISLIKE_TYPE_ANCHOR) {
                dislikeObj.put("level", "anchor")
                dislikeObj.put("id", mRequestMap!!["anchorId"])
            } else {
                if (mRequestMap!!["trackId"] != null) {
                    dislikeObj.put("level", "track")
                    dislikeObj.put("id", mRequestMap!!["trackId"])
                } else {
                    dislikeObj.put("level", "album")
                    dislikeObj.put("id", mRequestMap!!["albumId"])
                }
            }
            // A missing key reads as null, and JSONObject.put with a null value removes the name,
            // so absent map entries simply leave no field.
            dislikeObj.put("source", mRequestMap!!["source"])
            dislikeObj.put("filter", "true")
            dislikeObj.put("name", itemXmFeedInnerModel.parentName)
            dislikeObj.put("value", itemXmFeedInnerModel.name)
            // The time is sent as a string of epoch milliseconds.
            dislikeObj.put("timeStamp", System.currentTimeMillis().toString())
            //add props
            val contentType = mRequestMap!!["card_contentType"]
            val jsonObject = JSONObject()
            jsonObject.put("card_contentType", contentType)
            jsonObject.put("card_bizType", mRequestMap!!["card_bizType"])
            jsonObject.put("card_id", mRequestMap!!["card_id"])
            dislikeObj.put("props", jsonObject)
        } catch (e: Throwable) {
            //ignore
        }
        // If an exception is swallowed above, the object is still added with whatever fields were
        // set before it.
        dislikeResultArr.put(dislikeObj)
        // Sends the one-element array as its JSON string text.
        CommonRequestM.dislikeForNewRecommendPage(dislikeResultArr.toString(), null)
    }

    /**
     * Makes the window background transparent so that only the dim amount darkens the screen
     * behind the panel.
     */
    private fun setDialogBackgroundTransparent(transparent: Float) {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setDimAmount(transparent)
        }
    }

    /**
     * A full-screen window with top gravity and no animation, so the margins set in
     * adjustArrowView are laid out in this full-size window.
     */
    override fun getCustomLayoutParams(): BaseCustomDialogFragment.FragmentDialogParams {
        val params = super.getCustomLayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.animationRes = R.anim.host_null_anim
        params.canceledOnTouchOutside = true
        params.style = R.style.host_share_dialog
        params.gravity = Gravity.TOP
        return params
    }

    /**
     * The status bar styling is reapplied on every resume. The first resume only clears the flag;
     * any later one, such as returning from another screen, closes the dialog. Failures while
     * dismissing are swallowed.
     */
    override fun onResume() {
        super.onResume()
        fitStatusBar()
        if (!mFirstResume) {
            try {
                dismiss()
            } catch (e: Throwable) {
                //ignore
            }
        }
        mFirstResume = false
    }

    /**
     * 处理Dialog窗口 bar适配
     */
    private fun fitStatusBar() {
        dialog?.window?.let {
            StatusBarManager.canChangeColor(it)
            StatusBarManager.transparencyBar(it)
        }
    }

    /**
     * The base class gets no loading, error or empty views here, since the content comes from
     * fields and not from a load.
     */
    override fun getLoadingView(): View? {
        return null
    }

    override fun getNetworkErrorView(): View? {
        return null
    }

    override fun getNoContentView(): View? {
        return null
    }

    /**
     * Left empty because all data is passed in by showDialog.
     */
    override fun loadData() {}

    /**
     * 根据项目的布局判断箭头的view
     */
    private fun adjustArrowView() {
        // If any of these views is missing, the layout keeps its default placement.
        if (mRealView == null || mArrowViewTop == null || mArrowViewBottom == null) {
            return
        }
        var adjuctResult = true

        //判断是否小于拉起项目的高度
        if (mAnchorY + mAnchorHeight / 2 - BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                9f
            ) + BaseUtil.dp2px(BaseApplication.mAppInstance, WINDOW_ARROW_HEIGHT_DP.toFloat()) + BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                mWindowHeightInDp.toFloat()
            ) < BaseUtil.getScreenHeight(BaseApplication.getMyApplicationContext())
        ) {
            //小于说明窗口在正常范围内
            (mIvPoint!!.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                mAnchorY + mAnchorHeight / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2

            //判断当前窗口偏移范围
            if (mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2 + mOffsetX > BaseUtil.dp2px(BaseApplication.mAppInstance, 19f) && mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2 + mOffsetX < BaseUtil.getScreenWidth(
                    BaseApplication.getMyApplicationContext()
                ) - BaseUtil.dp2px(BaseApplication.mAppInstance, 49f)
            ) {
                (mIvPoint!!.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                    mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                        BaseApplication.mAppInstance,
                        WINDOW_ARROW_HEIGHT_DP.toFloat()
                    ) / 2 + mOffsetX
                (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                    R.id.host_arrow_iv_top
                (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = ConstraintLayout.LayoutParams.UNSET
                // Below placement keeps only the top arrow and attaches the panel under it.
                mArrowViewBottom!!.visibility = View.GONE
                mArrowViewTop!!.visibility = View.VISIBLE
            } else {
                //说明异常
                adjuctResult = false
            }

        } else if (mAnchorY + mAnchorHeight / 2 + BaseUtil.dp2px(
                BaseApplication.mAppInstance,
                9f
            ) - BaseUtil.dp2px(
                BaseApplication.mAppInstance, mWindowHeightInDp.toFloat()
            ) - BaseUtil.dp2px(BaseApplication.mAppInstance, WINDOW_ARROW_HEIGHT_DP.toFloat()) > 0
        ) {
            //大于说明向上弹出
            (mIvPoint!!.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                mAnchorY + mAnchorHeight / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2
            //判断当前窗口偏移范围
            if (mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2 + mOffsetX > BaseUtil.dp2px(BaseApplication.mAppInstance, 19f) && mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    WINDOW_ARROW_HEIGHT_DP.toFloat()
                ) / 2 + mOffsetX < BaseUtil.getScreenWidth(
                    BaseApplication.getMyApplicationContext()
                ) - BaseUtil.dp2px(BaseApplication.mAppInstance, 49f)
            ) {
                (mIvPoint!!.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                    mAnchorX + mAnchorWidth / 2 - BaseUtil.dp2px(
                        BaseApplication.mAppInstance,
                        WINDOW_ARROW_HEIGHT_DP.toFloat()
                    ) / 2 + mOffsetX
                (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).topToBottom = -1
                (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.host_arrow_iv_bottom
                mArrowViewBottom!!.visibility = View.VISIBLE
                mArrowViewTop!!.visibility = View.GONE
            } else {
                adjuctResult = false
            }
        } else {
            // The panel fits neither below nor above the anchor.
            adjuctResult = false
        }

        //如果返回失败，隐藏箭头区域，且居中
        if (!adjuctResult) {
            // Fallback: a debug-only toast, the panel centred vertically by constraining it to
            // both parent edges, and the point and both arrows hidden.
            CustomToast.showDebugFailToast("debug提示：瞄点异常，请尽量优化瞄点设计")
            (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).topToBottom = ConstraintLayout.LayoutParams.UNSET
            (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintSet.PARENT_ID
            (mRealView!!.layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintSet.PARENT_ID
            mIvPoint!!.visibility = View.GONE
            mArrowViewBottom!!.visibility = View.GONE
            mArrowViewTop!!.visibility = View.GONE
        }
    }

    /**
     * Clearing the listener after the dialog closes stops any callback from reaching the caller
     * afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        mOnFeedBackListener = null
    }

    /*
     * xm_feedback_card_show
     *
     * 弹出负反馈面板   */
    fun traceOnShow() {
        // Tracing needs a trace map. An empty map still creates the trace but adds no extra keys.
        if (mTraceMap == null) {
            return
        }
        val trace =
            XMTraceApi.Trace().setMetaId(62917).setServiceId("slipPage")
        if (mRequestMap != null) {
            if (mRequestMap!!["albumId"] != null) {
                trace.put("albumId", mRequestMap!!["albumId"])
            }
            if (mRequestMap!!["trackId"] != null) {
                trace.put("trackId", mRequestMap!!["trackId"])
            }
        }
        // The trace map's entries are put after the albumId and trackId entries.
        addUbtV2Data(trace, mTraceMap)
        trace.createTrace()
    }

    /**
     * 举报面板项   */
    fun traceOnItemClick(item: String) {
        // Same rule as traceOnShow; item is built from the clicked reason as "parentName-name".
        if (mTraceMap == null) {
            return
        }
        val trace =
            XMTraceApi.Trace().click(62916).put("Item", item)
        if (mRequestMap != null) {
            if (mRequestMap!!["albumId"] != null) {
                trace.put("albumId", mRequestMap!!["albumId"])
            }
            if (mRequestMap!!["trackId"] != null) {
                trace.put("trackId", mRequestMap!!["trackId"])
            }
        }
        addUbtV2Data(trace, mTraceMap)
        trace.createTrace()
    }

    /**
     * Copies each entry onto the trace in the map's iteration order; a null or empty map adds
     * nothing.
     */
    fun addUbtV2Data(trace: XMTraceApi.Trace, traceDataMap: Map<String, String>?) {
        if (traceDataMap == null || traceDataMap.isEmpty()) {
            return
        }
        for ((key, value) in traceDataMap.entries) {
            trace.put(key, value)
        }
    }
}
