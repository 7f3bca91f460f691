/*
 * Lets the user drag its content down to dismiss it, while a shadow view above the content fades
 * out. onInterceptTouchEvent takes a downward drag from the children once it passes the touch slop
 * and the inner list is at its top. onTouchEvent then moves the view's own scroll offset, kept
 * between -screenHeight and 0, and on release starts a Scroller animation toward fully open or
 * fully closed. computeScroll plays that animation, updates the shadow alpha and reports the end
 * states to the listeners. Both touch handlers share the last motion position and the isFirst flag
 * that marks each new drag.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;

/**
 * 带透明悬浮片段的下拉页面容器
 */
public class TopSlideView2 extends FrameLayout {

    /**
     * Fling threshold compared with the velocity from computeCurrentVelocity(100), so it is in
     * pixels per 100 ms, that is 500 pixels per second.
     */
    private final int VELOCITY = 50;

    private int mTouchSlop;

    private Scroller mScroller;
    private ViewGroup mInnerScrollView;

    /**
     * Full screen height in pixels. It is the drag range, with the scroll offset going from 0 down
     * to -screenHeight, and also the distance the shadow view sits above the content.
     */
    private int screenHeight;

    private ViewGroup contentContainer;
    private View topShadowView;

    /**
     * Finger position at ACTION_DOWN, updated by onTouchEvent on each move; interception measures
     * its distances from here.
     */
    private float mLastMotionX, mLastMotionY;

    private VelocityTracker mVelocityTracker;
    private SlideView.IOnFinishListener mOnFinishListener;
    private SlideView.SlideListener mSlideListener;
    /**
     * True while a finger is down in onTouchEvent; computeScroll clears the background only once
     * the animation has ended and this is false.
     */
    private boolean isMoving = false;
    /**
     * Set whenever a drag is taken over, so the next onTouchEvent fires slideStart once for that
     * drag.
     */
    private boolean isFirst = true;
    private SlideView.SlideMotionEventListener mSlideMotionEventListener;
    private Context mContext;


    public TopSlideView2(Context context) {
        this(context, null);
    }

    public TopSlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSlideView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Once a move sets this, it stays true until the next ACTION_DOWN, so every later event of the
     * gesture is intercepted.
     */
    private boolean mIsBeginDrag = false;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        mTouchSlop = configuration.getScaledTouchSlop();//获取TouchSlop值

        // Both attributes are optional. The content background falls back to dark or white by the
        // app's dark mode flag, and the overlap falls back to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TopSlideView, defStyle, 0);
        int backgroundColor = ta.getColor(
                R.styleable.TopSlideView_backgroundColor, BaseFragmentActivity.sIsDarkMode ? 0xff121212 : Color.WHITE);
        int topOverlapMargin = (int) ta.getDimension(R.styleable.TopSlideView_overlapMargin, 0);
        ta.recycle();

        setBackgroundResource(0);

        // The shadow is as tall as the screen plus the overlap and is pulled up by a negative top
        // margin of one screen height. It therefore lies above the visible area, and only its
        // bottom overlap reaches into the content until scrolling the view down reveals it.
        topShadowView = new View(context);
        topShadowView.setBackgroundResource(R.drawable.host_bg_shadow_top);
        screenHeight = BaseUtil.getScreenHeight(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight + topOverlapMargin);
        lp.setMargins(0, -screenHeight, 0, 0);
        addView(topShadowView, lp);


