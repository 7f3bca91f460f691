/*
 * Builds a horizontal tab strip from an adapter. init() recreates the containers, title views and
 * indicator, onLayout measures each tab into position data, and the pager callbacks then drive the
 * indicator, the tab enter/leave effects and the scroll position. Views are rebuilt on setAdapter,
 * on an adapter data change and on attach, and the layout settings are read only then.
 */
package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.magicindicator.abs.IPagerNavigator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs from a {@link CommonNavigatorAdapter} with an optional indicator. In adjust mode the
 * tabs share the width by their weights; otherwise they keep their own width and the row scrolls so
 * that the selected tab stays in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Present only outside adjust mode; scrollToIndex does nothing while it is null.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mIndicatorOnTop;
    /**
     * Fraction of the visible width at which the selected tab's centre is held; it is read on
     * every scroll.
     */
    private float mScrollPivotX = 0.5f;
    private boolean mSmoothScroll = true;
    private int mLeftPadding;
    private int mRightPadding;
    private int mItemGravity = Gravity.CENTER_VERTICAL;
    private int mIndicatorGravity = Gravity.NO_GRAVITY;
    private int mItemRightMargin;
    /**
     * Index of the selected page, set by onPageSelected and clamped only when the adapter's count
     * drops.
     */
    private int mCurrentIndex;
    private int mTotalCount;
    /**
     * Rebuilt on every layout pass, with one entry per child of the title row.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Recount, pull the selection back into range and rebuild: with 5 tabs and index 4, a
            // drop to 3 tabs gives index 2, and a drop to 0 tabs gives 0.
            mTotalCount = mAdapter == null ? 0 : mAdapter.getCount();
            if (mCurrentIndex >= mTotalCount) {
                mCurrentIndex = Math.max(0, mTotalCount - 1);
            }
            init();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter returns early, so no observer is registered twice.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Unlike the observer, this keeps mCurrentIndex unchanged; if it is past the new count,
        // applySelection deselects every tab while scrollToIndex clamps to the last one.
        mTotalCount = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mTotalCount = mAdapter.getCount();
        }
        init();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Read only in init, like the indicator-on-top, padding, gravity and margin settings below, so
     * it applies when the views are next rebuilt.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public boolean isIndicatorOnTop() {
        return mIndicatorOnTop;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        mIndicatorOnTop = indicatorOnTop;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /** Where the selected tab is kept in the visible width (0 left, 0.5 middle, 1 right). */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public boolean isSmoothScroll() {
        return mSmoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    /** Gravity of each tab inside the row (e.g. Gravity.CENTER_VERTICAL). */
    public void setItemGravity(int gravity) {
        mItemGravity = gravity;
    }

    /** Gravity of the indicator inside the row (e.g. Gravity.BOTTOM). */
    public void setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
    }

    /** Space after each tab but the last. */
    public void setItemRightMargin(int margin) {
        mItemRightMargin = margin;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Indices are child positions in the title row; an adapter title that is not a View was
        // skipped, so later children sit one place earlier than their adapter index.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    private void init() {
        // Everything is dropped and recreated, so the adapter is asked for fresh title views and a
        // fresh indicator each time.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        mIndicatorContainer = new FrameLayout(getContext());
        // The container added later is drawn above the other, so this order puts either the
        // indicator or the titles on top.
        if (mIndicatorOnTop) {
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Fill viewport stretches the content to the visible width when the tabs are narrower,
            // while the WRAP_CONTENT width below lets it grow wider and scroll.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (!(titleView instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                // Zero width plus a weight makes the row split its free width: weights 1, 1 and 2
                // over 400 free pixels give 100, 100 and 200.
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = mAdapter.getTitleWeight(getContext(), i);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            lp.gravity = mItemGravity;
            if (i < mTotalCount - 1) {
                lp.rightMargin = mItemRightMargin;
            }
            mTitleContainer.addView((View) titleView, lp);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        // An indicator that is not a View is kept and still gets callbacks, but it is not shown.
        if (mIndicator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = mIndicatorGravity;
            mIndicatorContainer.addView((View) mIndicator, lp);
        }
        applySelection();
    }

    private void applySelection() {
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = getPagerTitleView(i);
            if (titleView == null) {
                continue;
            }
            // The selected tab gets the full 1.0 fraction and every other tab gets the opposite
            // calls, so each tab ends in a settled state.
            if (i == mCurrentIndex) {
                titleView.onSelected(i, mTotalCount);
                titleView.onEnter(i, mTotalCount, 1.0f, false);
            } else {
                titleView.onDeselected(i, mTotalCount);
                titleView.onLeave(i, mTotalCount, 1.0f, false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Tab positions are known only after layout, so here the indicator gets its position data
        // and the current index, and the strip jumps there without animation.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
        scrollToIndex(mCurrentIndex, 0, false);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        // Left and right come from getLeft and getRight, so they are relative to the title row and
        // already include its left padding.
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // A measurable title reports its own content bounds; any other tab uses its full
            // bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void scrollToIndex(int index, float offset, boolean smooth) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped, so past the last tab the centre stays on the last one.
        int current = Math.min(mPositionDataList.size() - 1, Math.max(0, index));
        int next = Math.min(mPositionDataList.size() - 1, current + 1);
        PositionData a = mPositionDataList.get(current);
        PositionData b = mPositionDataList.get(next);
        float center = a.horizontalCenter() + (b.horizontalCenter() - a.horizontalCenter()) * offset;
        // Blend the two tab centres by the offset and place the result at the pivot: centres 300
        // and 420 at offset 0.5 give 360, and with width 400 and pivot 0.5 the target is 360 - 200
        // = 160.
        int target = (int) (center - mScrollView.getWidth() * mScrollPivotX);
        // Animates only when the caller asks and smooth scrolling is on; drag updates pass false,
        // so the strip follows the finger.
        if (smooth && mSmoothScroll) {
            mScrollView.smoothScrollTo(target, 0);
        } else {
            mScrollView.scrollTo(target, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTotalCount == 0) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        IPagerTitleView leaving = getPagerTitleView(position);
        IPagerTitleView entering = getPagerTitleView(position + 1);
        // position is the first page shown and the offset is its share moved toward the next; at
        // offset 0 no enter or leave call is made, which leaves the settled state to
        // onPageSelected.
        if (positionOffset > 0) {
            if (leaving != null) {
                leaving.onLeave(position, mTotalCount, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, mTotalCount, positionOffset, true);
            }
        }
        scrollToIndex(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        // Stored without a range check; applySelection then re-marks every tab, and the strip
        // animates to the new tab.
        mCurrentIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        applySelection();
        scrollToIndex(position, 0, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilds, so layout settings changed after setAdapter take effect once the navigator is
        // shown in a MagicIndicator.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Goes through the adapter, so the registered observer recounts and rebuilds.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
