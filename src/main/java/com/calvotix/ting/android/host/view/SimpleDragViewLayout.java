package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A drawer made of two children: the first is the drawer (a header shown at the top), the last
 * is the panel laid over it. The drawer is open while the panel sits just below the drawer, and
 * closed when the panel has been dragged up over it. Dragging up always moves the panel; dragging
 * down moves it only while the current child page reports that its list is at the top
 * ({@link IChildViewTopListener#isTopScrollable()} false). On release the panel settles open or
 * closed by fling direction, else by the nearer end.
 */
public class SimpleDragViewLayout extends FrameLayout {

    /** Drawer events; onDrawerMove gets the panel's offset from the open position (negative upward). */
    public interface IDrawerStateListner {
        void onDrawerOpen();

        void onDrawerClose();

        void onDrawerMove(int position);
    }

    /** The page in the panel: true while its list can still scroll up (is not at its top). */
    public interface IChildViewTopListener {
        boolean isTopScrollable();
    }

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private IDrawerStateListner mDrawerStateListener;
    private IChildViewTopListener mChildTopListener;
    private int mPanelTop = -1;
    private boolean mOpen = true;
    private float mDownY;
    private float mDownX;

    public SimpleDragViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimpleDragViewLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDragViewLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setOnDrawerStateListener(IDrawerStateListner listener) {
        mDrawerStateListener = listener;
    }

    public void setOnChildTopListener(IChildViewTopListener listener) {
        mChildTopListener = listener;
    }

    public boolean isDrawerOpen() {
        return mOpen;
    }

    private View getPanel() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    /** Panel top when open: just below the drawer. */
    private int getOpenTop() {
        View drawer = getChildCount() >= 2 ? getChildAt(0) : null;
        return drawer == null ? 0 : drawer.getMeasuredHeight();
    }

    /** Panel top when closed: the top of this layout. */
    private int getClosedTop() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        // Keeps the panel where it was dragged; the first layout puts it at the open position.
        int target = mPanelTop < 0 ? (mOpen ? getOpenTop() : getClosedTop()) : mPanelTop;
        panel.offsetTopAndBottom(target - panel.getTop());
        mPanelTop = panel.getTop();
    }

    private boolean childAtTop() {
        return mChildTopListener == null || !mChildTopListener.isTopScrollable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragHelper.processTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                boolean up = dy < 0;
                boolean canMoveUp = up && panel.getTop() > getClosedTop();
                boolean canMoveDown = !up && panel.getTop() < getOpenTop() && childAtTop();
                if (canMoveUp || canMoveDown) {
                    mDragHelper.captureChildView(panel, ev.getPointerId(0));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragHelper.cancel();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getPanel() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateState(int top) {
        mPanelTop = top;
        boolean open = top >= getOpenTop();
        boolean closed = top <= getClosedTop();
        if (open && !mOpen) {
            mOpen = true;
            if (mDrawerStateListener != null) {
                mDrawerStateListener.onDrawerOpen();
            }
        } else if (closed && mOpen) {
            mOpen = false;
            if (mDrawerStateListener != null) {
                mDrawerStateListener.onDrawerClose();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(getClosedTop(), Math.min(top, getOpenTop()));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getOpenTop() - getClosedTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (mDrawerStateListener != null) {
                mDrawerStateListener.onDrawerMove(top - getOpenTop());
            }
            updateState(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int open = getOpenTop();
            int closed = getClosedTop();
            int target;
            if (yvel > mDragHelper.getMinVelocity()) {
                target = open;
            } else if (yvel < -mDragHelper.getMinVelocity()) {
                target = closed;
            } else {
                target = releasedChild.getTop() > (open + closed) / 2 ? open : closed;
            }
            if (mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), target)) {
                ViewCompat.postInvalidateOnAnimation(SimpleDragViewLayout.this);
            }
        }
    }
}
