/*
 * Adds a header and a bottom view around its first child and moves all of them together by
 * translationY. onInterceptTouchEvent takes a gesture only once it passes the touch slop toward an
 * edge the child cannot scroll past. It then sets mPullingDown or mPullingUp, and onTouchEvent
 * turns finger travel into an offset. release reads that offset back to choose between snapping
 * back and entering the refreshing or loading state. While either state is set no new pull starts,
 * until finishRefreshing or finishLoadmore clears it. moveChild is the one place that sets
 * translations, so the header and bottom views stay joined to the child's edges.
 */
package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one scrolling child. Pulling down at the top drags the child
 * and shows the header (IHeaderView); released past the header height it refreshes. Pulling up at
 * the bottom does the same with the bottom view (IBottomView) and loads more. Progress goes to the
 * PullListener; finishRefreshing / finishLoadmore end the states.
 */
public class RefreshLayout extends FrameLayout {

    /**
     * Minimum finger travel, in pixels, before a move counts as a pull.
     */
    private final int mTouchSlop;
    /**
     * Header height is both the refresh threshold and where the child rests while refreshing;
     * mMaxHeadHeight caps the pull. The bottom pair works the same way.
     */
    private float mHeaderHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;

    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private PullListener mPullListener;
    private View mChildView;

    private float mDownY;
    private float mLastY;
    private boolean mPullingDown;
    private boolean mPullingUp;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are in dp scaled by density; e.g. density 2 gives a 160 px header, 300 px
        // max, 120 px bottom and 240 px max.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = 80 * density;
        mMaxHeadHeight = 150 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
    }

    public void setPullListener(PullListener pullListener) {
        mPullListener = pullListener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        if (headerView != null) {
            // The header's layout height is fixed here from mHeaderHeight. It is then pushed up by
            // its full height so it sits just above the top edge, out of sight.
            addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeaderHeight, Gravity.TOP));
            headerView.getView().setTranslationY(-mHeaderHeight);
        }
    }

    public void setBottomView(IBottomView bottomView) {
        if (mBottomView != null) {
            removeView(mBottomView.getView());
        }
        mBottomView = bottomView;
        if (bottomView != null) {
            // Placed at the bottom and pushed down by its own height so it starts hidden below the
            // bottom edge.
            addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.BOTTOM));
            bottomView.getView().setTranslationY(mBottomHeight);
        }
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setHeaderHeight(float px) {
        // Only the threshold and offsets change; a header already added keeps its old layout
        // height, so call this before setHeaderView to keep them equal.
        mHeaderHeight = px;
    }

    public void setMaxHeadHeight(float px) {
        mMaxHeadHeight = px;
    }

    public void setBottomHeight(float px) {
        mBottomHeight = px;
    }

    public void setMaxBottomHeight(float px) {
        mMaxBottomHeight = px;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Index 0 is taken as the content; addView appends the header and bottom, so this
            // holds only when the content was added first.
            mChildView = getChildAt(0);
        }
    }

    private View getChild() {
        // Lazy lookup for layouts built in code, where onFinishInflate is not called.
        if (mChildView == null && getChildCount() > 0) {
            mChildView = getChildAt(0);
        }
        return mChildView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChild();
        // During a refresh or load-more no new pull can start; events get plain FrameLayout
        // handling.
        if (child == null || mRefreshing || mLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // dy is always measured from this down point, not from the previous move, so the
                // slop travel also counts toward the pull.
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) is false only when the child is at its top. E.g. with a
                // 16 px slop, a 20 px downward move at the top takes the gesture.
                if (dy > mTouchSlop && mEnableRefresh && !child.canScrollVertically(-1)) {
                    mPullingDown = true;
                    // Returning true takes the rest of the gesture from the child; later moves
                    // arrive in onTouchEvent.
                    return true;
                }
                if (dy < -mTouchSlop && mEnableLoadmore && !child.canScrollVertically(1)) {
                    mPullingUp = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPullingDown && !mPullingUp) {
            // Not pulling, so the event gets default handling.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                float dy = mLastY - mDownY;
                if (mPullingDown) {
                    // The offset is half the finger travel, clamped to 0..max. E.g. density 2: a
                    // 240 px drag gives 120 px and percent 120/160 = 0.75; a 700 px drag clamps to
                    // 300 px, percent 1.875.
                    float distance = Math.max(0, Math.min(dy / 2, mMaxHeadHeight));
                    moveChild(distance);
                    float percent = distance / mHeaderHeight;
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(distance, percent, mMaxHeadHeight);
                    }
                    if (mPullListener != null) {
                        mPullListener.onPullingDown(this, percent);
                    }
                } else {
                    // Mirror of the pull-down case; the upward travel is negated so distance stays
                    // positive, and the child moves by minus it.
                    float distance = Math.max(0, Math.min(-dy / 2, mMaxBottomHeight));
                    moveChild(-distance);
                    float percent = distance / mBottomHeight;
                    if (mBottomView != null) {
                        mBottomView.onPullingUp(distance, percent, mMaxBottomHeight);
                    }
                    if (mPullListener != null) {
                        mPullListener.onPullingUp(this, percent);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                // While pulling, every other action is consumed so the child gets none of it.
                return true;
        }
    }

    private void release() {
        View child = getChild();
        // The decision uses the child's last translation, the clamped offset, not the raw finger
        // position.
        float distance = child == null ? 0 : Math.abs(child.getTranslationY());
        if (mPullingDown) {
            mPullingDown = false;
            float percent = distance / mHeaderHeight;
            if (mHeaderView != null) {
                mHeaderView.onPullReleasing(distance, percent, mMaxHeadHeight);
            }
            if (mPullListener != null) {
                mPullListener.onPullDownReleasing(this, percent);
            }
            // E.g. with a 160 px header, release at 120 px snaps back to 0; release at 200 px
            // parks the child at 160 px with the header fully shown.
            if (distance >= mHeaderHeight) {
                mRefreshing = true;
                moveChild(mHeaderHeight);
                if (mHeaderView != null) {
                    mHeaderView.startAnim(mHeaderHeight, mMaxHeadHeight);
                }
                if (mPullListener != null) {
                    mPullListener.onRefresh(this);
                }
            } else {
                // setTranslationY jumps at once; nothing animates the snap back.
                moveChild(0);
            }
        } else if (mPullingUp) {
            mPullingUp = false;
            float percent = distance / mBottomHeight;
            if (mBottomView != null) {
                mBottomView.onPullReleasing(distance, percent, mMaxBottomHeight);
            }
            if (mPullListener != null) {
                mPullListener.onPullUpReleasing(this, percent);
            }
            if (distance >= mBottomHeight) {
                mLoadingMore = true;
                moveChild(-mBottomHeight);
                if (mBottomView != null) {
                    mBottomView.startAnim(mBottomHeight, mMaxBottomHeight);
                }
                if (mPullListener != null) {
                    mPullListener.onLoadMore(this);
                }
            } else {
                moveChild(0);
            }
        }
    }

    /** Ends a refresh: the header finishes its animation, then everything returns to rest. */
    public void finishRefreshing() {
        // Repeated calls, or a call when no refresh runs, do nothing.
        if (!mRefreshing) {
            return;
        }
        if (mHeaderView != null) {
            // Reset waits for the header's animation-end callback; until then mRefreshing stays
            // true, so pulls stay blocked.
            mHeaderView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    resetAfterRefresh();
                }
            });
        } else {
            resetAfterRefresh();
        }
    }

    private void resetAfterRefresh() {
        mRefreshing = false;
        moveChild(0);
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    /** Ends a load-more. */
    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        // Unlike refresh, this resets at once with no end callback; the bottom view gets onFinish,
        // then reset.
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
            mBottomView.reset();
        }
        moveChild(0);
    }

    /** Moves the child (and the header or bottom view with it) to the given offset. */
    private void moveChild(float offset) {
        View child = getChild();
        if (child != null) {
            child.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            // The header bottom follows the child's top edge, e.g. header 160 and offset 100 gives
            // -60. A negative offset gives -160, fully hidden.
            mHeaderView.getView().setTranslationY(Math.max(offset, 0) - mHeaderHeight);
        }
        if (mBottomView != null) {
            // The bottom view follows the child's bottom edge, e.g. bottom 120 and offset -80
            // gives 40; a positive offset keeps it hidden at 120.
            mBottomView.getView().setTranslationY(mBottomHeight + Math.min(offset, 0));
        }
    }
}