        // Added after the shadow so it draws on top of the part of the shadow that overlaps it.
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(backgroundColor);
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentContainer, lp);
    }

    public void setTopShadowViewBackground(int resId) {
        topShadowView.setBackgroundResource(resId);
    }

    public void setContentBackground(int color) {
        contentContainer.setBackgroundColor(color);
    }

    /**
     * 只需要知道什么时候需要进行拦截操作
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        float moveY = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undecided so that the previous gesture's drag flag does not
                // carry over.
                mIsBeginDrag = false;
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since ACTION_DOWN; mLastMotionY is not
                // updated here, so this is the total distance, not a per-event step.
                moveY = y - mLastMotionY;
                float absMoveY = Math.abs(moveY);
                float absMoveX = Math.abs(x - mLastMotionX);
                // Upward moves past the slop are never intercepted.
                if (moveY < 0 && absMoveY > mTouchSlop) {//向上滑
                    return false;
                } else if (moveY > 0 && absMoveY > mTouchSlop && absMoveY > absMoveX) {//向下滑，检测子View是否是顶部

                    // With an inner scroll view set, the drag is taken only when that view cannot
                    // scroll further up; without one, the slide motion listener decides.
                    if (mInnerScrollView != null) {
                        if (mInnerScrollView instanceof RecyclerView) {
                            RecyclerView recyclerView = (RecyclerView) mInnerScrollView;
                            // The list counts as at its top when its first laid-out child is
                            // adapter item 0 and that child's top, decoration and margins
                            // included, is within the slop. With no children the Rect stays empty
                            // with top 0, so the check passes.
                            View childAt = recyclerView.getChildAt(0);
                            Rect currentLocation = new Rect();
                            if (null != childAt) {
                                recyclerView.getDecoratedBoundsWithMargins(childAt, currentLocation);
                            }
                            if ((null == childAt || recyclerView.getChildAdapterPosition(childAt) == 0)
                                    && Math.abs(currentLocation.top) <= mTouchSlop) {
                                //滑动到顶部了
                                mIsBeginDrag = true;
                                isFirst = true;
                            }
                        } else if (moveY > 0 && absMoveY > mTouchSlop && absMoveY > absMoveX) {//只有纵轴向下的滑动才能被允许拦截
                            // Start dragging if the touch is outside the inner view, or if it is a
                            // RefreshLoadMoreListView scrolled fully to its top.
                            if (!inChild(ev.getX(), ev.getY()) || isInnerScrollViewScrollTop()) {//如果不是在子View中，否者InnerScrollView必须是滚动顶部
                                mIsBeginDrag = true;
                                isFirst = true;
                            }
                        }
                    } else if (mSlideMotionEventListener != null) {
                        // The listener gets the raw move event and decides alone; it is asked only
                        // about downward, mostly vertical moves past the slop.
                        if (mSlideMotionEventListener.interceptMotionEvent(ev)) {
                            mIsBeginDrag = true;
                            isFirst = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
        }

        // Returning true sends ACTION_CANCEL to the child under the finger and routes the rest of
        // the gesture to onTouchEvent.
        if (mIsBeginDrag) {
            return mIsBeginDrag;
        }
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * Compares the touch point with the inner view's left, top, right and bottom; the inequalities
     * are strict, so a point on an edge counts as outside.
     */
    private boolean inChild(float x, float y) {
        return mInnerScrollView != null && x > mInnerScrollView.getLeft() && x < mInnerScrollView.getRight()
                && y > mInnerScrollView.getTop() && y < mInnerScrollView.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily here and recycled on UP or CANCEL, so each gesture starts
        // with a fresh one.
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        float x = event.getX();
        float y = event.getY();

        if (isFirst) {
            isFirst = false;
            if (mSlideListener != null)
                mSlideListener.slideStart();
        }
        switch (event.getAction()) {
            // ACTION_DOWN reaches this handler only when no child took it, and it sets the
            // starting position for tracking.
            case MotionEvent.ACTION_DOWN:
                isMoving = true;
                mLastMotionX = x;
                mLastMotionY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                // dy is negative when the finger moves down, which makes the offset more negative
                // and moves the content down. After interception, mLastMotionY still holds the
                // DOWN position, so the first move applies the whole distance since DOWN. Example:
                // offset -100 and a finger 30 px lower give dy -30 and nextY -130.
                float dy = mLastMotionY - y;
                mLastMotionY = y;
                float nextY = getScrollY() + dy;
                // Clamped to [-screenHeight, 0]: the content cannot rise above its resting place
                // or go more than one screen down.
                if (nextY > 0) {
                    nextY = 0;
                } else if (nextY < -screenHeight) {
                    nextY = -screenHeight;
                }
                scrollTo(getScrollX(), (int) nextY);
                changeAlpha();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isMoving = false;
                if (mSlideListener != null)
                    mSlideListener.slideEnd();

                // Velocity is in pixels per 100 ms, and a positive value means the finger was
                // moving down. The tracker is released right after it is read.
                mVelocityTracker.computeCurrentVelocity(100);
                float velocityY = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // dstY is a distance from the current offset, not a target. Fast downward flings
                // close, fast upward flings reopen, and slow releases close only past half the
                // screen. With screenHeight 2000, offset -1200 and a slow release, -1200 < -1000,
                // so dstY = -2000 + 1200 = -800 and the scroll ends at -2000.
                int scrollY = getScrollY();
                int dstY = 0;

                if (scrollY > 0) {// 正常可见的状态(向上滑动的纵坐标为负值）
                    dstY = 0;
                } else if (velocityY > VELOCITY) {// 执行下滑关闭操作
                    dstY = -screenHeight - scrollY;
                } else if (velocityY < -VELOCITY) {// 执行上滑操作
                    dstY = -scrollY;
                } else {
                    if (scrollY < -screenHeight / 2) {// 关闭操作
                        dstY = -screenHeight - scrollY;
                    } else if (scrollY >= -screenHeight / 2) {// 执行上滑操作
                        dstY = -scrollY;
                    }
                }
                // A positive offset is always animated back to 0.
                smoothScrollTo(scrollY > 0 ? -scrollY : dstY);
                break;
            }
        }
        // Always consumes, so once a drag is taken every event of it stays here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw; postInvalidate keeps requesting frames until the Scroller reports
        // that it has finished.
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                // Frames where the position did not change do no work.
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    changeAlpha();
                    // Within 10 px of fully closed counts as closed; fires once, on reaching the end.
                    if (y < -screenHeight + 10 && y == mScroller.getFinalY()) {
                        finish();
                    }
                    // Offset 0 means the content is fully back in place, so the page is kept.
                    if (getScrollY() == 0 && mSlideListener != null) {
                        mSlideListener.keepFragment();
                    }
                }
                postInvalidate();
            }
        } else if (!isMoving) {
            // Once the animation is over and no finger is down, the view's own background is
            // removed.
            setBackgroundDrawable(null);
        }
    }

    private void changeAlpha() {
        if (topShadowView == null)
            return;
        // Alpha falls linearly from 1 at offset 0 to 0 at -screenHeight. With screenHeight 2000
        // and offset -500 it is 1500 / 2000 = 0.75.
        float alpha = (screenHeight * 1.0f + getScrollY()) / screenHeight;
        topShadowView.setAlpha(alpha);
    }

    private void smoothScrollTo(int dstY) {
        // The animation runs for 500 ms and the Scroller adds dstY to the current vertical offset;
        // computeScroll applies the positions once invalidate triggers a redraw.
        mScroller.startScroll(getScrollX(), getScrollY(), getScrollX(), dstY,
                500);
        invalidate();
    }

    /**
     * Only RefreshLoadMoreListView is checked. Its ListView is at the top when item 0 is first
     * visible and that child's top is not above the top padding, or when no child is laid out; any
     * other view type gives false.
     */
    private boolean isInnerScrollViewScrollTop() {
        if (mInnerScrollView instanceof RefreshLoadMoreListView) {
            ListView listView = ((RefreshLoadMoreListView) mInnerScrollView).getRefreshableView();
            View firstChild = listView.getChildAt(0);
            return listView.getFirstVisiblePosition() == 0
                    && (firstChild == null || firstChild.getTop() >= listView.getPaddingTop());
        }
        return false;
    }

    /**
     * Without an inner view, interception is left to the slide motion listener.
     */
    public void setInnerScrollView(ViewGroup mInnerScrollView) {
        this.mInnerScrollView = mInnerScrollView;
    }

    public void setOnFinishListener(SlideView.IOnFinishListener mOnFinishListener) {
        this.mOnFinishListener = mOnFinishListener;
    }

    public void setSlideListener(SlideView.SlideListener mSlideListener) {
        this.mSlideListener = mSlideListener;
    }

    public void setSlideMotionEventListener(SlideView.SlideMotionEventListener mSlideMotionEventListener) {
        this.mSlideMotionEventListener = mSlideMotionEventListener;
    }

    /**
     * 触发finish事件
     */
    private void finish() {
        // The listener's return value changes nothing here.
        if (mOnFinishListener != null) {
            if (mOnFinishListener.onFinish()) {
            }
        }
    }

    /**
     * Jumps back to fully open without animation and without updating the shadow alpha.
     */
    public void resumeContent() {
        scrollTo(0, 0);
    }

}
