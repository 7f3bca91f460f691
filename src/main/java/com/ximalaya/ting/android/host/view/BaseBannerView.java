/*
 * Abstract horizontal carousel of BannerModel items built on a ViewPager. init() sets margins,
 * scroller and adapter for a style the subclass picks, and setData() copies the list, sizes the
 * indicator and layout, and when there is more than one item centres the pager inside a 300-slot
 * virtual range so the pages appear to loop. BannerAdapter maps each virtual position to a model
 * by taking it modulo the list size, asks the subclass for a ViewPool to render it, and attaches
 * trace data and a click handler. A main-thread Handler drives auto-advance only while the view is
 * attached and its fragment is really visible; touches, detach and fragment pause stop it. The
 * page-change listener forwards events, broadcasts the colour of the page being scrolled to, and
 * snaps the pager back toward the middle at either end, while the recommend page also refetches
 * banners on a timer and static helpers pick a dominant bitmap colour from a 15-bit histogram.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.FixedSpeedScroller;
import com.ximalaya.ting.android.framework.view.ViewPagerInScroll;
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.ad.ViewStateCheckUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.MyClubBannerModel;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.model.ad.Header;
import com.ximalaya.ting.android.host.util.AccessibilityUtil;
import com.ximalaya.ting.android.host.util.CategoryCardUtil;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.banner.NewLineBannerIndicator;
import com.ximalaya.ting.android.host.view.banneritem.ViewPool;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.ManualExposureHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;
import com.ximalaya.ting.android.xmtrace.view.IBannerView;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Besides being the carousel container, the view is a PageTransformer through transformPage, which
 * shrinks pages that are not current; init installs a different transformer (TransformA) only for
 * the overlap style.
 */
public abstract class BaseBannerView extends RelativeLayout implements ViewPager.PageTransformer, IBannerView {
    public static final String   BANNER_TAG = "banner_tag";
    /**
     * Scale applied to pages away from the centre in transformPage; a page at full offset ends at
     * 0.85 of its size.
     */
    private static final float   scale                        = 0.85f;
    /**
     * Category ids strictly between 0 and this value are treated as ordinary category pages for
     * exposure and click traces; ids at or above it are left out of those traces.
     */
    public static final  int     LIVE_CATEGORY_ID_PREFIX      = 10000;
    public static final  int     PAY_CATEGORY_ID              = 33;
    public static final  int     PODCAST_CATEGORY_ID          = 95;
    public static final  int     LOCAL_CATEGORY_ID            = 37;
    public static final  int     LIVE_COURSE_HOME_PAGE_CATEGORY_ID = -7;
    public static final  int     VIP_BANNER_CATEGORY_ID = -8;
    public static final int LIVE_CENTER_BANNER_CATEGORY_ID = -73618369;
    public static final int VIP_CENTER_BANNER_CATEGORY_ID = -73618368;
    public static final int RECORD_MATERIAL_SQUARE_BANNER_ID = -73618370;
    public static final int RECORD_MATERIAL_SQUARE_PK_BANNER_ID = -73618371;
    /**
     * Set by init when the view carries the host_recommend_focus_id_is_new_recommend tag.
     */
    private              boolean isNewRecommend               = false;
    /**
     * When true, setPrimaryItem runs adRecordCurrPage once for the newly shown page and then
     * clears the flag.
     */
    private              boolean isNeedDelayRecord;
    public static final  int     RECOMMEND_CATEGORY_ID        = -2; //新版推荐

    public static final int LIVE_AUDIO_CATEGORY_ID = -3;
    public static final int     RADIO_CONTENT_CATEGORY_ID = -4;  //广播化内容页面

    public static final int RADIUS_DEFAULT = 20;
    public static final int DARK_DEFAULT = 40;

    /**
     * Static, so every initView call of any instance rewrites these two radii to 4dp for its
     * context.
     */
    public static int LOCAL_STYLE_CORNER_RADIUS;
    public static int LIVE_STYLE_CORNER_RADIUS;

    public static final int     STYLE_TYPE_NORMAL            = 0;
    public static final int     STYLE_TYPE_LOCAL             = 1;          // 本地听页面特殊配置
    public static final int     STYLE_TYPE_LIVE              = 2;
    public static final int     STYLE_TYPE_NO_PADDING        = 3;          // 满屏展示(没有padding)
    public static final int     STYLE_TYPE_MATERIAL_SQUARE_PK = 4;          // 素材广场PK界面
    public static final int     STYLE_TYPE_OVERLAP = 5;          // 焦点图焦点图重叠展示
    public static final int BANNER_LAYOUT_MODE_TYPE_SINGLE = 1; //单列
    public static final int BANNER_LAYOUT_MODE_TYPE_DOUBLE = 2; //双列

    public static final String COLOR_DATA = "color" ;
    public static final String CLASS_NAME = "class_name";
    public static final String POSITION_OFFSET_DATA = "positionOffset";
    public static final String COLOR_CHANGE_ACTION = "color_change_action";
    public static final String COLOR_ON_SCROLL_ACTION = "color_on_scroll_action";
    /**
     * Both static flags are shared by all banner instances; the auto-swap runnable advances a page
     * only when each of them is true, but it keeps rescheduling itself either way.
     */
    public static boolean canScrollByTime = true;
    public static boolean settingCanScroll = true;
    public static boolean sIsHasNewZoneStyleBanner = false;

    /**
     * Five bits are kept per colour channel, so a quantized colour fits in 15 bits and the mask is
     * 31.
     */
    private static final int QUANTIZE_WORD_WIDTH = 5;
    private static final int QUANTIZE_WORD_MASK = (1 << QUANTIZE_WORD_WIDTH) - 1;
    /**
     * A set, so registering the same listener twice still notifies it once on pause and resume.
     */
    private HashSet<FragmentLifeListener> fragmentLifeListeners       = new HashSet<>();
    /**
     * Held weakly; each use checks get() for null before touching the fragment.
     */
    protected WeakReference<BaseFragment> mBaseFragmentWeakReference;
    protected ViewPagerInScroll       mFocusPager;
    protected CirclePageIndicator     mFocusIndicator;
    protected NewLineBannerIndicator mLineBannerIndicator;

    protected BannerAdapter      mBannerAdapter;
    protected boolean            isShowing        = false;
    protected boolean            isDetached       = false;
    protected List<BannerModel>  mBannerModels;
    private   OnBannerItemClickListener mBannerItemClickListener;
    protected int                styleType        = STYLE_TYPE_NORMAL;
    public int cornerRadius  = 0; //Banner图圆角大小，0为无圆角

    private                       List<ViewPager.OnPageChangeListener> pageChangeListeners;
    /**
     * Virtual pager position, not a model index; onPageSelected overwrites it and the auto-swap
     * runnable increments it, so manual swipes and timed advances stay in step.
     */
    protected                     int                mFocusIndex                  = 0;
    /**
     * True between ACTION_DOWN/MOVE and the matching UP/CANCEL; while set, the auto-swap runnable
     * skips advancing.
     */
    private                       boolean            isFocusTouch                 = false;
    private                       ViewGroup         mFocusImageRoot;
    /**
     * Screen width used for the last applied data; 0 before the first reload, so only a later
     * width change forces setData to rebuild an unchanged list.
     */
    protected                     int                lastScreenSize;
    private                       boolean mCurrVisState             = false;
    protected                     boolean inHomePageBanner            = false;
    private                       boolean forceIsNoHomePageBanner = false;
    /**
     * Set by init after it tags the view; from then on debug builds reject further setTag calls.
     */
    private                       boolean            isSetedTag                   = false;
    private BannerDataChangeByMcRefreshListener mDadaRefreshListener;

    public boolean needSendColorChange = true;
    /**
     * 交换广告间隔
     */
    protected static final long SWAP_AD_INTERNAL = 5000;
    protected     long                 bannerAutoChangeTime         = 5000;
    /**
     * Main-looper handler that owns the auto-swap runnable; posting and removal go through
     * startAutoSwapFocusImage and stopAutoSwapFocusImage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IExploreType mExploreType;
    private ICurFragment mCurFragment;
    private int mCategoryId;
    /**
     * Set when a drag starts and consumed (reset) by the trackers, which report the next selection
     * as manual.
     */
    private boolean isDraged = false;
    protected boolean isFirstSwap = false;
    /**
     * Set when a touch ends so the next onPageSelected restarts the timer; the runnable clears it
     * when it fires.
     */
    private boolean isTouchStartRunnable = false;
    protected boolean isPageSelectRecord = false;
    /**
     * Becomes true after the first setData finishes; from then getAdapterUpdateType returns
     * POSITION_NONE for every page.
     */
    protected boolean isLoadBannerDataFromMix = false;
    /**
     * ViewPool of the page the adapter last marked primary; getAdapterUpdateType compares against
     * it.
     */
    protected ViewPool showViewPool;
    private boolean isRefreshBannered = false;
    private boolean isNeedRefreshBannerWhenAttach = false;
    /**
     * Compared with the selected banner's ad id by isNeedInterceptRecord; subclasses can update
     * it.
     */
    protected int lastAdItemId = 0;
    protected IScrollableView mScrollableView;
    private Activity mActivity;

    /**
     * Virtual page count used when there are two or more items, large enough that a user rarely
     * reaches either end before the idle-state snap moves the pager back to the middle.
     */
    private static final int FAKE_BANNER_SIZE = 300;

    public void setDefultCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public interface BannerDataChangeByMcRefreshListener{
        void onMixFocusDataChanged(List<BannerModel> bannerModelList);
    }

    /**
     * Reads an A/B switch defaulting to false; when on, clicks on non-ad banners go straight to
     * the banner's real link instead of the category-specific routes.
     */
    private boolean isNewHandle() {
        return ABTest.getBoolean("isUseFocusNewHandler", false);
    }


