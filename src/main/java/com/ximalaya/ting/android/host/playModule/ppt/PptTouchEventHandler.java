/*
 * Turns horizontal drags on the PPT player view into seeks, and passes confirmed single taps back
 * to the player. Each event goes to a GestureDetector first, and the handler only tracks down,
 * move, up and cancel when the detector did not report the event handled. In the idle state, a
 * move with more horizontal than vertical travel beyond the threshold starts position mode: it
 * records the playback position, marks the player as dragging and shows the shared progress popup.
 * Later moves map the total x offset to a target position. Up seeks there, and both up and cancel
 * return to idle through stopGesture.
 */
package com.ximalaya.ting.android.host.playModule.ppt;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class PptTouchEventHandler extends GestureDetector.SimpleOnGestureListener {

    private final Context mContext;
    private GestureDetector mGestureDetector;

    private float mDownX;
    private float mDownY;

    private float mLastX;
    private float mLastY;

    /**
     * Minimum travel, 20dp, that a move must exceed before a drag is classified, compared with the
     * deltas measured from mLastX and mLastY.
     */
    private final int THRESHOLD;
    private final int TOUCH_SLOP;
    private final int STATE_IDLE = 0;
    private final int STATE_POSITION = 3;

    /**
     * Both positions stay at -1 outside a drag; mDownPosition is the playback position when
     * position mode started.
     */
    private int mDownPosition = -1;
    private int mPosition = -1;
    private int mState = STATE_IDLE;

    // 是否拦截touch事件
    private boolean mIsIntercept = true;

    private boolean mIsPortrait = true;

    /**
     * Created lazily on the first horizontal drag and reused after that; stopGesture only
     * dismisses it.
     */
    private PptProgressPopupWindow mProgressDialog;
    private PPTPlayerView mPptPlayer;

    public PptTouchEventHandler(PPTPlayerView pptPlayer) {
        mPptPlayer = pptPlayer;
        mContext = mPptPlayer.getContext();
        mGestureDetector = new GestureDetector(mContext, this);
        THRESHOLD = BaseUtil.dp2px(mContext, 20);
        TOUCH_SLOP = BaseUtil.dp2px(mContext, 0.5f);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mLastY = mDownY;

                // While intercepting, the parent is told not to take over the gesture, and the
                // request is repeated on every move.
                if (mIsIntercept) mPptPlayer.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();

                float deltaX = curX - mLastX;
                float deltaY = curY - mLastY;

                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                if (mIsIntercept) mPptPlayer.getParent().requestDisallowInterceptTouchEvent(true);

                // Moves under the slop return without updating mLastX and mLastY, so small steps
                // add up until they exceed the slop.
                if (absDeltaX < TOUCH_SLOP && absDeltaY < TOUCH_SLOP) {
                    break;
                }

                if (mState == STATE_IDLE) {
                    // Because mLastX and mLastY stay at the down point until this test passes, the
                    // deltas are measured from the down point; at density 3 the threshold is 60px,
                    // so a 70px right and 10px down move enters position mode.
                    if (absDeltaX < THRESHOLD && absDeltaY < THRESHOLD) {
                        break;
                    }
                    if (absDeltaX > absDeltaY) {
                        mState = STATE_POSITION;
                        mPosition = mDownPosition = getCurrentPosition();
                        mPptPlayer.setDragging(true);
                        if (mProgressDialog == null) {
                            mProgressDialog = new PptProgressPopupWindow(mContext,
                                    mDownPosition, getDuration());
                        }
                        mProgressDialog.setDuration(getDuration());
                        mProgressDialog.showAtCenter(mPptPlayer);

                        // Resetting the origin here measures the progress from where the drag was
                        // recognized, so the target does not jump by the threshold distance.
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    }
                }
                // Idle moves that are mostly vertical also reach this point; they only update
                // mLastX and mLastY.
                float totalDeltaX = event.getX() - mDownX;
                if (mState == STATE_POSITION) {
                    changeProgress(totalDeltaX);
                }

                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only up commits a seek, so a cancelled drag leaves playback where it was.
                if (mState == STATE_POSITION) {
                    seekTo(mPosition);
                    mPptPlayer.setDragging(false);
                }
                if (mIsIntercept) mPptPlayer.getParent().requestDisallowInterceptTouchEvent(false);
                stopGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPptPlayer.setDragging(false);
                if (mIsIntercept) mPptPlayer.getParent().requestDisallowInterceptTouchEvent(false);
                stopGesture();
                break;
        }
        return true;
    }

    private int getCurrentPosition() {
        int position = 0;
        if (mContext != null) {
            position = XmPlayerManager.getInstance(mContext).getPlayCurrPositon();
        }
        return position;
    }

    private int getDuration() {
        int duration = 0;
        if (mContext != null) {
            duration = XmPlayerManager.getInstance(mContext).getDuration();
        }
        return duration;
    }

    /**
     * A negative target becomes 0 before seeking.
     */
    private void seekTo(int position) {
        if (mContext != null) {
            if (position < 0) {
                position = 0;
            }
            XmPlayerManager.getInstance(mContext).seekTo(position);
        }
    }

    public void setIntercept(boolean intercept) {
        mIsIntercept = intercept;
    }

    public boolean isIntercept() {
        return mIsIntercept;
    }

    /**
     * Each dp of horizontal travel moves the target by 500 units; at density 2, 100px right is
     * 50dp, which adds 25000, and leftward travel subtracts. mPosition keeps the raw sum, while
     * the popup clamps only what it displays.
     */
    private void changeProgress(float deltaX) {
        int progress = (int) (BaseUtil.px2dip(mContext, deltaX) * 500f);
        progress += mDownPosition;
        mPosition = progress;

        if (mProgressDialog != null) {
            mProgressDialog.updatePosition(progress);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mPptPlayer.onSingleTapConfirmed(e);
        return true;
    }

    /**
     * Returns to idle and clears both positions; callers can also use it to abort a drag from
     * outside.
     */
    public void stopGesture() {
        mState = STATE_IDLE;
        mDownPosition = -1;
        mPosition = -1;

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void updateOrientation(boolean isPortrait) {
        mIsPortrait = isPortrait;

        if (mProgressDialog == null) {

        }
    }
}
