/*
 * Shows the detail page of one album, whose id comes from the fragment arguments. initUi binds the
 * views, wires the clicks and the collapsing-toolbar listener, and hands tab creation to
 * doAfterAnimation. Each resume requests the page info, and initValues fills in the cover, the
 * title, the subscription state and the co-presenter strip. The subscription state is held in two
 * places: the selected flag on the subscribe views and mSubscribedCount. subscriberAndCancel reads
 * that flag and updateSubscriberState writes both. Sharing fetches a share payload from the server
 * and then opens a share dialog.
 */
package com.ximalaya.ting.android.album

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.photo.LargeImageFragment
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.home.model.AlbumDetailInfoModel
import com.ximalaya.ting.android.home.model.CoPresenter
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.magicindicator.MagicIndicator
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.track.TrackShareDialogFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import org.json.JSONObject
import kotlin.math.abs

/**
 * Page fragment for one album; build it through newInstance so the album id argument is present.
 */
class AlbumDetailsFragment : BasePageFragment() {

    /**
     * Read from the arguments on first access; -1 when the key is absent, while requireArguments
     * throws if no arguments bundle was set at all.
     */
    private val albumId by lazy { requireArguments().getLong(KEY_ALBUM_ID, -1L) }

    private lateinit var mAppbarLayout: AppBarLayout
    private lateinit var mCoverBig: XmImageLoaderView
    private lateinit var mCoverLayout: CardView
    private lateinit var mCoverSmall: XmImageLoaderView
    private lateinit var mTitleName: TextView
    private lateinit var mTitleSubscriber: TextView
    private lateinit var mTitle: TextView
    private lateinit var mSubCount: TextView
    private lateinit var mIvShare: ImageView
    private lateinit var mIvMore: ImageView
    private lateinit var mToolbar: Toolbar
    private lateinit var mUserInfo: FrameLayout
    private lateinit var mUserCount: TextView
    private lateinit var mUserName: TextView
    private lateinit var mUserRecyclerView: RecyclerView
    private lateinit var mIvSubscriber: ImageView
    private lateinit var mTvSubscriber: TextView
    private lateinit var mBtnSubscriber: CardView
    private lateinit var mLayoutSubscriber: View
    private lateinit var mMagicIndicator: MagicIndicator
    internal lateinit var mViewPager: ViewPager
    /**
     * Starts from the server's count in initValues, then moves by one locally after each
     * successful subscribe or cancel, so the shown number can drift from the server until the next
     * resume reloads it.
     */
    private var mSubscribedCount = 0

