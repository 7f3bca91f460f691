/*
 * Lays out adapter-supplied child views as a grid whose first (shown count % mSpan) items form a
 * separate top row, and keeps those children in step with the adapter. setAdapter and each
 * data-change notification run resetLayout, which gives every position a display rule and then
 * rebinds, inflates or hides children so that min(count, mMaxItem) stay visible. onMeasure sizes
 * the top items and the regular cells from the available width, with one of two formulas chosen by
 * mIsNewImage, and stores mTopViewSize and mTopViewWidth. onLayout reads mTopViewSize back, so it
 * relies on Android running the measure pass before layout. Window attach and detach are passed on
 * to the adapter.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Objects;

/**
 * 多规则九宫格：前 (数量 % 列数) 个 item 作为 top view 单独排一行，其余 item 按列数平铺
 */
public class MultiRuleGridLayout extends NineGridLayoutEx {
    /**
     * Display rule per adapter position, filled by resetLayout: 2 when the top row holds a single
     * item, 1 for each top item when it holds more, and 0 for all other items.
     */
    protected ArrayMap<Integer, Integer> mRules = new ArrayMap<>();
    /**
     * Registered on mAdapter by setAdapter; it reruns resetLayout on every change and is
     * unregistered when another adapter replaces this one.
     */
    protected DataSetObserver mObserver;
    protected BaseGridLayoutAdapter mAdapter;
    /**
     * Computed in onMeasure as the shown count modulo mSpan and read again by onLayout.
     */
    protected int mTopViewSize;  //top view的个数
    /**
     * Side of each top item's square in the mIsNewImage branch; in the other branch it is only the
     * width, and the height is chosen separately.
     */
    protected int mTopViewWidth;  //top view的宽度

    public MultiRuleGridLayout(Context context) {
        this(context, null);
    }