    public BaseBannerView(Activity context) {
        super(context);
        initView(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only banners whose business type is 1 carry a room id, parsed from the JSON extend info; a
     * parse error is logged and, like every other case, yields an empty string.
     */
    private String getMcRoomId(BannerModel bannerItem) {
        if (isMCBannerStyle(bannerItem) && !TextUtils.isEmpty(bannerItem.getExtendInfo())) {
            try {
                MyClubBannerModel myClubBannerModel = GsonUtils.parseJson(bannerItem.getExtendInfo(), MyClubBannerModel.class);
                return myClubBannerModel.getRoomId();
            } catch (Exception e) {
                Logger.e(e);
            }

        }
        return "";
    }

    /**
     * Decides whether notifyDataSetChanged keeps or rebuilds a page. Because setData sets
     * isLoadBannerDataFromMix only after its own notifyDataSetChanged, the first load goes through
     * the finer checks: the current pool showing the current model's image URL stays, and in
     * overlap style pages within one slot of the current item stay. Any later load rebuilds every
     * page.
     */
    private int getAdapterUpdateType(Object object) {
        if (isLoadBannerDataFromMix) {
            return PagerAdapter.POSITION_NONE;
        }
        int postion = PagerAdapter.POSITION_NONE;
        try {
            if(object instanceof ViewPool){
                ViewPool viewPool = (ViewPool) object;
                if(showViewPool == viewPool && getCurrentBannerModel() != null && TextUtils.equals(viewPool.getTag(), getCurrentBannerModel().getImageUrl())){
                    //当前显示的Item,直接返回不要更新
                    postion =  PagerAdapter.POSITION_UNCHANGED;
                }else if(styleType == STYLE_TYPE_OVERLAP && mFocusPager != null && viewPool.getFocusIndex() - mFocusPager.getCurrentItem() <= 1 && viewPool.getFocusIndex() - mFocusPager.getCurrentItem() >= -1){
                    //重叠焦点图样式 左右一格不刷新View
                    postion =  PagerAdapter.POSITION_UNCHANGED;
                }else{
                    postion = PagerAdapter.POSITION_NONE;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postion;
    }

    /**
     * True only after a page-select record and when the banner's ad id equals lastAdItemId; a null
     * banner is never intercepted.
     */
    private boolean isNeedInterceptRecord(BannerModel banner) {
        if(null == banner) return false;
        if(isPageSelectRecord && lastAdItemId == banner.getAdid()){
            return true;
        }
        return false;
    }

    /**
     * Empty hook called on page selection, on a deferred primary-item record and on the
     * false-to-true visibility edge; subclasses supply the actual record.
     */
    public void adRecordCurrPage() {

    }

    /**
     * Frame duration is in seconds; 50 ms is added on top. A banner with frameDuration 3 waits
     * 3050 ms, one with no duration waits 5050 ms.
     */
    private long getBannerChangeTime() {
        long time = SWAP_AD_INTERNAL;
        if (getCurrentBannerModel() != null && getCurrentBannerModel().getFrameDuration() > 0) {
            time = getCurrentBannerModel().getFrameDuration() * 1000;
        }
        return time + 50;
    }

    /**
     * All three constructors call this, so the pager, both indicators and the touch listener exist
     * before init or setData run.
     */
    private void initView(Context context) {
        // 初始化圆角大小
        LOCAL_STYLE_CORNER_RADIUS = BaseUtil.dp2px(context,4);
        LIVE_STYLE_CORNER_RADIUS = BaseUtil.dp2px(context,4);
        // Inflates into this view itself (attachToRoot true), so the returned root is this layout
        // and the child lookups below search it.
        mFocusImageRoot = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.host_view_focus_image_merge, this, true);
        mFocusPager = (ViewPagerInScroll) mFocusImageRoot.findViewById(R.id.host_pager);
        mFocusIndicator = (CirclePageIndicator) mFocusImageRoot.findViewById(R.id.host_indicator_dot);
        mLineBannerIndicator = (NewLineBannerIndicator)mFocusImageRoot.findViewById(R.id.host_banner_indicator);
        mFocusPager.setDisallowInterceptTouchEventView((ViewGroup) mFocusPager.getParent(), true);
        mFocusPager.addOnPageChangeListener(mOnPageChangeListener);
        // Touch pauses rotation while the finger is down and restarts the full interval when it
        // lifts or the gesture is cancelled.
        mFocusPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        isFocusTouch = false;
                        isTouchStartRunnable = true;
                        startAutoSwapFocusImage();// 开始轮播
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isFocusTouch = true;
                        stopAutoSwapFocusImage();// 停止轮播
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        isFocusTouch = false;
                        isTouchStartRunnable = true;
                        startAutoSwapFocusImage();// 开始轮播
                        break;
                }
                // Returning false lets the ViewPager still handle the gesture, so swiping works
                // while the timer is managed here.
                return false;

            }
        });

    }

    /**
     * Reports a carousel exposure only for category ids 1 to 9999 and only when the explore-type
     * provider says the page is really shown.
     */
    private void trackCategoryBannerItem(final int position, final BannerModel bannerItem) {
        //分类列表banner轮播上报
        if (mExploreType != null && mExploreType.isRealShow() && mCategoryId < LIVE_CATEGORY_ID_PREFIX && mCategoryId > 0 && bannerItem != null) {
            int exploreType = 0;
            // A pending drag flag turns this report into a manual one and is consumed here, so the
            // following automatic change reports exploreType "1" again.
            if (isDraged) {
                exploreType = 1;
                isDraged = false;
            }
            XMTraceApi.Trace trace = new XMTraceApi.Trace().setMetaId(10140)
                    .setServiceId("slipPage")
                    .put("categoryId", mCategoryId + "")
                    .put("isAd", bannerItem.isAd() ? "true" : "false")
                    .put("itingUrl", getItingUrl(bannerItem))
                    .put("position", (position + 1) + "")
                    .put("currPage", mCategoryId == PODCAST_CATEGORY_ID ? "podcast" : "categoryRecommend")
                    .put("materialId", bannerItem.getAdid() + "")
                    .put("exploreType", exploreType != 0 ? "0" : "1")
                    .put("contentType", AdManager.converContentType(bannerItem.getClickAction()) + "")
                    .put("contentId", bannerItem.getAdid() + "")
                    .put("xmRequestId",bannerItem.getXmRequestId());
            // Subclass-supplied extra parameters are merged in, skipping entries whose key or
            // value is empty; the business extra map is added after them.
            Map<String, String> params = externalParamsForClickTrace(position);
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        trace.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if(bannerItem.getBusinessExtraInfo() != null && !TextUtils.isEmpty(bannerItem.getBusinessExtraInfo().getUbtReportMap())){
                trace.put(StringUtil.getMapFromJson(bannerItem.getBusinessExtraInfo().getUbtReportMap()));
            }

            if (bannerItem.isLocalCache()) {
                trace.isLocalCache();
            }

            trace.createTrace();
            Logger.log("BannerView : onPageSelected  " + mCategoryId + "   isAd=" + bannerItem.isAd() + "  position=" + (position + 1) + "   exploreType=" + mExploreType.getExploreType());
        }
    }

    /**
     * Reports only on the recommend page; like the category tracker it consumes isDraged to mark a
     * user swipe as exploreType "0".
     */
    private void trackRecommendBannerItem(final int position, final BannerModel bannerItem) {
        if(bannerItem == null){
            return;
        }
        //新版推荐页面banner轮播上报
        if (mCategoryId == RECOMMEND_CATEGORY_ID) {
            boolean isUseScroll = false;//是否手动滑动
            if (isDraged) {
                isUseScroll = true;
                isDraged = false;
            }


            XMTraceApi.Trace trace = new XMTraceApi.Trace().setMetaId(2955)
                    .setServiceId("slipPage")
                    .put("isAd", bannerItem.isAd() ? "true" : "false")
                    .put("rec_track", bannerItem.getRecTrack())
                    .put("rec_src", bannerItem.getRecSrc())
                    .put("positionNew", (position + 1) + "")
                    .put("itingUrl", getItingUrl(bannerItem))
                    .put("currPage", "newHomePage")
                    .put("exploreType", isUseScroll ? "0" : "1")
                    .put("ubtTraceId", bannerItem.isAd() ? "0" : bannerItem.getUbtTraceId())
                    .put("style", (getBannerLayoutMode() == BANNER_LAYOUT_MODE_TYPE_DOUBLE ? "双列" : "轮播"))
                    .put("roomId", getMcRoomId(bannerItem))
                    .put("contentType", AdManager.converContentType(bannerItem.getClickAction()) + "")
                    .put("contentId", bannerItem.getAdid() + "")
                    .put("xmRequestId",bannerItem.getXmRequestId())
                    .put("frames", position+"")
                    .put("positionId", AdManager.getFocusPositionId(mCategoryId))

                    ;

            if (bannerItem.isLocalCache()) {
                trace.isLocalCache();
            }
            trace.createTrace();


            // A second trace is sent only for new-zone banners whose nested header is present,
            // carrying the header title, subtitle and landing page.
            if (bannerItem.isNewZone() && bannerItem.getNewZone() != null && bannerItem.getNewZone().getData() != null && bannerItem.getNewZone().getData().getHeader() != null) {
                Header header = bannerItem.getNewZone().getData().getHeader();
                new XMTraceApi.Trace().setMetaId(55387)
                        .setServiceId("slipPage")
                        .put("currPage", "newHomePage")
                        .put("style", bannerItem.isJingPin() ? "精品样式" : "海量样式")
                        .put("title", header.getTitle())
                        .put("subTitle", header.getSubTitle())
                        .put("positionNew", (position+1)+"")
                        .put("itingUrl", header.getLandingPage())
                        .createTrace();
            }
            Logger.log("BannerView Recommend : onPageSelected  " + mCategoryId + "   isAd=" + bannerItem.isAd() + "  position=" + (position + 1) + "   isUseScroll=" + isUseScroll);
        }
    }

