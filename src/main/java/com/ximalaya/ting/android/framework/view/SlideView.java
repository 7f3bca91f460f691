/*
 * Holds one content ViewGroup and moves it sideways by scrolling this view: a negative scrollX
 * shows the content shifted right. onInterceptTouchEvent takes a horizontal drag over from
 * children, and onTouchEvent drags the content and, on release, chooses slideOut or slideBack.
 * computeScroll runs the Scroller animation and calls onSlidOut once the slide-out ends.
 * mFinishing, set at slide-out, turns off all touch handling for good, and mIsFinished makes the
 * finish step run once.
 */
package com.ximalaya.ting.android.framework.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The container of a page that can be closed by sliding it to the right. The page's layout is
 * inflated into {@link #getContentView()}. A slide starts from the left edge (or anywhere with
 * full slide); released past a third of the width or flung right, the page slides out and is
 * finished: the {@link IOnFinishListener} handles it, or else the activity's back handling.
 */
public class SlideView extends FrameLayout {

    /** Called when the page has slid out. Returns true when it handled the finishing. */
    public interface IOnFinishListener {
        boolean onFinish();
    }

    public interface SlideListener {
        /** A slide began (the page below should show). */
        void slideStart();

        /** The page slid out. */
        void slideEnd();

        /** The slide was given up; the page stays. */
        void keepFragment();
    }

    /** Gets the chance to keep a touch event from starting a slide. */
    public interface SlideMotionEventListener {
        boolean interceptMotionEvent(MotionEvent ev);
    }

    /** Told the content's horizontal offset while it moves. */
    public interface SlideMoveXChangeListener {
        void onSlideMoveXChange(int moveX);
    }

    /**
     * Edge width and minimum fling speed in dp, turned into pixels with the screen density in the
     * constructor.
     */
    private static final int EDGE_DP = 24;
    private static final int MIN_FLING_DP = 500;

    private final ViewGroup mContentView;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private IOnFinishListener mOnFinishListener;
    private SlideListener mSlideListener;
    private SlideMoveXChangeListener mSlideMoveXChangeListener;

    private boolean mSlideEnabled = true;
    private boolean mFullSlideAble;
    private boolean mIsSliding;
    private boolean mIsFinished;
    private boolean mFinishing;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public SlideView(Context context) {
        this(context, 0, 0);
    }

