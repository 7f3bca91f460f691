/*
 * Shows a dialog listing recommended albums for one album id in a horizontal list, where each
 * album can be opened or subscribed to, and reports views, exposures and clicks through
 * XMTraceApi. newInstance stores a RecommendParam in the arguments, and onCreate reads it back and
 * records the current time for that album in an MMKV store. initUi wires the close button and
 * builds the list and adapter, then loadData requests the recommendations and shows or hides the
 * tip and list. Item taps either open the album and dismiss, or subscribe and rebind the row.
 * Exposure traces run after the data is laid out and each time scrolling stops, and onStart sizes
 * and centres the window.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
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
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.host.data.model.album.RecommendParam
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment
import com.ximalaya.ting.android.host.listener.ICollectWithFollowStatusCallback
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage
import com.ximalaya.ting.android.host.model.album.AlbumCollectParam
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.util.ui.AlbumTagUtilNew
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Des: 专辑下架推荐相关专辑弹窗
 */

class AlbumOffLineDialogNew : BaseLoadDialogFragment() {
    /**
     * Assigned in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mParam: RecommendParam
    /**
     * Each of these lazy lookups runs once, on first access, so that access must come after the
     * view exists; whatever it returned, including null, is kept from then on.
     */
    private val rvRecommend by lazy { view?.findViewById<RecyclerView>(R.id.host_rv_subscribe_recommend) }
    private val tvTipRecommend by lazy { view?.findViewById<TextView>(R.id.host_tv_tip_recommend) }
    private val ivClose by lazy { view?.findViewById<ImageView>(R.id.host_iv_close) }
    /**
     * Created in initRecommend; until then every ?. call on it, including setList in loadData,
     * does nothing.
     */
    private var mRecommendAdapter: SubscribeRecommendAdapter? = null

