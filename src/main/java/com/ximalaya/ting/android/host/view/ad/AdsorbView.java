/*
 * A draggable frame that follows the finger and, on release, snaps with an animation to the left
 * or right edge of a bounding rectangle, clamped vertically inside it. The rectangle starts at
 * screen size and is replaced after the first layout pass by the parent's hit rect, unless a
 * caller has supplied one through setDrapRect. On each snap every registered IMoveDirection is
 * told which side was chosen; the built-in listener rewrites the layout params so a RelativeLayout
 * or FrameLayout parent aligns the view to that side. setSuction tucks the view two thirds past
 * its current edge or brings it back, and while tucked the drag handling is skipped so touches act
 * as plain clicks.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.util.HashSet;
import java.util.Set;

public class AdsorbView extends FrameLayout {
    /**
     * Target position in parent coordinates: drag deltas and snap targets are applied here first,
     * then copied to x/y or animated to.
     */
    Rect rect = new Rect();
    /**
     * Raw screen coordinates of the previous event, advanced on each ACTION_MOVE so every move
     * applies only its own delta.
     */
    int downX;
    int downY;
    /**
     * Raw coordinates of ACTION_DOWN, kept fixed so the release can tell a tap from a drag.
     */
    int lastX;
    int lastY;
    /**
     * Bounds for snapping and vertical clamping; snap targets use only its width and measure from
     * 0 horizontally.
     */
    private Rect drapRect;
    /**
     * When true, moves and non-tap releases are consumed without changing the position.
     */
    private boolean interruptedMove = false;
    private boolean isSetDrapRect;
    /**
     * True while setSuction has tucked the view; drag handling is bypassed then.
     */
    private boolean isSuctionStatus = false;
    private int mTouchSlop;
    /**
     * Last side chosen; setSuction tucks toward this side.
     */
    private boolean mIsRightStatus = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setSuction does nothing meanwhile.
     */
    private boolean isMoving = false;
    /**
     * When true, every drag snaps to the right edge wherever it was released.
     */
    private boolean isForceRight = false;

    public AdsorbView(Context context) {
        super(context);
        initView();
    }

    public AdsorbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdsorbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        initRect();
        setClickable(true);
        // Travel below this distance between down and up counts as a tap.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mBuiltInMoveDirection = new IMoveDirection() {
            @Override
            public void moveDirection(boolean isRight) {
                if (isRight) {
                    if (getParent() instanceof RelativeLayout) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                            // Removes the opposite rule first so the two parent-alignment rules
                            // never apply together.
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            setLayoutParams(layoutParams);
                        }
                    } else if (getParent() instanceof FrameLayout) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof LayoutParams) {
                            ((LayoutParams) layoutParams).gravity = Gravity.RIGHT;
                            setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    if (getParent() instanceof RelativeLayout) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            setLayoutParams(layoutParams);
                        }
                    } else if (getParent() instanceof FrameLayout) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof LayoutParams) {
                            ((LayoutParams) layoutParams).gravity = Gravity.LEFT;
                            setLayoutParams(layoutParams);
                        }
                    }
                }
                mIsRightStatus = isRight;
            }
        };
        // Registered like any outside listener, so it is notified in the same loop; the HashSet
        // gives no fixed order among listeners.
        addMoveDirctionListen(mBuiltInMoveDirection);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every listener except the one added in initView.
        moveDirections.clear();
        moveDirections.add(mBuiltInMoveDirection);
    }

    private void initRect() {
        // Screen-sized until the posted runnable runs, because the parent's hit rect is only
        // meaningful after layout.
        drapRect = new Rect(0, 0, BaseUtil.getScreenWidth(getContext()), BaseUtil.getScreenHeight(getContext()));
        post(new Runnable() {
            @Override
            public void run() {
                // rect is refreshed from the laid-out position even when a caller has supplied the
                // drag rect.
                getHitRect(rect);
                if (isSetDrapRect) {
                    return;
                }
                if (getParent() instanceof View) {
                    ((View) getParent()).getHitRect(drapRect);
                }
            }
        });
    }

    public void setLayoutId(int layoutId) {
        if (layoutId > 0) {
            removeAllViews();
            // A non-positive id is ignored and the current children are kept.
            inflate(getContext(), layoutId, this);
        }
    }

    public void setContentView(View view) {
        if (null == view) {
            return;
        }
        removeAllViews();
        // A view can have only one parent, so it is detached first; the cast assumes that parent
        // is a ViewGroup.
        if (null != view.getParent()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    public void setDrapRect(Rect drapRect) {
        isSetDrapRect = true;
        // Marks the rectangle as caller-owned so later layout posts and configuration changes
        // leave it alone; the object is kept by reference.
        this.drapRect = drapRect;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSetDrapRect) {
            // Recomputes the screen-sized bounds and the parent rect after a change such as
            // rotation.
            initRect();
        }
    }

    public interface IMoveDirection {
        void moveDirection(boolean isRight);
    }

    private Set<IMoveDirection> moveDirections = new HashSet<>();
    private IMoveDirection mBuiltInMoveDirection;

    public void addMoveDirctionListen(IMoveDirection moveDirection) {
        moveDirections.add(moveDirection);
    }

    public void removeDirctionListen(IMoveDirection moveDirection) {
        moveDirections.remove(moveDirection);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSuctionStatus) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-reads the position, since an animation or layout may have moved the view
                // since the last gesture.
                getHitRect(rect);
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                isMoving = true;
                //当按钮被点击时不允许父类拦截事件;
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //如果中断移动，则消费掉事件
                if (interruptedMove) {
                    return true;
                }
                // Example: the finger moves from raw x 300 to 320, so rect shifts 20 px right and
                // downX becomes 320 for the next move.
                int moveX = (int) event.getRawX() - downX;//移动的距离;
                int moveY = (int) event.getRawY() - downY;//移动的距离;
                rect.offset(moveX, moveY);
                setX(rect.left);
                setY(rect.top);
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                // Measures from the down point, not the last move, so a drag that ends near where
                // it began counts as a tap and is not snapped.
                if (Math.abs(lastX - event.getRawX()) < mTouchSlop && Math.abs(lastY - event.getRawY()) < mTouchSlop) {
                    //没有移动则交给父类处理
                    return super.onTouchEvent(event);
                }
                //如果中断移动，则消费掉事件
                if (interruptedMove) {
                    return true;
                } else {
                    // Each branch notifies the listeners before setting the target; the built-in
                    // listener's setLayoutParams requests a new layout.
                    if (isForceRight) {
                        if (null != moveDirections) {
                            for (IMoveDirection moveDirection : moveDirections) {
                                moveDirection.moveDirection(true);
                            }
                        }
                        rect.offsetTo(drapRect.right - drapRect.left - getWidth(), rect.top);
                    } else if (rect.centerX() - (drapRect.right - drapRect.left) / 2 < 0) {
                        if (null != moveDirections) {
                            for (IMoveDirection moveDirection : moveDirections) {
                                moveDirection.moveDirection(false);
                            }
                        }
                        rect.offsetTo(0, rect.top);
                    } else {
                        if (null != moveDirections) {
                            for (IMoveDirection moveDirection : moveDirections) {
                                moveDirection.moveDirection(true);
                            }
                        }
                        rect.offsetTo(drapRect.right - drapRect.left - getWidth(), rect.top);
                    }
                }

                // A rect above the top moves to the top; one past the bottom ends with its bottom
                // on the drag rect's bottom.
                if (rect.top < drapRect.top) {
                    rect.offsetTo(rect.left, drapRect.top);
                } else if (rect.bottom > drapRect.bottom) {
                    rect.offsetTo(rect.left, drapRect.bottom - getHeight());
                }

                startFlingAnim();
                //让父类继续接收事件
                requestDisallowInterceptTouchEvent(false);
                return true;
            // Cancel ends the drag where it is, with no snap.
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setInterruptedMove(boolean interruptedMove) {
        this.interruptedMove = interruptedMove;
    }

    /**
     * 播放属性动画
     */
    private void startFlingAnim() {
        if (null == rect || null == drapRect) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "x", getX(), rect.left),
                ObjectAnimator.ofFloat(this, "y", getY(), rect.top)
        );
        // Duration scales with the larger of the two distances. Example: center x 540 and 270 px
        // of horizontal travel give 300 / 540 * 270 = 150 ms; zero travel gives 0, replaced by 50
        // ms; a zero center keeps the AnimatorSet's default duration.
        if (Math.abs(getX() - rect.left) > Math.abs(getY() - rect.top)) {
            if (drapRect.centerX() != 0) {
                float duration = 300f / ((float) drapRect.centerX()) * Math.abs(getX() - rect.left);
                animatorSet.setDuration((long) (duration <= 0 ? 50 : duration));
            }
        } else {
            if (drapRect.centerY() != 0) {
                float duration = 300f / ((float) drapRect.centerY()) * Math.abs(getY() - rect.top);
                animatorSet.setDuration((long) (duration <= 0 ? 50 : duration));
            }
        }
        animatorSet.start();
    }

    public boolean isForceRight() {
        return isForceRight;
    }

    public void setForceRight(boolean forceRight) {
        isForceRight = forceRight;
    }

    public void setSuction(boolean disPlay) {
        // Ignored when the state would not change, while moves are interrupted, or during a touch.
        if (isSuctionStatus != disPlay && !interruptedMove && !isMoving) {
            if (disPlay) {
                if (mIsRightStatus) {
                    // Example with width 300 and a drag rect 1080 wide: tucked right puts the left
                    // edge at 1080 - 100 = 980, leaving a third visible; tucked left puts it at
                    // -200.
                    rect.offsetTo(drapRect.right - drapRect.left - getWidth() / 3, rect.top);
                } else {
                    rect.offsetTo(-getWidth() * 2 / 3, rect.top);
                }
            } else {
                if (mIsRightStatus) {
                    rect.offsetTo(drapRect.right - drapRect.left - getWidth(), rect.top);
                } else {
                    rect.offsetTo(0, rect.top);
                }
            }
            startFlingAnim();
            // Set right after the animation starts, so the flag reports the requested state at
            // once.
            isSuctionStatus = disPlay;
        }
    }

    public boolean isSuctionStatus() {
        return isSuctionStatus;
    }

    public boolean isMoving() {
        return isMoving;
    }
}
