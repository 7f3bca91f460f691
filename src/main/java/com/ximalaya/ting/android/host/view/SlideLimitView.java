/*
 * Implements a panel whose height is a fixed fraction of the screen. The user can drag it down
 * until only mMinHeight pixels stay visible at the bottom, then release it to snap fully open or
 * collapsed. Collapsing is done by scrolling the content to a negative scrollY, from 0 (open) down
 * to mMinHeight - getHeight() (collapsed). onInterceptTouchEvent decides when a vertical drag
 * belongs to the panel rather than to the inner list set by setInnerScrollView. onTouchEvent then
 * moves the panel, and on release starts a Scroller run that computeScroll plays frame by frame,
 * with every move passing through scrollTo.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;

public class SlideLimitView extends FrameLayout {
    /**
     * Fling threshold compared with velocity measured per 100 ms in onTouchEvent, so 50 here means
     * 500 pixels per second.
     */
    private static final int VELOCITY = 50;
    private ViewGroup mInnerScrollView;
    private Context mContext;
    /**
     * Fraction of the screen height that onMeasure uses as this view's exact height; read from
     * height_ratio, default 1.
     */
    private float mHeightRadio = 1.f;

    private float mLastMotionX, mLastMotionY;
    private Scroller mScroller;
    private int mTouchSlop;
    private boolean mIsBeginDrag;
    private VelocityTracker mVelocityTracker;

    private ScrollListener mScrollListener;

    /**
     * Pixels left visible when collapsed. For a 1000 px view with mMinHeight 200, scrollY ranges
     * from -800 to 0.
     */
    private int mMinHeight;

    public SlideLimitView(Context context) {
        this(context, null);
    }

    public SlideLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLimitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideLimitView, defStyle, 0);
        mHeightRadio = typedArray.getFloat(R.styleable.SlideLimitView_height_ratio, 1.f);
        mMinHeight = typedArray.getDimensionPixelSize(R.styleable.SlideLimitView_min_height, 0);
        typedArray.recycle();

        mScroller = new Scroller(context);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInnerScrollView(ViewGroup innerScrollView) {
        mInnerScrollView = innerScrollView;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * True while the panel is more than halfway open: with height 1000 and mMinHeight 200 the
     * midpoint is -400, so scrollY -300 counts as top and -500 does not.
     */
    public boolean isTop() {
        return getScrollY() > (mMinHeight - getHeight()) / 2;
    }

    public void scrollToTopOrBottom(boolean toTop, boolean animate) {
        if (animate) {
            if (toTop) {
                smoothScrollTo(0);
            } else {
                smoothScrollTo(mMinHeight - getHeight());
            }
        } else {
            if (toTop) {
                scrollTo(getScrollX(), 0);
            } else {
                scrollTo(getScrollX(), mMinHeight - getHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: a 2000 px screen at ratio 0.8 gives an exact 1600
        // px height, while the width spec passes through unchanged.
        int parentHeight = BaseUtil.getScreenHeight(mContext);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parentHeight * mHeightRadio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeginDrag = false;

                // The down point is not updated by later non-drag moves, so each move's delta is
                // the total distance from the down point and a slow drag can still pass the touch
                // slop.
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastMotionX;
                float deltaY = y - mLastMotionY;

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                if (absDeltaY > absDeltaX && absDeltaY > mTouchSlop) {
                    if (deltaY > 0) {
                        // A downward drag is taken only when the inner view is a
                        // RefreshLoadMoreListView at its very top: the first visible item is
                        // position 0 or the first after the headers, and its top edge is at 0.
                        if (mInnerScrollView instanceof RefreshLoadMoreListView) {
                            RefreshLoadMoreListView innerListView = (RefreshLoadMoreListView) mInnerScrollView;
                            ListView listView = innerListView.getRefreshableView();
                            int firstPosition = listView.getFirstVisiblePosition();
                            if (firstPosition == 0 || firstPosition == listView.getHeaderViewsCount()) {
                                View firstView = listView.getChildAt(0);
                                if (firstView != null) {
                                    int top = firstView.getTop();
                                    if (top == 0 && deltaY > 0) {
                                        mIsBeginDrag = true;
                                    }
                                }
                            }
                        }

                    } else if (deltaY < 0) {
                        // An upward drag is taken only while the panel is at least partly
                        // collapsed, so it can be pulled back open.
                        if (getScrollY() < 0) {
                            mIsBeginDrag = true;
                        }
                    }
                }
                break;
        }

        // Moving the anchor to the current y makes the first move handled by onTouchEvent start
        // here rather than at the down point, so the panel does not jump.
        if (mIsBeginDrag) {
            mLastMotionY = y;
        }

        boolean result;
        if (mIsBeginDrag) {
            result = true;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;

                // Content is shifted down by -getScrollY(), so a down touch above that line is in
                // the empty area and is not handled; with scrollY -800, touches above y 800 pass
                // on.
                if (y < -getScrollY()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which raises scrollY toward 0 and opens the
                // panel.
                float deltaY = mLastMotionY - y;
                mLastMotionY = y;

                float scrollY = deltaY + getScrollY();
                // Clamps to the allowed range. With height 1000, mMinHeight 200 and scrollY -900,
                // scrollBottom is -100 and scrollY becomes -800.
                if (scrollY > 0) {
                    scrollY = 0;
                } else {
                    float scrollBottom = scrollY + getHeight() - mMinHeight;
                    if (scrollBottom < 0) {
                        scrollY -= scrollBottom;
                    }
                }

                scrollTo(getScrollX(), (int) scrollY);

                if (null != mScrollListener) {
                    // The ratio runs from 0 when open to 1 when collapsed; scrollY -400 in a 1000
                    // px view with mMinHeight 200 gives 0.5.
                    mScrollListener.heightChange(getScrollY(), -getScrollY() * 1f / (getHeight() - mMinHeight));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(100);
                float velocityY = mVelocityTracker.getYVelocity();

                int scrollDeltaY = 0;
                int currentScrollY = getScrollY();
                // A positive offset is pulled back to 0. Otherwise, a downward fling (positive
                // velocity) collapses and an upward fling opens.
                if (currentScrollY > 0) {
                    scrollDeltaY = -currentScrollY;
                } else {
                    if (velocityY > VELOCITY) {
                        scrollDeltaY = mMinHeight - getHeight() - currentScrollY;
                    } else if (velocityY < -VELOCITY) {
                        scrollDeltaY = -currentScrollY;
                    } else {
                        // Without a fling, a release at or above the midpoint (mMinHeight -
                        // getHeight()) / 2 snaps open to 0, and one below it snaps collapsed.
                        if (currentScrollY >= (mMinHeight - getHeight()) / 2) {
                            if (currentScrollY < (mMinHeight - getHeight()) / 2) {
                                scrollDeltaY = mMinHeight - getHeight() - currentScrollY;
                            } else {
                                scrollDeltaY = -currentScrollY;
                            }
                        } else {
                            scrollDeltaY = mMinHeight - getHeight() - currentScrollY;
                        }

                    }

                }
                smoothScrollBy(scrollDeltaY);
                break;
        }

        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * The 300 ms run only starts moving once invalidate leads to computeScroll.
     */
    private void smoothScrollBy(int deltaY) {
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), deltaY, 300);
        invalidate();
    }

    private void smoothScrollTo(int targetY) {
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), targetY - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame applies the Scroller's position through scrollTo, reports the new ratio, and
        // posts another invalidate while computeScrollOffset still returns true.
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);

                    if (null != mScrollListener) {
                        mScrollListener.heightChange(getScrollY(), -getScrollY() * 1f / (getHeight() - mMinHeight));
                    }
                }

                postInvalidate();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // scrollEdge fires on exact arrival at 0 (true) or at the collapsed offset (false). It
        // fires again on each clamped move held at that edge.
        if (mScrollListener != null && (y == 0 || y == mMinHeight - getHeight())) {
            mScrollListener.scrollEdge(y == 0);
        }
    }

    public interface ScrollListener {
        void heightChange(int scrollY, float ratio);

        /**
         * @param top true->top false->bottom
         */
        void scrollEdge(boolean top);
    }
}