    companion object {
        /**
         * The param goes through a Bundle under "param" so it is restored when the fragment is
         * recreated; onCreate reads the same key.
         */
        fun newInstance(param: RecommendParam): AlbumOffLineDialogNew {
            val bundle = Bundle()
            bundle.putSerializable("param", param)
            val fragment = AlbumOffLineDialogNew()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentNeedBg = false
        // Throws if the fragment was built without arguments, so instances should come from
        // newInstance.
        mParam = arguments!!.getSerializable("param") as RecommendParam

        // Writes the current time under the album id as a string each time the dialog is created,
        // so the key holds the last creation time for that album.
        val mmkvUtil = MMKVUtil.getInstance("album_off_line_show_time")
        mmkvUtil.saveLong(mParam.albumId.toString(), System.currentTimeMillis())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getContainerLayoutId() = R.layout.host_dialog_album_off_line_recommend

    override fun initUi(view: View?, savedInstanceState: Bundle?) {
        // initRecommend must run before loadData delivers results, because the success path fills
        // the adapter it creates.
        ivClose?.setOnClickListener { dismiss() }
        initRecommend()

        eTraceDialogShow()
    }

    override fun loadData() {
        // Shows the loading state first; every branch of the callback below ends with OK, so the
        // loading state never stays up.
        onPageLoadingCompleted(BaseLoadDialogFragment.LoadCompleteType.LOADING)
        CommonRequestM.getRecommendedExpiringSoon(
            mParam.albumId,
            object : IDataCallBack<List<AlbumM>> {
                override fun onSuccess(data: List<AlbumM>?) {
                    // A null or empty list hides the tip with INVISIBLE, which keeps its space,
                    // but removes the list with GONE.
                    if (data.isNullOrEmpty()) {
                        onPageLoadingCompleted(BaseLoadDialogFragment.LoadCompleteType.OK)
                        tvTipRecommend?.visibility = View.INVISIBLE
                        rvRecommend?.visibility = View.GONE
                        return
                    }
                    tvTipRecommend?.visibility = View.VISIBLE
                    rvRecommend?.visibility = View.VISIBLE
                    mRecommendAdapter?.setList(data)
                    onPageLoadingCompleted(BaseLoadDialogFragment.LoadCompleteType.OK)
                    // Posting delays the exposure trace until after layout, when visible positions
                    // and view bounds are known.
                    rvRecommend?.post {
                        eTraceAlbumShow()
                    }
                }

                // Errors are treated like an empty result: the tip and list are hidden and loading
                // ends normally.
                override fun onError(code: Int, message: String) {
                    tvTipRecommend?.visibility = View.INVISIBLE
                    rvRecommend?.visibility = View.GONE
                    onPageLoadingCompleted(BaseLoadDialogFragment.LoadCompleteType.OK)
                }
            }
        )
    }

    private fun initRecommend() {
        rvRecommend?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecommendAdapter = SubscribeRecommendAdapter(ArrayList())
        // Fires only for the subscribe text registered in the adapter's init. Albums already
        // marked favourite are ignored: no trace and no request.
        mRecommendAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val albumM = adapter.data[position] as AlbumM
            /*
             * 判断是否已经订阅
             */
            if (albumM.isFavorite) {
                return@setOnItemChildClickListener
            }
            traceAlbumSubscribeBtnClick(albumM, position)
            doSubscribe(albumM, view)
        }
        // A tap anywhere else on the card traces the click, opens the album with the arguments
        // shown and closes the dialog.
        mRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val albumM = adapter.data[position] as AlbumM
            traceAlbumClick(albumM, position)
            AlbumEventManage.startMatchAlbumFragment(
                albumM.id,
                11,
                1,
                null,
                null,
                0,
                activity
            )
            dismiss()
        }
        // Reporting each time scrolling stops covers items scrolled into view, so an item can be
        // reported more than once.
        rvRecommend?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    eTraceAlbumShow()
                }
            }
        })
        rvRecommend?.addItemDecoration(RecommendItemDecoration())
        rvRecommend?.adapter = mRecommendAdapter
    }

    /**
     * Gives 16dp before the first item, 12dp between items and 16dp after the last. With three
     * items, count is 2: pos 0 gets left 16, pos 1 gets left 12, and pos 2 gets left 12 and right
     * 16. With one item, pos 0 equals count 0, but the first branch wins, so there is no right
     * margin.
     */
    inner class RecommendItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildLayoutPosition(view)
            val count = parent.adapter!!.itemCount - 1
            if (pos == 0) {
                outRect.left = BaseUtil.dp2px(BaseApplication.mAppInstance, 16F)
                outRect.right = 0
            } else if (pos == count) {
                outRect.left = BaseUtil.dp2px(BaseApplication.mAppInstance, 12F)
                outRect.right = BaseUtil.dp2px(BaseApplication.mAppInstance, 16F)
            } else {
                outRect.left = BaseUtil.dp2px(BaseApplication.mAppInstance, 12F)
                outRect.right = 0
            }
        }
    }

    /**
     * Binds each AlbumM to a card; the subscribe button's selected state, label and colour all
     * follow isFavorite, so rebinding after a subscription switches the button.
     */
    inner class SubscribeRecommendAdapter(data: List<AlbumM>) :
        BaseQuickAdapter<AlbumM, BaseViewHolder>(
            R.layout.host_item_subscribe_recommend_album_off_line,
            data
        ) {
        init {
            // Taps on this view go to the child-click listener instead of the item-click listener.
            addChildClickViewIds(R.id.host_tv_subscribe)
        }

        override fun convert(holder: BaseViewHolder, item: AlbumM) {
            ImageManager.from(holder.itemView.context)
                .displayImage(
                    holder.getView<View>(R.id.host_iv_cover) as ImageView,
                    item.validCover,
                    R.drawable.host_default_album
                )
            // A play count of zero or less shows empty text; otherwise the friendly number is
            // followed by "播放".
            if (item.playCount > 0) {
                (holder.getView(R.id.host_tv_play_count) as TextView).text =
                    StringUtil.getFriendlyNumStr(item.playCount) + "播放"
            } else {
                (holder.getView(R.id.host_tv_play_count) as TextView).text = ""
            }
            AlbumTagUtilNew.getInstance().loadImage(
                holder.getView(R.id.host_iv_album_complete) as ImageView,
                item.albumSubscriptValue
            )
            (holder.getView(R.id.host_tv_album_title) as TextView).text = item.albumTitle
            val tvSubscribe = holder.getView<TextView>(R.id.host_tv_subscribe)
            tvSubscribe.isSelected = item.isFavorite
            if (item.isFavorite) {
                tvSubscribe.text = "已订阅"
                tvSubscribe.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.host_color_aaaaaa
                    )
                )
            } else {
                tvSubscribe.text = "订阅"
                tvSubscribe.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.host_color_xmRed
                    )
                )
            }
        }
    }

    /**
     * The source value depends on isPlayPage and the follow type on currPage; the numbers are
     * passed as they stand. The follow dialog is suppressed.
     */
    private fun doSubscribe(album: AlbumM, destView: View) {
        val collectParam = AlbumCollectParam(
            mParam.currPage,
            if (mParam.isPlayPage) 50018 else 60007,
            getFollowType(),
            2,
            album,
            false
        )
        collectParam.showFollowDialog = false
        AlbumEventManage.doCollectActionV3(
            collectParam,
            parentFragment as BaseFragment2?,
            object : ICollectWithFollowStatusCallback {

                override fun onError() {
                }

                // Only a result with isCollected set changes anything. The album object in the
                // adapter's list is updated in place, subscribeCount goes up by one, and the
                // button is selected at once.
                override fun onCollectSuccess(code: Int, isCollected: Boolean) {
                    if (isCollected) {
                        album.isFavorite = true
                        album.subscribeCount = album.subscribeCount + 1
                        destView.isSelected = true
                        // indexOf relies on AlbumM equality; -1 means the album is no longer in
                        // the list, so no row is rebound.
                        val index = mRecommendAdapter?.data?.indexOf(album) ?: -1
                        if (index != -1) {
                            mRecommendAdapter?.notifyItemChanged(index)
                        }
                    }
                }

                override fun followDialogAction(status: Int) {
                }
            })
    }

    /**
     * Only "newPlay" maps to 16; the two named pages and every other value map to 15.
     */
    private fun getFollowType(): Int {
        return when (mParam.currPage) {
            "album", "payAlbumDetail(New)" -> {
                15
            }
            "newPlay" -> {
                16
            }
            else -> {
                15
            }
        }
    }

    /**
     * Does nothing when there is no adapter or no data. Otherwise it walks the visible range of
     * positions and traces only the views ViewStatusUtil reports as really showing. It expects the
     * LinearLayoutManager set in initRecommend.
     */
    private fun eTraceAlbumShow() {
        mRecommendAdapter ?: return
        mRecommendAdapter?.apply {
            if (data.isNullOrEmpty()) {
                return
            }
            val manager = rvRecommend?.layoutManager as LinearLayoutManager
            for (i in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
                if (ViewStatusUtil.viewIsRealShowing(manager.findViewByPosition(i))) {
                    eTraceAlbum(data[i], i)
                }
            }
        }
    }

    private fun traceAlbumSubscribeBtnClick(
        albumM: AlbumM,
        position: Int
    ) {
        // Positions are reported one-based, so the first card, position 0, is sent as "1". The
        // three album traces differ only in meta id and service id.
        XMTraceApi.Trace()
            .setMetaId(54727)
            .setServiceId("dialogClick")
            .put("currPage", mParam.currPage)
            .put("currAlbumId", mParam.albumId.toString())
            .put("albumId", albumM.id.toString())
            .put("positionNew", (position + 1).toString())
            .createTrace()
    }

    private fun traceAlbumClick(
        albumM: AlbumM,
        position: Int
    ) {
        XMTraceApi.Trace()
            .setMetaId(54725)
            .setServiceId("dialogClick")
            .put("currPage", mParam.currPage)
            .put("currAlbumId", mParam.albumId.toString())
            .put("albumId", albumM.id.toString())
            .put("positionNew", (position + 1).toString())
            .createTrace()
    }

    private fun eTraceAlbum(
        albumM: AlbumM,
        position: Int
    ) {
        XMTraceApi.Trace()
            .setMetaId(54724)
            .setServiceId("slipPage")
            .put("currPage", mParam.currPage)
            .put("currAlbumId", mParam.albumId.toString())
            .put("albumId", albumM.id.toString())
            .put("positionNew", (position + 1).toString())
            .createTrace()
    }

    /**
     * Sent once from initUi, with only the page and current album id and no recommended album.
     */
    private fun eTraceDialogShow() {
        XMTraceApi.Trace()
            .setMetaId(54721)
            .setServiceId("dialogView")
            .put("currPage", mParam.currPage)
            .put("currAlbumId", mParam.albumId.toString())
            .createTrace()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Without a context or window the dialog cannot be sized, so it dismisses itself, allowing
        // state loss in case state is already saved.
        if (context == null || window == null) {
            dismissAllowingStateLoss()
            return
        }
        // Clearing the decor padding keeps the default window insets from shrinking the content
        // inside the width set below.
        window.decorView.setPadding(0, 0, 0, 0)
        val attrs = window.attributes
        // Screen width minus 75dp: on a 1080px screen at density 3, 75dp is 225px, so the dialog
        // is 855px wide. The height wraps the content, and the transparent background leaves only
        // the layout's own drawing visible.
        attrs.width = BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()) - BaseUtil.dp2px(
            BaseApplication.getMyApplicationContext(),
            75F
        )
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attrs
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
    }
}