    public MultiRuleGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiRuleGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    /**
     * invalidate only schedules a redraw, so the new values take effect at the next measure and
     * layout pass, and mRules keeps rules based on the old column count until resetLayout runs
     * again.
     */
    public void updateParms(int spanColumn,int horSpace,int verSpace,int maxItem){
        mSpan = spanColumn;
        mHorizontalSpace = horSpace;
        mVerticalSpace = verSpace;
        mMaxItem = maxItem;
        invalidate();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets the dimension that is kept when nothing is shown, because the early
        // return below does not call setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realCnt = 0;
        if (mAdapter != null) {
            realCnt = mAdapter.getCount();
        }
        // Without mShowMore only the first mShowPicMaxNum items count; onLayout and the rule
        // calculation in resetLayout use the same cap.
        if (!mShowMore) {
            realCnt = Math.min(realCnt, mShowPicMaxNum);
        }

        if (realCnt <= 0) {
            return;
        }


        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // childrenCount only guards the empty case; the loops below walk realCnt positions and
        // stop at the first missing or GONE child.
        int childrenCount = Math.min(getChildCount(), mMaxItem);
        if (childrenCount <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        if (mIsNewImage) {
            //根据每个item的宽度,算出一个正方形item的宽
            mTopViewSize = realCnt % mSpan;
            int topViewHeight = BaseUtil.dp2px(getContext(), 67);
            int normalViewWidth = (maxWidth - (mSpan - 1) * mHorizontalSpace) / mSpan;
            int normalViewHeight = normalViewWidth;
            // Example with mSpan 3, maxWidth 330 and mHorizontalSpace 15: a normal cell is (330 -
            // 30) / 3 = 100, two top items are (330 - 15) / 2 = 157 each, and one top item is (330
            // - 67dp - 15) / 2, so two such squares plus a gap fill all but 67dp of the width.
            switch (mTopViewSize) {
                case 2:
                    mTopViewWidth = (maxWidth - mHorizontalSpace) / 2;
                    break;
                case 0:
                    mTopViewWidth = normalViewWidth;
                    break;
                case 1:
                    mTopViewWidth = (maxWidth - topViewHeight - (mSpan - 2) * mHorizontalSpace) / (mSpan - 1);
                    break;
            }

            for (int i = 0; i < realCnt; i++) {
                View childView = getChildAt(i);
                // A missing or GONE child ends the pass, so any children after it keep their
                // previous measurement.
                if (childView == null || childView.getVisibility() == GONE) {
                    break;
                }
                if (realCnt >= 5){ //5 个及以上时 top view 与其余 item 尺寸不同
                    if (i < mTopViewSize) {
                        ViewGroup.LayoutParams topLp = childView.getLayoutParams();
                        if (topLp == null) {
                            topLp = new ViewGroup.LayoutParams(mTopViewWidth, mTopViewWidth);
                            childView.setLayoutParams(topLp);
                        } else {
                            topLp.width = mTopViewWidth;
                            topLp.height = mTopViewWidth;
                        }
                        measureChild(childView, MeasureSpec.makeMeasureSpec(mTopViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTopViewWidth, MeasureSpec.EXACTLY));
                    } else {
                        ViewGroup.LayoutParams lp = childView.getLayoutParams();
                        if (lp == null) {
                            lp = new ViewGroup.LayoutParams(normalViewWidth, normalViewHeight);
                            childView.setLayoutParams(lp);
                        } else {
                            lp.width = normalViewWidth;
                            lp.height = normalViewHeight;
                        }
                        measureChild(childView, MeasureSpec.makeMeasureSpec(normalViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(normalViewHeight, MeasureSpec.EXACTLY));
                    }
                }else {
                    // With four or fewer items, every child, top or not, is measured as a square of
                    // mTopViewWidth. When the remainder is 0, that equals normalViewWidth.
                    ViewGroup.LayoutParams topLp = childView.getLayoutParams();
                    if (topLp == null) {
                        topLp = new ViewGroup.LayoutParams(mTopViewWidth, mTopViewWidth);
                        childView.setLayoutParams(topLp);
                    } else {
                        topLp.width = mTopViewWidth;
                        topLp.height = mTopViewWidth;
                    }
                    measureChild(childView, MeasureSpec.makeMeasureSpec(mTopViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mTopViewWidth, MeasureSpec.EXACTLY));
                }

            }
            // The row counts below divide by 3 whatever mSpan is. With 5 items: bottomCount 3,
            // bottomLineCount 1, totalLineCount 2, so the height is mTopViewWidth +
            // normalViewHeight + one mVerticalSpace.
            int bottomCount = realCnt - mTopViewSize;
            int bottomLineCount = bottomCount / 3;
            int totalLineCount = realCnt / 3 + 1;
            int width;
            int height;
            if (mTopViewSize == 1 || mTopViewSize == 2) {
                // With four or fewer items, one or two top items produce a two-column block; for
                // 4 items onLayout places them 2 by 2.
                width = mTopViewWidth * 2 + mHorizontalSpace;
                // From 5 items on, the rows of normal cells can be wider than the block of two
                // squares, so the wider of the two is used.
                if (realCnt >= 5){
                    width = Math.max(width, normalViewWidth * mSpan + mHorizontalSpace * (mSpan - 1));
                    height = mTopViewWidth + normalViewHeight * bottomLineCount + mVerticalSpace * (totalLineCount - 1);
                }else {
                    height = mTopViewWidth + mTopViewWidth * bottomLineCount + mVerticalSpace * (totalLineCount - 1);
                }
            } else {
                // With no top row, totalLineCount is one more than the real row count, hence the
                // minus one and minus two: 6 items with three columns give 2 rows of mTopViewWidth
                // and one gap.
                width = mTopViewWidth * 3 + mHorizontalSpace * 2;
                height = mTopViewWidth * (totalLineCount - 1) + mVerticalSpace * (totalLineCount - 2);
            }

            // Width carries no horizontal padding here, while the height adds top and bottom
            // padding.
            setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());

        } else {
            // Normal cell: the content width, without padding, split into mSpan equal squares.
            int width = (maxWidth - getPaddingLeft() - getPaddingRight() - (mSpan - 1) * mHorizontalSpace) / mSpan;
            int height = (maxWidth - getPaddingLeft() - getPaddingRight() - (mSpan - 1) * mHorizontalSpace) / mSpan;
            int twoTopWidth = (maxWidth - getPaddingLeft() - getPaddingRight());
            mTopViewSize = realCnt % mSpan;
            // One top item spans the whole content width; two top items share it with one gap
            // between them; with remainder 0 the normal cell width is used.
            switch (mTopViewSize) {
                case 1:
                    mTopViewWidth = twoTopWidth;
                    break;
                case 2:
                    mTopViewWidth = (twoTopWidth - mHorizontalSpace) / 2;
                    break;
                case 0:
                    mTopViewWidth = width;
                    break;
            }

            for (int i = 0; i < realCnt; i++) {
                View childView = getChildAt(i);
                if (childView == null || childView.getVisibility() == GONE) {
                    break;
                }
                // A single top item is half as tall as the content width; with two top items each
                // one is square.
                if (i < mTopViewSize) {
                    ViewGroup.LayoutParams lp = childView.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(mTopViewWidth, height);
                        childView.setLayoutParams(lp);
                    } else {
                        lp.width = mTopViewWidth;
                        lp.height = (mTopViewSize == 2 ? mTopViewWidth : twoTopWidth / 2);
                    }
                    measureChild(childView, MeasureSpec.makeMeasureSpec(mTopViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((mTopViewSize == 2 ? mTopViewWidth : twoTopWidth / 2), MeasureSpec.EXACTLY));
                } else {
                    ViewGroup.LayoutParams lp = childView.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(width, height);
                        childView.setLayoutParams(lp);
                    } else {
                        lp.width = width;
                        lp.height = height;
                    }
                    measureChild(childView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
                }

            }
            int bottomRowCnt = realCnt - mTopViewSize;

            int lineCount = bottomRowCnt / 3;
            int totalLineCount = (mTopViewSize > 0 ? 1 : 0) + lineCount;
            int totalHeight;
            // Example with content width 300, mSpan 3 and both spaces 15: 4 items give one 300 x
            // 150 top item and one row of 90 x 90 cells, for a total height of 150 + 90 + 15
            // before padding.
            if (mTopViewSize == 1 || mTopViewSize == 2) {
                totalHeight = (int) (twoTopWidth / 2) + height * lineCount + mVerticalSpace * (totalLineCount - 1);
            } else {
                totalHeight = height * totalLineCount + mVerticalSpace * (totalLineCount - 1);
            }
            // The measured width is the full spec size, unlike in the mIsNewImage branch.
            setMeasuredDimension(maxWidth, totalHeight + getPaddingTop() + getPaddingBottom());
        }


    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The counting repeats the counting in onMeasure, so both passes work from the same item
        // count; child sizes come from the measure pass.
        int childrenCount = Math.min(getChildCount(), mMaxItem);
        if (childrenCount <= 0) {
            return;
        }
        int realCnt = 0;
        if (mAdapter != null) {
            realCnt = mAdapter.getCount();
        }
        if (!mShowMore) {
            realCnt = Math.min(realCnt, mShowPicMaxNum);
        }
        if (realCnt <= 0) {
            return;
        }
        if (mIsNewImage) {
            int cLeft = getPaddingLeft();
            // Rows start below the top padding, and left padding is added too.
            int cTop = getPaddingTop();
            // Top items share the first row; cTop moves down by their height once, and then one
            // vertical gap separates them from the grid rows.
            if (mTopViewSize > 0) {
                int topViewCount = mTopViewSize;
                if (realCnt == 4) {
                    // 四张图时顶部一行多放一个
                    topViewCount++;
                }
                for (int i = 0; i < topViewCount; i++) {
                    View childView = getChildAt(i);

                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    // 顶部一行最后一个排完后换行
                    if (realCnt != 4 && i == mTopViewSize - 1) {
                        cTop += childHeight;
                    }else if (realCnt == 4 && i == mTopViewSize) {
                        cTop += childHeight;
                    }
                }

                cLeft = getPaddingLeft();
                cTop += mVerticalSpace;
                int i = mTopViewSize;
                if (realCnt == 4) {
                    // 四张图时顶部一行多放一个
                    i++;
                }
                while (i < realCnt) {
                    View childView = getChildAt(i);
                    if (childView == null || childView.getVisibility() == GONE) {
                        break;
                    }
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    // The modulo counts from mTopViewSize rather than from the first grid index;
                    // with 4 items the grid starts at index 2, (3 - 1 + 1) % 3 breaks after index
                    // 3, and the last two items form the second row of the 2 by 2 block.
                    if ((i - mTopViewSize + 1) % mSpan == 0) {
                        cLeft = getPaddingLeft();
                        cTop += childHeight + mVerticalSpace;
                    }
                    i++;
                }
            } else {
                // No top row: plain rows of mSpan items, with a new row after every mSpan-th item.
                for (int i = 0; i < realCnt; i++) {
                    View childView = getChildAt(i);
                    if (childView == null || childView.getVisibility() == GONE) {
                        break;
                    }
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    if ((i + 1) % mSpan == 0) {
                        cLeft = getPaddingLeft();
                        cTop += childHeight + mVerticalSpace;
                    }
                }
            }
        } else {
            int cLeft = getPaddingLeft();
            int cTop = getPaddingTop();
            // Same placement as above but without the four-item case, so the top row holds exactly
            // mTopViewSize items.
            if (mTopViewSize > 0) {
                for (int i = 0; i < mTopViewSize; i++) {
                    View childView = getChildAt(i);

                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    if (i == mTopViewSize - 1) {
                        cTop += childHeight;
                    }
                }

                cLeft = getPaddingLeft();
                cTop += mVerticalSpace;
                int i = mTopViewSize;
                while (i < realCnt) {
                    View childView = getChildAt(i);
                    if (childView == null || childView.getVisibility() == GONE) {
                        break;
                    }
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    if ((i - mTopViewSize + 1) % mSpan == 0) {
                        cLeft = getPaddingLeft();
                        cTop += childHeight + mVerticalSpace;
                    }
                    i++;
                }
            } else {
                for (int i = 0; i < realCnt; i++) {
                    View childView = getChildAt(i);
                    if (childView == null || childView.getVisibility() == GONE) {
                        break;
                    }
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    childView.layout(cLeft, cTop, cLeft + childWidth, cTop + childHeight);
                    cLeft += childWidth + mHorizontalSpace;
                    if ((i + 1) % mSpan == 0) {
                        cLeft = getPaddingLeft();
                        cTop += childHeight + mVerticalSpace;
                    }
                }
            }
        }


    }


    @Override
    public void setAdapter(BaseGridLayoutAdapter adapter) {
        // The previous adapter is detached first, so a null argument throws NullPointerException
        // only after the old adapter has already been dropped.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mObserver = null;
            mAdapter = null;
        }
        Objects.requireNonNull(adapter, "adapter is null");
        mAdapter = adapter;
        // Children are built from the new adapter before the observer is registered, so the
        // observer reacts only to later changes.
        resetLayout();
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                resetLayout();
            }
        };
        mAdapter.registerDataSetObserver(mObserver);
    }


    @Override
    protected void resetLayout() {
        if (mAdapter == null) {
            return;
        }

        // startResetLayout and endResetLayout bracket the whole rebuild, including any views that
        // are added or hidden.
        mAdapter.startResetLayout();
        int realCnt = mAdapter.getCount();
        // Uses the same cap at mShowPicMaxNum as onMeasure. Example with
        // three columns: 4 items give rule 2 at position 0; 5 items give rule 1 at positions 0 and
        // 1.
        int shownCnt = mShowMore ? realCnt : Math.min(realCnt, mShowPicMaxNum);
        int topViewCount = shownCnt % mSpan;
        int total = 0;
        // Rules are written for every adapter position, but only positions below min(count,
        // mMaxItem) are read below, and each of those was just written; entries left from an
        // earlier, longer list stay in mRules.
        for (int i = 0; i < realCnt; i++) {
            if (i < topViewCount) {
                mRules.put(i, topViewCount == 1 ? 2 : 1);
            } else {
                mRules.put(i, 0);
            }
        }

        total = realCnt;
        total = Math.min(total, mMaxItem);
        int count = getChildCount();
        // With fewer children than needed, the existing ones are rebound in place and the rest are
        // requested with a null convertView and added; addView itself requests a new layout.
        if (count < total) {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                view.setVisibility(View.VISIBLE);
                mAdapter.getView(i, view, this, getDisplayRule(i));
            }
            int subCount = total - count;
            for (int i = 0; i < subCount; i++) {
                // The adapter returns a new view only when convertView is null, which is why this
                // loop adds the result and the rebind loops ignore theirs.
                View view = mAdapter.getView(i + count, null, this, getDisplayRule(i + count));
                addView(view);
            }
        } else if (count == total) {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                view.setVisibility(View.VISIBLE);
                mAdapter.getView(i, view, this, getDisplayRule(i));
            }
            requestLayout();
        } else {
            for (int i = 0; i < total; i++) {
                View view = getChildAt(i);
                view.setVisibility(View.VISIBLE);
                mAdapter.getView(i, view, this, getDisplayRule(i));
            }
            int subCount = count - total;
            for (int i = 0; i < subCount; i++) {
                View view = getChildAt(i + total);
                view.setVisibility(View.GONE);
                mAdapter.hideView(i + total, view, this);
            }
            requestLayout();
        }
        mAdapter.endResetLayout();

    }


    /**
     * Returns -1 for any position that resetLayout has not written.
     */
    protected int getDisplayRule(int position) {
        Integer integer = mRules.get(position);
        return integer != null ? integer : -1;
    }


    @Override
    public BaseGridLayoutAdapter getAdapter() {
        return mAdapter;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null){
            mAdapter.onAttachedToWindow();
        }
    }


    @Override
    public void onDetachedFromWindowAfterViewItemRecycle() {
        Logger.d("xm_log"," onDetachedFromWindowAfterViewItemRecycle ");
        if (mAdapter != null){
            mAdapter.onDetachedFromWindow();
        }
    }




}
