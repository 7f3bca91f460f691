/*
 * Resizes an activity's root content view to follow the visible window area, so content shrinks
 * when a soft keyboard covers part of the screen and grows back when it goes away. assistActivity
 * creates an instance that registers itself as a global layout listener on the first child of
 * android.R.id.content. On each layout pass the instance compares the visible frame height with
 * the height it first measured and sets the child's layout height. A static map from weak activity
 * references to instances lets releaseActivity find the instance, unregister it and restore the
 * original layout height.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Keys are WeakReference objects, which compare by identity, so entries are found by scanning
     * and comparing referents rather than by get; each scan also prunes entries whose activity has
     * been collected.
     */
    private static Map<WeakReference<Activity>, AndroidBug5497Workaround> mWorkaroundMap = new HashMap<>();

    public static void assistActivity(Activity activity) {
        WeakReference<Activity> activityWeak = new WeakReference<>(activity);

        AndroidBug5497Workaround workaround = new AndroidBug5497Workaround(activity);

        Iterator<Map.Entry<WeakReference<Activity>, AndroidBug5497Workaround>> iterator = mWorkaroundMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<Activity>, AndroidBug5497Workaround> next = iterator.next();
            if (next == null
                    || next.getKey() == null
                    || next.getKey().get() == null
                    || next.getValue() == null) {
                iterator.remove();
                continue;
            }

            if (next.getKey().get() == activity) {
                // An earlier instance for the same activity may already have changed the layout
                // height that the new constructor just read, so the new instance takes the earlier
                // saved value and release still restores the first original.
                workaround.mOriginLayoutParamsHeight = next.getValue().mOriginLayoutParamsHeight;
            }
        }

        mWorkaroundMap.put(activityWeak, workaround);
    }

    public static void releaseActivity(Activity activity) {
        Iterator<Map.Entry<WeakReference<Activity>, AndroidBug5497Workaround>> iterator = mWorkaroundMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<Activity>, AndroidBug5497Workaround> next = iterator.next();
            if (next == null
                    || next.getKey() == null
                    || next.getKey().get() == null
                    || next.getValue() == null) {
                iterator.remove();
                continue;
            }

            // The loop keeps going after a match, so every entry for this activity is released and
            // removed.
            if (next.getKey().get() == activity) {
                AndroidBug5497Workaround workaround = next.getValue();
                workaround.release();

                iterator.remove();
            }
        }
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private int mOriginHeight;
    private FrameLayout.LayoutParams frameLayoutParams;

    private int mOriginLayoutParamsHeight;

    private AndroidBug5497Workaround(Activity activity) {
        // Requires the content view to be set already: the content frame must have a first child,
        // and that child's layout params are cast to FrameLayout.LayoutParams.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent.getViewTreeObserver() != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mOriginLayoutParamsHeight = frameLayoutParams.height;
    }

    @Override
    public void onGlobalLayout() {
        // The height is captured on the first layout pass where it is positive and is then kept;
        // until then nothing is resized.
        if (mOriginHeight <= 0) {
            mOriginHeight = mChildOfContent.getHeight();
        }
        if (mOriginHeight <= 0) {
            return;
        }
        possiblyResizeChildOfContent();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // onGlobalLayout fires after every layout, including the one requested here, so acting
        // only when the visible height changes keeps it from repeating the resize.
        if (usableHeightNow != usableHeightPrevious) {
            // A drop of more than a quarter of the original height counts as a keyboard: with an
            // original height of 2000 and a usable height of 1400, 600 exceeds 500 and the height
            // becomes 1400 plus the status bar height; a usable height of 1800 gives 200, and the
            // height goes back to 2000.
            if ((mOriginHeight - usableHeightNow) > (mOriginHeight / 4)) {
                //keyboard probably just became visible
                frameLayoutParams.height = usableHeightNow + BaseUtil.getStatusBarHeight(BaseApplication.getTopActivity());
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = mOriginHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private void release() {
        if (mChildOfContent != null) {
            if (mChildOfContent.getViewTreeObserver() != null) {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                frameLayoutParams.height = mOriginLayoutParamsHeight;
                mChildOfContent.requestLayout();
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window area left visible, which shrinks when the keyboard covers part of
        // the window.
        return (r.bottom - r.top);
    }

}
