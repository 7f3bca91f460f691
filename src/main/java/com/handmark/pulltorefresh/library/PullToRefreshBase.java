/*
 * Turns a drag at the edge of a subclass-supplied scrollable view into a scroll of this whole
 * LinearLayout, revealing a header before it or a footer after it that sit in negative padding.
 * onInterceptTouchEvent decides when a drag starts and which side it pulls. onTouchEvent then
 * feeds each move to pullEvent, which scales the finger offset by FRICTION into setHeaderScroll
 * and steps mState between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release, setState drives the
 * rest: REFRESHING scrolls the pulled layout fully into view and then calls the refresh listener,
 * and RESET, reached through onRefreshComplete, scrolls back to zero. All animated scrolls go
 * through one SmoothScrollRunnable at a time, and mode, current mode, state and two flags are kept
 * across instance-state saves in a Bundle.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;

/**
 * A view (T) with a header and/or footer that are pulled out at its edges; letting go past the
 * header's size starts a refresh that {@link #onRefreshComplete()} ends.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Divides finger travel into scroll distance, so a 100 px drag scrolls the container 50 px. It
     * also halves the view's size to give the maximum pull scroll.
     */
    static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;
    public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;
    /**
     * Delay in milliseconds before demo() scrolls back to zero.
     */
    static final int DEMO_SCROLL_INTERVAL = 225;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both methods must use
     * the same keys.
     */
    static final String STATE_STATE = "ptr_state";
    static final String STATE_MODE = "ptr_mode";
    static final String STATE_CURRENT_MODE = "ptr_current_mode";
    /**
     * Holds mScrollingWhileRefreshingEnabled, whatever the key text says.
     */
    static final String STATE_SCROLLING_REFRESHING_ENABLED = "ptr_disable_scrolling";
    static final String STATE_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view";
    static final String STATE_SUPER = "ptr_super";

    /**
     * Minimum travel in pixels, taken from ViewConfiguration, before a move counts as a pull.
     */
    private int mTouchSlop;
    /**
     * Last touch position. It is set on DOWN, when a drag starts, and on each MOVE while dragging;
     * pullEvent measures from the initial position to this one.
     */
    private float mLastMotionX, mLastMotionY;
    /**
     * Position of the DOWN that began the gesture, recorded only when the view was ready for a
     * pull.
     */
    private float mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mMode = Mode.getDefault();
    /**
     * Side being pulled. For BOTH, onInterceptTouchEvent sets it on each drag; otherwise
     * updateUIForMode sets it equal to mMode. It stays null until init has run updateUIForMode.
     */
    private Mode mCurrentMode;
    protected T mRefreshableView;
    /**
     * Holds the refreshable view. refreshRefreshableViewSize forces its size along the pull axis
     * to the container's size.
     */
    private FrameLayout mRefreshableViewWrapper;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mFilterTouchEvents = true;
    private boolean mOverScrollEnabled = true;
    /**
     * When false, setHeaderScroll leaves layout visibility alone. onReset turns it back on.
     */
    private boolean mLayoutVisibilityChangesEnabled = true;
    /**
     * Combined with the mode in isPullToRefreshEnabled; this flag alone does not enable pulling.
     */
    private boolean mPullToRefreshEnabled = true;
    /**
     * Lazily set to a DecelerateInterpolator by the first smooth scroll if none was given.
     */
    private Interpolator mScrollAnimationInterpolator;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.getDefault();
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * The two setOnRefreshListener overloads each clear the other field, so at most one of these
     * is set through them.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    /**
     * The running animation. smoothScrollTo stops it before posting a new one.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        // init calls the abstract getPullToRefreshScrollDirection and createRefreshableView, so
        // these run before the subclass's own field initializers and constructor body and must not
        // depend on them.
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // The mode is set before init so that init and updateUIForMode build the layouts for it.
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added to this view, such as those inflated from XML, go into the refreshable
        // view instead. Internal additions use addViewInternal, which bypasses this override.
        final T refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final boolean demo() {
        // Hints at the gesture: scrolls out twice the layout's size and then back. For example, a
        // 60 px header scrolls to -120, then returns to 0 after DEMO_SCROLL_INTERVAL;
        // setHeaderScroll clamps the offset to the maximum pull scroll.
        if (mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            smoothScrollToAndBack(-getHeaderSize() * 2);
            return true;
        } else if (mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            smoothScrollToAndBack(getFooterSize() * 2);
            return true;
        }
        return false;
    }

    private void smoothScrollToAndBack(int value) {
        // The return scroll is started from the first scroll's finish callback, so the two run one
        // after the other.
        smoothScrollTo(value, SMOOTH_SCROLL_DURATION_MS, 0, new OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
                smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, DEMO_SCROLL_INTERVAL, null);
            }
        });
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final boolean getFilterTouchEvents() {
        return mFilterTouchEvents;
    }

    /**
     * Covers the header and the footer, each only if the current mode shows it.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Builds a new proxy on each call from the layouts present at that moment.
        return createLoadingLayoutProxy(includeStart, includeEnd);
    }

    public final Mode getMode() {
        return mMode;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isPullToRefreshEnabled() {
        // DISABLED and MANUAL_REFRESH_ONLY turn touch pulling off even when the flag is true.
        return mPullToRefreshEnabled && mMode.permitsPullToRefresh();
    }

    /** Turns pulling on or off without changing the mode. */
    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        // True only when this view's own flag is on and OverscrollHelper also reports over-scroll
        // enabled for the refreshable view.
        return mOverScrollEnabled && OverscrollHelper.isAndroidOverScrollEnabled(mRefreshableView);
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting hands the rest of the gesture to onTouchEvent, and children no longer
        // receive it.
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Up and cancel end any drag and leave the event to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later event of the gesture is claimed.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While refreshing with scrolling disabled, claiming every move keeps the content
                // from scrolling under the loading layout.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff, absDiff;
                    // diff is travel along the pull axis and oppositeDiff is travel across it,
                    // both measured from the last recorded position.
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    absDiff = Math.abs(diff);
                    // A pull needs more than mTouchSlop along the axis and, with filtering on,
                    // more than the cross-axis travel. For example, with a slop of 16, a 20 px
                    // vertical move and a 5 px sideways move start a vertical pull, while 20 px
                    // against 25 px sideways does not.
                    if (absDiff > mTouchSlop && (!mFilterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                        // Forward travel pulls the header. Readiness is checked again per edge
                        // because isReadyForPull accepts either edge in BOTH mode.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            // Only the last position moves here; the initial position stays at the
                            // DOWN point, so the slop travel is part of the first pullEvent
                            // offset.
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            // Only BOTH has to pick a side per drag; single-side modes already
                            // have mCurrentMode equal to mMode.
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The start point is recorded only when the content sits at a pullable edge.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true takes the gesture over from the children.
        return mIsBeingDragged;
    }

    /** Ends the refresh: the header goes back and the state resets. */
    public void onRefreshComplete() {
        // Does nothing when no refresh is running. RESET calls onReset, which resets both layouts
        // and scrolls back to zero.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // While refreshing with scrolling disabled, every event is consumed and nothing moves.
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A DOWN that carries edge flags is not treated as the start of a pull.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    // pullEvent reads the position just stored.
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Consuming DOWN keeps the rest of the gesture coming to this view.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A refresh starts only if the pull passed the layout's size and some refresh
                    // listener is set; otherwise the pull springs back through RESET.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (null != mOnRefreshListener || null != mOnRefreshListener2)) {
                        // Passing true makes onRefreshing scroll the layout fully into view before
                        // calling the listener.
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // A drag during a running refresh, when allowed, springs back to zero without
                    // ending the refresh.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setFilterTouchEvents(boolean filterEvents) {
        mFilterTouchEvents = filterEvents;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // Long-click handling is passed to the refreshable view, not kept on this container.
        getRefreshableView().setLongClickable(longClickable);
    }

    public final void setMode(Mode mode) {
        // Re-adding the layouts is skipped when the mode is unchanged. updateUIForMode also resets
        // mCurrentMode.
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Clearing the other listener means callRefreshListener calls only this one.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh already runs. With doScroll false, the listener is called at
        // once and nothing scrolls.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Starts a refresh from the given side (PULL_FROM_START: header, PULL_FROM_END: footer). */
    public final void setRefreshing(Mode mode) {
        if (isRefreshing() || mode == null) {
            return;
        }
        // BOTH, DISABLED and MANUAL_REFRESH_ONLY leave mCurrentMode as it was.
        if (mode == Mode.PULL_FROM_START || mode == Mode.PULL_FROM_END) {
            mCurrentMode = mode;
        }
        setState(State.MANUAL_REFRESHING, true);
    }

    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        mScrollAnimationInterpolator = interpolator;
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    /** The direction the view scrolls in, so the direction pulled in. */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Sets the state, runs that state's hook, and then tells the pull listener. params[0] is the
     * doScroll flag and counts as false when absent. Setting the same state again runs its hook
     * again; RESET, for example, scrolls back again.
     */
    final void setState(State state, final boolean... params) {
        mState = state;
        switch (mState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 && params[0]);
                break;
            // OVERSCROLLING runs no hook here; only the pull listener hears of it.
            case OVERSCROLLING:
            default:
                break;
        }
        // The listener runs after the hook, when any scroll the hook started has been posted but
        // has not finished.
        if (null != mOnPullEventListener) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    /**
     * Adds straight to this LinearLayout, skipping the addView override that forwards to the
     * refreshable view.
     */
    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /** The header (PULL_FROM_START) or footer (PULL_FROM_END) layout. */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Starts INVISIBLE; setHeaderScroll makes it visible once a pull reveals it.
        LoadingLayout layout = mLoadingAnimationStyle.createLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /** As {@link #createLoadingLayout(Context, Mode, TypedArray)}; lists may hand back their row layouts. */
    public LoadingLayout getLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        // The scrollDirection argument is not passed on; createLoadingLayout uses
        // getPullToRefreshScrollDirection instead.
        return createLoadingLayout(context, mode, attrs);
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        // A side is added only when the caller asks for it and the mode shows that layout.
        if (includeStart && mMode.showHeaderLoadingLayout()) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd && mMode.showFooterLoadingLayout()) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Lets a subclass stop setHeaderScroll from toggling visibility until the next onReset turns
     * it back on.
     */
    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    public final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getFooterSize() {
        // Returns 0 when there is no footer; pullEvent then uses a pull scale of 0.
        return mFooterLayout == null ? 0 : mFooterLayout.getContentSize();
    }

    public final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout == null ? 0 : mHeaderLayout.getContentSize();
    }

    /**
     * Subclasses may override this to change the duration of the default smooth scrolls.
     */
    protected int getPullToRefreshScrollDuration() {
        return SMOOTH_SCROLL_DURATION_MS;
    }

    protected int getPullToRefreshScrollDurationLonger() {
        return SMOOTH_SCROLL_LONG_DURATION_MS;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /** Reads the subclass's own attributes of the PullToRefresh styleable. */
    protected void handleStyledAttributes(TypedArray a) {
    }

    /**
     * Subclass reports whether its content is scrolled to the end edge, so a footer pull may
     * start. It is checked on DOWN and on each MOVE before a drag begins.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Subclass reports whether its content is scrolled to the start edge, so a header pull may
     * start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Called last in onRestoreInstanceState, after the base state and any refresh are restored.
     */
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Called before the base class writes its keys, so a key clashing with one of the base keys is
     * overwritten.
     */
    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    protected void onPullToRefresh() {
        // Only the pulled side's layout is told. Values other than PULL_FROM_START and
        // PULL_FROM_END update neither layout.
        switch (mCurrentMode) {
            case PULL_FROM_END:
                if (mFooterLayout != null) {
                    mFooterLayout.pullToRefresh();
                }
                break;
            case PULL_FROM_START:
                if (mHeaderLayout != null) {
                    mHeaderLayout.pullToRefresh();
                }
                break;
            default:
                break;
        }
    }

    protected void onRefreshing(final boolean doScroll) {
        // Every layout the mode shows switches to refreshing, whichever side was pulled.
        if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            // With the view shown, the pulled layout is scrolled fully into view and the listener
            // runs when that scroll ends. If the view is already at that offset, smoothScrollTo
            // calls the listener at once.
            if (mShowViewWhileRefreshing) {
                OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
                    @Override
                    public void onSmoothScrollFinished() {
                        callRefreshListener();
                    }
                };
                // MANUAL_REFRESH_ONLY uses the footer because that mode shows only the footer. For
                // a 60 px header, PULL_FROM_START scrolls to -60.
                switch (mCurrentMode) {
                    case MANUAL_REFRESH_ONLY:
                    case PULL_FROM_END:
                        smoothScrollTo(getFooterSize(), listener);
                        break;
                    // BOTH and DISABLED fall through to the header case.
                    default:
                    case PULL_FROM_START:
                        smoothScrollTo(-getHeaderSize(), listener);
                        break;
                }
            } else {
                // With the view hidden, the scroll returns to zero and the refresh starts without
                // waiting for it.
                smoothScrollTo(0);
                callRefreshListener();
            }
        } else {
            // doScroll false, as from setRefreshing(false), leaves the scroll where it is.
            callRefreshListener();
        }
    }

    protected void onReleaseToRefresh() {
        switch (mCurrentMode) {
            case PULL_FROM_END:
                if (mFooterLayout != null) {
                    mFooterLayout.releaseToRefresh();
                }
                break;
            case PULL_FROM_START:
                if (mHeaderLayout != null) {
                    mHeaderLayout.releaseToRefresh();
                }
                break;
            default:
                break;
        }
    }

    protected void onReset() {
        // A reset also ends any drag and allows visibility changes again.
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        if (mHeaderLayout != null) {
            mHeaderLayout.reset();
        }
        if (mFooterLayout != null) {
            mFooterLayout.reset();
        }
        // At offset zero, setHeaderScroll hides both layouts.
        smoothScrollTo(0);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // setMode runs first because its updateUIForMode resets mCurrentMode; the saved
            // current mode then overwrites that. Reversing the two lines would lose the saved
            // side.
            setMode(Mode.mapIntToValue(bundle.getInt(STATE_MODE, 0)));
            mCurrentMode = Mode.mapIntToValue(bundle.getInt(STATE_CURRENT_MODE, 0));
            mScrollingWhileRefreshingEnabled = bundle.getBoolean(STATE_SCROLLING_REFRESHING_ENABLED, false);
            mShowViewWhileRefreshing = bundle.getBoolean(STATE_SHOW_REFRESHING_VIEW, true);
            // The superclass state is nested under its own key and restored before the refresh
            // restarts.
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            State viewState = State.mapIntToValue(bundle.getInt(STATE_STATE, 0));
            // Only a running refresh is restored, and it restarts with a scroll, so the refresh
            // listener is called again.
            if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
                setState(viewState, true);
            }
            onPtrRestoreInstanceState(bundle);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Subclass values go in first; the base keys written after them win on a clash.
        onPtrSaveInstanceState(bundle);
        bundle.putInt(STATE_STATE, mState.getIntValue());
        bundle.putInt(STATE_MODE, mMode.getIntValue());
        // mCurrentMode has been set by updateUIForMode during init, so it is non-null here.
        bundle.putInt(STATE_CURRENT_MODE, mCurrentMode.getIntValue());
        bundle.putBoolean(STATE_SCROLLING_REFRESHING_ENABLED, mScrollingWhileRefreshingEnabled);
        bundle.putBoolean(STATE_SHOW_REFRESHING_VIEW, mShowViewWhileRefreshing);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both sizes derive from the new width or height through getMaximumPullScroll.
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
        // The padding and layout params just changed are applied by a layout pass requested once
        // the current work has finished.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /** Places the header and footer just outside the visible area. */
    protected final void refreshLoadingViewsSize() {
        // Each layout is 1.2 times the maximum pull scroll, so it stays larger than the furthest
        // offset. For a vertical view 800 px tall, the maximum pull is 400, the layouts are 480 px
        // tall and the top padding is -480.
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
                mHeaderLayout.setWidth(maximumPullScroll);
                // Negative padding places the layout outside the visible area; scrolling the
                // container reveals it.
                pLeft = -maximumPullScroll;
            } else {
                // Sides without a shown layout get zero padding, replacing any padding set
                // earlier.
                pLeft = 0;
            }
            if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
                mFooterLayout.setWidth(maximumPullScroll);
                pRight = -maximumPullScroll;
            } else {
                // Same for the end side.
                pRight = 0;
            }
        } else {
            if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
                mHeaderLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
                mFooterLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    protected final void refreshRefreshableViewSize(int width, int height) {
        // The cast relies on addRefreshableView having added the wrapper with
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            // Only the pull axis is fixed to the container's size, so the content fills exactly
            // the visible area while the layouts sit in the padding. A layout is requested only
            // when the size actually changes.
            if (lp.width != width) {
                lp.width = width;
                mRefreshableViewWrapper.requestLayout();
            }
        } else {
            if (lp.height != height) {
                lp.height = height;
                mRefreshableViewWrapper.requestLayout();
            }
        }
    }

    /** Scrolls the whole view so the header/footer show by value pixels (negative: header). */
    protected final void setHeaderScroll(int value) {
        // Clamps to the maximum pull scroll. With a height of 800, the maximum is 400, so a value
        // of -500 becomes -400.
        final int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (mLayoutVisibilityChangesEnabled) {
            // A negative offset shows the header and a positive one shows the footer; zero hides
            // both. Showing one side does not hide the other.
            if (value < 0 && mHeaderLayout != null) {
                mHeaderLayout.setVisibility(View.VISIBLE);
            } else if (value > 0 && mFooterLayout != null) {
                mFooterLayout.setVisibility(View.VISIBLE);
            } else {
                if (mHeaderLayout != null) {
                    mHeaderLayout.setVisibility(View.INVISIBLE);
                }
                if (mFooterLayout != null) {
                    mFooterLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Scrolling the container moves the loading layouts and the wrapped content together.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, getPullToRefreshScrollDuration());
    }

    protected final void smoothScrollTo(int scrollValue, OnSmoothScrollFinishedListener listener) {
        smoothScrollTo(scrollValue, getPullToRefreshScrollDuration(), 0, listener);
    }

    protected final void smoothScrollToLonger(int scrollValue) {
        smoothScrollTo(scrollValue, getPullToRefreshScrollDurationLonger());
    }

    protected void updateUIForMode() {
        final LinearLayout.LayoutParams lp = getLoadingLayoutLayoutParams();
        // Each layout is removed before it is re-added, so it is never attached twice. The header
        // goes to index 0, ahead of the wrapper, and the footer goes to the end.
        if (mHeaderLayout != null && this == mHeaderLayout.getParent()) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
            addViewInternal(mHeaderLayout, 0, lp);
        }
        if (mFooterLayout != null && this == mFooterLayout.getParent()) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
            addViewInternal(mFooterLayout, lp);
        }
        // Padding is recomputed because the set of shown layouts may have changed.
        refreshLoadingViewsSize();
        // BOTH starts on the header side; each drag then picks its own side.
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    private void addRefreshableView(Context context, T refreshableView) {
        // The wrapper fills this layout and the refreshable view fills the wrapper.
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInternal(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void callRefreshListener() {
        // OnRefreshListener is tried first. For OnRefreshListener2, only PULL_FROM_START and
        // PULL_FROM_END call anything, so a MANUAL_REFRESH_ONLY refresh reaches neither of its
        // methods.
        if (null != mOnRefreshListener) {
            mOnRefreshListener.onRefresh(this);
        } else if (null != mOnRefreshListener2) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The linear orientation matches the pull axis, so header, wrapper and footer are stacked
        // along it.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
        setGravity(Gravity.CENTER);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // A ptrMode attribute overrides the mode held at this point.
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        }
        // The wrapper is added before the loading layouts exist, and updateUIForMode later inserts
        // the header at index 0 in front of it.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        if (a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        }
        handleStyledAttributes(a);
        // The array is recycled only after the layouts and subclass have read it; nothing may keep
        // it afterward.
        a.recycle();
        // Attaches the layouts for the mode, sets the padding and gives mCurrentMode its first
        // value.
        updateUIForMode();
    }

    private boolean isReadyForPull() {
        // DISABLED and MANUAL_REFRESH_ONLY are never ready, so touch pulling cannot start in them.
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    /**
     * Maps finger travel to a scroll offset and a state. For a vertical header pull with an
     * initial Y of 100 and a last Y of 300, the offset is round(-200 / 2) = -100. With a 60 px
     * header, the scale is 100 / 60, about 1.67, and the state goes from PULL_TO_REFRESH to
     * RELEASE_TO_REFRESH.
     */
    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        switch (mCurrentMode) {
            case PULL_FROM_END:
                // A footer pull keeps only upward travel; moving back past the start gives 0.
                newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
                itemDimension = getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                // A header pull keeps only downward travel as a negative offset.
                newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
                itemDimension = getHeaderSize();
                break;
        }
        setHeaderScroll(newScrollValue);
        // At offset zero or during a refresh, the layout is not told and the state stays as it is.
        if (newScrollValue != 0 && !isRefreshing()) {
            // A layout size of 0 gives a scale of 0 instead of dividing by zero.
            float scale = itemDimension == 0 ? 0 : Math.abs(newScrollValue) / (float) itemDimension;
            LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            if (layout != null) {
                layout.onPull(scale);
            }
            // Within the layout's size, equal included, the state becomes PULL_TO_REFRESH. Beyond
            // it, RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH, and coming back within
            // the size returns to PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Loading layouts wrap their content along the pull axis and match the container across it.
     */
    private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Half the view's size along the pull axis. Before the first layout it is 0, and
     * setHeaderScroll then clamps every offset to 0.
     */
    private int getMaximumPullScroll() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            return Math.round(getWidth() / FRICTION);
        }
        return Math.round(getHeight() / FRICTION);
    }

    protected final void smoothScrollTo(int scrollValue, long duration) {
        smoothScrollTo(scrollValue, duration, 0, null);
    }

    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis,
                                OnSmoothScrollFinishedListener listener) {
        // Only one animation runs at a time. Stopping removes its pending callbacks, so its
        // listener is not called.
        if (null != mCurrentSmoothScrollRunnable) {
            mCurrentSmoothScrollRunnable.stop();
        }
        // The animation starts from the current scroll position on the pull axis.
        final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        // When already at the target, nothing is posted and the listener runs immediately on the
        // calling thread.
        if (oldScrollValue != newScrollValue) {
            if (null == mScrollAnimationInterpolator) {
                mScrollAnimationInterpolator = new DecelerateInterpolator();
            }
            // The runnable takes the interpolator at creation, so a later
            // setScrollAnimationInterpolator affects only new scrolls.
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration, listener);
            // A delay is used by demo() for the return scroll.
            if (delayMillis > 0) {
                postDelayed(mCurrentSmoothScrollRunnable, delayMillis);
            } else {
                post(mCurrentSmoothScrollRunnable);
            }
        } else if (listener != null) {
            listener.onSmoothScrollFinished();
        }
    }

    public enum AnimationStyle {
        ROTATE,
        FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }

        /**
         * 1 maps to FLIP and every other value maps to ROTATE.
         */
        static AnimationStyle mapIntToValue(int modeInt) {
            return modeInt == 0x1 ? FLIP : ROTATE;
        }

        /**
         * Both styles build the same XmLoadingLayout type, and the style value itself is not
         * passed to it.
         */
        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
            return new XmLoadingLayout(context, mode, scrollDirection, attrs);
        }
    }

    /**
     * The int values are what the ptrMode attribute and the saved Bundle hold. BOTH, 0x3, has the
     * bits of both single sides.
     */
    public enum Mode {
        DISABLED(0x0),
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3),
        MANUAL_REFRESH_ONLY(0x4);

        /**
         * These aliases refer to the same constants as PULL_FROM_START and PULL_FROM_END.
         */
        public static Mode PULL_DOWN_TO_REFRESH = Mode.PULL_FROM_START;
        public static Mode PULL_UP_TO_REFRESH = Mode.PULL_FROM_END;

        /**
         * An unknown value such as 7 falls back to PULL_FROM_START.
         */
        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        private final int mIntValue;

        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * Touch pulls are barred in DISABLED and MANUAL_REFRESH_ONLY.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY shows the footer, which onRefreshing scrolls to.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Called from every setState with the new state and the current side.
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(final PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * callRefreshListener picks a method from mCurrentMode: PULL_FROM_START calls the down method
     * and PULL_FROM_END calls the up method.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * The int values are stored under STATE_STATE; only REFRESHING and MANUAL_REFRESHING are acted
     * on when restored.
     */
    public enum State {
        RESET(0x0),
        PULL_TO_REFRESH(0x1),
        RELEASE_TO_REFRESH(0x2),
        REFRESHING(0x8),
        MANUAL_REFRESHING(0x9),
        OVERSCROLLING(0x10);

        /**
         * An unknown value maps to RESET.
         */
        static State mapIntToValue(final int stateInt) {
            for (State value : State.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return RESET;
        }

        private final int mIntValue;

        State(int intValue) {
            mIntValue = intValue;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * Animates the scroll across frames. The first run only records the start time, and each later
     * run sets the interpolated offset through setHeaderScroll and reposts itself until the target
     * is reached.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private final OnSmoothScrollFinishedListener mListener;
        private boolean mContinueRunning = true;
        /**
         * -1 means no frame has run yet.
         */
        private long mStartTime = -1;
        private int mCurrentY = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            // Reads the outer field, which smoothScrollTo has made non-null before constructing
            // this runnable.
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
            mListener = listener;
        }

        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Progress in thousandths, clamped to 0 through 1000. For a 200 ms duration and 50
                // ms elapsed, it is 250. Math.max keeps a zero duration from dividing by zero.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / Math.max(1, mDuration);
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                // Scrolling from -120 to 0 with an interpolation of 0.5 gives a delta of
                // round(-120 * 0.5) = -60, so the current offset is -60.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                setHeaderScroll(mCurrentY);
            }
            // Reposts until the offset equals the target, which at full progress requires the
            // interpolator to return 1 for an input of 1.
            if (mContinueRunning && mScrollToY != mCurrentY) {
                ViewCompat.postOnAnimation(PullToRefreshBase.this, this);
            } else if (null != mListener) {
                mListener.onSmoothScrollFinished();
            }
        }

        /**
         * Clearing the flag also stops a run already in progress from posting another frame.
         */
        public void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    /**
     * Runs when a smooth scroll reaches its target, or at once when no scroll was needed.
     */
    interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }
}
