/*
 * Forwards the hybrid page's container calls to the fragment's event handler once attach has
 * supplied one. Before that, lifecycle listeners are queued in a pending set and later handed
 * over, while navigation falls back to the activity found through the fragment or the view's
 * context. Other calls are dropped or report failure. The view also lays a tip overlay across its
 * full size, created lazily with the current dark mode.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.hybridview.view.tipview.DefaultPageTipView;
import com.ximalaya.ting.android.hybridview.view.tipview.TipView;

import java.util.HashSet;
import java.util.Set;

/**
 * The container half of {@link HybridView}: it is attached to the fragment that hosts it and
 * hands navigation, lifecycle listeners and the title bar on to that fragment's
 * {@link HybridContainerHelper.ContainerEventHandler}. It also owns the tip view (loading and
 * error overlay) drawn over the page.
 */
public abstract class HybridContainerView extends FrameLayout implements IHybridContainer {

    /**
     * Read when getTipView creates the default overlay lazily, and pushed to an existing default
     * overlay by setDarkMode.
     */
    protected boolean mIsDarkMode = false;
    private Fragment mAttachFragment;
    private HybridContainerHelper.ContainerEventHandler mEventHandler;
    private TipView mTipView;
    /** Listeners registered before attach; handed to the handler on attach. */
    private final Set<ILifeCycleListener> mPendingListeners = new HashSet<>();

    public HybridContainerView(Context context) {
        this(context, null);
    }

    public HybridContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the queued listeners to the handler and clears the queue. With a null handler they
     * stay queued. A second attach does not move listeners that were already given to an earlier
     * handler.
     */
    public void attach(Fragment fragment, HybridContainerHelper.ContainerEventHandler handler) {
        mAttachFragment = fragment;
        mEventHandler = handler;
        if (handler != null && !mPendingListeners.isEmpty()) {
            for (ILifeCycleListener listener : mPendingListeners) {
                handler.registerLifeCycleListener(listener);
            }
            mPendingListeners.clear();
        }
    }

    /**
     * True only after attach has supplied a non-null handler. Every forwarding method below checks
     * the same condition.
     */
    public boolean isAttachHybridViewContext() {
        return mEventHandler != null;
    }

    public void setDarkMode(boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
        // Only the default overlay takes dark mode. A custom tip view set through setTipView is
        // left as it is.
        if (mTipView instanceof DefaultPageTipView) {
            ((DefaultPageTipView) mTipView).setDarkMode(isDarkMode);
        }
    }

    @Override
    public Fragment getAttachFragment() {
        return mAttachFragment;
    }

    public Activity getAttachActivity() {
        // Prefers the fragment's activity. Otherwise it walks the ContextWrapper chain from the
        // view's context, so a theme wrapper around an Activity yields that Activity. An
        // application context ends the walk with null.
        if (mAttachFragment != null && mAttachFragment.getActivity() != null) {
            return mAttachFragment.getActivity();
        }
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public FragmentActivity getActivityContext() {
        Activity activity = getAttachActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    @Override
    public boolean checkLifecycle() {
        Activity activity = getAttachActivity();
        // Fails when there is no activity or the activity is finishing or destroyed. With a
        // fragment, the fragment must also be added; without one, the activity's state alone
        // decides.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return mAttachFragment == null || mAttachFragment.isAdded();
    }

    @Override
    public void registerLifeCycleListener(ILifeCycleListener listener) {
        if (listener == null) {
            return;
        }
        // Before attach, registrations are queued, and the set ignores duplicates.
        if (mEventHandler != null) {
            mEventHandler.registerLifeCycleListener(listener);
        } else {
            mPendingListeners.add(listener);
        }
    }

    @Override
    public void removeLifeCycleListener(ILifeCycleListener listener) {
        // Removes from both places, because the listener may have been registered before or after
        // attach.
        mPendingListeners.remove(listener);
        if (mEventHandler != null) {
            mEventHandler.removeLifeCycleListener(listener);
        }
    }

    public Set<ILifeCycleListener> getLifeCycleListeners() {
        // After attach this is the handler's set. Before attach it is the live pending set itself,
        // so changing it changes what attach hands over.
        if (mEventHandler != null) {
            return mEventHandler.getLifeCycleListeners();
        }
        return mPendingListeners;
    }

    @Override
    public TitleViewInterface getTitleView() {
        return mEventHandler != null ? mEventHandler.getTitleView() : null;
    }

    @Override
    public TipView getTipView() {
        if (mTipView == null) {
            // The lazily built default overlay goes through setTipView so that it is added to the
            // view like any other.
            setTipView(new DefaultPageTipView(getContext(), mIsDarkMode));
        }
        return mTipView;
    }

    /** Replaces the loading / error overlay. */
    public void setTipView(TipView tipView) {
        // Removes the old overlay's view. Passing null afterwards leaves no overlay.
        if (mTipView != null && mTipView.getView() != null) {
            removeView(mTipView.getView());
        }
        mTipView = tipView;
        if (tipView != null && tipView.getView() != null) {
            // The view is detached from any former parent first, because addView throws
            // IllegalStateException for a child that still has a parent.
            if (tipView.getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) tipView.getView().getParent()).removeView(tipView.getView());
            }
            // Added last, so it is drawn above the earlier children and covers the whole page.
            addView(tipView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public NativeResponse startPage(Intent intent) {
        if (mEventHandler != null) {
            return mEventHandler.startPage(intent);
        }
        // Without a handler, the page is started directly from the activity, and an exception such
        // as no matching activity is returned as a failure with code -1 instead of being thrown.
        Activity activity = getAttachActivity();
        if (activity == null || intent == null) {
            return NativeResponse.fail(-1L, "no page to start from");
        }
        try {
            activity.startActivity(intent);
            return NativeResponse.success();
        } catch (Exception e) {
            return NativeResponse.fail(-1L, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void startPageForResult(Intent intent, PageCallback callback) {
        if (mEventHandler != null) {
            mEventHandler.startPageForResult(intent, callback);
        } else if (callback != null) {
            callback.callback(NativeResponse.fail(-1L, "container is not attached"));
        }
    }

    @Override
    public boolean back(boolean isPress) {
        // Without a handler this returns false, meaning the back action was not consumed.
        return mEventHandler != null && mEventHandler.back(isPress);
    }

    @Override
    public boolean backWithPageKey(boolean isPress, String pageKey) {
        return mEventHandler != null && mEventHandler.backWithPageKey(isPress, pageKey);
    }

    @Override
    public void close() {
        if (mEventHandler != null) {
            mEventHandler.close();
        } else {
            // Without a handler, closing finishes the activity directly when one is found.
            Activity activity = getAttachActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void postMessage(String jsonString) {
        // Before attach, messages are dropped, not queued like listeners.
        if (mEventHandler != null) {
            mEventHandler.postMessage(jsonString);
        }
    }

    /** The page's JS bridge became (un)ready; the host is told. */
    public void setJsReady(boolean ready) {
        // Before attach this ready state is dropped, and the host is not told later.
        if (mEventHandler != null) {
            mEventHandler.jsReadyEvent(ready);
        }
    }
}
