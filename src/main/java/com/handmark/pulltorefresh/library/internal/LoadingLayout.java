/*
 * Builds the pull header or footer and drives its look through the pull states. The constructor
 * inflates the subclass's layout for the scroll direction, finds the image, progress and text
 * views, pins the inner layout to one edge, applies the default drawable and ends in reset. Each
 * of pullToRefresh, releaseToRefresh, refreshing and reset first sets the label and then calls its
 * matching Impl hook, and onPull passes the pull share to onPullImpl. The label setters only store
 * text, which appears at the next state change, and mIsShowRefreshText gates every change to the
 * text's visibility.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * The header (or footer) shown while pulling: an image, a progress view and a text that follows
 * the pull state. Subclasses give the layout and the look of each state.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Used only by refreshing() while random refresh is on; one entry is picked by index each
     * time.
     */
    private static final String[] RANDOM_REFRESHING_LABELS = {"正在刷新...", "正在为你加载新内容", "马上就好"};
    /**
     * Static, so every layout instance draws from the same generator.
     */
    private static final java.util.Random RANDOM = new java.util.Random();

    /**
     * The view whose width or height getContentSize reports; falls back to this layout when no
     * inner view is found.
     */
    protected View mInnerLayout;
    private boolean mIsRandomRefresh;
    protected ImageView mHeaderImage;
    protected View mHeaderProgress;
    protected TextView mHeaderText;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected boolean mForceUseRefreshImg;
    private boolean mUseIntrinsicAnimation;
    /**
     * While false, setLabel and setChildrenVisibility never make the text visible.
     */
    private boolean mIsShowRefreshText = true;
    /**
     * These defaults stay in force until the setters replace them; the reset() at the end of the
     * constructor shows the pull label.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private CharSequence mReleaseLabel = "释放立即刷新";
    private CharSequence mLastUpdatedLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // These abstract hooks run inside the superclass constructor, before the subclass's own
        // field initializers, so they must not rely on subclass fields; a result of 0 skips
        // inflation.
        int layoutId = scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
                ? getHorizontalLayoutId() : getVerticalLayoutId();
        // With no layout the header views stay null, which is why every method that touches them
        // checks for null first.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
            mInnerLayout = findViewById(R.id.fl_inner);
            mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
            mHeaderProgress = findViewById(R.id.pull_to_refresh_progress);
            mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
        }
        // When the layout has no fl_inner view, the layout itself is measured instead.
        if (mInnerLayout == null) {
            mInnerLayout = this;
        }
        // A layout not yet added to a parent has no layout params, so in the fallback case above
        // no gravity is set.
        if (mInnerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
            if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
                // PULL_FROM_END (a footer) hugs the left or top edge; any other mode hugs the
                // right or bottom edge.
                lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT;
            } else {
                lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
            }
        }
        // setLoadingDrawable also calls the subclass hook onLoadingDrawableSet, so that hook runs
        // during construction as well.
        if (getDefaultDrawableResId() != 0) {
            setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        }
        // Puts the view into its start state: the pull label plus resetImpl.
        reset();
    }

    /** Height (vertical) or width of the visible part. */
    public final int getContentSize() {
        // Reads 0 until the first layout pass has measured the view.
        View inner = mInnerLayout;
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? inner.getWidth() : inner.getHeight();
    }

    /**
     * Does nothing until the view has layout params, that is until it has been added to a parent.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public final void hideAllViews() {
        setChildrenVisibility(View.INVISIBLE);
    }

    public final void showInvisibleViews() {
        setChildrenVisibility(View.VISIBLE);
    }

    /**
     * When hiding, the progress and image views are always set to INVISIBLE; when showing, only a
     * view that is currently INVISIBLE is made VISIBLE, so a view a subclass set to GONE stays
     * GONE.
     */
    private void setChildrenVisibility(int visibility) {
        if (mHeaderText != null && mIsShowRefreshText) {
            mHeaderText.setVisibility(visibility);
        }
        if (mHeaderProgress != null && (visibility == View.INVISIBLE || mHeaderProgress.getVisibility() == View.INVISIBLE)) {
            mHeaderProgress.setVisibility(visibility);
        }
        if (mHeaderImage != null && (visibility == View.INVISIBLE || mHeaderImage.getVisibility() == View.INVISIBLE)) {
            mHeaderImage.setVisibility(visibility);
        }
    }

    /** The pull moved: scaleOfLayout is the pulled distance as a share of the content size. */
    public final void onPull(float scaleOfLayout) {
        // Only a subclass's onPullImpl reacts to the pull distance; this method adds no handling
        // of its own.
        if (!mUseIntrinsicAnimation) {
            onPullImpl(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        setLabel(mPullLabel);
        pullToRefreshImpl();
    }

    public final void refreshing() {
        // nextInt(3) yields 0 to 2, so each call may show a different entry, including the same
        // one twice.
        setLabel(mIsRandomRefresh ? RANDOM_REFRESHING_LABELS[RANDOM.nextInt(RANDOM_REFRESHING_LABELS.length)]
                : mRefreshingLabel);
        refreshingImpl();
    }

    public final void releaseToRefresh() {
        setLabel(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void reset() {
        setLabel(mPullLabel);
        resetImpl();
    }

    private void setLabel(CharSequence label) {
        if (mHeaderText != null) {
            mHeaderText.setText(label);
            // An empty label hides the text as GONE even while the text is switched on.
            mHeaderText.setVisibility(mIsShowRefreshText && !TextUtils.isEmpty(label) ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the state text is shown at all. */
    public void setIsShowRefreshText(boolean show) {
        // Takes effect at once; switching the text on makes it visible even if its current label
        // is empty, until the next setLabel.
        mIsShowRefreshText = show;
        if (mHeaderText != null) {
            mHeaderText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Only stored and returned by getLastUpdatedLabel; no view in this class shows it.
        mLastUpdatedLabel = label;
    }

    public CharSequence getLastUpdatedLabel() {
        return mLastUpdatedLabel;
    }

    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        if (mHeaderImage != null) {
            mHeaderImage.setImageDrawable(imageDrawable);
        }
        // Any explicitly set drawable turns the flag off, so onPull keeps forwarding to
        // onPullImpl.
        mUseIntrinsicAnimation = false;
        onLoadingDrawableSet(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Shown at the next pullToRefresh() or reset() call, not at once.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        if (mHeaderText != null) {
            mHeaderText.setTypeface(tf);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (mHeaderText != null) {
            mHeaderText.setTextColor(color);
        }
    }

    @Override
    public void setForceUseRefreshImg(boolean force) {
        mForceUseRefreshImg = force;
    }

    /** While on, the refreshing text is one of a few tips, picked at random each time. */
    public void setIsRandomRefresh(boolean random) {
        mIsRandomRefresh = random;
    }

    /** Colours every part of the layout; by default the text. */
    @Override
    public void setAllViewColor(int color) {
        // Only the text is coloured here; a subclass overrides this to colour its other views.
        setTextColor(color);
    }

    /**
     * Return 0 to skip the default drawable.
     */
    protected abstract int getDefaultDrawableResId();

    /**
     * Return 0 to build no child views.
     */
    protected abstract int getVerticalLayoutId();

    protected abstract int getHorizontalLayoutId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /**
     * Receives the pulled distance as a share of getContentSize().
     */
    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
