/*
 * Shows a bottom-anchored dialog with a horizontal list of recommended albums and a header for one
 * base album that has a follow toggle. When the dialog closes, it subscribes to the base album if
 * that toggle is still selected. Callers build it with newInstance, which carries the
 * FollowRecommendParam through the fragment arguments, and with setAlbums, which supplies the list
 * and base album in memory before the view is created. Subscribe clicks change the tapped AlbumM
 * in place and re-bind that row. Exposure traces for the items on screen are sent on resume, after
 * the first layout, and each time scrolling stops, so the same item can be reported more than
 * once.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.DialogInterface
import android.content.res.ColorStateList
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.host.data.model.album.FollowRecommendParam
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.listener.ICollectWithFollowStatusCallback
import com.ximalaya.ting.android.host.listener.IFollowDialogCallback
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage
import com.ximalaya.ting.android.host.model.album.AlbumCollectParam
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

/**
 * 主播其他推荐专辑列表弹窗
 */
class AnchorRecommendAlbumDialogFragment: BaseDialogFragment<AnchorRecommendAlbumDialogFragment>() {

    /**
     * View lookups are lazy, and lazy keeps whatever the first read returns, null included, so
     * none of these may be read before onCreateView has returned the inflated view.
     */
    private val ivAuthorAvatar by lazy { view?.findViewById<ImageView>(R.id.host_album_author_avatar) }
    private val tvAuthorName by lazy { view?.findViewById<TextView>(R.id.host_album_author_name) }
    private val tvAuthorFollow by lazy {view?.findViewById<TextView>(R.id.host_tv_author_follow)}
    private val rvRecommend by lazy {view?.findViewById<RecyclerView>(R.id.host_rv_subscribe_recommend)}
    private val tvFollowTip by lazy {view?.findViewById<TextView>(R.id.host_tv_follow_tip)}
    private val tvKnow by lazy {view?.findViewById<TextView>(R.id.host_tv_know)}
    private val ivClose by lazy {view?.findViewById<ImageView>(R.id.host_iv_close)}

    /**
     * Set in onCreate from the arguments. Every trace method reads it, so none may run before
     * onCreate.
     */
    private lateinit var param: FollowRecommendParam
    /**
     * These are held only in memory, unlike param, which goes through the arguments bundle.
     */
    private var albums: List<AlbumM>? = null
    private var baseAlbum: AlbumM? = null
    private var followDialogCallback: IFollowDialogCallback? = null

    /**
     * Read once in onViewCreated and attached to every exposure trace sent by eTraceAlbum.
     */
    private var xmRequestId: String = ""

