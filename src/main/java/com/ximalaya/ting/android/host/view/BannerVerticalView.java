/*
 * Vertical-style banner that sizes itself from the screen width relative to a 375dp design width
 * and supplies the item pool for each BannerModel. initBannerRealSize computes mScale and the
 * banner's fixed width and height. initFocusIndicatorViewSize scales the circle indicator by the
 * same mScale, so the indicator's sizes depend on whether the size pass has already run.
 * getCurrViewPool hands out a recycled pool item when one is free and otherwise builds a new one
 * bound to its pool.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.util.Pools;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.banneritem.MyClubViewPool;
import com.ximalaya.ting.android.host.view.banneritem.VerticalImageViewPool;
import com.ximalaya.ting.android.host.view.banneritem.ViewPool;

public class BannerVerticalView extends BaseBannerView {

    /**
     * Each pool keeps at most 3 released items; acquire returns null when a pool is empty, and
     * that null makes getCurrViewPool build a new item.
     */
    private Pools.SynchronizedPool<VerticalImageViewPool> mVerticalImagePools;
    private Pools.SynchronizedPool<MyClubViewPool> mMyClubViewPool;

    /**
     * Screen width divided by 375dp in pixels; it stays 1.0 until initBannerRealSize runs.
     */
    private float mScale;

    public BannerVerticalView(Activity activity) {
        super(activity);
        mVerticalImagePools = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(3);
        mScale = 1.0f;
    }

    public BannerVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVerticalImagePools = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(3);
        mScale = 1.0f;
    }

    public BannerVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVerticalImagePools = new Pools.SynchronizedPool<>(3);
        mMyClubViewPool = new Pools.SynchronizedPool<>(3);
        mScale = 1.0f;
    }

    @Override
    protected int getBannerLayoutMode() {
        // Layout mode 2, which is passed to each new MyClubViewPool.
        return 2;
    }

    @Override
    protected void initFocusIndicatorViewSize(int displayType) {
        if (mFocusIndicator == null) {
            return;
        }
        mFocusIndicator.setCircle(true);

        // Spacing and both radii grow or shrink with mScale, and the indicator sits centred 10dp
        // above the bottom.
        mFocusIndicator.setExtraSpacing(mScale * BaseUtil.dp2px(getContext(), 2.5f));
        mFocusIndicator.setRadius(mScale * BaseUtil.dp2px(getContext(), 2f));
        mFocusIndicator.setSmallRadius(mScale * BaseUtil.dp2px(getContext(), 2f));
        ViewGroup.LayoutParams layoutParams = mFocusIndicator.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.bottomMargin = BaseUtil.dp2px(getContext(), 10);
        }

        setClipChildren(false);
    }

    @Override
    public ViewPool getCurrViewPool(Activity activity, BannerModel bannerViewInfo, ViewGroup parentContainer) {
        if (null == bannerViewInfo || parentContainer == null) {
            return null;
        }
        ViewPool vp = null;
        // Business type 1 takes the community pool; every other model uses the vertical image
        // pool. Community items use cornerRadius when it is positive and LOCAL_STYLE_CORNER_RADIUS
        // otherwise, while image items always use LOCAL_STYLE_CORNER_RADIUS.
        if (bannerViewInfo.getBusinessType() == 1) {
            //社区的
            vp = mMyClubViewPool.acquire();
            if (vp == null) {
                vp = new MyClubViewPool(activity, mFocusIndicator, mMyClubViewPool, getBannerLayoutMode(), false, cornerRadius > 0 ? cornerRadius : LOCAL_STYLE_CORNER_RADIUS,mScrollableView);
            }
        } else {
            vp = mVerticalImagePools.acquire();
            if (vp == null) {
                vp = new VerticalImageViewPool(activity, parentContainer, mVerticalImagePools, styleType, inHomePageBanner,LOCAL_STYLE_CORNER_RADIUS);
            }
        }
        return vp;
    }

    @Override
    protected void initBannerRealSize(int screenWidth) {
        // On a 1080px-wide screen at density 3, 375dp is 1125px, so mScale is 0.96. The width
        // becomes 501px × 0.96 = 480px and the height 666px × 0.96 = 639px after truncation.
        mScale = BaseUtil.getScreenWidth(ToolUtil.getCtx()) * 1.0f / BaseUtil.dp2px(ToolUtil.getCtx(), 375);
        int bannerMinWith = (int) (mScale * BaseUtil.dp2px(getContext(), 167));
        int bannerHeight = (int) (mScale * BaseUtil.dp2px(getContext(), 222));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = bannerMinWith;
            layoutParams.height = bannerHeight;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected int getCurrStyleType(int displayType) {
        // Always returns style type 3, whatever displayType is.
        return 3;
    }
}
