/*
 * Horizontal carousel banner that picks one of six recycled item pools for each BannerModel and
 * places its page indicator according to display type. getCurrViewPool routes community items
 * first, then routes by display type, and returns null for third-party SDK ads and for unmatched
 * types. initBannerRealSize recomputes the height after a screen-size change, and new-zone items
 * receive that height. getCurrStyleType maps incoming display codes to style types 0 to 4, and the
 * fragment resume and pause overrides only delegate to the base class.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.view.banneritem.BannerPKViewPool;
import com.ximalaya.ting.android.host.view.banneritem.ImageViewPool;
import com.ximalaya.ting.android.host.view.banneritem.MyClubViewPool;
import com.ximalaya.ting.android.host.view.banneritem.NewZoneViewPool;
import com.ximalaya.ting.android.host.view.banneritem.TrackAndAlbumViewPool;
import com.ximalaya.ting.android.host.view.banneritem.VIPViewPool;
import com.ximalaya.ting.android.host.view.banneritem.ViewPool;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 轮播图
 */
public class BannerView extends BaseBannerView {

    /**
     * The image and community pools keep up to 5 released items, the others up to 3; when a pool
     * is empty, getCurrViewPool builds a new item instead.
     */
    private Pools.SynchronizedPool<ImageViewPool> mImageViewPool;
    private Pools.SynchronizedPool<TrackAndAlbumViewPool> mNewTypePool;
    private Pools.SynchronizedPool<VIPViewPool> mVIPTypePool;
    private Pools.SynchronizedPool<BannerPKViewPool> mPKTypePool;
    private Pools.SynchronizedPool<MyClubViewPool> mMyClubViewPool;
    private Pools.SynchronizedPool<NewZoneViewPool> mNewZoneViewPool;

    /**
     * Height in pixels passed to new NewZoneViewPool items; it stays 0 until initBannerRealSize
     * has handled a size change.
     */
    private int mBannerHeight;

    /**
     * Used here as the log tag when a third-party ad is skipped in getCurrViewPool.
     */
    public static final String BANNER_VIEW_POSITION = "bannerView";

    public BannerView(Activity activity) {
        super(activity);
        mImageViewPool = new Pools.SynchronizedPool<>(5);
        mNewTypePool = new Pools.SynchronizedPool<>(3);
        mVIPTypePool = new Pools.SynchronizedPool<>(3);
        mPKTypePool = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(5);
        mNewZoneViewPool = new Pools.SynchronizedPool<>(3);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageViewPool = new Pools.SynchronizedPool<>(5);
        mNewTypePool = new Pools.SynchronizedPool<>(3);
        mVIPTypePool = new Pools.SynchronizedPool<>(3);
        mPKTypePool = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(5);
        mNewZoneViewPool = new Pools.SynchronizedPool<>(3);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageViewPool = new Pools.SynchronizedPool<>(5);
        mNewTypePool = new Pools.SynchronizedPool<>(3);
        mVIPTypePool = new Pools.SynchronizedPool<>(3);
        mPKTypePool = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(5);
        mNewZoneViewPool = new Pools.SynchronizedPool<>(3);
    }

    @Override
    protected int getBannerLayoutMode() {
        return 1;
    }