    companion object {
        /**
         * The param is stored as a Serializable under the key "param", which onCreate reads back
         * with the same key.
         */
        fun newInstance(param: FollowRecommendParam) : AnchorRecommendAlbumDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("param", param)
            val fragment = AnchorRecommendAlbumDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This must be called before onViewCreated, because initRecommend copies albums into the
     * adapter only once. A later call does not refresh the list or the header.
     */
    fun setAlbums(albums: List<AlbumM>?, baseAlbum: AlbumM?) {
        this.albums = albums
        this.baseAlbum = baseAlbum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the fragment was created without newInstance.
        param = this.arguments!!.getSerializable("param") as FollowRecommendParam
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context, dialog or window none of the window setup below can run, so the
        // dialog dismisses itself and returns no view.
        if ((context == null) || (dialog == null) || (dialog!!.window == null)) {
            dismissAllowingStateLoss()
            return null
        }
        // Removing the title, zeroing the decor padding, using full width with wrapped height, a
        // transparent background and bottom gravity makes the dialog a bottom sheet drawn only by
        // its layout.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = dialog!!.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = lp
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        return inflater.inflate(R.layout.host_fragment_follow_recommend_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        xmRequestId = XmRequestIdManager.getInstance(context).requestId
        ivClose?.setOnClickListener { dismiss() }
        tvKnow?.setOnClickListener { dismiss() }

        initRecommend()
        initBaseAlbum()
        followDialogCallback?.onShow()
    }

    /**
     * Every way of closing the dialog ends here: the close button, the "know" button, an item
     * click, a header click and the back key. So each of them can trigger the default base-album
     * subscribe.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        followDialogCallback?.onDismiss()

        // dialog消失时默认订阅专辑
        doBaseSubscribe()
    }

    /**
     * Exposure is traced here as well as on scroll idle and in the post from initRecommend, so
     * returning to the screen reports the visible items again.
     */
    override fun onResume() {
        super.onResume()
        eTraceAlbumShow()
    }

    private fun initRecommend() {
        rvRecommend?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets its own mutable copy of albums, or an empty list when albums is null.
        recommendAdapter = SubscribeRecommendAdapter(albums?.toMutableList() ?: mutableListOf())
        // Child clicks come only from the subscribe button registered in the adapter's init.
        // Albums that are already favorites are ignored without a trace.
        recommendAdapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val albumM = baseQuickAdapter.data[i] as AlbumM
            if (albumM.isFavorite) {
                return@setOnItemChildClickListener
            }
            traceAlbumSubscribeBtnClick(albumM, i)
            doSubscribe(albumM, view)
        }
        recommendAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val albumM = baseQuickAdapter.data[i] as AlbumM
            traceAlbumClick(albumM, i)
            AlbumEventManage.startMatchAlbumFragment(albumM.id, 11, 1, null, null, 0, activity);
            // Dismissing after navigation also runs onDismiss, so the base album may be subscribed
            // as the user leaves.
            dismiss()
        }
        rvRecommend?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    eTraceAlbumShow()
                }
            }
        })
        rvRecommend?.addItemDecoration(RecommendItemDecoration())
        rvRecommend?.adapter = recommendAdapter
        // Posting delays the first exposure trace until the RecyclerView has laid out its
        // children, so the visible positions are known.
        rvRecommend?.post { eTraceAlbumShow() }
    }

    private fun eTraceAlbumShow() {
        // Nothing is traced when the adapter is missing or has no data.
        if (recommendAdapter == null || recommendAdapter?.data?.isEmpty() == true) {
            return
        }
        val layoutManager = rvRecommend?.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Only positions whose item view really shows are reported. For example, first 0 and last
        // 2 check three children, and eTraceAlbum sends them as positions 1 to 3.
        for (index in first..last) {
            val child = layoutManager.findViewByPosition(index)
            if (ViewStatusUtil.viewIsRealShowing(child)) {
                eTraceAlbum(recommendAdapter!!.data[index] as AlbumM, index, xmRequestId)
            }
        }
    }

    /**
     * The header shows the base album's title and cover. The follow toggle starts selected, so
     * closing the dialog subscribes unless the user unticks it. Each tap flips the selection and
     * swaps the left drawable to match.
     */
    private fun initBaseAlbum() {
        tvAuthorName?.text = baseAlbum?.albumTitle
        ImageManager.from(context).displayImage(ivAuthorAvatar, baseAlbum?.validCover, 0)
        tvAuthorFollow?.isSelected = true
        tvAuthorFollow?.setOnClickListener {
            it.isSelected = !it.isSelected
            tvAuthorFollow?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (it.isSelected) R.drawable.host_selector_n_n_selected_line_n_16 else R.drawable.host_radiobutton_unselected_red_n_line_n_16, 0, 0, 0)
        }
        // The tip text depends on whether the base album is already a favorite.
        tvFollowTip?.text = if (baseAlbum?.isFavorite == true) "可在「个人页」查看主播更多精彩内容" else "订阅专辑，连续畅听精彩内容"
        // The header is shown and its exposure traced only for a non-null base album that is not
        // yet a favorite. Otherwise the avatar, name and toggle are hidden.
        if (baseAlbum != null && !baseAlbum!!.isFavorite) {
            eTraceAuthorShow()
        } else {
            ViewStatusUtil.setVisible(View.GONE, tvAuthorFollow, tvAuthorName, ivAuthorAvatar)
        }
        tvAuthorName?.setOnClickListener {
            toAlbumPage()
            traceAuthorClick()
        }
        ivAuthorAvatar?.setOnClickListener {
            toAlbumPage()
            traceAuthorClick()
        }
    }

    /**
     * Opens the base album's page and then dismisses, which goes through onDismiss and
     * doBaseSubscribe.
     */
    private fun toAlbumPage() {
        AlbumEventManage.startMatchAlbumFragment(
            baseAlbum,
            99,
            99,
            null,
            null,
            -1,
            activity
        )
        dismiss()
    }

    private fun doBaseSubscribe() {
        // Nothing is subscribed when the toggle view is missing, the user has unticked it, or the
        // base album is already a favorite.
        if (tvAuthorFollow == null || !tvAuthorFollow!!.isSelected || (baseAlbum != null && baseAlbum!!.isFavorite)) {
            return
        }
        val param = AlbumCollectParam(
            this.param.currPage,
            50014,
            0,
            0,
            baseAlbum,
            false,
        )
        // This turns off the follow dialog for the collect action, so the action does not open
        // another dialog from this one.
        param.showFollowDialog = false
        AlbumEventManage.doCollectActionV3(param, parentFragment as BaseFragment2?, object: ICollectWithFollowStatusCallback {
            override fun followDialogAction(status: Int) {}

            override fun onCollectSuccess(code: Int, isCollected: Boolean) {
                // The success trace is sent only when the result reports the album as collected.
                if (!isCollected) {
                    return
                }
                traceSubscribeSuccess()
            }

            override fun onError() {}

        })
    }

    /**
     * Subscribes to one recommended album. On success it updates the AlbumM in place and re-binds
     * its row, so the button shows "已订阅" and the count goes up by one. For example, 9999 becomes
     * 10000 and is shown as "1万人订阅".
     */
    private fun doSubscribe(albumM: AlbumM, destView: View?) {
        val param = AlbumCollectParam(
            this.param.currPage,
            50014,
            getFollowType(),
            2,
            albumM,
            false,
        )
        param.showFollowDialog = false
        AlbumEventManage.doCollectActionV3(param, parentFragment as BaseFragment2?, object : ICollectWithFollowStatusCallback {
            override fun onCollectSuccess(code: Int, isCollected: Boolean) {
                if (!isCollected) {
                    return
                }
                albumM.isFavorite = true
                albumM.subscribeCount = albumM.subscribeCount + 1
                destView?.isSelected = true
                // indexOf finds the row by equality in the adapter's data. If the album is not
                // there, it returns -1 and no row is re-bound.
                val index = recommendAdapter?.data?.indexOf(albumM) ?: -1
                if (index != -1) {
                    recommendAdapter?.notifyItemChanged(index)
                }
            }

            override fun followDialogAction(status: Int) {}

            override fun onError() {}
        })
    }

    /**
     * "newPlay" maps to 16, and every other page, including the two named ones, maps to 15.
     */
    private fun getFollowType() : Int {
        return when(param.currPage) {
            "newPlay" -> 16
            "album", "payAlbumDetail(New)" -> 15
            else -> 15
        }
    }

    /**
     * Sent after the base album is subscribed on dismiss. currTrackId is the current sound's
     * dataId, or an empty string when nothing is loaded.
     */
    private fun traceSubscribeSuccess() {
        XMTraceApi.Trace()
            .setMetaId(52666)
            .setServiceId("others")
            .put("currPage", param.currPage)
            .put("currAlbumId", baseAlbum?.id?.toString() ?: "")
            .put("currTrackId", XmPlayerManager.getInstance(MainApplication.mAppInstance)?.currSound?.let { it.dataId.toString() } ?: "")
            .put("anchorId", param.anchorId.toString() + "")
            .put("paidType", param.getPaidType(baseAlbum?.isPaid ?: false))
            .put("pageType", param.pageType)
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .createTrace()
    }

    /**
     * The click handler returns early for favorites, so Item is always sent as "订阅" from that
     * path. position is converted from 0-based to 1-based.
     */
    private fun traceAlbumSubscribeBtnClick(albumM: AlbumM, position: Int) {
        XMTraceApi.Trace()
            .click(21228)
            .put("albumId", albumM.id.toString() + "")
            .put("rec_track", albumM.recTrack)
            .put("rec_src", albumM.recommentSrc)
            .put("Item", if (albumM.isFavorite) "已订阅" else "订阅")
            .put("currAlbumId", baseAlbum?.id.toString() + "")
            .put("pageTitle", baseAlbum?.albumTitle)
            .put("position", (position + 1).toString() + "")
            .put("currPage", param.currPage)
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .createTrace()
    }

    /**
     * Sent before navigating to the tapped album, with the same 1-based position as the exposure
     * trace.
     */
    private fun traceAlbumClick(albumM: AlbumM, position: Int) {
        XMTraceApi.Trace()
            .click(21226)
            .put("position", (position + 1).toString() + "")
            .put("albumId", albumM.id.toString() + "")
            .put("rec_track", albumM.recTrack)
            .put("rec_src", albumM.recommentSrc)
            .put("currAlbumId", baseAlbum?.id.toString() + "")
            .put("currPage", param.currPage)
            .put("pageTitle", baseAlbum?.albumTitle)
            .put("paidType", param.getPaidType(baseAlbum?.isPaid ?: false))
            .put("pageType", param.pageType)
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .createTrace()
    }

    /**
     * Exposure of one recommended item. Its contentId matches albumId, and xmRequestId ties
     * together the exposures from one showing of the dialog.
     */
    private fun eTraceAlbum(albumM: AlbumM, position: Int, xmRequestId: String) {
        XMTraceApi.Trace()
            .setMetaId(22757)
            .setServiceId("slipPage")
            .put("currPage", param.currPage)
            .put("rec_track", albumM.recTrack)
            .put("rec_src", albumM.recommentSrc)
            .put("currAlbumId", baseAlbum?.id.toString() + "")
            .put("position", (position + 1).toString() + "")
            .put("albumId", albumM.id.toString() + "")
            .put("pageTitle", baseAlbum?.albumTitle)
            .put("paidType", param.getPaidType(baseAlbum?.isPaid ?: false))
            .put("pageType", param.pageType)
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .put("contentId", albumM.id.toString() + "")
            .put("contentType", "专辑")
            .put("xmRequestId", xmRequestId)
            .createTrace()

    }

    /**
     * Called only when the header is visible, that is, when the base album is not yet a favorite.
     */
    private fun eTraceAuthorShow() {
        XMTraceApi.Trace()
            .setMetaId(52668)
            .setServiceId("slipPage")
            .put("currPage", param.currPage)
            .put("currAlbumId", baseAlbum?.id?.toString() ?: "")
            .put("anchorId", param.anchorId.toString() + "")
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * Sent from both the avatar and the name click, after navigation has started.
     */
    private fun traceAuthorClick() {
        XMTraceApi.Trace()
            .click(52667)
            .put("currPage", param.currPage)
            .put("currAlbumId", baseAlbum?.id?.toString())
            .put("anchorId", param.anchorId.toString() + "")
            .put("moduleName", "你可能还感兴趣")
            .put("businessType", "关注")
            .createTrace()
    }

    /**
     * Null until initRecommend runs, which is why eTraceAlbumShow checks it before reading data.
     */
    private var recommendAdapter: SubscribeRecommendAdapter? = null

    inner class SubscribeRecommendAdapter(data: MutableList<AlbumM>): BaseQuickAdapter<AlbumM, BaseViewHolder>(
        R.layout.host_item_subscribe_recommend,
        data) {

        init {
            // Registering the subscribe button makes its taps reach the fragment's item-child
            // listener instead of the item-click listener.
            addChildClickViewIds(R.id.host_tv_subscribe)
        }

        /**
         * The cover loads asynchronously, and its dominant colour, or black by default, tints the
         * score pill behind it. The pill shows a play icon with a friendly play count when
         * playCount is above 0, otherwise the score with "分". It is made INVISIBLE, keeping its
         * space, when both values are zero.
         */
        override fun convert(holder: BaseViewHolder, item: AlbumM) {
            val tvScore = holder.getView<View>(R.id.host_ll_score)
            ImageManager.from(holder.itemView.context).displayImage(
                holder.getView(R.id.host_iv_cover),
                item.validCover,
                R.drawable.host_default_album) { _, bitmap ->
                ColorUtil.getDefaultAlbumCoverDomainColor(bitmap, Color.BLACK, { color ->
                    tvScore.backgroundTintList = ColorStateList.valueOf(color)
                })
            }
            holder.getView<ImageView>(R.id.host_iv_score).setImageResource(if (item.playCount > 0) R.drawable.host_btn_play_btn_inside_fill_n_12 else R.drawable.host_ic_score_amount_gray_fill_regular_12)
            if (item.playCount > 0 || item.score > 0.0000) {
                tvScore.visibility = View.VISIBLE
            } else {
                tvScore.visibility = View.INVISIBLE
            }
            holder.getView<TextView>(R.id.host_tv_score).text = if (item.playCount > 0) StringUtil.getFriendlyNumStr(item.playCount) else String.format("%s分", item.score)
            holder.getView<TextView>(R.id.host_tv_album_title).text = item.albumTitle
            // Integer division drops the remainder, so 25300 subscribers is shown as "2万人订阅", and
            // 9999 as "9999人订阅".
            holder.getView<TextView>(R.id.host_tv_subscribe_count).text = if (item.subscribeCount >= 10000) (item.subscribeCount / 10000).toString() + "万人订阅" else item.subscribeCount.toString()+ "人订阅"
            val tvSubscribe = holder.getView<TextView>(R.id.host_tv_subscribe)
            // Selection and text both follow isFavorite, so a row re-bound after a subscribe shows
            // the grey "已订阅" state.
            tvSubscribe.isSelected = item.isFavorite
            if (item.isFavorite) {
                tvSubscribe.text = "已订阅"
                tvSubscribe.setTextColor(ContextCompat.getColor(context, R.color.host_color_ThinTextColor))
            } else {
                tvSubscribe.text = "+ 订阅"
                tvSubscribe.setTextColor(ContextCompat.getColor(context, R.color.host_color_xmRed))
            }
        }
    }

    /**
     * Adds a 12dp left gap before every item except the one at layout position 0, so the list
     * starts flush with its edge.
     */
    inner class RecommendItemDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0
            } else {
                outRect.left = BaseUtil.dp2px(BaseApplication.mAppInstance, 12f)
            }
        }
    }
}
