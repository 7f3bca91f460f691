/*
 * A FrameLayout share panel that inflates its own layout, then on init() fills horizontal
 * RecyclerView rows with share targets: a top row, a bottom row, a separate "more" row and an
 * optional family-member row. The targets come from the ISharePanel chosen by the content model's
 * sharePanelType and are then filtered by orientation, customShareType and album or sound data.
 * init() must run first, since it stores the activity and model that initUI and the click handlers
 * read, and initListener only attaches handlers to adapters that initUI has already built. A click
 * goes through performItemClick, which writes contentModel.shareDstName, stores the last share
 * type in MMKV, sends a local broadcast and notifies the registered listeners. A fold-screen width
 * listener is registered in init and removed when the view is detached.
 */
package com.ximalaya.ting.android.host.manager.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.PadAdaptUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.ShareResultManager
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.share.panel.ISharePanel
import com.ximalaya.ting.android.host.model.vip.MemberInfo2
import com.ximalaya.ting.android.host.share.adapter.FamilyMemberPanelAdapter
import com.ximalaya.ting.android.host.share.manager.FamilyShareManager
import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.FoldableScreenCompatUtil
import com.ximalaya.ting.android.host.util.common.IScreenConfigChangedListener
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.shareservice.base.IShareDstType
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

class SharePanelView : FrameLayout {
    /**
     * Set to true only for customShareType 11, 37, 12 or 36, and passed to every adapter created
     * in initUI.
     */
    private var isShowCorner = false
    private var contentModel : ShareWrapContentModel? = null
    private var activity : Activity? = null
    private var mGridAdapter: SharePanelDialogAdapter? = null
    private var mRvMoreAdapter: SharePanelDialogAdapter? = null
    private var mFamilyMemberLayout: RecyclerView? = null
    private var mBottomGridAdapter: SharePanelDialogAdapter? = null
    /**
     * Found in initUI, so it stays null until init() has run.
     */
    var cancelBtn: Button? = null
        private set
    private var shareBottomHsv : IdleHorizontalScrollView? = null
    private var shareRvMoreView: RecyclerView? = null
    private var shareTopGrid: RecyclerView? = null
    private var shareBottomGrid: RecyclerView? = null
    /**
     * Read by initUI, so calling useCustomBg() before init() stops the default rounded background
     * from being applied.
     */
    private var useCustomBg = false
    /**
     * Gets at most one entry, from init(); every entry is told about share-type picks and
     * family-member picks.
     */
    private var shareDstTypeSelectListeners: MutableList<ShareManager.OnShareDstTypeSelectListener?> = ArrayList()
    private var topTypes: MutableList<AbstractShareType> = ArrayList()
    private var bottomTypes: MutableList<AbstractShareType> = ArrayList()
    /**
     * Result of showFamilyMemberLayout, computed once in initUI and exposed through hasFamily().
     */
    private var hasFamily: Boolean = false
    private var onItemClickListener: OnItemClickListener? = null
    private var onCancelListener: OnCancelListener? = null

    /**
     * Runs when a foldable screen changes width; post defers the work to the view's message queue
     * so it runs after the new configuration is applied.
     */
    private val foldScreenListener = object : IScreenConfigChangedListener {
        override fun onScreenWidthChanged(config: Configuration) {
            post {
                Logger.d(
                    SharePanelView::class.java.simpleName,
                    "itemWidth: ${BaseUtil.getScreenWidth(context)} ${ BaseUtil.dp2px(BaseApplication.mAppInstance, config.screenWidthDp)}"
                )
                // Widths depend on screen size, so the family row is resized and every row is
                // rebound to measure its items again.
                adjustFamilyParentWidth()

                mFamilyMemberLayout?.adapter?.notifyDataSetChanged()

                shareTopGrid?.adapter?.notifyDataSetChanged()
                shareRvMoreView?.adapter?.notifyDataSetChanged()
                shareBottomGrid?.adapter?.notifyDataSetChanged()
                cancelBtn?.apply {
                    // Gives the cancel button the full new screen width in pixels, converted from
                    // config.screenWidthDp, for example 360dp through dp2px.
                    layoutParams = layoutParams.apply {width = BaseUtil.dp2px(BaseApplication.mAppInstance, config.screenWidthDp)}
                }
            }
        }
    }

