/*
 * Shows an assistant's profile and its text and image parts in a bottom sheet over a dimmed
 * container, with controls whose visibility depends on the viewer's role type. newInstance packs
 * the room id, both role types and the assistant into arguments. initUi reads them, binds views
 * and builds a height-capped preview of the parts, then after layout calls setupBottomSheet, which
 * picks one of two sheet modes. With parts, the sheet opens half expanded and can be dragged to
 * full screen, where applyExpandState swaps the preview for a refreshable list; without parts it
 * opens as a fixed-height strip. Collapsing or hiding the sheet in either mode closes the
 * fragment, and role actions go out through OnBottomCallback.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.ximalaya.imageloader.view.XmImageLoaderView
import com.ximalaya.ting.android.framework.util.BaseUtil.dp2px
import com.ximalaya.ting.android.framework.util.BaseUtil.getScreenHeight
import com.ximalaya.ting.android.framework.util.BaseUtil.getScreenWidth
import com.ximalaya.ting.android.framework.util.BaseUtil.getStatusBarHeight
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.constants.UrlConstants
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * bottomSheetBehavior is assigned only inside setupBottomSheet, which runs from a posted runnable,
 * so the click handlers and isHalf that read it rely on that having run first.
 */
class GraphicBottomDlg : BasePageFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadNextPageListener {

    companion object Factory {
        const val TAG = "GraphicBottomDlg"

        const val ROOM_ID_KEY = "room_id"
        const val ROBOT_ROLE_TYPE_KEY = "robot_role_type"
        const val MY_ROLE_TYPE_KEY = "my_role_type"

        @JvmStatic
        fun newInstance(roomId: Long, robotRoleType: Int, myRoleType: Int, assistant: QueryAssistant): GraphicBottomDlg {
            val fragment = GraphicBottomDlg()
            fragment.arguments = Bundle().apply {
                putLong(ROOM_ID_KEY, roomId)
                putInt(ROBOT_ROLE_TYPE_KEY, robotRoleType)
                putInt(MY_ROLE_TYPE_KEY, myRoleType)
                putParcelable("key_query_assistant", assistant)
            }
            return fragment
        }
    }

    lateinit var rootView: RelativeLayout
    lateinit var tipView: View

    lateinit var helperLayout: LinearLayout
    // 内容根布局
    lateinit var rootContentLayout: LinearLayout

    // 顶部区域参数
    lateinit var avatarView: XmImageLoaderView
    lateinit var nameView: TextView
    lateinit var dspView: TextView
    lateinit var rlContent: RelativeLayout
    lateinit var contentLayout: LinearLayout
    lateinit var bottomShadow: ImageView
    lateinit var moreView: ImageView
    lateinit var editView: TextView
    lateinit var micView: TextView
    lateinit var checkView: TextView
    lateinit var noneView: TextView
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    lateinit var adapter: PartsAdapter

    /**
     * Set by showRefreshTip while the sheet isn't expanded, so that applyExpandState can reveal
     * the refresh tip on the next expansion; cleared when the tip is tapped.
     */
    var hasMore = false

    // 图文助手信息
    var assistant: QueryAssistant? = null

    // 图文编辑操作回调
    var callback: OnBottomCallback? = null

    /**
     * Set to true the first time applyExpandState(true) runs and not reset anywhere here;
     * onDestroyView uses it to send the page-exit trace that pairs with the page view sent on
     * reaching the expanded state.
     */
    var expanded = false
    /**
     * Cleared in initUi when there are no content parts besides the header; it decides which of
     * the two sheet modes setupBottomSheet builds and whether applyExpandState toggles the check
     * button.
     */
    var showCheck = true

    // 半展开状态占比 0~1
    var halfExpandedRatio = 0.5f
    /**
     * After refreshParts, index 0 holds the header item built from the assistant's props and the
     * fetched parts follow; this list is handed to the adapter.
     */
    var parts = ArrayList<QueryAssistant.Data.Parts>()
    var robotRoleType = -1
    var roomId = -1L
    var myRoleType = -1

