package com.calvotix.ting.android.host.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Moves a ViewPager2 to a neighbouring page over a chosen duration (ViewPager2 itself has no
 * duration setting) by driving a fake drag. Far jumps, or a pager that is not laid out yet, switch
 * without animation.
 */
public class ViewPager2SlowScrollHelper {

    private final ViewPager2 mViewPager;
    private final long mDuration;
    private ValueAnimator mAnimator;

    public ViewPager2SlowScrollHelper(ViewPager2 viewPager, long duration) {
        mViewPager = viewPager;
        mDuration = duration;
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        resetPosition();
        int current = mViewPager.getCurrentItem();
        int pages = item - current;
        boolean horizontal = mViewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
        int pageSize = horizontal ? mViewPager.getWidth() : mViewPager.getHeight();
        if (pages == 0) {
            return;
        }
        if (Math.abs(pages) > 1 || pageSize <= 0 || mDuration <= 0) {
            mViewPager.setCurrentItem(item, false);
            return;
        }
        final int distance = pageSize * pages;
        final int[] dragged = {0};
        mAnimator = ValueAnimator.ofInt(0, distance);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (mViewPager.isFakeDragging()) {
                // Dragging moves content the other way: a negative offset goes to the next page.
                mViewPager.fakeDragBy(-(value - dragged[0]));
            }
            dragged[0] = value;
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mViewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mViewPager.isFakeDragging()) {
                    mViewPager.endFakeDrag();
                }
            }
        });
        mAnimator.start();
    }

    /** Stops a running slow scroll; the pager settles on the nearest page. */
    public void resetPosition() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mViewPager != null && mViewPager.isFakeDragging()) {
            mViewPager.endFakeDrag();
        }
    }
}