    /**
     * Each constructor inflates the same layout into this view, so the child views exist before
     * init() looks them up.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.host_layout_share_panel, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.host_layout_share_panel, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.host_layout_share_panel, this)
    }

    /**
     * Returns this so the background and colour setters can be chained after it; the listener is
     * optional and is added only when it is non-null.
     */
    fun init(
        activity: Activity,
        contentModel: ShareWrapContentModel,
        listener: ShareManager.OnShareDstTypeSelectListener? = null
    ): SharePanelView {
        this.activity = activity
        this.contentModel = contentModel
        listener?.let { shareDstTypeSelectListeners.add(it) }

        // Resets XmRequestPage's page request id before the tracing calls made inside initUI.
        XmRequestPage.resetPageUniqueRequestId(4000)
        initUI()
        initListener()
        // Registered under this view's id as a string; onDetachedFromWindow removes it with the
        // same key.
        FoldableScreenCompatUtil.addListener(id.toString(), foldScreenListener)
        return this
    }

    fun useCustomBg():SharePanelView {
        useCustomBg = true
        setBackgroundColor(Color.TRANSPARENT)
        return this
    }

    fun useDefaultBg(): SharePanelView {
        useCustomBg = false
        setBackgroundResource(R.drawable.host_rect_radius_10_color_ffffff)
        return this
    }

    /**
     * Reaches only adapters that already exist, so this has an effect only when it is called after
     * init().
     */
    fun setDstNameColor(color: Int):SharePanelView {
        mGridAdapter?.setDstNameColor(color)
        mBottomGridAdapter?.setDstNameColor(color)
        mRvMoreAdapter?.setDstNameColor(color)
        return this
    }

    fun setDstIconBackgroundColor(color: Int):SharePanelView {
        mGridAdapter?.setDstIconBackgroundColor(color)
        mBottomGridAdapter?.setDstIconBackgroundColor(color)
        mRvMoreAdapter?.setDstIconBackgroundColor(color)
        return this
    }