    /**
     * Every lateinit view is assigned here before any listener or request callback can touch it;
     * getPageInfo and the click handlers rely on that order.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        mAppbarLayout = findViewById(R.id.appbar_layout)
        mCoverBig = findViewById(R.id.main_cover_big)
        mCoverLayout = findViewById(R.id.main_cover_layout)
        mCoverSmall = findViewById(R.id.main_cover_small)
        mTitleName = findViewById(R.id.main_title_name)
        mTitleSubscriber = findViewById(R.id.main_title_subscriber)
        mTitle = findViewById(R.id.main_title)
        mSubCount = findViewById(R.id.main_sub_count)
        mIvShare = findViewById(R.id.main_share)
        mIvMore = findViewById(R.id.main_more)
        mToolbar = findViewById(R.id.toolbar)
        mUserInfo = findViewById(R.id.main_user_info)
        mUserCount = findViewById(R.id.main_album_user_num)
        mUserName = findViewById(R.id.main_album_user_names)
        mUserRecyclerView = findViewById(R.id.main_album_users)
        mIvSubscriber = findViewById(R.id.main_iv_subscriber)
        mTvSubscriber = findViewById(R.id.main_tv_subscriber)
        mBtnSubscriber = findViewById(R.id.main_btn_subscriber)
        mLayoutSubscriber = findViewById(R.id.main_layout_subscriber)
        mMagicIndicator = findViewById(R.id.main_album_tab_layout)
        mViewPager = findViewById(R.id.main_album_tab_layout_viewpager)

        // Tabs are not built here directly; initTabs is passed to doAfterAnimation and runs
        // whenever that call invokes it.
        doAfterAnimation { initTabs() }

        // isSelected is the subscribed flag written by updateSubscriberState, so a tap while
        // selected cancels the subscription and a tap while unselected subscribes.
        mBtnSubscriber.setOnClickListener {
            XMTraceApi.Trace()
                .click(63250)
                .put("albumId", albumId.toString())
                .put("currPage", "专辑详情页")
                .createTrace()
            subscriberAndCancel(albumId, it.isSelected)
        }
        // The compact subscribe button in the collapsed toolbar drives the same action with the
        // same flag.
        mTitleSubscriber.setOnClickListener { subscriberAndCancel(albumId, it.isSelected) }
        findViewById<View>(R.id.main_iv_back).setOnClickListener { finishFragment() }
        findViewById<View>(R.id.main_share).setOnClickListener { requestToShare() }
        findViewById<View>(R.id.main_more).setOnClickListener {
            val complaintItemModel = BottomDialogItemModel("投诉", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View?) {}
            })
            complaintItemModel.setItemColor(McColorUtils.parseColor("#FD3A31"))
            showBottomDialog(complaintItemModel)
        }
        // Collapsed state starts once the scroll distance reaches the cover's layout height; below
        // that the toolbar is transparent and only the more button shows.
        mAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val max = mCoverLayout.layoutParams.height
            val abs = abs(verticalOffset)
            if (abs >= max) {
                mCoverSmall.visibility = View.VISIBLE
                mTitleName.visibility = View.VISIBLE
                mIvShare.visibility = View.GONE
                mIvMore.visibility = View.GONE
                mToolbar.setBackgroundColor(Color.WHITE)
                val totalScrollRange = appBarLayout.totalScrollRange
                // The compact subscribe button appears only near full collapse and only when not
                // subscribed. Example: scroll range 600 and button height 100 give a threshold of
                // 500, so an offset of -350 hides it and -520 shows it.
                if (abs >= totalScrollRange - mBtnSubscriber.height) {
                    if (!mTitleSubscriber.isSelected) {
                        mTitleSubscriber.visibility = View.VISIBLE
                    } else {
                        mTitleSubscriber.visibility = View.GONE
                    }
                } else {
                    mTitleSubscriber.visibility = View.GONE
                }
            } else {
                mCoverSmall.visibility = View.GONE
                mTitleName.visibility = View.GONE
                mTitleSubscriber.visibility = View.GONE
                mIvShare.visibility = View.GONE
                mIvMore.visibility = View.VISIBLE
                mToolbar.setBackgroundColor(Color.TRANSPARENT)
            }
        })
    }


    /**
     * Runs on every resume, so the page info is requested again each time the page returns to the
     * foreground.
     */
    override fun onMyResume() {
        super.onMyResume()
        getPageInfo()
    }

    /**
     * The album name is taken from mTitle, which holds the last title set by initValues, or the
     * layout's text if no response ever arrived.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        XMTraceApi.Trace()
            .pageView(63237, "专辑详情页")
            .put("albumName", mTitle.text.toString())
            .put("albumId", albumId.toString())
            .put("currPage", "专辑详情页").createTrace()
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_album_details
    }

    override fun loadData() {
    }

    /**
     * One list backs both the pager adapter and the indicator adapter, so tab titles and pages
     * line up by index; both pages are created up front, once per call.
     */
    private fun initTabs() {
        val list = mutableListOf<Pair<String, BaseFragment>>()
        list.add("单集更新" to AlbumTrackListFragment.newInstance(albumId))
        list.add("节目详情" to getHybridFragment(albumId))
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Returns the prebuilt fragment rather than creating one per request.
                return list[position].second
            }

