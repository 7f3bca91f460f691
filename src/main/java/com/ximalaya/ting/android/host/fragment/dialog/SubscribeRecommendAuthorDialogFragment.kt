/*
 * Shows a bottom-anchored dialog that lists the album's anchor plus any not-yet-followed union
 * members, and lets the user follow them one at a time or all at once. newInstance puts the
 * RecommendParam into the arguments but keeps the callback only in a field. onCreate restores
 * param, onCreateView styles the window, and onViewCreated wires the close buttons, builds the
 * list and reports onShow. Follow results change isFollowed on the adapter's own model objects in
 * place. onFollowSuccess is reported only when the followed uid equals param.anchorId. Exposure
 * traces fire after the first layout and on every resume, but only for rows that are actually
 * showing.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.host.data.model.album.RecommendParam
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.listener.IFollowDialogCallback
import com.ximalaya.ting.android.host.manager.account.AnchorFollowManage
import com.ximalaya.ting.android.host.model.account.FollowAnchorModel
import com.ximalaya.ting.android.host.model.account.MultiFollowModel
import com.ximalaya.ting.android.host.util.ChannelBottomDialogUtil
import com.ximalaya.ting.android.host.util.feed.DyncAbTestUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

class SubscribeRecommendAuthorDialogFragment : BaseDialogFragment<SubscribeRecommendAuthorDialogFragment>() {

    companion object {

        /**
         * The param travels through the Bundle as a Serializable, so onCreate can read it back.
         * The callback is only assigned on this instance, so only an instance built here receives
         * onShow, onDismiss or onFollowSuccess.
         */
        fun newInstance(param: RecommendParam, followDialogCallback: IFollowDialogCallback): SubscribeRecommendAuthorDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("param", param)
            val subscribeRecommendAuthorDialogFragment = SubscribeRecommendAuthorDialogFragment()
            subscribeRecommendAuthorDialogFragment.arguments = bundle
            subscribeRecommendAuthorDialogFragment.followDialogCallback = followDialogCallback
            return subscribeRecommendAuthorDialogFragment
        }
    }

    /**
     * This can be null, so every use goes through a safe call and then does nothing when it is
     * absent.
     */
    private var followDialogCallback: IFollowDialogCallback? = null

    /**
     * These views are looked up the first time each one is read. Because lazy caches that first
     * result, reading any of them before onCreateView has returned a view would store null for
     * good.
     */
    private val tvFollowAll by lazy {
        view?.findViewById<TextView>(R.id.host_tv_follow_all)
    }
    private val rvRecommend by lazy {
        view?.findViewById<RecyclerView>(R.id.host_rv_subscribe_recommend)
    }
    private val tvLoading by lazy {
        view?.findViewById<TextView>(R.id.host_tv_loading)
    }
    private val tvKnow by lazy {
        view?.findViewById<TextView>(R.id.host_tv_know)
    }
    private val ivClose by lazy {
        view?.findViewById<ImageView>(R.id.host_iv_close)
    }

    private val tvFollowTip by lazy {
        view?.findViewById<TextView>(R.id.host_tv_follow_tip)
    }

    private val tvFollowListTip by lazy {
        view?.findViewById<TextView>(R.id.host_tv_follow_all_tip)
    }

    /**
     * This is set in onCreate. Every other method here reads it, so none of them may run before
     * onCreate.
     */
    private lateinit var param: RecommendParam

    private var recommendAdapter: SubscribeRecommendAdapter? = null

    /**
     * 打点
     */
    private var requestId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request id is captured once per fragment creation and then reused for every exposure
        // trace this dialog sends.
        requestId = XmRequestIdManager.getInstance(context).requestId
        // This throws if the fragment was created without arguments, so instances must come from
        // newInstance.
        param = arguments!!.getSerializable("param") as RecommendParam
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context or a dialog window there is nothing to style. The view is null here,
        // so onViewCreated does not run and no list is built.
        if (context == null || dialog?.window == null) {
            dismissAllowingStateLoss()
            return null
        }
        // The window is set to full width, content height, no title and no padding, with a
        // transparent background, and is pinned to the bottom of the screen.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val view = inflater.inflate(R.layout.host_fragment_subscribe_recommend_author, container, false)
        // An A/B flag replaces the tip text from the layout. This lookup runs on the freshly
        // inflated view, not through the lazy field.
        if (DyncAbTestUtil.isFeed2Subscribe()) {
            view.findViewById<TextView>(R.id.host_tv_follow_tip).text = "可在「订阅」查看"
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose?.setOnClickListener {
            // 关闭按钮
            dismiss()
        }
        tvKnow?.setOnClickListener {
            // 我知道了所有关闭弹窗
            dismiss()
        }
        // The order matters for tracing: initFollowAuthor fills tvFollowListTip, and every trace
        // reads moduleName from it. The first exposure trace is posted to a later frame, so it
        // already sees that text.
        initRecommend()
        initFollowAuthor()

        followDialogCallback?.onShow()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the dialog traces the visible rows again
        // under the same requestId.
        eTraceAuthorShow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        followDialogCallback?.onDismiss()
    }

    /**
     * 初始化推荐主播
     */
    private fun initRecommend() {
        // The page's anchor is added first whether or not it is already followed. Union members
        // are added only when isFollowed is false.
        val recommendModelList = ArrayList<FollowAnchorModel>()
        param.anchorModel?.let {
            recommendModelList.add(it)
        }
        param.unionModels?.forEach {
            if (!it.isFollowed) {
                recommendModelList.add(it)
            }
        }

        // "linear" means the list is laid out horizontally. For example, 4 models give a
        // horizontal list with the follow-all button shown. 3 or fewer give vertical rows with the
        // button hidden, and the adapter and decoration get verticalStyle = true.
        val linear = recommendModelList.size > 3
        if (recommendModelList.size <= 3) {
            tvFollowAll?.visibility = View.GONE
        }

        rvRecommend?.layoutManager = LinearLayoutManager(context, if (linear) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)

        recommendAdapter = SubscribeRecommendAdapter(!linear, recommendModelList)
        // Tapping the avatar or the name traces the click, opens the anchor page and closes the
        // dialog.
        recommendAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = (adapter.data[position] as FollowAnchorModel)
            if (view.id == R.id.host_iv_avatar || view.id == R.id.host_tv_anchor_name) {
                // 点击头像/昵称
                traceAuthorClick(item, position)
                toAuthor(item.uid)
                dismiss()
            }
            // Tapping follow on a row that is already followed does nothing. Both click traces are
            // sent before the request, and each one reads the row's state as it was before the
            // follow.
            if (view.id == R.id.host_tv_follow) {
                // 点击关注按钮
                if (item.isFollowed) {
                    return@setOnItemChildClickListener
                }
                traceAnchorFollowBtnClick(item, position)
                traceFollowBtn(position, false)
                doFollow(item.uid)
            }
        }
        rvRecommend?.addItemDecoration(RecommendItemDecoration(!linear))
        rvRecommend?.adapter = recommendAdapter

        tvLoading?.visibility = View.GONE
        // This is posted so the RecyclerView has laid out its rows before visibility is checked.
        // Otherwise the first and last visible positions would not yet reflect any children.
        rvRecommend?.post {
            eTraceAuthorShow()
        }
    }

    /**
     * 一键关注弹窗曝光
     */
    private fun eTraceAuthorShow() {
        // The method walks from the first to the last visible adapter position and sends an
        // exposure only for item views that ViewStatusUtil reports as really showing. It passes
        // zero-based positions, and eTraceAuthor adds 1 to them.
        val adapter = recommendAdapter ?: return
        if (adapter.data.isEmpty()) {
            return
        }
        var scrollStartIndex = (rvRecommend?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        var scrollEndIndex = (rvRecommend?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        for (index in scrollStartIndex..scrollEndIndex) {
            if (ViewStatusUtil.viewIsRealShowing(rvRecommend?.layoutManager?.findViewByPosition(index))) {
                recommendAdapter?.data?.get(index)?.let { eTraceAuthor(it, index, requestId) }
            }
        }
    }


    /**
     * 初始化顶部UI
     */
    private fun initFollowAuthor() {
        tvFollowAll?.setOnClickListener {
            // 一键关注
            traceFollowBtn(0, true)
            doMultiFollow()
        }
        // The subtitle comes from the "toc" config group. A null or empty value falls back to the
        // built-in text.
        val subtitle: String? = ConfigureCenter.getInstance().getString("toc", "new_album_follow_anchor_dialog_subtitle", "")
        tvFollowListTip?.text = if (subtitle.isNullOrEmpty()) "关注创作团队，发现更多精彩内容" else subtitle
    }

    /**
     * 跳转到主播页
     */
    private fun toAuthor(authorId: Long) {
        // Navigation happens only when the host is a BaseFragment2. Otherwise the tap just
        // dismisses the dialog.
        val parent = parentFragment as? BaseFragment2 ?: return
        parent.startFragment(ChannelBottomDialogUtil.newAnchorSpaceFragment(authorId, 0) as Fragment)
    }

    /**
     * 关注推荐主播
     */
    private fun doFollow(authorId: Long) {
        // On success with true, every adapter model with this uid is marked followed. The list is
        // redrawn even when data is false or null. onError leaves the state unchanged, so the row
        // keeps showing the follow button.
        AnchorFollowManage.followV3(getActivity(), authorId, false, param.followBizType, param.followSubBizType, object : IDataCallBack<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                if (data == true) {
                    // 刷新关注状态
                    recommendAdapter?.data?.forEach { model ->
                        if (model.uid == authorId) {
                            model.isFollowed = true
                        }
                    }
                    if (authorId == param.anchorId) {
                        followDialogCallback?.onFollowSuccess()
                    }
                }
                recommendAdapter?.notifyDataSetChanged()
            }

            override fun onError(code: Int, message: String?) {
            }
        }, false)
    }

    /**
     * 一键关注
     */
    private fun doMultiFollow() {
        // The ids of unfollowed rows are joined with commas. For example, uids 11, 22 and 33 with
        // 33 already followed give "11,22". If every row is already followed, the method returns
        // without a request and the dialog stays open.
        val followIds = StringBuilder()
        recommendAdapter?.data?.forEach { anchorFollowModel ->
            if (!anchorFollowModel.isFollowed) {
                if (followIds.isNotEmpty()) {
                    followIds.append(",")
                }
                followIds.append(anchorFollowModel.uid)
            }
        }
        if (followIds.isEmpty()) {
            return
        }

        AnchorFollowManage.setMultiFollowRequestV3(BaseApplication.getTopActivity(), followIds.toString(), param.followBizType, param.followSubBizType, object : IDataCallBack<List<MultiFollowModel>> {
            // For each result with followCode 0, the matching unfollowed model is marked followed
            // and counted. The filter builds a fresh list for each result, so a model counts once
            // even if its uid appears again. For example, results {11,0} and {22,1} count 1. The
            // dialog closes without redrawing the list.
            override fun onSuccess(modelArrayList: List<MultiFollowModel>?) {
                var followSuccessCount = 0
                modelArrayList?.forEach { multiFollowModel ->
                    recommendAdapter?.data?.let {
                        it.filter { !it.isFollowed }
                            .forEach {
                                if (it.uid == multiFollowModel.followingUid && multiFollowModel.followCode == 0) {
                                    followSuccessCount++
                                    it.isFollowed = true
                                    if (it.uid == param.anchorId) {
                                        followDialogCallback?.onFollowSuccess()
                                    }
                                }
                            }
                    }
                }
                if (followSuccessCount > 0) {
                    CustomToast.showSuccessToast("已成功关注${followSuccessCount}位主播")
                }
                dismiss()
            }

            // On failure the server's message is shown and the dialog closes, so no partial state
            // is redrawn.
            override fun onError(code: Int, message: String) {
                CustomToast.showFailToast(message)
                dismiss()
            }
        })
    }

    /**
     * The class is an inner class so convert can compare against param.anchorModel. verticalStyle
     * only chooses which row layout to inflate.
     */
    inner class SubscribeRecommendAdapter(val verticalStyle: Boolean, data: List<FollowAnchorModel>) :
        BaseQuickAdapter<FollowAnchorModel, BaseViewHolder>(if (verticalStyle) R.layout.host_item_subscribe_recommend_author_vertical else R.layout.host_item_subscribe_recommend_author, data) {

        init {
            // Only these three ids reach the fragment's child click listener. Taps elsewhere on a
            // row are ignored.
            addChildClickViewIds(R.id.host_tv_follow, R.id.host_iv_avatar, R.id.host_tv_anchor_name)
        }

        override fun convert(helper: BaseViewHolder, item: FollowAnchorModel) {
            ImageManager.from(helper.itemView.context)
                .displayImage(
                    helper.getView<ImageView>(R.id.host_iv_avatar),
                    item.smallLogo,
                    R.drawable.host_default_avatar_88
                )
            helper.getView<TextView>(R.id.host_tv_anchor_name).text = item.nickname

            // 角色
            val roleTv = helper.getView<TextView>(R.id.host_tv_anchor_role)
            // The row whose uid matches param.anchorModel gets the fixed anchor label. Every other
            // row shows its own role.
            roleTv.text = if (item.uid == param.anchorModel?.uid) {
                "主播"
            } else {
                item.role
            }

            // 关注按钮
            val followTv = helper.getView<TextView>(R.id.host_tv_follow)
            val followIv = helper.getView<ImageView>(R.id.host_iv_follow)
            // The follow state drives four things together: the selected state of the button
            // container, the label, the plus icon's visibility and the text color.
            helper.getView<View>(R.id.host_tv_follow_layout).isSelected = item.isFollowed
            if (item.isFollowed) {
                followTv.text = "已关注"
                followIv.visibility = View.GONE
                followTv.setTextColor(ContextCompat.getColor(context, R.color.host_color_ThinTextColor))
            } else {
                followTv.text = "关注"
                followIv.visibility = View.VISIBLE
                followTv.setTextColor(ContextCompat.getColor(context, R.color.host_color_xmRed))
            }
        }
    }

    /**
     * The first row gets no gap. Each later row gets 12dp above it in vertical mode or 8dp to its
     * left in horizontal mode, so the spacing falls only between items.
     */
    inner class RecommendItemDecoration(val verticalStyle: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildLayoutPosition(view) == 0) {
                if (verticalStyle) {
                    outRect.top = 0
                } else {
                    outRect.left = 0
                }
            } else {
                if (verticalStyle) {
                    outRect.top = BaseUtil.dp2px(BaseApplication.mAppInstance, 12F)
                } else {
                    outRect.left = BaseUtil.dp2px(BaseApplication.mAppInstance, 8F)
                }
            }
        }
    }


    /**
     * 关注按钮点击
     */
    private fun traceFollowBtn(position: Int, isOneKeyFollow: Boolean) {
        // For one-key follow, every uid in the list is joined with "-", including already-followed
        // ones. For example, 11, 22 and 33 give "11-22-33". The caller passes position 0 in that
        // case, so recommendAnchorId is the first row's uid.
        var anchorId = StringBuilder()
        if (isOneKeyFollow) {
            recommendAdapter?.data?.forEach {
                if (anchorId.isNotEmpty()) {
                    anchorId.append("-")
                }
                anchorId.append(it.uid.toString())
            }
        } else {
            anchorId.append(recommendAdapter?.data?.getOrNull(position)?.uid ?: "")
        }
        var item = if (isOneKeyFollow) {
            "一键关注"
        } else {
            "关注"
        }
        XMTraceApi.Trace()
            .click(52773)
            .put("currPage", param.currPage)
            .put("Item", item).put("anchorId", anchorId.toString())
            .put("currAlbumId", param.albumId.toString())
            .put("positionNew", position.toString())
            .put("moduleName", tvFollowListTip?.text?.toString())
            .put("paidType", param.paidType)
            .put("pageType", param.pageType)
            .put("businessType", "订阅")
            .put("recommendAnchorId", recommendAdapter?.data?.getOrNull(position)?.uid?.toString() ?: "")
            .createTrace()
    }

    /**
     * 推荐主播关注按钮点击
     */
    private fun traceAnchorFollowBtnClick(item: FollowAnchorModel, position: Int) {
        // The position is sent one-based. The caller returns early for followed rows, so Item is
        // always the not-followed label here.
        XMTraceApi.Trace()
            .click(21228)
            .put("Item", if (item.isFollowed) "已关注" else "关注")
            .put("currAlbumId", param.albumId.toString())
            .put("pageTitle", param.albumTitle)
            .put("position", (position + 1).toString())
            .put("currPage", param.currPage)
            .put("anchorId", param.anchorId.toString())
            .put("recommendAnchorId", item.uid.toString())
            .put("moduleName", tvFollowListTip?.text?.toString())
            .put("businessType", "订阅")
            .createTrace()
    }

    /**
     * 推荐主播个人信息点击
     */
    private fun traceAuthorClick(item: FollowAnchorModel, position: Int) {
        // This carries the same album, page and module fields as the follow trace, with the tapped
        // row's uid as recommendAnchorId and a one-based position.
        XMTraceApi.Trace()
            .click(21226)
            .put("position", (position + 1).toString())
            .put("currAlbumId", param.albumId.toString())
            .put("currPage", param.currPage)
            .put("pageTitle", param.albumTitle)
            .put("paidType", param.paidType)
            .put("pageType", param.pageType)
            .put("anchorId", param.anchorId.toString())
            .put("recommendAnchorId", item.uid.toString())
            .put("moduleName", tvFollowListTip?.text?.toString())
            .put("businessType", "订阅")
            .createTrace()
    }

    /**
     * 推荐主播曝光
     */
    private fun eTraceAuthor(item: FollowAnchorModel, position: Int, requestId: String) {
        // The exposure is tied to the page's anchor through contentId and to this dialog instance
        // through requestId. The position is shifted from zero-based to one-based.
        XMTraceApi.Trace()
            .setMetaId(22757)
            .setServiceId("slipPage")
            .put("currPage", param.currPage)
            .put("currAlbumId", param.albumId.toString())
            .put("position", (position + 1).toString())
            .put("pageTitle", param.albumTitle)
            .put("paidType", param.paidType)
            .put("pageType", param.pageType)
            .put("anchorId", param.anchorId.toString())
            .put("recommendAnchorId", item.uid.toString())
            .put("moduleName", tvFollowListTip?.text?.toString())
            .put("businessType", "订阅")
            .put("contentId", param.anchorId.toString())
            .put("contentType", "anchor")
            .put("xmRequestId", requestId)
            .createTrace()
    }


}
