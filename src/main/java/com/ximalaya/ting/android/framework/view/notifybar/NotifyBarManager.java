/*
 * A singleton that tracks at most one visible notification bar in nowBar and decides how a new
 * NotifyBar is shown. With no current bar, showFirst builds a record and picks a parent: the view
 * tree of a topmost DCDialogFragment that is not dismissing, or else the activity content view. It
 * then adds the bar and slides it in. If the current and new bars both have type and biz set and
 * both match, the existing record is rebound to the new bar in place. Otherwise the current bar is
 * dismissed and the new one shown. Records clear nowBar through removeNotifyRecord when they
 * dismiss.
 */
package com.ximalaya.ting.android.framework.view.notifybar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.ting.android.framework.BaseApplication;

import java.util.List;

public class NotifyBarManager {
    private static final NotifyBarManager manager = new NotifyBarManager();

    @Nullable
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    // Not the content view, keep it as the fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try
                // to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content
        // view so we'll fallback
        return fallback;
    }

    public static NotifyBarManager getInstance() {
        return manager;
    }

    /**
     * Reuses the shown view without a new slide-in, so any auto-dismiss timer posted after the
     * first fade-in stays scheduled.
     */
    private void showAndUpdateBar(NotifyBar bar, NotifyBarRecord record) {
        record.setNotifyBar(bar);
        record.update();
        this.nowBar = record;
    }

    private NotifyBarRecord nowBar = null;

    /**
     * Compared by identity against the record's current bar, so a record rebound to a newer bar is
     * cleared only by that newer bar.
     */
    void removeNotifyRecord(NotifyBar bar) {
        if (this.nowBar != null && this.nowBar.mNotifyBar == bar) {
            this.nowBar = null;
        }
    }

    private void showFirst(NotifyBar bar) {
        Activity activity = bar.mActivity != null ? bar.mActivity : BaseApplication.getTopActivity();
        // For a destroyed or finishing activity, or none at all, nothing is shown and nowBar is
        // left as it was.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            NotifyBarRecord record = new NotifyBarRecord(bar);
            record.buildBarContentView(activity);
            ViewGroup targetView = null;
            if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                // When the topmost fragment is a DCDialogFragment that is not dismissing, the bar
                // goes inside that fragment's view hierarchy. Otherwise it goes into the activity
                // content view.
                if (fragments != null && !fragments.isEmpty()) {
                    // The last fragment in the list is treated as the topmost one.
                    Fragment fragment = fragments.get(fragments.size() - 1);
                    if (fragment instanceof DCDialogFragment) {
                        boolean canceled = ((DCDialogFragment) fragment).isDismissing();
                        if (!canceled) {
                            targetView = findSuitableParent(fragment.getView());
                        }
                    }
                }
            }
            if (targetView == null) {
                targetView = activity.findViewById(android.R.id.content);
            }
            // If neither a dialog container nor a content view is found, the bar is dropped and
            // nowBar stays unchanged.
            if (targetView == null) {
                return;
            }
            // Full width and content height. The bar's on-screen position comes from the record's
            // translation animations.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            targetView.addView(record.mContentView, layoutParams);
            record.fadeIn();
            nowBar = record;
        }
    }

    /**
     * The record clears nowBar itself through removeNotifyRecord as it starts its exit animation.
     */
    public void dismiss() {
        if (nowBar != null) {
            nowBar.dismiss();
        }
    }

    public void dismissByBiz(int biz) {
        // Only a bar whose biz matches is dismissed; any other current bar stays.
        if (nowBar != null && nowBar.getBiz() == biz) {
            nowBar.dismiss();
            nowBar = null;
        }
    }

    public void dismissByRoomId(long roomId) {
        if (nowBar != null && nowBar.getRoomId() == roomId) {
            nowBar.dismiss();
            nowBar = null;
        }
    }

    /**
     * 隐藏NotifyBar，但是不执行动画
     *
     * @param rootContentView target root view
     */
    public void dismissWithoutAnimation(View rootContentView) {
        // Dismisses only when the current bar sits directly in the same container that
        // rootContentView resolves to. A bar shown elsewhere is left untouched.
        final ViewGroup targetRootContentView = findSuitableParent(rootContentView);
        if (nowBar != null
                && nowBar.mContentView != null
                && targetRootContentView != null
                && nowBar.mContentView.getParent() == targetRootContentView) {
            nowBar.dismissWithoutAnimation();
        }
    }

    public void show(NotifyBar bar) {
        if (nowBar == null) {
            showFirst(bar);
        } else {
            // A -1 type or biz on either side means the bars are never merged.
            if (nowBar.getType() == -1 ||
                    bar.type == -1 ||
                    nowBar.getBiz() == -1 ||
                    bar.getBiz() == -1) {
                dismiss();
                showFirst(bar);
            } else {
                // Same type and same biz: the visible bar is rebound to the new content instead of
                // being replaced.
                if (nowBar.getType() == bar.type && nowBar.getBiz() == bar.getBiz()) {
                    showAndUpdateBar(bar, nowBar);
                } else {
                    dismiss();
                    showFirst(bar);
                }
            }
        }
    }
}
