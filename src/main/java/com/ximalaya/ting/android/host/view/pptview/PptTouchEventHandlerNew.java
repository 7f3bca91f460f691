/*
 * Turns raw touch events on the PPT player into either a seek or a tap. Each event goes first to a
 * GestureDetector whose listener is this class, and that listener forwards confirmed single taps.
 * Events the detector does not report as handled drive a two-state machine. It starts idle and
 * switches to positioning once a move is mostly horizontal. While positioning, the target time is
 * tracked and shown in a popup; release seeks the player, cancel abandons the seek, and both reset
 * the state and let the parent intercept touches again.
 */
package com.ximalaya.ting.android.host.view.pptview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.playModule.ppt.PptProgressPopupWindow;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * Touch handling of PPTPlayerViewNew: a mostly horizontal drag seeks the player (500 ms per dp,
 * shown in a progress popup, applied on release); a confirmed single tap goes to the view.
 */
public class PptTouchEventHandlerNew extends GestureDetector.SimpleOnGestureListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_POSITION = 1;

    private final PPTPlayerViewNew mPptPlayer;
    private final Context mContext;
    private final GestureDetector mGestureDetector;
    /**
     * 20dp is how far a move must travel from the last recorded point before it is classified as a
     * seek drag or not.
     */
    private final int mThreshold;
    /**
     * Moves smaller than 0.5dp on both axes are ignored without updating the last point, so slow
     * drags still add up.
     */
    private final int mTouchSlop;

    private float mDownX;
    private float mLastX;
    private float mLastY;
    /**
     * -1 means no drag is in progress; stopGesture puts both positions back to it.
     */
    private int mDownPosition = -1;
    private int mPosition = -1;
    private int mState = STATE_IDLE;
    private PptProgressPopupWindow mProgressPopup;

    public PptTouchEventHandlerNew(PPTPlayerViewNew pptPlayer) {
        mPptPlayer = pptPlayer;
        mContext = pptPlayer.getContext();
        mGestureDetector = new GestureDetector(mContext, this);
        mThreshold = BaseUtil.dp2px(mContext, 20);
        mTouchSlop = BaseUtil.dp2px(mContext, 0.5f);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the gesture before it is classified.
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float absDeltaX = Math.abs(event.getX() - mLastX);
                float absDeltaY = Math.abs(event.getY() - mLastY);
                disallowParentIntercept(true);
                if (absDeltaX < mTouchSlop && absDeltaY < mTouchSlop) {
                    break;
                }
                if (mState == STATE_IDLE) {
                    // The last point is not updated on this break either, so while idle the 20dp
                    // threshold is measured from the down point.
                    if (absDeltaX < mThreshold && absDeltaY < mThreshold) {
                        break;
                    }
                    // A tie or a mostly vertical move leaves the state idle and falls through to
                    // move the last point, so classification starts over from there.
                    if (absDeltaX > absDeltaY) {
                        mState = STATE_POSITION;
                        // The start time is the player's position when the drag is recognised;
                        // mDownX is reset below so the 20dp already travelled is not counted.
                        mPosition = mDownPosition = XmPlayerManager.getInstance(mContext).getPlayCurrPositon();
                        mPptPlayer.setDragging(true);
                        int duration = XmPlayerManager.getInstance(mContext).getDuration();
                        if (mProgressPopup == null) {
                            // The popup is created once and reused; its duration is refreshed on
                            // each drag because the track may have changed.
                            mProgressPopup = new PptProgressPopupWindow(mContext, mDownPosition, duration);
                        }
                        mProgressPopup.setDuration(duration);
                        mProgressPopup.showAtCenter(mPptPlayer);
                        mDownX = event.getX();
                        break;
                    }
                }
                if (mState == STATE_POSITION) {
                    // Each dp of horizontal travel is worth 500 ms: 30dp to the right gives
                    // mDownPosition + 15000, and 10dp to the left subtracts 5000. The result can
                    // go below zero at this point.
                    mPosition = mDownPosition + (int) (BaseUtil.px2dip(mContext, event.getX() - mDownX) * 500f);
                    if (mProgressPopup != null) {
                        mProgressPopup.updatePosition(mPosition);
                    }
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mState == STATE_POSITION) {
                    // Negative targets are clamped to 0 only here, on release.
                    XmPlayerManager.getInstance(mContext).seekTo(Math.max(0, mPosition));
                    mPptPlayer.setDragging(false);
                }
                disallowParentIntercept(false);
                stopGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike release, a cancel never seeks, and dragging is cleared even when no drag
                // had started.
                mPptPlayer.setDragging(false);
                disallowParentIntercept(false);
                stopGesture();
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the event stream coming to this handler.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mPptPlayer.onSingleTapConfirmed(e);
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mPptPlayer.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void stopGesture() {
        mState = STATE_IDLE;
        mDownPosition = -1;
        mPosition = -1;
        if (mProgressPopup != null) {
            mProgressPopup.dismiss();
        }
    }
}