    /**
     * contentViewType: 1 RelativeLayout, 2 horizontal LinearLayout, 3 vertical LinearLayout,
     * 4 CoordinatorLayout, else FrameLayout. backgroundColorRes: the content's background colour
     * resource (0 for none).
     */
    public SlideView(Context context, int contentViewType, int backgroundColorRes) {
        super(context);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3 the edge is 72 px and the fling threshold 1500 px per second.
        mEdgeSize = (int) (EDGE_DP * density);
        mMinFlingVelocity = (int) (MIN_FLING_DP * density);
        mContentView = createContent(context, contentViewType);
        if (backgroundColorRes != 0) {
            try {
                mContentView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
            } catch (Exception e) {
                // colour not present: no background
            }
        }
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static ViewGroup createContent(Context context, int type) {
        switch (type) {
            case 1:
                return new RelativeLayout(context);
            case 2: {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                return layout;
            }
            case 3: {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                return layout;
            }
            case 4:
                return new CoordinatorLayout(context);
            default:
                return new FrameLayout(context);
        }
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    public void setOnFinishListener(IOnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setOnSlideListener(SlideListener listener) {
        mSlideListener = listener;
    }

    public void setSlideMoveXChangeListener(SlideMoveXChangeListener listener) {
        mSlideMoveXChangeListener = listener;
    }

    /** Whether the page can be slid away at all. */
    public void setSlide(boolean slide) {
        mSlideEnabled = slide;
    }

    /** Whether a slide can start anywhere (true) or only at the left edge (false). */
    public void setFullSlideAble(boolean fullSlideAble) {
        mFullSlideAble = fullSlideAble;
    }

    /** Whether the page has slid out. */
    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled or already sliding out: touches go to children as in a plain FrameLayout.
        if (!mSlideEnabled || mFinishing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts not sliding; the down is recorded here because, if a
                // child takes it, onTouchEvent never sees it.
                mIsSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                boolean fromEdge = mFullSlideAble || mDownX <= mEdgeSize;
                // Steals the gesture only for a rightward drag past the touch slop that is more
                // than twice as horizontal as vertical; for example, dx 20 and dy 8 passes since
                // 20 > 16.
                if (fromEdge && dx > mTouchSlop && dx > dy * 2) {
                    startSlide(ev.getX());
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startSlide(float x) {
        mIsSliding = true;
        mLastX = x;
        if (getParent() != null) {
            // Stops ancestors from taking the gesture back while the page is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mSlideListener != null) {
            mSlideListener.slideStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlideEnabled || mFinishing) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Claims the gesture only when it starts inside the edge or full slide is on;
                // otherwise no later events of that gesture arrive here.
                return mFullSlideAble || mDownX <= mEdgeSize;
            case MotionEvent.ACTION_MOVE:
                if (!mIsSliding) {
                    float dx = ev.getX() - mDownX;
                    // Here, with no child holding the gesture, only the rightward slop is checked,
                    // not the vertical ratio.
                    if (dx > mTouchSlop) {
                        startSlide(ev.getX());
                    } else {
                        return true;
                    }
                }
                int moveX = (int) (mLastX - ev.getX());
                // moveX is positive when the finger moves left; clamping to 0 keeps the content
                // from going left of its resting place. Example: scrollX -100 and a 30 px move
                // right gives moveX -30 and target -130.
                int target = Math.min(0, getScrollX() + moveX);
                scrollContentTo(target);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsSliding) {
                    // Velocity is in pixels per second, so it compares directly with
                    // mMinFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    // Integer division: on a 1080 px wide view the content must be past 360 px, so
                    // scrollX -400 slides out; a fast rightward fling slides out at any offset.
                    boolean out = -getScrollX() > getWidth() / 3 || vx > mMinFlingVelocity;
                    if (out) {
                        slideOut();
                    } else {
                        slideBack();
                    }
                }
                mIsSliding = false;
                // The tracker is recycled after every up or cancel and obtained again on the next
                // event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void scrollContentTo(int x) {
        scrollTo(x, 0);
        if (mSlideMoveXChangeListener != null) {
            // Listeners get the offset as a positive rightward distance.
            mSlideMoveXChangeListener.onSlideMoveXChange(-x);
        }
    }

    private void slideOut() {
        // Set before the animation so that touches are ignored while the page leaves.
        mFinishing = true;
        int start = getScrollX();
        // Animates to -width in 250 ms; for example, from -400 on a 1080 px view the delta is
        // -680.
        mScroller.startScroll(start, 0, -getWidth() - start, 0, 250);
        invalidate();
    }

    private void slideBack() {
        int start = getScrollX();
        // Returns to 0 in 200 ms; mFinishing stays false, so computeScroll does not finish the
        // page.
        mScroller.startScroll(start, 0, -start, 0, 200);
        invalidate();
        if (mSlideListener != null) {
            mSlideListener.keepFragment();
        }
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each frame moves the content and asks for another until the
        // scroller stops.
        if (mScroller.computeScrollOffset()) {
            scrollContentTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (mFinishing && !mIsFinished) {
            onSlidOut();
        }
    }

    private void onSlidOut() {
        mIsFinished = true;
        if (mSlideListener != null) {
            mSlideListener.slideEnd();
        }
        // The listener goes first; if it returns false or is absent, an Activity context gets
        // onBackPressed, and any other context gets nothing.
        boolean handled = mOnFinishListener != null && mOnFinishListener.onFinish();
        if (!handled && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