            override fun getCount(): Int {
                return list.size
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

            }

        })

        // The navigator is only built when none exists, so repeated calls keep the first
        // navigator, while the bind below still runs each time.
        if (mMagicIndicator.navigator == null) {
            val commonNavigator = CommonNavigator(mMagicIndicator.context)
            commonNavigator.leftPadding = BaseUtil.dp2px(commonNavigator.context, 20.0F)
            commonNavigator.rightPadding = BaseUtil.dp2px(commonNavigator.context, 20.0F)
            commonNavigator.setAdjustMode(false)
            commonNavigator.setItemGravity(Gravity.CENTER_VERTICAL)
            commonNavigator.setIndicatorGravity(Gravity.BOTTOM)
            commonNavigator.setItemRightMargin(BaseUtil.dp2px(commonNavigator.context, 25.0F))
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.selectedColor = Color.BLACK
                    titleView.normalColor = Color.parseColor("#999999")
                    titleView.text = list[index].first
                    titleView.textSize = 16F
                    // Tapping a title jumps the pager to the matching page.
                    titleView.setOnClickListener { mViewPager.currentItem = index }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    val indicator = LinePagerIndicator(context)
                    indicator.lineWidth = BaseUtil.dp2px(indicator.context, 30.0F).toFloat()
                    indicator.lineHeight = BaseUtil.dp2px(indicator.context, 3.0F).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0F)
                    indicator.setColors(Color.parseColor("#3E9EFF"))
                    indicator.roundRadius = 3F
                    // The negative offset moves the line up from the bottom edge.
                    indicator.yOffset = -BaseUtil.dp2px(indicator.context, 6.0F).toFloat()
                    return indicator
                }
            }
            mMagicIndicator.navigator = commonNavigator
        }
        // Links pager scrolling and selection to the indicator so the title colours and the line
        // follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

    /**
     * Success hands the model, possibly null, to initValues; an error only shows the server
     * message as a toast.
     */
    private fun getPageInfo() {
        MainHomeRequestM.getDetailPageInfo(albumId, object : IDataCallBack<AlbumDetailInfoModel> {
            override fun onSuccess(`object`: AlbumDetailInfoModel?) {
                initValues(`object`)
            }

            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * A null model leaves the page untouched, including the page-view trace.
     */
    private fun initValues(info: AlbumDetailInfoModel?) {
        info?.also { albumInfo ->
            XMTraceApi.Trace()
                .pageView(63236, "专辑详情页")
                .put("albumName", albumInfo.albumTitle)
                .put("albumId", albumInfo.albumId.toString())
                .put("currPage", "专辑详情页")
                .createTrace()

            mCoverBig.load(albumInfo.albumCover)
            mCoverSmall.load(albumInfo.albumCover)
            mTitle.text = albumInfo.albumTitle
            mTitleName.text = albumInfo.albumTitle

            // Opens the preview cover, passed as both image arguments, with a 16dp corner value
            // and the big cover view as the source view.
            mCoverBig.setOnClickListener {

                startFragment(
                    LargeImageFragment.newInstance(
                        albumInfo.albumPreviewCover, albumInfo.albumPreviewCover, dp2px(context, 16F),
                        mCoverBig
                    )
                )
            }

            // The count is stored before updateSubscriberState so the subscriber text uses the
            // fresh number.
            mSubscribedCount = albumInfo.subscribedCount
            updateSubscriberState(albumInfo.subscribed)

            val coPresenters = albumInfo.coPresenters
            if (!coPresenters.isNullOrEmpty()) {
                mUserInfo.visibility = View.VISIBLE
                mUserInfo.findViewById<View>(R.id.main_user_info_view).setOnClickListener { view ->
                    XMTraceApi.Trace().click(63239).put("albumName", albumInfo.albumTitle)
                        .put("albumId", albumInfo.albumId.toString())
                        .put("currPage", "专辑详情页").createTrace()
                    // With exactly one co-presenter the tap opens that user's profile; with more
                    // it opens the list dialog.
                    if (coPresenters.size == 1) {
                        startFragment(
                            UserInfoFragment.newInstance(
                                coPresenters[0].uid
                            )
                        )
                    } else {
                        AlbumUserListDialogFragment.newInstance(coPresenters as ArrayList<CoPresenter>)
                            .show(childFragmentManager, "albumUserList")
                    }
                }
                val users = coPresenters
                initUsers(users)
                // Count text by size: 1 gives empty, 2 or 3 give "N人", and 4 or more give "等N人".
                // For example, 5 co-presenters show "等5人".
                if (coPresenters.size <= 1) {
                    mUserCount.text = ""
                } else if (coPresenters.size <= 3) {
                    mUserCount.text = "${users.size}人"
                } else {
                    mUserCount.text = "等${users.size}人"
                }
                // Names take the width left beside the avatars and the count
                mUserName.post {
                    // Runs in post so the widths are measured. Example: parent 900px, avatar list
                    // 200px and count 100px leave the names 600px.
                    val maxWidth = (mUserName.parent as View).width - mUserRecyclerView.width
                    mUserName.maxWidth = maxWidth - mUserCount.width
                    // A single name goes through the shared real-name binder with 7; several names
                    // are joined with the separator, and the text is clipped by the max width set
                    // above.
                    if (users.size == 1) {
                        McUserInfoUiBindCommonManager.bindCommonRealName(
                            mUserName, users[0] as UserModel, 7
                        )
                    } else {
                        mUserName.text = users.take(users.size).joinToString("、 ") { item ->
                            item.realName
                        }
                    }
                }
            } else {
                mUserInfo.visibility = View.GONE
            }
        }

    }

    /**
     * Called on every successful load: the layout manager and adapter are replaced each time.
     */
    private fun initUsers(users: List<CoPresenter>) {
        mUserRecyclerView.layoutManager = LinearLayoutManager(mUserRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The decoration is added only once, because each added decoration's offsets would stack
        // on every reload.
        if (mUserRecyclerView.itemDecorationCount == 0) {
            mUserRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every avatar after the first gets a negative 5dp left offset, so the avatars
                    // overlap by 5dp.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = 0
                    } else {
                        outRect.left = -dp2px(parent.context, 5F)
                    }
                }
            })
        }
        // Each entry pairs the real name with the avatar URL; only the URL is used when binding.
        val list = users.map {
            it.realName to it.avatarUrl
        }.toMutableList()
        // At most three avatars are shown
        val subList = if (users.size > 3) {
            list.take(3)
        } else {
            list
        }
        val context = mUserRecyclerView.context
        // The adapter captures subList, so it never changes after it is set; a new load replaces
        // the whole adapter.
        mUserRecyclerView.adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.main_item_album_user_avatar, parent, false)
                    return object : RecyclerView.ViewHolder(itemView) {}
                }

                override fun getItemCount(): Int = subList.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val avatar = holder.itemView.findViewById<XmImageLoaderView>(R.id.main_user_avatar)
                    // Loads each avatar cropped to a circle.
                    Glide.with(avatar)
                        .load(subList[position].second)
                        .apply(RequestOptions().circleCrop())
                        .into(avatar)
                }

            }
    }

    /**
     * Builds the embedded web page for the album intro; the URL is the chitchat domain plus a
     * fixed path with the album id as the query.
     */
    private fun getHybridFragment(albumId: Long): BaseFragment {
        val url = ChitchatUrls.getChitChatDomainUrl() + "/gatekeeper/xmmc/albumIntro?id=$albumId"
        val bundle = Bundle().apply {
            putString("extra_url", url)
            putBoolean("show_title", false)
            putBoolean("key_show_status_bar", true)
            putBoolean("ignore_pull_to_refresh", true)
            putBoolean("key_is_immersive_page_podcast_h5", true)
            putBoolean("transparent", false)
            putBoolean("fullScreenWithStatusBar", true)
            putBoolean("embedded", true)
            putBoolean("enableNest", true)
        }
        // newInstance is typed as BaseFragment, so the NativeHybridFragment-specific calls below
        // are guarded by type checks.
        val hybridFragment: BaseFragment = NativeHybridFragment.newInstance(bundle)
        hybridFragment.setCanSlided(false)
        if (hybridFragment is NativeHybridFragment) {
            hybridFragment.setCanPullToRefresh(false, false, -1)
        }
        // setShowBackHome runs on every resume of the embedded page, not just once.
        hybridFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (hybridFragment is NativeHybridFragment) {
                    hybridFragment.setShowBackHome()
                }
            }
        })
        return hybridFragment
    }

    /**
     * Shows a progress dialog, sends a GET with the album id, and lets the trailing parser lambda
     * reduce the response body to its "data" object.
     */
    private fun requestToShare() {
        showProgressDialog()
        val map = HashMap<String, String>().apply {
            put("albumId", this@AlbumDetailsFragment.albumId.toString())
        }
        val url: String = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/share/track"
        CommonRequestM.baseGetRequest(url, map, object : IDataCallBack<JSONObject?> {
            override fun onSuccess(`object`: JSONObject?) {
                // When the UI can no longer be updated, the callback returns before touching the
                // dialog.
                if (!canUpdateUi()) {
                    return
                }
                hideProgressDialog()
                // A missing "data" object, or an empty shareContent or shortUrl, ends silently
                // after the dialog is hidden, with no dialog and no toast.
                if (`object` == null) {
                    return
                }
                val shareContent = `object`.optString("shareContent")
                val shortUrl = `object`.optString("shortUrl")
                val cover = `object`.optString("cover")
                val subContent = `object`.optString("subContent")
                if (TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shortUrl)) {
                    return
                }
                // The fourth dialog argument is passed as an empty string.
                TrackShareDialogFragment.newInstance(
                    "专辑详情", shareContent, shortUrl, "", subContent, cover
                ).show(childFragmentManager, TrackShareDialogFragment::class.java.simpleName)
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) {
                    return
                }
                hideProgressDialog()
                NotifyBar.showFailToast(message)
            }
        }) { content ->
            JSONObject(content).optJSONObject("data")
        }
    }

    /**
     * isSubscriber is the state before the action. Example: count 10 and not subscribed; success
     * raises it to 11, shows the success toast and marks the views subscribed. A cancel lowers it
     * with no toast.
     */
    private fun subscriberAndCancel(albumId: Long, isSubscriber: Boolean) {
        McAlbumEventManager.doAlbumSubscriberAction(
            isSubscriber, albumId,
            object : McAlbumEventManager.OnAlbumSubscriberActionCallBack {
                override fun onAlbumSubscriberSuccess(isCollect: Boolean, albumId: Long) {
                    // A success after the view is gone is dropped, so neither the count nor the
                    // views change.
                    if (!canUpdateUi()) {
                        return
                    }
                    if (isSubscriber) {
                        --mSubscribedCount
                    } else {
                        ++mSubscribedCount
                        ToastUtil.showSucceedToast("订阅成功")
                    }
                    updateSubscriberState(!isSubscriber)
                }

                override fun onAlbumSubscriberError(code: Int, message: String?) {
                    ToastUtil.showToast(message)
                }
            })
    }

    /**
     * Writes the selected flag that the click listeners read back, so this method is the single
     * place that records the subscribed state on screen.
     */
    private fun updateSubscriberState(isSubscriber: Boolean) {
        mIvSubscriber.isSelected = isSubscriber
        mTvSubscriber.isSelected = isSubscriber
        mBtnSubscriber.isSelected = isSubscriber

        mTitleSubscriber.isSelected = isSubscriber
        // When subscribed, the compact button is hidden at once; when not subscribed, its
        // visibility is left to the offset listener.
        if (mTitleSubscriber.isSelected) {
            mTitleSubscriber.visibility = View.GONE
        }
        // Zero or a negative count both show the placeholder text instead of a number.
        mSubCount.text = if (mSubscribedCount > 0) {
            "${mSubscribedCount}已订阅"
        } else {
            "暂无订阅"
        }
        // Subscribed gives a transparent, flat card on the stroked background; not subscribed
        // gives a white card raised 8dp.
        if (isSubscriber) {
            mLayoutSubscriber.setBackgroundResource(
                R.drawable.main_bg_rect_ffffff_ffebeef0_stroke_radius_12
            )
            mBtnSubscriber.setCardBackgroundColor(Color.TRANSPARENT)
            mBtnSubscriber.cardElevation = dp2px(mContext, 0F).toFloat()
        } else {
            mLayoutSubscriber.setBackgroundResource(R.drawable.host_bg_rect_ffffff_radius_12)
            mBtnSubscriber.setCardBackgroundColor(Color.WHITE)
            mBtnSubscriber.cardElevation = dp2px(mContext, 8F).toFloat()
        }
        mTvSubscriber.text = if (isSubscriber) {
            "已订阅"
        } else {
            "订阅专辑"
        }
    }

    companion object {
        private const val KEY_ALBUM_ID: String = "albumId"

        @JvmStatic
        fun newInstance(albumId: Long): AlbumDetailsFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_ALBUM_ID, albumId)
            val fragment = AlbumDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
