// Stand-in for the app's fork of PagerSlidingTabStrip (com.astuetz). The served 1.0.1 is built on
// the support-library ViewPager and lacks the fork's API, so this is a small working tab strip on
// androidx ViewPager: one TextView tab per page title in tabsContainer, an underline indicator
// under the current tab that follows scrolling, tab clicks select the page and are reported to
// OnTabClickListener, and setDisallowInterceptTouchEventView stops a parent (e.g. a slide-back
// view) from stealing horizontal drags.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Builds only text tabs from the page titles. The public PagerSlidingTabStrip also builds icon
 * tabs when the adapter implements its IconTabProvider, and draws a full-width underline and
 * dividers between tabs; this stub draws only the indicator.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onClick(int position);
    }

    protected LinearLayout tabsContainer;
    protected int tabCount;
    protected ViewPager pager;
    protected int currentPosition;
    protected float currentPositionOffset;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int tabPadding;
    private int textColor = Color.GRAY;
    private int activeTextColor = Color.BLACK;
    private float textSizePx;
    private OnTabClickListener onTabClickListener;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private View disallowInterceptView;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFFF86442);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Adds a listener, so listeners already on the pager are kept. The public class calls
        // setOnPageChangeListener on the pager, which replaces any listener set there before.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setDisallowInterceptTouchEventView(View view) {
        this.disallowInterceptView = view;
    }

    public int getCurrentItem() {
        return pager != null ? pager.getCurrentItem() : currentPosition;
    }

    public void setCurrentItem(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        currentPosition = position;
        updateActivateTab(position);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateActivateTab(getCurrentItem());
    }

    public void setActivateTextColor(int color) {
        activeTextColor = color;
        updateActivateTab(getCurrentItem());
    }

    /** How far the strip can scroll horizontally, in px. */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        // The tabs are restyled, but the strip stays at its current scroll position. The public
        // class waits for layout to finish and then scrolls the strip to the current tab.
        updateActivateTab(currentPosition);
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(v -> {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
            if (onTabClickListener != null) {
                onTabClickListener.onClick(position);
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** Styles every tab: the tab at activePosition as active, the others as inactive. */
    public void updateActivateTab(int activePosition) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                setTextViewTabStyle((TextView) v, null, i == activePosition);
            }
        }
    }

    protected void setTextViewTabStyle(TextView textView, Drawable tabUnderlineDrawable, boolean isActiveTab) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(isActiveTab ? activeTextColor : textColor);
        textView.setTypeface(null, isActiveTab ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        if (tabUnderlineDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, isActiveTab ? tabUnderlineDrawable : null);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Centres the tab in the strip. The public class keeps the tab a fixed scrollOffset from
        // the left edge instead.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        smoothScrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        // The indicator is inset by tabPadding on each side. In the public class it spans the
        // whole tab, from its left edge to its right edge.
        float left = current.getLeft() + tabPadding;
        float right = current.getRight() - tabPadding;
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * (next.getLeft() + tabPadding) + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * (next.getRight() - tabPadding) + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        requestDisallow(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        requestDisallow(ev);
        return super.onTouchEvent(ev);
    }

    private void requestDisallow(MotionEvent ev) {
        if (disallowInterceptView == null || disallowInterceptView.getParent() == null) {
            return;
        }
        int action = ev.getActionMasked();
        boolean disallow = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (disallowInterceptView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) disallowInterceptView).requestDisallowInterceptTouchEvent(disallow);
        } else {
            disallowInterceptView.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateActivateTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