    /**
     * 滑动过程中广播目标页的颜色及滑动比例；滑动静止时广播当前页的颜色
     *
     * @param position             目标页位置
     * @param positionOffset       滑动比例
     * @param positionOffsetPixels 已滑动的距离(像素)
     */
    private void sendImgColorByOnPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // At rest (no pixel offset, or offset exactly 0 or 1) the page's own colour goes out as a
        // final change broadcast; otherwise a scroll broadcast carries the colour and fraction.
        // Both require the fragment's user-visible hint and needSendColorChange.
        if (positionOffsetPixels == 0 || positionOffset == 1 || positionOffset == 0) {
            if (mBaseFragmentWeakReference != null && mBaseFragmentWeakReference.get() != null && mBaseFragmentWeakReference.get().getUserVisibleHint() && needSendColorChange) {
                int color = getIndexColor(position);
                sendColorChangeBroad(color,getContext(),mBaseFragmentWeakReference.get().getClass().getSimpleName());
            }
            return;
        }
        // The fragment's simple class name is attached so receivers can ignore broadcasts from
        // banners hosted in other fragments.
        if (mBannerModels != null && mBaseFragmentWeakReference != null && mBaseFragmentWeakReference.get() != null && mBaseFragmentWeakReference.get().getUserVisibleHint() && needSendColorChange) {
            int color = getIndexColor(position);
            Intent intent = new Intent(COLOR_ON_SCROLL_ACTION);
            intent.putExtra(POSITION_OFFSET_DATA, positionOffset);
            intent.putExtra(COLOR_DATA, color);
            intent.putExtra(CLASS_NAME,mBaseFragmentWeakReference.get().getClass().getSimpleName());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Static so other views can announce a background colour in the same format the banner uses.
     */
    public static void sendColorChangeBroad(int color,Context context,String className){
        Intent intent = new Intent(COLOR_CHANGE_ACTION);
        intent.putExtra(COLOR_DATA, color);
        intent.putExtra(CLASS_NAME,className);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void setTag(Object tag) {
        // Once init has tagged the view, debug builds throw on any further setTag; release builds
        // overwrite the tag.
        if (ConstantsOpenSdk.isDebug && isSetedTag) {
            throw new RuntimeException("此View不能设置tag");
        }
        super.setTag(tag);
    }

    /**
     * 检测是否在首页的banner
     */
    private void checkIsInHomeBanner() {
        // Walks up the parent chain until it finds a ViewPager tagged as the home page pager.
        // Non-matching pagers are passed over; if the chain ends first, inHomePageBanner keeps its
        // previous value. The VIP, VIP center, live center and live audio ids are excluded even
        // inside the home pager.
        if (forceIsNoHomePageBanner) {
            inHomePageBanner = false;
            return;
        }
        View view = this;
        while (true) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            view = (View) parent;
            if (parent instanceof ViewPager) {
                Object tag = ((ViewPager) parent).getTag(com.ximalaya.ting.android.framework.R.id.framework_home_page_view_pager);
                if (tag instanceof Boolean && (Boolean) tag) {
                    inHomePageBanner = true;
                    if (mCategoryId == VIP_BANNER_CATEGORY_ID || mCategoryId == VIP_CENTER_BANNER_CATEGORY_ID|| mCategoryId == LIVE_CENTER_BANNER_CATEGORY_ID|| mCategoryId == LIVE_AUDIO_CATEGORY_ID ) {
                        inHomePageBanner = false;
                    }
                    break;
                }
            }
        }

    }

    private int[] mDesignedBannerViewWidthAndHeight;

    public void setDesignedBannerViewWidthAndHeight(int[] widthAndHeightBannerView) {
        this.mDesignedBannerViewWidthAndHeight = widthAndHeightBannerView;
    }

    /**
     * Call once before setData. The tag check runs first because init itself sets BANNER_TAG; the
     * three excluded categories neither send colour broadcasts nor get the tag.
     */
    public void init(BaseFragment fragment, int categoryId) {

        if (getTag() != null && ConstantsOpenSdk.isDebug) {
            throw new RuntimeException("此View不能设置tag");
        }

        if(getTag(R.id.host_recommend_focus_id_is_new_recommend) != null){
            isNewRecommend = true;
        }

        if(VIP_CENTER_BANNER_CATEGORY_ID != categoryId && LIVE_CENTER_BANNER_CATEGORY_ID != categoryId&& LIVE_AUDIO_CATEGORY_ID != categoryId){
            needSendColorChange = true;
            setTag(BANNER_TAG);
            isSetedTag = true;
        }else{
            needSendColorChange = false;
        }
        // The subclass chooses the style from the argument because mCategoryId is assigned only at
        // the end of this method.
        styleType = getCurrStyleType(categoryId);

        initFocusIndicatorViewSize(styleType);

        // 设置滚动器
        FixedSpeedScroller mScroller = new FixedSpeedScroller(mFocusPager.getContext(), new DecelerateInterpolator());
        // Live, PK and the default style share 15dp side margins and a 15dp page gap with clipping
        // off, so neighbouring pages peek in at the edges.
        if (styleType == STYLE_TYPE_LIVE) {
            // 设置缓存数量
            mFocusPager.setOffscreenPageLimit(1);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFocusPager.getLayoutParams();
            mFocusPager.setClipChildren(false);
            layoutParams.leftMargin = BaseUtil.dp2px(getContext(), 15);
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 15);
            mFocusPager.setPageMargin(BaseUtil.dp2px(getContext(), 15));
            mFocusPager.setLayoutParams(layoutParams);
            setClipChildren(false);
        } else if (styleType == STYLE_TYPE_MATERIAL_SQUARE_PK) {
            // 设置缓存数量
            mFocusPager.setOffscreenPageLimit(1);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFocusPager.getLayoutParams();
            mFocusPager.setClipChildren(false);
            // The PK pager height is taken from the designed size minus 30dp, and only when a
            // two-element width/height array was set before init.
            if (mDesignedBannerViewWidthAndHeight != null && mDesignedBannerViewWidthAndHeight.length == 2) {
                layoutParams.height = mDesignedBannerViewWidthAndHeight[1] - BaseUtil.dp2px(getContext(), 30);
            }
            layoutParams.leftMargin = BaseUtil.dp2px(getContext(), 15);
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 15);
            mFocusPager.setPageMargin(BaseUtil.dp2px(getContext(), 15));
            mFocusPager.setLayoutParams(layoutParams);
            setClipChildren(false);
        } else if (styleType == STYLE_TYPE_NO_PADDING) {
            // 满屏展示，不设置边距
        }else if (styleType == STYLE_TYPE_OVERLAP) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFocusPager.getLayoutParams();
            mFocusPager.setClipChildren(false);
            layoutParams.leftMargin = BaseUtil.dp2px(getContext(), 33);
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 33);
            mFocusPager.setPageMargin(0);
            mFocusPager.setOffscreenPageLimit(3);
            mFocusPager.setLayoutParams(layoutParams);
            setClipChildren(false);
            mFocusPager.setPageTransformer(true, new TransformA(mFocusPager));
            mScroller.setmDuration(500);
        } else {
            // 设置缓存数量
            mFocusPager.setOffscreenPageLimit(1);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFocusPager.getLayoutParams();
            mFocusPager.setClipChildren(false);
            layoutParams.leftMargin = BaseUtil.dp2px(getContext(), 15);
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 15);
            mFocusPager.setPageMargin(BaseUtil.dp2px(getContext(), 15));
            mFocusPager.setLayoutParams(layoutParams);
            setClipChildren(false);
        }

        // Activity is captured once here and passed to getCurrViewPool and bindData; a null
        // fragment leaves it unset.
        mBaseFragmentWeakReference = new WeakReference<>(fragment);


        if(fragment != null){
            mActivity= fragment.getActivity();
        }
        // 初始化适配器
        mBannerAdapter = new BannerAdapter();
        mFocusPager.setAdapter(mBannerAdapter);

        mFocusIndicator.setViewPager(mFocusPager);
        // mIsNewZoneStyle is only known after setData, so on a first init this branch is normally
        // skipped and switchNewZoneOrNormalStyle binds the line indicator later.
        if (mIsNewZoneStyle) {
            mLineBannerIndicator.setViewPager(mFocusPager);
        }

        ViewUtil.setViewPagerScroller(mFocusPager, mScroller);

        mCategoryId = categoryId;
    }
    private boolean mIsNewZoneStyle;

    /**
     * True as soon as any item is a new-zone banner; null or empty lists give false.
     */
    public static boolean isNewZoneStyle(List<BannerModel> bannerModels) {
        if (bannerModels != null && !bannerModels.isEmpty()) {
            for (BannerModel bannerModel : bannerModels) {
                if (bannerModel.isNewZone()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds only when the list content differs or the screen width changed since a previous
     * load; either way isLoadBannerDataFromMix is set and the recommend-page refresh timer is
     * rescheduled or cleared.
     */
    public void setData(List<BannerModel> bannerModels) {
        mIsNewZoneStyle = isNewZoneStyle(bannerModels);
        isFirstSwap = true;
        final int windowWidthSize = getWindowWidthSize(getContext());
        if (!ToolUtil.isEqualList(mBannerModels, bannerModels) || (lastScreenSize != windowWidthSize && lastScreenSize != 0)) {
            if (bannerModels != null) {
                if (mBannerModels == null) {
                    mBannerModels = new ArrayList<>();
                }
                mBannerModels.clear();
                mBannerModels.addAll(bannerModels);
                // A single item in overlap style is stored twice, so the adapter switches to 300
                // virtual pages and the overlapped neighbours have something to show.
                if (styleType == BaseBannerView.STYLE_TYPE_OVERLAP && bannerModels.size() == 1) {
                    this.mBannerModels.addAll(bannerModels);
                }
            } else {
                mBannerModels = new ArrayList<>();
            }

            if (mIsNewZoneStyle) {
                mLineBannerIndicator.setPageCount(mBannerModels.size());
            } else {
                mFocusIndicator.setPagerRealCount(mBannerModels.size());
            }
            switchNewZoneOrNormalStyle(windowWidthSize);

            lastScreenSize = windowWidthSize;
            if (mBannerAdapter != null) {
                mBannerAdapter.notifyDataSetChanged();
            }
            // Starts near the middle on a slot that maps to model 0. With 4 items: 300/2 = 150,
            // 150 % 4 = 2, so the pager jumps to 148, and 148 % 4 = 0.
            if (mBannerModels.size() > 1) {
                int currentItemIndex = getRealSize() / 2;
                // 默认指向大约中间的posiotion, 同时对齐mFocusItemViews的首个posiotion
                currentItemIndex -= currentItemIndex % mBannerModels.size();
                mFocusPager.setCurrentItem(currentItemIndex, false);
            } else if (mBannerModels.size() == 1) {
                mFocusPager.setCurrentItem(0, false);
            }
            // While hidden, the first shown model's tracking info is refreshed; setShowing does
            // the same when the banner becomes visible.
            if (!isShowing && mBannerModels.size() > 0) {
                updateTrackInfo(mBannerModels.get(mFocusPager.getCurrentItem() % mBannerModels.size()));
            }

        }


        isLoadBannerDataFromMix = true;

        // Only a non-empty input schedules the next background refresh; an empty or null list
        // cancels any pending one.
        if(!ToolUtil.isEmptyCollects(bannerModels)){
            startAutoRefreshBanner(bannerModels);
        }else{
            clearAutoRefreshRunnable();
        }
    }

    /**
     * Layout params may still be null before the view is added to a parent; the new-zone branch
     * then leaves the sizes untouched.
     */
    private void switchNewZoneOrNormalStyle(int parentScreenSize) {
        if(mIsNewZoneStyle){
            //精品样式
            mLineBannerIndicator.setViewPager(mFocusPager);
            mLineBannerIndicator.setVisibility(mBannerModels.size()>1?VISIBLE : GONE);
            mFocusIndicator.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if(layoutParams==null){
                return;
            }
            // Pager height is two fifths of the width minus 15dp margins, plus a 22dp card strip
            // below. On a 1080px screen at density 3: (1080 − 90) × 2/5 = 396px for the pager and
            // 396 + 66 = 462px for the view.
            int viewPagerHeight = (int) ((parentScreenSize - BaseUtil.dp2px(getContext(), 15) * 2)*2*1.0f/5);
            int bottomCardHeight = BaseUtil.dp2px(getContext(), 22);
            int bannerViewHeight = viewPagerHeight+bottomCardHeight;
            layoutParams.width = -1;
            layoutParams.height=bannerViewHeight;
            setLayoutParams(layoutParams);
            ViewGroup.LayoutParams pagerLayoutParams = mFocusPager.getLayoutParams();
            pagerLayoutParams.height = viewPagerHeight;
            mFocusPager.setLayoutParams(pagerLayoutParams);
        }else{
            //非精品样式
            mFocusIndicator.setViewPager(null);
            mFocusIndicator.setViewPager(mFocusPager);
            mFocusIndicator.setVisibility(mBannerModels.size()>1?VISIBLE:GONE);
            mLineBannerIndicator.setVisibility(GONE);
            ViewGroup.LayoutParams pagerLayoutParams = mFocusPager.getLayoutParams();
            pagerLayoutParams.height = -1;
            mFocusPager.setLayoutParams(pagerLayoutParams);
            // Ordinary style lets the pager fill the view and leaves final sizing to the subclass.
            initBannerRealSize(parentScreenSize);
        }
    }

    /**
     * For subclasses that change mBannerModels directly: refreshes the indicator count and
     * visibility, rebuilds pages and recentres with the same arithmetic as setData.
     */
    protected void updateBannerViewAndIndex(){
        if(mIsNewZoneStyle){
            mLineBannerIndicator.setVisibility(mBannerModels.size()>1?VISIBLE: GONE);
            mLineBannerIndicator.setPageCount(mBannerModels.size());
        }else{
            mFocusIndicator.setVisibility(mBannerModels.size()>1?VISIBLE: GONE);
            mFocusIndicator.setPagerRealCount(mBannerModels.size());
        }
        if (mBannerAdapter != null) {
            mBannerAdapter.notifyDataSetChanged();
        }
        if (mBannerModels.size() > 1) {
            int currentItemIndex = getRealSize() / 2;
            // 默认指向大约中间的posiotion, 同时对齐mFocusItemViews的首个posiotion
            currentItemIndex -= currentItemIndex % mBannerModels.size();
            mFocusPager.setCurrentItem(currentItemIndex, false);
        } else if (mBannerModels.size() == 1) {
            mFocusPager.setCurrentItem(0, false);
        }
    }



    /**
     * Subclass hooks: style choice, indicator sizing and banner sizing are called by init and
     * switchNewZoneOrNormalStyle in that order.
     */
    protected abstract int getCurrStyleType(int categoryId);

    protected abstract void initFocusIndicatorViewSize(int currStyleType);

    protected abstract void initBannerRealSize(int windowWidthSize);

    /**
     * 获取焦点图应有的宽度，子类可重写
     */
    protected int getWindowWidthSize(Context context) {
        return BaseUtil.getScreenWidth(context);
    }

    /**
     * Subclass builds the view holder for one model; a null result makes instantiateItem add no
     * page view.
     */
    protected abstract ViewPool getCurrViewPool(Activity activity, BannerModel bannerM, ViewGroup parent);

    public void stopAutoSwapFocusImage() {
        mHandler.removeCallbacks(mAutoSwapRunnable);
    }

    /**
     * Skipped entirely when a screen reader is on. Removing first keeps at most one pending
     * advance, so repeated calls restart the interval rather than stacking.
     */
    public void startAutoSwapFocusImage() {
        if (AccessibilityUtil.INSTANCE.isScreenReaderEnable()) {
            return;
        }
        mHandler.removeCallbacks(mAutoSwapRunnable);
        mHandler.postDelayed(mAutoSwapRunnable, getBannerChangeTime());
    }


    // 自动切换轮播
    private final Runnable mAutoSwapRunnable = new Runnable() {

        // Each run removes itself, then reposts only while the view is attached, not detached and
        // its fragment really visible; otherwise the loop stops until attach, resume or a touch
        // restarts it.
        @Override
        public void run() {
            isTouchStartRunnable = false;
            stopAutoSwapFocusImage();
            boolean isRealVisable = true;
            if(mBaseFragmentWeakReference == null || mBaseFragmentWeakReference.get() == null || !mBaseFragmentWeakReference.get().isRealVisable()){
                isRealVisable = false;
            }
            if(!isDetached && isRealVisable && ViewCompat.isAttachedToWindow(BaseBannerView.this)){

                isFirstSwap = false;
                // Advancing needs a visible pager, a non-empty adapter, no finger down and both
                // static flags. When the index runs past the last virtual page it wraps to 0,
                // which the idle-state snap then moves back to the middle.
                if (mFocusPager.getVisibility() == View.VISIBLE && mBannerAdapter != null && mBannerAdapter.getCount() > 0 && !isFocusTouch && canScrollByTime && settingCanScroll) {
                    mFocusIndex++;
                    if (mFocusIndex >= mBannerAdapter.getCount()) {
                        mFocusIndex = 0;
                    }
                    // 切换到下一张
                    mFocusPager.setCurrentItem(mFocusIndex);
                }
                // Delay is recomputed from the banner now current, so each frame can have its own
                // duration.
                mHandler.postDelayed(this, getBannerChangeTime());
            }
        }
    };

    /**
     * Null listeners are ignored and duplicates are added once; the internal listener forwards
     * selected, scrolled and state-change events to the list.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (onPageChangeListener == null) {
            return;
        }
        if (pageChangeListeners == null) {
            pageChangeListeners = new ArrayList<>();
        }
        if (!pageChangeListeners.contains(onPageChangeListener)) {
            pageChangeListeners.add(onPageChangeListener);
        }
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (pageChangeListeners == null || onPageChangeListener == null) {
            return;
        }
        pageChangeListeners.remove(onPageChangeListener);
    }

    /**
     * Maps virtual positions onto mBannerModels with modulo and hands ViewPool objects, not views,
     * to the ViewPager as page keys.
     */
    protected class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 0, 1 or 300 depending on the item count; see getRealSize.
            return getRealSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions fall back to 0; the model's name is used when present,
            // otherwise a numbered default title.
            if (position < 0 || position >= getRealSize()) {
                position = 0;
            }
            String title = "轮播图"+position;
            if(ToolUtil.isEmptyCollects(mBannerModels)){
                return title;
            }
            int pos = position % mBannerModels.size();
            BannerModel bannerM = mBannerModels.get(pos);
            if(bannerM != null && !TextUtils.isEmpty(bannerM.getName())){
                title = bannerM.getName();
            }
            return title;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Accepts both plain views and ViewPool keys so the pager can match its children to
            // either.
            if(object instanceof View){
               return view == object;
            }else if(object instanceof ViewPool){
                ViewPool viewPool = (ViewPool) object;
                return view == viewPool.getView();
            }
            return false;
        }
        @Override
        public int getItemPosition(Object object) {
            return getAdapterUpdateType(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns null for a null container, an empty list, a null model, a null pool or a
            // pool without a view, in which case no child is added for that position.
            if (container == null){
                return null;
            }
            if (position < 0 || position >= getRealSize()) {
                position = 0;
            }

            if(ToolUtil.isEmptyCollects(mBannerModels)){
                return null;
            }
            // pos is the model index; with 4 items, virtual position 149 shows model 1.
            int pos = position % mBannerModels.size();
            final BannerModel bannerM = mBannerModels.get(pos);
            if(bannerM == null){
                return null;
            }
            ViewPool viewPool = getCurrViewPool(mActivity,bannerM,container);

            if(viewPool == null){
                return null;
            }

            // The pool keeps the virtual position so getAdapterUpdateType can measure its distance
            // from the current item in overlap style.
            viewPool.setFocusIndex(position);
            viewPool.setBannerModel(bannerM);
            viewPool.setBannerView(BaseBannerView.this);
            View itemView = viewPool.getView();
            if(itemView == null){
                return null;
            }

            // Exposure trace data is bound to the page view here, for category pages (ids 1 to
            // 9999) or the recommend page only.
            if (mCategoryId < LIVE_CATEGORY_ID_PREFIX && mCategoryId > 0) {//分类页面焦点图统计
                XMTraceApi.Trace trace = new XMTraceApi.Trace().setMetaId(38990)
                        .setServiceId("slipPage")
                        .put("categoryId", mCategoryId + "")
                        .put("isAd",bannerM.isAd()?"true":"false")
                        .put("itingUrl", getItingUrl(bannerM))
                        .put("position",pos+1+"")
                        .put("currPage","categoryRecommend")
                        .put("contentType", AdManager.converContentType(bannerM.getClickAction()) + "")
                        .put("contentId", bannerM.getAdid() + "")
                        .put("xmRequestId",bannerM.getXmRequestId());
                if(bannerM.getBusinessExtraInfo() != null && !TextUtils.isEmpty(bannerM.getBusinessExtraInfo().getUbtReportMap())){
                    trace.put(StringUtil.getMapFromJson(bannerM.getBusinessExtraInfo().getUbtReportMap()));
                }
                trace.bindTrace(itemView);
            }else if(mCategoryId == RECOMMEND_CATEGORY_ID){
                XMTraceApi.Trace trace = new XMTraceApi.Trace().setMetaId(36590)
                        .setServiceId("slipPage")
                        .put("recTrack", bannerM.getRecTrack())
                        .put("recSrc", bannerM.getRecSrc())
                        .put("ubtTraceId", bannerM.isAd() ? "0" : bannerM.getUbtTraceId())
                        .put("isAd",bannerM.isAd()?"true":"false")
                        .put("itingUrl", getItingUrl(bannerM))
                        .put("position",pos+1+"")
                        .put("currPage","newHomePage")
                        .put("contentType", AdManager.converContentType(bannerM.getClickAction()) + "")
                        .put("contentId", bannerM.getAdid() + "")
                        .put("xmRequestId",bannerM.getXmRequestId());
                if(bannerM.getBusinessExtraInfo() != null && !TextUtils.isEmpty(bannerM.getBusinessExtraInfo().getUbtReportMap())){
                    trace.put(StringUtil.getMapFromJson(bannerM.getBusinessExtraInfo().getUbtReportMap()));
                }
                if (bannerM.isLocalCache()) {
                    trace.isLocalCache();
                }
                trace.bindTrace(itemView);

            }
            container.addView(itemView);
            if(mBaseFragmentWeakReference != null && mBaseFragmentWeakReference.get() != null){
                // A view not yet laid out has zero size, so binding is posted until after layout;
                // a laid-out view is bound immediately.
                if(itemView.getWidth() == 0 || itemView.getHeight() == 0){
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPool.bindData(mActivity,mBaseFragmentWeakReference.get(), bannerM, pos);
                        }
                    });
                }else{
                    viewPool.bindData(mActivity,mBaseFragmentWeakReference.get(), bannerM, pos);
                }
            }

            try{
                // Screen readers announce the banner name, or a generic label when the name is
                // empty.
                if(TextUtils.isEmpty(bannerM.getName())){
                    itemView.setContentDescription("焦点图");
                }else{
                    itemView.setContentDescription(bannerM.getName());
                }
                AutoTraceHelper.bindData(itemView, new AutoTraceHelper.DataWrap(pos, bannerM));
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Click order: route the link, send category or recommend click traces, notify
                    // the external listener, then send the legacy UserTracking event unless the
                    // listener intercepts it.
                    if (bannerM == null) {
                        return;
                    }

                    // New-user banners first open their own link through the hosting BaseFragment2
                    // and send a separate page-click event.
                    if (bannerM.getNewUserBannerModel() != null && mBaseFragmentWeakReference != null && mBaseFragmentWeakReference.get() instanceof BaseFragment2) {
                        ToolUtil.clickUrlAction((BaseFragment2) mBaseFragmentWeakReference.get(), bannerM.getNewUserBannerModel().getIting(), null);
                        new UserTracking().setSrcPage("首页_推荐")
                                .setItem("iting")
                                .setItemId(bannerM.getNewUserBannerModel().getIting())
                                .setSrcModule("focus")
                                .setId("5496")
                                .setAbTest("testC")
                                .statIting("event", "pageClick");
                    }

                    /**
                     * 海报图新方案，用 realLink 直接处理点击等
                     */
                    try {
                        // Routing sits in its own try so a failure while opening the target still
                        // lets the click traces below run.
                        if (isNewHandle() && !bannerM.isAd()) {
                            ToolUtil.clickUrlAction((BaseFragment2) mBaseFragmentWeakReference.get(), bannerM.getRealLink(), null);
                        } else {
                            if (mCategoryId == LOCAL_CATEGORY_ID && CategoryCardUtil.isLocalListenNewPageForABTest()) {
                                //localTing HTML5 new page
                                if (mBaseFragmentWeakReference != null && mBaseFragmentWeakReference.get() instanceof BaseFragment2) {
                                    ((BaseFragment2) mBaseFragmentWeakReference.get()).startFragment(NativeHybridFragment.newInstance(bannerM.getRealLink(), true));
                                }

                            } else if (mCategoryId == VIP_CENTER_BANNER_CATEGORY_ID) {
                                //点击vip中心页的轮播
                                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handlerAdClick(getContext(), bannerM, "tingClick", "waistband", mCategoryId, pos);
                            } else if (mCategoryId == LIVE_CENTER_BANNER_CATEGORY_ID) {
                                //直播中心
                                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handlerAdClick(getContext(), bannerM, "tingClick", "live_banner", mCategoryId, pos);
                            } else {
                                isMCBannerStyle(bannerM);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Click traces mirror the exposure traces: category ids 1 to 9999 include the
                    // subclass extra parameters and business map; the recommend page adds layout
                    // style, room id and position id.
                    if (mCategoryId < LIVE_CATEGORY_ID_PREFIX && mCategoryId > 0) {
                        String listenUrl = getItingUrl(bannerM);
                        XMTraceApi.Trace trace = new XMTraceApi.Trace().click(937)
                                .put("categoryId", mCategoryId + "")
                                .put("isAd", (bannerM != null && bannerM.isAd()) + "")
                                .put("itingUrl", listenUrl)
                                .put("position", (pos+1)+"")
                                .put("materialId", bannerM.getAdid() + "")
                                .put("xmRequestId", bannerM.getXmRequestId())
                                .put("currPage", mCategoryId == PODCAST_CATEGORY_ID ? "podcast" : "categoryRecommend");
                        Map<String, String> params = externalParamsForClickTrace(pos);
                        if (params != null && params.size() > 0) {
                            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> entry = it.next();
                                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                                    trace.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        if(bannerM.getBusinessExtraInfo() != null && !TextUtils.isEmpty(bannerM.getBusinessExtraInfo().getUbtReportMap())){
                            trace.put(StringUtil.getMapFromJson(bannerM.getBusinessExtraInfo().getUbtReportMap()));
                        }
                        trace.createTrace();

                    } else if (mCategoryId == RECOMMEND_CATEGORY_ID) {

                        String listenUrl = getItingUrl(bannerM);
                        new XMTraceApi.Trace().click(776)
                                .put("isAd", bannerM.isAd() + "")
                                .put("rec_track", bannerM.getRecTrack())
                                .put("rec_src", bannerM.getRecSrc())
                                .put("itingUrl", listenUrl)
                                .put("currPage", "newHomePage")
                                .put("positionNew", (pos+1)+"")
                                .put("ubtTraceId", bannerM.isAd() ? "0" : bannerM.getUbtTraceId())
                                .put("contentType", AdManager.converContentType(bannerM.getClickAction()) + "")
                                .put("contentId", bannerM.getAdid() + "")
                                .put("style", (getBannerLayoutMode() == BANNER_LAYOUT_MODE_TYPE_DOUBLE ? "双列" : "轮播"))
                                .put("roomId", getMcRoomId(bannerM))
                                .put("frames", pos+"")
                                .put("xmRequestId", bannerM.getXmRequestId())
                                .put("positionId",AdManager.getFocusPositionId(mCategoryId))
                                .createTrace();
                        Logger.log("BannerView : onClick Trace "+(pos+1));
                    }


                    // The listener is called before the legacy tracking; returning true from
                    // interceptUserTrack skips that tracking.
                    if(getOnBannerItemClickListener()!=null){
                        getOnBannerItemClickListener().onBannerItemClick(pos,bannerM);
                        if(getOnBannerItemClickListener().interceptUserTrack()){
                            return;
                        }

                    }

                    // The local page tags the event with the saved city code when one exists;
                    // other pages choose a source page name from the category id.
                    if (mCategoryId == LOCAL_CATEGORY_ID) {
                        UserTracking tracking = new UserTracking();
                        String code = SharedPreferencesUtil.getInstance(getContext()).getString("City_Code");
                        if (!TextUtils.isEmpty(code)) {
                            tracking.setSrcPageId(code);
                        }
                        tracking.setSrcPage("localTing")
                                .setSrcModule("focus")
                                .setItem("button")
                                .setItemId(bannerM.getName())
                                .setSrcPosition(pos)
                                .setFocusId(bannerM.getAdid());

                        tracking.statIting("event", "localTingPageClick");
                    } else {
                        UserTracking tracking = new UserTracking();
                        if (mCategoryId == RECOMMEND_CATEGORY_ID) {
                            tracking.setSrcPage("发现_推荐");
                        } else if (mCategoryId == LIVE_AUDIO_CATEGORY_ID) {
                            tracking.setSrcPage("发现_直播");
                        } else if (mCategoryId == RADIO_CONTENT_CATEGORY_ID) {
                            tracking.setSrcPage("发现_广播");
                        } else if (mCategoryId == PAY_CATEGORY_ID) {
                            tracking.setSrcPage("首页_精品");
                        } else {
                            tracking.setSrcPage("category");
                        }
                        tracking.setCategory(mCategoryId + "")
                                .setSrcModule("焦点图")
                                .setSrcPosition(pos)
                                .setSrcTitle(bannerM.getName())
                                .setFocusId(bannerM.getAdid());
                            tracking.statIting("event","click");
                    }

                }
            });
            }catch (Exception e){
                e.printStackTrace();
            }

            return viewPool;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only ViewPool keys are handled: the view is removed, the pool recycled and its model
            // cleared so it does not hold the old banner.
            if(object instanceof ViewPool) {
                ViewPool viewPool = (ViewPool) object;
                container.removeView(viewPool.getView());
                viewPool.recycle();
                viewPool.setBannerModel(null);
            }
        }


        @Override
        public void finishUpdate(ViewGroup container) {
            // Exceptions from the base adapter's finishUpdate are printed and swallowed so a page
            // update does not crash the host.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the current view and pool, which transformPage and getAdapterUpdateType
            // compare against.
            super.setPrimaryItem(container, position, object);
            if(object instanceof ViewPool){
                mCurrentView = ((ViewPool) object).getView();
                showViewPool = ((ViewPool) object);

                //需要延迟统计时补报当前页
                if(isNeedDelayRecord){
                    adRecordCurrPage();
                    isNeedDelayRecord = false;
                }
            }
        }
    }

    /**
     * Time of the last drag start; a selection within 1000 ms of it counts as a user swipe in
     * onPageSelected.
     */
    private long lastDragTime;
    /**
     * 焦点图翻页监听：滑动时根据滑动方向计算即将显示的页，并广播该页的颜色
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Listener state: curState is the latest scroll state, lastState the last state that was
        // neither dragging nor settling, lastOffsetPixels the previous pixel offset, and
        // willGoIndex with isGotoLeft the page the scroll is heading for.
        private int curState = 0;
        private int lastOffsetPixels;
        int willGoIndex = Integer.MAX_VALUE;
        boolean isGotoLeft  = false;
        private int lastState = 0;

        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-swap counter on the page the user or timer landed on, so the next
            // timed advance continues from here.
            mFocusIndex = position;
            if (mBannerModels != null && mFocusImageRoot != null) {
                int index = 0;
                if (mBannerModels.size() != 0) {
                    index = position % mBannerModels.size();
                }
                if (mBannerModels.size() > index) {
                    BannerModel bannerItem = mBannerModels.get(index);
                    // Tracking info is refreshed only for selections that follow a drag within one
                    // second; timed advances skip it.
                    if (bannerItem != null && System.currentTimeMillis() - lastDragTime < 1000) {//是拖出来的
                        updateTrackInfo(bannerItem);
                    }
                }
            }

            if (pageChangeListeners != null) {
                Iterator<ViewPager.OnPageChangeListener> iterator = pageChangeListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPageSelected(position);
                }
            }

            //焦点图轮播上报
            if ((mCategoryId > 0 || mCategoryId == RECOMMEND_CATEGORY_ID || mCategoryId == LIVE_COURSE_HOME_PAGE_CATEGORY_ID|| mCategoryId == VIP_BANNER_CATEGORY_ID || mCategoryId == VIP_CENTER_BANNER_CATEGORY_ID|| mCategoryId == LIVE_CENTER_BANNER_CATEGORY_ID) && mCategoryId != LOCAL_CATEGORY_ID
                    && ViewStateCheckUtil.checkIsVisibility(BaseBannerView.this, 1)) {
                // Page records fire for positive category ids except the local page (37), and for
                // the recommend, live course, VIP, VIP center and live center ids, only while the
                // view passes the visibility check.
                isPageSelectRecord = true;
                adRecordCurrPage();
            }

            // After a touch ended, the selection restarts the timer so the next automatic advance
            // waits a full interval from here.
            if (isTouchStartRunnable) {
                startAutoSwapFocusImage();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (pageChangeListeners != null) {
                Iterator<ViewPager.OnPageChangeListener> iterator = pageChangeListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            // Mid-scroll only: if not dragging and at least 0.999 of the way, the current item is
            // treated as settled and sent as a final colour.
            if (positionOffsetPixels != 0 && positionOffset != 0 && positionOffset != 1) {
                // 非拖动状态下已基本滑到位，直接按当前页处理
                if (curState != ViewPager.SCROLL_STATE_DRAGGING && Float.compare(0.999f, positionOffset) <= 0) {
                    sendImgColorByOnPageScrolled(mFocusPager.getCurrentItem(), 0, 0);
                    return;
                }
                // Reset on every event so a frame whose direction cannot be decided sends nothing
                // instead of the previous target's colour.
                willGoIndex = Integer.MAX_VALUE;//防止每次Scroll颜色不断变化，背景透明时忽左忽右颜色不同。
                // At the start of a drag from rest, direction is inferred from pixel change.
                // Falling pixels normally mean the earlier page is coming in, but if position
                // still equals the current item the finger is moving toward the next page, so the
                // target is bumped up by one.
                if (curState == ViewPager.SCROLL_STATE_DRAGGING && lastState == ViewPager.SCROLL_STATE_IDLE) {
                    if (lastOffsetPixels > positionOffsetPixels) {
                        //往左滑
                        isGotoLeft = true;
                        willGoIndex = position;
                        if (position == mFocusPager.getCurrentItem()) {
                            willGoIndex++;
                            isGotoLeft = false;
                        }
                    } else {
                        // The lastOffsetPixels != 0 check skips the first event of a scroll, which
                        // has no earlier offset to compare with.
                        if (lastOffsetPixels < positionOffsetPixels && lastOffsetPixels != 0) {
                            isGotoLeft = false;
                            willGoIndex = position + 1;
                            if (willGoIndex == mFocusPager.getCurrentItem()) {
                                willGoIndex--;
                                isGotoLeft = true;
                            }
                        }
                    }
                } else {

                    // Outside a fresh drag: offset shrinking heads to position with fraction 1 −
                    // offset, growing heads to position + 1. From page 5, offset 0.3 growing gives
                    // target 6 at 0.3; position 4 at offset 0.7 shrinking gives target 4 at 0.3.
                    if (lastOffsetPixels > positionOffsetPixels) {//GO to left
                        isGotoLeft = true;
                        willGoIndex = position;
                    } else if (lastOffsetPixels < positionOffsetPixels && lastOffsetPixels != 0) {
                        isGotoLeft = false;
                        willGoIndex = position + 1;
                    }
                }
                if (willGoIndex != Integer.MAX_VALUE) {
                    sendImgColorByOnPageScrolled(willGoIndex, isGotoLeft ? 1 - positionOffset : positionOffset, positionOffsetPixels);
                }
            } else if (curState == ViewPager.SCROLL_STATE_DRAGGING) {
                // Exact page boundaries: while dragging, the reported position is sent; otherwise
                // the pager's current item, both as rest broadcasts.
                sendImgColorByOnPageScrolled(position, positionOffset, positionOffsetPixels);
            } else {
                sendImgColorByOnPageScrolled(mFocusPager.getCurrentItem(), positionOffset, positionOffsetPixels);
            }
            // lastState only records rest states, so during a drag it tells whether the drag began
            // from idle or interrupted a settle.
            if (curState != ViewPager.SCROLL_STATE_DRAGGING && curState != ViewPager.SCROLL_STATE_SETTLING) {
                lastState = curState;
            }
            lastOffsetPixels = positionOffsetPixels;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // Shared with transformPage, which scales pages only while this is not idle.
            mCurrentPageStatue = state;
            curState = state;
            if (pageChangeListeners != null) {
                Iterator<ViewPager.OnPageChangeListener> iterator = pageChangeListeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPageScrollStateChanged(state);
                }
            }
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: {
                    if(mCurFragment != null){
                        ManualExposureHelper.exposureViewsByScroll(mCurFragment.getCurFragment(),BaseBannerView.this);
                    }

                    // Reaching virtual 0 jumps without animation to the aligned middle slot, which
                    // shows the same model 0.
                    if (mFocusIndex == 0) {
                        int currentItemIndex = getRealSize() / 2;
                        // 默认指向大约中间的posiotion, 同时对齐mFocusItemViews的首个posiotion
                        currentItemIndex -= currentItemIndex % mBannerModels.size();
                        mFocusPager.setCurrentItem(currentItemIndex, false);
                    } else if (mFocusIndex >= mBannerAdapter.getCount() - 1) {
                        // At the last virtual page it jumps to the middle slot holding the same
                        // model. With 300 slots and 7 items: 300/7/2×7 + 300%7 − 1 = 147 + 6 − 1 =
                        // 152, and both 152 % 7 and 299 % 7 equal 5.
                        int size = mBannerModels.size();
                        if (size != 0) {
                            int currentItemIndex = mBannerAdapter.getCount() / size / 2 * size + mBannerAdapter.getCount() % size - 1;
                            mFocusPager.setCurrentItem(currentItemIndex, false);
                        }
                    }
                    break;
                }
                case ViewPager.SCROLL_STATE_DRAGGING: {
                    // Feeds the one-second swipe window in onPageSelected and the manual flag read
                    // by the trackers.
                    lastDragTime = System.currentTimeMillis();
                    isDraged = true;
                    break;
                }
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Duplicate listeners are ignored.
     */
    protected void addFragmentLifeListener(FragmentLifeListener listener) {
        if (fragmentLifeListeners.contains(listener)) {
            return;
        }
        fragmentLifeListeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkIsInHomeBanner();
        isDetached = false;
        startAutoSwapFocusImage();
    }


    @Override
    protected void onDetachedFromWindow() {
        mCurrVisState = false;
        stopAutoSwapFocusImage();
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Two or more items use FAKE_BANNER_SIZE virtual pages for looping; a single item gets one
     * page and no loop; a null or empty list gets none.
     */
    public int getRealSize() {
        if (mBannerModels != null) {
            if (mBannerModels.size() == 0) {
                return 0;
            } else if (mBannerModels.size() == 1) {
                return 1;
            } else {
                // 返回一个较大的数字以实现循环轮播
                return FAKE_BANNER_SIZE;
            }
        }
        return 0;
    }

    private int        mCurrentPageStatue = 0;
    private View mCurrentView;



    @Override
    public void transformPage(View page, float position) {
        // While scrolling, scale follows the page's offset; once idle, the current view is full
        // size and other pager children are set to the scale factor.
        if (mCurrentPageStatue != ViewPager.SCROLL_STATE_IDLE) {
            if (position < -1.0f) {
                // this page is way off-screen to the left.
                page.setScaleY(scale);
            } else if (position < 0.0f) {
                // Linear between 1 at the centre and 0.85 at one page away: position −0.5 gives 1
                // + 0.15 × −0.5 = 0.925.
                page.setScaleY((1.0f + (1.0f - scale) * position));
                page.setScaleX(page.getScaleY());
            } else if (position < 1.0f) {
                page.setScaleY((1.0f - (1.0f - scale) * position));
                page.setScaleX(page.getScaleY());
            } else {
                page.setScaleY(scale);
                page.setScaleX(page.getScaleY());
            }
        } else if (mCurrentView != null) {
            mCurrentView.setScaleY(1.0f);
            page.setScaleX(page.getScaleY());
            for (int i = 0; i < mFocusPager.getChildCount(); i++) {
                View view = mFocusPager.getChildAt(i);
                if (view != mCurrentView) {
                    view.setScaleY(scale);
                    page.setScaleX(page.getScaleY());
                }
            }
        }
    }

    /**
     * Only a hidden-to-shown change refreshes tracking info for the current model; equal values
     * return early.
     */
    public void setShowing(boolean isShowing) {
        if (this.isShowing == isShowing) {
            return;
        }
        if (!this.isShowing) {
            if (!ToolUtil.isEmptyCollects(mBannerModels)) {
                updateTrackInfo(mBannerModels.get(mFocusPager.getCurrentItem() % mBannerModels.size()));
            }
        }
        this.isShowing = isShowing;

    }

    /**
     * Pause stops rotation and marks the view detached so the refresh runnable defers its request
     * until resume.
     */
    public void onFragmentPause() {
        isDetached = true;
        stopAutoSwapFocusImage();
        if (fragmentLifeListeners == null || fragmentLifeListeners.size() == 0) {
            return;
        }
        for (FragmentLifeListener lifeListener : fragmentLifeListeners) {
            lifeListener.onFragmentPause();
        }
    }

    public void onFragmentResume() {
        isDetached = false;
        if (fragmentLifeListeners != null && fragmentLifeListeners.size() != 0) {
            for (FragmentLifeListener lifeListener : fragmentLifeListeners) {
                lifeListener.onFragmentResume();
            }
        }
        startAutoSwapFocusImage();
        // If a refresh was deferred while hidden, resume fetches new data now; otherwise it only
        // restarts the refresh timer with no list, which falls back to a 10-second delay or the
        // configured interval.
        if(isNeedRefreshBannerWhenAttach){
            refreshBannerData();
        }else{
            startAutoRefreshBanner(null);
        }
    }

    /**
     * Passing false clears the view whose intercepts the pager blocks; true restores the parent
     * set in initView.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        if (intercept) {
            mFocusPager.setDisallowInterceptTouchEventView((ViewGroup) mFocusPager.getParent(), true);
        } else {
            mFocusPager.setDisallowInterceptTouchEventView(null);
        }
    }

    /**
     * Business type 1 marks the room-style banners whose extend info holds a room id.
     */
    public boolean isMCBannerStyle(BannerModel bannerItem) {
        return bannerItem != null && bannerItem.getBusinessType() == 1;
    }

    /**
     * Prefers the new-user banner's link and falls back to the real link; the caller must pass a
     * non-null banner.
     */
    private String getItingUrl(BannerModel bannerItem) {
        String iting = null;
        if (bannerItem.getNewUserBannerModel() != null) {
            iting = bannerItem.getNewUserBannerModel().getIting();
        }
        if (iting == null) {
            iting = bannerItem.getRealLink();
        }

        return iting;
    }

    /**
     * Empty hook that subclasses override to refresh tracking data for a shown banner.
     */
    protected void updateTrackInfo(BannerModel bannerItem) {
    }

    public OnBannerItemClickListener getOnBannerItemClickListener() {
        return mBannerItemClickListener;
    }

    public BaseBannerView setOnBannerItemClickListener(OnBannerItemClickListener bannerItemClickListener) {
        this.mBannerItemClickListener = bannerItemClickListener;
        return this;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * Notified before the class's own legacy tracking; the boolean lets the host suppress that
     * tracking.
     */
    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position, BannerModel m);

        /**
         * interceptUserTrack 是否屏蔽统计
         */
        boolean interceptUserTrack();
    }

    /**
     * Drops page-change, click and fragment-life listeners; the internal page-change listener on
     * the pager stays.
     */
    public void removeAllListener() {
        if (pageChangeListeners != null) {
            pageChangeListeners.clear();
        }
        mBannerItemClickListener = null;
        fragmentLifeListeners.clear();
    }

    public interface VisibilityChangeTarget {
        void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener);
    }

    public interface FragmentLifeListener {
        void onFragmentPause();

        void onFragmentResume();
    }

    /**
     * adRecordCurrPage runs only on a change from not visible to visible; other calls just store
     * the value.
     */
    public void setCurrVisState(boolean currVisState) {
        if (currVisState == true && mCurrVisState != currVisState) {
            mCurrVisState = currVisState;
            adRecordCurrPage();
        }
        mCurrVisState = currVisState;
    }

    /**
     * Stores the state without triggering a record, for callers that must not report.
     */
    public void setCurrentPageStatueOnlyValue(boolean currentPageStatue) {
        mCurrVisState = currentPageStatue;
    }


    protected abstract int getBannerLayoutMode();

    public interface IColorCallBack {
        void colorCallBack(int color);
    }


    /**
     * Converts the pager's virtual position to a model index: item 148 with 4 models is index 0.
     */
    public int getCurrIndex() {
        if(mFocusPager == null || ToolUtil.isEmptyCollects(mBannerModels)){
            return 0;
        }
        int length = mBannerModels.size();
        if(length == 0){
            return 0;
        }
        return mFocusPager.getCurrentItem() % length;
    }

    /**
     * Temporary detach is handled like detach and pause; rotation resumes in
     * onFinishTemporaryDetach.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mCurrVisState = false;
        stopAutoSwapFocusImage();
        isDetached = true;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoSwapFocusImage();
        isDetached = false;
    }

    public int getCurrMainColor() {
        int index = getCurrIndex();
        if (mBannerModels != null && mBannerModels.size() > index) {
            return mBannerModels.get(index).getEvaluatorColor();
        }
        return 0;
    }

    /**
     * Accepts virtual positions: 151 with 4 models gives index 3; an empty list yields 0.
     */
    public int getIndexColor(int position) {
        int len = mBannerModels.size();
        if (len == 0) {
            position = 0;
        } else {
            position = position % len;
        }
        if (mBannerModels.size() <= position) {
            position = 0;
        }
        if (mBannerModels != null && mBannerModels.size() > position) {
            return mBannerModels.get(position).getEvaluatorColor();
        }
        return 0;
    }

    private boolean isVideoShowFail(BannerModel bannerModel) {
        return bannerModel != null && bannerModel.getDisplayType() == 6 && TextUtils.isEmpty(AdManager.wrapVideoPlayUrl(bannerModel.getVideoCover()));
    }

    /**
     * Safe lookup of the model at the current index; any list error returns null.
     */
    public BannerModel getCurrentBannerModel() {
        if(mBannerModels != null && !mBannerModels.isEmpty() && getCurrIndex() < mBannerModels.size()){
            try {
                return mBannerModels.get(getCurrIndex());
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    public int getBannerCount(){
        return mBannerAdapter != null ? mBannerAdapter.getCount() : 0;
    }

    /**
     * The callback receives 0 for a null or recycled bitmap. Otherwise it tries the histogram
     * colour, then the centre pixel, then the top-right pixel, moving on whenever the result is 0
     * or −1 (opaque white as an ARGB int).
     */
    public static void getBitmapMainColor(Bitmap bitmap, IColorCallBack colorCallBack) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (colorCallBack != null) {
                colorCallBack.colorCallBack(0);
            }
            return;
        }
        int defColor = 0;
        try {
            defColor = getMainColor(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defColor == -1||defColor == 0) {
            try {
                defColor = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (defColor == -1 || defColor == 0) {
                try {
                    defColor = bitmap.getPixel(bitmap.getWidth() - 1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A result still equal to white is replaced by the banner model's default colour before
        // being delivered.
        if(defColor == -1){
            defColor = BannerModel.DEFUALT_WHITE_COLOR;
        }
        if (colorCallBack != null) {
            colorCallBack.colorCallBack(defColor);
        }
    }

    /**
     * Banner width is the screen minus two 15dp margins and height two fifths of it: 1080px at
     * density 3 gives 990 × 396.
     */
    public static int [] getCustomBannerWidthAndHeight(Context context) {
        int viewWidth = BaseUtil.getScreenWidth(context);
        int viewPagerWidth = viewWidth - BaseUtil.dp2px(context, 15) * 2;
        int viewPagerHeight = (int) (viewPagerWidth * 2 * 1.0f / 5);
        return new int[] {viewPagerWidth,viewPagerHeight};
    }

    /**
     * 新推荐页海报图宽高
     * @param context
     * @return
     */
    public static int[] getNewRecBannerWidthAndHeight(Context context) {
        int viewWidth = BaseUtil.getScreenWidth(context);
        // Wider side margins than the custom banner: 1080px at density 3 gives 1080 − 300 = 780
        // wide and 312 high.
        int viewPagerWidth = viewWidth - BaseUtil.dp2px(context, 50) * 2;
        int viewPagerHeight = (int) (viewPagerWidth * 2 * 1.0f / 5);
        return new int[] {viewPagerWidth,viewPagerHeight};
    }

    /**
     * Same height as the second value of getCustomBannerWidthAndHeight.
     */
    public static int getCustomBannerHeight(Context context) {
        int viewWidth = BaseUtil.getScreenWidth(context);
        int viewPagerWidth = viewWidth - BaseUtil.dp2px(context, 15) * 2;
        int viewPagerHeight = (int) (viewPagerWidth * 2 * 1.0f / 5);
        return viewPagerHeight;
    }

    public static int getLeftMargin(Context context) {
        return BaseUtil.dp2px(context, 15);
    }

    public static int getTopMargin(Context context) {
        return BaseUtil.dp2px(context, 8);
    }

    /**
     * 获取Bitmap对象的主要色值
     *
     * @param bitmap
     * @return
     */
    private static int getMainColor(Bitmap bitmap) {
        // Samples a square whose side is 2% of the width from the top-left corner: a 1000px-wide
        // bitmap gives 20 × 20 = 400 pixels. Bitmaps under 50px wide give a side of 0, so no
        // pixels are counted and 0 is returned.
        int size = (int) (bitmap.getWidth() * 0.02);
        int[] pixels = new int[size * size];
        // 取从(0,0)点开始的 size*size 的像素点
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);

        //一个图像里存在多种颜色，需要找出占比最大的颜色，即主要颜色
        int COLOR_HISTOGRAM_BIT_LENGTH = 32768;
        // One bucket per 15-bit quantized colour: 32 × 32 × 32 = 32768.
        int[] colorHistogram = new int[COLOR_HISTOGRAM_BIT_LENGTH];

        // 计算颜色直方图
        final int len = pixels.length;
        final int[] pixelsArray = pixels;
        for (int i = 0; i < len; i++) {
            // Quantize each pixel and insert into histogram
            colorHistogram[quantizeFromRgb888(pixelsArray[i])]++;
        }

        final float[] hsl = new float[3];
        int maxColor = Integer.MIN_VALUE;
        int bestPopulation = 0;
        // Buckets that are near black or near white are zeroed and never win; among the rest the
        // first bucket with the strictly largest count is kept, so ties go to the lower index.
        for (int i = 0; i < COLOR_HISTOGRAM_BIT_LENGTH; i++) {
            int colorCount = colorHistogram[i];
            if (colorCount > 0 && shouldIgnoreColor(i, hsl)) {
                colorHistogram[i] = 0;
            } else if (colorCount > 0 && bestPopulation < colorCount) {
                maxColor = i;
                bestPopulation = colorCount;
            }
        }

        // No surviving bucket means the sample was empty or all black/white, reported as 0.
        if (maxColor == Integer.MIN_VALUE) {
            return 0;
        } else {
            return approximateToRgb888(maxColor);
        }
    }


    /**
     * Expands the bucket back to RGB and converts it to HSL in the shared array to test its
     * lightness.
     */
    private static boolean shouldIgnoreColor(int colorId, float[] hsl) {
        final int rgb888 = approximateToRgb888(colorId);
        ColorUtils.colorToHSL(rgb888, hsl);
        return !isAllowed(rgb888, hsl);
    }


    /**
     * Only lightness is checked; the color argument itself is not read.
     */
    public static boolean isAllowed(int color, float[] hsl) {
        return !isWhite(hsl) && !isBlack(hsl);
    }


    /**
     * @param hsl a hsl value array
     * @return true if color represents black
     */
    private static boolean isBlack(float hsl[]) {
        // Index 2 of ColorUtils' HSL array is lightness; 0.01 or below counts as black.
        return hsl[VALUE_INDEX] <= 0.01f;
    }

    /**
     * @param hsl a hsl value array
     * @return true if color represents white
     */
    private static boolean isWhite(float hsl[]) {
        return hsl[VALUE_INDEX] >= 0.95f;
    }

    /**
     * Splits a 15-bit bucket into its three 5-bit channels and widens each back to 8 bits.
     */
    private static int approximateToRgb888(int colorId) {
        return approximateToRgb888(quantizedRed(colorId), quantizedGreen(colorId),
                quantizedBlue(colorId));
    }

    static int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, QUANTIZE_WORD_WIDTH, 8),
                modifyWordWidth(g, QUANTIZE_WORD_WIDTH, 8),
                modifyWordWidth(b, QUANTIZE_WORD_WIDTH, 8));
    }

    /**
     * Keeps the top five bits of each channel: rgb(200,100,50) becomes 25, 12 and 6, packed as
     * 25<<10 | 12<<5 | 6 = 25990; widening back gives rgb(200,96,48).
     */
    private static int quantizeFromRgb888(int color) {
        int r = modifyWordWidth(Color.red(color), 8, QUANTIZE_WORD_WIDTH);
        int g = modifyWordWidth(Color.green(color), 8, QUANTIZE_WORD_WIDTH);
        int b = modifyWordWidth(Color.blue(color), 8, QUANTIZE_WORD_WIDTH);
        return r << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH) | g << QUANTIZE_WORD_WIDTH | b;
    }

    static int quantizedRed(int color) {
        // Red occupies bits 10 to 14, green bits 5 to 9 and blue bits 0 to 4 of the bucket id.
        return (color >> (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)) & QUANTIZE_WORD_MASK;
    }

    static int quantizedGreen(int color) {
        return (color >> QUANTIZE_WORD_WIDTH) & QUANTIZE_WORD_MASK;
    }

    static int quantizedBlue(int color) {
        return color & QUANTIZE_WORD_MASK;
    }

    /**
     * Widening shifts left and leaves the low bits zero; narrowing shifts right and drops the
     * least significant bits.
     */
    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        final int newValue;
        if (targetWidth > currentWidth) {
            // If we're approximating up in word width, we'll shift up
            newValue = value << (targetWidth - currentWidth);
        } else {
            // Else, we will just shift and keep the MSB
            newValue = value >> (currentWidth - targetWidth);
        }
        // Masking to the target width keeps the result in range, e.g. 0 to 31 for 5 bits and 0 to
        // 255 for 8.
        return newValue & ((1 << targetWidth) - 1);
    }
    /**
     * Position of lightness in the HSL array filled by ColorUtils.colorToHSL.
     */
    private static final int VALUE_INDEX = 2;

    public void setForceIsNoHomePageBanner(boolean forceIsNoHomePageBanner) {
        this.forceIsNoHomePageBanner = forceIsNoHomePageBanner;
    }

    public void setExploreType(IExploreType exploreType) {
        this.mExploreType = exploreType;
    }

    public void setCurFragment(ICurFragment curFragment) {
        this.mCurFragment = curFragment;
    }

    public interface IExploreType {
        String getExploreType();

        boolean isRealShow();
    }

    public interface ICurFragment {
        BaseFragment2 getCurFragment();
    }

    /**
     * Subclasses override to add extra key/value pairs to category click and exposure traces;
     * entries with empty keys or values are skipped.
     */
    public Map<String,String> externalParamsForClickTrace(int position){
        return null;
    }

    public List<BannerModel> getBannerModels() {
        return mBannerModels;
    }

    protected List<BannerModel> mLastLoadBannerModels;

    /**
     * Recommend page only, and only while the fragment is really visible. Any pending refresh is
     * cancelled first, so each call leaves at most one scheduled.
     */
    protected void startAutoRefreshBanner(List<BannerModel> data){
        if(mCategoryId != RECOMMEND_CATEGORY_ID){
            return;
        }

        if(mVerticalHandler != null){
            mVerticalHandler.removeCallbacks(autoRefreshBannerRunnable);
        }
        if(mBaseFragmentWeakReference == null || mBaseFragmentWeakReference.get() == null || !mBaseFragmentWeakReference.get().isRealVisable()){
            return;
        }
        // Delay in seconds is the sum of frame durations, capped by the configured interval when
        // that is positive. Durations 0, 8 and 0 give 5 + 8 + 5 = 18; with a configured 15 it
        // becomes 15. A null list gives −1, which falls to 10 below.
        int delayTime = getAutoRefreshDelayTime(data);
        int serverTime = ConfigureCenter.getInstance().getInt("myclub", "home_poster_refresh_interval", -1);
        if(serverTime > 0){
            if(delayTime >= serverTime){
                delayTime = serverTime;
            }
        }
        if(delayTime <= 0){
            delayTime = 10;
        }
        if(mVerticalHandler != null){
            mVerticalHandler.postDelayed(autoRefreshBannerRunnable, delayTime*1000);
        }
        // Reopens refreshBannerData once a new timer is armed; early returns above leave the guard
        // as it was.
        isRefreshBannered = false;
    }
    /**
     * Items without a positive frame duration count as 5 seconds, matching the default swap
     * interval.
     */
    private int getAutoRefreshDelayTime(List<BannerModel> data){
        if(data == null || data.isEmpty()){
            return -1;
        }else{
            int delayTime = 0;
            for(BannerModel bannerModel : data){
                delayTime += bannerModel.getFrameDuration()>0?bannerModel.getFrameDuration():5;
            }
            return delayTime;
        }
    }

    /**
     * The flag blocks overlapping requests until startAutoRefreshBanner runs again after the
     * response.
     */
    private void refreshBannerData(){
        if(isRefreshBannered){
            return;
        }
        isRefreshBannered = true;
        getNewFocusInfo();
    }

    /**
     * Requests banners for the current layout mode; both outcomes reschedule the timer, so the
     * cycle continues after failures too.
     */
    private void getNewFocusInfo(){
        CommonRequestM.getNewFocusBannerData(getBannerLayoutMode(), new IDataCallBack<List<BannerModel>>() {
            @Override
            public void onSuccess(List<BannerModel> bannerModels) {
                String xmRequestId = XmRequestIdManager.getInstance(getContext()).getRequestId();
                if(bannerModels != null && !bannerModels.isEmpty()){
                    for(BannerModel bannerModel : bannerModels){
                        if(bannerModel != null){
                            bannerModel.setXmRequestId(xmRequestId);
                        }
                    }
                }
                // Every returned banner is stamped with the current request id, and the timer is
                // then rescheduled from the new list's frame durations.
                startAutoRefreshBanner(bannerModels);
            }

            @Override
            public void onError(int i, String s) {
                // On error the timer falls back to the no-data delay.
                startAutoRefreshBanner(null);
                Logger.i("-------msg_b", " ------ refreshBannerData - onError : "+s);
            }
        });
    }

    public void setScrollableView(IScrollableView scrollableView) {
        if(scrollableView != null){
            mScrollableView = scrollableView;
        }
    }

    public void setDataRefreshListener(BannerDataChangeByMcRefreshListener dataRefreshListener) {
        this.mDadaRefreshListener = dataRefreshListener;
    }

    public interface IScrollableView {
         void addOnTouchListener(View.OnTouchListener listener);
    }
    /**
     * Separate main-looper handler for the data-refresh timer, so stopping rotation does not
     * cancel a pending refresh.
     */
    private Handler mVerticalHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoRefreshBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mBaseFragmentWeakReference == null || mBaseFragmentWeakReference.get() == null || !mBaseFragmentWeakReference.get().isRealVisable() || isDetached || !ViewCompat.isAttachedToWindow(BaseBannerView.this)){
                // When the page is hidden or detached, no request is made; the deferral flag makes
                // onFragmentResume fetch immediately instead, and the guard is reopened.
                isNeedRefreshBannerWhenAttach = true;
                isRefreshBannered = false;
                return;
            }
            refreshBannerData();
        }
    };

    /**
     * Cancels only the data-refresh timer; auto-swap rotation is unaffected.
     */
    public void clearAutoRefreshRunnable(){
        if(mVerticalHandler != null){
            mVerticalHandler.removeCallbacks(autoRefreshBannerRunnable);
        }
    }

    private boolean isUseNewFocusInfo(){
        return ABTest.getString("home_mix_focus_control", "").equals("new");
    }

}