    /**
     * Last state passed to onStateChanged, starting as half expanded. The handler compares it
     * before overwriting it, so it can tell which state the sheet is leaving;
     * shouldHidePreFragmentOnStart and showRefreshTip read it as the current state.
     */
    var entryType : Int = BottomSheetBehavior.STATE_HALF_EXPANDED

    init {
        setContentViewType(4)
    }

    fun setOnBottomCallback(onBottomCallback: OnBottomCallback) {
        callback = onBottomCallback
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.fm_graphic_dialog
    }

    override fun shouldHidePreFragmentOnStart(): Boolean {
        return entryType == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Swaps the preview (helper, content block, check button, and for role type 1 the edit and mic
     * buttons) with the full list: true hides the preview and shows swipeRefresh, false does the
     * reverse. The refresh tip appears only when expanding with hasMore set, and each time it
     * becomes visible a trace is sent.
     */
    private fun applyExpandState(expand: Boolean) {
        if (expand) {
            this.expanded = true
        }
        val gone = if (expand) View.GONE else View.VISIBLE
        helperLayout.visibility = gone
        contentLayout.visibility = gone
        rlContent.visibility = gone
        // Edit and mic buttons follow the expand state only when myRoleType is 1; otherwise
        // their visibility from initUi is left as is.
        if (myRoleType == 1) {
            editView.visibility = gone
            micView.visibility = gone
        }
        if (showCheck) {
            checkView.visibility = gone
        }
        swipeRefresh.visibility = if (expand) View.VISIBLE else View.GONE
        refreshLayout.visibility = if (expand && hasMore) View.VISIBLE else View.GONE

        if (refreshLayout.visibility == View.VISIBLE){

            XMTraceApi.Trace()
                .setMetaId(35933)
                .setServiceId("slipPage")
                .put("currModule", "")
                .put("currPage", "graphicEditor_view")
                .put("exploreType", "graphicEditor_view")
                .createTrace()
        }

    }

    /**
     * 展开状态下直接展示刷新提示，否则记下待展开时再展示
     */
    fun showRefreshTip() {
        if (entryType == BottomSheetBehavior.STATE_EXPANDED) {
            XMTraceApi.Trace()
                .setMetaId(35933)
                .setServiceId("slipPage")
                .put("currModule", "")
                .put("currPage", "graphicEditor_view")
                .put("exploreType", "graphicEditor_view")
                .createTrace()
            refreshLayout.visibility = View.VISIBLE
        } else {
            hasMore = true
        }
    }

    /**
     * 展示更多菜单
     */
    private fun showMoreMenu() {
        // Role type 1 gets a remove item, which calls onKickout and closes this dialog, plus the
        // report item; any other role type gets only the report item. The report item opens a web
        // page built from the assistant's profileUid and dataId, each 0 when absent, and the
        // roomId.
        if (myRoleType == 1) {
            val moveModel = BottomDialogItemModel("移除",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        callback?.onKickout()
                        finishFragment()
                    }
                })
            moveModel.textColor = Color.parseColor("#ED4956")

            val reportModel = BottomDialogItemModel("投诉",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        val profileUid = assistant?.profileUid ?: 0L
                        val dataId = assistant?.data?.dataId ?: 0L
                        NativeHybridFragment.newInstance(
                            UrlConstants.getReportAssistantUrl(
                                profileUid,
                                dataId,
                                roomId
                            ), true
                        ).apply {
                            startFragment(this)
                        }

                    }
                })
            reportModel.textColor = Color.parseColor("#ED4956")

            showBottomDialog(moveModel, reportModel)
        } else {
            val reportModel = BottomDialogItemModel("投诉",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View) {
                        val profileUid = assistant?.profileUid ?: 0L
                        val dataId = assistant?.data?.dataId ?: 0L
                        NativeHybridFragment.newInstance(
                            UrlConstants.getReportAssistantUrl(
                                profileUid,
                                dataId,
                                roomId
                            ), true
                        ).apply {
                            startFragment(this)
                        }
                    }
                })
            reportModel.textColor = Color.parseColor("#ED4956")

            showBottomDialog(reportModel)
        }
    }

    /**
     * Replaces the content with the given list and stores it on the assistant, then prepends a
     * type-0 header built from the assistant's intro, name and avatar, so real parts start at
     * index 1. Each call creates a new adapter instead of notifying the old one.
     */
    private fun refreshParts(parts: List<QueryAssistant.Data.Parts>) {
        this.parts.clear()
        this.parts.addAll(parts)
        assistant?.data?.parts = this.parts

        val part = QueryAssistant.Data.Parts()
        part.type = 0
        part.content = assistant?.props?.intro
        part.link = assistant?.props?.name
        part.url = assistant?.props?.avatar
        this.parts.add(0, part)

        adapter = PartsAdapter(this, this.parts, mContext)
        recyclerView.adapter = adapter
    }

    /**
     * Must run after layout, because both modes read laid-out view bottoms; initUi calls it from a
     * posted runnable. The sheet starts collapsed with zero peek height. It then gets either the
     * draggable half/full mode (showCheck) or a fixed strip sized to the buttons.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(rootView)
        // 先设置为折叠状态
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.isFitToContents = false
        // 折叠高度为0，并跳过折叠状态
        bottomSheetBehavior.peekHeight = 0
        // With peek height 0, a collapsed sheet is off screen, and skipCollapsed lets a downward
        // drag from half expanded go straight to hidden.
        bottomSheetBehavior.skipCollapsed = true

        if (showCheck) {
            // 拦截内容区域点击
            rootContentLayout.setOnClickListener(
                NoopClickListener()
            )

            // Provisional value; it is replaced below once checkView has been laid out.
            bottomSheetBehavior.halfExpandedRatio = halfExpandedRatio
            // 监听状态变化
            bottomSheetBehavior.addBottomSheetCallback(
                object : BottomSheetCallback() {
                    /**
                     * 滑动回调，把 halfExpandedRatio ----> 1 的 slideOffset 换算成 0 ----> 1
                     */
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // 逐渐显示标题栏
                        val lp = titleLayout.layoutParams
                        // slideOffset is 1 at full expansion; the remap makes the half-expanded
                        // point 0 and clamps the result to 0..1. E.g. halfExpandedRatio 0.4 and
                        // slideOffset 0.7 give (0.7-0.4)/0.6 = 0.5, so the title is 25dp tall at
                        // alpha 0.5 and the tip and the more icon fade to 0.5.
                        var newOffset = (slideOffset - halfExpandedRatio) / (1f - halfExpandedRatio)
                        if (newOffset < 0) newOffset = 0f
                        if (newOffset > 1) newOffset = 1f
                        lp.height = (dp2px(50f) * newOffset).toInt()
                        titleLayout.layoutParams = lp
                        titleLayout.alpha = newOffset
                        // 逐渐消失提示语和右上角点
                        tipView.alpha = 1f - newOffset
                        moreView.alpha = 1f - newOffset

                        // 逐渐拉开到全屏内容往下移
                        val updatePadding = (getStatusBarHeight(mContext) - dp2px(8f)) * newOffset
                        // At full expansion the content is pushed down by the status bar height
                        // minus 8dp; in between, that amount is scaled by the same factor.
                        rootContentLayout.setPadding(0, updatePadding.toInt(), 0, 0)
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // entryType still holds the previous state here. So the full list is
                        // switched in only when the sheet reaches expanded from a drag or settle,
                        // and the preview returns whenever the sheet reaches half expanded.
                        if ((entryType == BottomSheetBehavior.STATE_DRAGGING || entryType == BottomSheetBehavior.STATE_SETTLING) && newState == BottomSheetBehavior.STATE_EXPANDED) {
                            applyExpandState(true)
                        } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED){
                            applyExpandState(false)
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            XMTraceApi.Trace()
                                .pageView(35924, "graphicEditor_view")
                                .put("currPage", "graphicEditor_view")
                                .createTrace()
                        }

                        // Recorded after the comparisons above, which need the old value.
                        entryType = newState

                        // Because the peek height is 0, a collapsed sheet is off screen; both
                        // collapsed and hidden close the dialog, which is also how the back icon
                        // and taps on the background close it.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                            newState == BottomSheetBehavior.STATE_COLLAPSED
                        ) {
                            finishFragment()
                        }
                    }
                })
            // Posted so that checkView.bottom is measured. E.g. bottom 600px plus 30dp (90px at 3x
            // density) over a 2000px screen plus a 100px status bar gives 690/2100 ≈ 0.33. A
            // negative result becomes 0.1 and one above 1 becomes 0.9 before it reaches the
            // behavior.
            rootContentLayout.post {
                // 半展开比例取到查看按钮下方30dp处
                halfExpandedRatio =
                    ((checkView.bottom + dp2px(30f)) * 1f) / (getScreenHeight(mContext) + getStatusBarHeight(
                        mContext
                    ))
                if (halfExpandedRatio < 0){
                  halfExpandedRatio = 0.1f
                }
                if (halfExpandedRatio > 1){
                    halfExpandedRatio = 0.9f
                }
                bottomSheetBehavior.halfExpandedRatio = halfExpandedRatio
                // 默认显示半展开
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        } else {
            rootContentLayout.post {
                // Only a strip as tall as peekHeight is shown: for role type 1 it reaches 30dp
                // below the mic button, otherwise it reaches the bottom of the content block.
                if (myRoleType == 1) {
                    // 如果当前为讲者本人，下方还有邀请上麦 移下麦，编辑图文助手按钮
                    bottomSheetBehavior.peekHeight = micView.bottom + dp2px(30f)
                } else {
                    // 如果当前为观众，就是展示部分角色信息
                    bottomSheetBehavior.peekHeight = rlContent.bottom
                }
                halfExpandedRatio = bottomSheetBehavior.peekHeight * 1f /
                        getScreenHeight(mContext)
                if (halfExpandedRatio < 0){
                    halfExpandedRatio = 0.1f
                }
                if (halfExpandedRatio > 1){
                    halfExpandedRatio = 0.9f
                }
                bottomSheetBehavior.halfExpandedRatio = halfExpandedRatio
                // 展开状态偏移量
                bottomSheetBehavior.expandedOffset = getScreenHeight(mContext) -
                        bottomSheetBehavior.peekHeight + getStatusBarHeight(mContext)
                // 重新设置rootView高度为折叠高度
                val lp = rootView.layoutParams
                lp.height = bottomSheetBehavior.peekHeight
                rootView.layoutParams = lp
                bottomSheetBehavior.isFitToContents = true
                // 默认展开状态
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                // In this mode the sheet has no half state to track; the callback only closes the
                // dialog when the sheet is collapsed or hidden.
                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                            newState == BottomSheetBehavior.STATE_COLLAPSED
                        ) {
                            finishFragment()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
        }
    }


    /**
     * Order matters: views are bound first, then the arguments decide button visibility and the
     * mic label, then the preview is built from the parts. Only after the content block is laid
     * out does the posted runnable size it and set up the bottom sheet.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        XMTraceApi.Trace()
            .setMetaId(35434)
            .setServiceId("dialogView")
            .put("currPage", "")
            .put("robotType", "2")
            .createTrace()

        // A tap on the dim background collapses the sheet, and the state callback then closes the
        // dialog; in the half/full mode the NoopClickListener on the content stops taps inside the
        // sheet from reaching the background.
        mContainerView.setBackgroundColor(Color.parseColor("#33000000"))
        mContainerView.setOnClickListener { v: View? -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }

        rootView = findViewById(R.id.root_graphic_bottom)
        tipView = findViewById(R.id.view_graphic_dlg)
        helperLayout = findViewById(R.id.ll_helper_graphic)
        rootContentLayout = findViewById(R.id.ll_root_content_graphic_dlg)
        avatarView = findViewById(R.id.iv_avatar_graphic_dlg)
        nameView = findViewById(R.id.tv_name_graphic_dlg)
        dspView = findViewById(R.id.tv_dsp_graphic_dlg)
        moreView = findViewById(R.id.iv_more_graphic_dlg)
        moreView.setOnClickListener(this)

        noneView = findViewById(R.id.tv_none_graphic_dlg)
        editView = findViewById(R.id.tv_edit_graphic_dlg)
        editView.setOnClickListener(this)
        micView = findViewById(R.id.tv_mic_graphic_dlg)
        micView.setOnClickListener(this)
        checkView = findViewById(R.id.tv_check_graphic_dlg)
        checkView.setOnClickListener(this)

        rlContent = findViewById(R.id.rl_content)
        contentLayout = findViewById(R.id.ll_content_graphic_dlg)
        bottomShadow = findViewById(R.id.iv_bottom_shadow)

        titleLayout = findViewById(R.id.rl_title_graphic_check)
        swipeRefresh = findViewById(R.id.swp_graphic_check)
        refreshLayout = findViewById(R.id.ll_refresh_graphic_check)
        refreshTextView = findViewById(R.id.tv_refresh_graphic_dlg)
        refreshTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        refreshTextView.setOnClickListener(this)
        backView = findViewById(R.id.iv_back_graphic_check)
        backView.setOnClickListener(this)
        moreIconView = findViewById(R.id.iv_more_graphic)
        moreIconView.setOnClickListener(this)
        recyclerView = findViewById(R.id.rcv_graphic_dlg)
        // While the list can still scroll up, sheet dragging is turned off and the event is fed to
        // the list directly, so a swipe scrolls the content instead of moving the sheet. Once the
        // list is at its top, dragging is enabled again so that pulling down moves the sheet.
        // Every UP or CANCEL turns dragging back on and lets normal handling continue.
        recyclerView.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP
                || motionEvent.action == MotionEvent.ACTION_CANCEL
            ) {
                bottomSheetBehavior.isDraggable = true
                return@setOnTouchListener false
            }
            if (recyclerView.canScrollVertically(-1)) {
                bottomSheetBehavior.isDraggable = false
                recyclerView.requestDisallowInterceptTouchEvent(true)
                recyclerView.onTouchEvent(motionEvent)
                return@setOnTouchListener true
            }
            bottomSheetBehavior.isDraggable = true
            recyclerView.requestDisallowInterceptTouchEvent(false)
            false
        }
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        arguments?.let {
            assistant = it.getParcelable("key_query_assistant")
            robotRoleType = it.getInt(ROBOT_ROLE_TYPE_KEY, -1)
            myRoleType = it.getInt(MY_ROLE_TYPE_KEY, -1)
            roomId = it.getLong(ROOM_ID_KEY, -1)

            // With the default of -1 a viewer takes this branch, the same as any role type other
            // than 1.
            if (myRoleType != 1) {
                // 如果不是讲者，就隐藏编辑助手，移上下麦按钮
                editView.visibility = View.GONE
                micView.visibility = View.GONE
            } else {
                // 如果是讲者，按钮展示文案根据助手当前角色改变
                if (robotRoleType != 2) {
                    micView.text = "邀请上麦"
                } else {
                    micView.text = "移下麦"
                }
            }
        }

        // 助手基本信息
        if (assistant != null && assistant!!.props != null) {
            if (!TextUtils.isEmpty(assistant!!.props.avatar)) {
                avatarView.loadUrl(assistant!!.props.avatar)
            }
            if (assistant!!.props.name != null && assistant!!.props.name.isNotEmpty()) {
                nameView.text = assistant!!.props.name
            }
        }

        // 设置图文内容
        if (assistant?.data?.parts != null) {
            refreshParts(assistant?.data?.parts!!)
            recyclerView.bindSwipeRefreshLayout(recyclerView.parent as SwipeRefreshLayout)
            recyclerView.setOnRefreshListener(this)
            recyclerView.setOnLoadNextPageListener(this)
        }
        // 根据图文数量设置初始高度
        val maxHeight = dp2px(mContext, 228f)
        // parts.size > 1 means at least one fetched part exists besides the header at index 0,
        // which the loop skips by starting at 1.
        if (parts.size > 1) {
            contentLayout.removeAllViews()
            // Running estimate of the preview height; the loop stops once it exceeds maxHeight, so
            // only the parts needed to fill the cap are added.
            var totalHeight = -1
            for (i in 1 until parts.size) {
                val part: QueryAssistant.Data.Parts? = parts.get(i)
                // Type 1 parts become text views and type 2 parts become images; other types add
                // no view and no height.
                if (part!!.type == 1) {
                    val textView = TextView(mContext)
                    textView.text = "" + part.content
                    textView.setTextColor(Color.parseColor("#131313"))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(0, 0, 0, dp2px(10f))
                    textView.layoutParams = params
                    // measure(0, 0) passes UNSPECIFIED specs, so this is the text's height with no
                    // width limit. Each item adds that height plus its 10dp bottom margin.
                    textView.measure(0, 0)
                    // 累加内容高度
                    val textHeight = textView.measuredHeight
                    totalHeight += textHeight + dp2px(10f)
                    contentLayout.addView(textView)
                } else if (part.type == 2) {
                    val iv = XmImageLoaderView(mContext)
                    iv.radius = dp2px(4f).toFloat()
                    iv.adjustViewBounds = true
                    // 动态给一个高度显示图片
                    var ratio = part.width * 1f / (
                            getScreenWidth(mContext) - dp2px(40f))
                    if (ratio <= 0) {
                        ratio = 1f
                    }
                    totalHeight += (part.height /
                            ratio + dp2px(10f)).toInt()
                    val viewHeight = (part.height / ratio).toInt()
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, viewHeight
                    )
                    params.setMargins(0, 0, 0, dp2px(10f))
                    iv.layoutParams = params
                    // 图片加载成功后上报曝光
                    iv.eventListener = ImageEventListener(iv)
                    iv.loadUrl(part.url)

                    // 有链接时点击跳转，过滤多次点击
                    if (part.link != null && !TextUtils.isEmpty(part.link)) {
                        // Each image has its own timestamp, captured by the click lambda. A tap
                        // within 500ms of the last accepted tap still sends the trace but does not
                        // open the link.
                        var lastClickTime: Long = 0
                        iv.setOnClickListener(View.OnClickListener {
                            XMTraceApi.Trace()
                                .setMetaId(35911)
                                .setServiceId("dialogClick")
                                .put("currModule", "")
                                .put("currPage", "")
                                .createTrace()
                            if (System.currentTimeMillis() - lastClickTime <= 500) {
                                return@OnClickListener
                            }
                            lastClickTime = System.currentTimeMillis()
                            val fragment = NativeHybridFragment.newInstance(part.link, true)
                            startFragment(fragment)
                        })
                    }
                    contentLayout.addView(iv)
                }
                // Checked after adding, so the part that crosses the cap is still shown.
                if (totalHeight > maxHeight) {
                    break
                }
            }
        } else {
            // 如果没有图文内容，隐藏查看按钮
            showCheck = false
            checkView.visibility = View.GONE
            if (myRoleType == 1) {
                // 讲者变成临时的样式
                contentLayout.removeAllViews()
                val lp = rlContent.layoutParams
                lp.height = dp2px(40f)
                rlContent.layoutParams = lp
            }
        }
        // Runs after layout so that contentLayout.height is real. The block and rlContent are
        // pinned to the smaller of that height and maxHeight. When the block is at the cap, the
        // shadow shows and tapping it expands the sheet. setupBottomSheet comes last because its
        // sizing reads these heights.
        contentLayout.post(Runnable {
            // 内容高度不超过最大高度
            val lp = contentLayout.layoutParams
            if (contentLayout.height > maxHeight) {
                lp.height = maxHeight
            } else {
                lp.height = contentLayout.height
            }
            contentLayout.layoutParams = lp
            val lp1 = rlContent.layoutParams
            lp1.height = if (lp.height >= maxHeight) maxHeight else lp.height
            rlContent.layoutParams = lp1
            // 内容被截断时显示底部阴影，点击展开
            if (lp.height == maxHeight) {
                bottomShadow.visibility = View.VISIBLE
                bottomShadow.setOnClickListener { view ->
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            setupBottomSheet()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_edit_graphic_dlg -> {
                XMTraceApi.Trace()
                    .setMetaId(35743)
                    .setServiceId("dialogClick")
                    .put("anchorId", UserInfoManager.getUid().toString())
                    .put("anchorName", UserInfoManager.getName())
                    .put("currModule", "")
                    .put("currPage", "")
                    .put("roomId", assistant?.props?.depId.toString())
                    .createTrace()
                // The trace above is sent even without an assistant; only the navigation needs
                // one.
                if (assistant == null) {
                    return
                }
                // The dialog closes before the editor is started with the same assistant.
                finishFragment()
                startFragment(GraphicFragment.newInstance(assistant!!))
            }
            R.id.tv_mic_graphic_dlg -> {
                // 切换助手的上下麦角色并回调
                var newRole = 2
                if (robotRoleType == 1 ||
                    robotRoleType == 2
                ) {
                    newRole = 3
                }
                robotRoleType = newRole
                callback?.onRoleTypeChange(robotRoleType)
                finishFragment()
            }
            R.id.tv_check_graphic_dlg -> {
                XMTraceApi.Trace()
                    .setMetaId(35901)
                    .setServiceId("dialogClick")
                    .put("currModule", "")
                    .put("currPage", "")
                    .createTrace()
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            R.id.iv_back_graphic_check -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED // 折叠即关闭弹窗
            R.id.iv_more_graphic, R.id.iv_more_graphic_dlg -> showMoreMenu()
            // Triggers the list's refresh, then hides the tip and clears hasMore so that the next
            // expansion does not bring the tip back.
            R.id.tv_refresh_graphic_dlg -> {
                XMTraceApi.Trace().click(35932, "")
                    .put("currPage", "graphicEditor_view")
                    .createTrace()
                recyclerView.performRefresh()
                refreshLayout.visibility = View.GONE
                hasMore = false
            }
            else -> {
            }
        }
    }

    /**
     * True while the sheet is half expanded or moving (dragging or settling), false when it is
     * fully expanded or in any other state; it reads bottomSheetBehavior, so setupBottomSheet must
     * have run.
     */
    override fun isHalf(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED || bottomSheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING
                || bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING
    }

    /**
     * The remove menu item fires onKickout and the mic button fires onRoleTypeChange with the
     * toggled role; in both cases the dialog then closes.
     */
    interface OnBottomCallback {
        // 移除
        fun onKickout()

        // 修改机器人角色
        fun onRoleTypeChange(roleType: Int)
    }

    override fun onDestroyView() {
        if (expanded){
            XMTraceApi.Trace()
                .pageExit2(35925)
                .createTrace()
        }
        super.onDestroyView()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Refetches the assistant by id. On success with parts, refreshParts rebuilds the list and
        // re-adds the header; a response without parts shows a toast. The error toast appears even
        // when the UI can no longer be updated, but stopLoading is called only while canUpdateUi
        // is true.
        CommonRequestM.getAssistant(assistant?.id, object : IDataCallBack<CommonResponse<QueryAssistant?>?> {
            override fun onSuccess(response: CommonResponse<QueryAssistant?>?) {
                if (!canUpdateUi()) {
                    return
                }
                recyclerView.stopLoading()
                if (response != null && response.data != null && response.data!!.data != null && response.data!!.data!!.parts != null) {
                    refreshParts(response.data!!.data!!.parts!!)
                } else {
                    NotifyBar.showToast("图文助手信息获取失败")
                }
            }

            override fun onError(code: Int, message: String?) {
                NotifyBar.showToast("获取图文助手信息失败")
                if (!canUpdateUi()) {
                    return
                }
                recyclerView.stopLoading()
            }
        })
    }

    override fun onLoadNextPage() {}

    /**
     * Bound in initUi; onSlide, applyExpandState and the click handlers use them, so they must be
     * set before setupBottomSheet runs.
     */
    private lateinit var titleLayout: RelativeLayout
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var refreshLayout: LinearLayout
    private lateinit var refreshTextView: TextView
    private lateinit var backView: ImageView
    private lateinit var moreIconView: ImageView
    private lateinit var recyclerView: RefreshLoadMoreRecyclerView
    override fun shouldShowTitle(): Boolean {
        return false
    }

    override fun loadData() {
    }
}
