/*
 * Shows an assistant's profile and content as a bottom-sheet fragment over a dimmed container.
 * When half expanded it shows a height-capped inline preview, and when fully expanded it shows a
 * refreshable list. newInstance packs the room id, role types and QueryAssistant into arguments.
 * initUi reads them, fills the header, builds preview views, and after layout calls initBehavior,
 * which sets up the BottomSheetBehavior in one of two modes depending on whether there is content.
 * Sheet state callbacks switch between the preview UI and the list UI through dealExpandUi, and
 * close the fragment when the sheet collapses or hides. The host receives role changes and
 * removals through OnBottomCallback, and signals new content through onAssistantContentNotify.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class GraphicBottomDlg : BasePageFragment(), View.OnClickListener, OnRefreshListener, OnLoadNextPageListener {

    companion object {
        const val ROBOT_ROLE_TYPE = "robot_role_type"
        const val MY_ROLE_TYPE = "my_role_type"
        const val ROOM_ID = "room_id"
        const val TAG = "GraphicBottomDlg"

        /**
         * Builds the fragment with its inputs in arguments. initUi reads them back under the same
         * keys, including the literal "key_query_assistant", so the two places must keep their
         * keys in step.
         */
        @JvmStatic
        fun newInstance(roomId: Long, robotRoleType: Int, mMyRoleType: Int, assistant: QueryAssistant): GraphicBottomDlg {
            return GraphicBottomDlg().apply {
                val bundle = Bundle()
                bundle.putLong(ROOM_ID, roomId)
                bundle.putInt(ROBOT_ROLE_TYPE, robotRoleType)
                bundle.putInt(MY_ROLE_TYPE, mMyRoleType)
                bundle.putParcelable("key_query_assistant", assistant)
                arguments = bundle
            }
        }
    }

    lateinit var mRootView: RelativeLayout
    lateinit var mRootLl: LinearLayout
    lateinit var mTipView: View

    lateinit var mLlHelper: LinearLayout

    /**
     * Assigned only in initBehavior, which runs from a posted layout callback. Code that uses it
     * must run after that point.
     */
    lateinit var mBottomSheetBehavior: BottomSheetBehavior<*>

    lateinit var mIvAvatar: XmImageLoaderView
    lateinit var mTvName: TextView
    lateinit var mTvDsp: TextView
    lateinit var ivMore: ImageView

    lateinit var tvNone: TextView
    lateinit var tvEdit: TextView
    lateinit var tvMic: TextView

    lateinit var tvCheck: TextView

    lateinit var rlContent: RelativeLayout
    lateinit var llContent: LinearLayout
    lateinit var ivBottomShadow: ImageView

    private lateinit var mRlTitle: RelativeLayout

    private lateinit var mSwp: SwipeRefreshLayout

    private lateinit var mLlRefresh: LinearLayout

    private lateinit var mTvRefresh: TextView
    private lateinit var mIvBack: ImageView
    private lateinit var mIvMore: ImageView

    /**
     * Backs the expanded view. Its adapter is replaced every time initDataList runs.
     */
    private lateinit var mRcv: RefreshLoadMoreRecyclerView
    lateinit var mAdapter: GraphicPreviewAdapter


    /**
     * Half-expanded ratio of the sheet. It starts at 0.5 and is recomputed from measured views in
     * initBehavior. onSlide reads the field on every call, so it always uses the latest value.
     */
    var ratio = 0.5f

    /**
     * Adapter data. Index 0 is always the header entry that initDataList inserts, so the inline
     * preview loop starts at index 1.
     */
    var mQueryAssistantData = arrayListOf<QueryAssistant.Data.Parts>()
    var mRobotRoleType: Int = -1
    var queryAssistant: QueryAssistant? = null
    var mRoomId: Long = -1
    var mMyRoleType: Int = -1
    /**
     * Set to false in initUi when no real parts follow the header. That switches initBehavior to
     * the fixed-height mode and stops dealExpandUi from toggling tvCheck.
     */
    var hasContent = true
    /**
     * The last sheet state seen by the content-mode callback. onStateChanged compares the incoming
     * state against it before overwriting it, and onAssistantContentNotify reads it to tell
     * whether the list is showing.
     */
    var mBottomSheetBehaviorState: Int

    /**
     * Set by the host through setOnBottomCallBack. It may be null, in which case role changes and
     * removals only close the fragment.
     */
    var mOnBottomCallback: OnBottomCallback? = null

    /**
     * Starting with half expanded makes initUi treat the sheet as not fully expanded, unless a
     * caller changes mBottomSheetBehaviorState before initUi runs.
     */
    init {
        setContentViewType(4)
        mBottomSheetBehaviorState = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Order matters here. Views are bound first, then arguments are applied to them, then preview
     * views are built and measured. Only after a post, once layout has given real heights, is the
     * sheet behavior configured.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        // Derived from the initial sheet state. With the default half-expanded value this is true.
        mNeedShowPreFragment = mBottomSheetBehaviorState != BottomSheetBehavior.STATE_EXPANDED

        XMTraceApi.Trace()
                .setMetaId(35434)
                .setServiceId("dialogView")
                .put("currPage","")
                .put("robotType","2")
                .createTrace()


        // Semi-transparent black behind the sheet. The container fills the area outside the sheet,
        // so a tap there collapses it.
        mContainerView.setBackgroundColor(Color.parseColor("#33000000"))

        // Collapsing leads the sheet callbacks registered in initBehavior to call finishFragment,
        // so a tap outside closes the dialog.
        mContainerView.setOnClickListener { mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        mRootView = findViewById(R.id.root_graphic_bottom)
        mTipView = findViewById(R.id.view_graphic_dlg)

        mLlHelper = findViewById(R.id.ll_helper_graphic)
        mRootLl = findViewById(R.id.ll_root_content_graphic_dlg)
        mIvAvatar = findViewById(R.id.iv_avatar_graphic_dlg)
        mTvName = findViewById(R.id.tv_name_graphic_dlg)
        mTvDsp = findViewById(R.id.tv_dsp_graphic_dlg)

        ivMore = findViewById(R.id.iv_more_graphic_dlg)
        ivMore.setOnClickListener(this)
        tvNone = findViewById(R.id.tv_none_graphic_dlg)
        tvEdit = findViewById(R.id.tv_edit_graphic_dlg)
        tvEdit.setOnClickListener(this)
        tvMic = findViewById(R.id.tv_mic_graphic_dlg)
        tvMic.setOnClickListener(this)
        tvCheck = findViewById(R.id.tv_check_graphic_dlg)
        tvCheck.setOnClickListener(this)
        rlContent = findViewById(R.id.rl_content)
        llContent = findViewById(R.id.ll_content_graphic_dlg)
        ivBottomShadow = findViewById(R.id.iv_bottom_shadow)

        mRlTitle = findViewById(R.id.rl_title_graphic_check)
        mSwp = findViewById(R.id.swp_graphic_check)
        mLlRefresh = findViewById(R.id.ll_refresh_graphic_check)
        mTvRefresh = findViewById(R.id.tv_refresh_graphic_dlg)
        mTvRefresh.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mTvRefresh.setOnClickListener(this)
        mIvBack = findViewById(R.id.iv_back_graphic_check)
        mIvBack.setOnClickListener(this)

        mIvMore = findViewById(R.id.iv_more_graphic)
        mIvMore.setOnClickListener(this)
        mRcv = findViewById(R.id.rcv_graphic_dlg)
        // While the list can still scroll up, it keeps the gesture instead of the bottom sheet
        mRcv.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // The gesture ended. Dragging is re-enabled so the next touch can move the sheet
                // again, and false lets the list handle the event normally.
                mBottomSheetBehavior.setDraggable(true)
                return@setOnTouchListener false
            } else {
                // canScrollVertically(-1) is true when the list is not at its top. In that case
                // the list consumes the event and parents are told not to intercept it.
                if (mRcv.canScrollVertically(-1)) {
                    mBottomSheetBehavior.setDraggable(false)
                    mRcv.requestDisallowInterceptTouchEvent(true)
                    // The event is forwarded by hand because returning true from the listener
                    // keeps it from reaching the list's own onTouchEvent.
                    mRcv.onTouchEvent(event)
                    return@setOnTouchListener true
                } else {
                    // At the top of the list the sheet may be dragged. Returning false leaves the
                    // event to normal dispatch.
                    mBottomSheetBehavior.setDraggable(true)
                    mRcv.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener false
                }
            }
        }
        mRcv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Missing values default to -1. Edit and mic buttons appear only for mMyRoleType 1. The
        // mic label depends on whether mRobotRoleType is 2, matching the toggle in onClick.
        arguments?.let {
            queryAssistant = it.getParcelable("key_query_assistant")
            mRobotRoleType = it.getInt(ROBOT_ROLE_TYPE, -1)
            mMyRoleType = it.getInt(MY_ROLE_TYPE, -1)
            mRoomId = it.getLong(ROOM_ID, -1)
            if (mMyRoleType != 1) {
                tvEdit.visibility = View.GONE
                tvMic.visibility = View.GONE
            } else {
                if (mRobotRoleType == 2) {
                    tvMic.text = "移下麦"
                } else {
                    tvMic.text = "邀请上麦"
                }
            }
        }

        // Avatar and name are applied only when non-empty, so layout defaults stay for blank
        // values.
        queryAssistant?.props?.let {
            if (!TextUtils.isEmpty(it.avatar))
                mIvAvatar.load(it.avatar)
            if (!TextUtils.isEmpty(it.name))
                mTvName.text = it.name
        }
        // List setup and refresh listeners are attached only when parts exist. The cast requires
        // the list's direct parent in the layout to be a SwipeRefreshLayout, otherwise it throws.
        queryAssistant?.data?.parts?.let {
            initDataList(it)
            mRcv.bindSwipeRefreshLayout(mRcv.parent as SwipeRefreshLayout)
            mRcv.setOnRefreshListener(this)
            mRcv.setOnLoadNextPageListener(this)
        }

        // Cap on the inline preview height, 228dp converted to pixels.
        val maxHeight = BaseUtil.dp2px(mContext, 228f)

        // Builds the preview from entry 1 onward. Type 1 becomes a text view and type 2 an image.
        // Other types add nothing. Heights are summed as views are added, and the loop stops after
        // the first item that pushes the total past maxHeight, so that item is still shown.
        if (mQueryAssistantData.size > 1) {
            llContent.removeAllViews()
            var totalHeight = -1
            for (index in 1 until mQueryAssistantData.size) {
                val item = mQueryAssistantData[index]
                if (item.type == 1) {
                    val tv = TextView(mContext)
                    tv.text = "" + item.content
                    tv.setTextColor(Color.parseColor("#131313"))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, 0, BaseUtil.dp2px(10f))
                    tv.layoutParams = params
                    // Both measure specs are 0, which is UNSPECIFIED mode. The height is therefore
                    // measured without a width constraint, giving an estimate rather than the
                    // laid-out height.
                    tv.measure(0, 0)
                    totalHeight += tv.measuredHeight + BaseUtil.dp2px(10f)
                    llContent.addView(tv)
                } else if (item.type == 2) {
                    val img = XmImageLoaderView(mContext)
                    img.radius = BaseUtil.dp2px(4f).toFloat()
                    img.adjustViewBounds = true
                    // Scales the image to the content width, which is the screen width minus 40dp.
                    // For example, a width of 1000 on a 1080px screen at 3x density gives 1000/960
                    // ≈ 1.04, and a height of 800 becomes 768px. A zero width gives a ratio of 0,
                    // which is reset to 1 so the division below stays finite.
                    var ratio = 1f * item.width / (BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(40f))
                    if (ratio <= 0) {
                        ratio = 1f
                    }
                    val imgHeight = (item.height / ratio).toInt()
                    totalHeight += imgHeight + BaseUtil.dp2px(10f)
                    val imgParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (item.height / ratio).toInt())
                    imgParam.setMargins(0, 0, 0, BaseUtil.dp2px(10f))
                    img.layoutParams = imgParam
                    // The listener clears itself on the first successful load, so the success
                    // trace fires at most once per image view.
                    img.eventListener = (object : XmImageLoaderView.EventListener{
                        override fun onSuccess(url: String?, bitmap: Bitmap) {
                            img.eventListener = null
                            XMTraceApi.Trace()
                                .setMetaId(35910)
                                .setServiceId("slipPage")
                                .put("currModule","")
                                .put("currPage","")
                                .put("exploreType","房间-用户详情弹窗面板")
                                .createTrace()
                        }

                        override fun onFailure(url: String?) {
                        }


                        override fun onStart(url: String?) {
                        }
                    })
                    img.load(item.url)
                    // Only images with a non-empty link become clickable. Others show without a
                    // click listener.
                    if (item.link != null
                        && !TextUtils.isEmpty(item.link)) {
                        // Each image gets its own listener object, so lastClickTime is tracked per
                        // image.
                        img.setOnClickListener(object : View.OnClickListener {
                            var lastClickTime = 0L
                            override fun onClick(v: View?) {
                                XMTraceApi.Trace()
                                    .setMetaId(35911)
                                    .setServiceId("dialogClick")
                                    .put("currModule","")
                                    .put("currPage","")
                                    .createTrace()
                                // The trace above fires on every tap, but the link opens only when
                                // more than 500ms have passed since this image last opened it.
                                // This drops double taps.
                                if (System.currentTimeMillis() - lastClickTime > 500) {
                                    lastClickTime = System.currentTimeMillis()
                                    startFragment(NativeHybridFragment.newInstance(item.link, true))
                                }
                            }
                        })
                    }
                    llContent.addView(img)
                }
                if (totalHeight > maxHeight) {
                    break
                }
            }
        } else {
            // No real parts exist. The button that expands to the list is hidden, and for role 1
            // the content area shrinks to a 40dp strip holding only the buttons.
            hasContent = false
            tvCheck.visibility = View.GONE
            if (mMyRoleType == 1) {
                llContent.removeAllViews()
                val params = rlContent.layoutParams
                params.height = BaseUtil.dp2px(40f)
                rlContent.layoutParams = params
            }
        }

        // Runs after layout so llContent.height is the measured value. Heights are clamped to
        // maxHeight before initBehavior reads view bottoms to size the sheet.
        llContent.post {
            val params = llContent.layoutParams
            params.height = if (llContent.height > maxHeight)
                maxHeight
            else
                llContent.height
            llContent.layoutParams = params

            val rlParams = rlContent.layoutParams
            // params.height is already at most maxHeight, so rlContent ends up the same height as
            // llContent.
            rlParams.height = if (params.height < maxHeight) {
                params.height
            } else {
                maxHeight
            }
            rlContent.layoutParams = rlParams

            // The preview was cut off, so the bottom shadow appears. Tapping it fully expands the
            // sheet to show the whole list.
            if (params.height == maxHeight) {
                ivBottomShadow.visibility = View.VISIBLE
                ivBottomShadow.setOnClickListener {
                    mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            initBehavior()
        }
    }

    /**
     * Replaces the list contents with newParts, prepends the header entry, and binds a fresh
     * adapter. It is called from initUi and again after each successful refresh.
     */
    private fun initDataList(newParts: List<QueryAssistant.Data.Parts>) {
        this.mQueryAssistantData.clear()
        this.mQueryAssistantData.addAll(newParts)
        queryAssistant?.data?.parts = this.mQueryAssistantData
        // Header item built from the assistant's profile
        val parts = QueryAssistant.Data.Parts()
        parts.type = 0
        parts.content = queryAssistant?.props?.intro
        parts.link = queryAssistant?.props?.name
        parts.url = queryAssistant?.props?.avatar
        // Inserted after assigning the list to queryAssistant, so the header is always at position
        // 0 for the adapter.
        mQueryAssistantData.add(0, parts)
        // A new adapter is created on every call instead of notifying the old one, so list scroll
        // state is not carried over.
        mAdapter = GraphicPreviewAdapter(this, mQueryAssistantData, mContext)
        mRcv.adapter = mAdapter
    }

    override fun getContainerLayoutId(): Int = R.layout.fm_graphic_dialog

    /**
     * Dispatches taps for every view registered in initUi. Ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_edit_graphic_dlg -> {
                XMTraceApi.Trace()
                    .setMetaId(35743)
                    .setServiceId("dialogClick")
                    .put("anchorId", UserInfoManager.getUid().toString() + "")
                    .put("anchorName", UserInfoManager.getName())
                    .put("currModule","")
                    .put("currPage","")
                    .put("roomId",queryAssistant?.props?.depId.toString() + "")
                    .createTrace()

                // Runs only when an assistant is present. The dialog closes before the editor
                // fragment is started.
                queryAssistant?.also {
                    finishFragment()
                    startFragment(GraphicFragment.newInstance(it))
                }
            }
            R.id.tv_mic_graphic_dlg -> {
                // Toggles the robot role. For example, 1 or 2 becomes 3, and 3 or the default -1
                // becomes 2. The host is told the new value and the dialog closes, so the mic
                // label is not updated in place.
                mRobotRoleType = when (mRobotRoleType) {
                    1, 2 -> {
                        3
                    }
                    else -> {
                        2
                    }
                }
                mOnBottomCallback?.onRoleTypeChange(mRobotRoleType)
                finishFragment()
            }
            R.id.tv_check_graphic_dlg -> {
                XMTraceApi.Trace()
                    .setMetaId(35901)
                    .setServiceId("dialogClick")
                    .put("currModule","")
                    .put("currPage","")
                    .createTrace()

                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // Both more icons, in the header and in the expanded title bar, open the same menu.
            R.id.iv_more_graphic, R.id.iv_more_graphic_dlg -> {
                showMoreDialog()
            }
            R.id.iv_back_graphic_check -> {
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // Manual refresh from the banner. It hides the banner and clears needRefresh so
            // dealExpandUi does not show it again on the next expand.
            R.id.tv_refresh_graphic_dlg -> {
                XMTraceApi.Trace()
                        .click(35932, "")
                        .put("currPage", "graphicEditor_view")
                        .createTrace()
                mRcv.performRefresh()
                mLlRefresh.visibility = View.GONE
                needRefresh = false
            }
        }
    }

    /**
     * The report item is always shown. For mMyRoleType 1 a remove item is listed first. Removing
     * calls the host's onKickout and then closes the dialog.
     */
    private fun showMoreDialog() {
        val itemReport = BottomDialogItemModel("投诉", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View) {
                // Missing profileUid or dataId are passed as 0.
                startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getReportAssistantUrl(queryAssistant?.profileUid
                        ?: 0, queryAssistant?.data?.dataId ?: 0, mRoomId), true))
            }
        })
        itemReport.setItemColor(Color.parseColor("#ED4956"))
        if (mMyRoleType == 1) {
            val itemDel = BottomDialogItemModel("移除", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View) {
                    mOnBottomCallback?.onKickout()
                    finishFragment()
                }
            })
            itemDel.setItemColor(Color.parseColor("#ED4956"))
            showBottomDialog(itemDel, itemReport)
        } else {
            showBottomDialog(itemReport)
        }

    }

    /**
     * Configures the sheet in one of two modes. Both start collapsed with peek height 0 and
     * skipCollapsed set. With content, the sheet half-expands to show the preview and can expand
     * to the list. Without content, it becomes a fixed-height panel.
     */
    fun initBehavior() {
        mBottomSheetBehavior = BottomSheetBehavior.from(mRootView)
        // Set before any callback is added, so this initial collapse does not trigger the
        // finishFragment call in the callbacks below.
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        mBottomSheetBehavior.isFitToContents = false
        mBottomSheetBehavior.peekHeight = 0
        mBottomSheetBehavior.skipCollapsed = true
        // Content mode. The half-expanded ratio set here uses the current field value and is
        // replaced once the posted measurement below runs.
        if (hasContent) {
            // Swallow clicks so they don't reach the container, which collapses the sheet
            mRootLl.setOnClickListener {
            }
            mBottomSheetBehavior.halfExpandedRatio = ratio
            // Registered before the state change to half expanded in the post below, so that
            // transition reaches this callback.
            mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // 0 at half expanded, 1 at fully expanded
                    val param = mRlTitle.layoutParams
                    // Maps the slide offset to 0..1 across the span from half to full expansion.
                    // With a ratio of 0.5 and an offset of 0.75, alpha is 0.25/0.5 = 0.5. The
                    // title bar then grows to 25dp while the tip view and the header's more icon
                    // fade to 0.5.
                    var alpha = (slideOffset - ratio) / (1.0f - ratio)
                    if (alpha < 0f) {
                        alpha = 0f
                    }
                    if (alpha > 1f) {
                        alpha = 1f
                    }
                    param.height = (BaseUtil.dp2px(50f) * alpha).toInt()
                    mRlTitle.layoutParams = param
                    mRlTitle.alpha = alpha
                    val oAlpha = 1f - alpha
                    mTipView.alpha = oAlpha
                    ivMore.alpha = oAlpha

                    // Adds top padding as the sheet nears full height. For example, an 80px status
                    // bar minus 24px (8dp at 3x) gives up to 56px, scaled by alpha.
                    mRootLl.setPadding(0, ((BaseUtil.getStatusBarHeight(mContext) - BaseUtil.dp2px(8f)) * alpha).toInt(), 0, 0)
                }

                // Dragging or settling into expanded switches to the list UI, and reaching half
                // expanded switches back to the preview. The stored state is updated only after
                // these comparisons, because they depend on the previous value. For example,
                // tvCheck moves from half expanded through settling into expanded, which takes the
                // first branch.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if ((mBottomSheetBehaviorState == BottomSheetBehavior.STATE_DRAGGING || mBottomSheetBehaviorState == BottomSheetBehavior.STATE_SETTLING)
                            && newState == BottomSheetBehavior.STATE_EXPANDED) {
                        dealExpandUi(true)
                    } else if (mBottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED && newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // starting to drag down from expanded keeps the expanded UI
                    } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        dealExpandUi(false)
                    }
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        XMTraceApi.Trace()
                            .pageView(35924,"graphicEditor_view")
                            .put("currPage", "graphicEditor_view")
                            .createTrace()
                    }

                    // Must follow the comparisons above, which read the previous state.
                    mBottomSheetBehaviorState = newState
                    // With peek height 0, collapsed and hidden both mean the sheet is gone, so the
                    // fragment closes.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        finishFragment()
                    }
                }

            })
            mRootLl.post {
                // Sizes the half-expanded state so it reaches 30dp below tvCheck. For example, a
                // bottom of 900px plus 90px, over a 2200px screen plus an 80px status bar, gives
                // 990/2280 ≈ 0.43. Negative values become 0.1 and values above 1 become 0.9.
                ratio = (tvCheck.bottom + BaseUtil.dp2px(30f)) * 1.0f / (BaseUtil.getScreenHeight(mContext) + BaseUtil.getStatusBarHeight(mContext))
                if (ratio < 0) {
                    ratio = 0.1f
                }
                if (ratio > 1) {
                    ratio = 0.9f
                }
                mBottomSheetBehavior.halfExpandedRatio = ratio
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        } else {
            // No-content mode. The sheet height is set to the buttons area: below tvMic when edit
            // and mic are visible, otherwise the bottom of rlContent.
            mRootLl.post {
                if (mMyRoleType == 1) {
                    mBottomSheetBehavior.peekHeight = tvMic.bottom + BaseUtil.dp2px(30f)
                } else {
                    mBottomSheetBehavior.peekHeight = rlContent.bottom
                }
                // Computed against the screen height only, without the status bar, unlike the
                // content-mode ratio.
                ratio = mBottomSheetBehavior.peekHeight * 1.0f / BaseUtil.getScreenHeight(mContext)
                if (ratio < 0) {
                    ratio = 0.1f
                }
                if (ratio > 1) {
                    ratio = 0.9f
                }
                mBottomSheetBehavior.halfExpandedRatio = ratio
                // Places the expanded sheet so exactly peekHeight is visible from the bottom. For
                // example, with a 2200px screen, 400px peek and 80px status bar, the offset is
                // 1880px.
                mBottomSheetBehavior.setExpandedOffset(BaseUtil.getScreenHeight(mContext)
                        - mBottomSheetBehavior.peekHeight + BaseUtil.getStatusBarHeight(mContext))
                
                // The root is given the peek height so the expanded sheet is no taller than that
                // visible strip.
                val params = mRootView.layoutParams
                params.height = mBottomSheetBehavior.peekHeight
                mRootView.layoutParams = params
                // Enabling fitToContents uses the content height rather than the half-expanded
                // step for expansion.
                mBottomSheetBehavior.isFitToContents = true
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // This mode only closes the fragment. No UI switching happens because there is no
                // list to show.
                mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            finishFragment()
                        }
                    }

                })
            }

        }
    }

    /**
     * Switches between the preview UI and the full-list UI. Edit and mic are touched only for role
     * 1, and tvCheck only when content exists, so views hidden in initUi stay hidden.
     */
    private fun dealExpandUi(expand: Boolean) {
        if (expand) {
            // Latched true and never reset, so onDestroyView sends the exit trace if the list was
            // shown at least once.
            hasExpand = true
        }

        mLlHelper.visibility = if (expand) {
            View.GONE
        } else {
            View.VISIBLE
        }
        llContent.visibility = if (expand) {
            View.GONE
        } else {
            View.VISIBLE
        }
        rlContent.visibility = if (expand) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Edit and mic visibility is toggled only when mMyRoleType is 1.
        if (mMyRoleType == 1) {
            tvEdit.visibility = if (expand) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvMic.visibility = if (expand) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        if (hasContent) {
            tvCheck.visibility = if (expand) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        mSwp.visibility = if (expand) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The refresh banner appears only on expand when new content was flagged earlier and not
        // yet refreshed.
        if (expand && needRefresh) {
            mLlRefresh.visibility = View.VISIBLE
        } else {
            mLlRefresh.visibility = View.GONE
        }

        // The trace fires only when the banner actually becomes visible.
        if (mLlRefresh.visibility == View.VISIBLE) {
            XMTraceApi.Trace()
                    .setMetaId(35933)
                    .setServiceId("slipPage")
                    .put("currModule","")
                    .put("currPage","graphicEditor_view")
                    .put("exploreType","graphicEditor_view")
                    .createTrace()
        }
    }

    /**
     * Implemented by the host. Each method is called just before the dialog finishes itself.
     */
    interface OnBottomCallback {

        fun onRoleTypeChange(roleType: Int)

        fun onKickout()
    }

    fun setOnBottomCallBack(onBottomCallback: OnBottomCallback) {
        this.mOnBottomCallback = onBottomCallback
    }

    /**
     * Set by onAssistantContentNotify while the list is not showing, read by dealExpandUi on the
     * next expand, and cleared by the refresh tap.
     */
    var needRefresh = false

    /**
     * Fetches the assistant again by id. On success with parts, the list is rebuilt through
     * initDataList. Null parts show a toast instead. The loading indicator stops on both success
     * and error when the UI can still be updated.
     */
    override fun onRefresh() {
        super.onRefresh()
        CommonRequestM.getAssistant(this.queryAssistant?.id, object : IDataCallBack<CommonResponse<QueryAssistant>> {
            override fun onSuccess(response: CommonResponse<QueryAssistant>?) {
                // The response may arrive after the view is gone, so UI work is skipped then.
                if (!canUpdateUi()) {
                    return
                }

                mRcv.stopLoading()

                val parts = response?.data?.data?.parts
                if (parts != null) {
                    initDataList(parts)
                } else {
                    NotifyBar.showToast("图文助手信息获取失败")
                }

            }

            override fun onError(code: Int, message: String?) {
                NotifyBar.showToast("获取图文助手信息失败")
                if (!canUpdateUi()) {
                    return
                }

                mRcv.stopLoading()
            }
        })
    }

    /**
     * If the list is showing, the refresh banner appears now. Otherwise the update is deferred
     * through needRefresh until dealExpandUi expands the sheet.
     */
    fun onAssistantContentNotify() {
        if (mBottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
            XMTraceApi.Trace()
                    .setMetaId(35933)
                    .setServiceId("slipPage")
                    .put("currModule","")
                    .put("currPage","graphicEditor_view")
                    .put("exploreType","graphicEditor_view")
                    .createTrace()

            mLlRefresh.visibility = View.VISIBLE
        } else {
            needRefresh = true
        }
    }

    override fun onLoadNextPage() {

    }

    override fun loadData() {

    }

    /**
     * Set only by dealExpandUi and read when the view is destroyed.
     */
    var hasExpand = false
    override fun onDestroyView() {
        // The exit trace is sent before the base class tears down the view.
        if (hasExpand) {
            XMTraceApi.Trace()
                    .pageExit2(35925)
                    .createTrace()
        }
        
        super.onDestroyView()
    }

    /**
     * Returns false. The sheet applies its own status-bar spacing as top padding in onSlide.
     */
    override fun shouldAutoFitStatusBar(): Boolean {
        return false
    }
 }