    /**
     * Does nothing before init(), because cancelBtn is still null until then.
     */
    fun setCancelVisible(visible: Boolean):SharePanelView {
        cancelBtn?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    private fun initUI() {
        if (!useCustomBg) {
            setBackgroundResource(R.drawable.host_rect_radius_10_color_ffffff)
        }

        val isLandscape = DeviceUtil.isLandscape(activity)

        // contentModel must have been set by init(), otherwise the !! throws.
        val panel = ISharePanel.queryOrCreatePanel(contentModel!!.sharePanelType)
        // toMutableList makes new lists, so the removals and insertions below leave the panel's
        // own lists unchanged.
        topTypes = panel.getTopPanel().toMutableList()
        bottomTypes = panel.getBottomPanel().toMutableList()

        mFamilyMemberLayout = findViewById(R.id.host_rv_family_member)
        shareBottomHsv = findViewById(R.id.host_share_hsv)
        shareBottomHsv?.setHandler(Handler(Looper.getMainLooper()))

        shareTopGrid = findViewById(R.id.host_share_top_grid)
        shareRvMoreView = findViewById(R.id.host_share_rv_more)

        shareTopGrid?.setHasFixedSize(true)
        shareBottomGrid?.setHasFixedSize(true)
        shareRvMoreView?.setHasFixedSize(true)

        shareTopGrid?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        shareRvMoreView?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        traceSharePanelDialogShow(contentModel!!)
        traceAlbumShareDialogShow(contentModel!!)

        // 横屏时不展示更多
        if (isLandscape) {
            // Changes the shared content model itself, so "more" stays disabled for anyone who
            // reads this model later.
            contentModel?.disableMoreShare = true
        }
        if (contentModel?.disableMoreShare == true) {
            topTypes.removeAll { it.enName == "more" }
            bottomTypes.removeAll { it.enName == "more" }
        }

        val customShareType = contentModel?.customShareType

        // 仅当分享类型在列表内且声音或专辑对象不为空时保留私享
        if (customShareType !in listOf(11, 58, 37, 12, 34, 36)
            || (contentModel?.soundInfo == null && contentModel?.albumModel == null)) {
            // xmGroup is kept only when customShareType is one of 11, 58, 37, 12, 34 or 36 and an
            // album or sound exists; for example, type 58 with neither present loses it.
            topTypes.removeAll { it.enName == "xmGroup" }
            bottomTypes.removeAll { it.enName == "xmGroup" }
        }

        if (customShareType in listOf(11, 37, 12, 36)) {
            isShowCorner = true
            if (contentModel!!.customShareType == 12) {
                val album = contentModel?.albumModel

                if (album != null) {
                    // An album counts as locked when it is paid, not authorized and has
                    // priceTypeEnum 6 or 2; a locked album never gets the add-to-desktop entry.
                    val isAlbumLocked = album.isPaid
                        && !album.isAuthorized
                        && (album.priceTypeEnum == 6 || album.priceTypeEnum == 2)

                    if (panel.canAddToDesktop
                        && !isAlbumLocked
                        && !album.getValidCover().isNullOrEmpty()) {
                        // With no bottom row, the entry goes into the top row just before "more";
                        // for example, [wx, qq, more] gives index 2 and becomes [wx, qq,
                        // add_to_desktop, more]. Without "more" it is appended at the end.
                        if (bottomTypes.isEmpty()) {
                            val moreItemIndex = topTypes.indexOfFirst { it.enName == "more" }
                            val index = if (moreItemIndex != -1) moreItemIndex else topTypes.size
                            topTypes.add(index, ShareManager.queryAndAddShareTypeByName("add_to_desktop"))
                        } else {
                            bottomTypes.add(ShareManager.queryAndAddShareTypeByName("add_to_desktop"))
                        }
                    }
                }
            }


            // Within these corner types, the short-content target is kept only when the panel was
            // opened from PlayFragment.
            if ("PlayFragment" != contentModel?.fromPage) {
                bottomTypes.removeAll { it.enName == "share_short_content" }
            }
        }

        // The top grid gets an adapter only when it has items, so an empty top row stays unbound.
        if (topTypes.size > 0) {
            mGridAdapter = SharePanelDialogAdapter(activity, topTypes, contentModel!!.customShareType).apply {
                setIsShowCorner(isShowCorner)
            }
            shareTopGrid?.adapter = mGridAdapter
        }

        if (bottomTypes.size > 0) {
            // When the family row is allowed, any "more" items are moved out of the bottom row
            // into their own shareRvMoreView, so "more" stays outside the scrolling list.
            if (panel.canShowFamily) {
                hasFamily = showFamilyMemberLayout()
                val moreButton =
                    bottomTypes.filter { it.enName == "more" }.reversed().toMutableList()
                bottomTypes.removeAll { it.enName == "more" }
                mRvMoreAdapter = SharePanelDialogAdapter(activity, moreButton, contentModel!!.customShareType).apply {
                    setIsShowCorner(isShowCorner)
                }

                shareRvMoreView?.adapter = mRvMoreAdapter
                shareRvMoreView?.visibility = VISIBLE
            }

            // The bottom grid is looked up only here, so it stays null whenever bottomTypes is
            // empty.
            shareBottomGrid = findViewById(R.id.host_share_bottom_gv)
            shareBottomGrid?.visibility = VISIBLE
            shareBottomGrid?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            mBottomGridAdapter = SharePanelDialogAdapter(activity, bottomTypes, contentModel!!.customShareType).apply {
                setIsShowCorner(isShowCorner)
            }
            shareBottomGrid?.adapter = mBottomGridAdapter

            if (DeviceUtil.isLandscape(activity)) {
                (shareBottomGrid?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = BaseUtil.dp2px(context, 30f)
            }
        }

        cancelBtn = findViewById(R.id.host_cancle_share_and_dismiss)
        // The activity is copied before dismiss() sets it to null, so the cancel broadcast still
        // has a context to send with.
        cancelBtn?.setOnClickListener {
            val act = activity
            dismiss()
            onCancelListener?.clickCancel()

            // Reports the share as finished and unsuccessful to ShareResultManager.
            ShareResultManager.getInstance().shareFinish("", false)
            traceCancelClick(contentModel!!)

            UserTracking().setSrcModule("selectSharePlatform")
                .setItem("button").setItemId("cancel").statIting("event", "pageClick")
            if (act != null) {
                val intent = Intent("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG")
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent)
            }
        }

        // customShareType 46 gets a dark cancel button with white text.
        if (contentModel?.customShareType == 46) {
            cancelBtn?.setBackgroundColor(ContextCompat.getColor(context, R.color.host_color_333333))
            cancelBtn?.setTextColor(ContextCompat.getColor(context, R.color.host_white))
        }
        shareBottomHsv?.setHandler(Handler(Looper.getMainLooper()))
        // Reports which targets are visible once the bottom scroll view comes to rest.
        shareBottomHsv?.setOnScrollStateChangedListener(object : IdleHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollType: IdleHorizontalScrollView.ScrollType) {
                if (scrollType == IdleHorizontalScrollView.ScrollType.IDLE) {
                    traceDstShow()
                }
            }
        })