    @Override
    protected void initFocusIndicatorViewSize(int displayType) {

        // Type 2 pins the indicator to the right with 25dp of padding, and type 3 leaves it
        // untouched. Type 4 uses centred grey circles. Every other type uses centred circles on
        // the host_focus_indicator background, and type 5 is also lifted 5dp. All types except 3
        // stop clipping children.
        if (displayType == 2) {
            ViewGroup.LayoutParams layoutParams = mFocusIndicator.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            ViewUtil.onlySetViewPaddingOne(mFocusIndicator, BaseUtil.dp2px(getContext(), 25), 3);

            setClipChildren(false);
        } else if (displayType != 3) {
            if (displayType == 4) {
                mFocusIndicator.setCircle(true);
                mFocusIndicator.setFillColor(Color.parseColor("#C5C5C5"));
                mFocusIndicator.setPageColor(Color.parseColor("#EDEDED"));
                ViewGroup.LayoutParams layoutParams = mFocusIndicator.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                setClipChildren(false);
            } else {
                mFocusIndicator.setCircle(true);
                mFocusIndicator.setBackgroundResource(R.drawable.host_focus_indicator);
                ViewGroup.LayoutParams layoutParams = mFocusIndicator.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                if (displayType == 5 && layoutParams instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) layoutParams).bottomMargin = BaseUtil.dp2px(getContext(), 5);
                }

                setClipChildren(false);
            }
        }
    }

    @Override
    protected void initBannerRealSize(int screenSize) {
        // Nothing happens on the first call, while lastScreenSize is 0, or when the size has not
        // changed; lastScreenSize itself is not updated here.
        if (lastScreenSize != screenSize && lastScreenSize != 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            // The height is two fifths of what remains after subtracting twice the side margin,
            // which is 50dp for style 5 and 15dp otherwise. At density 3 with screenSize 1080:
            // 1080 − 90 = 990, and 990 × 0.4 = 396px; for style 5, 1080 − 300 = 780, and 780 × 0.4
            // = 312px.
            mBannerHeight = (int) ((screenSize - ((styleType == 5 ? BaseUtil.dp2px(getContext(), 50) : BaseUtil.dp2px(getContext(), 15)) << 1)) * 2 * 1.0f / 5f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mBannerHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public ViewPool getCurrViewPool(Activity activity, BannerModel bannerViewInfo, ViewGroup parentContainer) {
        if (null == bannerViewInfo || parentContainer == null) {
            return null;
        }
        // Third-party SDK ads that carry a DSP position id get no item from this method; the case
        // is only logged.
        if (bannerViewInfo.isAd() && AdManager.isThirdAd(bannerViewInfo) && !TextUtils.isEmpty(bannerViewInfo.getDspPositionId())) {
            Logger.i(BANNER_VIEW_POSITION, "------------- 三方sdk 广告 Adtype = " + bannerViewInfo.getAdtype() + " , DspPositionId = " + bannerViewInfo.getDspPositionId());
            return null;
        }

        ViewPool vp = null;
        // Business type 1 is checked first, so it takes the community pool whatever the display
        // type is.
        if (bannerViewInfo.getBusinessType() == 1) {
            //社区的
            vp = mMyClubViewPool.acquire();
            if (vp == null) {
                vp = new MyClubViewPool(activity, mFocusIndicator, mMyClubViewPool, getBannerLayoutMode(), styleType == 5, cornerRadius > 0 ? cornerRadius : LOCAL_STYLE_CORNER_RADIUS,mScrollableView);
            }
        } else if (bannerViewInfo.getDisplayType() == 1) {
            vp = mImageViewPool.acquire();
            if (vp == null) {
                // cornerRadius is passed unchanged here, whereas the community branch falls back
                // to LOCAL_STYLE_CORNER_RADIUS when cornerRadius is not positive.
                vp = new ImageViewPool(activity, parentContainer, mImageViewPool, styleType, inHomePageBanner, cornerRadius);
            }
        } else if (bannerViewInfo.getDisplayType() == 2 || bannerViewInfo.getDisplayType() == 3) {
            vp = mNewTypePool.acquire();
            if (vp == null) {
                vp = new TrackAndAlbumViewPool(activity, parentContainer, mNewTypePool, styleType, inHomePageBanner, cornerRadius);
            }
        } else if (bannerViewInfo.getDisplayType() == 4) {
            vp = mVIPTypePool.acquire();
            if (vp == null) {
                vp = new VIPViewPool(activity, parentContainer, mVIPTypePool, styleType, inHomePageBanner);
            }
        } else if (bannerViewInfo.getDisplayType() == 5) {
            vp = mPKTypePool.acquire();
            if (vp == null) {
                vp = new BannerPKViewPool(activity, parentContainer, mPKTypePool, inHomePageBanner);
            }
        } else if (bannerViewInfo.getDisplayType() == -660001) {
            //融合首页新区，新人专区
            vp = mNewZoneViewPool.acquire();
            if (vp == null) {
                vp = new NewZoneViewPool(activity, parentContainer, mNewZoneViewPool, mBannerHeight);
            }
            // Every item returned for this type, whether new or reused, is registered through
            // addFragmentLifeListener.
            addFragmentLifeListener((NewZoneViewPool) vp);
        }
        // Display types not matched above return null.
        return vp;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    protected int getCurrStyleType(int displayType) {
        // Any value above 10000 shares style 2 with -3 and -73618369; -73618368 gives 3, -73618371
        // gives 4, and every unlisted code falls to 0.
        if (displayType == 37) {
            return 1;
        } else if (displayType == -3 || displayType > 10000 || displayType == -73618369) {
            return 2;
        } else if (displayType == -73618368) {
            return 3;
        } else if (displayType == -73618371) {
            return 4;
        } else {
            //默认用0
            return 0;
        }
    }
}
