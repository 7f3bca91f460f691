/*
 * Turns horizontal drags on a SnackBar view into swipe-to-dismiss. A down event first asks the
 * callbacks whether dismissal is allowed; if so it pauses their timer and starts a velocity
 * tracker. Move events past the slop mark the gesture as a swipe, then slide and fade the view.
 * The up event then either animates the view off and reports onDismiss, snaps it back, or passes a
 * plain tap to the click listener. Down position, swipe flag, translation and tracker are shared
 * across events and reset after each up or cancel.
 */
package com.ximalaya.ting.android.framework.view.snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Utility class for creating a swipe-to-dismiss touch listener for a SnackBar.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * Upper bound, in pixels per second, for a horizontal release speed to count as a fling.
     */
    private int mMaxFlingVelocity;
    /**
     * Sixteen times the platform minimum, so only a fast flick dismisses without the drag passing
     * half the width.
     */
    private int mMinFlingVelocity;
    /**
     * Horizontal distance a drag must exceed before it becomes a swipe.
     */
    private int mSlop;
    /**
     * The slop with the sign of the drag (+slop right, -slop left), subtracted from the
     * translation so the view does not jump when swiping starts: with slop 8 and a drag of +20 the
     * view moves 12.
     */
    private int mSwipingSlop;
    /**
     * Last horizontal drag distance while swiping; onTouch adds it to each incoming event's x
     * before handling, and it is cleared on up and cancel.
     */
    private float mTranslationX;
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero
    /**
     * Faded together with the touched view; onDismiss waits for the end of this view's fade
     * animation.
     */
    private View mContainerView;
    private DismissCallbacks mCallbacks;
    /**
     * Passed back unchanged to canDismiss and onDismiss.
     */
    private Object mToken;
    /**
     * Called on an up that never became a swipe; never set by the three-argument constructor.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Raw screen coordinates of the down event, so the deltas do not change as the view itself is
     * translated.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set once a move passes the slop and is mostly horizontal; stays set until up or cancel.
     */
    private boolean mSwiping;
    /**
     * Non-null only between an accepted down and the next up or cancel; move and up events are
     * ignored while it is null.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client about a
     * successful dismissal of the SnackBar for which it was constructed.
     */
    public interface DismissCallbacks {
        /**
         * @param view  The originating {@link android.view.View} to be dismissed.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);

        /**
         * Will be called to notify the callback when the user is touching the view
         * @param pause true to stop the Timer, false to start it again
         */
        void pauseTimer(boolean pause);

        /**
         * Will be called to ask the callback if the user can dismiss the SnackBar
         * @param token The optional token passed to this object's constructor.
         */
        boolean canDismiss(Object token);
    }

    /**
     * Duration of every dismiss and snap-back animation: the platform's short animation time.
     */
    private long mAnimationTime;

    public SwipeDismissTouchListener(View view, Object token, View.OnClickListener onClickListener,
            DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mContainerView = view;
        mToken = token;
        mCallbacks = callbacks;
        mOnClickListener = onClickListener;
    }

    /**
     * Same setup without a click listener, so a tap that never swipes does nothing.
     */
    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mContainerView = view;
        mToken = token;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.offsetLocation(mTranslationX, 0);

        // Width is read lazily while it is below 2, so a view that was not yet laid out is
        // measured again on a later event.
        if (mViewWidth < 2) {
            mViewWidth = view.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();

                // When canDismiss is false no tracker is started, so the rest of the gesture is
                // ignored, including the tap click on up.
                if (mCallbacks.canDismiss(mToken)) {
                    // PAUSE TIMER
                    mCallbacks.pauseTimer(true);
                    // BEGIN SWIPE MOVES
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(motionEvent);
                }
                // Returning false lets the view's own touch handling also see the down; later
                // events reach this listener only if the view takes the gesture.
                return false;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker == null) {
                    break;
                }

                // Restarts the timer that the down paused, whatever the outcome of the release.
                mCallbacks.pauseTimer(false);

                float deltaX = motionEvent.getRawX() - mDownX;
                mVelocityTracker.addMovement(motionEvent);
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance rule first: with width 600, a swipe released at -320 dismisses to the
                // left. Otherwise a fling dismisses if its speed lies between the bounds, it is
                // more horizontal than vertical, and it points the same way as the drag.
                if (Math.abs(deltaX) > (mViewWidth / 2) && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // Direction comes from the velocity sign, which the same-direction check above
                    // keeps consistent with the drag.
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }
                // Moves the view one full width in the chosen direction while fading both views;
                // onDismiss fires only when the container fade ends.
                if (dismiss) {
                    // dismiss
                    view.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                    mContainerView.animate()
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(view);
                                }
                            });
                } else if (mSwiping) {
                    // A swipe that fell short animates back to its rest position at full opacity.
                    view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                    mContainerView.animate()
                            .alpha(1)
                            .setDuration(mAnimationTime);
                } else {
                    // No swipe happened, so the release counts as a tap.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // Clears per-gesture state so the next down starts from zero.
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(motionEvent);
                float deltaX2 = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY;
                // Starts a swipe when the horizontal distance exceeds the slop and the vertical
                // distance is under half of it: with slop 8, dx 20 and dy 9 swipes, but dy 10 does
                // not.
                if (Math.abs(deltaX2) > mSlop && Math.abs(deltaY) < Math.abs(deltaX2) / 2) {
                    mSwiping = true;
                    mSwipingSlop = (deltaX2 > 0 ? mSlop : -mSlop);

                    if (view.getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture once swiping has
                        // begun.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // A synthetic cancel tells the view's own touch handling to drop its pressed
                    // and click state, so the swipe does not also trigger a click.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (mSwiping) {
                    mTranslationX = deltaX2;
                    view.setTranslationX(deltaX2 - mSwipingSlop);
                    // View alpha is 1-2|dx|/w clamped to [0,1]; the container's is 1-|dx|/w
                    // clamped to [0.2,1]. With width 600 and dx 150 these give 0.5 and 0.75.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX2) / mViewWidth)));
                    mContainerView.setAlpha(Math.max(0.2f, Math.min(1f, 1f - Math.abs(deltaX2) / mViewWidth)));
                    // Consumes moves while swiping so the view does not also handle them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resumes the timer, restores position and opacity, and resets
                // state like an up without dismissal.
                if (mVelocityTracker != null) {
                    mCallbacks.pauseTimer(false);
                    view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                    mContainerView.animate()
                            .alpha(1)
                            .setDuration(mAnimationTime);
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mTranslationX = 0;
                    mDownX = 0;
                    mDownY = 0;
                    mSwiping = false;
                }
                break;
        }
        return false;
    }

    /**
     * Reports the dismissed view and the constructor's token to the callbacks.
     */
    private void performDismiss(final View dismissView) {
        mCallbacks.onDismiss(dismissView, mToken);
    }
}