        // Does the same visibility report when the top grid's scroll state becomes idle.
        shareTopGrid?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    traceDstShow()
                }
            }
        })
    }

    /**
     * Returns true only when the family row was bound and shown; initUI stores the result in
     * hasFamily.
     */
    private fun showFamilyMemberLayout(): Boolean {
        contentModel?.let { model ->
            if (model.showFamilyInfo) {
                // A family share needs an album or a sound to share.
                if (model.albumModel == null && model.soundInfo == null) {
                    return false
                }

                val canShareToFamily = FamilyShareManager.canShareToFamily()
                // If sharing to family is not possible and the model has no family info, it starts
                // a background sync and keeps the row hidden for this showing.
                if (!canShareToFamily && !model.hasFamilyInfo) {
                    FamilyShareManager.syncFamilyMemberInfo()
                    return false
                }

                val familyLayout = mFamilyMemberLayout ?: return false

                // 家庭成员的分享
                mFamilyMemberLayout?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val list = FamilyShareManager.getFamilyMemberList()

                // The adapter starts with the cached member list, and the sync callback below
                // replaces it with fresh data.
                val adapter = FamilyMemberPanelAdapter(activity, list.toMutableList())
                FamilyShareManager.syncFamilyMemberInfo(object : FamilyShareManager.IFamilyMemberLoadCallback{
                    override fun onFamilyMemberLoad() {
                        // After loading, an empty list hides the row; otherwise the width is
                        // recomputed and the new list is bound.
                        if (ToolUtil.isEmptyCollects(FamilyShareManager.getFamilyMemberList())) {
                            ViewStatusUtil.setVisible(View.GONE, mFamilyMemberLayout)
                        } else {
                            adjustFamilyParentWidth()
                            adapter.setDataList(FamilyShareManager.getFamilyMemberList().toMutableList())
                            ViewStatusUtil.setVisible(View.VISIBLE, mFamilyMemberLayout)
                        }
                    }

                })
                adapter.listener = object : FamilyMemberPanelAdapter.IShareToMemberListener {
                    override fun shareToMember(memberInfo: MemberInfo2) {
                        memberInfo?.apply {
                            // Picking the current user's own entry does nothing.
                            if (userId != UserInfoMannage.getUid()) {
                                FamilyShareManager.shareToMember(memberInfo, contentModel)
                                traceTopDstClickItem(contentModel!!, "家庭会员")
                                traceAlbumShareTypeClick(contentModel!!, name)

                                ShareResultManager.getInstance().shareClick(name)

                                for (listener in shareDstTypeSelectListeners) {
                                    // The member's userId is converted to Long for the listener
                                    // callback.
                                    listener?.onFamilyDstType(memberInfo.userId.toLong(), memberInfo.name)
                                }
                                onItemClickListener?.onItemClick()
                            }
                        }
                    }

                    override fun invite() {
                        // An invite shares the album when there is one, and otherwise the sound.
                        if (contentModel!!.albumModel != null) {
                            FamilyShareManager.shareAlbumForInvite(contentModel!!.albumModel.id, activity)
                        } else if (contentModel!!.soundInfo != null) {
                            FamilyShareManager.shareTrackForInvite(contentModel!!.soundInfo.dataId, activity)
                        }
                        onItemClickListener?.onItemClick()
                    }
                }

                adjustFamilyParentWidth()

                if (DeviceUtil.isLandscape(activity)) {
                    (mFamilyMemberLayout?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = BaseUtil.dp2px(context, 30f)
                }
                // The adapter is attached last, after the layout manager, listener and width are
                // set.
                familyLayout.adapter = adapter
                ViewStatusUtil.setVisible(View.VISIBLE, familyLayout)
                return true
            }
        }
        return false
    }

    /**
     * 动态设置mFamilyMemberLayout宽度
     */
    private fun adjustFamilyParentWidth() {
        // Width is the member count times one item width; for example, 3 members at 200px each
        // give 600px, and an empty list gives 0.
        val lp = mFamilyMemberLayout?.layoutParams
        if (lp != null) {
            lp.width = FamilyShareManager.getFamilyMemberList().size * ShareCommonUtil.getItemWidth()
        }
        // Setting layoutParams again makes the width change take effect.
        mFamilyMemberLayout?.layoutParams = lp
    }

    /**
     * Chooses between top and bottom click tracing from contentModel.shareDstName; QQ, WeChat,
     * Sina Weibo, WeChat moments and tingZone count as top.
     */
    private fun traceDstItem(contentModel: ShareWrapContentModel, name: String) {
        if (contentModel.shareDstName == IShareDstType.CommonShareType.TYPE_QQ.enName
            || contentModel.shareDstName == IShareDstType.CommonShareType.TYPE_WX.enName
            || contentModel.shareDstName == IShareDstType.CommonShareType.TYPE_SINA_WB.enName
            || contentModel.shareDstName == IShareDstType.CommonShareType.TYPE_WX_CIRCLE.enName
            || contentModel.shareDstName == "tingZone") {
            traceTopDstClickItem(contentModel, name)
        } else {
            traceBottomDstClickItem(contentModel, name)
        }
    }

    /**
     * Must run after initUI, because any adapter still null at this point gets no click handler.
     */
    private fun initListener() {
        mRvMoreAdapter?.setHandleItemClick { view, t, position, mListData ->
            performItemClick(view, t, position, mListData)
            // Runs after performItemClick because traceDstItem reads the shareDstName that
            // performItemClick has just written.
            traceDstItem(contentModel!!, t.title)
        }
        mGridAdapter?.setHandleItemClick { view, t, position, mListData ->
            performItemClick(view, t, position, mListData)
            traceDstItem(contentModel!!, t.title)
        }
        mBottomGridAdapter?.setHandleItemClick { view, t, position, mListData ->
            performItemClick(view, t, position, mListData)
            traceDstItem(contentModel!!, t.title)
        }
    }

    /**
     * Common click path for all three share-target adapters.
     */
    private fun performItemClick(view: View, t: AbstractShareType, position: Int, mListData: List<AbstractShareType>?) {
        if (activity != null) {
            // On a phone in landscape, and not on a fold screen or pad, choosing a target first
            // forces the activity back to portrait.
            if (ShareCommonUtil.isLandModeExcludeFoldScreen() && !PadAdaptUtil.isPad(activity)) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // The item-click listener fires before the position check, so it also fires for a click
        // that is then rejected as invalid.
        if (onItemClickListener != null) {
            onItemClickListener?.onItemClick()
        }
        // Rejects a position outside the list, or a missing list, with a failure toast and no
        // further work.
        if (position < 0 || mListData == null || position >= mListData.size) {
            CustomToast.showFailToast("无效的选择，请重新尝试！")
            return
        }
        contentModel?.shareDstName = t.enName

        // Choosing "more" or add_to_desktop clears the remembered last share type.
        if (contentModel?.shareDstName == ShareConstants.CustomShareDstType.TYPE_MORE.enName) {
            MMKVUtil.getInstance().removeByKey("key_last_share")
        } else if (contentModel!!.shareDstName == "add_to_desktop") {
            MMKVUtil.getInstance().removeByKey("key_last_share")
        }

        // 记录上一次分享方式
        val shareDstName = contentModel?.shareDstName
        // Only short content, save local, save picture and xmGroup are remembered as the last
        // share type.
        if (shareDstName == ShareConstants.CustomShareDstType.TYPE_SHARE_SHORT_CONTENT.enName
                || shareDstName == ShareConstants.CustomShareDstType.TYPE_SAVE_LOCAL.enName
                || shareDstName  == ShareConstants.CustomShareDstType.TYPE_SAVE_PICTURE.enName
                || shareDstName == ShareConstants.CustomShareDstType.TYPE_XM_GROUP.enName) {
            MMKVUtil.getInstance().saveString("key_last_share", shareDstName)
        }
        if (activity != null) {
            // Sends the chosen target's enName to local receivers; this is skipped after dismiss()
            // has cleared the activity.
            val intent = Intent("com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE")
            intent.putExtra("key_share_dest_type", contentModel?.shareDstName)
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
        }

        ShareResultManager.getInstance().shareClick(t.title)
        traceAlbumShareTypeClick(contentModel!!, t.title)

        // Listeners are notified last, after the model, storage and broadcast have been updated.
        for (listener in shareDstTypeSelectListeners) {
            listener?.onShareDstType(t)
        }
    }

    /**
     * Reports exposure for each target that is really on screen in the top row, the family row,
     * the more row and the bottom row, using each LinearLayoutManager's visible position range.
     */
    fun traceDstShow() {
        // Both ends default to -1, which makes the range just -1; that index is skipped.
        var firstVisibleItemPosition = -1
        var lastVisibleItemPosition  = -1
        try {
            firstVisibleItemPosition =  shareTopGrid?.layoutManager?.let {
                if (it is LinearLayoutManager){
                    it.findFirstVisibleItemPosition()
                } else {
                    -1
                }
            } ?: -1
            lastVisibleItemPosition =  shareTopGrid?.layoutManager?.let {
                if (it is LinearLayoutManager){
                    it.findLastVisibleItemPosition()
                } else {
                    -1
                }
            } ?: -1
        } catch (e: Exception) {
            // If the lookup throws, the last position is set to -1, so the range is empty or only
            // -1 and nothing from the top row is reported.
            lastVisibleItemPosition = -1
        }

        // The labelled run lets return@breaking end the forEach once the last visible position is
        // handled.
        run breaking@ {
            (firstVisibleItemPosition..lastVisibleItemPosition).forEach { index ->
                if (index != -1 && ViewStatusUtil.viewIsRealShowing(shareTopGrid?.getChildAt(index))) {
                    contentModel?.let { model ->
                        val itemName = mGridAdapter?.data?.get(index)?.title ?: ""
                        eTraceDstShow(model, itemName)
                    }
                }
                if (index == lastVisibleItemPosition) {
                    return@breaking
                }
            }
        }
        // The family row uses the same range walk; names come from
        // FamilyMemberPanelAdapter.getItem.
        var familyListFirstVisibleItemPosition = -1
        var familyListLastVisibleItemPosition = -1

        mFamilyMemberLayout?.also { recyclerView ->
            recyclerView.layoutManager?.apply {
                try {
                    familyListFirstVisibleItemPosition =
                        (this as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
                    familyListLastVisibleItemPosition =
                        (this as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

                } catch (e: NullPointerException) {
                    // 取不到位置时不上报
                }
            }
        }

        run breaking@ {
            (familyListFirstVisibleItemPosition..familyListLastVisibleItemPosition).forEach { index ->
                if (index != -1 && ViewStatusUtil.viewIsRealShowing(mFamilyMemberLayout?.getChildAt(index))) {
                    contentModel?.let { model ->
                        val itemName = (mFamilyMemberLayout?.adapter as? FamilyMemberPanelAdapter)?.getItem(index)?.name ?: ""
                        eTraceDstShow(model, itemName)
                    }
                }
                if (index == familyListLastVisibleItemPosition) {
                    return@breaking
                }
            }
        }
        // shareRvMoreView中只有“更多”项
        if (ViewStatusUtil.viewIsRealShowing(shareRvMoreView)) {
            // The "more" row is reported as a single item named after the "more" share type.
            contentModel?.let {
                eTraceDstShow(it, ShareManager.queryAndAddShareTypeByName("more").title)
            }
        }
        // The bottom grid defaults to -1 when it was never created or has no LinearLayoutManager.
        val shareBottomGridFirstVisibleItemPosition = shareBottomGrid?.layoutManager?.let {
            if (it is LinearLayoutManager){
                it.findFirstVisibleItemPosition()
            } else {
                -1
            }
        } ?: -1
        val shareBottomGridLastVisibleItemPosition =
            shareBottomGrid?.layoutManager?.let {
                if (it is LinearLayoutManager){
                    it.findLastVisibleItemPosition()
                } else {
                    -1
                }
            } ?: -1

        run breaking@ {
            (shareBottomGridFirstVisibleItemPosition..shareBottomGridLastVisibleItemPosition).forEach { index ->
                if (index != -1 && ViewStatusUtil.viewIsRealShowing(shareBottomGrid?.getChildAt(index))) {
                    contentModel?.let { model ->
                        val itemName = mBottomGridAdapter?.data?.get(index)?.title ?: ""
                        eTraceDstShow(model, itemName)
                    }
                }
                if (index == shareBottomGridLastVisibleItemPosition) {
                    return@breaking
                }
            }
        }
    }

    /**
     * False whenever the family row was not shown, including when the panel disallows family or
     * the bottom row is empty.
     */
    fun hasFamily(): Boolean {
        return hasFamily
    }

    /**
     * Removes the click handlers from all three adapters and clears the activity, so later clicks
     * have no effect; the view itself is not removed here.
     */
    fun dismiss() {
        mGridAdapter?.removeHandleItemClick()
        mRvMoreAdapter?.removeHandleItemClick()
        mBottomGridAdapter?.removeHandleItemClick()

        activity = null
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }
    /**
     * Sends the cancel trace without the rest of the cancel-button flow, for callers that close
     * the panel another way.
     */
    fun traceCancel() {
        contentModel?.let { traceCancelClick(it) }
    }
    fun setOnCancelListener(listener: OnCancelListener) {
        this.onCancelListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same id key that init() used to register the fold-screen listener.
        FoldableScreenCompatUtil.removeListener(id.toString())
    }

    /**
     * Returns the cancel button typed as View; it is null until init() has run.
     */
    fun getCancelBtn(): View? = cancelBtn

    fun getShareTopGrid() = shareTopGrid

    /**
     * Called on every target click, before validation, and on family member or invite clicks.
     */
    interface OnItemClickListener{
        fun onItemClick()
    }

    /**
     * Called from the cancel button after dismiss().
     */
    interface OnCancelListener{
        fun clickCancel()
    }
}
