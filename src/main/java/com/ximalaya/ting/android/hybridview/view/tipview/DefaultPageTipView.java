/*
 * Full-size overlay for a hybrid page that switches among three kinds of lazily created child: a
 * loading view, a component tip view for component loading, progress and entrance prompts, and an
 * error panel. Each show method creates its child on first use, hides every other visible child
 * through hideOther, fills that child, records a numeric state and makes the overlay visible. hide
 * makes the overlay GONE and reports the last recorded state to the listener. The dark-mode flag
 * is read only when a child is created, so it must be set before the first show call to affect
 * that child.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.hybridview.R;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;
import com.ximalaya.ting.android.hybridview.view.LottieLoadingView;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class DefaultPageTipView extends FrameLayout implements TipView {

    private static final String TAG = DefaultPageTipView.class.getSimpleName();

    private ILoadingView mLoadingView;
    private ITipErrorViewCallback mDefaultTipErrorView;
    private ComponentTipView mComponentTipView;
    private ITipViewListener mTipViewListener;
    private boolean mIsDarkMode;

    // 当前显示状态
    private int mCurrentState;

    public DefaultPageTipView(Context context) {
    	this(context,false);
    }


    /**
     * Starts hidden with state 0; the background colour is chosen here once from the dark-mode
     * flag.
     */
    public DefaultPageTipView(Context context, boolean isDarkMode){
		super(context);
		mIsDarkMode = isDarkMode;

        setBackgroundResource(isDarkMode ? R.color.component_background_dark : R.color.component_background);

        mCurrentState = 0;

        setVisibility(GONE);
    }

    /**
     * Only children not yet created pick this up, because each child is built with the flag on
     * first use; the background and existing children keep their colours.
     */
    public void setDarkMode(boolean isDarkMode) {
        this.mIsDarkMode = isDarkMode;
    }

    /**
     * The listener is told before the state becomes 200 and before the overlay turns visible.
     */
    @Override
	public void showLoading() {
        initLoading();
		hideOther(mLoadingView.getView());
		mLoadingView.showLoading();
        if (mTipViewListener != null) {
            mTipViewListener.onShowLoading(this);
        }
        mCurrentState = 200;
        setVisibility(VISIBLE);
	}

    /**
     * Created at most once; a loading view installed earlier through setLoadingView makes this
     * skip the default Lottie view.
     */
    private void initLoading() {
        if (mLoadingView == null) {
            mLoadingView = new LottieLoadingView(getContext(), mIsDarkMode);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(mLoadingView.getView(), layoutParams);
        }
    }

    private void initCompTipView() {
        if (mComponentTipView == null) {
            mComponentTipView = new ComponentTipView(getContext(), mIsDarkMode);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 18 dp top margin pushes the centred tip slightly below the middle of the
            // overlay.
            layoutParams.setMargins(0, ViewUtils.dpToPx(getContext(), 18), 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            addView(mComponentTipView, layoutParams);
        }
    }

    /**
     * Reads the MMKV switch, defaulting to false when the key was never written.
     */
    private boolean useOldTipVersion() {
        return  MMKVUtil.getInstance().getBoolean(ITipErrorViewCallback.KEY_USE_TIP_ERROR_VIEW, false);
    }

    /**
     * The first call fixes the layout for good: the compact panel when the MMKV switch is on or
     * useDetailLayout is false, otherwise the detail panel. Later calls reuse whichever panel
     * exists, whatever their argument.
     */
    private void initErrorTipView(boolean useDetailLayout) {
        if (mDefaultTipErrorView == null) {
            if (useOldTipVersion() || !useDetailLayout) {
                mDefaultTipErrorView = new DefaultTipErrorView(getContext(), mIsDarkMode);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                addView(mDefaultTipErrorView.getView(), layoutParams);
            } else {
                mDefaultTipErrorView = new DefaultTipDetailErrorView(getContext(), mIsDarkMode);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int screenHeight = BaseDeviceUtil.getScreenHeight(getContext());
                if (screenHeight > 0) {
                    // E.g. a 2000 px screen gives a 400 px top margin, placing the panel a fifth
                    // of the way down and horizontally centred; a height of 0 or less falls back
                    // to plain centring.
                    layoutParams.topMargin = (int) (screenHeight * 0.2);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    layoutParams.gravity = Gravity.CENTER;
                }
                addView(mDefaultTipErrorView.getView(), layoutParams);
            }
        }
    }

    @Override
    public void showCompLoading(String desc) {
        HybridViewLogger.d(TAG, "showCompLoading");
        initCompTipView();
        hideOther(mComponentTipView);
        mComponentTipView.showProgressLoading(desc);
        mCurrentState = 700;
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing before any component tip exists. Otherwise hides the tip and, unless an error
     * panel is visible, the whole overlay through hide(); views are only touched on the UI thread,
     * so calls from other threads are posted to it.
     */
    @Override
    public void hideCompLoading() {
        if (mComponentTipView == null) return;
        final boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

        if (isMainThread) {
            if (mComponentTipView != null) {
                mComponentTipView.hide();
            }
            // The whole overlay is hidden unless an error view exists and is visible.
            // Otherwise only the component tip is hidden.
            if (mDefaultTipErrorView == null || !isViewShow(mDefaultTipErrorView.getView())) {
                hide();
            } else {
                if (mComponentTipView != null) {
                    mComponentTipView.hide();
                }
            }
        } else {
            // The posted task repeats the check when it runs, so it sees the error panel's
            // visibility at that moment rather than at call time.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mComponentTipView != null) {
                        mComponentTipView.hide();
                    }
                    if (mDefaultTipErrorView == null || !isViewShow(mDefaultTipErrorView.getView())) {
                        hide();
                    } else {
                        if (mComponentTipView != null) {
                            mComponentTipView.hide();
                        }
                    }
                }
            });
        }

    }

    /**
     * Hides each visible child except exclude; a null exclude hides nothing at all.
     */
    private void hideOther(View exclude) {
        if (exclude == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != exclude && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records state 500 while the component tip shows progress.
     */
    @Override
    public void publishProcess(int i, long size) {
        initCompTipView();
        hideOther(mComponentTipView);
        mComponentTipView.publishProcess(i, size);
        mCurrentState = 500;
        setVisibility(VISIBLE);
    }

    @Override
    public void showOldCompEntrance(Component component, CompPage page, View.OnClickListener onClickListener) {
        initCompTipView();
        hideOther(mComponentTipView);
        mComponentTipView.showOldCompEntrance(component, page, onClickListener);
        mCurrentState = 600;
        setVisibility(VISIBLE);
    }


    /**
     * Returns early when already GONE, so the listener hears onHide once per shown period and
     * receives the state of the last show call, e.g. 400 after showError; the state becomes 300
     * only afterwards.
     */
    @Override
	public void hide() {
        if (getVisibility() == GONE) return;
        if (mTipViewListener != null) {
            mTipViewListener.onHide(mCurrentState, this);
        }
        HybridViewLogger.d(TAG, "hide");
        setVisibility(GONE);
        mCurrentState = 300;
	}

    /**
     * Returns false for a null loading view or one without a view. Otherwise the old loading view
     * is detached from its parent and the new one inserted at index 0, so it fills the overlay and
     * is drawn beneath the other children; visibility and state are left unchanged.
     */
    @Override
    public boolean setLoadingView(ILoadingView loadingView) {
        if (loadingView == null || loadingView.getView() == null) {
            return false;
        }

        if (mLoadingView != null && mLoadingView.getView() != null && mLoadingView.getView().getParent() != null) {
            ((ViewGroup) mLoadingView.getView().getParent()).removeView(mLoadingView.getView());
        }
        mLoadingView = loadingView;
        View v = loadingView.getView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(v, 0, layoutParams);
        return true;
    }

    /**
     * Hides only the loading child; the overlay's visibility and mCurrentState stay as they were,
     * so hide() is still needed to dismiss the overlay.
     */
    @Override
    public void hideLoading() {
        if (mLoadingView == null) return;

        final boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

        if (isMainThread) {
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null) {
                        mLoadingView.hideLoading();
                    }
                }
            });
        }

    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE, GONE and a null view all return false.
     */
    private boolean isViewShow(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * A loadState of -2 asks for the detail panel, honoured only when the panel is first created.
     * The listener is notified before the panel fills in its content, then the overlay is shown
     * with state 400.
     */
    @Override
    public void showError(int loadState, String errorMsg, View.OnClickListener onRefreshListener, View.OnClickListener backListener) {
        initErrorTipView(loadState == -2);

        if (mDefaultTipErrorView != null) {
            hideOther(mDefaultTipErrorView.getView());
        }

        if (mTipViewListener != null) {
            mTipViewListener.onShowError(loadState, errorMsg, this);
        }
        if (mDefaultTipErrorView != null) {
            mDefaultTipErrorView.showError(loadState, errorMsg, onRefreshListener, backListener);
        }

        setVisibility(VISIBLE);
        mCurrentState = 400;

    }

    @Override
	public void setTipViewListener(ITipViewListener listener) {
		this.mTipViewListener = listener;
	}

    /**
     * Returns the overlay itself so callers can place it in their hierarchy.
     */
    @Override
    public View getView() {
        return this;
    }
}
