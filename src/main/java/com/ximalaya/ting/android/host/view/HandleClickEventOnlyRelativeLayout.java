/*
 * A RelativeLayout that hands a drag over to another view once the drag passes the touch slop
 * along a chosen axis. On the move that crosses the slop, it sends a cancel and then a new down
 * event, mapped into the target's coordinates, to the target view. It also consumes that move. A
 * flag set during the handover makes this layout decline the next down it receives. With no target
 * view set, it behaves like a plain RelativeLayout.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class HandleClickEventOnlyRelativeLayout extends RelativeLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * The last down position in this view's coordinates, used as the baseline for the slop check.
     */
    private float mDownX, mDownY;
    private View mReDispatchTouchEventView;
    private int mReDispatchTouchEventOrientation = VERTICAL;
    private int mTouchSlop;
    /**
     * Set just before the new down is dispatched to the target and cleared by the next down this
     * layout sees.
     */
    private boolean mShouldNotHandleNextDownAction;

    public HandleClickEventOnlyRelativeLayout(final Context c, final AttributeSet attrs,
            final int defStyle) {
        super(c, attrs, defStyle);
        init();
    }

    public HandleClickEventOnlyRelativeLayout(final Context c) {
        this(c, null);
    }

    public HandleClickEventOnlyRelativeLayout(final Context c, final AttributeSet attrs) {
        this(c, attrs, 0);
    }

    private void init() {
        // The slop is in pixels, scaled for the screen density.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded even when the down is then declined.
                mDownX = event.getX();
                mDownY = event.getY();
                if (mShouldNotHandleNextDownAction) {
                    mShouldNotHandleNextDownAction = false;
                    // Returning false on a down means this view gets no further events from that
                    // gesture.
                    return false;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // The null check comes first, so the distance check only runs when there is a
                // target.
                boolean bool = mReDispatchTouchEventView != null && checkNeedReDispatch(event);
                if (bool) {
                    // Cancel the current gesture on the target view, then start a new one there
                    MotionEvent copiedEvent = MotionEvent.obtain(event);
                    copiedEvent.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel lets the target drop any state it kept from the gesture it was
                    // already tracking.
                    mReDispatchTouchEventView.dispatchTouchEvent(copiedEvent);
                    // Events from MotionEvent.obtain are pooled and must be recycled after use.
                    copiedEvent.recycle();

                    int[] location1 = new int[2], location2 = new int[2];
                    getLocationOnScreen(location1);
                    mReDispatchTouchEventView.getLocationOnScreen(location2);
                    // This converts from this view's frame to the target's frame by adding the gap
                    // between their screen origins, then takes off the target's scroll. For
                    // example, with this view at screen x 0, the target at 50, a touch at x 120
                    // and a scrollX of 10, the result is 120 + (0 - 50) - 10 = 60.
                    float x =
                            event.getX() + (location1[0] - location2[0])
                                    - mReDispatchTouchEventView.getScrollX();
                    float y =
                            event.getY() + (location1[1] - location2[1])
                                    - mReDispatchTouchEventView.getScrollY();
                    copiedEvent =
                            MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                    MotionEvent.ACTION_DOWN, x, y, event.getMetaState());
                    copiedEvent.setAction(MotionEvent.ACTION_DOWN);

                    // The flag is set before dispatching, so it is already in place if that down
                    // reaches this layout during the call.
                    mShouldNotHandleNextDownAction = true;
                    mReDispatchTouchEventView.dispatchTouchEvent(copiedEvent);
                    copiedEvent.recycle();
                    // Returning true consumes the move that caused the handover.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean checkNeedReDispatch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Only the chosen axis counts, and any orientation value other than HORIZONTAL measures
        // vertical distance.
        float distance =
                mReDispatchTouchEventOrientation == HORIZONTAL ? Math.abs(event.getX()
                        - mDownX) : Math.abs(event.getY() - mDownY);
        // The test is strictly greater, so a move of exactly the slop does not hand over.
        return distance > mTouchSlop;
    }

    public void setReDispatchTouchEventView(View reDispatchTouchEventView) {
        mReDispatchTouchEventView = reDispatchTouchEventView;
    }

    /**
     * The expected values are HORIZONTAL or VERTICAL.
     */
    public void setReDispatchTouchEventOrientation(
            int reDispatchTouchEventOrientation) {
        mReDispatchTouchEventOrientation = reDispatchTouchEventOrientation;
    }

}
